/*
 * Starts a hardware-decoded SD playback. run() builds a fresh PPSMediaCodec, binds it to the given
 * PPSGLSurfaceView, stores both on the player as ppsMediaCodec2 and ppsglSurfaceView2, and passes
 * them to playRecord3. Success adds HardPlaybacking to mstatus. On both paths isPlaybacking3 is
 * cleared after the listener has been answered. playbackFailed turns the failures of every
 * playback task into JSON.
 */
package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

class PlaybackSd3Runnable implements Runnable {
    final PPSGLSurfaceView glSurface;
    final String starttime;
    final CameraPlayerVideoStopListener stoplistener;
    final int videoid;
    final CameraPlayerListener listener;
    final CameraPlayer player;

    PlaybackSd3Runnable(CameraPlayer player,  PPSGLSurfaceView glSurface, String starttime, CameraPlayerVideoStopListener stoplistener, int videoid, CameraPlayerListener listener) {
        this.player = player;
        this.glSurface = glSurface;
        this.starttime = starttime;
        this.stoplistener = stoplistener;
        this.videoid = videoid;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The codec is kept on the player so StopPlaybackRunnable3 can later stop its stream
        // through ppsMediaCodec2.
        player.ppsMediaCodec2 = new PPSMediaCodec();
        player.ppsglSurfaceView2 = glSurface;
        player.ppsMediaCodec2.setGLsurfaceView(player.ppsglSurfaceView2);
        int ret = player.playRecord3(player.ppsglSurfaceView2, player.ppsMediaCodec2, starttime, stoplistener, videoid);
        if (ret < 0) {

            playbackFailed(listener, ret);
            player.isPlaybacking3 = false;
        } else {
            player.mstatus |= CameraPlayer.HardPlaybacking;
            listener.PPSuccessHandler("startPlaybackSd3 success");
            player.isPlaybacking3 = false;
        }
    }

    /**
     * Answers a failed playback start (ret negative) of any startPlaybackSd call as JSON.
     */
    static void playbackFailed(CameraPlayerListener listener, int ret) {
        try {
            JSONObject json = new JSONObject();
            json.put("errorcode", ret);
            // For example, ret -14 gives {"errorcode":-14,"errormsg":<first text>}; any other
            // value, such as -3, gets the second text.
            if (ret == -14) {
                json.put("errormsg", "有人正在回放");
            } else {
                json.put("errormsg", "回放失败");
            }
            listener.PPFailureError(json.toString());
        } catch (JSONException e) {
            listener.PPFailureError(e.getMessage());
        }
    }
}
