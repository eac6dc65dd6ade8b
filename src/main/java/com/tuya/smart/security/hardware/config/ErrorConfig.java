/*
 * Holds fixed error strings: readable messages for a bad BSSID, uid or password, and code-like
 * names for an empty Wi-Fi SSID and disabled Wi-Fi.
 */
package com.tuya.smart.security.hardware.config;

import a.does.not.Exists0;

import android.os.Build;

public class  ErrorConfig {
    public static final String ILLEGAL_BSSID = "Illegal bssid";
    public static final String ILLEGAL_UID = "Illegal uid";
    public static final String ILLEGAL_PASSWD = "Illegal password";
    public static final String WIFI_SSID_EMPTY = "WIFI_SSID_EMPTY";
    public static final String WIFI_DISABLED = "WIFI_DISABLED";

    public ErrorConfig() {
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }
}
