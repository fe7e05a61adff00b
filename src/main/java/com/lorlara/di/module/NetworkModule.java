package com.lorlara.di.module;

import android.content.Context;
import android.net.Uri;

import c.ab;
import c.s;
import c.t;
import c.w;
import c.z;

import com.lorlara.domain.LastPlayedSong;
import com.lorlara.domain.Radio;
import com.lorlara.domain.Station;
import com.lorlara.domain.serialization.LastPlayedSongDeserializer;
import com.lorlara.domain.serialization.RadioConfigurationDeserializer;
import com.lorlara.domain.serialization.StationConfigurationDeserializer;
import com.lorlara.network.AlbumArtStreamLoader;
import com.lorlara.network.AmazonRequestSigner;
import com.lorlara.network.api.AlbumArtSource;
import com.lorlara.network.api.AmazonService;
import com.lorlara.network.api.CustomAlbumArtProvider;
import com.lorlara.network.api.LastFmAlbumArtProvider;
import com.lorlara.network.api.RadioApi;
import com.lorlara.radio.PlaybackController;
import com.prostreaming.novastar.R;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Plain HTTP, JSON and XML clients for the station, album art and Amazon services.
 */
public class NetworkModule {

    w provideOkHttpClient() {
        c.b.a_2 logging = new c.b.a_2();
        logging.a(c.b.a_2.a_3.BASIC);

        return new w.a_2()
                .a(logging)
                .a();
    }

    /**
     * Radio, station and last-played song parse through custom deserializers; the station one
     * needs the context.
     */
    com.b.c.f provideGson(Context context) {
        return new com.b.c.g()
                .a(Radio.class, new RadioConfigurationDeserializer())
                .a(Station.class, new StationConfigurationDeserializer(context))
                .a(LastPlayedSong.class, new LastPlayedSongDeserializer())
                .a();
    }

    Retrofit.Builder provideRetrofitBuilder(w okHttpClient, com.b.c.f gson) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Sets the base URL on the builder passed in, so that builder must not be shared with another
     * service.
     */
    RadioApi provideStationService(Retrofit.Builder retrofitBuilder) {
        retrofitBuilder.baseUrl("http://www.station-host.example/");

        return retrofitBuilder.build().create(RadioApi.class);
    }

    /**
     * Uses the radio's own song service URL when a radio is loaded and the URL is not empty;
     * otherwise falls back to Last.fm. The radio is read only once, when this runs.
     */
    AlbumArtSource provideSongService(Context context, w okHttpClient, Retrofit.Builder retrofitBuilder, PlaybackController controller) {
        String customUrl = controller.getRadio() != null ? controller.getRadio().customSongServiceUrl : null;

        return (controller.getRadio() != null && !com.b.b.a.b_2.a(customUrl))
                ?
                createCustomSongService(customUrl, okHttpClient, retrofitBuilder)
                :
                createLastFmService(context, okHttpClient, retrofitBuilder);
    }

    AlbumArtSource createCustomSongService(String url, w okHttpClient, Retrofit.Builder retrofitBuilder) {
        Uri uri = Uri.parse(url);
        // Only scheme and host form the base URL; the path and query are put back on each request
        // by the interceptor. A port in the URL is dropped.
        String baseUrl = uri.getScheme() + "://" + uri.getHost();

        // Derives a new client from the shared one so the interceptor is not added to other
        // services.
        w client = okHttpClient.x()
                .a(CustomUrlInterceptor.create(uri))
                .a();

        Retrofit retrofit = retrofitBuilder.baseUrl(baseUrl)
                .client(client)
                .build();

        CustomAlbumArtProvider.CustomApi api = retrofit.create(CustomAlbumArtProvider.CustomApi.class);

        return new CustomAlbumArtProvider(api);
    }

    AlbumArtSource createLastFmService(Context context, w okHttpClient, Retrofit.Builder retrofitBuilder) {
        w lastfmClient = okHttpClient.x()
                .a(ApiKeyInterceptor.create(context))
                .a();

        Retrofit retrofit = retrofitBuilder.baseUrl("https://ws.audioscrobbler.com/2.0/")
                .client(lastfmClient)
                .build();

        LastFmAlbumArtProvider.LastFmApi api = retrofit.create(LastFmAlbumArtProvider.LastFmApi.class);

        return new LastFmAlbumArtProvider(api);
    }

    // Replaces the request's path with the configured URL's path and appends its query parameters.
    static ab interceptCustomUrl(Uri uri, t.a_2 chain) throws IOException {
        z request = chain.a();
        s.a_2 builder = request.a().o()
                .c(uri.getPath());

        for (String name : uri.getQueryParameterNames()) {
            builder.a(name, uri.getQueryParameter(name));
        }

        return chain.a(request.e()
                .a(builder.c())
                .b());
    }

    /**
     * Adds the Last.fm API key from string resources to every request made by this client.
     */
    static ab interceptApiKey(Context context, t.a_2 chain) throws IOException {
        z originalRequest = chain.a();

        // Request customization: add the api_key query parameter
        return chain.a(originalRequest.e()
                .a(originalRequest.a().o()
                        .a("api_key", context.getString(R.string.last_fm_api_key))
                        .c())
                .b());
    }

    AlbumArtStreamLoader.AlbumArtStreamLoaderFactory provideSongServiceClient(AlbumArtSource albumArtSource) {
        c.b.a_2 logging = new c.b.a_2();
        logging.a(c.b.a_2.a_3.BASIC);

        w client = new w.a_2()
                .a(logging)
                .a();

        // Uses its own logging client, not the shared one.
        return new AlbumArtStreamLoader.AlbumArtStreamLoaderFactory(albumArtSource, client.x().a());
    }

    /**
     * Signs every Amazon request through the signer interceptor and parses XML replies.
     */
    AmazonService provideAmazonService(w client, AmazonRequestSigner amazonSigner) {
        client = client.x()
                .a(amazonSigner)
                .a();

        return new Retrofit.Builder()
                .client(client)
                .baseUrl("http://webservices.amazon.com/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build().create(AmazonService.class);

    }

    /**
     * Associate tag, access key and secret come from string resources.
     */
    AmazonRequestSigner provideAmazonCredentials(Context context) {
        return new AmazonRequestSigner(context.getString(R.string.aws_associate_tag),
                context.getString(R.string.aws_access_key),
                context.getString(R.string.aws_secret));
    }
}
