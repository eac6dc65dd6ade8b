/*
 * Finishes a request to dismiss a GroupModel's group. On success the group is removed from
 * GroupStorage and the callback is told; on failure the response's error is forwarded. Object
 * results are cast to Boolean for the typed overloads.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.security.device.utils.GroupStorage;

/**
 * Result listener for a group request that reports through one IControlCallback. It keeps the
 * owning model so the group id stays reachable when the result arrives.
 */
class DismissGroupListener implements Business.ResultListener {
    final GroupModel this$0;
    final IControlCallback val$callback;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{6478, 6479, 6480, 6481});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    DismissGroupListener(GroupModel groupModel, IControlCallback callback) {
        this.this$0 = groupModel;
        this.val$callback = callback;
    }

    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        onFailure(response, (Boolean) result, apiName);
    }

    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
        // The group id is read from GroupModel when the reply arrives, not captured at
        // construction, so it is the model's id at that moment.
        GroupStorage.getInstance().removeGwGroup(GroupModel.getGroupId(this$0));
        // Removal comes first, so the group is already gone from storage when onSuccess runs.
        val$callback.onSuccess();
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (Boolean) result, apiName);
    }
}
