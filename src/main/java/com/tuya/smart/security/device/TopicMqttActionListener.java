/*
 * Logs the result of subscribing to one topic, such as the user topic MqttModel subscribes to
 * after each successful connect. The outcome goes only to the log; no caller is told of success or
 * failure.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class TopicMqttActionListener implements IMqttActionListener {
    final MqttModel mqttModel;
    final String topic;

    static {
        fixHelper.fixfunc(new int[]{6476, 6477});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    TopicMqttActionListener(MqttModel mqttModel, String topic) {
        this.mqttModel = mqttModel;
        this.topic = topic;
    }

    public void onSuccess(IMqttToken token) {
        L.d(MqttModel.TAG, "subscribed " + topic);
    }

    public void onFailure(IMqttToken token, Throwable throwable) {
        L.e(MqttModel.TAG, "subscribe " + topic + " failed: " + throwable);
    }
}
