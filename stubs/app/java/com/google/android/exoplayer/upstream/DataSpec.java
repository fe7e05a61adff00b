// Stand-in for ExoPlayer r1's DataSpec, written for this project: a player and its audio renderer
// are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

/**
 * Names the data a DataSource opens.
 */
public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
