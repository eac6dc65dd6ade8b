// Stand-in for the maker's device model: a gateway's information straight from the cloud stand-in
// (for worker threads) and activation of a gateway found on the LAN through the LAN service.
package com.tuya.smart.android.device.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.cloud.ActivatorApis;
import com.tuya.smart.android.network.cloud.Cloud;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevModel {
    private final Context mContext;

    public DevModel(Context context) {
        mContext = context;
    }

    /** Blocks for the cloud's answer; the gateway, or null when the cloud has none for this user. */
    public GwDevResp pullDevInfoFromServerSynchronized(String gwId) {
        Map<String, Object> params = new HashMap<>();
        params.put("gwId", gwId);
        BusinessResponse response = Cloud.call(ActivatorApis.API_GET_GW, params);
        if (!response.isSuccess() || response.getResult() == null) {
            return null;
        }
        List<GwDevResp> list = JSON.parseArray(response.getResult(), GwDevResp.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Activates a gateway found on the LAN; the callback hears whether it joined the cloud. */
    public void activeGw(String gwId, IControlCallback callback) {
        if (TuyaSmartHardwareManager.getInstance().activeGw(gwId)) {
            callback.onSuccess();
        } else {
            callback.onError("ACTIVE_FAILURE", "gateway " + gwId + " was not activated");
        }
    }
}
