/*
 * Reads the SD format progress from ppsdevFormatPercent over the player's connection, reports it
 * as {"percent":n} text, then clears isgetformatpercent.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class GetFormatPercentRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$getFormatPercentListener;

    GetFormatPercentRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$getFormatPercentListener = cameraPlayerListener;
    }

    public void run() {
        // Every ret value, negative included, goes to PPSuccessHandler as {"percent":ret}. Only a
        // JSON error is reported as a failure.
        int ret = this.this$0.ppsdevFormatPercent(this.this$0.lHandle);
        try {
            JSONObject jpercent = new JSONObject();
            // E.g. ret 40 gives {"percent":40}, and ret -1 gives {"percent":-1}, which is still
            // reported as success.
            jpercent.put("percent", ret);
            this.val$getFormatPercentListener.PPSuccessHandler(jpercent.toString());
        } catch (JSONException e) {
            this.val$getFormatPercentListener.PPFailureError(e.getMessage());
        }
        // Reached on both branches, because the catch does not return.
        this.this$0.isgetformatpercent = false;
    }
}
