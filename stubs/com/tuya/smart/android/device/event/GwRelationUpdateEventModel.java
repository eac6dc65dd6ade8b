// Stand-in for the maker's event: a gateway was bound to the user or removed from the user.
package com.tuya.smart.android.device.event;

public class GwRelationUpdateEventModel {
    private final String gwId;
    private final boolean removed;

    public GwRelationUpdateEventModel(String gwId, boolean removed) {
        this.gwId = gwId;
        this.removed = removed;
    }

    public String getGwId() {
        return gwId;
    }

    public boolean isRemoved() {
        return removed;
    }
}
