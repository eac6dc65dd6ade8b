/*
 * ITuyaGroupManager.getGroupDevList answers through it with one product's devices as
 * GroupDeviceBean entries, or with an error code and message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Answer to listing a product's devices for groups, each marked checked when it is in a group.
 */
public interface IGetDevsFromGroupByPidCallback {
    void onSuccess(List<GroupDeviceBean> beans);

    void onError(String errorCode, String errorMsg);
}
