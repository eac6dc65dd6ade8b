package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Task holding a Wi-Fi name and password with the listener to notify. run() hands them to the
 * camera (setAP).
 */
class ConnectWifiRunnable implements Runnable {
    final String wifi;
    final String password;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{4845, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ConnectWifiRunnable(CameraPlayer player,  String wifi, String password, CameraPlayerListener listener) {
        this.player = player;
        this.wifi = wifi;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The camera, in AP mode, is told the network to join.
        int ret = player.setApwifi(wifi, password);
        player.isSetAPing = false;
        if (ret < 0) {
            listener.PPFailureError("setAP failed,error code:" + ret);
        } else {
            listener.PPSuccessHandler("setAP success");
        }
    }
}
