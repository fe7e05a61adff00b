/*
 * Robolectric tests of how song and station artwork is looked up and shown: through a custom
 * song-info service, through Last.fm's track.getinfo, through the model loader Glide has
 * registered for AlbumArtRequest, through ArtworkLoader's listener, and on the station screen's
 * CrossfadeImageView. Each test starts a StandInServer on the default port and a fresh Glide
 * singleton, and tearDown stops the server, lets image loads settle and resets Glide again. Each
 * expected image is recognised by the colour of one pixel, compared against a fixed ARGB value.
 */
package com.lorlara.network;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;
import com.lorlara.app.MainActivity;
import com.lorlara.app.PhoneApplication;
import com.lorlara.app.widget.CrossfadeImageView;
import com.lorlara.domain.Radio;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.domain.request.AlbumArtLargeRequest;
import com.lorlara.domain.request.AlbumArtRequest;
import com.lorlara.domain.request.AlbumArtThumbnailRequest;
import com.lorlara.network.api.LastFmAlbumArtProvider;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.ConfigManager;
import com.prostreaming.novastar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.phone.Phone;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so each test gets its own server and phone.
     */
    private final StandInServer server = new StandInServer();
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        // Glide is reset before the server starts, so no Glide left by an earlier test serves this
        // test's requests.
        resetGlide();
        server.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Loads still in flight are settled while Glide still exists, and only then is Glide torn
        // down.
        phone.settleImageLoads();
        resetGlide();
    }

    /** Glide is a process-wide singleton built with the first app component; each test needs its own. */
    private static void resetGlide() throws Exception {
        // Glide's tearDown is not public, so it is reached by reflection; invoke takes null
        // because the method is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void customSongServiceArtReachesTheStationScreen() {
        // With a single station no row is tapped, unlike the several-station test below; runUntil
        // polls the screen for up to 20000 ms until the shown pixel matches.
        server.radioConfiguration = StandInServer.RadioConfiguration.ONE_STATION;
        phone.launch();
        // Cedar plays "Aurora Lane - Northern Lights"; its custom LargeImage is polar-nights-extralarge.
        assertTrue(phone.runUntil(() -> stationImageColor() == 0xFF4169E1, 20000));
        // Asked on the configured host and port.
        assertTrue(server.requestLog().toString().contains(server.baseUrl() + "/songinfo?key=Aurora%20Lane%20-%20Northern%20Lights&client=stand-in"));
    }

    @Test
    public void lastFmArtReachesTheStationScreenCropped() {
        server.radioConfiguration = StandInServer.RadioConfiguration.SEVERAL_STATIONS;
        // The server is given the app's own Last.fm key, so lookups carrying it succeed; a call
        // without it gets 403, as the end of the next test shows.
        server.lastFmApiKey = app.getString(R.string.last_fm_api_key);
        phone.launch();
        assertTrue(phone.runUntil(() -> phone.texts().contains("Summit Classics"), 10000));
        RecyclerView stations = phone.top().findViewById(R.id.station_chooser_recycler_view);
        // Taps the third row, index 2, of the station chooser.
        stations.getChildAt(2).findViewById(R.id.list_row_surface_view).performClick();
        // Summit plays "Kilometre Zero - Open Road": track.getinfo's extralarge image, open-road-extralarge.
        assertTrue(phone.runUntil(() -> stationImageColor() == 0xFFFF69B4, 20000));
        // Last.fm art is cropped to fill the view, while the station's own image is centred, as
        // the last test checks.
        assertEquals(ImageView.ScaleType.CENTER_CROP, shownView().getScaleType());
        // The artist and title are split from "Artist - Title" and URL-encoded with %20 for
        // spaces.
        assertTrue(server.requestLog().toString().contains("method=track.getinfo&format=json&artist=Kilometre%20Zero&track=Open%20Road&api_key="));
    }

    @Test
    public void lastFmPicksSizesFallsBackToTheArtistAndCachesTheUrl() throws Exception {
        // No custom song service is stored, so lookups go to Last.fm.
        storeRadio(null);
        server.lastFmApiKey = app.getString(R.string.last_fm_api_key);
        AlbumArtRequest openRoad = large("Kilometre Zero - Open Road");
        assertEquals(0xFFFF69B4, art(openRoad));                                   // extralarge, not mega
        assertEquals(0xFFFF1493, art(thumbnail("Kilometre Zero - Open Road")));     // large
        assertEquals(0xFF6B8E23, art(large("Aurora Lane - Glass Harbor")));         // largest there: medium
        assertEquals(0xFFDAA520, art(thumbnail("Marisol Ortega - Desert Bloom")));  // smallest there: extralarge
        assertEquals(0xFFC71585, art(large("The Velvet Static - Neon Tide")));      // album urls empty: artist
        assertEquals(0xFFA9A9A9, art(large("Kilometre Zero - Night Train")));       // unknown track: artist
        assertEquals(0, art(large("Unsigned Band - Demo Tape")));
        // Counts the track.getinfo lookups so far; asking for openRoad again must not raise the
        // count, which shows the URL was cached.
        long lookups = server.requestLog().stream().filter(r -> r.contains("track.getinfo")).count();
        assertEquals(0xFFFF69B4, art(openRoad));
        assertEquals(lookups, server.requestLog().stream().filter(r -> r.contains("track.getinfo")).count());

        // A mapped call that has run can be cloned and run again, as a retry would.
        Call<String> call = new LastFmAlbumArtProvider(new Retrofit.Builder().baseUrl(server.baseUrl() + "/2.0/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(LastFmAlbumArtProvider.LastFmApi.class))
            .getUrl(AlbumArtRequest.Type.LARGE, "Kilometre Zero", "Open Road");
        assertEquals(403, call.execute().code());
        // A Retrofit Call can be executed only once, so the retry runs on a clone; running the
        // same call a second time would throw IllegalStateException.
        assertEquals(403, call.clone().execute().code());                                // no api_key
    }

    @Test
    public void customServiceUsesImageFieldsAndFallsBackToTheArtistKey() throws Exception {
        storeRadio(server.baseUrl() + "/songinfo?client=stand-in");
        assertEquals(0xFF4682B4, art(thumbnail("Aurora Lane - Northern Lights")));  // Image
        assertEquals(0xFF4169E1, art(large("Aurora Lane - Northern Lights")));      // LargeImage
        assertEquals(0xFFDAA520, art(thumbnail("Marisol Ortega - Desert Bloom")));  // the track's Image
        assertEquals(0xFFE9967A, art(large("Marisol Ortega - Desert Bloom")));      // no LargeImage: artist's
        assertEquals(0, art(large("Unsigned Band - Demo Tape")));
        String log = server.requestLog().toString();
        // The artist-only fallback for the missing LargeImage is asked as key=Marisol%20Ortega.
        assertTrue(log.contains("/songinfo?key=Marisol%20Ortega&client=stand-in"));
        // With a custom service configured, nothing goes to the Last.fm path.
        assertFalse(log.contains("/2.0"));
    }

    @Test
    public void artworkLoaderLabelsItsSourceRoundsAndShowsTheStationWithoutArt() {
        storeRadio(null);
        // Built as AppModule builds each screen's loader.
        ArtworkLoader loader = new ArtworkLoader(app, new PlaybackController(app, new ConfigManager(app, new Gson())));
        // Holds the source and bitmap the listener last received, so the polling lambda can see
        // them.
        Object[] shown = new Object[2];
        loader.setListener((source, bitmap) -> { shown[0] = source; shown[1] = bitmap; });

        loader.showAlbumArtLarge(Song.fromSongData("Unsigned Band - Demo Tape"));
        // The listener fires asynchronously; runUntil keeps the loopers running until it does.
        assertTrue(phone.runUntil(() -> shown[0] != null, 10000));
        assertEquals(ArtworkLoader.ArtworkSource.STATION, shown[0]);
        // A song with no art anywhere falls back to the station's image, labelled STATION.
        assertEquals(0xFF2E8B57, ((Bitmap) shown[1]).getPixel(200, 5));                  // station-lowland

        // Cleared so the next wait only passes on the callback for the new request.
        shown[0] = null;
        // With rounded corners on, the corner pixel (0, 0) takes the given colour, while a pixel
        // further in, (87, 4), still shows the art.
        loader.setRoundedCorners(true, 0xFF00FF00);
        loader.showAlbumArtThumbnail(Song.fromSongData("Kilometre Zero - Open Road"));
        assertTrue(phone.runUntil(() -> shown[0] != null, 10000));
        assertEquals(ArtworkLoader.ArtworkSource.ALBUM_ART, shown[0]);
        assertEquals(0xFF00FF00, ((Bitmap) shown[1]).getPixel(0, 0));                    // rounded corner
        assertEquals(0xFFFF1493, ((Bitmap) shown[1]).getPixel(87, 4));                   // open-road-large
    }

    @Test
    public void stationScreenCentresTheStationImageAndANewVersionClearsGlidesCaches() {
        storeRadio(null);
        ConfigManager config = new ConfigManager(app, new Gson());
        // An older stored version makes MainActivity see a version change on start.
        config.put("run_app_version", "0.9-0");
        // A 10x10 bitmap is put in the pool so its removal can be observed.
        Glide.get(app).getBitmapPool().put(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        phone.start(MainActivity.class);
        // The pool no longer returns the bitmap and the stored version is now 1.0-1, which shows
        // the version change cleared Glide's caches.
        assertNull(Glide.get(app).getBitmapPool().get(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals("1.0-1", config.get("run_app_version", String.class, null));
        assertTrue(phone.runUntil(() -> stationImageColor() == 0xFF2E8B57, 10000));
        assertEquals(ImageView.ScaleType.CENTER, shownView().getScaleType());
    }

    /** One stored station, not aspect fill, whose stream cannot be reached. */
    private void storeRadio(String customSongServiceUrl) {
        Station station = new Station();
        station.name = "Lowland Radio";
        station.streamingUrl = "http://127.0.0.1:1/stream";
        station.imageUrl = server.baseUrl() + "/images/station-lowland.png";
        Radio radio = new Radio();
        radio.stations = Collections.singletonList(station);
        radio.customSongServiceUrl = customSongServiceUrl;
        ConfigManager config = new ConfigManager(app, new Gson());
        // These config keys are the ones the app reads at start for the radio and the chosen
        // station.
        config.put("radio_configuration", radio);
        config.put("selected_station_index", 0);
    }

    private static AlbumArtRequest large(String song) {
        return new AlbumArtLargeRequest(Song.fromSongData(song));
    }

    private static AlbumArtRequest thumbnail(String song) {
        return new AlbumArtThumbnailRequest(Song.fromSongData(song));
    }

    /** The corner colour of the art Glide's registered loader fetches, or 0 for none. */
    private int art(AlbumArtRequest request) throws Exception {
        InputStream in = Glide.buildStreamModelLoader(AlbumArtRequest.class, app)
            .getResourceFetcher(request, 0, 0).loadData(Priority.NORMAL);
        return in == null ? 0 : BitmapFactory.decodeStream(in).getPixel(2, 2);
    }

    /**
     * The CrossfadeImageView holds several ImageView children; the shown one is the child whose
     * drawable is the view's current image drawable, or null if none matches.
     */
    private ImageView shownView() {
        CrossfadeImageView view = phone.top().findViewById(R.id.station_image_view);
        for (int i = 0; i < view.getChildCount(); i++) {
            ImageView child = (ImageView) view.getChildAt(i);
            if (child.getDrawable() == view.getImageDrawable()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns 0 while no activity is on top, the view is missing or its drawable is not a bitmap,
     * so runUntil keeps polling instead of failing.
     */
    private int stationImageColor() {
        CrossfadeImageView view = phone.top() == null ? null : phone.top().findViewById(R.id.station_image_view);
        if (view == null || !(view.getImageDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        return ((BitmapDrawable) view.getImageDrawable()).getBitmap().getPixel(2, 2);
    }
}
