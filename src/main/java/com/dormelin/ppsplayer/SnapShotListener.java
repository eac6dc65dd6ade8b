package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.ali.fixHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Snapshot callback holding its SnapShotRunnable. The success callback writes the bitmap as a
 * JPEG at the runnable's path.
 */
class SnapShotListener implements CameraPlayerSnapShotListener {
    final SnapShotRunnable outer;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{4291, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SnapShotListener(SnapShotRunnable out) {
        outer = out;
    }

    @Override
    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        outer.saved = save(bitmap, outer.path);
    }

    /** Writes bitmap as a JPEG at path; false when path can't be written. */
    static boolean save(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (IOException e) {
            Log.e("PPSPlayer", e.toString());
            return false;
        }
    }
}
