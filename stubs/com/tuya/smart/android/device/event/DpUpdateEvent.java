// Stand-in for the maker's event-bus listener: hears the data points a device reported.
package com.tuya.smart.android.device.event;

public interface DpUpdateEvent {
    void onEventMainThread(DpUpdateEventModel event);
}
