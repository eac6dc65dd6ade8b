// Stand-in for the maker's group requests: one method per group API of the cloud.
package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBusiness extends Business {
    public static final String API_GROUP_ADD = "tuya.m.group.add";
    public static final String API_GROUP_RENAME = "tuya.m.group.rename";
    public static final String API_GROUP_RELATION_UPDATE = "tuya.m.group.relation.update";
    public static final String API_GROUP_DISMISS = "tuya.m.group.dismiss";
    public static final String API_GROUP_DP_PUBLISH = "tuya.m.group.dp.publish";
    public static final String API_GROUP_DEVICE_LIST = "tuya.m.group.device.list";

    private static final java.lang.reflect.Type DEVICE_LIST = new TypeReference<ArrayList<GroupDeviceRespBean>>() {
    }.getType();

    public void createGroup(String gwId, String name, List<String> devIds, ResultListener<Long> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("gwId", gwId);
        params.put("name", name);
        params.put("devIds", devIds);
        asyncRequest(API_GROUP_ADD, params, Long.class, listener);
    }

    public void updateGroupName(long groupId, String name, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("name", name);
        asyncRequest(API_GROUP_RENAME, params, Boolean.class, listener);
    }

    public void updateGroupRelations(long groupId, List<String> devIds, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("devIds", devIds);
        asyncRequest(API_GROUP_RELATION_UPDATE, params, Boolean.class, listener);
    }

    public void dismissGroup(long groupId, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        asyncRequest(API_GROUP_DISMISS, params, Boolean.class, listener);
    }

    public void publishDps(long groupId, String dps, ResultListener<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("dps", dps);
        asyncRequest(API_GROUP_DP_PUBLISH, params, Boolean.class, listener);
    }

    /** The devices that can be in the group, checked when they are. */
    public void getGroupDevList(long groupId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        asyncRequest(API_GROUP_DEVICE_LIST, params, DEVICE_LIST, listener);
    }

    /** The devices of a product, checked when they are in a group. */
    public void getGroupDevList(String productId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        asyncRequest(API_GROUP_DEVICE_LIST, params, DEVICE_LIST, listener);
    }
}
