/*
 * A plain holder with no checks. getDevIds returns the stored list itself, so changes made through
 * it change the bean.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * A group as kept on the phone: id, name, the product of its devices and the member device ids.
 */
public class GroupBean {
    /**
     * A long, the same type that ITuyaGroup callbacks and IGroupListener use for a group id.
     */
    private long id;
    private String name;
    private String productId;
    /**
     * Null until set; no empty list is made by default.
     */
    private List<String> devIds;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
