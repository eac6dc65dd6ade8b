package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Captures the GL surface, the isHignPix flag, and the start and stop listeners for the run that
 * starts the live stream. The constructor takes stopListener second, unlike the field order.
 */
class CameraPlayer$8 implements Runnable {
    final /* synthetic */  ViEAndroidGLES20 val$mGlSurface;
    final /* synthetic */  boolean val$isHignPix;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$startListener;
    final /* synthetic */  CameraPlayerVideoStopListener val$stopListener;

    static {
        fixHelper.fixfunc(new int[]{4793, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CameraPlayer$8(CameraPlayer cameraPlayer, CameraPlayerVideoStopListener cameraPlayerVideoStopListener, ViEAndroidGLES20 viEAndroidGLES20, boolean isHignPix, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$stopListener = cameraPlayerVideoStopListener;
        this.val$mGlSurface = viEAndroidGLES20;
        this.val$isHignPix = isHignPix;
        this.val$startListener = cameraPlayerListener;
    }

    public void run() {
        // 1080p when the camera supports it, 720p otherwise.
        int ret = this.this$0.startPlay(this.val$mGlSurface, this.this$0.lHandle, this.val$isHignPix ? 1920 : 1280, this.val$isHignPix ? 1080 : 720);
        this.this$0.isPreviewing = false;
        if (ret < 0) {
            this.val$startListener.PPFailureError("startPreview failed,error code:" + ret);
        } else {
            this.this$0.mstatus |= CameraPlayer.Previewing;
            this.this$0.videoPlayStoplistener = this.val$stopListener;
            this.val$startListener.PPSuccessHandler("startPreview success");
        }
    }
}
