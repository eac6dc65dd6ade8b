package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task pairing a player with the listener to notify. run() has a native body bound in the static
 * block.
 */
class ReleaseRunnable implements Runnable {
    final CameraPlayer player;
    final CameraPlayerListener listener;

    static {
        // binds the native method bodies of this class
        fixHelper.fixfunc(new int[]{5459, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ReleaseRunnable(CameraPlayer player, CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public native void run();
}
