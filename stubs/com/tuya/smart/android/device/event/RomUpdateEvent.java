// Stand-in for the maker's EventBus subscriber interface for firmware-upgrade stage events.
package com.tuya.smart.android.device.event;

public interface RomUpdateEvent {
    void onEventMainThread(RomUpdateModel event);
}
