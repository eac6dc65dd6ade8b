// Stand-in for the maker's link interface: hears the steps and the result of an EZ configuration.
package com.tuya.smart.android.device.link;

import com.tuya.smart.android.device.api.response.GwDevResp;

public interface IConnectListener {
    void onConfigStart();

    void onConfigEnd();

    void onWifiError(String errorCode);

    void onDeviceFind(String gwId);

    void onDeviceBindSuccess(GwDevResp gwDevResp);

    void onActiveSuccess(GwDevResp gwDevResp);

    void onActiveError(String errorCode, String errorMsg);

    /** A progress note for the log; listeners need not override it. */
    default void showConfigStateLog(String log) {
    }
}
