// Stand-in for the maker's MQTT connection holder: one paho client with the options it connects with.
package com.tuya.smart.android.device.mqtt;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class Connection {
    private final MqttAndroidClient mClient;
    private final MqttConnectOptions mConnectOptions;

    public Connection(MqttAndroidClient client, MqttConnectOptions connectOptions) {
        mClient = client;
        mConnectOptions = connectOptions;
    }

    public MqttAndroidClient getClient() {
        return mClient;
    }

    public MqttConnectOptions getConnectOptions() {
        return mConnectOptions;
    }
}
