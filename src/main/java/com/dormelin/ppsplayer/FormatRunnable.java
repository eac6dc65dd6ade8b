/*
 * Holds a player and the listener that a format request answers, for a run that is implemented
 * natively.
 */
package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * The native run uses the captured formatlisten listener; the constructor only stores it with the
 * player.
 */
class FormatRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$formatlisten;

    static {
        fixHelper.fixfunc(new int[]{4795, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Only stores the two references; no work happens until run.
     */
    FormatRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$formatlisten = cameraPlayerListener;
    }

    /**
     * Native, so its body comes from a loaded library rather than from Java.
     */
    public native void run();
}
