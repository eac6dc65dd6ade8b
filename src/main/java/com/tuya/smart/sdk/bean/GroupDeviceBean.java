/*
 * Element of the lists given to IGetDevicesInGroupCallback and IGetDevsFromGroupByPidCallback; it
 * wraps a DeviceBean and adds the checked mark.
 */
package com.tuya.smart.sdk.bean;

/**
 * A device offered for a group, checked when it is in the group.
 */
public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;
    /**
     * Held apart from the wrapped DeviceBean's own productId; nothing here keeps the two equal.
     */
    private String productId;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
