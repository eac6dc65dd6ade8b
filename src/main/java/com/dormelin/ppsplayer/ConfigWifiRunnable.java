package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

/**
 * Holds the Wi-Fi settings for the player in final fields. run() broadcasts them to the camera
 * (setDeviceWifi) until setDeviceWifiStop().
 */
class ConfigWifiRunnable implements Runnable {
    final String ssid;
    final String password;
    final int authMode;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{4877, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    ConfigWifiRunnable(CameraPlayer player,  String ssid, String password, int authMode) {
        this.player = player;
        this.ssid = ssid;
        this.password = password;
        this.authMode = authMode;
    }

    @Override
    public void run() {
        // Any channel (0); one broadcast every 100 ms.
        CameraPlayer.setDeviceWifi(ssid, authMode, password, 0, 100);
    }
}
