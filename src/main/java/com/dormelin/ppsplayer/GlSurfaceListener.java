package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Callback carrying the preview settings (surface, pixel mode, mute) and the caller's two
 * listeners. It hears the stop of a change of
 * definition and then starts the stream again.
 */
class GlSurfaceListener implements CameraPlayerListener
{
    final CameraPlayer player;
    final ViEAndroidGLES20 glSurface;
    final boolean isHignPix;
    final boolean mute;
    final CameraPlayerListener listener;
    final CameraPlayerVideoStopListener stopListener;

    static
    {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5530, 5531});
        if (Build.VERSION.SDK_INT <= 0)
        {
            Exists0.class.toString();
        }
    }

    /**
     * Only stores the arguments. None is checked for null here.
     */
    GlSurfaceListener(CameraPlayer play, ViEAndroidGLES20 gl, boolean ishigh, boolean ismute, CameraPlayerListener listen, CameraPlayerVideoStopListener stoplisten)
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
        player.ischangePreviewing = false;
        listener.PPFailureError(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg)
    {
        player.startPreview(glSurface, isHignPix, new GlSurfaceListenerInner(this), stopListener);
    }
}
