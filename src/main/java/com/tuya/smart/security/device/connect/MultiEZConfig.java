/*
 * Drives two gateway pairing paths at once and merges their results into one listener.
 * MultiEZSearchNew polls the server gateway list and reports found and online gateways through
 * MultiEZConfigSearchListener. EZSearchOld reports gateways through MultiEZConfigActiveGwListener,
 * which activates each one through DevModel. On success, bindGw starts a thread running
 * MultiEZConfigRunnable, which polls device info until the device has a type and then hands it to
 * DeviceBindLoop. DeviceBindLoop's results come back through the anonymous listener below. The
 * helper classes read the two volatile stop flags from other threads, and cancel sets both flags.
 */
package com.tuya.smart.security.device.connect;

import android.content.Context;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.security.device.link.DeviceBindLoop;
import com.tuya.smart.security.device.link.EZSearchOld;

/**
 * Config entrance.
 */
public class MultiEZConfig implements IConfig {
    private static final String TAG = "MultiEZConfig ggggg";

    private final MultiEZSearchNew mMultiEZSearchNew;
    private final EZSearchOld mEZSearchOld;

    private final Context mContext;
    private DeviceBindLoop mLoop;
    private final IConnectListener mConnectListener;
    private DevModel mDevModel;
    private volatile boolean mStop;
    private volatile boolean mStopOldConifgThread;
    private Thread mOldConfigThread;

    public MultiEZConfig(EZConfigBuilder builder) {
        mContext = builder.getContext();
        mConnectListener = builder.getConnectListener();
        mMultiEZSearchNew = new MultiEZSearchNew(mContext);
        mMultiEZSearchNew.setEZConfigBuilder(builder);
        mEZSearchOld = new EZSearchOld(mContext);
        // Forwards each DeviceBindLoop callback unchanged. mConnectListener is called with no null
        // check, so the builder must supply a listener.
        mLoop = new DeviceBindLoop(mContext, new IConnectListener() {
            @Override
            public void onConfigStart() {
                mConnectListener.onConfigStart();
            }

            @Override
            public void onConfigEnd() {
                mConnectListener.onConfigEnd();
            }

            @Override
            public void onWifiError(String errorCode) {
                mConnectListener.onWifiError(errorCode);
            }

            @Override
            public void onDeviceFind(String gwId) {
                mConnectListener.onDeviceFind(gwId);
            }

            @Override
            public void onDeviceBindSuccess(GwDevResp gwDevResp) {
                mConnectListener.onDeviceBindSuccess(gwDevResp);
            }

            @Override
            public void onActiveSuccess(final GwDevResp gwDevResp) {
                mConnectListener.onActiveSuccess(gwDevResp);
            }

            @Override
            public void onActiveError(String errorCode, String errorMsg) {
                mConnectListener.onActiveError(errorCode, errorMsg);
            }
        });

        // The search listeners are wired in the constructor, so they are in place before start can
        // produce any results.
        addActiveGWListener();

    }

    private void addActiveGWListener()   {
        mMultiEZSearchNew.setMultiEZSearchListener(new MultiEZConfigSearchListener(this));
        mEZSearchOld.registerActiveGWListener(new MultiEZConfigActiveGwListener(this));
    }

    @Override
    public void start() {
        mMultiEZSearchNew.startSearch();
        mEZSearchOld.startSearch();
    }

    @Override
    public void cancel() {
        // mStop is set first, so activeGW and bindDeviceThroughOld calls that arrive after cancel
        // return without acting.
        mStop = true;
        mMultiEZSearchNew.stopSearch();
        mEZSearchOld.stopSearch();
        // The flag ends the runnable's loop. The interrupt cuts its one-second sleep short, so the
        // loop checks the flag again at once.
        mStopOldConifgThread = true;
        if (mOldConfigThread != null && mOldConfigThread.isAlive()) {
            mOldConfigThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        mMultiEZSearchNew.onDestroy();
    }

    /**
     * Once a gateway has been activated, the new search's polling is stopped and the bind polling
     * runs on its own thread. Each call replaces mOldConfigThread, so cancel can interrupt only
     * the most recent thread; earlier threads stop through the flag alone.
     */
    private void bindDeviceThroughOld(final String gwId) {

        if(mStop) {
            return;
        }
        mMultiEZSearchNew.stopSearch();
        mOldConfigThread = new Thread(new MultiEZConfigRunnable(this, gwId));
        mOldConfigThread.start();
    }

    // 以下供同包的监听类使用

    IConnectListener getConnectListener() {
        return mConnectListener;
    }

    boolean isStop() {
        // Read by MultiEZConfigActiveGwListener before it starts an activation.
        return mStop;
    }

    boolean isStopOldConfigThread() {
        return mStopOldConifgThread;
    }

    DevModel getDevModel() {
        // Created on first use, when the first gateway found on the LAN is activated.
        if (mDevModel == null) {
            mDevModel = new DevModel(mContext);
        }
        return mDevModel;
    }

    DeviceBindLoop getLoop() {
        return mLoop;
    }

    /**
     * Called by MultiEZConfigActiveCallback after the server activation succeeds.
     */
    void bindGw(String gwId) {
        bindDeviceThroughOld(gwId);
    }

}
