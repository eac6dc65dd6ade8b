// Part of the cloud stand-in (see Cloud): gateway activation. It issues activation tokens to the
// signed-in user, keeps the gateways that joined with a token (the LAN-service stand-in calls
// joinGateway), binds them, lists them and answers product information.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.DeviceInfoBean;
import com.tuya.smart.android.device.bean.GwBindResultBean;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ActivatorApis {
    public static final String API_TOKEN_CREATE = "tuya.m.gw.token.create";
    public static final String API_LIST_BY_TOKEN = "tuya.m.gw.list.by.token";
    public static final String API_CONFIG_LIST_BY_TOKEN = "tuya.m.gw.config.list.by.token";
    public static final String API_VIEW_GW = "tuya.m.gw.view";
    public static final String API_BIND_GW = "tuya.m.gw.bind";
    public static final String API_GET_GW = "tuya.m.gw.get";
    public static final String API_LIST_GW = "tuya.m.gw.list";
    public static final String API_PRODUCT_INFO = "tuya.m.product.info";

    private static final class Gw {
        String gwId;
        String productKey;
        int devType;
        String token;
        String ownerUid;
        String localKey;
    }

    /** token -> the uid it was issued to. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    /** gwId -> the gateway as the cloud keeps it. */
    private static final Map<String, Gw> GATEWAYS = new LinkedHashMap<>();
    /** token -> gateways refused under it. */
    private static final Map<String, List<ConfigErrorRespBean>> ERRORS = new HashMap<>();
    /** productKey -> product information, learnt from the gateways that joined. */
    private static final Map<String, DeviceInfoBean> PRODUCTS = new HashMap<>();

    /** How many product information requests the cloud has answered. */
    public static int productInfoRequests;

    private ActivatorApis() {
    }

    /**
     * A gateway that heard a token joins the cloud under it; it is activated for the token's user.
     * False when the token is unknown or the gateway belongs to another user.
     */
    public static boolean joinGateway(String token, String gwId, String productKey, int devType) {
        synchronized (Cloud.class) {
            String uid = TOKENS.get(token);
            if (uid == null) {
                return false;
            }
            Gw gw = GATEWAYS.get(gwId);
            if (gw != null && gw.ownerUid != null && !gw.ownerUid.equals(uid)) {
                ConfigErrorRespBean error = new ConfigErrorRespBean();
                error.setGwId(gwId);
                error.setErrorCode("GW_BOUND_BY_OTHER");
                error.setErrorMsg("the gateway belongs to another user");
                List<ConfigErrorRespBean> errors = ERRORS.get(token);
                if (errors == null) {
                    errors = new ArrayList<>();
                    ERRORS.put(token, errors);
                }
                errors.add(error);
                return false;
            }
            if (gw == null) {
                gw = new Gw();
                gw.gwId = gwId;
                gw.localKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                GATEWAYS.put(gwId, gw);
            }
            gw.productKey = productKey;
            gw.devType = devType;
            gw.token = token;
            gw.ownerUid = uid;
            DeviceApis.addDevice(gwId, productKey);
            if (!PRODUCTS.containsKey(productKey)) {
                DeviceInfoBean info = new DeviceInfoBean();
                info.setId(productKey);
                info.setName(productKey);
                info.setDevType(devType);
                PRODUCTS.put(productKey, info);
            }
            return true;
        }
    }

    /** The product of the signed-in user's device devId, or null when the user has none such. */
    static String productOf(String devId) throws Cloud.CloudError {
        Gw gw = GATEWAYS.get(devId);
        return gw != null && uid().equals(gw.ownerUid) ? gw.productKey : null;
    }

    /** The signed-in user's devices of productKey. */
    static List<String> devIdsOfProduct(String productKey) throws Cloud.CloudError {
        List<String> devIds = new ArrayList<>();
        for (Gw gw : GATEWAYS.values()) {
            if (productKey.equals(gw.productKey) && uid().equals(gw.ownerUid)) {
                devIds.add(gw.gwId);
            }
        }
        return devIds;
    }

    static void install() {
        Cloud.register(API_TOKEN_CREATE, params -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, uid());
            return new ActiveTokenBean(token);
        });
        Cloud.register(API_LIST_BY_TOKEN, params -> joinedWith(token(params)));
        Cloud.register(API_CONFIG_LIST_BY_TOKEN, params -> {
            String token = token(params);
            ConfigDevResp resp = new ConfigDevResp();
            resp.setSuccessDevices(joinedWith(token));
            List<ConfigErrorRespBean> errors = ERRORS.get(token);
            if (errors != null) {
                resp.setErrorDevices(new ArrayList<>(errors));
            }
            return resp;
        });
        Cloud.register(API_VIEW_GW, params -> {
            String token = token(params);
            ArrayList<GwDevResp> list = new ArrayList<>();
            for (String gwId : ids(params)) {
                Gw gw = GATEWAYS.get(gwId);
                if (gw != null && token.equals(gw.token)) {
                    list.add(toResp(gw));
                }
            }
            return list;
        });
        Cloud.register(API_BIND_GW, params -> {
            String token = token(params);
            String uid = uid();
            ArrayList<GwBindResultBean> results = new ArrayList<>();
            for (String gwId : ids(params)) {
                Gw gw = GATEWAYS.get(gwId);
                GwBindResultBean result = new GwBindResultBean();
                result.setGwId(gwId);
                result.setSuccess(gw != null && token.equals(gw.token) && uid.equals(gw.ownerUid));
                results.add(result);
            }
            return results;
        });
        Cloud.register(API_GET_GW, params -> {
            ArrayList<GwDevResp> list = new ArrayList<>();
            Gw gw = GATEWAYS.get((String) params.get("gwId"));
            if (gw != null && uid().equals(gw.ownerUid)) {
                list.add(toResp(gw));
            }
            return list;
        });
        Cloud.register(API_LIST_GW, params -> {
            String uid = uid();
            ArrayList<GwDevResp> list = new ArrayList<>();
            for (Gw gw : GATEWAYS.values()) {
                if (uid.equals(gw.ownerUid)) {
                    list.add(toResp(gw));
                }
            }
            return list;
        });
        Cloud.register(API_PRODUCT_INFO, params -> {
            productInfoRequests++;
            Map<String, DeviceInfoBean> infos = new HashMap<>();
            for (String productKey : ids(params)) {
                DeviceInfoBean info = PRODUCTS.get(productKey);
                if (info != null) {
                    infos.put(productKey, info);
                }
            }
            return infos;
        });
    }

    private static String uid() throws Cloud.CloudError {
        User user = TuyaSmartUserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            throw new Cloud.CloudError("USER_SESSION_INVALID", "not signed in");
        }
        return user.getUid();
    }

    /** The token parameter, which must be one this user was issued. */
    private static String token(Map<String, Object> params) throws Cloud.CloudError {
        String token = (String) params.get("token");
        if (TextUtils.isEmpty(token) || !uid().equals(TOKENS.get(token))) {
            throw new Cloud.CloudError("TOKEN_INVALID", "unknown activation token");
        }
        return token;
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Map<String, Object> params) throws Cloud.CloudError {
        Object ids = params.get("ids");
        if (!(ids instanceof List)) {
            throw new Cloud.CloudError("PARAM_ERROR", "ids is required");
        }
        return (List<String>) ids;
    }

    private static ArrayList<GwDevResp> joinedWith(String token) {
        ArrayList<GwDevResp> list = new ArrayList<>();
        for (Gw gw : GATEWAYS.values()) {
            if (token.equals(gw.token)) {
                list.add(toResp(gw));
            }
        }
        return list;
    }

    private static GwDevResp toResp(Gw gw) {
        GwDevResp resp = new GwDevResp();
        resp.setGwId(gw.gwId);
        resp.setName(gw.productKey);
        resp.setProductId(gw.productKey);
        resp.setLocalKey(gw.localKey);
        resp.setDevType(gw.devType);
        resp.setIsOnline(true);
        return resp;
    }
}
