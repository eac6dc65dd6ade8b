package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Paho action listener bound to one MqttModel, which is set once and never reassigned. Both result
 * callbacks only log the outcome.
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

    public void onSuccess(IMqttToken token) {
        L.d(MqttModel.TAG, "action done");
    }

    public void onFailure(IMqttToken token, Throwable throwable) {
        L.e(MqttModel.TAG, "action failed: " + throwable);
    }
}
