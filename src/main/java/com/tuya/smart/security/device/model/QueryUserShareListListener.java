/*
 * Forwards the result of a user-share list query to one IQueryUserShareListCallback. The Object
 * overloads called by the network layer cast the result to ArrayList<PersonBean> and pass it to
 * the typed overloads. The list goes to onSuccess, or the response's error code and message go to
 * onError.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;

import java.util.ArrayList;

/**
 * Pairs the owning model with an IQueryUserShareListCallback, the callback type queryUserShareList
 * takes. Both fields are fixed at construction.
 */
class QueryUserShareListListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IQueryUserShareListCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{8523, 8524, 8525, 8526});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    QueryUserShareListListener(TuyaShareModel outer, IQueryUserShareListCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the
     * ArrayList<PersonBean> one below.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // The cast checks only that the result is an ArrayList, not that its elements are
        // PersonBean.
        onFailure(response, (ArrayList<PersonBean>) result, apiName);
    }

    public void onFailure(BusinessResponse response, ArrayList<PersonBean> result, String apiName) {
        // The failure is reported from the response alone; the result and apiName are ignored.
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (ArrayList<PersonBean>) result, apiName);
    }

    public void onSuccess(BusinessResponse response, ArrayList<PersonBean> result, String apiName) {
        // No copy is made, so the callback gets the same list object, or null if the result was
        // null.
        val$callback.onSuccess(result);
    }
}
