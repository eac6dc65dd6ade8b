/*
 * Starts a playback MP4 recording to the given path on a CameraPlayer when run, and reports the
 * result to the listener. It mirrors StartPlayRecordMp4Runnable but uses its own status bit and
 * busy flag, so the two recordings are tracked apart in mstatus.
 */
package com.dormelin.ppsplayer;

class StartPlaybackRecordMp4Runnable implements Runnable {
    final /* synthetic */  String val$path;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$startPlaybackRecordMp4Listener;

    StartPlaybackRecordMp4Runnable(CameraPlayer cameraPlayer, String path, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$path = path;
        this.val$startPlaybackRecordMp4Listener = cameraPlayerListener;
    }

    public void run() {
        // Negative ret means failure, e.g. -4 gives "startPlaybackrecordmp4 failed,error code:-4";
        // zero or above is success.
        int ret = this.this$0.startRecord(this.this$0.lHandle, this.val$path, 1);
        if (ret < 0) {
            this.val$startPlaybackRecordMp4Listener.PPFailureError("startPlaybackrecordmp4 failed,error code:" + ret);
        } else {
            // Sets bit 64 (0x40) only on success, e.g. mstatus 1 becomes 65. The mode argument is
            // 1 here and 0 in the live variant.
            this.this$0.mstatus |= CameraPlayer.PlaybackRecord;
            this.val$startPlaybackRecordMp4Listener.PPSuccessHandler("startPlaybackrecordmp4 success");
        }
        // Cleared on success and failure alike.
        this.this$0.isPlaybackRecordmp4 = false;
    }
}
