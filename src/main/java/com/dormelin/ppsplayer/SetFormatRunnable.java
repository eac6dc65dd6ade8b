/*
 * Starts an SD format on the camera over the player's connection on a worker thread, answers the
 * listener with a fixed success or failure text, then clears issetformat.
 */
package com.dormelin.ppsplayer;

class SetFormatRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$startsetFormatSdListener;

    SetFormatRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$startsetFormatSdListener = cameraPlayerListener;
    }

    public void run() {
        // A negative ppsdevFormatSd result fails without its code being reported; issetformat is
        // reset in both cases.
        int ret = this.this$0.ppsdevFormatSd(this.this$0.lHandle);
        if (ret < 0) {
            this.val$startsetFormatSdListener.PPFailureError("format failed");
        } else {
            // Any non-negative result, 0 included, counts as success.
            this.val$startsetFormatSdListener.PPSuccessHandler("format success");
        }
        this.this$0.issetformat = false;
    }
}
