// Stand-in for the maker's LAN response bean: the data points a device reported, with its sequence number and time.
package com.tuya.smart.android.hardware.intranet.api.response;

import java.util.Map;

public class HDpResponse {
    private String devId;
    private Map<String, Object> dps;
    private int s;
    private long t;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
