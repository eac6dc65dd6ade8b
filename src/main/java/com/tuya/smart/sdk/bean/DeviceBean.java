/*
 * A plain holder for one device. TuyaSmartDeviceManager.getDev builds it from a kept gateway,
 * setting devId and gwId both to that gateway's id and filling dps from the data points reported
 * so far. Its setters do no checks.
 */
package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * A device of the signed-in user: id, name, its gateway and product, whether it is online and its
 * data points.
 */
public class DeviceBean {
    private String devId;
    private String name;
    private String gwId;
    private String productId;
    /**
     * Read through getIsOnline, not isOnline(), so bean tools see the property as isOnline.
     */
    private boolean isOnline;
    /**
     * Keyed by data point id. getDps returns this map itself, but getDev gives each bean its own
     * copy, so editing one bean's map never reaches the manager's store.
     */
    private Map<String, Object> dps;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
