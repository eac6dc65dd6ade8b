/*
 * Sends both outcomes to the log only, so a call answered through it leaves no trace except the
 * log.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

/**
 * Listener that logs both outcomes at error level under the tag PPSPlayer.
 */
class LogListener implements CameraPlayerListener {
    final /* synthetic */  CameraPlayer this$0;

    /**
     * The player reference is stored, but neither method reads it.
     */
    LogListener(CameraPlayer cameraPlayer) {
        this.this$0 = cameraPlayer;
    }

    public void PPSuccessHandler(String successmsg) {
        Log.e("PPSPlayer", successmsg);
    }

    public void PPFailureError(String failuremsg) {
        Log.e("PPSPlayer", failuremsg);
    }
}
