package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.IApConnectListener;

/**
 * IApConnectListener for one TuyaConnect. Besides activation and bind results, it reports command
 * and config outcomes with int error codes, plus device connect and disconnect by device id.
 */
class ApConnectListener implements IApConnectListener {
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

    public native void onActiveSuccess(GwDevResp resp);

    public native void onDeviceBindSuccess(GwDevResp resp);

    public native void onActiveError(String code, String error);

    public native void onActiveCommandSuccess();

    public native void onActiveCommandError(int code);

    public native void onDeviceConnect(String devId);

    public native void onConfigSuccess();

    public native void onConfigError(int code);

    public native void onDeviceDisconnect(String devId);
}
