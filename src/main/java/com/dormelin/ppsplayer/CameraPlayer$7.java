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
        CameraPlayer cameraPlayer = this.this$0;
        // The microphone of a talk in progress stops with the connection.
        if (cameraPlayer.IsVoicing()) {
            cameraPlayer.record.stopRecord();
        }
        int ret = cameraPlayer.ppsDevClose(cameraPlayer.lHandle);
        cameraPlayer.isQuiting = false;
        if (ret < 0) {
            this.val$discconnect.PPFailureError("disconnectIPC failed,error code:" + ret);
        } else {
            // Closing the device ends every session on it.
            cameraPlayer.mstatus = 0;
            cameraPlayer.lHandle = 0;
            this.val$discconnect.PPSuccessHandler("disconnectIPC success");
        }
    }
}
