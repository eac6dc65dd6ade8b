// Stand-in for the maker's bean: the command of a protocol 2.2 control message (device, gateway, user and data points).
package com.tuya.smart.android.device.bean;

import java.util.Map;

public class CloudControlBean2_2 {
    private String devId;
    private String gwId;
    private String uid;
    private Map<String, Object> dps;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
