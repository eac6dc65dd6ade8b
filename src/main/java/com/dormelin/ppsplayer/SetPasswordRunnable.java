/*
 * Changes the camera's password on a worker thread: reads four optional string fields from the
 * caller's JSON text, requires three of them, and passes them with the player's connection to
 * resetpwd. The listener gets a fixed text for each outcome, and issetpassword is cleared on every
 * path.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class SetPasswordRunnable implements Runnable {
    final /* synthetic */  String val$jsondata;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$setPwdListener;

    SetPasswordRunnable(CameraPlayer cameraPlayer, String jsondata, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$jsondata = jsondata;
        this.val$setPwdListener = cameraPlayerListener;
    }

    /**
     * Reads uuid, devip, password (old) and resetpwd (new) from jsondata. uuid is optional and may
     * reach resetpwd as null.
     */
    public void run() {
        try {
            // All four start as null, so a missing key stays null and the check below can detect
            // it.
            String uuid = null;
            String devip = null;
            String oldpwd = null;
            String newpwd = null;
            // Text that cannot be parsed throws JSONException here and goes to the catch with the
            // parser's message.
            JSONObject json = new JSONObject(this.val$jsondata);
            if (json == null) {
                this.val$setPwdListener.PPFailureError("invalid jsondata params");
                this.this$0.issetpassword = false;
                return;
            }
            if (json.has("uuid")) {
                uuid = json.getString("uuid");
            }
            if (json.has("devip")) {
                devip = json.getString("devip");
            }
            if (json.has("password")) {
                // getString turns non-string values into text, e.g. {"password":123} yields "123".
                oldpwd = json.getString("password");
            }
            if (json.has("resetpwd")) {
                newpwd = json.getString("resetpwd");
            }
            // devip, the old password and the new password are all required. If any is missing,
            // the call fails before the native call and clears issetpassword.
            if (devip == null || oldpwd == null || newpwd == null) {
                this.val$setPwdListener.PPFailureError("invalid params,please check ip,oldpwd,newpwd");
                this.this$0.issetpassword = false;
                return;
            }
            // uuid may still be null here; devip, oldpwd and newpwd are known to be non-null.
            int ret = this.this$0.resetpwd(this.this$0.lHandle, uuid, devip, oldpwd, newpwd);
            // Zero counts as success here, since the test is ret >= 0.
            if (ret >= 0) {
                this.val$setPwdListener.PPSuccessHandler("reset pwd success");
            } else {
                this.val$setPwdListener.PPFailureError("reset pwd failed");
            }
            this.this$0.issetpassword = false;
        } catch (JSONException e) {
            // Forwards the parser's message as the failure text, e.g. for input that is not a JSON
            // object.
            this.val$setPwdListener.PPFailureError(e.getMessage());
            this.this$0.issetpassword = false;
        }
    }
}
