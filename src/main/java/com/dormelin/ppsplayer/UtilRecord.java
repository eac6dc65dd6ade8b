/*
 * Records microphone audio as 8 kHz mono 16-bit PCM on a worker thread and hands each buffer and
 * its level to an OnRecordListener on the main thread. startRecord opens and starts the
 * AudioRecord before starting the thread; stopRecord clears isRecording and joins the thread
 * before stopping and releasing the recorder, so the loop has finished unless the join is
 * interrupted. Messages go through UiHandler, which turns message codes into listener calls.
 */
package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;

import java.util.Arrays;

public class UtilRecord {
    private AudioRecord audioRecord;
    private final int sampleRateInHz = 8000;
    /**
     * Samples per read: 320 samples are 640 bytes.
     */
    private final int sendLEN = 320;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int bufferSizeInBytes = 0;
    private Thread thread;
    private Runnable recordRunable;
    /**
     * The read loop runs while this is true; stopRecord clears it.
     */
    public boolean isRecording;
    private OnRecordListener onRecordListener;

    static {
        fixHelper.fixfunc(new int[]{5241, 5242});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public UtilRecord() {
        // 8 kHz, mono, 16-bit PCM
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        recordRunable = new Runnable() {
            { // per instance: below Java 16 an inner class holds no static block
                fixHelper.fixfunc(new int[]{5071, 1});
                if (Build.VERSION.SDK_INT <= 0) {
                    Exists0.class.toString();
                }
            }

            public void run() {
                // Reads 320 samples (40 ms) at a time while isRecording; each buffer and its level
                // go to the listener on the main thread through UiHandler.
                UiHandler handler = new UiHandler();
                short[] buffer = new short[sendLEN];
                while (isRecording) {
                    // Blocks until samples arrive; a negative result is an error code, which ends
                    // the loop and reaches the listener.
                    int len = audioRecord.read(buffer, 0, sendLEN);
                    if (len < 0) {
                        handler.obtainMessage(2, "AudioRecord read failed:" + len).sendToTarget();
                        break;
                    }
                    long sum = 0;
                    for (int i = 0; i < len; i++) {
                        // A full-scale sample squares to 1073741824, and 320 of those overflow an
                        // int, hence the long sum.
                        sum += buffer[i] * buffer[i];
                    }
                    // The level is the buffer's mean power in dB, 0 for silence.
                    int volume = sum == 0 ? 0 : (int) (10 * Math.log10((double) sum / len));
                    // Copied, since the next read overwrites buffer while the main thread may
                    // still hold it.
                    handler.obtainMessage(0, len, 0, Arrays.copyOf(buffer, len)).sendToTarget();
                    handler.obtainMessage(1, volume, 0).sendToTarget();
                }
            }
        };
    }

    public void startRecord() {
        // A new recorder each time, so recording can start again after stopRecord released the old
        // one; needs the RECORD_AUDIO permission.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        audioRecord.startRecording();
        isRecording = true;
        thread = new Thread(recordRunable);
        thread.start();
    }

    public void stopRecord() {
        isRecording = false;
        try {
            // Waits for the current read to finish; an interrupt is restored for the caller.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
    }

    public interface OnRecordListener {
        void sound(short[] buffer, int len);

        void volume(int volume);

        void showWarning();

        void error(String message);
    }

    class UiHandler extends Handler {
        { // per instance: below Java 16 an inner class holds no static block
            fixHelper.fixfunc(new int[]{4445, 1});
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        /**
         * Bound to the main looper, so the listener runs on the main thread even though the record
         * thread has no looper.
         */
        private UiHandler() { super(Looper.getMainLooper()); }

        public void handleMessage(Message msg) {
            // what 0: a PCM buffer (obj, arg1 samples), 1: its level (arg1), 2: an error (obj).
            switch (msg.what) {
                case 0:
                    onRecordListener.sound((short[]) msg.obj, msg.arg1);
                    break;
                case 1:
                    onRecordListener.volume(msg.arg1);
                    break;
                // Covers code 2 and any other code; obj must be a String.
                default:
                    onRecordListener.error((String) msg.obj);
                    break;
            }
        }
    }
}
