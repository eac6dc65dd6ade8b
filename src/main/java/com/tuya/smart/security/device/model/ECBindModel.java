/*
 * Wraps GwBusiness server calls used for EZ binding. Each answer becomes a WHAT_* result through
 * BaseModel's resultSuccess or resultError, so callers read outcomes from the handler passed to
 * the constructor. getDeviceInfo first looks in a product-key cache kept as a JSON array in
 * preferences, asks the server only on a miss, and appends the answer to the cache. getGwDevByGwId
 * and getGwList send no messages; they hand the caller's listener straight to GwBusiness.
 */
package com.tuya.smart.security.device.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.DeviceInfoBean;
import com.tuya.smart.android.device.bean.GWDevInfoWrapper;
import com.tuya.smart.android.device.bean.GwBindResultBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * EZ绑定设备的Model
 */
public class ECBindModel extends BaseModel implements IECBindModel {

    /**
     * Every request in this model goes through this one instance, which onDestroy ends.
     */
    private GwBusiness mGwBusiness = new GwBusiness();

    public static final int WHAT_CONFIG_GW_FAILURE = 0;
    public static final int WHAT_CONFIG_GW_SUCCESS = 1;
    public static final int WHAT_CONFIG_GET_GW_INFO_FAILURE = 2;
    public static final int WHAT_CONFIG_GET_GW_INFO_SUCCESS = 3;
    public static final int WHAT_GET_GW_TOKEN_SUCCESS = 4;
    public static final int WHAT_GET_GW_TOKEN_FAILURE = 5;
    public static final int WHAT_BIND_GW_BY_GWIDS_FAILURE = 6;
    public static final int WHAT_BIND_GW_BY_GWIDS_SUCCESS = 7;
    public static final int WHAT_GET_GW_LIST_BY_TOKEN_FAILURE = 8;
    public static final int WHAT_GET_GW_LIST_BY_TOKEN_SUCCESS = 9;
    /**
     * No method in this class sends this code.
     */
    public static final int WHAT_GET_GW_LIST_BY_TOKEN_ERROR_LIST = 18;


    /**
     * Private, so only getDevListByToken sends them, and a handler outside this class must match
     * the values 16 and 17 itself.
     */
    private static final int WHAT_GET_DEV_LIST_BY_TOKEN_FAILURE = 16;
    private static final int WHAT_GET_DEV_LIST_BY_TOKEN_SUCCESS = 17;

    /**
     * Preferences key whose value is one JSON array of DeviceInfoBean holding every cached product
     * key.
     */
    public static final String PRODUCTKEY_DEVICE_INFO_CACHE = "productkey_device_info_cache";

