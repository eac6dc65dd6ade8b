package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task carrying a year, a month, a day and a videoid for a record-time search. The values are
 * stored unchecked; run() answers that day's recordings, videoid being the query type.
 */
class SearchRecordTimeRunnable implements Runnable {
    final int year;
    final int month;
    final int day;
    final int videoid;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5478, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SearchRecordTimeRunnable(CameraPlayer player, int year, int month, int day, int videoid, CameraPlayerListener listener) {
        this.player = player;
        this.year = year;
        this.month = month;
        this.day = day;
        this.videoid = videoid;
        this.listener = listener;
    }

    @Override
    public void run() {
        String[] records = player.getVideoRecordByDay(videoid, year, month, day);
        player.isSearchDay = false;
        if (records == null) {
            listener.PPFailureError("searchPlaybackListOnday failed");
        } else {
            try {
                listener.PPSuccessHandler(new JSONObject().put("year", year).put("month", month).put("day", day)
                        .put("records", toJson(records)).toString());
            } catch (JSONException e) {
                listener.PPFailureError(e.getMessage());
            }
        }
    }

    /**
     * The camera gives each recording as "starttime-endtime", both yyyyMMddHHmmss; each becomes
     * {"starttime":..,"endtime":..}, and starttime is what startPlaybackSd2 takes.
     */
    static JSONArray toJson(String[] records) throws JSONException {
        JSONArray array = new JSONArray();
        for (String record : records) {
            String[] times = record.split("-");
            array.put(new JSONObject().put("starttime", times[0]).put("endtime", times[1]));
        }
        return array;
    }
}
