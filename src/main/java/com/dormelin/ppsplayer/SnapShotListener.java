package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.graphics.Bitmap;
import android.os.Build;

import com.ali.fixHelper;

/**
 * Snapshot callback holding its SnapShotRunnable. The success callback is native, bound in the
 * static block.
 */
class SnapShotListener implements CameraPlayerSnapShotListener {
    final SnapShotRunnable outer;

    static {
        // binds the native method bodies of this class
        fixHelper.fixfunc(new int[]{4291, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SnapShotListener(SnapShotRunnable out) {
        outer = out;
    }

    @Override
    public native void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);
}
