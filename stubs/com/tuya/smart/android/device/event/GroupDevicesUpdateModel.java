// Stand-in for the maker's group update event, posted on the SDK event bus when a group's name or
// members change or the group is dismissed.
package com.tuya.smart.android.device.event;

import java.util.List;

public class GroupDevicesUpdateModel {
    private final long groupId;
    private final List<String> devIds;
    private final boolean removed;

    public GroupDevicesUpdateModel(long groupId, List<String> devIds, boolean removed) {
        this.groupId = groupId;
        this.devIds = devIds;
        this.removed = removed;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public boolean isRemoved() {
        return removed;
    }
}
