package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task carrying a year, a month, a day and a videoid for a record-time search. The values are
 * stored unchecked, and run() is native, bound in the static block.
 */
class SearchRecordTimeRunnable implements Runnable {
    final int year;
    final int month;
    final int day;
    final int videoid;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // binds the native method bodies of this class
        fixHelper.fixfunc(new int[]{5478, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SearchRecordTimeRunnable(CameraPlayer player, int year, int month, int day, int videoid, CameraPlayerListener listener) {
        this.player = player;
        this.year = year;
        this.month = month;
        this.day = day;
        this.videoid = videoid;
        this.listener = listener;
    }

    @Override
    public native void run();
}
