/*
 * Item type of UserReceivedShareInfoBean.getGroups; it holds only a long group id.
 */
package com.tuya.smart.sdk.bean;

/**
 * One group of a share.
 */
public class GroupShareBean {
    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
