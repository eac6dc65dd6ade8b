/*
 * Delivers the Long result of an addShare request to one IAddShareCallback. The Object overloads
 * cast to Long and call the typed overloads.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IAddShareCallback;

/**
 * Pairs the owning model with an IAddShareCallback, the callback type only addShare takes. Both
 * fields are fixed at construction.
 */
class AddShareListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    /**
     * One callback per instance, so each addShare call builds a new listener.
     */
    final IAddShareCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{7929, 7930, 7931, 7932});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    AddShareListener(TuyaShareModel outer, IAddShareCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    public void onFailure(BusinessResponse response, Long result, String apiName) {
        // On failure the Long is ignored; only the response's error code and message are passed
        // on.
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the Long one above.
     */
    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // A null result passes the cast; a non-Long result throws ClassCastException before the
        // callback runs.
        onFailure(response, (Long) result, apiName);
    }

    public void onSuccess(BusinessResponse response, Long result, String apiName) {
        // Unlike the Boolean share listeners, this one passes the value itself to the caller,
        // unchanged.
        val$callback.onSuccess(result);
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (Long) result, apiName);
    }
}
