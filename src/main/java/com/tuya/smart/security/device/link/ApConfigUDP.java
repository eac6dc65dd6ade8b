/*
 * Runs the cloud step of AP configuration. start passes the token to an APSearchUDP and starts it.
 * When the search reports a gateway through the ActiveGWListener, its id is stored and a bind
 * request with the token goes to ECBindModel. Replies come back as messages on mHandler: a
 * successful bind of the stored id leads to a gateway-info request whose answer returns as
 * WHAT_MESSAGE_BIND_GW, while a refusal, a failed request or an empty answer ends the run with
 * onActiveError. Every ending clears isActiving and stops the search.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.GwBindResultBean;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.security.device.model.ECBindModel;

import java.util.ArrayList;

/**
 * IOT  second process
 */
public class ApConfigUDP implements Handler.Callback, IConfig {

    /**
     * Private what code for the gateway-info answer, handled in the same switch as ECBindModel's
     * bind codes.
     */
    private static final int WHAT_MESSAGE_BIND_GW = 3;
    /** Error code when the cloud refused to bind the gateway found. */
    public static final String ERROR_BIND_FAILURE = "BIND_GW_FAILURE";
    public static final String TAG = "ApConfigUDP" + "ggg";
    private APConfigBuilder mAPConfigBuilder;
    /**
     * Each report from the search overwrites this, so only bind results for the latest reported
     * gateway are acted on.
     */
    private String mConfigGwId;
    /**
     * Volatile because the anonymous ActiveGWListener reads it through isActivating, which may run
     * on another thread.
     */
    private volatile boolean isActiving = false;
    private APSearchUDP mAPSearchUDP;
    private IApConnectListener mApConnectListener;
    private SafeHandler mHandler;
    private ECBindModel mECBindModel;
    private ActiveTokenBean mTokenBean;

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{9480, 9481, 9482, 9483});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    static boolean isActivating(ApConfigUDP config) {
        return config.isActiving;
    }

    /**
     * Stores the gateway id and returns the value it was given.
     */
    static String setConfigGwId(ApConfigUDP config, String gwId) {
        config.mConfigGwId = gwId;
        return gwId;
    }

    static ActiveTokenBean getTokenBean(ApConfigUDP config) {
        return config.mTokenBean;
    }

    static ECBindModel getECBindModel(ApConfigUDP config) {
        return config.mECBindModel;
    }

    public ApConfigUDP(APConfigBuilder apConfigBuilder) {
        mTokenBean = new ActiveTokenBean(apConfigBuilder.getToken());
        mAPConfigBuilder = apConfigBuilder;
        mApConnectListener = mAPConfigBuilder.getApConnectListener();
        // The handler uses the constructing thread's looper, so construct this on a thread that
        // has one; all replies are then handled on that thread.
        mHandler = new SafeHandler(Looper.myLooper(), this);
        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        // The search makes its own ECBindModel on its own handler, so its cloud polling replies
        // never reach this handleMessage.
        mAPSearchUDP = new APSearchUDP(mAPConfigBuilder);
        mAPSearchUDP.setActiveGWListener(new BaseECSearch.ActiveGWListener() {
            { // per instance: below Java 16 an inner class holds no static block
                fixHelper.fixfunc(new int[]{9162, 1});
                if (Build.VERSION.SDK_INT <= 0) {
                    Exists0.class.toString();
                }
            }

            @Override
            public void activeGW(String gwId) {
                // Reports that arrive after cancel, or after the run has ended, are dropped.
                if (isActivating(ApConfigUDP.this)) {
                    setConfigGwId(ApConfigUDP.this, gwId);
                    ArrayList<String> gwIds = new ArrayList<>();
                    gwIds.add(gwId);
                    getECBindModel(ApConfigUDP.this).bindGWByGwIds(gwIds, getTokenBean(ApConfigUDP.this).getToken());
                }
            }
        });
    }

    @Override
    public void start() {
        isActiving = true;
        // Must come before startSearch, which reads the token from this bean at once.
        mAPSearchUDP.setActiveToken(mTokenBean);
        mAPSearchUDP.startSearch();
    }

    @Override
    public void cancel() {
        isActiving = false;
        mAPSearchUDP.stopSearch();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isActiving) {
            // Consumes late replies once the run has ended, so no second result reaches the
            // listener.
            return true;
        }
        switch (msg.what) {
            case ECBindModel.WHAT_BIND_GW_BY_GWIDS_SUCCESS:
                // Results for other gateway ids are skipped; if none matches, nothing happens and
                // the search keeps going.
                for (GwBindResultBean result : (ArrayList<GwBindResultBean>) msg.obj) {
                    if (result.getGwId().equals(mConfigGwId)) {
                        if (result.isSuccess()) {
                            // The bound gateway's information comes back as WHAT_MESSAGE_BIND_GW.
                            mECBindModel.getGwDevByGwId(mConfigGwId, new Business.ResultListener<ArrayList<GwDevResp>>() {
                                @Override
                                public void onFailure(BusinessResponse response, ArrayList<GwDevResp> gwDevResps, String apiName) {
                                    // A failed info request is reposted as a bind failure, so it
                                    // ends the run with that response's error code and message.
                                    mHandler.sendMessage(mHandler.obtainMessage(ECBindModel.WHAT_BIND_GW_BY_GWIDS_FAILURE, response));
                                }

                                @Override
                                public void onSuccess(BusinessResponse response, ArrayList<GwDevResp> gwDevResps, String apiName) {
                                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_MESSAGE_BIND_GW,
                                            gwDevResps == null || gwDevResps.isEmpty() ? null : gwDevResps.get(0)));
                                }
                            });
                        } else {
                            // Refused bind: the run ends before the listener hears about it.
                            isActiving = false;
                            mAPSearchUDP.stopSearch();
                            mApConnectListener.onActiveError(ERROR_BIND_FAILURE, "gateway " + mConfigGwId + " was not bound");
                        }
                    }
                }
                return true;
            case ECBindModel.WHAT_BIND_GW_BY_GWIDS_FAILURE:
                BusinessResponse response = (BusinessResponse) msg.obj;
                isActiving = false;
                mAPSearchUDP.stopSearch();
                mApConnectListener.onActiveError(response.getErrorCode(), response.getErrorMsg());
                return true;
            case WHAT_MESSAGE_BIND_GW:
                GwDevResp devResp = (GwDevResp) msg.obj;
                if (devResp == null) {
                    isActiving = false;
                    mAPSearchUDP.stopSearch();
                    mApConnectListener.onActiveError(ERROR_BIND_FAILURE, "gateway " + mConfigGwId + " is not in the cloud");
                    return true;
                }
                // Success also ends the run first. The listener then gets the same response, first
                // as bind success and then as activation success.
                isActiving = false;
                mAPSearchUDP.stopSearch();
                mApConnectListener.onDeviceBindSuccess(devResp);
                mApConnectListener.onActiveSuccess(devResp);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        // cancel clears the flag first. Then the search and the bind model are torn down, and
        // queued messages are dropped.
        mAPSearchUDP.onDestroy();
        mECBindModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
