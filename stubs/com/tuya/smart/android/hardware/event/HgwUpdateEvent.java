// Stand-in for the maker's event interface: a gateway appeared on or left the LAN.
package com.tuya.smart.android.hardware.event;

public interface HgwUpdateEvent {
    void onEventAsync(HgwUpdateEventModel eventModel);
}
