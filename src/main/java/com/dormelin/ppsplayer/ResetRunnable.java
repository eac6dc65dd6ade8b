package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task pairing a player with the listener to notify. run() reboots the camera
 * (SET_PPS_DEVICE_REBOOT).
 */
class ResetRunnable implements Runnable {
    final CameraPlayer player;
    final CameraPlayerListener listener;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{4847, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ResetRunnable(CameraPlayer player,  CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        String ret = player.commomrequest(player.lHandle, "{\"method\":\"reboot\"}");
        if (ret == null) {
            listener.PPFailureError("reboot failed");
        } else {
            // A reboot ends the talk under way on the camera, and so its microphone here.
            if (player.IsVoicing()) {
                player.record.stopRecord();
                player.mstatus &= ~CameraPlayer.Voicing;
            }
            listener.PPSuccessHandler("reboot success");
        }
    }
}
