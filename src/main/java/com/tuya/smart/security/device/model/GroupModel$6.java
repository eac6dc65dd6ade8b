/*
 * Receives the result of a request for one group's devices and reports it to an
 * IGetDevicesInGroupCallback. On failure it passes on the response's error code and message. On
 * success it maps each GroupDeviceRespBean to a GroupDeviceBean through RespMapperUtils and hands
 * the list to the callback. The Object overloads cast the raw result to
 * ArrayList<GroupDeviceRespBean> and forward to the typed methods.
 */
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
    public void onFailure(BusinessResponse response, Object result, String apiName) {
        // The cast is unchecked, so the element type is not verified here.
        onFailure(response, (ArrayList<GroupDeviceRespBean>) result, apiName);
    }

    public void onFailure(BusinessResponse response, ArrayList<GroupDeviceRespBean> respBeans, String apiName) {
        val$callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    @Override
    public void onSuccess(BusinessResponse response, Object result, String apiName) {
        onSuccess(response, (ArrayList<GroupDeviceRespBean>) result, apiName);
    }

    public void onSuccess(BusinessResponse response, ArrayList<GroupDeviceRespBean> respBeans, String apiName) {
        // Devices the phone does not know are left out.
        List<GroupDeviceBean> beans = new ArrayList<>();
        for (GroupDeviceRespBean respBean : respBeans) {
            GroupDeviceBean bean = RespMapperUtils.toGroupDeviceBean(respBean);
            // A null from the mapper is skipped, so the list passed on can be shorter than
            // respBeans, or empty; for example, three responses with one unmapped give two beans.
            if (bean != null) {
                beans.add(bean);
            }
        }
        // The callback is called once, with the list as it stands after all responses are mapped.
        val$callback.onSuccess(beans);
    }
}
