/*
 * Item type of UserReceivedShareInfoBean.getDevices; it holds only a device id.
 */
package com.tuya.smart.sdk.bean;

/**
 * One device of a share.
 */
public class DevShareBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
