/*
 * Logs the outcome of one batch unsubscribe that MqttModel sends when device ids are dropped while
 * connected. The topics appear through Arrays.toString, for example [device/out/a, device/out/b].
 * The ids have already left the model's resubscribe list, whatever the result.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import java.util.Arrays;

class UnsubscribeTopicsMqttActionListener implements IMqttActionListener {
    final MqttModel mqttModel;
    final String[] topics;

    static {
        fixHelper.fixfunc(new int[]{6509, 6510});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    UnsubscribeTopicsMqttActionListener(MqttModel mqttModel, String[] topics) {
        this.mqttModel = mqttModel;
        this.topics = topics;
    }

    public void onSuccess(IMqttToken token) {
        L.d(MqttModel.TAG, "unsubscribed " + Arrays.toString(topics));
    }

    public void onFailure(IMqttToken token, Throwable throwable) {
        L.e(MqttModel.TAG, "unsubscribe " + Arrays.toString(topics) + " failed: " + throwable);
    }
}
