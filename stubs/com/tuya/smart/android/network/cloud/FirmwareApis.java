// Part of the cloud stand-in (see Cloud): firmware upgrade commands, kept per device until the
// device reports its upgrade.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class FirmwareApis {
    /** devId -> the kind of firmware (TY_GW, TY_DEV) it was told to upgrade. */
    static final Map<String, String> UPGRADES = new HashMap<>();

    private FirmwareApis() {
    }

    static void install() {
        Cloud.register("tuya.m.device.upgrade", params -> {
            String devId = (String) params.get("devId");
            if (TextUtils.isEmpty(devId)) {
                throw new Cloud.CloudError("PARAM_ERROR", "devId is required");
            }
            UPGRADES.put(devId, (String) params.get("type"));
            return true;
        });
    }
}
