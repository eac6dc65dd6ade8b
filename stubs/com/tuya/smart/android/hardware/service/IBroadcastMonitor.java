// Stand-in for the maker's LAN service callback: hears each gateway found by UDP broadcast.
package com.tuya.smart.android.hardware.service;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

public interface IBroadcastMonitor {
    void onReceiveBroadcast(HgwBean gw);
}
