/*
 * Sends one PTZ move to a CameraPlayer when run, using the three values fixed at construction, and
 * reports the result to the listener. The player's isstartPtz field is written back to false after
 * the listener call.
 */
package com.dormelin.ppsplayer;

class StartPtzRunnable implements Runnable {
    final /* synthetic */  int val$ps;
    final /* synthetic */  CameraPlayerListener val$ptzListener;
    final /* synthetic */  int val$ts;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  int val$zs;

    StartPtzRunnable(CameraPlayer cameraPlayer, int ps, int ts, int zs, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$ps = ps;
        this.val$ts = ts;
        this.val$zs = zs;
        this.val$ptzListener = cameraPlayerListener;
    }

    public void run() {
        // ps, ts and zs go to PTZMove unchanged. A negative return is reported with its code, and
        // isstartPtz is cleared either way.
        int ret = this.this$0.PTZMove(this.this$0.lHandle, this.val$ps, this.val$ts, this.val$zs);
        if (ret < 0) {
            this.val$ptzListener.PPFailureError("startptz failed,error code:" + ret);
        } else {
            // Every non-negative result gives this same text, so the listener learns nothing of
            // its value.
            this.val$ptzListener.PPSuccessHandler("startptz success");
        }
        this.this$0.isstartPtz = false;
    }
}
