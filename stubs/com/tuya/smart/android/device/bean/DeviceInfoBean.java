// Stand-in for the maker's bean: a product's information (id is the product key).
package com.tuya.smart.android.device.bean;

public class DeviceInfoBean {
    private String id;
    private String name;
    private int devType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
