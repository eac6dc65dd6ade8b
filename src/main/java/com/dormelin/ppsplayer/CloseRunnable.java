package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task pairing a player with the listener to be told of the result. run() closes the live stream
 * for stopPeview and stopPeview2.
 */
class CloseRunnable implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5586, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CloseRunnable(CameraPlayer player,  CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void run() {
        // stopPeview2 set isStopPreviewing2 before starting this task, stopPeview isStopPreviewing.
        boolean two = player.isStopPreviewing2;
        String name = two ? "stopPeview2" : "stopPeview";
        // A live MP4 recording ends with its stream.
        if ((player.mstatus & CameraPlayer.PlayRecord) == CameraPlayer.PlayRecord) {
            player.stopRecord(player.lHandle, 0);
        }
        int ret = two ? player.stopPlay2(player.lHandle) : player.stopPlay(player.lHandle);
        if (two) {
            player.isStopPreviewing2 = false;
        } else {
            player.isStopPreviewing = false;
        }
        if (ret < 0) {
            listener.PPFailureError(name + " failed,error code:" + ret);
        } else {
            player.mstatus &= ~CameraPlayer.Previewing;
            listener.PPSuccessHandler(name + " success");
        }
    }
}
