package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.hardware.event.HgwResponseEvent;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEvent;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Device configuration in AP mode
 */

public class ApConfig implements Handler.Callback, IConfig, HgwResponseEvent, HgwUpdateEvent {
    /**
     * These are the what codes for the handler. access$400 and access$700 send messages with these
     * codes for the config and activation steps.
     */
    private static final int MESSAGE_SEND_CONFIG = 1;
    private static final int MESSAGE_ACTIVE_DEV = 2;

    public static final String TAG = "ApConfig" + "ggg";
    private APConfigBuilder mAPConfigBuilder;
    private TimerTask mActiveDevTimer;

    private IApConnectListener mApConnectListener;

    private SafeHandler mHandler;
    private TimerTask mSendApConfigTimer;
    /**
     * A single java.util.Timer thread runs every TimerTask scheduled here, so a slow task delays
     * the next one.
     */
    private Timer mTimer = new Timer();

    /**
     * The success flags are volatile because the timer tasks read them through access$200 and
     * access$500 on the Timer thread.
     */
    private volatile boolean mActiveDevSuccess;

    private volatile boolean mApConfigSuccess;
    private String configGwId;

    private volatile boolean isActiving = false;

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{8351, 8352, 8353, 8354, 8355, 8356, 8357, 8358, 8359, 8360, 8361, 8362, 8363, 8364,
                8365, 8366, 8367});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * These static helpers let the nested classes reach private members. The first two take the
     * same event types held by ApConfig$1 and ApConfig$2.
     */
    static void access$000(ApConfig x0, HgwResponseEventModel x1) {
        x0.dealWithResponseEvent(x1);
    }

    static void access$100(ApConfig x0, HgwUpdateEventModel x1) {
        x0.dealWithHgwUpdateEvent(x1);
    }

    static boolean access$200(ApConfig x0) {
        return x0.mApConfigSuccess;
    }

    static TimerTask access$300(ApConfig x0) {
        return x0.mSendApConfigTimer;
    }

    static void access$400(ApConfig x0) {
        x0.sendMessageConfig();
    }

    static boolean access$500(ApConfig x0) {
        return x0.mActiveDevSuccess;
    }

    static TimerTask access$600(ApConfig x0) {
        return x0.mActiveDevTimer;
    }

    static void access$700(ApConfig x0) {
        x0.sendMessageActive();
    }

    /**
     * mTimer is already created by its field initializer when init() runs, and init() runs before
     * any call to start().
     */
    public ApConfig(APConfigBuilder APConfigBuilder) {
        mAPConfigBuilder = APConfigBuilder;
        init();
    }

    @Override
    public native void start();

    @Override
    public native void cancel();

    private native void sendConfigCommand();

    /**
     * Send active message command
     */
    private native void sendActiveCommand();

    @Override
    public native boolean handleMessage(Message msg);

    @Override
    public native void onDestroy();

    @Override
    public native void onEventAsync(final HgwResponseEventModel eventModel);

    private native void init();

    private native void sendMessageConfig();

    private native void sendMessageActive();

    @Override
    public native void onEventAsync(final HgwUpdateEventModel hgwUpdateEventModel);

    private native void dealWithHgwUpdateEvent(HgwUpdateEventModel hgwUpdateEventModel);

    private native void dealWithResponseEvent(HgwResponseEventModel eventModel);

    private native void cancelTimerTask();

    private native void setWifiConfig();

    /**
     * Builds the timer task for sending the AP configuration
     */
    private native void buildSendAPConfigTimer(final String gwId);

    /**
     * Builds the timer task for activating the device
     */
    private native void buildActiveDevTimer();
}
