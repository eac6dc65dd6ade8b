package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Paho action listener bound to one MqttModel, which is set once and never reassigned. Both result
 * callbacks are native.
 */
class DefaultMqttActionListener implements IMqttActionListener {
    final MqttModel mqttModel;

    static {
        fixHelper.fixfunc(new int[]{6372, 6373});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    DefaultMqttActionListener(MqttModel mqttModel) {
        this.mqttModel = mqttModel;
    }

    public native void onSuccess(IMqttToken token);

    public native void onFailure(IMqttToken token, Throwable throwable);
}
