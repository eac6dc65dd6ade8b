/*
 * Carries the player's snapshot callback back to the task that asked for it: the bitmap is saved
 * through SnapShotListener.save at the task's path, and the result is left in the task's saved
 * flag.
 */
package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.graphics.Bitmap;
import android.os.Build;

import com.ali.fixHelper;

/**
 * Snapshot callback for the playback snapshot task; its success method receives the captured
 * bitmap and writes it as a JPEG at the task's path.
 */
class PlaybackSnapShotListener implements CameraPlayerSnapShotListener {
    final /* synthetic */  PlaybackSnapShotRunnable this$1;

    static {
        fixHelper.fixfunc(new int[]{4298, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    PlaybackSnapShotListener(PlaybackSnapShotRunnable playbackSnapShotRunnable) {
        this.this$1 = playbackSnapShotRunnable;
    }

    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        // PlaybackSnapShotRunnable reads saved once snapShot returns, so a frame that arrives
        // after that point does not count toward its answer.
        this.this$1.saved = SnapShotListener.save(bitmap, this.this$1.val$path);
    }
}
