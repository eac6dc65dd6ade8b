/*
 * Delivers the result of a device-share user query to one IQueryDevShareUserListCallback. The
 * network layer calls the Object overloads, which cast the result to ArrayList<DevShareUserBean>
 * and pass it to the typed ones. Success hands the list to onSuccess, and failure hands the
 * response's error code and message to onError.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.ArrayList;

/**
 * Pairs the owning model with an IQueryDevShareUserListCallback, the callback type
 * queryDevShareUserList takes. Both fields are fixed at construction.
 */
class QueryDevShareUserListListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IQueryDevShareUserListCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{9063, 9064, 9065, 9066});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    QueryDevShareUserListListener(TuyaShareModel outer, IQueryDevShareUserListCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the
     * ArrayList<DevShareUserBean> one below.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // Only the ArrayList class is checked at runtime; element types are not, so a list holding
        // other objects passes through here unnoticed.
        onFailure(response, (ArrayList<DevShareUserBean>) result, apiName);
    }

    public void onFailure(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
        // Any list that came with the failure is dropped.
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (ArrayList<DevShareUserBean>) result, apiName);
    }

    public void onSuccess(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
        // The same list object is passed on, not a copy, and a null result reaches onSuccess as
        // null.
        val$callback.onSuccess(result);
    }
}
