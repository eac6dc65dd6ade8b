// Stand-in for the maker's bean: a gateway id with its product's information.
package com.tuya.smart.android.device.bean;

public class GWDevInfoWrapper {
    private String gwId;
    private DeviceInfoBean deviceInfoBean;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }
}
