package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * Records 8 kHz mono 16-bit PCM with AudioRecord and sends results to OnRecordListener.
 */
public class UtilRecord {
    private AudioRecord audioRecord;
    private final int sampleRateInHz = 8000;
    /**
     * At 8000 Hz, 320 samples is 40 ms; 320 bytes of 16-bit mono is 20 ms.
     */
    private final int sendLEN = 320;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int bufferSizeInBytes = 0;
    private Thread thread;
    private Runnable recordRunable;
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

    /**
     * getMinBufferSize returns a negative error code if the device rejects these settings, and
     * that value would become bufferSizeInBytes.
     */
    public UtilRecord() {
        // 8 kHz, mono, 16-bit PCM
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // Made once per instance, so every recording thread runs this same runnable.
        recordRunable = new Runnable() {
            static {
                fixHelper.fixfunc(new int[]{5071, 1});
                if (Build.VERSION.SDK_INT <= 0) {
                    Exists0.class.toString();
                }
            }

            public native void run() ;
        };
    }

    public native void startRecord();

    public native void stopRecord();

    public interface OnRecordListener {
        void sound(short[] buffer, int len);

        void volume(int volume);

        void showWarning();

        void error(String message);
    }

    class UiHandler extends Handler {
        static {
            fixHelper.fixfunc(new int[]{4445, 1});
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        /**
         * Private, so only UtilRecord can create one, and it is an inner class tied to its
         * UtilRecord.
         */
        private UiHandler() {}

        public native void handleMessage(Message msg);
    }
}
