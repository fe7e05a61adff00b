// Stand-in for ExoPlayer r1's ExtractorSampleSource, written for this project: a player and its
// audio renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/**
 * Reads the media at a uri through a data source into one allocation-sized buffer, which is
 * overwritten by every read. The requested buffer size is not used.
 */
public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final byte[] buffer;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.buffer = new byte[allocator.getIndividualAllocationLength()];
    }

    @Override
    public void open() throws IOException {
        dataSource.open(new DataSpec(uri));
    }

    @Override
    public int read() throws IOException {
        // The bytes are only counted, whereas the library parses them into samples with its
        // extractors.
        return dataSource.read(buffer, 0, buffer.length);
    }

    @Override
    public void close() throws IOException {
        dataSource.close();
    }
}
