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
class TuyaShareModel$10 implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IQueryGroupShareUserListCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four native methods below.
        fixHelper.fixfunc(new int[]{7880, 7881, 7882, 7883});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    TuyaShareModel$10(TuyaShareModel outer, IQueryGroupShareUserListCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    /**
     * Calls through Business.ResultListener reach this Object overload, not the
     * ArrayList<DevShareUserBean> one.
     */
    @Override
    public native void onFailure(BusinessResponse response, Object result, String apiName);

    public native void onFailure(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName);

    @Override
    public native void onSuccess(BusinessResponse response, Object result, String apiName);

    public native void onSuccess(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName);
}
