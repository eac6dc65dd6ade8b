// Stand-in for the maker's link interface: hears the steps and the result of an AP configuration.
package com.tuya.smart.android.device.link;

import com.tuya.smart.android.device.api.response.GwDevResp;

public interface IApConnectListener {
    void onActiveSuccess(GwDevResp resp);

    void onDeviceBindSuccess(GwDevResp resp);

    void onActiveError(String code, String error);

    void onActiveCommandSuccess();

    void onActiveCommandError(int code);

    void onDeviceConnect(String devId);

    void onConfigSuccess();

    void onConfigError(int code);

    void onDeviceDisconnect(String devId);
}
