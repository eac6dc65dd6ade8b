// Stand-in for the maker's MVP model base: a model answers its presenter by sending messages to
// the presenter's handler (what = result code, obj = result or error).
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.network.http.BusinessResponse;

public abstract class BaseModel {
    protected Context mContext;
    protected Handler mHandler;

    public BaseModel(Context context) {
        this(context, null);
    }

    public BaseModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /** Sends what with obj to the handler, if there is one. */
    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }

    /** Sends what with a failed BusinessResponse carrying errorCode and errorMsg. */
    protected void resultError(int what, String errorCode, String errorMsg) {
        BusinessResponse response = new BusinessResponse();
        response.setSuccess(false);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);
        resultSuccess(what, response);
    }

    /** Nothing to release here; subclasses release their own parts and may call this. */
    public void onDestroy() {
    }
}
