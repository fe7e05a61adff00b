/*
 * Robolectric tests of radio playback through PlaybackController and PlaybackService, playing
 * streams from a StandInServer that sends a new stream title every 500 ms. They check the order of
 * listener events, the foreground notification and its actions, the media session state, audio
 * focus, media buttons, connectivity changes, and resuming after a restart. The Session shadow
 * records the last playback state and callback the service gives the MediaSession. Each test gets
 * the injected controller through listen() and records its events in heard; shutDown stops
 * playback, runs the loopers briefly, stops the server and settles image loads.
 */
package com.lorlara.radio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.gson.Gson;
import com.lorlara.app.MainActivity;
import com.lorlara.app.PhoneApplication;
import com.lorlara.app.RadioApplication;
import com.lorlara.domain.Radio;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.util.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.phone.Phone;
import stubs.server.StandInServer;

import static android.media.session.PlaybackState.*;
import static com.lorlara.radio.PlaybackService.PlaybackState.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class, shadows = PlaybackTest.Session.class)
public class PlaybackTest {
    /**
     * Stations add a name after this path; the names used below lead to different title sequences.
     */
    private static final String STREAM = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + StandInServer.STREAM_PATH;
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    private final Phone phone = new Phone();
    /**
     * Written from listener callbacks and read by polling predicates; the copy-on-write list lets
     * those readers iterate while it grows.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    /**
     * Set by listen(); every test must reach it, directly or through store or play, or shutDown
     * fails on null.
     */
    private PlaybackController playback;

    /** The system's end of the media session. */
    @Implements(MediaSession.class)
    public static class Session {
        /**
         * Static, so the latest values can be read without the shadow instance; they keep the last
         * test's values until the service sets new ones.
         */
        static PlaybackState state;
        static MediaSession.Callback callback;

        @Implementation
        protected void setPlaybackState(PlaybackState newState) {
            state = newState;
        }

        @Implementation
        protected void setCallback(MediaSession.Callback newCallback, Handler handler) {
            callback = newCallback;
        }
    }

