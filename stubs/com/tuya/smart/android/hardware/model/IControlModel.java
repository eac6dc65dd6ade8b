// Stand-in for the maker's LAN control model interface.
package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.device.bean.SandO;

import java.util.Map;

public interface IControlModel {
    boolean control(String gwId, String devId, String ctl, Map<String, Object> dps, SandO sando);

    boolean queryDp(String gwId, String devId);

    boolean configAp(String gwId, String ssid, String password);

    boolean active(String gwId, String token, String[] wifiCompositeInfo);
}
