package com.tuya.smart.security.hardware.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.intranet.api.request.HRequest;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.security.device.request.HRequest2;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.Map;

/**
 * 控制模块
 */

public class ControlModel extends BaseModel implements IControlModel {

    private static final String TAG = "ControlModel gggg";
    private ITransferModel mGwTransferModel;

    static {
        // binds the native method bodies at class load
        fixHelper.fixfunc(new int[]{7919, 7920, 7921, 7922, 7923, 7924, 7925, 7926, 7927, 7928});
        // never true at runtime
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public ControlModel(ITransferModel gwTransferModel) {
        super(null);
        this.mGwTransferModel = gwTransferModel;
    }

    private native HRequest buildRequest(String gwId, FrameTypeEnum frameType, Object data);

    /**
     * HRequest and HRequest2 are separate types, so the argument's static type picks which control
     * runs.
     */
    private native boolean control(HRequest request);

    private native boolean control(HRequest2 request);

    @Override
    public native boolean control(String gwId, String devId, String ctl, Map<String, Object> dps, SandO sando);

    /**
     * Protocol-specific variants: control3_1 takes an extra key that control1_0 does not.
     */
    public native boolean control1_0(String gwId, String devId, String cid, Map<String, Object> dps);

    public native boolean control3_1(String gwId, String devId, String cid, String key, Map<String, Object> dps);

    @Override
    public native boolean queryDp(String gwId, String devId);

    @Override
    public native boolean configAp(String gwId, String ssid, String password);


    @Override
    public native boolean active(String gwId, String token, String[] wifiCompositeInfo);

    @Override
    public native void onDestroy();
}