    @Before
    public void startServer() throws Exception {
        server.titleIntervalMillis = 500;
        server.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void shutDown() throws Exception {
        // Playback is shut down before the server stops, and 10 ms of looper time lets the
        // shutdown finish.
        playback.shutdown();
        phone.run(10);
        server.stop();
        phone.settleImageLoads();
    }

    @Test
    public void theMainScreenPlaysTheSelectedStationAndItsStreamTitlesReachTheListeners() {
        store(radio("Harbor FM", STREAM + "harbor", "Lowland Radio", STREAM + "lowland"));
        phone.start(MainActivity.class);

        assertTrue(phone.runUntil(() -> heard.contains("The Velvet Static / Paper Satellites"), 10000));
        // The LinkedHashSet drops repeated events but keeps first-seen order, so this is the
        // sequence of distinct events.
        assertEquals(asList(NONE, BUFFERING, PLAYING, "Aurora Lane / Northern Lights", "The Velvet Static / Paper Satellites"),
                new ArrayList<>(new LinkedHashSet<>(heard)));
        // The notification shows the station name, then the song title, then the artist in upper
        // case.
        assertEquals(asList("Harbor FM", "Paper Satellites", "THE VELVET STATIC"), phone.notificationTexts());
        assertSession(STATE_PLAYING, ACTION_PAUSE | ACTION_STOP);
    }

    @Test
    public void theNotificationShowsEachStateOpensTheMainScreenAndItsDismissShutsDown() throws Exception {
        play();
        // 42 is the foreground notification id that notification() also looks up.
        assertEquals(42, shadowOf(phone.service(PlaybackService.class)).getLastForegroundNotificationId());
        assertEquals(asList("Northern Lights", "AURORA LANE"), phone.notificationTexts());
        assertEquals(asList("Pause", "Stop"), actions());
        Notification notification = notification();
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        playback.pause();
        waitFor(PAUSED);
        assertEquals(asList("Play", "Stop"), actions());
        // Sending the delete intent acts like the user dismissing the notification, which shuts
        // playback down to NONE.
        notification.deleteIntent.send();
        waitFor(NONE);
        phone.run(1000); // an artwork load still running then does not bring it back
        assertNull(notification());
    }

    @Test
    public void anEndedStreamStopsAndAFailedOneShowsTheErrorAndPlaysAgainWhenTheConnectionReturns() throws Exception {
        // Backlog 1 and no accept loop: a connection to this socket is made but never answered.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        store(radio("Cedar Valley Radio", "http://127.0.0.1:" + silent.getLocalPort() + "/stream"));
        // The play intent points at the configuration URL, whose response has no icy-metaint and
        // ends, so playback goes through PLAYING to STOPPED.
        app.startService(PlaybackController.createPlayIntent(app, Uri.parse(server.configurationUrl()))); // no icy-metaint
        assertTrue(phone.runUntil(() -> heard.contains(STOPPED), 5000));
        assertEquals(asList(NONE, BUFFERING, PLAYING, STOPPED), new ArrayList<>(new LinkedHashSet<>(heard)));

        // The selected station is the silent socket, so playback stays buffering with only a Stop
        // action.
        playback.playSelectedStation();
        phone.run(300);
        assertEquals(STATE_BUFFERING, Session.state.getState());
        assertEquals(asList("Cedar Valley Radio", "Connecting\u2026"), phone.notificationTexts());
        assertEquals(asList("Stop"), actions());
        // Closing the socket makes the pending connection fail, which is reported as a network
        // error and leaves playback stopped with the error text shown.
        silent.close();
        assertTrue(phone.runUntil(() -> heard.contains("network error"), 15000));
        waitFor(STOPPED);
        assertSession(STATE_STOPPED, ACTION_PLAY);
        assertEquals(asList("Cedar Valley Radio", "The stream could not be played."), phone.notificationTexts());
        assertEquals(asList("Play"), actions());
        // After 5 seconds of main-looper time the error text is gone and only the station name is
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(asList("Cedar Valley Radio"), phone.notificationTexts());

        heard.clear();
        // While offline, asking to play only reports a network error and changes no status; once
        // the connection returns, buffering starts on its own.
        connect(false);
        playback.playSelectedStation();
        phone.run(300);
        assertEquals(asList("network error"), heard);
        connect(true);
        assertTrue(phone.runUntil(() -> heard.contains(BUFFERING), 5000));
    }

    @Test
    public void audioFocusDucksPausesStopsAndResumes() throws Exception {
        play();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // The renderer field is private, so it is read by reflection to check the volume.
        Field field = PlaybackService.class.getDeclaredField("audioRenderer");
        field.setAccessible(true);
        MediaCodecAudioTrackRenderer renderer = (MediaCodecAudioTrackRenderer) field.get(phone.service(PlaybackService.class));

        // A duckable loss lowers the volume to 0.1 and a gain restores 1.0; a transient loss
        // pauses; a permanent loss stops and abandons focus, yet a later gain sent to the same
        // listener resumes playing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, renderer.getVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, renderer.getVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitFor(STOPPED);
        assertSame(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(PLAYING);
    }

    @Test
    public void headphonesUnpluggedMediaButtonsAndTheSessionControlThePlayback() {
        play();
        // Headphones unplugged pauses playback but keeps Play and Stop on offer.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(PAUSED);
        assertSession(STATE_PAUSED, ACTION_PLAY | ACTION_STOP);
        press(KeyEvent.KEYCODE_MEDIA_PLAY, PLAYING);
        press(KeyEvent.KEYCODE_MEDIA_STOP, STOPPED);
        // Pause while stopped leaves playback stopped.
        press(KeyEvent.KEYCODE_MEDIA_PAUSE, STOPPED);

        // The callback captured by the Session shadow drives playback as the system would.
        Session.callback.onPlay();
        waitFor(PLAYING);
        Session.callback.onPause();
        waitFor(PAUSED);
        Session.callback.onStop();
        waitFor(STOPPED);
    }

    @Test
    public void theRadioAndStationSurviveARestartAndAStickyRestartResumesTheStoredStream() {
        // listen() runs first so playback exists; here the radio is set through the controller
        // instead of stored directly.
        listen();
        Radio radio = radio("Harbor FM", STREAM + "harbor", "Lowland Radio", STREAM + "lowland");
        playback.setRadio(radio);
        playback.selectStation(radio.stations.get(1));
        // A new controller reads the same stored configuration, which stands in for an app
        // restart.
        PlaybackController restarted = new PlaybackController(app, new ConfigManager(app, new Gson()));
        assertEquals(2, restarted.getRadio().stations.size());
        assertEquals("Lowland Radio", restarted.getSelectedStation().name);

        // The stream URI is stored directly, so the restarted service has a stream to resume.
        new ConfigManager(app, new Gson()).put("stream_uri", STREAM + "lowland");
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        // A null intent is what the system passes when it restarts a sticky service; it returns
        // START_STICKY and plays the stored lowland stream.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1)); // as the system restarts it
        assertTrue(phone.runUntil(() -> heard.contains("Aurora Lane / Glass Harbor"), 10000));
        // Shuts the hand-built service down so no playback is left running.
        service.onStartCommand(PlaybackController.createShutdownIntent(app), 0, 2);
    }

    private void play() {
        store(radio("Cedar Valley Radio", STREAM + "cedar"));
        playback.playSelectedStation();
        assertTrue(phone.runUntil(() -> heard.contains("Aurora Lane / Northern Lights"), 10000));
    }

    private void press(int key, PlaybackService.PlaybackState expected) {
        // The intent names MediaIntentReceiver explicitly and carries only a key-down event.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaIntentReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        // The broadcast is given 200 ms before waiting for the expected state.
        phone.run(200);
        waitFor(expected);
    }

    private void waitFor(PlaybackService.PlaybackState status) {
        // Polls the controller's status for up to 5000 ms.
        assertTrue(phone.runUntil(() -> playback.getPlaybackStatus() == status, 5000));
    }

    /** As a previous run leaves it: the radio, its first station selected. */
    private void store(Radio radio) {
        new ConfigManager(app, new Gson()).put("radio_configuration", radio);
        new ConfigManager(app, new Gson()).put("selected_station_index", 0);
        listen();
    }

    private void listen() {
        MediaIntentReceiver receiver = new MediaIntentReceiver();
        ((RadioApplication) app).getAppComponent().inject(receiver);
        playback = receiver.playback;
        playback.addListener(new PlaybackController.PlaybackListener() {
            public void onStationChanged(Station station) { }
            public void onStatusChanged(PlaybackService.PlaybackState status) { heard.add(status); }
            public void onSongChanged(Song song) { heard.add(song.artist + " / " + song.title); }
            public void onNetworkError() { heard.add("network error"); }
        });
    }

    private void connect(boolean on) {
        // Sets a Wi-Fi network as connected or disconnected and broadcasts CONNECTIVITY_ACTION so
        // the app's receivers react to the change.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void assertSession(int state, long actions) {
        assertEquals(state, Session.state.getState());
        assertEquals(actions, Session.state.getActions());
    }

    private Notification notification() {
        // The notification posted with id 42, or null when none is posted, as the dismiss test
        // checks.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
    }

    private List<String> actions() {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification().actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /**
     * Arguments come in name, URL pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * missing URL.
     */
    private static Radio radio(String... namesAndUrls) {
        Radio radio = new Radio();
        radio.stations = new ArrayList<>();
        for (int i = 0; i < namesAndUrls.length; i += 2) {
            Station station = new Station();
            station.name = namesAndUrls[i];
            station.streamingUrl = namesAndUrls[i + 1];
            radio.stations.add(station);
        }
        return radio;
    }
}
