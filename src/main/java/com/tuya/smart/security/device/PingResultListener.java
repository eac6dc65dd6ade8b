package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.log.PingUtil;

/**
 * Receives PingUtil results for one TuyaConnect: a PingBean on a result, an error string
 * otherwise. Both go to the log.
 */
class PingResultListener implements PingUtil.PingListener {

    private static final String TAG = "PingResultListener";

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

    public void onResult(PingUtil.PingBean pingBean) {
        L.d(TAG, "ping " + pingBean);
    }

    public void onError(String error) {
        L.e(TAG, "ping error " + error);
    }
}
