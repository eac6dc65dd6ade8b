/*
 * Fetches the camera's SD storage description as a string over the player's connection on a worker
 * thread and passes it to the listener unchanged.
 */
package com.dormelin.ppsplayer;

class GetSdInfoRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$getSdStorageInfoListener;

    GetSdInfoRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$getSdStorageInfoListener = cameraPlayerListener;
    }

    public void run() {
        // lHandle is read when the worker runs, so the call uses the player's connection at that
        // moment.
        String ret = this.this$0.ppsdevSdStorage(this.this$0.lHandle);
        // Null means failure. The early return clears isgetsdInfo itself, so both paths leave the
        // flag false.
        if (ret == null) {
            this.val$getSdStorageInfoListener.PPFailureError("sd storage get failed");
            this.this$0.isgetsdInfo = false;
            return;
        }
        this.val$getSdStorageInfoListener.PPSuccessHandler(ret);
        this.this$0.isgetsdInfo = false;
    }
}
