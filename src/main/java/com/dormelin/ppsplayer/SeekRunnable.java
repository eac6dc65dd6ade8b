/*
 * Calls seekVideo with the seek time, the seek listener and the firmware flag, and reports a
 * negative return as failure and any other as success. isSeeking is cleared after the listener has
 * been told.
 */
package com.dormelin.ppsplayer;

class SeekRunnable implements Runnable {
    final String seektime;
    final CameraPlayerVideoSeekListener seeklistener;
    final boolean isNewfirmware;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    SeekRunnable(CameraPlayer player,  String seektime, CameraPlayerVideoSeekListener seeklistener, boolean isNewfirmware, CameraPlayerListener listener) {
        this.player = player;
        this.seektime = seektime;
        this.seeklistener = seeklistener;
        this.isNewfirmware = isNewfirmware;
        this.listener = listener;
    }

    @Override
    public void run() {
        // seeklistener goes to seekVideo untouched; this task answers only from the return code.
        int ret = player.seekVideo(seektime, seeklistener, isNewfirmware);
        if (ret < 0) {
            listener.PPFailureError("sendPlaybackCmd seek failed,error code:" + ret);
        } else {
            listener.PPSuccessHandler("sendPlaybackCmd seek success");
        }
        player.isSeeking = false;
    }
}
