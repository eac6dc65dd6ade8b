/*
 * Element of the device and group share-user lists. getId is the share id, so it is the value to
 * pass to calls that take a shareId, such as removeUserShare or addDevShare. It is a plain holder
 * with no checks.
 */
package com.tuya.smart.sdk.bean;

/**
 * One user a device or group is shared with: the share id, the name the owner gave, the account.
 */
public class DevShareUserBean {
    private long id;
    private String name;
    private String mobile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
