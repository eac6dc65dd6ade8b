package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.log.PingUtil;

/**
 * Receives PingUtil results for one TuyaConnect: a PingBean on a result, an error string
 * otherwise. Both handlers are native.
 */
class PingResultListener implements PingUtil.PingListener {

    final TuyaConnect tuyaConnect;

    static {
        fixHelper.fixfunc(new int[]{5861, 5862});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    PingResultListener(TuyaConnect tuyaConnect) {
        this.tuyaConnect = tuyaConnect;
    }

    public native void onResult(PingUtil.PingBean pingBean);

    public native void onError(String error);
}
