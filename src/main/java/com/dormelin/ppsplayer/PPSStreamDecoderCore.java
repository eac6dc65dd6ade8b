package com.dormelin.ppsplayer;

import a.does.not.Exists2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.ali.fixHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that feeds queued encoded frames to a MediaCodec rendering onto msurface. update splits
 * the stream, chunk by chunk, into frames on the start code and queues each once its end is known.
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
    /**
     * The unfinished frame: the bytes from the last start code of the stream so far, whose end is
     * not known yet.
     */
    private byte[] mpending = new byte[0];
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
        this.mdummyFrame = new byte[]{0, 0, 1, 0x20};
        mstartIndex = 0;
        mnextFrameStart = 0;
        mremaining = 0;
        msurface = surface;
    }

    /**
     * Index of the first match in source[start, length), or -1 (Knuth-Morris-Pratt).
     */
    private int KMPMatch(byte[] source, byte[] match, int start, int length) {
        int[] lsp = computeLspTable(match);
        int j = 0;
        for (int i = start; i < length; i++) {
            while (j > 0 && source[i] != match[j]) {
                j = lsp[j - 1];
            }
            if (source[i] == match[j]) {
                j++;
                if (j == match.length) {
                    return i - j + 1;
                }
            }
        }
        return -1;
    }

    /**
     * lsp[i]: length of the longest proper prefix of match[0..i] that is also its suffix.
     */
    private int[] computeLspTable(byte[] match) {
        int[] lsp = new int[match.length];
        for (int i = 1; i < match.length; i++) {
            int j = lsp[i - 1];
            while (j > 0 && match[i] != match[j]) {
                j = lsp[j - 1];
            }
            if (match[i] == match[j]) {
                j++;
            }
            lsp[i] = j;
        }
        return lsp;
    }

    @Deprecated
    public void createCodec(int codecnumber) {
        createCodec2(codecnumber);
    }

    public void createCodec2(int codecnumber) {
        mcodecName = codecnumber == HEVC_FORMAT ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        mediaformat = MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
        try {
            mCodec = MediaCodec.createDecoderByType(mcodecName);
        } catch (IOException e) {
            throw new IllegalStateException("no decoder for " + mcodecName, e);
        }
        mCodec.configure(mediaformat, msurface, null, 0);
        mCodec.start();
        minputBuffers = mCodec.getInputBuffers();
        minfo = new MediaCodec.BufferInfo();
        mtimeoutUs = 10000;
        mstartMs = System.currentTimeMillis();
        isPlaying = true;
    }

    public void setwidth(int width) {
        mwidth = width;
    }

    public void setheight(int height) {
        mheight = height;
    }

    @Deprecated
    public void inputVideoData(byte[] videodata) {
        update(ByteBuffer.wrap(videodata), videodata.length);
    }

    private synchronized void release() {
        mCodec.stop();
        mCodec.release();
        mCodec = null;
        mvideo_data_Queue.clear();
        notifyAll();
    }

    @Deprecated
    public void stop() {
        stop2();
    }

    public void stop2() {
        isPlaying = false;
        // Wakes run() if it waits for a frame.
        mvideo_data_Queue.offer(mdummyFrame);
    }

    /**
     * Returns once run() has released the codec.
     */
    public synchronized void waitstop() {
        while (mCodec != null) {
            try {
                wait(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Decodes the queued frames, waiting up to 100 ms for the first, until the queue is empty or the
     * stream is stopped.
     */
    @Deprecated
    public void doDecode() {
        try {
            for (byte[] frame = mvideo_data_Queue.poll(100, TimeUnit.MILLISECONDS); frame != null && isPlaying;
                    frame = mvideo_data_Queue.poll()) {
                if (frame == mdummyFrame) {
                    continue;
                }
                int inIndex = mCodec.dequeueInputBuffer(mtimeoutUs);
                if (inIndex >= 0) {
                    ByteBuffer input = minputBuffers[inIndex];
                    input.clear();
                    input.put(frame);
                    mCodec.queueInputBuffer(inIndex, 0, frame.length, (System.currentTimeMillis() - mstartMs) * 1000, 0);
                }
                int outIndex = mCodec.dequeueOutputBuffer(minfo, mtimeoutUs);
                if (outIndex >= 0) {
                    // Rendered onto the surface, when there is one.
                    mCodec.releaseOutputBuffer(outIndex, msurface != null);
                }
            }
        } catch (InterruptedException e) {
            isPlaying = false;
        }
    }

    /**
     * Joins the first result bytes of inputbuff to the unfinished frame of the last call, queues each
     * frame whose end is now known (from one start code to the next) and keeps the bytes from the last
     * start code as the unfinished frame. Bytes before the first start code are not a frame.
     */
    public void update(ByteBuffer inputbuff, int result) {
        byte[] data = Arrays.copyOf(mpending, mpending.length + result);
        inputbuff.position(0);
        inputbuff.get(data, mpending.length, result);
        mstartIndex = KMPMatch(data, mmarker0, 0, data.length);
        if (mstartIndex < 0) {
            mstartIndex = data.length;
        }
        while ((mnextFrameStart = KMPMatch(data, mmarker0, mstartIndex + mmarker0.length, data.length)) >= 0) {
            mvideo_data_Queue.offer(Arrays.copyOfRange(data, mstartIndex, mnextFrameStart));
            mstartIndex = mnextFrameStart;
        }
        mpending = Arrays.copyOfRange(data, mstartIndex, data.length);
    }

    @Override
    public void run() {
        while (isPlaying) {
            doDecode();
        }
        release();
    }
}
