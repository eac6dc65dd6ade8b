package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * This listener is bound to one EZConfig and passes gwId on to EZConfig$2$1, which keeps it per
 * request.
 */
class EZConfig$2 implements BaseECSearch.ActiveGWListener {
    final EZConfig this$0;

    static {
        fixHelper.fixfunc(new int[]{8580, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    EZConfig$2(EZConfig ezConfig) {
        this.this$0 = ezConfig;
    }

    @Override
    public native void activeGW(String gwId);
}
