package com.tuya.smart.sdk.api;

/**
 * What a watcher of one group hears.
 */
public interface IGroupListener {
    /** The group's data points changed; dps is their JSON. */
    void onDpUpdate(long groupId, String dps);

    /** The group's name or members changed. */
    void onGroupInfoUpdate(long groupId);

    /** The group was dismissed. */
    void onGroupRemoved(long groupId);

    /** Whether any device of the group is online. */
    void onStatusChanged(long groupId, boolean online);

    /** Whether the network and the MQTT link are both up. */
    void onNetworkStatusChanged(long groupId, boolean status);
}
