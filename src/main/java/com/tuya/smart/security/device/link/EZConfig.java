package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.device.bean.FindDeviceBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.model.ECBindModel;

import java.util.ArrayList;

/***
 * Network configuration in EZ mode
 */
public class EZConfig extends BasePresenter implements IConfig {
    private static final String TAG = "EZConfig";
    private final Context mContext;
    private final EZSearchNew mEZSearchNew;
    private final EZSearchOld mEZSearchOld;
    private final ECBindModel mECBindModel;
    private DeviceBindLoop mLoop;
    private final IConnectListener mConnectListener;
    private boolean mFindFinish;
    private DevModel mDevModel;

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{7935, 7936, 7937, 7938, 7939, 7940, 7941});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * These helpers let both search listeners and their callback reach private state. setDevModel
     * sets mDevModel and also returns the value it was given.
     */
    static boolean isFindFinish(EZConfig config) {
        return config.mFindFinish;
    }

    static IConnectListener getConnectListener(EZConfig config) {
        return config.mConnectListener;
    }

    static DevModel getDevModel(EZConfig config) {
        return config.mDevModel;
    }

    static DevModel setDevModel(EZConfig config, DevModel devModel) {
        config.mDevModel = devModel;
        return devModel;
    }

    static Context getContext(EZConfig config) {
        return config.mContext;
    }

    static void bindThroughOld(EZConfig config, String gwId) {
        config.bindDeviceThroughOld(gwId);
    }

    /**
     * The implicit super() on BasePresenter runs first, so mHandler already exists when
     * ECBindModel takes it.
     */
    public EZConfig(EZConfigBuilder ezConfigBuilder) {
        this.mContext = ezConfigBuilder.getContext();
        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        this.mConnectListener = ezConfigBuilder.getConnectListener();
        // The new search needs the builder before it can start. The old search is built from the
        // context alone.
        mEZSearchNew = new EZSearchNew(mContext, mConnectListener);
        mEZSearchNew.setEZConfigBuilder(ezConfigBuilder);
        mEZSearchOld = new EZSearchOld(mContext);
        // The bind loop gets the same connect listener, so results from polling and from search
        // reach the caller through one listener.
        mLoop = new DeviceBindLoop(mContext, this.mConnectListener);
        // This call comes last, after both searches and the loop exist, so the listeners it
        // installs can use any of them.
        addActiveGWListener();
    }

    @Override
    public void start() {
        mFindFinish = false;
        mConnectListener.onConfigStart();
        mEZSearchNew.startSearch();
        mEZSearchOld.startSearch();
    }

    @Override
    public void cancel() {
        mFindFinish = true;
        mEZSearchNew.stopSearch();
        mEZSearchOld.stopSearch();
        mLoop.stopLoop();
        mConnectListener.onConfigEnd();
    }

    @Override
    public void onDestroy() {
        mEZSearchNew.onDestroy();
        mEZSearchOld.onDestroy();
        mLoop.onDestroy();
        mECBindModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This presenter's bind model sends nothing that it handles; the searches and the loop
        // handle their own answers.
        return super.handleMessage(msg);
    }

    private void addActiveGWListener() {
        mEZSearchNew.registerActiveGWListener(new NewSearchActiveGWListener(this));
        mEZSearchOld.registerActiveGWListener(new EZConfig$2(this));
    }

    public void bindDeviceInNewMode(ArrayList<String> gwIds) {
        if (mFindFinish) {
            return;
        }
        // The first gateways found end both searches; the loop binds them with the token.
        mFindFinish = true;
        mEZSearchNew.stopSearch();
        mEZSearchOld.stopSearch();
        for (String gwId : gwIds) {
            mConnectListener.onDeviceFind(gwId);
        }
        mLoop.startActive(new FindDeviceBean(gwIds), mEZSearchNew.getToken());
    }

    private void bindDeviceThroughOld(String gwId) {
        // Activated over the LAN, the gateway has joined the cloud with the token, so it is bound as
        // a new one is.
        ArrayList<String> gwIds = new ArrayList<>();
        gwIds.add(gwId);
        bindDeviceInNewMode(gwIds);
    }
}
