package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.security.device.model.ActiveModel;
import com.tuya.smart.security.device.model.ECBindModel;

/**
 * AP module process
 */
public class APSearchUDP extends BaseECSearch implements NetWorkStatusEvent {

    // Message sent when the network changes
    private static final int WHAT_MSG_NETWORK_CHANGED = 1;
    // Flag to trigger next loop process
    private static final int MESSAGE_GET_GW_LIST_GO_NEXT_LOOP = 23;
    /**
     * Cap on UDP broadcast rounds. The underscore literal is 100,000,000.
     */
    private static final int MAX_COUNT_UDP_BROADCAST = 100_000_000;
    private static final String TAG = "APSearchUDP" + "ggg";
    private final IECBindModel mECBindModel;

    private APConfigBuilder mAPConfigBuilder;
    /**
     * Volatile so a stop written on one thread is seen by a loop reading it on another.
     */
    private volatile boolean isTerminated;
    /**
     * Sign the wifi state is connected
     */
    private boolean isAPConnected = false;
    private String mSsId;
    private String mPassword;
    private ActiveTokenBean mTokenBean;
    // register the connected Wi-Fi
    private String mApSSid;

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{9859, 9860, 9861, 9862, 9863, 9864, 9865});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The target SSID and password are read from the builder once here, so later changes to the
     * builder are not seen by this search.
     */
    public APSearchUDP(APConfigBuilder apConfigBuilder) {
        super(apConfigBuilder.getContext());
        mSsId = apConfigBuilder.getTargetSSID();
        mPassword = apConfigBuilder.getTargetSSIDPasswd();
        this.mAPConfigBuilder = apConfigBuilder;
        // mHandler is not declared here, so it comes from BaseECSearch and must already be set
        // when super() returns, since the bind model reports through it.
        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        isAPConnected = false;
        // Registration comes last, after every field is set, so an early NetWorkStatusEventModel
        // delivered to onEvent sees a fully built object.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void startSearch() {
        super.startSearch();
        isTerminated = false;
        // The phone is on the gateway's hotspot: the LAN service hands it SSID, password and token.
        ActiveModel activeModel = new ActiveModel(mContext);
        activeModel.setApConfig(new APConfigBean(mSsId, mPassword, mTokenBean.getToken(), 0));
        activeModel.sendConfig();
        getGWListLoop();
    }

    @Override
    public void stopSearch() {
        isTerminated = true;
        super.stopSearch();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel wifiChangedEventModel) {
        // Posted from any thread; handled on this search's handler.
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_MSG_NETWORK_CHANGED, wifiChangedEventModel.isAvailable()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_NETWORK_CHANGED:
                isAPConnected = (Boolean) msg.obj;
                // Back on a network (the phone left the gateway's hotspot): ask the cloud at once.
                if (isAPConnected && !isTerminated) {
                    mHandler.removeMessages(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP);
                    getGWListLoop();
                }
                return true;
            case MESSAGE_GET_GW_LIST_GO_NEXT_LOOP:
                getGWListLoop();
                return true;
            default:
                // The cloud's answers: the base reports the gateways and schedules the next loop.
                return super.handleMessage(msg);
        }
    }

    public void setActiveToken(ActiveTokenBean tokenBean) {
        this.mTokenBean = tokenBean;
    }

    @Override
    public void onDestroy() {
        stopSearch();
        TuyaSdk.getEventBus().unregister(this);
        mECBindModel.onDestroy();
        super.onDestroy();
    }

    private void getGWListLoop() {
        if (!isTerminated) {
            mECBindModel.getGWListByToken(mTokenBean.getToken());
        }
    }
}
