/*
 * Receives the result of activating one gateway. On success it starts binding that gateway through
 * MultiEZConfig.bindGw; on failure it passes the code and message to the config's listener.
 */
package com.tuya.smart.security.device.connect;

import com.tuya.smart.android.hardware.model.IControlCallback;

class MultiEZConfigActiveCallback implements IControlCallback{
    final MultiEZConfigActiveGwListener activeGwListener;
    final String gwId;

    MultiEZConfigActiveCallback(MultiEZConfigActiveGwListener activeGwListener, String gwId) {
        this.activeGwListener = activeGwListener;
        this.gwId = gwId;
    }

    @Override
    public void onSuccess() {
        // The gwId is the one captured when the activation was requested.
        activeGwListener.config.bindGw(gwId);
    }

    @Override
    public void onError(String code, String error) {
        activeGwListener.config.getConnectListener().onActiveError(code, error);
    }
}
