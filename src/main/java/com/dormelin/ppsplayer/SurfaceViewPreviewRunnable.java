package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task bundling a PPSGLSurfaceView preview request with its listeners. run() is native and bound
 * in the static block. The constructor only stores the values, unchecked.
 */
class SurfaceViewPreviewRunnable implements Runnable {
    final PPSGLSurfaceView surfaceview;
    final boolean isHignPix;
    final CameraPlayerListener listener;
    final CameraPlayerVideoStopListener stopListener;
    final CameraPlayer player;

    static {
        // binds the native method bodies of this class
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
    public native void run();
 }
