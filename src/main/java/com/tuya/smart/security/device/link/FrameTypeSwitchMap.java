/*
 * Lookup table that turns a FrameTypeEnum constant into a small switch case number, built once
 * when the class loads.
 */
package com.tuya.smart.security.device.link;

import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

class FrameTypeSwitchMap {
    /**
     * This array maps FrameTypeEnum ordinals to switch case numbers: ACTIVE maps to 1, AP_CONFIG
     * maps to 2, and every other constant stays 0.
     */
    static final int[] CASES = new int[FrameTypeEnum.values().length];

    static {
        // Each store is guarded on its own, so a constant missing at runtime leaves its slot 0 and
        // class init still completes.
        try {
            // Indexing by ordinal() reads the enum's order at run time, so reordering its
            // constants keeps each one on its own case.
            CASES[FrameTypeEnum.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime
        }
        try {
            CASES[FrameTypeEnum.AP_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime
        }
    }
}
