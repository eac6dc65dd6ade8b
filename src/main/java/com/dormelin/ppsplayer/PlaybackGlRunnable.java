package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task carrying a playback request for a ViEAndroidGLES20 surface: the start time as a string, a
 * videoid and both listeners. run() starts the playback and answers the
 * listener, as PlaybackSd3Runnable does; nothing is checked here.
 */
class PlaybackGlRunnable implements Runnable {
    final ViEAndroidGLES20 glSurface;
    final String starttime;
    final CameraPlayerVideoStopListener stoplistener;
    final int videoid;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5495, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    PlaybackGlRunnable(CameraPlayer player,  ViEAndroidGLES20 glSurface, String starttime, CameraPlayerVideoStopListener stoplistener, int videoid, CameraPlayerListener listener) {
        this.player = player;
        this.glSurface = glSurface;
        this.starttime = starttime;
        this.stoplistener = stoplistener;
        this.videoid = videoid;
        this.listener = listener;
    }

    @Override
    public void run() {
        int ret = player.playRecord(glSurface, starttime, stoplistener, videoid);
        player.isPlaybacking = false;
        if (ret < 0) {
            PlaybackSd3Runnable.playbackFailed(listener, ret);
        } else {
            listener.PPSuccessHandler("startPlaybackSd success");
        }
    }
}
