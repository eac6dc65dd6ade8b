/*
 * Gives subclasses a configuration timeout. start arms a CONFIG_OUT_OF_TIME message delayed by
 * mTimeOut milliseconds, and unless onSuccess or cancelTimeOutTip removes it first, the handler
 * calls onActiveError with "1001" and "config time out". The base onActiveError only logs. Call
 * setTimeOut before start; left at 0, the timeout fires on the looper's next pass.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.link.IBaseConnectListener;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;

/**
 * Base connection with a configuration timeout (CONFIG_OUT_OF_TIME)
 */

public abstract class BaseConnect implements IBaseConnectListener {
    private static final String TAG = "BaseConnect" + "ggg";
    private static final int CONFIG_OUT_OF_TIME = 1001;
    private Handler mHandler;
    private long mTimeOut;

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{6832, 6833, 6834, 6835, 6836, 6837});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public BaseConnect() {
        // Handler(Callback) binds to the constructing thread's looper, so construct this on a
        // thread that has one; the timeout callback runs there.
        mHandler = new Handler(new Handler.Callback() {
            { // per instance: below Java 16 an inner class holds no static block
                fixHelper.fixfunc(new int[]{9630, 1});
                if (Build.VERSION.SDK_INT <= 0) {
                    Exists0.class.toString();
                }
            }

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == CONFIG_OUT_OF_TIME) {
                    onActiveError(String.valueOf(CONFIG_OUT_OF_TIME), "config time out");
                    return true;
                }
                return false;
            }
        });
        TuyaSmartHardwareManager.getInstance();
    }

    public void start() {
        // Removes any earlier pending timeout, so repeated starts leave only one armed.
        cancelTimeOutTip();
        mHandler.sendEmptyMessageDelayed(CONFIG_OUT_OF_TIME, mTimeOut);
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onSuccess() {
        cancelTimeOutTip();
    }

    @Override
    public void onActiveError(String errorId, String errorContent) {
        L.e(TAG, "onActiveError " + errorId + " " + errorContent);
    }

    /**
     * Sets the configuration timeout
     */
    public void setTimeOut(long timeOut) {
        mTimeOut = timeOut;
    }

    public void cancelTimeOutTip() {
        mHandler.removeMessages(CONFIG_OUT_OF_TIME);
    }
}