    public ECBindModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        mGwBusiness.onDestroy();
    }



    @Override
    public void getDeviceInfo(final String productKey, final String gwId) {
        ArrayList<String> productKeys = new ArrayList<>();
        productKeys.add(productKey);

        // The cache is read again on every call, so entries written by earlier calls are seen.
        String cacheString = PreferencesUtil.getString(PRODUCTKEY_DEVICE_INFO_CACHE);

        final ArrayList<DeviceInfoBean> deviceInfoBeans ;

        if (!TextUtils.isEmpty(cacheString)) {
            deviceInfoBeans = (ArrayList<DeviceInfoBean>) JSONObject.parseArray(cacheString, DeviceInfoBean.class);
        } else {
            deviceInfoBeans = new ArrayList<>();
        }

        // A linear search that returns the first bean whose id equals productKey. Example: with
        // cache [{id:"a"},{id:"b"}] and key "b", the second bean is returned and no request is
        // made.
        DeviceInfoBean deviceInfoBean = getDeviceInfoBean(productKey, deviceInfoBeans);

        if (deviceInfoBean != null) {
            GWDevInfoWrapper wrapper = new GWDevInfoWrapper();
            wrapper.setGwId(gwId);
            wrapper.setDeviceInfoBean(deviceInfoBean);
            resultSuccess(ECBindModel.WHAT_CONFIG_GET_GW_INFO_SUCCESS, wrapper);
        } else {
            // On a miss, the server is asked for a one-element list holding just this key.
            mGwBusiness.getDeviceInfo(productKeys, new Business.ResultListener<Map<String, DeviceInfoBean>>() {

                @Override
                public void onFailure(BusinessResponse businessResponse, Map<String, DeviceInfoBean> stringDeviceInfoBeanMap, String apiName) {
                    resultError(ECBindModel.WHAT_CONFIG_GET_GW_INFO_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Map<String, DeviceInfoBean> stringDeviceInfoBeanMap, String apiName) {
                    DeviceInfoBean deviceInfoBean = stringDeviceInfoBeanMap.get(productKey);
                    // If the answer lacks the key, the cache stays unchanged and success is still
                    // sent with a null DeviceInfoBean.
                    if (deviceInfoBean != null) {
                        deviceInfoBeans.add(deviceInfoBean);
                        try {
                            // 存入 cache
                            String jsonString = JSONObject.toJSONString(deviceInfoBeans);
                            PreferencesUtil.set(PRODUCTKEY_DEVICE_INFO_CACHE, jsonString);
                        } catch (Exception e) {

                        }
                    }

                    GWDevInfoWrapper wrapper = new GWDevInfoWrapper();
                    wrapper.setGwId(gwId);
                    wrapper.setDeviceInfoBean(deviceInfoBean);
                    resultSuccess(ECBindModel.WHAT_CONFIG_GET_GW_INFO_SUCCESS, wrapper);
                }
            });
        }
    }

    private DeviceInfoBean getDeviceInfoBean(String productKey, ArrayList<DeviceInfoBean> deviceInfoBeans) {
        for (DeviceInfoBean deviceInfoBean : deviceInfoBeans) {
            if (productKey.equals(deviceInfoBean.getId())) {
                return deviceInfoBean;
            }
        }
        return null;
    }

    @Override
    public void queryGwDevById(ArrayList<String> mGwIds, String token) {
        L.d("ggg",  "queryGwDevById");
        mGwBusiness.viewGWInformation(mGwIds, token, new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> gwDevResps, String apiName) {
                resultError(ECBindModel.WHAT_CONFIG_GET_GW_INFO_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> gwDevResps, String apiName) {
                // A null or empty list counts as failure and carries the response's own code and
                // message.
                if (gwDevResps == null || gwDevResps.size() ==0){
                    resultError(ECBindModel.WHAT_CONFIG_GET_GW_INFO_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    resultSuccess(ECBindModel.WHAT_CONFIG_GET_GW_INFO_SUCCESS, gwDevResps);
                }
            }
        });

    }

    @Override
    public void getGwActiveToken() {
        mGwBusiness.getGWConfigToken(new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ActiveTokenBean bean, String apiName) {
                resultError(ECBindModel.WHAT_GET_GW_TOKEN_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ActiveTokenBean bean, String apiName) {
                resultSuccess(ECBindModel.WHAT_GET_GW_TOKEN_SUCCESS, bean);
            }
        });
    }

    @Override
    public void bindGWByGwIds(ArrayList<String> gwIds, String token) {
        mGwBusiness.bindGWByGwIds(gwIds, token, new Business.ResultListener<ArrayList<GwBindResultBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwBindResultBean> gwBindResultBeen, String apiName) {
                resultError(ECBindModel.WHAT_BIND_GW_BY_GWIDS_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwBindResultBean> gwBindResultBeen, String apiName) {
                resultSuccess(ECBindModel.WHAT_BIND_GW_BY_GWIDS_SUCCESS, gwBindResultBeen);
            }
        });
    }

    @Override
    public void getGWListByToken(String token) {
        // The whole ConfigDevResp is delivered under codes 8 and 9.
        mGwBusiness.getDevsByToken2(token, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigDevResp gwDevResps, String apiName) {
                resultError(ECBindModel.WHAT_GET_GW_LIST_BY_TOKEN_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigDevResp gwDevResps, String apiName) {
                resultSuccess(ECBindModel.WHAT_GET_GW_LIST_BY_TOKEN_SUCCESS, gwDevResps);
            }
        });
    }

    @Deprecated
    @Override
    public void getDevListByToken(String token) {
        // EZSearchNew.startLoop calls this; its results use the private codes 16 and 17.
        mGwBusiness.getDevsByToken(token, new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> gwDevResps, String apiName) {
                resultError(ECBindModel.WHAT_GET_DEV_LIST_BY_TOKEN_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> gwDevResps, String apiName) {
                resultSuccess(ECBindModel.WHAT_GET_DEV_LIST_BY_TOKEN_SUCCESS, gwDevResps);
            }
        });
    }

    @Override
    public void getGwDevByGwId(String gwId, Business.ResultListener<ArrayList<GwDevResp>> listener) {
        // The caller's listener gets the answer directly, with no handler message.
        mGwBusiness.getGwDevByGwId(gwId, listener);
    }

    /**
     * The signed-in user's gateways; like getGwDevByGwId, the caller's listener hears the answer.
     */
    @Override
    public void getGwList(Business.ResultListener<ArrayList<GwDevResp>> listener) {
        mGwBusiness.getGwList(listener);
    }
}
