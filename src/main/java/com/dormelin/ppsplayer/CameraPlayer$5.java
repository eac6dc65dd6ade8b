package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * run logs in with the captured uid and the nsdconnect listener; the constructor only stores
 * them with the player.
 */
class CameraPlayer$5 implements Runnable {
    final /* synthetic */  String val$uid;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$nsdconnect;

    static {
        fixHelper.fixfunc(new int[]{4828, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    CameraPlayer$5(CameraPlayer cameraPlayer, String uid, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$uid = uid;
        this.val$nsdconnect = cameraPlayerListener;
    }

    public void run() {
        // The user and password are the ones connectIPC put in the player's CameraInfo.
        CameraInfo cameraInfo = this.this$0.getCameraInfo();
        PpsdevLoginInfo info = new PpsdevLoginInfo();
        info.uid = this.val$uid;
        info.username = cameraInfo.username;
        info.password = cameraInfo.password;
        int ret = this.this$0.ppsDevOpen(info);
        // Cleared before the answer, so the listener may connect again at once.
        this.this$0.isLogining = false;
        // A negative ret is a PPSPLAYER_* code, e.g. -2 for a wrong password.
        if (ret < 0) {
            this.val$nsdconnect.PPFailureError("connectIPC failed,error code:" + ret);
        } else {
            this.this$0.lHandle = ret;
            this.this$0.mstatus |= CameraPlayer.Logined;
            this.val$nsdconnect.PPSuccessHandler("connectIPC success");
        }
    }
}
