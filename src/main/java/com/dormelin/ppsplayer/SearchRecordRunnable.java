package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.os.Build;

import com.ali.fixHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task carrying a year, a month and a videoid for a record search. The values are stored
 * unchecked; run() answers the days of that month that have recordings, videoid being the
 * query type.
 */
class SearchRecordRunnable implements Runnable {
    final int year;
    final int month;
    final int videoid;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    static {
        // runs fixHelper's hook for this class as it loads
        fixHelper.fixfunc(new int[]{5481, 1});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    SearchRecordRunnable(CameraPlayer player, int year, int month, int videoid, CameraPlayerListener listener) {
        this.player = player;
        this.year = year;
        this.month = month;
        this.videoid = videoid;
        this.listener = listener;
    }

    @Override
    public void run() {
        int[] days = player.SearchVideoByMonth(videoid, year, month);
        player.isSearchMonth = false;
        if (days == null) {
            listener.PPFailureError("searchPlaybackListOnMonth failed");
        } else {
            try {
                JSONArray jdays = new JSONArray();
                for (int day : days) {
                    jdays.put(day);
                }
                // e.g. {"year":2024,"month":3,"days":[5,7]}
                listener.PPSuccessHandler(new JSONObject().put("year", year).put("month", month).put("days", jdays).toString());
            } catch (JSONException e) {
                listener.PPFailureError(e.getMessage());
            }
        }
    }
}
