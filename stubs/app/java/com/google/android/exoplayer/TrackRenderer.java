// Stand-in for ExoPlayer r1's TrackRenderer, written for this project: a player and its audio
// renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

/**
 * Renders one track; the player reads the renderer's sample source.
 */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    abstract SampleSource getSampleSource();
}
