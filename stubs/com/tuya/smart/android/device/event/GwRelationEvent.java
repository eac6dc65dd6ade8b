// Stand-in for the maker's event-bus listener: hears a gateway being bound to or removed from the user.
package com.tuya.smart.android.device.event;

public interface GwRelationEvent {
    void onEventMainThread(GwRelationUpdateEventModel event);
}
