package com.tuya.smart.security.device.model;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.security.device.utils.RespMapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Result listener for fetching the devices in the group. Results go to an
 * IGetDevicesInGroupCallback rather than an IControlCallback.
 */
class GroupModel$6 implements Business.ResultListener {
    final GroupModel this$0;
    final IGetDevicesInGroupCallback val$callback;

    static {
        // Binds the native implementations of this class's methods
        fixHelper.fixfunc(new int[]{6106, 6107, 6108, 6109});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    GroupModel$6(GroupModel groupModel, IGetDevicesInGroupCallback callback) {
        this.this$0 = groupModel;
        this.val$callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, Object o, String errorMsg) {
        onFailure(bizResponse, (ArrayList<GroupDeviceRespBean>) o, errorMsg);
    }

    public void onFailure(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> groupDeviceRespBeans, String errorMsg) {
        val$callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, Object o, String errorMsg) {
        onSuccess(bizResponse, (ArrayList<GroupDeviceRespBean>) o, errorMsg);
    }

    public void onSuccess(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> groupDeviceRespBeans, String errorMsg) {
        // Devices the phone does not know are left out.
        List<GroupDeviceBean> beans = new ArrayList<>();
        for (GroupDeviceRespBean respBean : groupDeviceRespBeans) {
            GroupDeviceBean bean = RespMapperUtils.toGroupDeviceBean(respBean);
            if (bean != null) {
                beans.add(bean);
            }
        }
        val$callback.onSuccess(beans);
    }
}
