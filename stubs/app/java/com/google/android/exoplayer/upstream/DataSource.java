// Stand-in for ExoPlayer r1's DataSource, written for this project: a player and its audio
// renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

/**
 * Reads the bytes of the media a DataSpec points at.
 */
public interface DataSource {

    /**
     * Returns the length of the data, or -1 if it is not known.
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * Returns the number of bytes read, or -1 at the end of the data.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
