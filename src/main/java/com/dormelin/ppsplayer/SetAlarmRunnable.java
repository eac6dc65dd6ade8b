/*
 * Turns a caller's JSON text into a PpsdevAlarmCfg and writes it to the camera over the player's
 * connection on a worker thread. Every outcome reaches the listener as text, and issetAlarm is
 * cleared on each path so that a later request is not blocked by this one.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class SetAlarmRunnable implements Runnable {
    final /* synthetic */  String val$jsondata;
    final /* synthetic */  CameraPlayer this$0;
    final /* synthetic */  CameraPlayerListener val$setAlarmStateListener;

    SetAlarmRunnable(CameraPlayer cameraPlayer, String jsondata, CameraPlayerListener cameraPlayerListener) {
        this.this$0 = cameraPlayer;
        this.val$jsondata = jsondata;
        this.val$setAlarmStateListener = cameraPlayerListener;
    }

    /**
     * Builds an alarm config from jsondata. alarmtype and sensitivity are optional; when absent
     * they keep the values a new PpsdevAlarmCfg holds.
     */
    public void run() {
        try {
            PpsdevAlarmCfg mAlarmcfg = new PpsdevAlarmCfg();
            // Text that cannot be parsed throws JSONException here and goes to the catch, whose
            // message becomes the failure text.
            JSONObject json = new JSONObject(this.val$jsondata);
            if (json == null) {
                this.val$setAlarmStateListener.PPFailureError("invalid jsondata params");
                this.this$0.issetAlarm = false;
                return;
            }
            // enable is required: without it the camera is never called.
            if (json.has("enable")) {
                // getInt accepts numbers and numeric strings, e.g. {"enable":"1"} gives 1, while
                // {"enable":true} throws into the catch.
                mAlarmcfg.enable = json.getInt("enable");
            } else {
                this.val$setAlarmStateListener.PPFailureError("no enable,please input enable");
                this.this$0.issetAlarm = false;
                return;
            }
            // E.g. {"enable":1,"sensitivity":2} sends enable 1, alarmtype 0 and sensitivity 2.
            if (json.has("alarmtype")) {
                mAlarmcfg.alarmtype = json.getInt("alarmtype");
            }
            if (json.has("sensitivity")) {
                mAlarmcfg.sensitivity = json.getInt("sensitivity");
            }
            // The second argument 0 matches ppsdevGetAlarmCfg. A negative result is reported
            // without its code.
            int ret = this.this$0.ppsdevSetAlarmCfg(this.this$0.lHandle, 0, mAlarmcfg);
            if (ret < 0) {
                this.val$setAlarmStateListener.PPFailureError("SET_PPS_DEVICE_ALARM falied");
            } else {
                this.val$setAlarmStateListener.PPSuccessHandler("SET_PPS_DEVICE_ALARM success");
            }
            // issetAlarm is cleared on every path, including the catch.
            this.this$0.issetAlarm = false;
        } catch (JSONException e) {
            // Covers bad JSON and non-numeric values alike, forwarding the parser's message.
            this.val$setAlarmStateListener.PPFailureError(e.getMessage());
            this.this$0.issetAlarm = false;
        }
    }
}
