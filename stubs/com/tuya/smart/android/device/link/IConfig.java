// Stand-in for the maker's link interface: one network configuration attempt (start, cancel, destroy).
package com.tuya.smart.android.device.link;

public interface IConfig {
    void start();

    void cancel();

    void onDestroy();
}
