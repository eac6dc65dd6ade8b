/*
 * On a successful request, updates the locally stored gateway groups and then tells the caller.
 * The typed onSuccess scans every group from GroupStorage. For each group whose id equals the
 * owning model's group id, it replaces the group's device ids with a copy of the list given at
 * construction and writes the group back through addGwGroup. Failure touches no storage and only
 * passes the response's error code and message to onError.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.security.device.utils.GroupStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Result listener that keeps the caller's IControlCallback together with the device id list the
 * request was made with.
 */
class UpdateGroupRelationsListener implements Business.ResultListener {
    final GroupModel this$0;
    final IControlCallback val$callback;
    final List val$devIds;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{6071, 6072, 6073, 6074});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    UpdateGroupRelationsListener(GroupModel groupModel, IControlCallback callback, List devIds) {
        this.this$0 = groupModel;
        this.val$callback = callback;
        // This stores the same List reference the caller passed, not a copy. Changes the caller
        // makes before the result arrives are therefore seen here.
        this.val$devIds = devIds;
    }

    /**
     * The Boolean overloads sit beside the Object forms required by Business.ResultListener.
     */
    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        onFailure(response, (Boolean) result, apiName);
    }

    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
        // Every stored gateway group is checked, so if several share the id, each of them gets the
        // new list.
        for (GroupBean groupBean : GroupStorage.getInstance().queryGwGroup()) {
            if (groupBean.getId() == GroupModel.getGroupId(this$0)) {
                // A fresh ArrayList is made for each match at success time, so later changes to
                // the caller's list no longer reach the stored group.
                groupBean.setDevIds(new ArrayList<String>(val$devIds));
                GroupStorage.getInstance().addGwGroup(groupBean);
            }
        }
        // This is called only after the storage writes, so a callback that reads GroupStorage sees
        // the new device ids.
        val$callback.onSuccess();
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (Boolean) result, apiName);
    }
}
