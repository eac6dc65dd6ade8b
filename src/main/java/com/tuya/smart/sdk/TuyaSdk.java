/*
 * Keeps the host Application in a static field and forwards both setup and the event bus to
 * TuyaSmartSdk.
 */
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;

import de.greenrobot.event.EventBus;

/**
 * Entry point of the device SDK: the host application calls init once before any manager is used.
 */
public class TuyaSdk {
    /**
     * Null until init runs; each later init call replaces it.
     */
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        TuyaSmartSdk.init(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static EventBus getEventBus() {
        // The same bus that TuyaSmartDeviceManager posts data point updates on, so subscribers
        // registered here receive them.
        return TuyaSmartSdk.getEventBus();
    }
}
