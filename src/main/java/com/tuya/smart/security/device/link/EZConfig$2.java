package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.model.DevModel;

/**
 * Bound to one EZConfig, this listener passes gwId on to OldGwActiveCallback, which keeps it per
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
    public void activeGW(String gwId) {
        if (EZConfig.isFindFinish(this$0)) {
            return;
        }
        // A gateway found on the LAN is activated over the LAN first.
        if (EZConfig.getDevModel(this$0) == null) {
            EZConfig.setDevModel(this$0, new DevModel(EZConfig.getContext(this$0)));
        }
        EZConfig.getDevModel(this$0).activeGw(gwId, new OldGwActiveCallback(this, gwId));
    }
}
