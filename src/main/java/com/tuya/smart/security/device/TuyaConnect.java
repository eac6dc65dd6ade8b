/*
 * Implements ITuyaActivator by turning an ActivatorBuilder into one IConfig that runs device
 * network setup in either EZ or AP mode. The constructor checks the builder, picks the mode and
 * builds the config once. start, stop and onDestroy then forward to that config, and start also
 * logs and sends a diagnostic ping. The link listeners it creates hold this object and read the
 * caller's listener through getListener, so progress and error reports reach the listener captured
 * at construction.
 */
package com.tuya.smart.security.device;

import a.does.not.Exists0;

import android.os.Build;
import android.text.TextUtils;

import com.ali.fixHelper;
import com.tuya.smart.android.common.log.PingUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.security.device.link.ApConfigUDP;

public class TuyaConnect implements ITuyaActivator {

    private static final String TAG = "TuyaConnectggg";
    private final ITuyaSmartActivatorListener mListener;
    private IConfig mConfig;
    private final ActivatorBuilder mBuilder;

    static {
        fixHelper.fixfunc(new int[]{8585, 8586, 8587, 8588, 8589, 8590});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public TuyaConnect(ActivatorBuilder builder) {
        this.mBuilder = builder;
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }

        if (builder.getContext() == null) {
            throw new NullPointerException("context cannot be null");
        }

        // TextUtils.isEmpty rejects both null and an empty string; the password and token are not
        // checked.
        if (TextUtils.isEmpty(builder.getSsid())) {
            throw new RuntimeException("ssid cannot be empty");
        }

        mListener = mBuilder.getListener();
        ActivatorModelEnum activatorModel = builder.getActivatorModel();
        if (activatorModel == null) {
            throw new RuntimeException("ActivatorModel cannot be null");
        }
        // Each mode gets its own builder and listener type; only TY_EZ and TY_AP have a case here.
        switch (activatorModel) {
            case TY_EZ:
                mConfig = buildEZ();
                break;
            case TY_AP:
                mConfig = buildAP();
                break;
        }
    }

    /**
     * The caller's listener, for the link listeners; null when the caller gave none.
     */
    ITuyaSmartActivatorListener getListener() {
        return mListener;
    }

    private IConfig buildEZ() {
        EZConfigBuilder ezConfigBuilder = new EZConfigBuilder(mBuilder.getContext())
                .setSsid(mBuilder.getSsid())
                .setPassword(mBuilder.getPassword())
                .setToken(mBuilder.getToken())
                .setConnectListener(new ConnectListener(this));
        return ezConfigBuilder.build();
    }

    private IConfig buildAP() {
        APConfigBuilder apConfigBuilder = new APConfigBuilder(mBuilder.getContext())
                .setTargetSSID(mBuilder.getSsid())
                .setTargetSSIDPasswd(mBuilder.getPassword())
                .setToken(mBuilder.getToken())
                .setApConnectListener(new ApConnectListener(this));
        // AP mode wraps the builder in ApConfigUDP instead of calling a build method, unlike the
        // EZ path.
        return new ApConfigUDP(apConfigBuilder);
    }

    private void pingLog() {
        // The ping outcome reaches only the log, via PingResultListener, and never the caller's
        // listener.
        PingUtil.ping(PingUtil.DEFAULT_HOST, PingUtil.DEFAULT_TIMEOUT, new PingResultListener(this));
    }

    @Override
    public void start() {
        L.d(TAG, "start " + mBuilder.getActivatorModel());
        pingLog();
        mConfig.start();
    }

    @Override
    public void stop() {
        // stop cancels the running config; releasing it is the separate onDestroy call.
        mConfig.cancel();
    }

    @Override
    public void onDestroy() {
        mConfig.onDestroy();
    }
}
