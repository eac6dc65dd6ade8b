// Stand-in for the maker's MVP presenter base: it owns a handler on the creating thread's looper
// (the main looper otherwise) whose messages come back to handleMessage.
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

public class BasePresenter implements Handler.Callback {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BasePresenter() {
        this(null);
    }

    public BasePresenter(Context context) {
        mContext = context;
        Looper looper = Looper.myLooper();
        mHandler = new SafeHandler(looper != null ? looper : Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
