/*
 * Sends a caller's JSON text as a common request over the player's connection on a worker thread,
 * and reports the reply string to the listener.
 */
package com.dormelin.ppsplayer;

class CommonRequestRunnable implements Runnable {
    final /* synthetic */  String val$jsondata;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$iscommonrequestlistener;

    CommonRequestRunnable(CameraPlayer cameraPlayer, String jsondata, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$jsondata = jsondata;
        this.val$iscommonrequestlistener = cameraPlayerListener;
    }

    /**
     * synchronized locks this Runnable, not the player, so it serializes only concurrent runs of
     * this one instance. A null result means failure.
     */
    public synchronized void run() {
        // lHandle is read when run executes, not when the task is built, so the task uses whatever
        // connection the player holds then.
        String ret = this.this$0.commomrequest(this.this$0.lHandle, this.val$jsondata);
        if (ret == null) {
            this.val$iscommonrequestlistener.PPFailureError("commomrequest failed");
        } else {
            this.val$iscommonrequestlistener.PPSuccessHandler(ret);
        }
        // Cleared after the listener returns, on either outcome; if the listener throws, this line
        // is not reached.
        this.this$0.iscommonrequest = false;
    }
}
