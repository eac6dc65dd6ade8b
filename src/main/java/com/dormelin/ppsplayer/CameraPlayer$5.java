package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * The native run uses the captured uid and the nsdconnect listener; the constructor only stores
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

    CameraPlayer$5(CameraPlayer cameraPlayer, String str, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$uid = str;
        this.val$nsdconnect = cameraPlayerListener;
    }

    public native void run();
}
