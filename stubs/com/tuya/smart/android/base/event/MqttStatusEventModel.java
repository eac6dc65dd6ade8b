// Stand-in for the maker's event of the MQTT link's status: posted when the link comes up or goes down.
package com.tuya.smart.android.base.event;

public class MqttStatusEventModel {
    private final boolean connected;

    public MqttStatusEventModel(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
