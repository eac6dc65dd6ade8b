package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Runnable whose run is native; it holds only the player reference.
 */
class CameraPlayer$4 implements Runnable {
    final /* synthetic */  CameraPlayer this$0;

    static {
        fixHelper.fixfunc(new int[]{4824, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CameraPlayer$4(CameraPlayer cameraPlayer) {
        this.this$0 = cameraPlayer;
    }

    public native void run();
}
