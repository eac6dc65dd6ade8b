package com.dormelin.ppsplayer;

/**
 * The decoder of a local file, held by PPSMediaCodec for its deprecated file playback.
 */
public class PPSFileDecoderThread {
}
