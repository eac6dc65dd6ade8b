// Stand-in for the maker's gateway business: the activation requests, sent through the network
// layer to the cloud stand-in (see network.cloud.ActivatorApis).
package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.DeviceInfoBean;
import com.tuya.smart.android.device.bean.GwBindResultBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.cloud.ActivatorApis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwBusiness extends Business {

    public void getGWConfigToken(ResultListener<ActiveTokenBean> listener) {
        asyncRequest(ActivatorApis.API_TOKEN_CREATE, new HashMap<String, Object>(), ActiveTokenBean.class, listener);
    }

    public void getDevsByToken(String token, ResultListener<ArrayList<GwDevResp>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        asyncRequest(ActivatorApis.API_LIST_BY_TOKEN, params, new TypeReference<ArrayList<GwDevResp>>() {
        }.getType(), listener);
    }

    public void getDevsByToken2(String token, ResultListener<ConfigDevResp> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        asyncRequest(ActivatorApis.API_CONFIG_LIST_BY_TOKEN, params, ConfigDevResp.class, listener);
    }

    public void viewGWInformation(ArrayList<String> gwIds, String token, ResultListener<ArrayList<GwDevResp>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new ArrayList<>(gwIds));
        params.put("token", token);
        asyncRequest(ActivatorApis.API_VIEW_GW, params, new TypeReference<ArrayList<GwDevResp>>() {
        }.getType(), listener);
    }

    public void bindGWByGwIds(ArrayList<String> gwIds, String token, ResultListener<ArrayList<GwBindResultBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new ArrayList<>(gwIds));
        params.put("token", token);
        asyncRequest(ActivatorApis.API_BIND_GW, params, new TypeReference<ArrayList<GwBindResultBean>>() {
        }.getType(), listener);
    }

    public void getGwDevByGwId(String gwId, ResultListener<ArrayList<GwDevResp>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("gwId", gwId);
        asyncRequest(ActivatorApis.API_GET_GW, params, new TypeReference<ArrayList<GwDevResp>>() {
        }.getType(), listener);
    }

    public void getGwList(ResultListener<ArrayList<GwDevResp>> listener) {
        asyncRequest(ActivatorApis.API_LIST_GW, new HashMap<String, Object>(), new TypeReference<ArrayList<GwDevResp>>() {
        }.getType(), listener);
    }

    public void getDeviceInfo(List<String> productKeys, ResultListener<Map<String, DeviceInfoBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", new ArrayList<>(productKeys));
        asyncRequest(ActivatorApis.API_PRODUCT_INFO, params, new TypeReference<Map<String, DeviceInfoBean>>() {
        }.getType(), listener);
    }
}
