/*
 * Timer task that repeats the device activation for one ApConfig. Each run sends the activation
 * message again, or cancels the timer that drives it once ApConfig reports success.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import java.util.TimerTask;

/**
 * A java.util.TimerTask can be scheduled only once, so every new schedule needs a new instance.
 */
class ActiveDevTask extends TimerTask {
    final ApConfig this$0;

    static {
        fixHelper.fixfunc(new int[]{8236, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ActiveDevTask(ApConfig apConfig) {
        super();
        this.this$0 = apConfig;
    }

    @Override
    public void run() {
        // Resends the activation until the gateway answered it.
        if (ApConfig.isActiveDevSuccess(this$0)) {
            // Timer.cancel discards every task still scheduled on that timer, so the resends end
            // here for good.
            ApConfig.getActiveDevTimer(this$0).cancel();
        } else {
            ApConfig.sendActiveMessage(this$0);
        }
    }
}
