/*
 * Builds the networking objects. One base OkHttpClient with basic logging is shared, and the album
 * art, station and signed-service clients derive from it with newBuilder, adding their own
 * interceptor. The album art source is picked from the playback controller's radio: a custom URL
 * when the radio has a non-empty one, otherwise the API-key service. The static intercept methods
 * hold the request rewriting used by the two interceptor classes.
 */
package com.lorlara.di.module;

import android.content.Context;
import android.net.Uri;

import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

public class NetworkModule {

    OkHttpClient provideOkHttpClient() {
        // BASIC logging records the request and response lines only, not headers or bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
    }

    /**
     * Station needs the context for its deserializer, so this Gson depends on the context
     * provider.
     */
    Gson provideGson(Context context) {
        return new GsonBuilder()
                .registerTypeAdapter(Radio.class, new RadioConfigurationDeserializer())
                .registerTypeAdapter(Station.class, new StationConfigurationDeserializer(context))
                .registerTypeAdapter(LastPlayedSong.class, new LastPlayedSongDeserializer())
                .create();
    }

    /**
     * No base URL is set here; every caller must set one before build, or building fails.
     */
    Retrofit.Builder provideRetrofitBuilder(OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    RadioApi provideStationService(Retrofit.Builder retrofitBuilder) {
        // Mutates the builder it was given, so that builder must not be reused for another
        // service.
        retrofitBuilder.baseUrl("http://www.station-host.example/");

        return retrofitBuilder.build().create(RadioApi.class);
    }

    AlbumArtSource provideSongService(Context context, OkHttpClient okHttpClient, Retrofit.Builder retrofitBuilder, PlaybackController controller) {
        String customUrl = controller.getRadio() != null ? controller.getRadio().customSongServiceUrl : null;

        // Both a radio and a non-empty custom URL are required; a null radio, a null URL or an
        // empty string all select the API-key service.
        return (controller.getRadio() != null && !Strings.isNullOrEmpty(customUrl))
                ?
                createCustomSongService(customUrl, okHttpClient, retrofitBuilder)
                :
                createLastFmService(context, okHttpClient, retrofitBuilder);
    }

    AlbumArtSource createCustomSongService(String url, OkHttpClient okHttpClient, Retrofit.Builder retrofitBuilder) {
        // For a configured URL with path /cover and query size=300, the client is built on scheme
        // plus authority only, and every request then gets path /cover with size=300 added.
        Uri uri = Uri.parse(url);
        // Only scheme, host and port form the base URL; the path and query are put back on
        // each request by the interceptor.
        String baseUrl = uri.getScheme() + "://" + uri.getEncodedAuthority();

        // The copy keeps the shared client's logging interceptor and adds the URL rewriter after
        // it.
        OkHttpClient client = okHttpClient.newBuilder()
                .addInterceptor(CustomUrlInterceptor.create(uri))
                .build();

        Retrofit retrofit = retrofitBuilder.baseUrl(baseUrl)
                .client(client)
                .build();

        CustomAlbumArtProvider.CustomApi api = retrofit.create(CustomAlbumArtProvider.CustomApi.class);

        return new CustomAlbumArtProvider(api);
    }

    AlbumArtSource createLastFmService(Context context, OkHttpClient okHttpClient, Retrofit.Builder retrofitBuilder) {
        // The copy keeps the shared logging interceptor and adds the key interceptor after it.
        OkHttpClient lastfmClient = okHttpClient.newBuilder()
                .addInterceptor(ApiKeyInterceptor.create(context))
                .build();

        Retrofit retrofit = retrofitBuilder.baseUrl("https://ws.audioscrobbler.com/2.0/")
                .client(lastfmClient)
                .build();

        LastFmAlbumArtProvider.LastFmApi api = retrofit.create(LastFmAlbumArtProvider.LastFmApi.class);

        return new LastFmAlbumArtProvider(api);
    }

    // Replaces the request's path with the configured URL's path and appends its query parameters.
    static Response interceptCustomUrl(Uri uri, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // encodedPath replaces the whole request path, so any path the Retrofit method built is
        // dropped. addQueryParameter appends, so the request's own parameters stay and the
        // configured ones follow them.
        HttpUrl.Builder builder = request.url().newBuilder()
                .encodedPath(uri.getPath());

        for (String name : uri.getQueryParameterNames()) {
            builder.addQueryParameter(name, uri.getQueryParameter(name));
        }

        return chain.proceed(request.newBuilder()
                .url(builder.build())
                .build());
    }

    /**
     * The key string is read from resources on every request.
     */
    static Response interceptApiKey(Context context, Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Request customization: add the api_key query parameter
        return chain.proceed(originalRequest.newBuilder()
                .url(originalRequest.url().newBuilder()
                        .addQueryParameter("api_key", context.getString(R.string.last_fm_api_key))
                        .build())
                .build());
    }

    AlbumArtStreamLoader.AlbumArtStreamLoaderFactory provideSongServiceClient(AlbumArtSource albumArtSource) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Built fresh, not from the shared client, so it carries only this logging interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        return new AlbumArtStreamLoader.AlbumArtStreamLoaderFactory(albumArtSource, client);
    }

    AmazonService provideAmazonService(OkHttpClient client, AmazonRequestSigner amazonSigner) {
        // The signer is added as an interceptor on a copy of the shared client, so only this
        // service's requests are signed.
        client = client.newBuilder()
                .addInterceptor(amazonSigner)
                .build();

        // Uses its own Retrofit.Builder with an XML converter instead of the shared Gson builder.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl("http://webservices.amazon.com/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build().create(AmazonService.class);

    }

    AmazonRequestSigner provideAmazonCredentials(Context context) {
        // Reads three string resources, in the order the signer's constructor takes them.
        return new AmazonRequestSigner(context.getString(R.string.aws_associate_tag),
                context.getString(R.string.aws_access_key),
                context.getString(R.string.aws_secret));
    }
}
