package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task bundling a PPSGLSurfaceView preview request with its listeners. run() starts the live stream
 * through a fresh PPSMediaCodec bound to the view. The constructor only stores the values, unchecked.
 */
class SurfaceViewPreviewRunnable implements Runnable {
    final PPSGLSurfaceView surfaceview;
    final boolean isHignPix;
    final CameraPlayerListener listener;
    final CameraPlayerVideoStopListener stopListener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5476, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SurfaceViewPreviewRunnable(CameraPlayer player,  CameraPlayerVideoStopListener stopListener, PPSGLSurfaceView surfaceview, boolean isHignPix, CameraPlayerListener listener) {
        this.player = player;
        this.stopListener = stopListener;
        this.surfaceview = surfaceview;
        this.isHignPix = isHignPix;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A new codec is made on every run; the camera library starts its stream once it knows the
        // format and size.
        player.ppsMediaCodec = new PPSMediaCodec();
        player.ppsMediaCodec.setGLsurfaceView(surfaceview);
        // 1080p when the camera supports it, 720p otherwise.
        int ret = player.startPlay3(surfaceview, player.ppsMediaCodec, player.lHandle, isHignPix ? 1920 : 1280, isHignPix ? 1080 : 720);
        player.isPreviewing3 = false;
        if (ret < 0) {
            listener.PPFailureError("startPreview3 failed,error code:" + ret);
        } else {
            player.mstatus |= CameraPlayer.HardPreviewing;
            player.videoPlayStoplistener = stopListener;
            listener.PPSuccessHandler("startPreview3 success");
        }
    }
 }
