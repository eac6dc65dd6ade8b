// Stand-in for the maker's bean: a protocol 3.2 LAN control command (device, data points, time and user).
package com.tuya.smart.android.hardware.intranet.bean;

import java.util.Map;

public class ControlBean3_2 {
    private String devId;
    private Map<String, Object> dps;
    private long t;
    private String uid;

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

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
