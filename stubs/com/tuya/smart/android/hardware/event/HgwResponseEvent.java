// Stand-in for the maker's event interface: a gateway on the LAN answered a command.
package com.tuya.smart.android.hardware.event;

public interface HgwResponseEvent {
    void onEventAsync(HgwResponseEventModel eventModel);
}
