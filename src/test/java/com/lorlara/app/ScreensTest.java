/*
 * Robolectric tests that drive the app's screens end to end on the Phone runner against a
 * StandInServer. Before each test the server starts on its default port, and open() sets the
 * RadioConfiguration it serves, launches from the splash screen and waits for MainActivity. The
 * tests cover the splash load and its error dialog, the drawer menu, the chooser and station
 * screen, the single-station player, the mini player, a stalled stream, sharing with the shown
 * image, the volume slider and the contact screen. Started activities and services are read from
 * the Robolectric shadow application and are not actually run.
 */
package com.lorlara.app;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlara.app.widget.CrossfadeImageView;
import com.lorlara.domain.Radio;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.radio.PlaybackService.PlaybackState;
import com.lorlara.util.ConfigManager;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.prostreaming.novastar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import stubs.phone.Phone;
import stubs.server.StandInServer;
import stubs.server.StandInServer.RadioConfiguration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens (jobs 1-5 and 10) as the app joins them, on the phone with the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    /**
     * Not final, because the contact test replaces it with a fresh Phone for a second launch.
     */
    private Phone phone = new Phone();

    @Before
    public void setUp() throws IOException {
        server.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        phone.settleImageLoads();
    }

    /**
     * Sets what the server returns before launching, then waits up to ten seconds for the splash
     * to hand over to MainActivity.
     */
    private MainActivity open(RadioConfiguration configuration) {
        server.radioConfiguration = configuration;
        phone.launch();
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 10000));
        return (MainActivity) phone.top();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Object in, int id) {
        // Takes either a view or a MainActivity; for the activity it searches the whole decor
        // view, so views in fragments and the toolbar are found.
        return (T) (in instanceof View ? (View) in : ((MainActivity) in).getWindow().getDecorView()).findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static View row(MainActivity main, int index) {
        // Returns the surface view inside the chooser's index-th child row, which is the view the
        // tests click.
        return find(((ViewGroup) find(main, R.id.station_chooser_recycler_view)).getChildAt(index), R.id.list_row_surface_view);
    }

    private static String title(MainActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    private void pick(MainActivity main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        // Gives the screen change 300 ms of phone time to finish.
        phone.run(300);
    }

    /** Taken before the phone runs again, which then re-enables ButterKnife's debounced clicks. */
    private Intent clickStarts(View view) {
        view.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        phone.run(50);
        return started;
    }

    /** A list row's image, set and faded in: both its view alpha and its image alpha are full. */
    static boolean imageDrawn(ImageView image) {
        return image.getDrawable() != null && image.getAlpha() == 1f && image.getImageAlpha() == 255;
    }

    private static String nextServiceAction() {
        // Reads the action of the next started service intent without taking it out of the
        // shadow's queue.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getAction();
    }

    /** The song as the title and upper-cased artist views show it, and the button's size. */
    private void assertShows(MainActivity main, View in, int title, int artist, View button, int size) {
        // The artist view must show the artist upper-cased, and the button container's laid-out
        // width must equal the given dimension in pixels.
        assertEquals(main.playback.getNowPlayingSong().title, text(in, title));
        assertEquals(main.playback.getNowPlayingSong().artist.toUpperCase(), text(in, artist));
        assertEquals(app.getResources().getDimensionPixelSize(size), find(button, R.id.playback_button_container).getLayoutParams().width);
    }

    @Test
    public void splashStoresTheRadioAndOpensTheMainScreenAfterASecond() {
        // The elapsed time proves the splash waits at least a second, and the stored radio from
        // SEVERAL_STATIONS must hold three stations.
        long start = System.currentTimeMillis();
        open(RadioConfiguration.SEVERAL_STATIONS);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(3, new ConfigManager(app, new Gson()).get("radio_configuration", Radio.class, null).stations.size());
    }

    @Test
    public void splashErrorRetryLoadsAgainAndCancelOrBackCloses() {
        // The first load fails; switching the server to ONE_STATION before Retry is pressed makes
        // the retried load succeed and MainActivity appear.
        server.radioConfiguration = RadioConfiguration.UNAVAILABLE;
        phone.launch();
        assertTrue(phone.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        server.radioConfiguration = RadioConfiguration.ONE_STATION;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 10000));

        server.radioConfiguration = RadioConfiguration.UNAVAILABLE;
        // With the server unavailable again, each pass uses a new Phone and closes the error
        // dialog first with Cancel, then with the back key; both must finish the splash.
        for (boolean back : new boolean[] {false, true}) {
            Phone other = new Phone();
            SplashActivity splash = (SplashActivity) other.launch();
            assertTrue(other.runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 10000));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (back) {
                dialog.onBackPressed();
            } else {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
            other.run(50);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void drawerReplacesTheScreensClosesOnBackAndQuitShutsDown() {
        MainActivity main = open(RadioConfiguration.SEVERAL_STATIONS);
        assertEquals("Stations", main.navigationView.getMenu().findItem(R.id.menu_item_stations).getTitle());
        // One offscreen canvas of the phone's size, reused for every frame drawn in the polls
        // below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Phone.WIDTH, Phone.HEIGHT, Bitmap.Config.ARGB_8888));
        phone.texts();
        main.drawerLayout.openDrawer(Gravity.START);
        // The first pass waits for the opened drawer; the second presses back and waits for it to
        // close, and that back must not finish the activity.
        for (boolean open : new boolean[] {true, false}) {
            if (!open) {
                phone.back();
            }
            assertTrue(phone.runUntil(() -> { // the drawer slides as frames are drawn
                phone.texts();
                main.getWindow().getDecorView().draw(canvas);
                return main.drawerLayout.isDrawerOpen(Gravity.START) == open;
            }, 3000));
        }
        assertFalse(main.isFinishing());

        // Each drawer item replaces the content screen and its toolbar title; back on Stations the
        // chooser rows are shown again.
        pick(main, R.id.menu_item_last_played);
        assertEquals("Last played", title(main));
        pick(main, R.id.menu_item_contact);
        assertEquals("Contact", title(main));
        pick(main, R.id.menu_item_stations);
        assertEquals("Stations", title(main));
        assertTrue(phone.texts().contains("Harbor FM"));

        // Quit starts a service with ACTION_SHUTDOWN and finishes the activity.
        main.navigationView.getMenu().performIdentifierAction(R.id.menu_item_quit, 0);
        assertEquals("ACTION_SHUTDOWN", nextServiceAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void chooserTapPlaysAndPushesTheStationAndBackReturnsToIt() {
        MainActivity main = open(RadioConfiguration.SEVERAL_STATIONS);
        // Kept so that after back navigation the test can check the very same toggle instance
        // returns.
        DrawerArrowDrawable toggle = (DrawerArrowDrawable) main.toolbar.getNavigationIcon();
        ViewGroup list = find(main, R.id.station_chooser_recycler_view);
        assertEquals(3, list.getChildCount());
        // Waiting for the third row's image means the rows are bound and their art has faded in
        // fully.
        assertTrue(phone.runUntil(() -> imageDrawn(find(list.getChildAt(2), R.id.list_row_image_view)), 5000));

        // The tap selects Lowland Radio and starts ACTION_PLAY at once; after 600 ms the station
        // screen is pushed, the drawer is locked closed and the toolbar shows a back arrow in
        // place of the toggle.
        row(main, 1).performClick();
        assertEquals("Lowland Radio", main.playback.getSelectedStation().name);
        assertEquals("ACTION_PLAY", nextServiceAction());
        phone.run(600);
        assertEquals("Lowland Radio", title(main));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(Gravity.START));
        assertFalse(main.toolbar.getNavigationIcon() instanceof DrawerArrowDrawable); // the back arrow

        // Back pops the station screen: the same toggle returns at progress 0, the menu icon, the
        // drawer unlocks and the chooser is visible again.
        phone.back();
        phone.run(600);
        assertSame(toggle, main.toolbar.getNavigationIcon());
        assertEquals(0f, toggle.getProgress(), 0f); // the menu icon
        assertEquals("Stations", title(main));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.START));
        assertTrue(list.isShown());
    }

    @Test
    public void oneStationIsTheRootPlayerAndShowsTheSong() {
        MainActivity main = open(RadioConfiguration.ONE_STATION);
        // With one station the stations item is titled Player and StationFragment is the root
        // content.
        assertEquals("Player", main.navigationView.getMenu().findItem(R.id.menu_item_stations).getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_container) instanceof StationFragment);
        assertEquals("Cedar Valley Radio", title(main));

        View button = find(main, R.id.station_playback_button);
        TextView title = find(main, R.id.station_title_text_view);
        // The title only fills once playback has started on resume and a song is known.
        assertTrue(phone.runUntil(() -> title.length() > 0, 10000)); // played on resume
        View root = main.getWindow().getDecorView();
        assertShows(main, root, R.id.station_title_text_view, R.id.station_artist_text_view, button, R.dimen.playback_button_size_large);

        // The large button here shuts the service down, and once playback reaches NONE the title
        // is cleared.
        button.performClick();
        assertEquals("ACTION_SHUTDOWN", nextServiceAction());
        assertTrue(phone.runUntil(() -> main.playback.getPlaybackStatus() == PlaybackState.NONE, 5000));
        assertEquals(0, title.length());
    }

    @Test
    public void miniPlayerIsHiddenWithoutAStationThenShowsItsSong() {
        MainActivity main = open(RadioConfiguration.SEVERAL_STATIONS);
        // The mini player stays gone until a station is chosen, and shows as soon as a row is
        // tapped.
        View mini = main.getSupportFragmentManager().findFragmentById(R.id.main_mini_player).getView();
        assertEquals(View.GONE, mini.getVisibility());
        row(main, 2).performClick();
        assertEquals(View.VISIBLE, mini.getVisibility());

        CrossfadeImageView art = find(mini, R.id.mini_player_image_view);
        assertTrue(phone.runUntil(() -> main.playback.getNowPlayingSong() != null && art.getImageDrawable() != null, 10000));
        View button = find(mini, R.id.mini_player_playback_button);
        assertShows(main, mini, R.id.mini_player_title_text_view, R.id.mini_player_artist_text_view, button, R.dimen.playback_button_size_small);
        // The mini player's art must be a RoundedDrawable.
        assertTrue(art.getImageDrawable() instanceof RoundedDrawable);
        button.performClick();
        assertEquals("ACTION_SHUTDOWN", nextServiceAction());
    }

    @Test
    public void aStreamThatFailsShowsBufferingThenTheNetworkError() throws IOException {
        ServerSocket silent = new ServerSocket(0); // takes the connection, never answers
        Station station = new Station();
        station.name = "Night Owl";
        // The only station points at the silent socket and index 0 is stored, so MainActivity
        // starts it directly without the splash and the button shows its spinner.
        station.streamingUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/live";
        Radio radio = new Radio();
        radio.stations = Collections.singletonList(station);
        ConfigManager settings = new ConfigManager(app, new Gson());
        settings.put("radio_configuration", radio);
        settings.put("selected_station_index", 0);

        MainActivity main = phone.start(MainActivity.class);
        View spinner = find(main, R.id.playback_button_progress_bar);
        assertTrue(phone.runUntil(() -> spinner.getVisibility() == View.VISIBLE, 3000));
        // Closing the socket drops the connection, which must end in the network-error message
        // with the spinner gone.
        silent.close();
        assertTrue(phone.runUntil(() -> phone.texts().contains(app.getString(R.string.alert_error_network_message)), 10000));
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void shareSendsTheTextWithTheShownImageAndTheSliderFollowsTheVolume() throws IOException {
        MainActivity main = open(RadioConfiguration.SEVERAL_STATIONS);
        row(main, 0).performClick();
        // Commits the station screen now so its share button exists for the first tap.
        main.getSupportFragmentManager().executePendingTransactions();
        View share = find(main, R.id.station_share_button);
        // The started intent is a chooser, and its EXTRA_INTENT holds the actual send intent.
        Intent send = clickStarts(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType()); // no image shown yet
        assertEquals("Harbor FM", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        CrossfadeImageView image = find(main, R.id.station_image_view);
        // Once a song and its image are shown, sharing sends a JPEG written to share/image.jpg in
        // the cache, offered through the FileProvider uri with read permission granted.
        assertTrue(phone.runUntil(() -> main.playback.getNowPlayingSong() != null && image.getImageDrawable() != null, 10000));
        Song song = main.playback.getNowPlayingSong();
        send = clickStarts(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(song.artist + "\n" + song.title, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.prostreaming.novastar.fileprovider/share/image.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] jpeg = Files.readAllBytes(new File(app.getCacheDir(), "share/image.jpg").toPath());
        // The file must begin with the JPEG start-of-image marker.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar slider = find(main, R.id.station_volume_seek_bar);
        // The slider's range is the music stream's maximum volume, and moving it sets that
        // stream's volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
        slider.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A volume change made outside the slider only reaches it after the settings uri change is
        // notified; 100 ms later the slider must show 9.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0); // as the volume keys do
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        phone.run(100);
        assertEquals(9, slider.getProgress());
    }

    @Test
    public void contactShowsTheTextEmailsAndCallsOnlyWithANumberAndADialer() {
        MainActivity main = open(RadioConfiguration.SEVERAL_STATIONS);
        pick(main, R.id.menu_item_contact);
        assertTrue(phone.texts().contains(main.playback.getRadio().contactText));
        // With no dialer registered yet the call button is hidden.
        assertEquals(View.GONE, find(main, R.id.contact_call_button).getVisibility()); // no dialer
        Intent email = clickStarts(find(main, R.id.contact_email_button)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"studio@harbor-network.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Registers an activity with an ACTION_DIAL filter, then leaves and reopens the contact
        // screen so the call button is shown and starts a dial intent.
        ComponentName dialer = new ComponentName("dialer", "dialer.Dialer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, new IntentFilter(Intent.ACTION_DIAL));
        pick(main, R.id.menu_item_last_played);
        pick(main, R.id.menu_item_contact);
        Intent call = clickStarts(find(main, R.id.contact_call_button));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The pattern accepts the tel uri with or without a // after the scheme.
        assertTrue(call.getData().toString().matches("tel:(//)?\\+1 555 0142"));

        // A fresh Phone for a second launch with ONE_STATION, which has no contact phone, so the
        // call button stays gone even though a dialer is now registered.
        phone = new Phone();
        MainActivity single = open(RadioConfiguration.ONE_STATION); // no contactPhone
        pick(single, R.id.menu_item_contact);
        assertTrue(phone.texts().contains(single.playback.getRadio().contactText));
        assertEquals(View.GONE, find(single, R.id.contact_call_button).getVisibility());
    }
}
