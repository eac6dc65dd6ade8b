/*
 * Reads the camera's alarm configuration over the player's connection on a worker thread and
 * reports it to the listener as JSON text with enable, alarmtype and sensitivity. The player's
 * isgetAlarm flag is cleared on every way out.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class GetAlarmRunnable implements Runnable {
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$getAlarmListener;

    GetAlarmRunnable(CameraPlayer cameraPlayer, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$getAlarmListener = cameraPlayerListener;
    }

    public void run() {
        PpsdevAlarmCfg mAlarmcfg = new PpsdevAlarmCfg();
        // The native call fills mAlarmcfg in place; its fields are read only after a non-negative
        // return.
        int ret = this.this$0.ppsdevGetAlarmCfg(this.this$0.lHandle, 0, mAlarmcfg);
        // Negative means failure. This path returns early, so it has to clear the flag itself.
        if (ret < 0) {
            // Unlike the success text, this failure message ends with a newline.
            this.val$getAlarmListener.PPFailureError("getdeviceparams alarm failed\n");
            this.this$0.isgetAlarm = false;
            return;
        }
        try {
            JSONObject jalarm = new JSONObject();
            // E.g. enable 1, alarmtype 0 and sensitivity 2 give
            // {"enable":1,"alarmtype":0,"sensitivity":2}.
            jalarm.put("enable", mAlarmcfg.enable);
            jalarm.put("alarmtype", mAlarmcfg.alarmtype);
            jalarm.put("sensitivity", mAlarmcfg.sensitivity);
            this.val$getAlarmListener.PPSuccessHandler(jalarm.toString());
        } catch (JSONException e) {
            // A JSON error is only logged here, and the listener gets no callback; isgetAlarm is
            // still cleared below.
            Log.e("PPSPlayer", e.getMessage());
        }
        this.this$0.isgetAlarm = false;
    }
}
