/*
 * Maps the two gateway pairing modes to integer codes, AP to 1 and EC to 0, and back again.
 */
package com.tuya.smart.security.hardware.enums;

import a.does.not.Exists0;

import android.os.Build;

/**
 * 配网模式
 */

public enum  GwModeEnum {

    AP(1),
    EC(0); // 网关(半)兼容模式

    private int type;


    GwModeEnum(int type) {
        this.type = type;
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Scans values() in turn: to(0) gives EC and to(1) gives AP, but any other code, such as 2,
     * gives null, so callers must check the result.
     */
    public static GwModeEnum to(int type) {
        for (GwModeEnum gme : values()) {
            if (type == gme.type) {
                return gme;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }
}
