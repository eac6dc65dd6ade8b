/*
 * Receives the result of a group rename request and reports it to the caller's IControlCallback.
 * On failure it passes on the response's error code and message. On success it first writes the
 * new name into each stored gateway group whose id matches the owning GroupModel's group id,
 * saving each one back through GroupStorage, and then calls onSuccess. The Object overloads cast
 * the result to Boolean and forward to the typed methods.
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

class GroupModel$2 implements Business.ResultListener {
    final GroupModel this$0;
    final IControlCallback val$callback;
    final String val$groupName;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{6511, 6512, 6513, 6514});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    GroupModel$2(GroupModel groupModel, IControlCallback callback, String groupName) {
        this.this$0 = groupModel;
        this.val$callback = callback;
        this.val$groupName = groupName;
    }

    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        onFailure(response, (Boolean) result, apiName);
    }

    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
        for (GroupBean groupBean : GroupStorage.getInstance().queryGwGroup()) {
            // GroupModel.getGroupId is the static accessor that reads the owner's private group id
            // for this listener.
            if (groupBean.getId() == GroupModel.getGroupId(this$0)) {
                groupBean.setName(val$groupName);
                GroupStorage.getInstance().addGwGroup(groupBean);
            }
        }
        // onSuccess comes only after the store is updated, so a caller that reads GroupStorage
        // inside the callback already sees the new name.
        val$callback.onSuccess();
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (Boolean) result, apiName);
    }
}
