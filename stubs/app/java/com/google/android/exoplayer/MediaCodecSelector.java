// Stand-in for ExoPlayer r1's MediaCodecSelector, written for this project: a player and its
// audio renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

/**
 * Chooses the decoder; the stand-in decodes nothing, so only the default exists.
 */
public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
