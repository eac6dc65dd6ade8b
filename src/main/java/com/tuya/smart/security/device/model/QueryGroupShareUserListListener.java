/*
 * Carries the result of a group-share user query to one IQueryGroupShareUserListCallback. The
 * Object overloads that the network layer invokes cast the result to ArrayList<DevShareUserBean>
 * and pass it to the typed overloads. On success the list goes to onSuccess; on failure only the
 * response's error code and message go to onError.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.ArrayList;

/**
 * Pairs the owning model with an IQueryGroupShareUserListCallback, the callback type
 * queryGroupShareUserList takes. Both fields are fixed at construction.
 */
class QueryGroupShareUserListListener implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IQueryGroupShareUserListCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four methods below.
        fixHelper.fixfunc(new int[]{7880, 7881, 7882, 7883});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    QueryGroupShareUserListListener(TuyaShareModel outer, IQueryGroupShareUserListCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the
     * ArrayList<DevShareUserBean> one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // Because of erasure only the ArrayList class is checked here; the DevShareUserBean
        // element type is not verified until elements are read as such.
        onFailure(response, (ArrayList<DevShareUserBean>) result, apiName);
    }

    public void onFailure(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
        // The result and apiName are dropped on this path.
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (ArrayList<DevShareUserBean>) result, apiName);
    }

    public void onSuccess(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
        // The list object is handed over as is, not copied, and a null result reaches onSuccess
        // unchanged.
        val$callback.onSuccess(result);
    }
}
