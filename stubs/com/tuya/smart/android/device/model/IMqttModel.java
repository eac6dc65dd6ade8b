// Stand-in for the maker's MQTT link interface: connect, subscribe, close, and hear of a lost link.
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.mqtt.IMqttCallback;

public interface IMqttModel {
    IMqttModel setCallback(IMqttCallback mqttCallback);

    boolean isRealConnect();

    void connect();

    void subscribe(String topic);

    void onConnectionLost();

    void close();
}
