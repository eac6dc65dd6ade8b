// Stand-in for the maker's event: data points a device reported (from the cloud or the LAN).
package com.tuya.smart.android.device.event;

import java.util.Map;

public class DpUpdateEventModel {
    private final String gwId;
    private final String devId;
    private final Map<String, Object> dps;
    private final boolean fromLan;

    public DpUpdateEventModel(String gwId, String devId, Map<String, Object> dps, boolean fromLan) {
        this.gwId = gwId;
        this.devId = devId;
        this.dps = dps;
        this.fromLan = fromLan;
    }

    public String getGwId() {
        return gwId;
    }

    public String getDevId() {
        return devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public boolean isFromLan() {
        return fromLan;
    }
}
