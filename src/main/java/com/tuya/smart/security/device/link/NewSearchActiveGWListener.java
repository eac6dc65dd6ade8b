/*
 * Forwards each gateway id found by a BaseECSearch to its EZConfig, which binds it in the new
 * mode.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import java.util.ArrayList;

/**
 * This listener is bound to one EZConfig. gwId is the gateway id reported when a gateway is found.
 */
class NewSearchActiveGWListener implements BaseECSearch.ActiveGWListener {
    final EZConfig this$0;

    static {
        fixHelper.fixfunc(new int[]{8752, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    NewSearchActiveGWListener(EZConfig ezConfig) {
        this.this$0 = ezConfig;
    }

    @Override
    public void activeGW(String gwId) {
        // Ids that arrive after EZConfig's find has finished are dropped; each accepted id is
        // bound alone, in a one-element list.
        if (!EZConfig.isFindFinish(this$0)) {
            ArrayList<String> gwIds = new ArrayList<>();
            gwIds.add(gwId);
            this$0.bindDeviceInNewMode(gwIds);
        }
    }
}
