/*
 * Receives the result of the activation sent to one gateway by the old path. Success moves that
 * gateway on to bindThroughOld; an error goes to the EZConfig's connect listener.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.model.IControlCallback;

/**
 * This callback is tied to one gateway id, captured at construction, so onSuccess and onError can
 * tell which gateway the control result belongs to.
 */
class OldGwActiveCallback implements IControlCallback {

    /**
     * this$1.this$0 is the EZConfig that both callbacks act on.
     */
    final EZConfig$2 this$1;
    final String val$gwId;

    static {
        fixHelper.fixfunc(new int[]{6776, 6777});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    OldGwActiveCallback(EZConfig$2 ezConfig2, String gwId) {
        this.this$1 = ezConfig2;
        this.val$gwId = gwId;
    }

    @Override
    public void onSuccess() {
        EZConfig.bindThroughOld(this$1.this$0, val$gwId);
    }

    @Override
    public void onError(String errorCode, String error) {
        // The error code and message are passed on unchanged, and val$gwId is not part of them.
        EZConfig.getConnectListener(this$1.this$0).onActiveError(errorCode, error);
    }
}
