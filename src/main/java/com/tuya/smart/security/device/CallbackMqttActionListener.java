/*
 * Passes the result of one Paho MQTT action back to an IControlCallback. MqttModel.publish creates
 * one per message, and calls onFailure directly when the message can't be handed to the client.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.model.IControlCallback;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

class CallbackMqttActionListener implements IMqttActionListener {
    final MqttModel mqttModel;
    final IControlCallback callback;

    static {
        fixHelper.fixfunc(new int[]{6436, 6437});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CallbackMqttActionListener(MqttModel mqttModel, IControlCallback callback) {
        this.mqttModel = mqttModel;
        this.callback = callback;
    }

    public void onSuccess(IMqttToken token) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onFailure(IMqttToken token, Throwable throwable) {
        if (callback != null) {
            // Throwables that are not MqttException get Paho's unexpected-error reason code. Both
            // code and message become strings, so a null message arrives as "null".
            int code = throwable instanceof MqttException ? ((MqttException) throwable).getReasonCode() : MqttException.REASON_CODE_UNEXPECTED_ERROR;
            callback.onError(String.valueOf(code), String.valueOf(throwable.getMessage()));
        }
    }
}
