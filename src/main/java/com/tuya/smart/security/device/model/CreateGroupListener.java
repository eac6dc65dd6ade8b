/*
 * Completes group creation once the server returns the new group id. On success it builds a
 * GroupBean from the saved name, productId and device ids, stores it in GroupStorage and then
 * passes the id to the callback. On failure it forwards the error code and message. The Object
 * overloads cast the result to Long for the typed ones.
 */
package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.security.device.utils.GroupStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Result listener for group creation. It keeps the callback, productId, device id list and name so
 * they are still available when the response arrives.
 */
class CreateGroupListener implements Business.ResultListener {
    final TuyaSmartGroupDeviceManager this$0;
    final ICreateGroupCallback val$callback;
    final String val$productId;
    final List val$devIdList;
    final String val$name;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{6042, 6043, 6044, 6045});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CreateGroupListener(TuyaSmartGroupDeviceManager manager, ICreateGroupCallback callback, String productId, List devIdList, String name) {
        this.this$0 = manager;
        this.val$callback = callback;
        this.val$productId = productId;
        // This stores the same List reference the caller passed, not a copy. Changes the caller
        // makes before the response arrives are seen here.
        this.val$devIdList = devIdList;
        this.val$name = name;
    }

    public void onFailure(BusinessResponse response, Long groupId, String apiName) {
        // Nothing is stored on failure.
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        onFailure(response, (Long) result, apiName);
    }

    public void onSuccess(BusinessResponse response, Long groupId, String apiName) {
        GroupBean groupBean = new GroupBean();
        groupBean.setId(groupId);
        groupBean.setName(val$name);
        groupBean.setProductId(val$productId);
        // The list is copied at this point, so later changes by the caller no longer reach the
        // stored group. devIdList must be non-null by now, since the ArrayList copy constructor
        // needs a collection.
        groupBean.setDevIds(new ArrayList<String>(val$devIdList));
        // Storing before the callback means the caller can already find the group in GroupStorage
        // when onSuccess runs.
        GroupStorage.getInstance().addGwGroup(groupBean);
        val$callback.onSuccess(groupId);
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (Long) result, apiName);
    }
}
