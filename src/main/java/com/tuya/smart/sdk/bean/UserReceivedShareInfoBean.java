/*
 * The reply type that TuyaShareBusiness.getReceivedShareInfo parses into, and the value that
 * IGetReceivedShareInfoCallback.onSuccess receives. Its getters return the stored lists
 * themselves.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * What one user shares with the signed-in user: the owner's account, the name the receiver gave
 * the owner, the shared devices and groups.
 */
public class UserReceivedShareInfoBean {
    private String mobile;
    private String name;
    /**
     * Each item holds only a device id; further details for an id among the kept gateways come
     * from TuyaSmartDeviceManager.getDev.
     */
    private List<DevShareBean> devices;
    /**
     * Groups are listed by long id only, each wrapped in a GroupShareBean.
     */
    private List<GroupShareBean> groups;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevShareBean> devices) {
        this.devices = devices;
    }

    public List<GroupShareBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupShareBean> groups) {
        this.groups = groups;
    }
}
