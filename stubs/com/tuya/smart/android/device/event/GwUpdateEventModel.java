// Stand-in for the maker's event: a gateway went online or offline.
package com.tuya.smart.android.device.event;

public class GwUpdateEventModel {
    private final String gwId;
    private final boolean online;

    public GwUpdateEventModel(String gwId, boolean online) {
        this.gwId = gwId;
        this.online = online;
    }

    public String getGwId() {
        return gwId;
    }

    public boolean isOnline() {
        return online;
    }
}
