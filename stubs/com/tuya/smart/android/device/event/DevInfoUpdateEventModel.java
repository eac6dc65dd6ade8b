// Stand-in for the maker's event: the info (name and the like) of a device changed.
package com.tuya.smart.android.device.event;

public class DevInfoUpdateEventModel {
    private final String devId;

    public DevInfoUpdateEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
