/*
 * Polls the server once a second for one gateway's device info, then starts DeviceBindLoop once
 * the device reports a type. It stops early when MultiEZConfig sets its stop-thread flag.
 */
package com.tuya.smart.security.device.connect;

import com.tuya.smart.android.device.api.response.GwDevResp;

class MultiEZConfigRunnable implements Runnable{
    final MultiEZConfig config;
    final String gwId;

    MultiEZConfigRunnable(MultiEZConfig config, String gwId) {
        this.config = config;
        this.gwId = gwId;
    }

    @Override
    public void run() {
        while (!config.isStopOldConfigThread()) {
            GwDevResp gwDevResp = config.getDevModel().pullDevInfoFromServerSynchronized(gwId);
            // A null response or a device type of 0 or less means the device is not ready yet, so
            // the loop sleeps and tries again. The loop returns after handing off, so the bind
            // loop is started once for each thread.
            if (gwDevResp != null && gwDevResp.getDevType() > 0) {
                config.getLoop().startLoopForUnactiveDevice(gwDevResp);
                return;
            }
            // An interrupt from cancel is caught here, and the while condition then sees the stop
            // flag that cancel set before interrupting.
            try {
                Thread.currentThread().sleep(1000L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
