package com.dormelin.ppsplayer;

/**
 * The renderer of a GLFrameSurface, held by CameraPlayer beside its view.
 */
public class GLFrameRenderer {
}
