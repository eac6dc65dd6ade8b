/*
 * Stops PTZ movement on a CameraPlayer when run and tells the listener whether PTZStop returned a
 * negative code.
 */
package com.dormelin.ppsplayer;

class StopPtzRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$stopptzListener;

    StopPtzRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$stopptzListener = cameraPlayerListener;
    }

    public void run() {
        // A negative PTZStop result is reported with its code; isstopPtz is reset whatever the
        // outcome.
        int ret = this.this$0.PTZStop(this.this$0.lHandle);
        if (ret < 0) {
            this.val$stopptzListener.PPFailureError("stopptzThread failed,error code:" + ret);
        } else {
            // Any non-negative result gives this same text.
            this.val$stopptzListener.PPSuccessHandler("stopptzThread success");
        }
        this.this$0.isstopPtz = false;
    }
}
