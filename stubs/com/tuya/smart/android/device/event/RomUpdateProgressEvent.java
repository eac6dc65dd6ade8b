// Stand-in for the maker's EventBus subscriber interface for firmware-upgrade progress events.
package com.tuya.smart.android.device.event;

public interface RomUpdateProgressEvent {
    void onEventMainThread(RomUpdateProgressEventModel event);
}
