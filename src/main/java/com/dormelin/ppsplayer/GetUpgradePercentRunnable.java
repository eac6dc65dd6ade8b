/*
 * Reads the value of ppsdevUpgradePercent over the player's connection, reports it as
 * {"percent":n} text, then clears isgetupgradepercent.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class GetUpgradePercentRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$getUpgradePercentListener;

    GetUpgradePercentRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$getUpgradePercentListener = cameraPlayerListener;
    }

    public void run() {
        // Every ret value, negative included, goes to PPSuccessHandler as {"percent":ret}. Only a
        // JSON error is reported as a failure.
        int ret = this.this$0.ppsdevUpgradePercent(this.this$0.lHandle);
        try {
            JSONObject jpercent = new JSONObject();
            // E.g. ret 100 gives {"percent":100}, and a negative ret such as -1 gives
            // {"percent":-1}.
            jpercent.put("percent", ret);
            this.val$getUpgradePercentListener.PPSuccessHandler(jpercent.toString());
        } catch (JSONException e) {
            this.val$getUpgradePercentListener.PPFailureError(e.getMessage());
        }
        // Reached on both branches, because the catch does not return.
        this.this$0.isgetupgradepercent = false;
    }
}
