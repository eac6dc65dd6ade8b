/*
 * Stops SD playback on lHandle with stopRecordPlay. On success it clears Playbacking from mstatus,
 * and it always clears isStopPlaybacking after answering the listener.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

class StopPlaybackRunnable implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    StopPlaybackRunnable(CameraPlayer player, CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A recording of the playback ends before its stream; playback passes 1 to stopRecord,
        // where live preview passes 0.
        if ((player.mstatus & CameraPlayer.PlaybackRecord) == CameraPlayer.PlaybackRecord) {
            player.stopRecord(player.lHandle, 1);
        }
        int ret = player.stopRecordPlay(player.lHandle);
        Log.e("PPSPlayer", "stopRecordPlay ret:" + ret);
        if (ret < 0) {
            listener.PPFailureError("stopPlaybackSd failed,error code:" + ret);
        } else {
            player.mstatus &= ~CameraPlayer.Playbacking;
            listener.PPSuccessHandler("stopPlaybackSd success");
        }
        player.isStopPlaybacking = false;
    }
}
