// Stand-in for the maker's event-bus listener: hears a device going online or offline.
package com.tuya.smart.android.device.event;

public interface DevUpdateEvent {
    void onEventMainThread(DevUpdateEventModel event);
}
