// Stand-in for the maker's preferences helper: strings kept in the application's SharedPreferences.
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class PreferencesUtil {
    private static final String NAME = "tuya_device_preferences";

    private static SharedPreferences prefs() {
        return TuyaSmartSdk.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
