package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listener for an action over several topics. The array is kept by reference, not copied, so later
 * edits to it are visible to the callbacks.
 */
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

    public native void onSuccess(IMqttToken token);

    public native void onFailure(IMqttToken token, Throwable throwable);
}
