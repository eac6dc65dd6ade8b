/*
 * Drives AP-mode configuration in two repeating phases that share one Timer. start schedules a
 * repeating config task, and each MESSAGE_SEND_CONFIG on the handler makes sendConfigCommand send
 * the SSID, password and token through the hardware manager, until an AP_CONFIG reply with code 0
 * arrives. That reply stores the gateway id, cancels the task, tells the listener and schedules a
 * second task, whose MESSAGE_ACTIVE_DEV sends activation to that gateway until its ACTIVE reply
 * with code 0 arrives. Event-bus replies come in on another thread and are reposted to mHandler,
 * and isActiving gates every send and every reply.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.hardware.event.HgwResponseEvent;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEvent;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Device configuration in AP mode
 */

public class ApConfig implements Handler.Callback, IConfig, HgwResponseEvent, HgwUpdateEvent {
    /**
     * The handler's what codes: sendConfigMessage and sendActiveMessage send messages with these
     * codes for the config and activation steps.
     */
    private static final int MESSAGE_SEND_CONFIG = 1;
    private static final int MESSAGE_ACTIVE_DEV = 2;
    /**
     * Period in milliseconds between runs of either repeating task; both are scheduled with delay
     * 0, so the first send happens at once.
     */
    private static final long RESEND_INTERVAL = 1000L;

    public static final String TAG = "ApConfig" + "ggg";
    private APConfigBuilder mAPConfigBuilder;
    private TimerTask mActiveDevTimer;

    private IApConnectListener mApConnectListener;

    private SafeHandler mHandler;
    private TimerTask mSendApConfigTimer;
    /**
     * One Timer thread serves both phases. onDestroy cancels it, after which Timer.schedule throws
     * IllegalStateException, so a destroyed ApConfig cannot be started again.
     */
    private Timer mTimer = new Timer();

    /**
     * The success flags are volatile: the timer tasks read them through isApConfigSuccess and
     * isActiveDevSuccess on the Timer thread.
     */
    private volatile boolean mActiveDevSuccess;

    private volatile boolean mApConfigSuccess;
    /**
     * The gateway that answered the config step first; only its ACTIVE replies count. start does
     * not clear it, so a later start logs the previous gateway's id.
     */
    private String configGwId;

    /**
     * Cleared by cancel, so messages already queued and events already posted become no-ops.
     */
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
     * same event types held by ResponseEventRunnable and UpdateEventRunnable.
     */
    static void handleResponseEvent(ApConfig config, HgwResponseEventModel event) {
        config.dealWithResponseEvent(event);
    }

    static void handleUpdateEvent(ApConfig config, HgwUpdateEventModel event) {
        config.dealWithHgwUpdateEvent(event);
    }

    /**
     * Plain reads of volatile flags, so the Timer thread sees a success that was set on the
     * handler thread.
     */
    static boolean isApConfigSuccess(ApConfig config) {
        return config.mApConfigSuccess;
    }

    static TimerTask getSendApConfigTimer(ApConfig config) {
        return config.mSendApConfigTimer;
    }

    static void sendConfigMessage(ApConfig config) {
        config.sendMessageConfig();
    }

    static boolean isActiveDevSuccess(ApConfig config) {
        return config.mActiveDevSuccess;
    }

    static TimerTask getActiveDevTimer(ApConfig config) {
        return config.mActiveDevTimer;
    }

    static void sendActiveMessage(ApConfig config) {
        config.sendMessageActive();
    }

    public ApConfig(APConfigBuilder apConfigBuilder) {
        mAPConfigBuilder = apConfigBuilder;
        // init registers this object on the event bus; only onDestroy unregisters it.
        init();
    }

    @Override
    public void start() {
        isActiving = true;
        // Both flags are reset before the first task is scheduled, because the task's first run is
        // immediate and the send guards read them.
        mApConfigSuccess = false;
        mActiveDevSuccess = false;
        setWifiConfig();
    }

    @Override
    public void cancel() {
        isActiving = false;
        cancelTimerTask();
    }

    private void sendConfigCommand() {
        // Drops a send that was queued before success or cancel, so one good reply stops further
        // config packets even if the task ran once more.
        if (isActiving && !mApConfigSuccess) {
            TuyaSmartHardwareManager.getInstance().sendActiveBySSID(mAPConfigBuilder.getTargetSSID(),
                    mAPConfigBuilder.getTargetSSIDPasswd(), mAPConfigBuilder.getToken(), 0);
        }
    }

