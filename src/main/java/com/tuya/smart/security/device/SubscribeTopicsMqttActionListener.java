/*
 * Logs the outcome of one multi-topic subscribe that MqttModel issues for device topics, naming
 * every topic in the batch. It keeps the array it was given and reports nothing back to MqttModel,
 * so a failed subscription is not retried from here.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import java.util.Arrays;

class SubscribeTopicsMqttActionListener implements IMqttActionListener {
    final MqttModel mqttModel;
    final String[] topics;

    static {
        fixHelper.fixfunc(new int[]{6544, 6545});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SubscribeTopicsMqttActionListener(MqttModel mqttModel, String[] topics) {
        this.mqttModel = mqttModel;
        this.topics = topics;
    }

    public void onSuccess(IMqttToken token) {
        L.d(MqttModel.TAG, "subscribed " + Arrays.toString(topics));
    }

    public void onFailure(IMqttToken token, Throwable throwable) {
        L.e(MqttModel.TAG, "subscribe " + Arrays.toString(topics) + " failed: " + throwable);
    }
}
