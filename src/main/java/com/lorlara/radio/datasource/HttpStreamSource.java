package com.lorlara.radio.datasource;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * A player data source that fetches the uri with OkHttp and the given user agent. A null client
 * means a client of its own. Subclasses may add to the request and wrap the body stream.
 */
public class HttpStreamSource implements DataSource {
    private final String userAgent;
    private final OkHttpClient client;
    private Response response;
    private InputStream stream;

    public HttpStreamSource(String userAgent, OkHttpClient client) {
        this.userAgent = userAgent;
        this.client = client != null ? client : new OkHttpClient();
    }

    /**
     * A failed request or a response without a 2xx code throws, with nothing left open.
     */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        // Runs before the request is built, so headers added by a subclass go out with it; the
        // default only sets the User-Agent.
        prepareRequest(builder);
        // If execute throws, the field is not assigned, so no response is left to close.
        response = client.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + dataSpec.uri);
            }
            // The body is wrapped only after the status check, so a subclass never sees the body
            // of an error reply.
            stream = openStream(response);
        } catch (IOException e) {
            // Releases the response before rethrowing; close checks each field, so the still-null
            // stream is fine here.
            close();
            throw e;
        }
        // OkHttp gives -1 for an unknown length, as a live stream has.
        return response.body().contentLength();
    }

    protected void prepareRequest(Request.Builder builder) {
        builder.header("User-Agent", userAgent);
    }

    protected InputStream openStream(Response response) throws IOException {
        return response.body().byteStream();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        // Closes the stream before the response; each field is nulled, so a second close does
        // nothing.
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (response != null) {
            response.close();
            response = null;
        }
    }
}
