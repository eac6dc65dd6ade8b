/*
 * Runs one firmware upgrade request for a CameraPlayer when it is run. It parses the caller's JSON
 * text and takes upgradeurl and firmwareversion from it. It passes both, with the player's
 * lHandle, to ppsdevUpgradeIpc and reports the outcome to the listener. Every exit writes false to
 * the player's issetupgrade, and each exit does so after the listener has been called. The player,
 * the JSON text and the listener are fixed at construction and are the only state it reads.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class SetUpgradeRunnable implements Runnable {
    final /* synthetic */  String val$jsondata;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$startupgradeofIPCListener;

    SetUpgradeRunnable(CameraPlayer cameraPlayer, String jsondata, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$jsondata = jsondata;
        this.val$startupgradeofIPCListener = cameraPlayerListener;
    }

    /**
     * Failures are reported as JSON strings with errcode and msg, while success sends plain text.
     * A JSON parse error sends the bare exception message instead.
     */
    public void run() {
        try {
            // Text that does not parse as a JSON object throws JSONException, so it goes straight
            // to the catch below without any errcode.
            JSONObject json = new JSONObject(this.val$jsondata);
            String URL = null;
            String firmwareversion = null;
            if (json == null) {
                JSONObject upgradeerror = new JSONObject();
                upgradeerror.put("errcode", 10001);
                upgradeerror.put("msg", "invalid jsondata params");
                this.val$startupgradeofIPCListener.PPFailureError(upgradeerror.toString());
                this.this$0.issetupgrade = false;
                return;
            }
            // has() guards each read, so a missing key leaves the local null instead of throwing.
            if (json.has("upgradeurl")) {
                URL = json.getString("upgradeurl");
            }
            if (json.has("firmwareversion")) {
                firmwareversion = json.getString("firmwareversion");
            }
            // Both upgradeurl and firmwareversion are required; if either is missing, errcode is
            // 10000.
            if (URL == null || firmwareversion == null) {
                JSONObject upgradeerroreither = new JSONObject();
                upgradeerroreither.put("errcode", 10000);
                upgradeerroreither.put("msg", "please input upgradeurl and firmwareversion");
                this.val$startupgradeofIPCListener.PPFailureError(upgradeerroreither.toString());
                this.this$0.issetupgrade = false;
                return;
            }
            // Reached only with both values present; run blocks here until ppsdevUpgradeIpc
            // returns.
            int ret = this.this$0.ppsdevUpgradeIpc(this.this$0.lHandle, URL, firmwareversion);
            // A negative native result becomes the errcode itself, e.g. -3 gives
            // {"errcode":-3,...}. The msg text is the same for every code.
            if (ret < 0) {
                JSONObject upgradeerrorLib = new JSONObject();
                upgradeerrorLib.put("errcode", ret);
                upgradeerrorLib.put("msg", "device upgrading now");
                this.val$startupgradeofIPCListener.PPFailureError(upgradeerrorLib.toString());
            } else {
                // Zero and every positive result count as success, e.g. ret 0 and ret 7 send the
                // same text.
                this.val$startupgradeofIPCListener.PPSuccessHandler("upgrade success");
            }
            // issetupgrade is cleared on all exits, including the catch.
            this.this$0.issetupgrade = false;
        } catch (JSONException e) {
            this.val$startupgradeofIPCListener.PPFailureError(e.getMessage());
            // Needed here as well, because a throw from getString or put skips the clear at the
            // end of the try block.
            this.this$0.issetupgrade = false;
        }
    }
}
