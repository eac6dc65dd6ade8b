/*
 * Connects a PPSGLSurfaceView to the decoders: the width, height and format set beforehand are
 * handed over when a decoder starts, and the view's surface, read at that moment, becomes the
 * decoder's output. A stream session runs a PPSStreamDecoderCore on its own thread, fed through
 * update from the shared buffer; stopping signals it and blocks until that thread has released the
 * codec. move3 and zoom3 go to the view's renderer, and the two static checks scan the device's
 * codecs.
 */
package com.dormelin.ppsplayer;

import a.does.not.Exists2;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.ali.fixHelper;

import java.nio.ByteBuffer;

/**
 * Java-side entry point that holds the GL view and the decoders. The camera library sets the
 * format and size, starts the stream, and hands each chunk of it in buffer to update. The
 * deprecated calls play an H.264 file (setPath, startfile) or take the stream from the app
 * (startStream, inputVideoData).
 */
public class PPSMediaCodec {
    private static final String TAG = "PPSMediacodec";
    private PPSGLSurfaceView glSurfaceView;
    PPSFileDecoderThread filedecoder;
    PPSStreamDecoderCore streamdecoder;
    /**
     * update copies from position 0, so a chunk may be at most 1048576 bytes.
     */
    public ByteBuffer buffer;
    boolean fileplayingFlag;
    boolean streamplayingFlag;
    private String filePath;
    private boolean mpause;

    private int mwidth;
    private int mheight;
    private int mformat;

    static {
        fixHelper.fixfunc(new int[]{817, 818, 819, 820, 821, 822, 823, 824, 825, 826, 827, 828, 829, 830, 831, 832, 833});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists2.class.toString();
        }
    }

    public PPSMediaCodec() {
        glSurfaceView = null;
        filedecoder = null;
        streamdecoder = null;
        fileplayingFlag = false;
        streamplayingFlag = false;
        filePath = null;
        buffer = ByteBuffer.allocateDirect(1024 * 1024);
    }

    public void setGLsurfaceView(PPSGLSurfaceView surfaceView) {
        glSurfaceView = surfaceView;
    }

    @Deprecated
    public void setPath(String file) {
        filePath = file;
    }

    @Deprecated
    public void startfile() {
        // The surface is read now, so the view must already have run onSurfaceCreated.
        filedecoder = new PPSFileDecoderThread(filePath, glSurfaceView == null ? null : glSurfaceView.surface, mwidth, mheight);
        fileplayingFlag = true;
        filedecoder.start();
    }

    @Deprecated
    public void stopfile() {
        if (filedecoder != null) {
            filedecoder.decoder.stop();
            filedecoder.decoder.waitstop();
        }
        fileplayingFlag = false;
    }

    @Deprecated
    public void destoryfile() {
        stopfile();
        filedecoder = null;
    }

    @Deprecated
    public boolean isfilePlayingfile() {
        // False again once the file has played to its end.
        return fileplayingFlag && filedecoder.isAlive();
    }

    @Deprecated
    public void startStream() {
        startStream2();
    }

    @Deprecated
    public void stopStream() {
        stopstream2();
    }

    @Deprecated
    public void destoryStream() {
        stopstream2();
    }

    @Deprecated
    public void inputVideoData(byte[] data) {
        if (streamdecoder != null) {
            streamdecoder.inputVideoData(data);
        }
    }

    public void setFormat(int format) {
        mformat = format;
    }

    public void setwidth(int width) {
        mwidth = width;
    }

    public void setheight(int height) {
        mheight = height;
    }

    public void startStream2() {
        // Decodes onto the view's surface; without one (no window yet) the codec keeps its output.
        streamdecoder = new PPSStreamDecoderCore(glSurfaceView == null ? null : glSurfaceView.surface);
        // Must be set before createCodec2, which builds the MediaFormat from them.
        streamdecoder.setwidth(mwidth);
        streamdecoder.setheight(mheight);
        // Starts the codec on the calling thread: format 0 picks HEVC, any other value H.264;
        // throws IllegalStateException if no such decoder exists.
        streamdecoder.createCodec2(mformat);
        streamplayingFlag = true;
        new Thread(streamdecoder, TAG).start();
    }

    public void stopstream2() {
        if (streamdecoder != null) {
            // stop2 ends the decode loop; waitstop blocks until run() has released the codec, or
            // the wait is interrupted.
            streamdecoder.stop2();
            streamdecoder.waitstop();
            streamdecoder = null;
        }
        streamplayingFlag = false;
    }

    public int move3(float dx, float dy, float cx, float cy) {
        // Needs setGLsurfaceView first.
        return glSurfaceView.renderer.move3(dx, dy, cx, cy);
    }

    public int zoom3(float scale, float px, float py) {
        return glSurfaceView.renderer.zoom3(scale, px, py);
    }

    /**
     * The camera library has put id bytes of the stream at the start of buffer.
     */
    public void update(int id) {
        // Chunks given before startStream2 or after a stop are dropped.
        if (streamdecoder != null) {
            streamdecoder.update(buffer, id);
        }
    }

    /**
     * True at the first decoder whose name contains "avc"; the match is by name and
     * case-sensitive.
     */
    public static boolean IsSupportH264() {

        boolean resultflag = false;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = codecInfo.getName();
            if ((codecName.indexOf("avc") != -1) && (!codecInfo.isEncoder())) {
                resultflag = true;
                Log.e(TAG, "codecName:" + codecName + "\tisEncoder:" + codecInfo.isEncoder());
                return resultflag;
            }
        }
        return resultflag;
    }

    public static boolean IsSupportHEVC() {

        boolean resultflag = false;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = codecInfo.getName();
            if ((codecName.indexOf("hevc") != -1) && (!codecInfo.isEncoder())) {
                resultflag = true;
                Log.e(TAG, "codecName:" + codecName + "\tisEncoder:" + codecInfo.isEncoder());
                return resultflag;
            }
        }
        return resultflag;
    }
}
