// Part of the cloud stand-in (see Cloud): the group APIs and the groups they keep (gateway, name,
// member devices, product). Group changes and the data points published to a group reach the phone
// as events on the SDK event bus, posted on the main looper after the reply, like a push. The
// devices are the signed-in user's gateways that ActivatorApis keeps.
package com.tuya.smart.android.network.cloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.event.GroupDevicesUpdateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GroupApis {

    static final class Group {
        String gwId;
        String name;
        String productId;
        List<String> devIds;
    }

    /** groupId -> group. */
    static final Map<Long, Group> GROUPS = new HashMap<>();
    /**
     * Group ids come from this counter and the groups exist only in process memory, so ids start
     * again at 1 and every group is gone after a restart, unlike the cloud, which keeps an
     * account's groups across sessions.
     */
    private static long sNextId = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GroupApis() {
    }

    static void install() {
        Cloud.register(GroupBusiness.API_GROUP_ADD, params -> {
            String name = (String) params.get("name");
            if (TextUtils.isEmpty(name)) {
                throw new Cloud.CloudError("PARAM_ERROR", "name is required");
            }
            Group group = new Group();
            group.gwId = (String) params.get("gwId");
            group.name = name;
            group.devIds = members(params);
            group.productId = productOf(group.devIds);
            long groupId = sNextId++;
            GROUPS.put(groupId, group);
            return groupId;
        });
        Cloud.register(GroupBusiness.API_GROUP_RENAME, params -> {
            String name = (String) params.get("name");
            if (TextUtils.isEmpty(name)) {
                throw new Cloud.CloudError("PARAM_ERROR", "name is required");
            }
            long groupId = (Long) params.get("groupId");
            Group group = group(groupId);
            group.name = name;
            push(new GroupDevicesUpdateModel(groupId, new ArrayList<>(group.devIds), false));
            return true;
        });
        Cloud.register(GroupBusiness.API_GROUP_RELATION_UPDATE, params -> {
            long groupId = (Long) params.get("groupId");
            Group group = group(groupId);
            List<String> devIds = members(params);
            if (!TextUtils.equals(group.productId, productOf(devIds))) {
                throw new Cloud.CloudError("GROUP_PRODUCT_MISMATCH", "devices are not of the group's product");
            }
            group.devIds = devIds;
            push(new GroupDevicesUpdateModel(groupId, new ArrayList<>(devIds), false));
            return true;
        });
        Cloud.register(GroupBusiness.API_GROUP_DISMISS, params -> {
            long groupId = (Long) params.get("groupId");
            group(groupId);
            GROUPS.remove(groupId);
            push(new GroupDevicesUpdateModel(groupId, new ArrayList<String>(), true));
            return true;
        });
        Cloud.register(GroupBusiness.API_GROUP_DP_PUBLISH, params -> {
            Group group = group((Long) params.get("groupId"));
            JSONObject dps;
            try {
                dps = JSON.parseObject((String) params.get("dps"));
            } catch (RuntimeException e) {
                dps = null;
            }
            if (dps == null || dps.isEmpty()) {
                throw new Cloud.CloudError("PARAM_ERROR", "dps is not a JSON object");
            }
            // Each device takes the data points and reports them back, as it would over MQTT.
            for (String devId : group.devIds) {
                // These reports are made here from the request instead of coming from the devices,
                // so every member reports the new data points at once, even one that is offline
                // and would report nothing from the cloud.
                push(new DpUpdateEventModel(devId, devId, new HashMap<String, Object>(dps), false));
            }
            return true;
        });
        Cloud.register(GroupBusiness.API_GROUP_DEVICE_LIST, params -> {
            // By group: the devices of its product, checked when in the group. By product: checked
            // when in any group.
            Object groupId = params.get("groupId");
            Group group = groupId == null ? null : group((Long) groupId);
            String productId = group == null ? (String) params.get("productId") : group.productId;
            if (TextUtils.isEmpty(productId)) {
                throw new Cloud.CloudError("PARAM_ERROR", "productId is required");
            }
            List<GroupDeviceRespBean> beans = new ArrayList<>();
            for (String devId : ActivatorApis.devIdsOfProduct(productId)) {
                GroupDeviceRespBean bean = new GroupDeviceRespBean();
                bean.setDevId(devId);
                bean.setProductId(productId);
                bean.setChecked(group == null ? inAnyGroup(devId) : group.devIds.contains(devId));
                beans.add(bean);
            }
            return beans;
        });
    }

    private static Group group(long groupId) throws Cloud.CloudError {
        Group group = GROUPS.get(groupId);
        if (group == null) {
            throw new Cloud.CloudError("GROUP_NOT_FOUND", "no such group: " + groupId);
        }
        return group;
    }

    @SuppressWarnings("unchecked")
    private static List<String> members(Map<String, Object> params) throws Cloud.CloudError {
        List<String> devIds = (List<String>) params.get("devIds");
        if (devIds == null || devIds.isEmpty()) {
            throw new Cloud.CloudError("PARAM_ERROR", "devIds are required");
        }
        return new ArrayList<>(devIds);
    }

    /** The one product of the given devices; unknown devices or mixed products are an error. */
    private static String productOf(List<String> devIds) throws Cloud.CloudError {
        String productId = null;
        for (String devId : devIds) {
            String devProductId = ActivatorApis.productOf(devId);
            if (devProductId == null) {
                throw new Cloud.CloudError("DEVICE_NOT_FOUND", "no such device: " + devId);
            }
            if (productId != null && !productId.equals(devProductId)) {
                throw new Cloud.CloudError("GROUP_PRODUCT_MISMATCH", "devices of one group share one product");
            }
            productId = devProductId;
        }
        return productId;
    }

    /**
     * Searches every group held in memory, whoever created it, whereas the cloud only considers
     * the groups of the caller's own account.
     */
    private static boolean inAnyGroup(String devId) {
        for (Group group : GROUPS.values()) {
            if (group.devIds.contains(devId)) {
                return true;
            }
        }
        return false;
    }

    /** Posts the event after the current reply, as a push from the cloud would arrive. */
    private static void push(final Object event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TuyaSmartSdk.getEventBus().post(event);
            }
        });
    }
}
