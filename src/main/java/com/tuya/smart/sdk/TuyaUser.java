/*
 * Static shortcuts to the user and device managers, so callers need not reach each getInstance
 * themselves. getDeviceInstance always returns the one TuyaSmartDeviceManager created when that
 * class loads.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.security.device.TuyaSmartDeviceManager;

/**
 * Access to the signed-in user and to the devices that user has.
 */
public class TuyaUser {
    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }

    public static TuyaSmartDeviceManager getDeviceInstance() {
        return TuyaSmartDeviceManager.getInstance();
    }
}
