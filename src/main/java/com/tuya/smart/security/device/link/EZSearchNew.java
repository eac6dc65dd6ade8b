/*
 * Runs an EZ-mode search for new devices. setEZConfigBuilder must be called first, because it
 * copies the Wi-Fi password, SSID and server token out of the builder. startSearch then gives the
 * token and password to the base class's external sender and starts the SSID/password broadcast.
 * stopSearch sets a stop flag and halts the broadcast before the base class stops. While the flag
 * is clear, a loop message that the base handler does not consume is answered by posting
 * REQUEST_GET_TOKEN_REGISTER_SERVER to the same handler.
 */
package com.tuya.smart.security.device.link;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.model.ECBindModel;

/**
 * EZ 配网搜索新设备
 *
 */
public class EZSearchNew extends BaseECSearch {
    private static final String TAG = "EZSearchNew";
    /**
     * Built with this search's mHandler, so the bind model and the loop messages share the handler
     * read in handleMessage.
     */
    private final IECBindModel mECBindModel;
    private IConnectListener mListener;

    /**
     * Only reaches goNextLoop when super.handleMessage returns false for it.
     */
    private static final int MESSAGE_GET_GW_LIST_GO_NEXT_LOOP = 23;
    public static final int WHAT_GET_GW_TOKEN_OUT_OF_TIME = 16;

    /**
     * Set by stopSearch and cleared by startSearch; goNextLoop reads it to end the request cycle.
     */
    private boolean mStop;
    private EZConfigBuilder mEZConfigBuilder;

    private String mPassword;
    private String mSsId;

    private String mServerToken;

    public EZSearchNew(Context context, final IConnectListener listener) {
        super(context);
        mListener = listener;

        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class gets the first chance at every message, and its result is returned as is,
        // so a handled loop message still returns false.
        boolean res = super.handleMessage(msg);
        if (!res) {
            switch (msg.what) {
                case EZSearchNew.MESSAGE_GET_GW_LIST_GO_NEXT_LOOP:
                    goNextLoop();
                    break;
            }
        }
        return res;
    }


    /**
     * 设置 EZConfigBuilder
     */
    public void setEZConfigBuilder(EZConfigBuilder builder) {
        this.mEZConfigBuilder = builder;
        // A null builder throws NullPointerException here; without this call, startSearch sends a
        // null token and password.
        this.mPassword = mEZConfigBuilder.getPwd();
        this.mSsId = mEZConfigBuilder.getSsId();
        // 设置 Token
        mServerToken = mEZConfigBuilder.getToken();
    }

    public String getToken() {
        return mServerToken;
    }

    private void startECConnect(String ssid) {
        // Both EC helpers do nothing when the base class has no external sender.
        if (mBaseExternal != null)
            mBaseExternal.connects2(mPassword, ssid);
    }

    private void stopSendEC() {
        if (mBaseExternal != null)
            mBaseExternal.stopConnect();
    }


    @Override
    public void onDestroy() {


        if (mECBindModel != null) {
            mECBindModel.onDestroy();
        }

        if (mEZConfigBuilder != null) {
            mEZConfigBuilder.stopConnect();
        }
        super.onDestroy();

    }

    @Override
    public void stopSearch() {
        // The flag is set before the broadcast stops, so a loop message that arrives afterwards
        // posts nothing.
        mStop = true;
        networkAvailable();
        super.stopSearch();
    }

    @Override
    public void startSearch() {
        mStop = false;
        L.e(TAG, "startSearch mStop=" + mStop);
        // The token is handed over before the SSID broadcast starts.
        startSendToken(new ActiveTokenBean(getToken()));
        startECConnect(mSsId);
    }

    private void startLoop() {
        mListener.showConfigStateLog("从服务器获取配网设备列表");

        mECBindModel.getDevListByToken(mServerToken);

    }


    private void goNextLoop() {
        // Once stopped, a loop message is dropped, which ends the cycle; exceptions from posting
        // are swallowed.
        if (!mStop) {
            try {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(REQUEST_GET_TOKEN_REGISTER_SERVER);
                }
            } catch (Exception e) {
            }
        }
    }

    private void startSendToken(ActiveTokenBean tokenBean) {
        L.e(TAG, "startSendToken");
        if (null != mBaseExternal) {
            mBaseExternal.sendToken(new BaseTempBean(tokenBean), mPassword);
        }
    }

    private void networkAvailable() {
        stopSendEC();
    }
}
