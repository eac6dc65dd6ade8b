package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.graphics.Bitmap;
import android.os.Build;

import com.ali.fixHelper;

/**
 * Snapshot callback for the playback snapshot task; its success method is native and receives the
 * captured bitmap.
 */
class CameraPlayer$30$1 implements CameraPlayerSnapShotListener {
    final /* synthetic */  CameraPlayer$30 this$1;

    static {
        fixHelper.fixfunc(new int[]{4298, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CameraPlayer$30$1(CameraPlayer$30 cameraPlayer$30) {
        this.this$1 = cameraPlayer$30;
    }

    public native void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);
}
