/*
 * One callback that takes only the handle, so it does not say which side closed the stream.
 */
package com.dormelin.ppsplayer;

/**
 * Told when a live or playback stream has closed, whether the caller stopped it or the camera
 * ended it. handle is the connection the stream belonged to.
 */
public interface CameraPlayerVideoStopListener {
    void onCameraPlayerVideoClosed(int handle);
}
