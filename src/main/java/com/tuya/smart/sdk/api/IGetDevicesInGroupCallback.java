/*
 * ITuyaGroup.getGroupDevList answers through it, either with GroupDeviceBean entries or with an
 * error code and message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Answer to listing the devices that can be in one group, each marked checked when it is.
 */
public interface IGetDevicesInGroupCallback {
    void onSuccess(List<GroupDeviceBean> beans);

    void onError(String errorCode, String errorMsg);
}
