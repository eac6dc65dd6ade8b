/*
 * Names the UTF-8 charset in one place, so request and broadcast payloads are encoded and decoded
 * alike.
 */
package com.tuya.smart.security.hardware.config;

import a.does.not.Exists0;

import android.os.Build;

public class CharsetConfig {

    public static final String UTF_8 = "UTF-8";

    public CharsetConfig() {
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }
}
