package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Callback that keeps a reference to its GlSurfaceListener. Both callback methods have native
 * bodies, bound in the static block.
 */
class GlSurfaceListenerInner implements CameraPlayerListener
{
    final GlSurfaceListener outer;

    static
    {
        // binds the native method bodies of this class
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
    public native void PPFailureError(String errorMsg);

    @Override
    public native void PPSuccessHandler(String successMsg);
}
