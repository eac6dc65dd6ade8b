/*
 * Timer task that repeats the AP configuration for one ApConfig. Each run sends the configuration
 * again until ApConfig reports success, then cancels its timer.
 */
package com.tuya.smart.security.device.link;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import java.util.TimerTask;

/**
 * A java.util.TimerTask can be scheduled only once, so every new schedule needs a new instance.
 */
class SendApConfigTask extends TimerTask {
    final ApConfig this$0;

    static {
        fixHelper.fixfunc(new int[]{8479, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SendApConfigTask(ApConfig apConfig) {
        super();
        this.this$0 = apConfig;
    }

    @Override
    public void run() {
        // Resends the AP configuration until a gateway accepted it.
        if (ApConfig.isApConfigSuccess(this$0)) {
            // Cancelling the Timer drops every task still scheduled on it, so the resends end
            // here.
            ApConfig.getSendApConfigTimer(this$0).cancel();
        } else {
            ApConfig.sendConfigMessage(this$0);
        }
    }
}
