/*
 * Gives the player a GLSurfaceView subclass of its own type, with both standard constructors.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The older view a stream is drawn on (the deprecated startPreview, startPlaybackSd). The camera
 * library draws into it; the view itself is a plain GLSurfaceView.
 */
public class ViEAndroidGLES20 extends GLSurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so the view can be declared in XML.
     */
    public ViEAndroidGLES20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
