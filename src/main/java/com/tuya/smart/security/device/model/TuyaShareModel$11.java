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
class TuyaShareModel$11 implements Business.ResultListener {
    final TuyaShareModel this$0;
    final IAddShareCallback val$callback;

    // Binds the native method bodies of this class
    static {
        // Four ids, matching the four native methods below.
        fixHelper.fixfunc(new int[]{7929, 7930, 7931, 7932});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    TuyaShareModel$11(TuyaShareModel outer, IAddShareCallback callback) {
        this.this$0 = outer;
        val$callback = callback;
    }

    public native void onFailure(BusinessResponse response, Long result, String apiName);

    /**
     * Calls through Business.ResultListener reach this Object overload, not the Long one above.
     */
    @Override
    public native void onFailure(BusinessResponse response, Object result, String apiName);

    public native void onSuccess(BusinessResponse response, Long result, String apiName);

    @Override
    public native void onSuccess(BusinessResponse response, Object result, String apiName);
}
