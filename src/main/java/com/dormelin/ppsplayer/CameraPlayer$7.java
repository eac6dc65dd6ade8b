package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * run closes the camera and answers the captured discconnect listener; the constructor only stores it with the
 * player.
 */
class CameraPlayer$7 implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$discconnect;

    static {
        fixHelper.fixfunc(new int[]{4811, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CameraPlayer$7(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$discconnect = cameraPlayerListener;
    }

    public void run() {
        // The microphone of a talk in progress stops with the connection.
        if (this.this$0.IsVoicing()) {
            this.this$0.record.stopRecord();
        }
        int ret = this.this$0.ppsDevClose(this.this$0.lHandle);
        this.this$0.isQuiting = false;
        if (ret < 0) {
            this.val$discconnect.PPFailureError("disconnectIPC failed,error code:" + ret);
        } else {
            // Closing the device ends every session on it.
            this.this$0.mstatus = 0;
            this.this$0.lHandle = 0;
            this.val$discconnect.PPSuccessHandler("disconnectIPC success");
        }
    }
}
