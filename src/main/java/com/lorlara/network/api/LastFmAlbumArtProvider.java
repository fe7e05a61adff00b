/*
 * Turns artist or track lookups into album art URLs. getUrl issues a track.getinfo or
 * artist.getinfo request and wraps it in a MappingCall subclass, whose convertBody digs out the
 * image list and passes it to selectUrl. selectUrl first tries a preferred exact size and then one
 * fallback size. If neither matches, it takes any image with a size and URL, ordered toward the
 * requested size. The package-private static helpers back the predicate and comparator classes
 * used in those streams.
 */
package com.lorlara.network.api;

import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.lorlara.domain.lastfm.ArtistInfo;
import com.lorlara.domain.lastfm.Image;
import com.lorlara.domain.lastfm.SongInfo;
import com.lorlara.domain.request.AlbumArtRequest;
import com.lorlara.network.MappingCall;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class LastFmAlbumArtProvider implements AlbumArtSource {
    private final LastFmApi api;

    public LastFmAlbumArtProvider(LastFmApi api) {
        this.api = api;
    }

    @Override
    public Call<String> getUrl(AlbumArtRequest.Type size, String artist, String track) {
        return new TrackAlbumArtCall(size, api.getTrackInfo(artist, track));
    }

    @Override
    public Call<String> getUrl(AlbumArtRequest.Type size, String artist) {
        return new ArtistAlbumArtCall(size, api.getArtistInfo(artist));
    }

    /**
     * For THUMBNAIL, if no LARGE image has a URL, the first MEDIUM image with a URL is used. For
     * LARGE, EXTRA_LARGE is tried first and then LARGE.
     */
    private static String selectUrl(AlbumArtRequest.Type size, List<Image> images) {
        String url = null;

        switch (size) {
            case THUMBNAIL:
                url = findUrlBySize(images, Image.Size.LARGE);
                if (url == null) {
                    url = findUrlBySize(images, Image.Size.MEDIUM);
                }

                break;

            case LARGE:
                url = findUrlBySize(images, Image.Size.EXTRA_LARGE);
                if (url == null) {
                    url = findUrlBySize(images, Image.Size.LARGE);
                }

                break;
        }

        // no preferred size available: take the closest one that has a URL
        if (url == null) {
            Optional<Image> image = Stream.of(images)
                .filter(ValidImagePredicate.getInstance())
                .sorted(ImageSizeComparator.create(size))
                .findFirst();

            if (image.isPresent()) {
                url = image.get().url;
            }
        }

        return url;
    }

    /**
     * Returns the URL of the first image, in list order, whose size equals the given one and whose
     * URL is non-empty, or null if there is none.
     */
    private static String findUrlBySize(List<Image> images, Image.Size size) {
        Optional<Image> image = Stream.of(images)
                .filter(ImageSizePredicate.create(size))
                .findFirst();

        return image.isPresent() ? image.get().url : null;
    }

    static boolean matchesSize(Image.Size size, Image image) {
        return image.size == size && !TextUtils.isEmpty(image.url);
    }

    /**
     * Unlike matchesSize, any non-null size passes. Because only images passing this test reach
     * the sort, compareBySize never reads a null size.
     */
    static boolean hasUrl(Image image) {
        return image.size != null && !TextUtils.isEmpty(image.url);
    }

    /**
     * The ordinal difference gives ascending size order for THUMBNAIL and descending order for
     * every other type. For example, ordinals 1 and 3 give -2 for THUMBNAIL, putting the first
     * image first, and 2 otherwise, putting it second.
     */
    static int compareBySize(AlbumArtRequest.Type desiredSize, Image a, Image b) {
        if (desiredSize == AlbumArtRequest.Type.THUMBNAIL) {
            return a.size.ordinal() - b.size.ordinal();
        } else {
            return b.size.ordinal() - a.size.ordinal();
        }
    }

    /**
     * The method and format=json query parameters are fixed in each relative URL; the base URL
     * comes from the Retrofit instance that implements this interface.
     */
    public interface LastFmApi {
        @GET("?method=artist.getinfo&format=json")
        Call<ArtistInfo> getArtistInfo(@Query("artist") String artist);

        @GET("?method=track.getinfo&format=json")
        Call<SongInfo> getTrackInfo(@Query("artist") String artist, @Query("track") String track);
    }

    private static class TrackAlbumArtCall extends MappingCall<String, SongInfo> {
        private final AlbumArtRequest.Type type;

        public TrackAlbumArtCall(AlbumArtRequest.Type type, Call<SongInfo> delegate) {
            super(delegate);
            this.type = type;
        }

        @Override
        protected Call<String> wrapCall(Call<SongInfo> delegate) {
            return new TrackAlbumArtCall(type, delegate);
        }

        @Override
        protected String convertBody(SongInfo body) {
            // A missing body, track or album yields a null URL instead of reaching selectUrl.
            return body != null && body.track != null && body.track.album != null ? LastFmAlbumArtProvider.selectUrl(type, body.track.album.images) : null;
        }
    }

    private static class ArtistAlbumArtCall extends MappingCall<String, ArtistInfo> {
        private final AlbumArtRequest.Type type;

        public ArtistAlbumArtCall(AlbumArtRequest.Type type, Call<ArtistInfo> delegate) {
            super(delegate);
            this.type = type;
        }

        @Override
        protected Call<String> wrapCall(Call<ArtistInfo> delegate) {
            return new ArtistAlbumArtCall(type, delegate);
        }

        @Override
        protected String convertBody(ArtistInfo body) {
            // A missing body or artist yields a null URL instead of reaching selectUrl.
            return body != null && body.artist != null ? LastFmAlbumArtProvider.selectUrl(type, body.artist.images) : null;
        }
    }
}
