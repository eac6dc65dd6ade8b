package com.dormelin.ppsplayer;

import a.does.not.Exists2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.ali.fixHelper;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Runnable that feeds queued encoded frames to a MediaCodec rendering onto msurface; decoding and
 * frame splitting are native.
 */
public class PPSStreamDecoderCore implements Runnable {
    private static final String TAG = "PPSStreamDecoderCore";
    /**
     * Holds at most 10000 frames; once full, put blocks and offer returns false.
     */
    private BlockingQueue<byte[]> mvideo_data_Queue = new ArrayBlockingQueue<byte[]>(10000);
    private MediaCodec mCodec;
    private String mcodecName;
    byte[] mmarker0;
    byte[] mdummyFrame;
    int mstartIndex;
    int mnextFrameStart;

    int mremaining;
    private boolean mpause;

    private int mwidth;
    private int mheight;
    private Surface msurface;
    private MediaFormat mediaformat;
    public boolean isPlaying;
    /**
     * Selector values for the codec type. They are static but not final, so any code in the class
     * can change them.
     */
    private static int HEVC_FORMAT = 0;
    private static int H264_FORMAT = 1;
    long mstartMs;
    long mtimeoutUs;
    MediaCodec.BufferInfo minfo;
    ByteBuffer[] minputBuffers;

    static {
        fixHelper.fixfunc(new int[]{3562, 3563, 3564, 3565, 3566, 3567, 3568, 3569, 3570, 3571, 3572, 3573, 3574, 3575});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists2.class.toString();
        }
    }

    public PPSStreamDecoderCore(Surface surface) {
        // The four-byte Annex B start code, the pattern that KMPMatch looks for between frames.
        this.mmarker0 = new byte[]{0, 0, 0, 1};
        // Begins with the three-byte start code, so it parses as its own frame.
        this.mdummyFrame = new byte[]{0, 0, 1, (byte) 0x20};
        mstartIndex = 0;
        mnextFrameStart = 0;
        mremaining = 0;
        msurface = surface;
    }

    private native int KMPMatch(byte[] source, byte[] match, int start, int length);

    private native int[] computeLspTable(byte[] match);

    @Deprecated
    public native void createCodec(int codecnumber);

    public native void createCodec2(int codecnumber);

    public native void setwidth(int width);

    public native void setheight(int height);

    @Deprecated
    public native void inputVideoData(byte[] videodata);

    private native void release();

    @Deprecated
    public native void stop();

    public native void stop2();

    public native void waitstop();

    @Deprecated
    public native void doDecode();

    public native void update(ByteBuffer inputbuff, int result);

    @Override
    public native void run();
}
