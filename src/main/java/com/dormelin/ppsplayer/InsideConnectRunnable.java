/*
 * Carries the state of one connect request into a worker whose run is native code, so Java only
 * wires up the three captured references.
 */
package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * The native run uses the captured username and the insidepconnect listener; the constructor only
 * stores them with the player.
 */
class InsideConnectRunnable implements Runnable {
    final /* synthetic */  String val$username;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$insidepconnect;

    static {
        fixHelper.fixfunc(new int[]{4796, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * The username is stored as given; a null value is not checked here.
     */
    InsideConnectRunnable(CameraPlayer cameraPlayer, String username, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$username = username;
        this.val$insidepconnect = cameraPlayerListener;
    }

    /**
     * A native method: calling it without a loaded library that provides it throws
     * UnsatisfiedLinkError.
     */
    public native void run();
}
