/*
 * Turns a server group-device entry into a GroupDeviceBean by pairing it with the locally known
 * DeviceBean that has the same devId.
 */
package com.tuya.smart.security.device.utils;

import a.does.not.Exists0;

import android.os.Build;

import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

public class RespMapperUtils {

    public RespMapperUtils() {
        // Never true at runtime; only keeps a reference to Exists0.
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Returns null when devId is not among the local devices, so an unknown device gives null
     * rather than a bean without a device. The checked flag and the product id come from the
     * server entry.
     */
    public static GroupDeviceBean toGroupDeviceBean(GroupDeviceRespBean respBean) {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(respBean.getDevId());
        if (null == deviceBean) {
            return null;
        }
        GroupDeviceBean groupDeviceBean = new GroupDeviceBean();
        groupDeviceBean.setDeviceBean(deviceBean);
        groupDeviceBean.setChecked(respBean.isChecked());
        groupDeviceBean.setProductId(respBean.getProductId());
        return groupDeviceBean;
    }
}
