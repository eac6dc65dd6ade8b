// Stand-in for the maker's bean: the outcome of binding one gateway.
package com.tuya.smart.android.device.bean;

public class GwBindResultBean {
    private String gwId;
    private boolean success;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
