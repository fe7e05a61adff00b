/*
 * Supplies album art URLs from a custom song-info endpoint. Each getUrl call builds a getSongInfo
 * request keyed by the search text and wraps it in a CustomAlbumArtCall. That call turns the
 * SongInfoCustom response into one image URL for the requested size. The returned Call has not run
 * yet; executing or enqueuing it performs the request.
 */
package com.lorlara.network.api;

import com.lorlara.domain.customsongresolve.SongInfoCustom;
import com.lorlara.domain.request.AlbumArtRequest;
import com.lorlara.network.MappingCall;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class CustomAlbumArtProvider implements AlbumArtSource {
    private final CustomApi api;

    public CustomAlbumArtProvider(CustomApi api) {
        this.api = api;
    }

    @Override
    public Call<String> getUrl(AlbumArtRequest.Type size, String artist, String track) {
        // The key joins artist and track with " - ", so artist "A" and track "B" send key "A - B".
        return new CustomAlbumArtCall(size, api.getSongInfo(artist+" - "+track));
    }

    @Override
    public Call<String> getUrl(AlbumArtRequest.Type size, String artist) {
        return new CustomAlbumArtCall(size, api.getSongInfo(artist));
    }

    /**
     * THUMBNAIL takes smallImageUrl and LARGE takes imageUrl; any other size leaves the result
     * null.
     */
    private static String selectUrl(AlbumArtRequest.Type size, SongInfoCustom songs) {
        String url = null;

        switch (size) {
            case THUMBNAIL:
                url = songs.smallImageUrl;
                break;

            case LARGE:
                url = songs.imageUrl;
                break;
        }

        return url;
    }

    public interface CustomApi {
        @GET("/")
        Call<SongInfoCustom> getSongInfo(@Query("key") String key);
    }

    /**
     * Keeps the requested size so that clones built through wrapCall select the same image.
     */
    private static class CustomAlbumArtCall extends MappingCall<String, SongInfoCustom> {
        private final AlbumArtRequest.Type type;

        public CustomAlbumArtCall(AlbumArtRequest.Type type, Call<SongInfoCustom> delegate) {
            super(delegate);
            this.type = type;
        }

        @Override
        protected Call<String> wrapCall(Call<SongInfoCustom> delegate) {
            return new CustomAlbumArtCall(type, delegate);
        }

        @Override
        protected String convertBody(SongInfoCustom body) {
            return CustomAlbumArtProvider.selectUrl(type, body);
        }
    }


}
