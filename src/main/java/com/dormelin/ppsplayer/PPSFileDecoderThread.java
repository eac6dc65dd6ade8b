/*
 * Feeds a local file to a PPSStreamDecoderCore on a thread of its own. The constructor sets the
 * frame size and creates the codec before the thread starts. run then alternates between handing a
 * piece of the file to the decoder and decoding at once, so frames appear as the file is read. At
 * the end it adds a final marker, stops the decoder and lets its run release the codec.
 */
package com.dormelin.ppsplayer;

import android.util.Log;
import android.view.Surface;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The decoder of a local file, held by PPSMediaCodec for its deprecated file playback: reads the
 * H.264 file chunk by chunk and decodes its frames onto the surface until stopped or at the end of
 * the file.
 */
public class PPSFileDecoderThread extends Thread {
    private static final String TAG = "PPSFileDecoderThread";
    private final String path;
    final PPSStreamDecoderCore decoder;

    PPSFileDecoderThread(String path, Surface surface, int width, int height) {
        super(TAG);
        this.path = path;
        decoder = new PPSStreamDecoderCore(surface);
        decoder.setwidth(width);
        decoder.setheight(height);
        decoder.createCodec(1); // H.264
    }

    @Override
    public void run() {
        // Each read fills up to 64 KiB; the last read may return fewer bytes.
        byte[] chunk = new byte[64 * 1024];
        try (FileInputStream in = new FileInputStream(path)) {
            // The loop ends when isPlaying turns false or when read returns -1 at the end of the
            // file.
            for (int n; decoder.isPlaying && (n = in.read(chunk)) > 0; ) {
                // copyOf gives the decoder its own array of exactly n bytes, because chunk is
                // overwritten by the next read.
                decoder.inputVideoData(Arrays.copyOf(chunk, n));
                decoder.doDecode();
            }
            // A start code ends the file's last frame.
            decoder.inputVideoData(decoder.mmarker0);
            decoder.doDecode();
        } catch (IOException e) {
            // A read error is only logged; the codec is still stopped and released below.
            Log.e(TAG, "cannot read " + path, e);
        }
        // Once stopped, run only releases the codec.
        decoder.stop();
        decoder.run();
    }
}
