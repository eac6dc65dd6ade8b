// Stand-in for the maker's cloud reply bean: one gateway as the cloud knows it.
package com.tuya.smart.android.device.api.response;

public class GwDevResp {
    private String gwId;
    private String name;
    private String productId;
    private String localKey;
    private int devType;
    private boolean isOnline;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    /** 0 while the gateway is not activated, the product's device type once it is. */
    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
