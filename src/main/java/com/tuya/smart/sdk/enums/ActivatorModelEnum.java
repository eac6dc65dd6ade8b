/*
 * The two modes accepted by ActivatorBuilder.setActivatorModel; by declaration order, TY_EZ has
 * ordinal 0 and TY_AP has ordinal 1.
 */
package com.tuya.smart.sdk.enums;

/**
 * 配网模式: EZ (SSID and password broadcast) or AP (sent to the gateway's own hotspot).
 */
public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP
}
