// Stand-in for the maker's LAN gateway bean: a gateway as its UDP broadcast describes it.
package com.tuya.smart.android.hardware.intranet.bean;

public class HgwBean {
    private String gwId;
    private String ip;
    private String version;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
