// Stand-in for the maker's model interface: the cloud side of gateway activation (tokens, the
// gateways that joined with a token, binding, gateway and product information).
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public interface IECBindModel {
    void getDeviceInfo(String productKey, String gwId);

    void queryGwDevById(ArrayList<String> gwIds, String token);

    void getGwActiveToken();

    void bindGWByGwIds(ArrayList<String> gwIds, String token);

    void getGWListByToken(String token);

    @Deprecated
    void getDevListByToken(String token);

    void getGwDevByGwId(String gwId, Business.ResultListener<ArrayList<GwDevResp>> listener);

    void getGwList(Business.ResultListener<ArrayList<GwDevResp>> listener);

    void onDestroy();
}
