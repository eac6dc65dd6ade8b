/*
 * Ends the talk session with stopVoice on lHandle. A non-negative return clears Voicing from
 * mstatus and reports success; a negative one reports the code. isStopVoicing is cleared either
 * way.
 */
package com.dormelin.ppsplayer;

class StopVoiceRunnable implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    StopVoiceRunnable(CameraPlayer player,  CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        int ret = player.stopVoice(player.lHandle);
        if (ret >= 0) {
            player.mstatus &= ~CameraPlayer.Voicing;
            listener.PPSuccessHandler("stopvoicetalk success");
        } else {
            listener.PPFailureError("stopvoicetalk failed,error code:" + ret);
        }
        player.isStopVoicing = false;
    }
}
