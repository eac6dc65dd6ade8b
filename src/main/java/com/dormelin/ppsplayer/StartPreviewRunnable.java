package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task bundling a GLFrameSurface preview request with its listeners. run() starts the live stream
 * on the view and answers the listener. The constructor checks nothing and only stores the values.
 */
class StartPreviewRunnable implements Runnable {
    final CameraPlayerListener listener;
    final boolean isHignPix;
    final GLFrameSurface glSurface;
    final CameraPlayerVideoStopListener stopListener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5523, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    StartPreviewRunnable(CameraPlayer player,  CameraPlayerVideoStopListener stopListener, GLFrameSurface glSurface, boolean isHignPix, CameraPlayerListener listener) {
        this.player = player;
        this.stopListener = stopListener;
        this.glSurface = glSurface;
        this.isHignPix = isHignPix;
        this.listener = listener;
    }

    @Override
    public void run() {
        // 1080p when the camera supports it, 720p otherwise.
        int ret = player.startPlay2(glSurface, player.lHandle, isHignPix ? 1920 : 1280, isHignPix ? 1080 : 720);
        player.isPreviewing2 = false;
        if (ret < 0) {
            listener.PPFailureError("startPreview2 failed,error code:" + ret);
        } else {
            player.mstatus |= CameraPlayer.Previewing;
            player.videoPlayStoplistener = stopListener;
            listener.PPSuccessHandler("startPreview2 success");
        }
    }
}
