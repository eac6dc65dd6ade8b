// Stand-in for the maker's link interface: hears an activation error.
package com.tuya.smart.android.device.link;

public interface IBaseConnectListener {
    void onActiveError(String errorCode, String errorMsg);
}
