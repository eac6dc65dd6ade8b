/*
 * Connects EZSearchOld to MultiEZConfig by turning each reported gateway into an activation
 * request through DevModel, unless the config has been cancelled.
 */
package com.tuya.smart.security.device.connect;

import com.tuya.smart.security.device.link.BaseECSearch;

class MultiEZConfigActiveGwListener implements BaseECSearch.ActiveGWListener{
    final MultiEZConfig config;

    MultiEZConfigActiveGwListener(MultiEZConfig config) {
        this.config = config;
    }

    @Override
    public void activeGW(String gwId) {
        if (config.isStop()) {
            return;
        }
        // The callback keeps gwId, so a success can start binding that same gateway.
        config.getDevModel().activeGw(gwId, new MultiEZConfigActiveCallback(this, gwId));
    }
}
