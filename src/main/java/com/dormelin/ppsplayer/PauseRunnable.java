/*
 * Calls pauseRecordPlay on the player and reports the result to the listener, a negative return
 * being a failure; isPausing is cleared only after the listener has been told, whatever the
 * outcome.
 */
package com.dormelin.ppsplayer;

class PauseRunnable implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    PauseRunnable(CameraPlayer player,  CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        int ret = player.pauseRecordPlay();
        if (ret < 0) {
            listener.PPFailureError("sendPlaybackCmd pause failed,error code:" + ret);
        } else {
            listener.PPSuccessHandler("sendPlaybackCmd pause success");
        }
        player.isPausing = false;
    }
}
