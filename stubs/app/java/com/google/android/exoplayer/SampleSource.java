// Stand-in for ExoPlayer r1's SampleSource, written for this project: a player and its audio
// renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

import java.io.IOException;

/**
 * The media a renderer plays, read by the player's loader thread.
 */
public interface SampleSource {

    void open() throws IOException;

    /**
     * Reads the next bytes of the media and drops them; returns their count, or -1 at the end.
     */
    int read() throws IOException;

    void close() throws IOException;
}
