/*
 * Adds nothing to GLSurfaceView beyond the two constructors, so the view can be built in code or
 * inflated from a layout.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The view a software-decoded stream is drawn on (startPreview2, startPlaybackSd2). The camera
 * library draws into it; the view itself is a plain GLSurfaceView.
 */
public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses the AttributeSet form.
     */
    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
