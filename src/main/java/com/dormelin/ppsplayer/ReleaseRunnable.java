package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task pairing a player with the listener to notify. run() releases the hardware-decoded live
 * stream for stopPeview3.
 */
class ReleaseRunnable implements Runnable {
    final CameraPlayer player;
    final CameraPlayerListener listener;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5459, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ReleaseRunnable(CameraPlayer player, CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A live MP4 recording ends with its stream.
        if ((player.mstatus & CameraPlayer.PlayRecord) == CameraPlayer.PlayRecord) {
            player.stopRecord(player.lHandle, 0);
        }
        int ret = player.stopPlay3(player.lHandle);
        // The codec stream is stopped even when stopPlay3 fails.
        player.ppsMediaCodec.stopstream2();
        player.isStopPreviewing3 = false;
        if (ret < 0) {
            listener.PPFailureError("stopPeview3 failed,error code:" + ret);
        } else {
            player.mstatus &= ~CameraPlayer.HardPreviewing;
            listener.PPSuccessHandler("stopPeview3 success");
        }
    }
}
