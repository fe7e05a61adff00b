/*
 * Opens HTTP radio streams with ICY metadata requested and, when the server announces a metadata
 * interval, wraps the body in IcyMetadataInputStream so that metadata entries reach the
 * MetadataListener while the audio bytes pass on.
 */
package com.lorlara.radio.datasource;

import android.util.Log;

import okhttp3.Response;
import okhttp3.Request;

import java.io.IOException;
import java.io.InputStream;

public class IcyStreamDataSource extends HttpStreamSource {
    private final MetadataListener metadataListener;

    public IcyStreamDataSource(String userAgent, MetadataListener metadataListener) {
        super(userAgent, null);
        this.metadataListener = metadataListener;
    }

    @Override
    protected void prepareRequest(Request.Builder builder) {
        super.prepareRequest(builder);
        builder.addHeader("Icy-Metadata", "1");
    }

    @Override
    protected InputStream openStream(Response response) throws IOException {
        // icy-metaint gives the number of audio bytes between metadata blocks; a non-numeric value
        // such as abc is rethrown as an IOException, failing the open.
        String metaDataOffset = response.header("icy-metaint");
        InputStream stream = super.openStream(response);
        if (metaDataOffset != null) {
            try {
                int metaDataOffsetInt = Integer.parseInt(metaDataOffset);
                stream = new IcyMetadataInputStream(stream, metaDataOffsetInt, null, metadataListener);
            } catch (Exception ex) {
                Log.e("DATA_SOURCE", "Error when parsing the metaint", ex);
                throw new IOException(ex);
            }
        } else {
            // Without the header the plain body is returned and no metadata is reported.
            Log.e("DATA_SOURCE", "The current stream doesn't provide dynamic metadata");
        }
        return stream;
    }
}
