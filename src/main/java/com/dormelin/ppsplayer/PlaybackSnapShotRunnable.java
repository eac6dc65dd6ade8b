/*
 * Takes a snapshot of the playback stream on a worker thread and turns the outcome into a listener
 * answer, using the task's saved flag, which the callback sets, to decide between success and
 * failure.
 */
package com.dormelin.ppsplayer;

class PlaybackSnapShotRunnable implements Runnable {
    final /* synthetic */  String val$path;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$snapShotListener;
    boolean saved; // set by PlaybackSnapShotListener once the picture is written at val$path

    PlaybackSnapShotRunnable(CameraPlayer cameraPlayer, String path, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$path = path;
        this.val$snapShotListener = cameraPlayerListener;
    }

    /**
     * Installs the snapshot listener before calling snapShot, reports the requested path (not an
     * image) on success, and clears isPlaybackSnapshoting on both outcomes.
     */
    public void run() {
        // Must be in place before snapShot runs, since that is where the frame is delivered; it
        // replaces any listener an earlier snapshot left on the player.
        this.this$0.snapShotPlaybackListener = new PlaybackSnapShotListener(this);
        // The second argument 1 is passed as it stands.
        int ret = this.this$0.snapShot(this.this$0.lHandle, 1);
        if (ret < 0) {
            // A negative ret carries its code, e.g. -3 gives "snapShot failed,error code:-3".
            this.val$snapShotListener.PPFailureError("snapShot failed,error code:" + ret);
        } else if (!this.saved) {
            // snapShot returned without error, but no picture was written at the path.
            this.val$snapShotListener.PPFailureError("Playbacksnapshot failed,error code:" + CameraPlayer.PPSPLAYER_PATH_INVALID);
        } else {
            this.val$snapShotListener.PPSuccessHandler(this.val$path);
        }
        this.this$0.isPlaybackSnapshoting = false;
    }
}
