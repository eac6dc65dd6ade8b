/*
 * One callback; PlaybackSnapShotListener implements it to save the frame as a JPEG.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

/**
 * Receives the frame a snapshot captured.
 */
public interface CameraPlayerSnapShotListener {
    void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);
}
