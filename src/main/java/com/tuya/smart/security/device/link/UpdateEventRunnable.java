/*
 * Carries one gateway update event to ApConfig.handleUpdateEvent when run, so the handling can be
 * queued wherever a Runnable is accepted.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;

/**
 * This Runnable is bound to one ApConfig and one HgwUpdateEventModel, and both are fixed at
 * construction.
 */
class UpdateEventRunnable implements Runnable {

    final ApConfig this$0;
    final HgwUpdateEventModel val$event;

    static {
        fixHelper.fixfunc(new int[]{8456, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The event is captured here, so each delivered update needs its own instance.
     */
    UpdateEventRunnable(ApConfig apConfig, HgwUpdateEventModel event) {
        this.this$0 = apConfig;
        this.val$event = event;
    }

    @Override
    public void run() {
        // Each run passes the same captured event, so running the instance twice handles that
        // event twice.
        ApConfig.handleUpdateEvent(this$0, val$event);
    }
}
