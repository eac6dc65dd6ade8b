package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.graphics.Bitmap;
import android.os.Build;

import com.ali.fixHelper;

/**
 * Snapshot callback for the playback snapshot task; its success method receives the captured
 * bitmap and writes it as a JPEG at the task's path.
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

    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        this.this$1.saved = SnapShotListener.save(bitmap, this.this$1.val$path);
    }
}
