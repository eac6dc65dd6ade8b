package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Runnable that logs out of the camera (stoplogin); it holds only the player reference.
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

    public void run() {
        if (this.this$0.IsLogined()) {
            // As disconnectIPC: the microphone of a talk in progress stops with the connection.
            if (this.this$0.IsVoicing()) {
                this.this$0.record.stopRecord();
            }
            int ret = this.this$0.ppsDevClose(this.this$0.lHandle);
            if (ret >= 0) {
                this.this$0.mstatus = 0;
                this.this$0.lHandle = 0;
            }
        }
        this.this$0.isQuiting = false;
    }
}
