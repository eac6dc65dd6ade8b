/*
 * Passes EZ-mode link events for one TuyaConnect on to the caller's activator listener. The
 * listener is read fresh from TuyaConnect each time, and the call is skipped when it is null.
 * Activation success and errors pass straight through, device discovery and binding surface as
 * onStep events, and the start and end of configuration only reach the debug log.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * Listener for one TuyaConnect: it passes each of its seven callbacks on to the caller's listener,
 * when there is one. Errors arrive as a string code
 * and message. There are no integer codes here, unlike ApConnectListener.
 */
class ConnectListener implements IConnectListener {
    private static final String TAG = "ConnectListener";
    /** Steps reported through ITuyaSmartActivatorListener.onStep. */
    static final String STEP_DEVICE_FIND = "device_find";
    /**
     * ApConnectListener also uses this name for its bind step, so changing the value changes what
     * both modes report.
     */
    static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";
    final TuyaConnect tuyaConnect;

    static {
        fixHelper.fixfunc(new int[]{7317, 7318, 7319, 7320, 7321, 7322, 7323});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ConnectListener(TuyaConnect tuyaConnect) {
        this.tuyaConnect = tuyaConnect;
    }

    public void onActiveSuccess(GwDevResp resp) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onActiveSuccess(resp);
        }
    }

    public void onDeviceBindSuccess(GwDevResp resp) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onStep(STEP_DEVICE_BIND_SUCCESS, resp);
        }
    }

    public void onActiveError(String code, String error) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onError(code, error);
        }
    }

    public void onConfigStart() {
        L.d(TAG, "onConfigStart");
    }

    public void onConfigEnd() {
        L.d(TAG, "onConfigEnd");
    }

    /**
     * The step payload here is the device id string, whereas the bind step carries the whole
     * GwDevResp.
     */
    public void onDeviceFind(String devId) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            listener.onStep(STEP_DEVICE_FIND, devId);
        }
    }

    public void onWifiError(String error) {
        ITuyaSmartActivatorListener listener = tuyaConnect.getListener();
        if (listener != null) {
            // The error text from the link layer goes in the code position, with the fixed message
            // "wifi error" as the description.
            listener.onError(error, "wifi error");
        }
    }
}
