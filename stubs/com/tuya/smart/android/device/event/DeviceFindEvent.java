// Stand-in for the maker's event interface: the LAN service found a gateway, or its search ended.
package com.tuya.smart.android.device.event;

public interface DeviceFindEvent {
    void onEventMainThread(DeviceFindEventModel event);
}
