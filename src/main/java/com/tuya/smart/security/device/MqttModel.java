package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.model.IMqttManager;
import com.tuya.smart.android.device.model.IMqttModel;
import com.tuya.smart.android.device.mqtt.Connection;
import com.tuya.smart.android.device.mqtt.IMqttCallback;
import com.tuya.smart.android.device.mqtt.TuyaMqttCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.model.SdkMqttManager;
import com.tuya.smart.security.device.model.TuyaMqttManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * One MqttModel per process, obtained through getInstance(). Its handler runs on the main looper,
 * and it also receives network status events.
 */
public class MqttModel  extends BaseModel implements Handler.Callback, NetWorkStatusEvent, IMqttModel {
    public static final String TAG = "MqttModel ggggg";

    /**
     * These codes share one handler in handleMessage, so they must stay distinct.
     */
    private static final int WHAT_RECONNECT = 1;
    private static final int WHAT_WAITFOR_RECONNECT = 2;
    private static final int WHAT_RECONNECT_TIMEOUT = 3;

    private ArrayList<String> mSubGwIds;

    private long lastConnectting;
    private IMqttCallback mMqttCallback;
    private TuyaMqttCallback mTuyaMqttCallback;
    private IMqttActionListener mConnectActionListener;

    private AtomicBoolean initConnect;
    private AtomicBoolean connectting;

    private SafeHandler mHandler;
    private Connection mConnection;

    private int mainServerIndex = 0;

    /**
     * volatile so that the double-checked lock in getInstance() hands other threads a fully
     * constructed instance.
     */
    private static volatile MqttModel mMqttModel;
    private IMqttManager mMqttManager;

    static {
        fixHelper.fixfunc(new int[]{6013, 6014, 6015, 6016, 6017, 6018, 6019, 6020, 6021, 6022, 6023, 6024, 6025, 6026,
                6027, 6028, 6029, 6030, 6031, 6032, 6033, 6034, 6035, 6036, 6037, 6038, 6039, 6040, 6041});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Private: instances come only from getInstance(). The manager type is chosen once from
     * TuyaSmartNetWork.mSdk, so a later change to that flag does not swap it.
     */
    private MqttModel(Context context) {
        super(context, new SafeHandler(Looper.getMainLooper()));

        if (TuyaSmartNetWork.mSdk) {
            mMqttManager = new SdkMqttManager();
        } else {
            mMqttManager = new TuyaMqttManager();
        }
        // Called last, once mMqttManager is already assigned.
        onCreate();
    }


    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing one. The app context is read
     * only on the first successful call.
     */
    public static MqttModel getInstance() {
        if (mMqttModel == null) {
            synchronized (MqttModel.class) {
                if (mMqttModel == null) {
                    mMqttModel = new MqttModel(TuyaSmartNetWork.getAppContext());
                }
            }
        }
        return mMqttModel;
    }

    public native void onCreate();

    @Override
    public native void onDestroy();

    @Override
    public native IMqttModel setCallback(IMqttCallback mqttCallback);

    /**
     * Hands out the live AtomicBoolean, not a copy, so a caller that sets it changes this model's
     * state.
     */
    public AtomicBoolean getInitConnect() {
        return initConnect;
    }

    /**
     * Same as getInitConnect: the shared flag itself is returned.
     */
    public AtomicBoolean getConnectting() {
        return connectting;
    }

    @Override
    public native boolean isRealConnect();

    public native Connection getConnection();

    @Override
    public native void connect();

    private native boolean checkConnectting();

    private native void clearMessage();

    private native void initConnect();

    private native void reConnect();

    private native void waitForConnect();

    public native void onConnectionLost();

    public native void publish(String devId, String msg, IControlCallback controlCallback);

    public native void publish(String devId, byte[] bytes, IControlCallback controlCallback);

    public native void subscribeDev(String devId);

    private native void subscribeDevs(String[] devIds);

    private native void doSubscribeDevs(String[] topics);

    private native void doUserSubscribe();

    @Override
    public native void subscribe(String topic);

    public native void unSubscribleDevs(String[] devIds);

    public native void unSubscribleDev(String devId);

    private native void unDoDevs(String[] keyIds);

    @Override
    public native void close();

    private native void disconnect();

    @Override
    public native boolean handleMessage(Message msg);

    @Override
    public native void onEvent(NetWorkStatusEventModel event);

    /**
     * This is an inner class, so each instance holds its enclosing MqttModel. The private
     * constructor lets only MqttModel create one.
     */
    class ConnectMqttActionListener implements IMqttActionListener {

        static {
            fixHelper.fixfunc(new int[]{9601, 9602});
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        private ConnectMqttActionListener() {
        }

        @Override
        public native void onSuccess(IMqttToken token);

        @Override
        public native void onFailure(IMqttToken token, Throwable throwable);
    }

    private native MqttAndroidClient createClient(Context parent, String domain, String clientInfo);

    private native void enablePahoLogging();

    private native void disablePahoLogging();


}
