package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.ali.fixHelper;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.FindDeviceBean;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.model.ECBindModel;

import java.util.ArrayList;

/**
 * LoopActiveMode
 */
public class DeviceBindLoop extends BasePresenter {
    private static final String TAG = "DeviceBindLoop" + " ggg";
    private final IConnectListener mListener;
    private final IECBindModel mECBindModel;

    private FindDeviceBean mFindGWId;

    private String mToken;
    private boolean mCancel;
    private boolean mHasCall;

    // register the event id to go to next loop
    private static final int WHAT_MESSAGE_GO_NEXT_LOOP = 21;
    private static final long LOOP_INTERVAL = 1000L;

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{8302, 8303, 8304, 8305, 8306, 8307, 8308, 8309, 8310});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * This helper lets PullDevInfoListener call the private configSuccess.
     */
    static void reportConfigSuccess(DeviceBindLoop loop, GwDevResp devResp) {
        loop.configSuccess(devResp);
    }

    /**
     * mHandler comes from BasePresenter, so super(context) must set it before ECBindModel takes
     * it.
     */
    public DeviceBindLoop(Context context, IConnectListener connectListener) {
        super(context);
        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        mListener = connectListener;
    }

    public void stopLoop() {
        mCancel = true;
        mHandler.removeMessages(WHAT_MESSAGE_GO_NEXT_LOOP);
    }

    @Override
    public void onDestroy() {
        stopLoop();
        mECBindModel.onDestroy();
        super.onDestroy();
    }

    /**
     * This overload takes the activation token. The one-argument form below has no token
     * parameter.
     */
    public void startActive(FindDeviceBean findDeviceBean, String token) {
        mToken = token;
        startActive(findDeviceBean);
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (mCancel) {
            return true;
        }
        switch (msg.what) {
            case ECBindModel.WHAT_BIND_GW_BY_GWIDS_SUCCESS:
                // Bound (or refused) gateways are told apart by the gateway query that follows.
                goNextLoop();
                return true;
            case ECBindModel.WHAT_BIND_GW_BY_GWIDS_FAILURE:
            case ECBindModel.WHAT_CONFIG_GET_GW_INFO_FAILURE:
                BusinessResponse response = (BusinessResponse) msg.obj;
                mCancel = true;
                mListener.onActiveError(response.getErrorCode(), response.getErrorMsg());
                return true;
            case ECBindModel.WHAT_CONFIG_GET_GW_INFO_SUCCESS:
                checkActiveSuccess((ArrayList<GwDevResp>) msg.obj);
                return true;
            case WHAT_MESSAGE_GO_NEXT_LOOP:
                goNextLoop();
                return true;
            default:
                return super.handleMessage(msg);
        }
    }


    /**
     * Checks whether the devices were activated
     *
     * @param devResps
     */
    private void checkActiveSuccess(final ArrayList<GwDevResp> devResps) {
        if (mHasCall) {
            return;
        }
        for (GwDevResp devResp : devResps) {
            if (devResp.getIsOnline() && devResp.getDevType() > 0) {
                mHasCall = true;
                pullDevInfoFromServer(devResp);
                return;
            }
        }
        // None is activated yet: ask again a second later.
        mHandler.sendEmptyMessageDelayed(WHAT_MESSAGE_GO_NEXT_LOOP, LOOP_INTERVAL);
    }

    public void startActive(FindDeviceBean findDeviceBean) {
        mFindGWId = findDeviceBean;
        mCancel = false;
        mHasCall = false;
        mECBindModel.bindGWByGwIds(mFindGWId.getGwIds(), mToken);
    }

    /**
     * Called when the device configuration succeeded
     * @param devResp
     */
    private void configSuccess(final GwDevResp devResp) {
        if (mCancel) {
            return;
        }
        mListener.onDeviceBindSuccess(devResp);
        mListener.onActiveSuccess(devResp);
    }


    private void goNextLoop() {
        if (!mCancel) {
            mECBindModel.queryGwDevById(mFindGWId.getGwIds(), mToken);
        }
    }

    /**
     * 拉取设备信息
     * @param devResp
     */
    private void pullDevInfoFromServer(final GwDevResp devResp) {
        mECBindModel.getGwDevByGwId(devResp.getGwId(), new PullDevInfoListener(this, devResp, devResp.getGwId()));
    }

    /**
     * For a gateway already activated, found without a token (MultiEZConfig): reports it once its
     * information is pulled. May be called from any thread; the work runs on this loop's handler.
     */
    public void startLoopForUnactiveDevice(final GwDevResp devResp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCancel = false;
                pullDevInfoFromServer(devResp);
            }
        });
    }
}
