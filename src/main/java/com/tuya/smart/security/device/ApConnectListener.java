/*
 * Passes AP-mode link events for one TuyaConnect on to the caller's ITuyaSmartActivatorListener.
 * Success goes to onActiveSuccess, errors go to onError, and the intermediate events go to onStep
 * under string step names. The listener is fetched from TuyaConnect on every call, and the call
 * does nothing when it is null. Integer codes from the command and config phases become decimal
 * strings and pass through onActiveError with a fixed message.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

class ApConnectListener implements IApConnectListener {
    static final String STEP_ACTIVE_COMMAND_SUCCESS = "active_command_success";
    static final String STEP_DEVICE_CONNECT = "device_connect";
    static final String STEP_CONFIG_SUCCESS = "config_success";
    static final String STEP_DEVICE_DISCONNECT = "device_disconnect";
    final TuyaConnect tuyaConnect;

    static {
        fixHelper.fixfunc(new int[]{5878, 5879, 5880, 5881, 5882, 5883, 5884, 5885, 5886});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ApConnectListener(TuyaConnect tuyaConnect) {
        this.tuyaConnect = tuyaConnect;
    }

    public void onActiveSuccess(GwDevResp resp) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onActiveSuccess(resp);
        }
    }

    public void onDeviceBindSuccess(GwDevResp resp) {
        // Reuses ConnectListener's step name, so AP and EZ binding report the same step to the
        // caller.
        step(ConnectListener.STEP_DEVICE_BIND_SUCCESS, resp);
    }

    public void onActiveError(String code, String error) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onError(code, error);
        }
    }

    public void onActiveCommandSuccess() {
        step(STEP_ACTIVE_COMMAND_SUCCESS, null);
    }

    public void onActiveCommandError(int code) {
        // For example, code 3 reaches the caller as onError("3", "active command error").
        onActiveError(String.valueOf(code), "active command error");
    }

    public void onDeviceConnect(String devId) {
        step(STEP_DEVICE_CONNECT, devId);
    }

    public void onConfigSuccess() {
        step(STEP_CONFIG_SUCCESS, null);
    }

    public void onConfigError(int code) {
        onActiveError(String.valueOf(code), "config error");
    }

    public void onDeviceDisconnect(String devId) {
        step(STEP_DEVICE_DISCONNECT, devId);
    }

    /**
     * Shared by all step callbacks; data is the bind response, a device id or null, depending on
     * the step.
     */
    private void step(String step, Object data) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onStep(step, data);
        }
    }
}
