/*
 * Each constant carries its frame code in type, and to() finds the constant for a code read from a
 * frame.
 */
package com.tuya.smart.security.hardware.enums;

/**
 * The type field of a LAN frame: what a request asks of a gateway, or what a reply answers.
 */
public enum FrameTypeEnum {

    UDP(0x0),        // gateway broadcast, see FrameTypeConfig.UDP
    AP_CONFIG(0x1),  // Wi-Fi settings sent to a gateway in AP mode
    ACTIVE(0x2),     // activation token sent to a gateway
    CONTROL(0x7),    // data points set on a device
    STATUS(0x8),     // data points reported by a gateway
    HEART_BEAT(0x9), // keeps the TCP link alive
    DP_QUERY(0xa);   // asks a gateway for its data points

    public int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    /**
     * Returns null for a type no constant carries.
     */
    public static FrameTypeEnum to(int type) {
        // This is a linear scan over values(). For example, to(0xa) returns DP_QUERY, while to(3)
        // through to(6) return null because no constant carries those codes, so callers must check
        // for null.
        for (FrameTypeEnum fte : values()) {
            if (type == fte.type) {
                return fte;
            }
        }
        return null;
    }
}
