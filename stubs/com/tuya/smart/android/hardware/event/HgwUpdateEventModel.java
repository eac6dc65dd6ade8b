// Stand-in for the maker's event: a gateway appeared on (online) or left the LAN.
package com.tuya.smart.android.hardware.event;

public class HgwUpdateEventModel {
    private final String gwId;
    private final boolean online;

    public HgwUpdateEventModel(String gwId, boolean online) {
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
