// Stand-in for the maker's event-bus listener: hears that a device's info (name and the like) changed.
package com.tuya.smart.android.device.event;

public interface DevInfoUpdateEvent {
    void onEventMainThread(DevInfoUpdateEventModel event);
}
