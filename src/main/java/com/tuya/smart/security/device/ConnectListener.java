package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.IConnectListener;

/**
 * Listener for one TuyaConnect, and all seven callbacks are native. Errors arrive as a string code
 * and message. There are no integer codes here, unlike ApConnectListener.
 */
class ConnectListener implements IConnectListener {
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

    public native void onActiveSuccess(GwDevResp resp);

    public native void onDeviceBindSuccess(GwDevResp resp);

    public native void onActiveError(String code, String error);

    public native void onConfigStart();

    public native void onConfigEnd();

    public native void onDeviceFind(String devId);

    public native void onWifiError(String error);
}
