package com.dormelin.ppsplayer;

/**
 * The sound side of a stream, held by CameraPlayer for the live and the playback stream.
 */
public class AudioTrackPlayer {
}
