/*
 * Opens a two-way talk session. run() starts a new UtilRecord capturing locally, wired to the
 * player's onRecordListener and the caller's volume listener. It then calls startVoice with the
 * device's manufacturer and model.
 */
package com.dormelin.ppsplayer;

import android.os.Build;

class StartVoiceRunnable implements Runnable {
    final CameraPlayerRecordVolumeListener recordListener;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    StartVoiceRunnable(CameraPlayer player,  CameraPlayerRecordVolumeListener recordListener, CameraPlayerListener listener) {
        this.player = player;
        this.recordListener = recordListener;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Local recording starts before the talk session opens, and stops if startVoice fails.
        player.record = new UtilRecord();
        player.recordVolumeListener = recordListener;
        player.record.setOnRecordListener(player.onRecordListener);
        player.record.startRecord();
        int ret = player.startVoice(player.lHandle, Build.MANUFACTURER, Build.MODEL);
        // Voicing is set in mstatus only on success. isVoicing is cleared on both paths, including
        // before the early return.
        if (ret < 0) {
            player.record.stopRecord();
            listener.PPFailureError("startvoicetalk failed,errorcode:" + ret);
            player.isVoicing = false;
            return;
        }
        player.mstatus |= CameraPlayer.Voicing;
        listener.PPSuccessHandler("startvoicetalk success");
        player.isVoicing = false;
    }
}
