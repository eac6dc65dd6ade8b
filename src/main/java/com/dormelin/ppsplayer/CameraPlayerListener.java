/*
 * The callback pair through which each CameraPlayer request reports success or failure as text.
 */
package com.dormelin.ppsplayer;

/**
 * Answers a CameraPlayer call: once, from the worker thread the call started.
 */
public interface CameraPlayerListener {
    void PPSuccessHandler(String successmsg);

    void PPFailureError(String failuremsg);
}
