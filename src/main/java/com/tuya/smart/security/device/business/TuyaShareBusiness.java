/*
 * For each share call, builds a fresh parameter map and passes it, with an API name and a result
 * type, to asyncRequest from Business. Calls tied to a share start from shareParams, which puts
 * shareId, and then add their own keys. List replies use a TypeReference so that the element type
 * survives erasure, while single values pass a Class. Each call makes its own map and no fields
 * are kept, so one instance can serve calls one after another.
 */
package com.tuya.smart.security.device.business;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share requests of TuyaShareModel: each method sends one request to the cloud and answers
 * the listener it is given with the reply parsed to the request's result type.
 */
public class TuyaShareBusiness extends Business {

    /**
     * Each method below sends exactly one of these names as its request's API.
     */
    public static final String API_ADD_SHARE = "share.add";
    public static final String API_ADD_SHARE_USER_FOR_DEVS = "share.add.devs";
    public static final String API_ADD_SHARE_USER_FOR_GROUP = "share.add.group";
    public static final String API_QUERY_USER_SHARE_LIST = "share.list";
    public static final String API_QUERY_RECEIVED_SHARE_LIST = "share.received.list";
    public static final String API_QUERY_DEV_SHARE_USER_LIST = "share.dev.users";
    public static final String API_QUERY_GROUP_SHARE_USER_LIST = "share.group.users";
    public static final String API_GET_USER_SHARE_INFO = "share.info";
    public static final String API_GET_RECEIVED_SHARE_INFO = "share.received.info";
    public static final String API_ADD_DEV_SHARE = "share.dev.add";
    public static final String API_REMOVE_DEV_SHARE = "share.dev.remove";
    public static final String API_ADD_GROUP_SHARE = "share.group.add";
    public static final String API_REMOVE_GROUP_SHARE = "share.group.remove";
    public static final String API_RENAME_SHARE = "share.rename";
    public static final String API_RENAME_RECEIVED_SHARE = "share.received.rename";
    public static final String API_REMOVE_SHARE = "share.remove";
    public static final String API_REMOVE_RECEIVED_SHARE = "share.received.remove";
    public static final String API_SET_SHARE_FUTURE = "share.future";

