/*
 * Stops the hardware-decoded playback started by PlaybackSd3Runnable. It uses stopRecordPlay3 on
 * lHandle, then clears HardPlaybacking on success. isStopPlaybacking3 is always cleared after the
 * listener is answered.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

class StopPlaybackRunnable3 implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    StopPlaybackRunnable3(CameraPlayer player, CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        if ((player.mstatus & CameraPlayer.PlaybackRecord) == CameraPlayer.PlaybackRecord) {
            player.stopRecord(player.lHandle, 1);
        }
        int ret = player.stopRecordPlay3(player.lHandle);
        // The codec stream held in ppsMediaCodec2 is stopped even when stopRecordPlay3 fails.
        player.ppsMediaCodec2.stopstream2();
        Log.e("PPSPlayer", "stopRecordPlay ret:" + ret);
        if (ret < 0) {
            listener.PPFailureError("stopPlaybackSd failed,error code:" + ret);
        } else {
            player.mstatus &= ~CameraPlayer.HardPlaybacking;
            listener.PPSuccessHandler("stopPlaybackSd success");
        }
        player.isStopPlaybacking3 = false;
    }
}
