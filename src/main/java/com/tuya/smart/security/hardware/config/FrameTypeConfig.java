/*
 * Holds frame type 0, which UDPBroadcastHandler requires before it reads a frame as a gateway
 * broadcast.
 */
package com.tuya.smart.security.hardware.config;

import a.does.not.Exists0;

import android.os.Build;

public class FrameTypeConfig {

    /**
     * Frame类型，UDP类型为0x0
     */
    public static final short UDP = 0x0;

    public FrameTypeConfig() {
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }
}
