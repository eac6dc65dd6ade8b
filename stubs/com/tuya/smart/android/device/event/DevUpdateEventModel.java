// Stand-in for the maker's event: a device went online or offline.
package com.tuya.smart.android.device.event;

public class DevUpdateEventModel {
    private final String devId;
    private final boolean online;

    public DevUpdateEventModel(String devId, boolean online) {
        this.devId = devId;
        this.online = online;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isOnline() {
        return online;
    }
}
