// Stand-in for the maker's event-bus listener of the MQTT link's status.
package com.tuya.smart.android.base.event;

public interface MqttStatusEvent {
    void onEvent(MqttStatusEventModel event);
}
