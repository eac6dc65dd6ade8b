package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Callback that forwards the restart of a change of definition to the outer GlSurfaceListener's
 * listener.
 */
class GlSurfaceListenerInner implements CameraPlayerListener
{
    final GlSurfaceListener outer;

    static
    {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5151, 5152});
        if (Build.VERSION.SDK_INT <= 0)
        {
            Exists0.class.toString();
        }
    }

    GlSurfaceListenerInner(GlSurfaceListener out)
    {
        outer = out;
    }

    @Override
    public void PPFailureError(String errorMsg)
    {
        outer.player.ischangePreviewing = false;
        outer.listener.PPFailureError(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg)
    {
        // Mute is applied before the caller hears of success.
        outer.player.enableMute(outer.mute, 0);
        outer.player.ischangePreviewing = false;
        outer.listener.PPSuccessHandler(successMsg);
    }
}
