// Stand-in for ExoPlayer r1's ExoPlaybackException, written for this project: a player and its
// audio renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

/**
 * A playback failure, reported to the player's listeners.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
