// Stand-in for the maker's LAN service callback: what one gateway's TCP link reports.
package com.tuya.smart.android.hardware.service;

import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import io.netty.channel.Channel;

public interface ITCPConnect {
    void onConnect(HgwBean gw, Channel channel);

    void onReceive(HgwBean gw, HResponse response);

    void onClose(HgwBean gw);
}
