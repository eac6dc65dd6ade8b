/*
 * Wraps a multi-device gateway pairing config, built from a MultiEZConfigBuilder, in BaseConnect's
 * timeout handling. The constructor makes this object the inner config's listener, so each pairing
 * callback passes through here before reaching the caller's listener, when one is set. start runs
 * the base start and then starts the inner config. cancel and onActiveSuccess both call
 * cancelTimeOutTip. A Wi-Fi error also cancels the inner config.
 */
package com.tuya.smart.security.device;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.sdk.builder.MultiEZConfigBuilder;
import com.tuya.smart.security.device.link.BaseConnect;

/**
 * 多设备网关配网
 */
public class TuyaMultiEasyConnect extends BaseConnect implements  IConfig, IConnectListener {

    public TuyaMultiEasyConnect(MultiEZConfigBuilder builder){
        setTimeOut(builder.getTimeOut());
        // The caller's listener has to be read before the next line replaces it on the builder
        // with this. Reversing the two lines would make mConnectListener point at this object, and
        // every forwarded callback would then call itself.
        mConnectListener = builder.getConnectListener();
        mEZConfig =  builder.setConnectListener(this).build();
    }

    private IConnectListener mConnectListener;

    private IConfig mEZConfig;

    @Deprecated
    public void startConfig() {
        mEZConfig.start();
    }

    @Deprecated
    public void stopConfig() {
        mEZConfig.cancel();
    }

    @Override
    public void start() {
        super.start();
        startConfig();
    }

    @Override
    public void cancel() {
        // Only cancelTimeOutTip from the base class runs here, not a base cancel, and then the
        // inner config is stopped.
        super.cancelTimeOutTip();
        stopConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEZConfig.onDestroy();
    }

    @Override
    public void onConfigStart() {
        if(mConnectListener != null){
            mConnectListener.onConfigStart();
        }
    }

    @Override
    public void onConfigEnd() {
        if(mConnectListener != null){
            mConnectListener.onConfigEnd();
        }
    }

    @Override
    public void onWifiError(String errorCode) {
        if(mConnectListener != null){
            mConnectListener.onWifiError(errorCode);
        }
        // After the caller hears about a Wi-Fi error, the inner config is cancelled so that its
        // searches stop.
        mEZConfig.cancel();
    }

    @Override
    public void onDeviceFind(String gwId) {
        if(mConnectListener != null){
            mConnectListener.onDeviceFind(gwId);
        }
    }

    @Override
    public void onDeviceBindSuccess(GwDevResp gwDevResp) {
        if(mConnectListener != null){
            mConnectListener.onDeviceBindSuccess(gwDevResp);
        }
    }

    @Override
    public void onActiveSuccess(GwDevResp gwDevResp) {
        // Activation success ends the timeout tip before the caller is told.
        super.cancelTimeOutTip();
        if(mConnectListener != null){
            mConnectListener.onActiveSuccess(gwDevResp);
        }
    }

    @Override
    public void onActiveError(String errorCode, String errorMsg) {
        // The base handling runs first, and only then is the caller's listener notified.
        super.onActiveError(errorCode, errorMsg);
        if(mConnectListener != null){
            mConnectListener.onActiveError(errorCode, errorMsg);
        }
    }
}
