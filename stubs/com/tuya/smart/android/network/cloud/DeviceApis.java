// Part of the cloud stand-in (see Cloud): the devices the cloud knows (a gateway that joined under
// a token becomes one), with their product and the data points last published to them.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceApis {

    private static final class Device {
        String productId;
        final Map<String, Object> dps = new HashMap<>();
    }

    /** devId -> the device as the cloud keeps it. */
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();

    private DeviceApis() {
    }

    static void install() {
    }

    /** The cloud learns the device devId of product productId (again: its product is updated). */
    public static void addDevice(String devId, String productId) {
        synchronized (Cloud.class) {
            Device device = DEVICES.get(devId);
            if (device == null) {
                device = new Device();
                DEVICES.put(devId, device);
            }
            device.productId = productId;
        }
    }

    /** The product of devId, or null for a device the cloud does not know. */
    static String productOf(String devId) {
        Device device = DEVICES.get(devId);
        return device == null ? null : device.productId;
    }

    /** The devices of productId, in the order the cloud learnt them. */
    static List<String> devIdsOfProduct(String productId) {
        List<String> devIds = new ArrayList<>();
        for (Map.Entry<String, Device> entry : DEVICES.entrySet()) {
            if (productId.equals(entry.getValue().productId)) {
                devIds.add(entry.getKey());
            }
        }
        return devIds;
    }

    /** Publishes dps to devId; false for a device the cloud does not know. */
    static boolean publishDps(String devId, JSONObject dps) {
        Device device = DEVICES.get(devId);
        if (device == null) {
            return false;
        }
        device.dps.putAll(dps);
        return true;
    }

    /** The data points last published to devId (empty for an unknown device). */
    public static Map<String, Object> dpsOf(String devId) {
        synchronized (Cloud.class) {
            Device device = DEVICES.get(devId);
            return device == null ? new HashMap<String, Object>() : new HashMap<>(device.dps);
        }
    }
}
