/*
 * One callback, which receives the level as a plain int.
 */
package com.dormelin.ppsplayer;

/**
 * Hears the microphone level while two-way talk records.
 */
public interface CameraPlayerRecordVolumeListener {
    void onCameraPlayerRecordvolume(int volume);
}
