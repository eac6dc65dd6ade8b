/*
 * Maps the network layer's untyped callbacks onto one IResultCallback. The Object overloads cast
 * the result to Boolean and call the typed overloads, which ignore both the Boolean and the model
 * field. Success calls onSuccess() without arguments, and failure calls onError with the
 * response's error code and message.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Pairs the owning model with one caller's IResultCallback. Both fields are final and set only in
 * the constructor.
 */
class RemoveGroupShareListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IResultCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{9038, 9039, 9040, 9041});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    RemoveGroupShareListener(TuyaShareModel outer, IResultCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the Boolean one above.
     */
    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // A null result passes the cast; any non-Boolean value throws ClassCastException before
        // onError is called.
        onFailure(response, (Boolean) result, apiName);
    }

    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
        // The Boolean is not tested, so even false is reported as success.
        val$callback.onSuccess();
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (Boolean) result, apiName);
    }
}
