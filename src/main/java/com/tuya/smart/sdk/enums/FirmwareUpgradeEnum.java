/*
 * Two upgrade targets compared by identity; by declaration order, TY_GW has ordinal 0 and TY_DEV
 * has ordinal 1.
 */
package com.tuya.smart.sdk.enums;

/**
 * Which firmware to upgrade: the gateway's own, or the device behind it.
 */
public enum FirmwareUpgradeEnum {
    TY_GW,
    TY_DEV
}
