// Stand-in for the maker's paho callback: it tells the MQTT link of a lost connection and hands
// arriving messages to the IMqttCallback set on it.
package com.tuya.smart.android.device.mqtt;

import com.tuya.smart.android.device.model.IMqttModel;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class TuyaMqttCallback implements MqttCallback {
    private final IMqttModel mMqttModel;
    private volatile IMqttCallback mCallback;

    public TuyaMqttCallback(IMqttModel mqttModel) {
        mMqttModel = mqttModel;
    }

    public void setCallback(IMqttCallback callback) {
        mCallback = callback;
    }

    @Override
    public void connectionLost(Throwable cause) {
        mMqttModel.onConnectionLost();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        IMqttCallback callback = mCallback;
        if (callback != null) {
            callback.messageArrived(topic, message);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
