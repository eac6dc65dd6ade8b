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

    static {
        // Registers the native method bodies of this class
        fixHelper.fixfunc(new int[]{8302, 8303, 8304, 8305, 8306, 8307, 8308, 8309, 8310});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * This helper lets DeviceBindLoop$1 call the private configSuccess.
     */
    static void access$000(DeviceBindLoop x0, GwDevResp x1) {
        x0.configSuccess(x1);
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

    public native void stopLoop();

    @Override
    public native void onDestroy();

    /**
     * This overload takes the activation token. The one-argument form below has no token
     * parameter.
     */
    public native void startActive(FindDeviceBean findDeviceBeen, String token);


    @Override
    public native boolean handleMessage(Message msg);


    /**
     * Checks whether the devices were activated
     *
     * @param devResps
     */
    private native void checkActiveSuccess(final ArrayList<GwDevResp> devResps);

    public native void startActive(FindDeviceBean findDeviceBeen);

    /**
     * Called when the device configuration succeeded
     * @param devResp
     */
    private native void configSuccess(final GwDevResp devResp);


    private native void goNextLoop();

    /**
     * 拉取设备信息
     * @param devResp
     */
    private native void pullDevInfoFromServer(final GwDevResp devResp);

}
