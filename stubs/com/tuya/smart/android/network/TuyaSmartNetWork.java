// Stand-in for the maker's network settings: the application context the network layer runs in
// and whether the SDK (rather than the maker's own app) is the caller.
package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class TuyaSmartNetWork {
    public static boolean mSdk = true;

    /** The MQTT broker's address: the system property tuya.mqtt.broker, else tcp://127.0.0.1:1883. */
    public static String getMqttUrl() {
        return System.getProperty("tuya.mqtt.broker", "tcp://127.0.0.1:1883");
    }

    public static Context getAppContext() {
        return TuyaSmartSdk.getContext();
    }
}
