/*
 * Carries out operations on one group, fixed by the id given to the constructor: changing its
 * device list, renaming, dismissing, sending data points and listing its devices. Most calls start
 * a GroupBusiness request with a listener object that reports to the caller's callback. publishDps
 * first reads the group's device ids from GroupStorage; when every one is active on the local
 * network it sends the data points to each device there, otherwise it sends them through control
 * and the cloud request. onDestroy passes the end of life on to the GroupBusiness.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.security.device.utils.GroupStorage;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupModel extends BaseModel {

    /**
     * Used as a prefix in the error message that publishDps reports.
     */
    private static final String TAG = "GroupModel" + " ggg";

    /**
     * Fixed for the model's life; every request and every GroupStorage lookup is keyed by it.
     */
    private final long mGroupId;
    private GroupBusiness mGroupBusiness;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{5618, 5619, 5620, 5621, 5622, 5623, 5624, 5625});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Static accessor that hands mGroupId to code outside this class, such as the result
     * listener classes, without widening the field's access.
     */
    static long getGroupId(GroupModel groupModel) {
        return groupModel.mGroupId;
    }

    public GroupModel(long groupId) {
        super(TuyaSmartSdk.getContext());
        mGroupId = groupId;
        mGroupBusiness = new GroupBusiness();
    }

    /**
     * The same devIds list is handed to the listener together with the callback.
     */
    public void updateGroupRelations(List<String> devIds, IControlCallback callback) {
        mGroupBusiness.updateGroupRelations(mGroupId, devIds, new UpdateGroupRelationsListener(this, callback, devIds));
    }

    public void updateGroupName(String groupName, IControlCallback callback) {
        mGroupBusiness.updateGroupName(mGroupId, groupName, new GroupModel$2(this, callback, groupName));
    }

    public void dismissGroup(IControlCallback callback) {
        mGroupBusiness.dismissGroup(mGroupId, new DismissGroupListener(this, callback));
    }

    /**
     * Sends the dps string through the cloud as given; publishDps calls it with the re-serialized
     * JSON.
     */
    public void control(String dps, IControlCallback callback) {
        mGroupBusiness.publishDps(mGroupId, dps, new GroupControlListener(this, callback));
    }

    /**
     * Returns true only when the list is non-empty and the hardware manager reports every id as
     * active; for example, ids [a, b] with b inactive return false as soon as b is checked.
     */
    private boolean isDevAllInIntranet(List<String> devIds) {
        for (String devId : devIds) {
            if (!TuyaSmartHardwareManager.getInstance().isHardwareActive(devId)) {
                return false;
            }
        }
        // A group with no stored devices goes through the cloud, which knows the group.
        return !devIds.isEmpty();
    }

    public void publishDps(String dps, IControlCallback callback) {
        // Only a JSON object of data points is sent; it goes on in its own key order.
        LinkedHashMap<String, Object> dpMap;
        try {
            // A JSONException from parsing is turned into null, so bad input is reported through
            // the callback below.
            dpMap = JSON.parseObject(dps, new DpMapTypeReference(this));
        } catch (JSONException e) {
            dpMap = null;
        }
        // Null or an empty map gives error code 001 on the callback, and no request is sent.
        if (dpMap == null || dpMap.isEmpty()) {
            callback.onError("001", TAG + "--dps is error");
            return;
        }
        // The map is serialized again, so the LAN path and the cloud path both send the same JSON
        // text.
        String dpJson = JSON.toJSONString(dpMap);
        List<String> devIds = new ArrayList<>();
        // Device ids are gathered from every stored group with this id; duplicates are not
        // removed, so a device listed twice gets the LAN frame twice.
        for (GroupBean groupBean : GroupStorage.getInstance().queryGwGroup()) {
            if (groupBean.getId() == mGroupId) {
                devIds.addAll(groupBean.getDevIds());
            }
        }
        if (!isDevAllInIntranet(devIds)) {
            control(dpJson, callback);
            return;
        }
        // Every device is on the LAN: each gets the dps there, as CloudControlModel sends to one.
        for (String devId : devIds) {
            TuyaSmartHardwareManager.getInstance().controlDeviceByLanTransfer(devId, FrameTypeEnum.CONTROL.type, dpJson);
        }
        // Success is reported once each frame is handed to the hardware manager; no reply from the
        // devices is awaited here.
        callback.onSuccess();
    }

    public void getGroupDevList(IGetDevicesInGroupCallback callback) {
        mGroupBusiness.getGroupDevList(mGroupId, new GroupModel$6(this, callback));
    }

    @Override
    public void onDestroy() {
        mGroupBusiness.onDestroy();
    }
}