    /**
     * Send active message command
     */
    private void sendActiveCommand() {
        if (isActiving && !mActiveDevSuccess) {
            // configGwId was set by the AP_CONFIG reply handler before this phase began.
            TuyaSmartHardwareManager.getInstance().activeGw(configGwId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_SEND_CONFIG:
                sendConfigCommand();
                return true;
            case MESSAGE_ACTIVE_DEV:
                sendActiveCommand();
                return true;
            default:
                // Other what codes are left unhandled.
                return false;
        }
    }

    @Override
    public void onDestroy() {
        // cancel stops both tasks first. Then the Timer thread ends, the bus stops delivering, and
        // the null token removes every queued message and posted runnable.
        cancel();
        mTimer.cancel();
        TuyaSmartSdk.getEventBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventAsync(final HgwResponseEventModel eventModel) {
        // Heard on the event bus's thread; handled on this config's handler.
        mHandler.post(new ResponseEventRunnable(this, eventModel));
    }

    private void init() {
        mHandler = new SafeHandler(this);
        mApConnectListener = mAPConfigBuilder.getApConnectListener();
        TuyaSmartSdk.getEventBus().register(this);
    }

    private void sendMessageConfig() {
        mHandler.sendEmptyMessage(MESSAGE_SEND_CONFIG);
    }

    private void sendMessageActive() {
        mHandler.sendEmptyMessage(MESSAGE_ACTIVE_DEV);
    }

    @Override
    public void onEventAsync(final HgwUpdateEventModel hgwUpdateEventModel) {
        mHandler.post(new UpdateEventRunnable(this, hgwUpdateEventModel));
    }

    private void dealWithHgwUpdateEvent(HgwUpdateEventModel hgwUpdateEventModel) {
        if (!isActiving) {
            return;
        }
        if (hgwUpdateEventModel.isOnline()) {
            mApConnectListener.onDeviceConnect(hgwUpdateEventModel.getGwId());
        } else {
            mApConnectListener.onDeviceDisconnect(hgwUpdateEventModel.getGwId());
        }
    }

    private void dealWithResponseEvent(HgwResponseEventModel eventModel) {
        // Unknown frame types map to null and are dropped. The type is read before the isActiving
        // check, so a reply must carry a response even while inactive.
        FrameTypeEnum type = FrameTypeEnum.to(eventModel.getResponse().getType());
        if (!isActiving || type == null) {
            return;
        }
        int code = eventModel.getResponse().getCode();
        // CASES turns the type's ordinal into a case label: case 1 handles activation replies,
        // case 2 handles config replies, and any other type is ignored.
        switch (FrameTypeSwitchMap.CASES[type.ordinal()]) {
            case 1: // ACTIVE
                // Ignores repeats after success, and activation replies from any gateway other
                // than the configured one.
                if (mActiveDevSuccess || !eventModel.getGwId().equals(configGwId)) {
                    return;
                }
                // Code 0 means success. A non-zero code is passed on while the task keeps
                // resending, so the error can be reported once per reply.
                if (code == 0) {
                    mActiveDevSuccess = true;
                    cancelTimerTask();
                    mApConnectListener.onActiveCommandSuccess();
                } else {
                    mApConnectListener.onActiveCommandError(code);
                }
                break;
            case 2: // AP_CONFIG
                if (mApConfigSuccess) {
                    return;
                }
                if (code == 0) {
                    // The flag and the id are set before the activation task is built, because
                    // that task's first, immediate run reads configGwId through sendActiveCommand.
                    mApConfigSuccess = true;
                    configGwId = eventModel.getGwId();
                    // Cancels the config task; at this point the activation task is still null or
                    // an old one.
                    cancelTimerTask();
                    mApConnectListener.onConfigSuccess();
                    buildActiveDevTimer();
                } else {
                    mApConnectListener.onConfigError(code);
                }
                break;
            default:
                break;
        }
    }

    private void cancelTimerTask() {
        // Either task may be null before its phase has begun. Cancelling a finished task is
        // harmless, and purge drops cancelled tasks from the Timer queue.
        if (mSendApConfigTimer != null) {
            mSendApConfigTimer.cancel();
        }
        if (mActiveDevTimer != null) {
            mActiveDevTimer.cancel();
        }
        mTimer.purge();
    }

    private void setWifiConfig() {
        // Clears the tasks from any earlier start, so two config tasks never run at once.
        cancelTimerTask();
        buildSendAPConfigTimer(configGwId);
    }

    /**
     * Builds the timer task for sending the AP configuration
     */
    private void buildSendAPConfigTimer(final String gwId) {
        L.d(TAG, "send AP config, last gateway " + gwId);
        // A TimerTask can be scheduled only once, so each start needs a new one.
        mSendApConfigTimer = new SendApConfigTask(this);
        mTimer.schedule(mSendApConfigTimer, 0, RESEND_INTERVAL);
    }

    /**
     * Builds the timer task for activating the device
     */
    private void buildActiveDevTimer() {
        mActiveDevTimer = new ActiveDevTask(this);
        mTimer.schedule(mActiveDevTimer, 0, RESEND_INTERVAL);
    }
}
