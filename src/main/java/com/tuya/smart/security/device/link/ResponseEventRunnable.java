/*
 * Carries one gateway response event to ApConfig.handleResponseEvent when run, so the handling can
 * be queued wherever a Runnable is accepted.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;

/**
 * This Runnable is bound to one ApConfig and one HgwResponseEventModel, and both are fixed at
 * construction.
 */
class ResponseEventRunnable implements Runnable {

    final ApConfig this$0;
    final HgwResponseEventModel val$event;

    static {
        fixHelper.fixfunc(new int[]{8418, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The event is captured here, so each delivered response needs its own instance.
     */
    ResponseEventRunnable(ApConfig apConfig, HgwResponseEventModel event) {
        this.this$0 = apConfig;
        this.val$event = event;
    }

    @Override
    public void run() {
        // All work happens in ApConfig, and this class only holds the event until run is called.
        // Each run handles that same event again.
        ApConfig.handleResponseEvent(this$0, val$event);
    }
}
