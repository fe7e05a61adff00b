/*
 * Glide loader that turns an AlbumArtRequest into an image stream in two stages: AlbumArtSource
 * resolves an image URL, first by artist and title and then by artist alone, and the OkHttp client
 * downloads it. Resolved URLs are cached per request in urlCache, shared by all fetchers of one
 * loader instance, so repeat requests skip the lookup. The factory gives Glide a new loader built
 * on the same service and client. Glide runs loadData, then cleanup; cancel may come in between
 * and stops whichever call is running.
 */
package com.lorlara.network;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.lorlara.domain.request.AlbumArtRequest;
import com.lorlara.network.api.AlbumArtSource;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

public class AlbumArtStreamLoader implements StreamModelLoader<AlbumArtRequest> {
    private final AlbumArtSource service;
    private final OkHttpClient client;
    /**
     * Both get and put use size 0x0, so one cached URL serves every target size.
     */
    private final ModelCache<AlbumArtRequest, String> urlCache = new ModelCache<>();


    private AlbumArtStreamLoader(AlbumArtSource service, OkHttpClient client) {
        this.service = service;
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(AlbumArtRequest model, int width, int height) {
        // Width and height are ignored; every load gets a new fetcher.
        return new AlbumArtStreamFetcher(model);
    }


    public static class AlbumArtStreamLoaderFactory implements ModelLoaderFactory<AlbumArtRequest, InputStream> {
        private final AlbumArtSource service;
        private final OkHttpClient client;

        public AlbumArtStreamLoaderFactory(AlbumArtSource service, OkHttpClient client) {
            this.service = service;
            this.client = client;
        }

        @Override
        public ModelLoader<AlbumArtRequest, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new AlbumArtStreamLoader(service, client);
        }

        @Override
        public void teardown() {

        }
    }

    /**
     * One fetcher serves one load and keeps every call it starts, so cancel and cleanup can reach
     * them.
     */
    private class AlbumArtStreamFetcher implements DataFetcher {

        private final AlbumArtRequest request;
        private Call<String> titleCall;
        private Call<String> artistCall;
        private okhttp3.Call okCall;
        private okhttp3.Response okResponse;

        public AlbumArtStreamFetcher(AlbumArtRequest request) {
            this.request = request;
        }


        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return fetchStream(priority);
        }

        public InputStream fetchStream(Priority priority) throws Exception {
            // A cache hit skips both lookups and goes straight to the download.
            String url = urlCache.get(request, 0, 0);
            if (url == null) {
                titleCall = service.getUrl(request.type, request.song.artist, request.song.title);
                Response<String> response = titleCall.execute();
                if (response.isSuccessful()) {
                    url = response.body();
                    // The body is stored even when null, and a null entry is looked up again next
                    // time.
                    urlCache.put(request, 0, 0, url);
                } else if (titleCall.isCanceled()) {
                    return null;
                }
            }
            if (url == null) {
                // This artist-only lookup also runs when the title lookup succeeded with a null
                // body.
                artistCall = service.getUrl(request.type, request.song.artist);
                Response<String> response = artistCall.execute();
                if (response.isSuccessful()) {
                    url = response.body();
                    urlCache.put(request, 0, 0, url);
                } else if (artistCall.isCanceled()) {
                    return null;
                }
            }
            final InputStream stream;
            if (url != null) {
                Request okRequest = new Request.Builder().url(url).get().build();
                okCall = client.newCall(okRequest);
                okResponse = okCall.execute();
                // The stream belongs to okResponse, which cleanup closes, so reading must finish
                // before cleanup runs.
                stream = okResponse.body().byteStream();
            } else {
                stream = null;
            }
            return stream;
        }

        @Override
        public void cleanup() {
            // In-flight calls are cancelled before the response is closed.
            cancel();
            if (okResponse != null) {
                okResponse.close();
            }
        }

        @Override
        public String getId() {
            // Builds the key from type, artist and title; a song with no artist gives a key such
            // as "THUMBNAIL|null|Title".
            return request.type.name() + "|" + request.song.artist + "|" + request.song.title;
        }

        @Override
        public void cancel() {
            // Each call is null until its stage has started, so only stages already reached are
            // cancelled.
            if (titleCall != null) {
                titleCall.cancel();
            }
            if (artistCall != null) {
                artistCall.cancel();
            }
            if (okCall != null) {
                okCall.cancel();
            }
        }
    }
}
