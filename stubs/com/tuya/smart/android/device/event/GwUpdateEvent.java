// Stand-in for the maker's event-bus listener: hears a gateway going online or offline.
package com.tuya.smart.android.device.event;

public interface GwUpdateEvent {
    void onEventMainThread(GwUpdateEventModel event);
}
