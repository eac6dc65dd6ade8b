/*
 * Writes a mirror value taken from the caller's JSON text to the camera over the player's
 * connection on a worker thread, then answers the listener. issetMirror is cleared on every path,
 * so the flag cannot stay set after a bad request.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class SetMirrorRunnable implements Runnable {
    final /* synthetic */  String val$jsondata;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$setMirrorListener;

    SetMirrorRunnable(CameraPlayer cameraPlayer, String jsondata, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$jsondata = jsondata;
        this.val$setMirrorListener = cameraPlayerListener;
    }

    /**
     * Parses jsondata and applies its integer mirror field. Unparseable input, a missing key or a
     * non-integer value all end in PPFailureError.
     */
    public void run() {
        try {
            // Text that cannot be parsed throws JSONException here and goes to the catch.
            JSONObject json = new JSONObject(this.val$jsondata);
            if (json == null) {
                this.val$setMirrorListener.PPFailureError("invalid jsondata params");
                this.this$0.issetMirror = false;
                return;
            }
            if (json.has("mirror")) {
                // E.g. {"mirror":1} sends 1; {"mirror":"1"} also gives 1, since getInt parses
                // numeric strings; 1.7 is cut to 1, and a non-numeric value throws into the catch.
                int mirror = json.getInt("mirror");
                // The second argument is 0, matching ppsdevGetMirror.
                int ret = this.this$0.ppsdevSetMirror(this.this$0.lHandle, 0, mirror);
                if (ret < 0) {
                    // Unlike the other failure texts here, this one carries the native code, e.g.
                    // ret -2 gives "...failed,ret:-2".
                    this.val$setMirrorListener.PPFailureError("setdeviceparams SET_PPS_DEVICE_MIRROR failed,ret:" + ret);
                } else {
                    this.val$setMirrorListener.PPSuccessHandler("setdeviceparams SET_PPS_DEVICE_MIRROR success");
                }
            } else {
                // A missing key is reported without calling the camera.
                this.val$setMirrorListener.PPFailureError("not find mirror");
            }
            // Every exit, including the catch, clears issetMirror.
            this.this$0.issetMirror = false;
        } catch (JSONException e) {
            this.val$setMirrorListener.PPFailureError(e.getMessage());
            this.this$0.issetMirror = false;
        }
    }
}
