/*
 * Builds control and query requests for a gateway and hands them to the ITransferModel given at
 * construction, returning what its send reports. Every call except control puts a field map into
 * an HRequest, whose data is that map as a JSON string and whose type comes from FrameTypeEnum.
 * control3_1 also encrypts and signs that JSON with a key. control builds a protocol 3.2 HRequest2
 * through IntranetUtils3_2 and answers false when none is produced.
 */
package com.tuya.smart.security.hardware.model;

import a.does.not.Exists0;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ali.fixHelper;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.intranet.api.request.HRequest;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.security.device.protocol.intranet3_2.IntranetUtils3_2;
import com.tuya.smart.security.device.request.HRequest2;
import com.tuya.smart.security.device.utils.PublishMapper;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制模块
 */

public class ControlModel extends BaseModel implements IControlModel {

    private static final String TAG = "ControlModel gggg";
    /**
     * Every request that gets built ends at this model's send, and its boolean comes back to the
     * caller unchanged.
     */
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

    private HRequest buildRequest(String gwId, FrameTypeEnum frameType, Object data) {
        HRequest hRequest = new HRequest();
        hRequest.setGwId(gwId);
        hRequest.setType(frameType.type);
        // fastjson serializes the map, so queryDp's data looks like {"gwId":"g1","devId":"d1"};
        // key order is not fixed, because the map is a HashMap.
        hRequest.setData(JSONObject.toJSONString(data));
        return hRequest;
    }

    private boolean control(HRequest request) {
        return mGwTransferModel.send(request);
    }

    private boolean control(HRequest2 request) {
        // IntranetUtils3_2 gives no request while nobody is signed in
        if (request == null) {
            return false;
        }
        return mGwTransferModel.send(request);
    }

    /**
     * devId is not passed on in this path; only gwId, the key, the version, dps and sando reach
     * IntranetUtils3_2.
     */
    @Override
    public boolean control(String gwId, String devId, String ctl, Map<String, Object> dps, SandO sando) {
        // protocol 3.2: ctl is the gateway's local key, sando its sequence numbers
        return control(IntranetUtils3_2.control(gwId, ctl, "3.2", dps, sando));
    }

    public boolean control1_0(String gwId, String devId, String cid, Map<String, Object> dps) {
        // This is the plain form: the control JSON is sent with no encryption or signature step.
        return control(buildRequest(gwId, FrameTypeEnum.CONTROL, controlData(gwId, devId, cid, dps)));
    }

    public boolean control3_1(String gwId, String devId, String cid, String key, Map<String, Object> dps) {
        HRequest hRequest = buildRequest(gwId, FrameTypeEnum.CONTROL, controlData(gwId, devId, cid, dps));
        // The request goes to encryption before signing, so the signature reads hRequest's data as
        // it stands after that call.
        PublishMapper.encryptRequestWithLocalKey2_0(hRequest, key);
        String sign = PublishMapper.generateIntranetSignature2_0("3.1", hRequest.getData(), key);
        // The data sent is the version, then the signature, then the data, with no separators:
        // "3.1", "abc" and "xyz" give "3.1abcxyz".
        hRequest.setData("3.1" + sign + hRequest.getData());
        return control(hRequest);
    }

    /**
     * Shared by control1_0 and control3_1. The uid is added only while a user is signed in, so
     * with nobody signed in the map has no uid key at all rather than a null one.
     */
    private static Map<String, Object> controlData(String gwId, String devId, String cid, Map<String, Object> dps) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("gwId", gwId);
        data.put("devId", devId);
        data.put("cid", cid);
        User user = TuyaUser.getUserInstance().getUser();
        if (user != null) {
            data.put("uid", user.getUid());
        }
        // t is Unix time in whole seconds, truncated by integer division: 1500000000999 ms becomes
        // 1500000000.
        data.put("t", System.currentTimeMillis() / 1000);
        data.put("dps", dps);
        return data;
    }

    @Override
    public boolean queryDp(String gwId, String devId) {
        // Only the two ids are sent, with no uid, time or dps, unlike the map from controlData.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("gwId", gwId);
        data.put("devId", devId);
        return control(buildRequest(gwId, FrameTypeEnum.DP_QUERY, data));
    }

    @Override
    public boolean configAp(String gwId, String ssid, String password) {
        // The map carries no gwId; gwId only sets the request's target through buildRequest.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("ssid", ssid);
        data.put("passwd", password);
        return control(buildRequest(gwId, FrameTypeEnum.AP_CONFIG, data));
    }


    @Override
    public boolean active(String gwId, String token, String[] wifiCompositeInfo) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("gwId", gwId);
        data.put("token", token);
        // fastjson writes the String array as a JSON array, so {"a","b"} becomes ["a","b"] inside
        // the data.
        data.put("wifi", wifiCompositeInfo);
        return control(buildRequest(gwId, FrameTypeEnum.ACTIVE, data));
    }

    @Override
    public void onDestroy() {
        // holds nothing to release: the transfer model belongs to the caller
    }
}
