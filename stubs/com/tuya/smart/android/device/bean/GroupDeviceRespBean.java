// Stand-in for the maker's group device reply bean: one device of a product offered for a group,
// checked when it is in the group.
package com.tuya.smart.android.device.bean;

public class GroupDeviceRespBean {
    private String devId;
    private String productId;
    private boolean checked;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
