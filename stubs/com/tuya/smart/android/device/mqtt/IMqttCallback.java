// Stand-in for the maker's MQTT message callback: what the host hears of arriving messages.
package com.tuya.smart.android.device.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface IMqttCallback {
    void messageArrived(String topic, MqttMessage message);
}
