// Stand-in for the maker's interface of the control model: control a device and forget devices.
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.Map;

public interface ICloudControlModel {
    void control(String gwId, String devId, String productKey, String code, Map<String, Object> value, SandO sandO, IControlCallback cb);

    void remove(String[] devIds);

    void remove(String devId);
}
