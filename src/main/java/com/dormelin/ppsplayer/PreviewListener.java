package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Callback holding the preview settings and caller listeners for a GLFrameSurface preview.
 * PreviewListenerInner reads mute, listener and player from it. It stops the stream for a change of
 * definition, then starts it again.
 */
class PreviewListener implements CameraPlayerListener
{
    final GLFrameSurface glSurface;
    final boolean isHignPix;
    final boolean mute;
    final CameraPlayerListener listener;
    final CameraPlayerVideoStopListener stopListener;
    final CameraPlayer player;

    static
    {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5541, 5542});
        if (Build.VERSION.SDK_INT <= 0)
        {
            Exists0.class.toString();
        }
    }

    PreviewListener(CameraPlayer play, GLFrameSurface gl, boolean ishigh, boolean ismute, CameraPlayerListener listen, CameraPlayerVideoStopListener stoplisten)
    {
        player = play;
        glSurface = gl;
        isHignPix = ishigh;
        mute = ismute;
        listener = listen;
        stopListener = stoplisten;
    }

    @Override
    public void PPFailureError(String errorMsg)
    {
        // The stream could not be stopped, so the change ends here.
        player.ischangePreviewing2 = false;
        listener.PPFailureError(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg)
    {
        player.startPreview2(glSurface, isHignPix, new PreviewListenerInner(this), stopListener);
    }
}