    /**
     * The only call whose reply is parsed as a Long; Boolean is the type for the other
     * single-value calls.
     */
    public void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds, boolean isCheckName,
                         ResultListener<Long> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("account", account);
        // The lists go into the map as they are, so a null devIds or groupIds becomes a null value
        // rather than an empty list.
        params.put("devIds", devIds);
        params.put("groupIds", groupIds);
        params.put("isCheckName", isCheckName);
        asyncRequest(API_ADD_SHARE, params, Long.class, listener);
    }

    /**
     * The value goes under the key account, the same key that addShare uses.
     */
    public void addShareUserForDevs(String countryCode, String account, List<String> devIds, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("account", account);
        params.put("devIds", devIds);
        asyncRequest(API_ADD_SHARE_USER_FOR_DEVS, params, Boolean.class, listener);
    }

    /**
     * groupId is boxed to Long when it is put into the map.
     */
    public void addShareUserForGroup(String countryCode, String account, long groupId, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("account", account);
        params.put("groupId", groupId);
        asyncRequest(API_ADD_SHARE_USER_FOR_GROUP, params, Boolean.class, listener);
    }

    /**
     * Sends an empty map; the anonymous TypeReference keeps ArrayList<PersonBean> at run time, and
     * a plain ArrayList.class would leave the items unparsed as PersonBean.
     */
    public void queryUserShareList(ResultListener<ArrayList<PersonBean>> listener) {
        asyncRequest(API_QUERY_USER_SHARE_LIST, new HashMap<String, Object>(),
                new TypeReference<ArrayList<PersonBean>>() {
                }.getType(), listener);
    }

    /**
     * Same shape as queryUserShareList; only the API name differs.
     */
    public void queryShareReceivedUserList(ResultListener<ArrayList<PersonBean>> listener) {
        asyncRequest(API_QUERY_RECEIVED_SHARE_LIST, new HashMap<String, Object>(),
                new TypeReference<ArrayList<PersonBean>>() {
                }.getType(), listener);
    }

    /**
     * devId is put as given, so a null id still goes into the map as a key with a null value.
     */
    public void queryDevShareUserList(String devId, ResultListener<ArrayList<DevShareUserBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        asyncRequest(API_QUERY_DEV_SHARE_USER_LIST, params, new TypeReference<ArrayList<DevShareUserBean>>() {
        }.getType(), listener);
    }

    /**
     * The map carries only groupId, boxed to Long, and the reply is parsed into the same entry
     * type as for devices.
     */
    public void queryGroupShareUserList(long groupId, ResultListener<ArrayList<DevShareUserBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        asyncRequest(API_QUERY_GROUP_SHARE_USER_LIST, params, new TypeReference<ArrayList<DevShareUserBean>>() {
        }.getType(), listener);
    }

    /**
     * shareParams alone is the whole request, since the share id is its only key.
     */
    public void getUserShareInfo(long shareId, ResultListener<UserShareInfoBean> listener) {
        asyncRequest(API_GET_USER_SHARE_INFO, shareParams(shareId), UserShareInfoBean.class, listener);
    }

    /**
     * Parsed straight into UserReceivedShareInfoBean, so the reply's keys must match that bean's
     * fields.
     */
    public void getReceivedShareInfo(long shareId, ResultListener<UserReceivedShareInfoBean> listener) {
        asyncRequest(API_GET_RECEIVED_SHARE_INFO, shareParams(shareId), UserReceivedShareInfoBean.class, listener);
    }

    /**
     * Starts from shareParams so shareId is present, then adds devId; removeDevShare below builds
     * the same map and differs only in its API name.
     */
    public void addDevShare(String devId, long shareId, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("devId", devId);
        asyncRequest(API_ADD_DEV_SHARE, params, Boolean.class, listener);
    }

    public void removeDevShare(String devId, long shareId, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("devId", devId);
        asyncRequest(API_REMOVE_DEV_SHARE, params, Boolean.class, listener);
    }

    /**
     * Same pattern as addDevShare, with groupId, boxed to Long, in place of devId.
     */
    public void addGroupShare(long groupId, long shareId, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("groupId", groupId);
        asyncRequest(API_ADD_GROUP_SHARE, params, Boolean.class, listener);
    }

    public void removeGroupShare(long groupId, long shareId, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("groupId", groupId);
        asyncRequest(API_REMOVE_GROUP_SHARE, params, Boolean.class, listener);
    }

    /**
     * name goes under the key name; renameReceivedShareUsername sends the same keys under another
     * API name.
     */
    public void renameShareUsername(long shareId, String name, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("name", name);
        asyncRequest(API_RENAME_SHARE, params, Boolean.class, listener);
    }

    public void renameReceivedShareUsername(long shareId, String name, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("name", name);
        asyncRequest(API_RENAME_RECEIVED_SHARE, params, Boolean.class, listener);
    }

    /**
     * The request carries only shareId; removeReceivedUserShare below sends the same map under
     * another API name.
     */
    public void removeUserShare(long shareId, ResultListener<Boolean> listener) {
        asyncRequest(API_REMOVE_SHARE, shareParams(shareId), Boolean.class, listener);
    }

    public void removeReceivedUserShare(long shareId, ResultListener<Boolean> listener) {
        asyncRequest(API_REMOVE_RECEIVED_SHARE, shareParams(shareId), Boolean.class, listener);
    }

    /**
     * open is sent under the key autoSharing, e.g. shareId 42 with open true gives {shareId=42,
     * autoSharing=true}.
     */
    public void setShareFuture(long shareId, boolean open, ResultListener<Boolean> listener) {
        Map<String, Object> params = shareParams(shareId);
        params.put("autoSharing", open);
        asyncRequest(API_SET_SHARE_FUTURE, params, Boolean.class, listener);
    }

    /**
     * Returns a new mutable HashMap on each call so that callers can add their own keys; shareId
     * is boxed to Long.
     */
    private static Map<String, Object> shareParams(long shareId) {
        Map<String, Object> params = new HashMap<>();
        params.put("shareId", shareId);
        return params;
    }
}
