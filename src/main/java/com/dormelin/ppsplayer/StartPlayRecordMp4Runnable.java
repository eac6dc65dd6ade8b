/*
 * Starts an MP4 recording to the given path on a CameraPlayer when run, and reports the result to
 * the listener. Only on success does it add the recording bit to the player's mstatus, so a failed
 * start leaves the status bits as they were.
 */
package com.dormelin.ppsplayer;

class StartPlayRecordMp4Runnable implements Runnable {
    final /* synthetic */  String val$path;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$startPlayRecordMp4Listener;

    StartPlayRecordMp4Runnable(CameraPlayer cameraPlayer, String path, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$path = path;
        this.val$startPlayRecordMp4Listener = cameraPlayerListener;
    }

    public void run() {
        // A negative ret is a failure and is put into the text, e.g. -2 gives "startPlayrecordmp4
        // failed,error code:-2"; zero counts as success.
        int ret = this.this$0.startRecord(this.this$0.lHandle, this.val$path, 0);
        if (ret < 0) {
            this.val$startPlayRecordMp4Listener.PPFailureError("startPlayrecordmp4 failed,error code:" + ret);
        } else {
            // Sets bit 32 (0x20) only on success, e.g. mstatus 1 becomes 33. The mode argument is
            // 0 here and 1 in the playback variant.
            this.this$0.mstatus |= CameraPlayer.PlayRecord;
            this.val$startPlayRecordMp4Listener.PPSuccessHandler("startPlayrecordmp4 success");
        }
        // Cleared on success and failure alike.
        this.this$0.isPlayRecordmp4 = false;
    }
}
