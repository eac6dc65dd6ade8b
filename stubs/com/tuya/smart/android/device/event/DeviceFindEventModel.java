// Stand-in for the maker's event: the LAN service found a gateway (with its id), or its search ended.
package com.tuya.smart.android.device.event;

public class DeviceFindEventModel {
    public static final int TYPE_DEVICE_FIND = 1;
    public static final int TYPE_TIME_FINISH = 2;

    private final int type;
    private final String gwId;

    public DeviceFindEventModel(int type, String gwId) {
        this.type = type;
        this.gwId = gwId;
    }

    public int getType() {
        return type;
    }

    public String getGwId() {
        return gwId;
    }
}
