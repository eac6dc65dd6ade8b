/*
 * Turns the network layer's untyped result callbacks into calls on one IGetUserShareInfoCallback.
 * The Object overloads cast the result to UserShareInfoBean and pass it to the typed overloads. On
 * success the bean goes to onSuccess. On failure only the response's error code and message go to
 * onError.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

/**
 * Pairs the owning model with an IGetUserShareInfoCallback, the callback type getUserShareInfo
 * takes. Both fields are fixed at construction.
 */
class GetUserShareInfoListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IGetUserShareInfoCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{8591, 8592, 8593, 8594});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    GetUserShareInfoListener(TuyaShareModel outer, IGetUserShareInfoCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    /**
     * The result and apiName are ignored here, so the caller learns of the failure only through
     * the response's code and message.
     */
    public void onFailure(BusinessResponse response, UserShareInfoBean result, String apiName) {
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the UserShareInfoBean
     * one above.
     */
    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // A null result passes this cast; any other value that is not a UserShareInfoBean throws
        // ClassCastException before the callback is reached.
        onFailure(response, (UserShareInfoBean) result, apiName);
    }

    public void onSuccess(BusinessResponse response, UserShareInfoBean result, String apiName) {
        // The bean goes to the caller as received, with no copy and no check.
        val$callback.onSuccess(result);
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (UserShareInfoBean) result, apiName);
    }
}
