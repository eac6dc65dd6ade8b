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
class TuyaShareModel$12 implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IGetUserShareInfoCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four native methods below.
        fixHelper.fixfunc(new int[]{8591, 8592, 8593, 8594});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    TuyaShareModel$12(TuyaShareModel outer, IGetUserShareInfoCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    public native void onFailure(BusinessResponse response, UserShareInfoBean result, String apiName);

    /**
     * Calls through Business.ResultListener reach this Object overload, not the UserShareInfoBean
     * one above.
     */
    @Override
    public native void onFailure(BusinessResponse response, Object result, String apiName);

    public native void onSuccess(BusinessResponse response, UserShareInfoBean result, String apiName);

    @Override
    public native void onSuccess(BusinessResponse response, Object result, String apiName);
}
