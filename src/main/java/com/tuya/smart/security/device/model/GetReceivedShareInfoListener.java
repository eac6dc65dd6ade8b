/*
 * Forwards the reply to a received-share query to one IGetReceivedShareInfoCallback. Success hands
 * over the UserReceivedShareInfoBean as received; failure passes the response's error code and
 * message. The Object overloads cast to that bean type and call the typed overloads.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

/**
 * Pairs the owning model with an IGetReceivedShareInfoCallback, the callback type
 * getReceivedShareInfo takes. Both fields are fixed at construction.
 */
class GetReceivedShareInfoListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    /**
     * Set once, so each query builds its own listener.
     */
    final IGetReceivedShareInfoCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{8708, 8709, 8710, 8711});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    GetReceivedShareInfoListener(TuyaShareModel outer, IGetReceivedShareInfoCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    public void onFailure(BusinessResponse response, UserReceivedShareInfoBean result, String apiName) {
        // The result bean is ignored on failure.
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the
     * UserReceivedShareInfoBean one above.
     */
    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // A null result passes the cast; a result of another type throws ClassCastException before
        // the callback runs.
        onFailure(response, (UserReceivedShareInfoBean) result, apiName);
    }

    public void onSuccess(BusinessResponse response, UserReceivedShareInfoBean result, String apiName) {
        // The bean goes to the caller as the same reference, with no copy or null check.
        val$callback.onSuccess(result);
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (UserReceivedShareInfoBean) result, apiName);
    }
}
