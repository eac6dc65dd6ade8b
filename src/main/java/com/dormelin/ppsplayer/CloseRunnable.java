package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task pairing a player with the listener to be told of the result. run() is native and bound in
 * the static block.
 */
class CloseRunnable implements Runnable {
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // binds the native method bodies of this class
        fixHelper.fixfunc(new int[]{5586, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CloseRunnable(CameraPlayer player,  CameraPlayerListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public native void run();
}
