package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task carrying a year, a month and a videoid for a record search. The values are stored
 * unchecked, and run() is native, bound in the static block.
 */
class SearchRecordRunnable implements Runnable {
    final int year;
    final int month;
    final int videoid;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // binds the native method bodies of this class
        fixHelper.fixfunc(new int[]{5481, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SearchRecordRunnable(CameraPlayer player, int year, int month, int videoid, CameraPlayerListener listener) {
        this.player = player;
        this.year = year;
        this.month = month;
        this.videoid = videoid;
        this.listener = listener;
    }

    @Override
    public native void run();
}
