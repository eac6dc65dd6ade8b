/*
 * Calls continueRecordPlay on the player and reports the result to the listener, a negative return
 * being a failure; isResuming is cleared only after the listener has been told, whatever the
 * outcome.
 */
package com.dormelin.ppsplayer;

class ResumeRunnable implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    ResumeRunnable(CameraPlayer player, CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        int ret = player.continueRecordPlay();
        if (ret < 0) {
            listener.PPFailureError("sendPlaybackCmd resume failed,error code:" + ret);
        } else {
            listener.PPSuccessHandler("sendPlaybackCmd resume success");
        }
        player.isResuming = false;
    }
}
