/*
 * Takes a snapshot of the live handle and answers with the file path. run() first installs a
 * SnapShotListener, which writes the bitmap to path and sets saved.
 */
package com.dormelin.ppsplayer;

class SnapShotRunnable implements Runnable {
    final String path;
    final CameraPlayerListener listener;
    final CameraPlayer player;
    boolean saved; // set by the snapshot listener once the picture is written at path

    SnapShotRunnable(CameraPlayer player, String path, CameraPlayerListener listener) {
        this.player = player;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        player.snapShotPlayListener = new SnapShotListener(this);
        int ret = player.snapShot(player.lHandle, 0);
        if (ret < 0) {
            listener.PPFailureError("snapShot failed,error code:" + ret);
        } else if (!saved) {
            listener.PPFailureError("Playsnapshot failed,error code:" + CameraPlayer.PPSPLAYER_PATH_INVALID);
        } else {
            listener.PPSuccessHandler(path);
        }
        player.isPlaySnapshoting = false;
    }
}
