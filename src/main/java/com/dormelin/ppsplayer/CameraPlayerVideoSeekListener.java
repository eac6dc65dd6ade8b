/*
 * One callback with no arguments, so it carries no position or status.
 */
package com.dormelin.ppsplayer;

/**
 * Told when a playback seek has landed and frames from the new position start to come.
 */
public interface CameraPlayerVideoSeekListener {
    void onCameraPlayerVideoSeek();
}
