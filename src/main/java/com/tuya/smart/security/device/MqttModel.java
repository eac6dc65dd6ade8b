/*
 * Keeps one process-wide MQTT connection for device control, created lazily by getInstance. It
 * subscribes to the user topic and to each tracked device's out topic, publishes commands on
 * device in topics, and reconnects by itself. initConnect marks that a connection is wanted;
 * connectting marks that an attempt has been in flight since lastConnectting. Attempt results
 * arrive in ConnectMqttActionListener, while lost links, timeouts and network-available events
 * become messages on a main-looper handler that lead to reConnect. close clears both flags and
 * drops the client, and onDestroy also leaves the event bus and releases the singleton.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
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
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttModel  extends BaseModel implements Handler.Callback, NetWorkStatusEvent, IMqttModel {
    public static final String TAG = "MqttModel ggggg";

    /**
     * Handler message codes. RECONNECT (network back) and WAITFOR_RECONNECT (back-off) both run
     * reConnect. waitForConnect only ever replaces the latter, while clearMessage removes all
     * three.
     */
    private static final int WHAT_RECONNECT = 1;
    private static final int WHAT_WAITFOR_RECONNECT = 2;
    private static final int WHAT_RECONNECT_TIMEOUT = 3;

    /** Wait before connecting again after a lost link or a failed attempt. */
    private static final long RECONNECT_DELAY = 5000;
    /** A connect attempt with no answer by then counts as failed. */
    private static final long CONNECT_TIMEOUT = 30000;
    /** A device publishes on its out topic and listens on its in topic. */
    private static final String TOPIC_DEV_OUT = "device/out/";
    private static final String TOPIC_DEV_IN = "device/in/";
    private static final int QOS = 1;

    /**
     * Device ids whose out topics must be subscribed. They are kept across reconnects so that each
     * successful connect resubscribes them all; the contains check in subscribeDev keeps
     * duplicates out.
     */
    private ArrayList<String> mSubGwIds;

    /**
     * Start time of the current attempt; checkConnectting uses it to treat attempts older than
     * CONNECT_TIMEOUT as over.
     */
    private long lastConnectting;
    private IMqttCallback mMqttCallback;
    private TuyaMqttCallback mTuyaMqttCallback;
    private IMqttActionListener mConnectActionListener;

    private AtomicBoolean initConnect;
    private AtomicBoolean connectting;

    private SafeHandler mHandler;
    private Connection mConnection;

    private int mainServerIndex = 0;

    private static volatile MqttModel mMqttModel;
    /**
     * Supplies the username, password and user topic; chosen once in the constructor by the
     * TuyaSmartNetWork.mSdk flag.
     */
    private IMqttManager mMqttManager;

    static {
        fixHelper.fixfunc(new int[]{6013, 6014, 6015, 6016, 6017, 6018, 6019, 6020, 6021, 6022, 6023, 6024, 6025, 6026,
                6027, 6028, 6029, 6030, 6031, 6032, 6033, 6034, 6035, 6036, 6037, 6038, 6039, 6040, 6041});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    private MqttModel(Context context) {
        super(context, new SafeHandler(Looper.getMainLooper()));

        if (TuyaSmartNetWork.mSdk) {
            mMqttManager = new SdkMqttManager();
        } else {
            mMqttManager = new TuyaMqttManager();
        }
        // Creates the flags, handler, listeners and event bus registration; every other method
        // relies on these existing.
        onCreate();
    }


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

    public void onCreate() {
        initConnect = new AtomicBoolean(false);
        connectting = new AtomicBoolean(false);
        mSubGwIds = new ArrayList<String>();
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        mConnectActionListener = new ConnectMqttActionListener();
        mTuyaMqttCallback = new TuyaMqttCallback(this);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        close();
        synchronized (MqttModel.class) {
            // Clears the singleton only if it is still this object, so a newer instance made by
            // getInstance in between is not dropped.
            if (mMqttModel == this) {
                mMqttModel = null;
            }
        }
    }

    @Override
    public IMqttModel setCallback(IMqttCallback mqttCallback) {
        mMqttCallback = mqttCallback;
        // The callback is handed to TuyaMqttCallback, which is the object actually set as each
        // client's callback.
        mTuyaMqttCallback.setCallback(mqttCallback);
        return this;
    }

    public AtomicBoolean getInitConnect() {
        return initConnect;
    }

    public AtomicBoolean getConnectting() {
        return connectting;
    }

    @Override
    public boolean isRealConnect() {
        Connection connection = mConnection;
        return connection != null && connection.getClient().isConnected();
    }

    public Connection getConnection() {
        return mConnection;
    }

    @Override
    public void connect() {
        // Set before the early return, so the reconnect paths keep treating the connection as
        // wanted.
        initConnect.set(true);
        if (isRealConnect() || checkConnectting()) {
            return;
        }
        initConnect();
    }

    private boolean checkConnectting() {
        // An attempt counts as running for 30 s only. For example, connectting still true 31 s
        // after lastConnectting lets a new attempt start.
        return connectting.get() && System.currentTimeMillis() - lastConnectting < CONNECT_TIMEOUT;
    }

    private void clearMessage() {
        mHandler.removeMessages(WHAT_RECONNECT);
        mHandler.removeMessages(WHAT_WAITFOR_RECONNECT);
        mHandler.removeMessages(WHAT_RECONNECT_TIMEOUT);
    }

    private void initConnect() {
        connectting.set(true);
        lastConnectting = System.currentTimeMillis();
        // Drops any pending reconnect or timeout, then arms a fresh 30 s timeout for this attempt.
        clearMessage();
        mHandler.sendEmptyMessageDelayed(WHAT_RECONNECT_TIMEOUT, CONNECT_TIMEOUT);
        // The previous client is released before the new one is made, so tokens from the old
        // client no longer match the current one in isCurrent.
        disconnect();
        // A new client id is generated for each attempt. With a clean session the broker keeps no
        // subscriptions, which is why onSuccess subscribes again.
        MqttAndroidClient client = createClient(mContext, TuyaSmartNetWork.getMqttUrl(), MqttAsyncClient.generateClientId());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setUserName(mMqttManager.getUsername());
        options.setPassword(mMqttManager.getPassword().toCharArray());
        client.setCallback(mTuyaMqttCallback);
        // Set before connect, so isCurrent can match the answer to this client.
        mConnection = new Connection(client, options);
        try {
            client.connect(options, null, mConnectActionListener);
        } catch (MqttException e) {
            // A synchronous connect error takes the same path as an asynchronous failure; its null
            // token passes isCurrent.
            mConnectActionListener.onFailure(null, e);
        }
    }

    private void reConnect() {
        // Skips when the connection is no longer wanted, is already up, or an attempt younger than
        // 30 s is running.
        if (!initConnect.get() || isRealConnect() || checkConnectting()) {
            return;
        }
        L.d(TAG, "reconnect to " + TuyaSmartNetWork.getMqttUrl());
        initConnect();
    }

    private void waitForConnect() {
        // Keeps only one pending back-off; nothing is scheduled once close has cleared
        // initConnect.
        mHandler.removeMessages(WHAT_WAITFOR_RECONNECT);
        if (initConnect.get()) {
            mHandler.sendEmptyMessageDelayed(WHAT_WAITFOR_RECONNECT, RECONNECT_DELAY);
        }
    }

    public void onConnectionLost() {
        L.w(TAG, "connection lost");
        connectting.set(false);
        // Tells event bus subscribers the link is down before the 5 s back-off is scheduled.
        TuyaSmartSdk.getEventBus().post(new MqttStatusEventModel(false));
        waitForConnect();
    }

    public void publish(String devId, String msg, IControlCallback controlCallback) {
        publish(devId, msg.getBytes(), controlCallback);
    }

    public void publish(String devId, byte[] bytes, IControlCallback controlCallback) {
        CallbackMqttActionListener listener = new CallbackMqttActionListener(this, controlCallback);
        Connection connection = mConnection;
        try {
            if (connection == null) {
                // With no connection, REASON_CODE_CLIENT_NOT_CONNECTED goes through the same
                // failure path, so the callback hears back instead of the caller getting an
                // exception.
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            // Commands go to device/in/<devId> and are not retained; for example, devId abc
            // publishes on device/in/abc.
            connection.getClient().publish(TOPIC_DEV_IN + devId, bytes, QOS, false, null, listener);
        } catch (MqttException e) {
            listener.onFailure(null, e);
        }
    }

    public void subscribeDev(String devId) {
        if (!mSubGwIds.contains(devId)) {
            mSubGwIds.add(devId);
        }
        // While offline the id is only recorded; the next successful connect subscribes it along
        // with the rest.
        if (isRealConnect()) {
            subscribeDevs(new String[]{devId});
        }
    }

    private void subscribeDevs(String[] devIds) {
        String[] topics = new String[devIds.length];
        for (int i = 0; i < devIds.length; i++) {
            // A device's messages are read from its out topic; for example, abc becomes
            // device/out/abc.
            topics[i] = TOPIC_DEV_OUT + devIds[i];
        }
        doSubscribeDevs(topics);
    }

    private void doSubscribeDevs(String[] topics) {
        int[] qos = new int[topics.length];
        Arrays.fill(qos, QOS);
        try {
            // Needs mConnection set; this is reached from subscribeDev after isRealConnect or from
            // a successful connect.
            mConnection.getClient().subscribe(topics, qos, null, new SubscribeTopicsMqttActionListener(this, topics));
        } catch (MqttException e) {
            L.e(TAG, "subscribe failed: " + e);
        }
    }

    private void doUserSubscribe() {
        subscribe(mMqttManager.getUserTopic());
    }

    @Override
    public void subscribe(String topic) {
        try {
            mConnection.getClient().subscribe(topic, QOS, null, new TopicMqttActionListener(this, topic));
        } catch (MqttException e) {
            L.e(TAG, "subscribe " + topic + " failed: " + e);
        }
    }

    public void unSubscribleDevs(String[] devIds) {
        for (String devId : devIds) {
            // Each remove drops one occurrence of the id. Ids leave the list locally even if the
            // unsubscribe later fails.
            mSubGwIds.remove(devId);
        }
        if (isRealConnect()) {
            doUnsubscribeDevs(devIds);
        }
    }

    public void unSubscribleDev(String devId) {
        unSubscribleDevs(new String[]{devId});
    }

    private void doUnsubscribeDevs(String[] devIds) {
        String[] topics = new String[devIds.length];
        for (int i = 0; i < devIds.length; i++) {
            topics[i] = TOPIC_DEV_OUT + devIds[i];
        }
        try {
            mConnection.getClient().unsubscribe(topics, null, new UnsubscribeTopicsMqttActionListener(this, topics));
        } catch (MqttException e) {
            L.e(TAG, "unsubscribe failed: " + e);
        }
    }

    @Override
    public void close() {
        // Clearing initConnect first stops every reconnect path, since reConnect, waitForConnect
        // and onEvent all check it.
        initConnect.set(false);
        connectting.set(false);
        clearMessage();
        if (mConnection != null) {
            disconnect();
            TuyaSmartSdk.getEventBus().post(new MqttStatusEventModel(false));
        }
    }

    private void disconnect() {
        Connection connection = mConnection;
        if (connection == null) {
            return;
        }
        // Cleared before disconnecting, so answers from the old client fail isCurrent and
        // isRealConnect reads false at once.
        mConnection = null;
        MqttAndroidClient client = connection.getClient();
        // Broadcasts already queued for this client still arrive; without its callback they stay unheard.
        client.setCallback(null);
        try {
            client.disconnect(null, new DefaultMqttActionListener(this));
        } catch (Exception e) {
            L.e(TAG, "disconnect failed: " + e);
        }
        client.unregisterResources();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RECONNECT:
            case WHAT_WAITFOR_RECONNECT:
                reConnect();
                return true;
            case WHAT_RECONNECT_TIMEOUT:
                // No answer within 30 s: the attempt is marked over and the next try waits 5 s.
                connectting.set(false);
                waitForConnect();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel event) {
        if (event.isAvailable() && initConnect.get()) {
            // The network coming back triggers an immediate attempt, only when a connection is
            // wanted and still subject to reConnect's checks.
            mHandler.sendEmptyMessage(WHAT_RECONNECT);
        }
    }

    class ConnectMqttActionListener implements IMqttActionListener {

        { // per instance: below Java 16 an inner class holds no static block
            fixHelper.fixfunc(new int[]{9601, 9602});
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        private ConnectMqttActionListener() {
        }

        @Override
        public void onSuccess(IMqttToken token) {
            if (!isCurrent(token)) {
                return;
            }
            L.d(TAG, "connected to " + TuyaSmartNetWork.getMqttUrl());
            // Ends the attempt and its timeout, then restores the user topic and every tracked
            // device topic, because the clean session starts with none.
            connectting.set(false);
            mHandler.removeMessages(WHAT_RECONNECT_TIMEOUT);
            doUserSubscribe();
            if (!mSubGwIds.isEmpty()) {
                subscribeDevs(mSubGwIds.toArray(new String[0]));
            }
            TuyaSmartSdk.getEventBus().post(new MqttStatusEventModel(true));
        }

        @Override
        public void onFailure(IMqttToken token, Throwable throwable) {
            if (!isCurrent(token)) {
                return;
            }
            L.e(TAG, "connect failed: " + throwable);
            connectting.set(false);
            mHandler.removeMessages(WHAT_RECONNECT_TIMEOUT);
            waitForConnect();
        }

        /** A token of a client this model has already dropped answers nothing. */
        private boolean isCurrent(IMqttToken token) {
            Connection connection = mConnection;
            // A null token is how initConnect reports a synchronous failure, so it is accepted
            // whenever a connection exists.
            return connection != null && (token == null || token.getClient() == connection.getClient());
        }
    }

    private MqttAndroidClient createClient(Context context, String serverUri, String clientId) {
        return new MqttAndroidClient(context, serverUri, clientId);
    }

    private native void enablePahoLogging();

    private native void disablePahoLogging();


}
