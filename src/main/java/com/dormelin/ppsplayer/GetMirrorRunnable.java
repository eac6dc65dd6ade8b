/*
 * Reads the camera's mirror setting over the player's connection on a worker thread and reports it
 * to the listener as JSON text; isgetMirror is cleared on every path.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class GetMirrorRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$getMirrorListener;

    GetMirrorRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$getMirrorListener = cameraPlayerListener;
    }

    public void run() {
        // The second argument 0 is passed as it stands; SetMirrorRunnable passes the same value.
        int ret = this.this$0.ppsdevGetMirror(this.this$0.lHandle, 0);
        // Negative means failure. This path returns early, so it has to clear the flag itself.
        if (ret < 0) {
            this.val$getMirrorListener.PPFailureError("getdeviceparams mirror failed\n");
            this.this$0.isgetMirror = false;
            return;
        }
        try {
            JSONObject jmirror = new JSONObject();
            // Wraps the value as JSON, e.g. ret 1 gives {"mirror":1}.
            jmirror.put("mirror", ret);
            this.val$getMirrorListener.PPSuccessHandler(jmirror.toString());
        } catch (JSONException e) {
            // A JSON error reaches the listener as a failure carrying the exception message, and
            // the flag is then cleared below.
            this.val$getMirrorListener.PPFailureError(e.getMessage());
        }
        this.this$0.isgetMirror = false;
    }
}
