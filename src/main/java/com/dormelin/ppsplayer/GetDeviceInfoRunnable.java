/*
 * Fetches the camera's device info string over the player's connection on a worker thread and
 * hands it to the listener, then clears isgetdeviceInfo.
 */
package com.dormelin.ppsplayer;

class GetDeviceInfoRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$getDevinfoListener;

    GetDeviceInfoRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$getDevinfoListener = cameraPlayerListener;
    }

    public void run() {
        String ret = this.this$0.ppsDevGetDevInfo(this.this$0.lHandle);
        // Null is the only failure signal; any non-null string is passed through unchanged as the
        // success payload.
        if (ret == null) {
            this.val$getDevinfoListener.PPFailureError("get devinfo failed");
        } else {
            this.val$getDevinfoListener.PPSuccessHandler(ret);
        }
        // Cleared on both outcomes, after the listener has returned.
        this.this$0.isgetdeviceInfo = false;
    }
}
