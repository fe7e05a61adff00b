/*
 * Background service that streams one radio URI with ExoPlayer and reports its state to the app by
 * local broadcasts and to the system through a MediaSession. Start intents, session callbacks,
 * audio focus changes, player events and connectivity changes all funnel into play, pause, stop
 * and shutdown. play takes a wake lock, a Wi-Fi lock, audio focus and the noisy receiver, and
 * builds the player. releaseResources gives all of these up, clears streamUri and runs before
 * every new stream. The last URI is kept in preferences so that a sticky restart or a play button
 * can resume it.
 */
package com.lorlara.radio;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.util.Util;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.lorlara.app.RadioApplication;
import com.lorlara.util.ConfigManager;
import com.lorlara.domain.Song;
import com.lorlara.network.ConnectivityMonitor;
import com.lorlara.radio.datasource.IcyStreamDataSource;

import java.util.Objects;

public class PlaybackService extends Service {
    /**
     * setState sends the enum itself as the EXTRA_STATUS extra, so listeners receive it as a
     * Serializable.
     */
    public enum PlaybackState {
        NONE(0, 0L),
        STOPPED(1, 4L),
        BUFFERING(6, 4L),
        PLAYING(3, 3L),
        PAUSED(2, 5L);

        // state code and available actions reported to the media session
        public final int code;
        public final long actions;

        PlaybackState(int code, long actions) {
            this.code = code;
            this.actions = actions;
        }
    }

    private static final String TAG = PlaybackService.class.getName();
    /**
     * URI of the current player, null after releaseResources, so a later play of the same URI
     * builds a fresh player.
     */
    private Uri streamUri;
    private ExoPlayer player;
    private MediaCodecAudioTrackRenderer audioRenderer;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private MediaSessionCompat mediaSession;
    private ConnectivityMonitor networkMonitor;
    /**
     * Set only by onPlayerError. Any later player state change, or a call to play, clears it.
     * NetworkListener resumes the stored stream only while it is set.
     */
    private boolean resumeAfterNetworkError;
    private AudioFocusListener audioFocusListener = new AudioFocusListener();
    /**
     * Registered in play together with the player and unregistered in releaseResources, so the
     * noisy broadcast is only received while a player exists.
     */
    private final MediaIntentReceiver noisyReceiver = new MediaIntentReceiver();
    private final MetadataListener metadataListener = new MetadataListener();

    /**
     * Filled by the application component at the start of onCreate, before anything reads them.
     */
    protected ConfigManager preferences;
    protected PlaybackNotifier notifier;

    @Override
    public void onCreate() {
        super.onCreate();

        RadioApplication application = (RadioApplication) getApplicationContext();
        application.getAppComponent().inject(this);
        // Naming the media button receiver component lets the session route button events to
        // MediaIntentReceiver.
        mediaSession = new MediaSessionCompat(this, TAG, new ComponentName(this, MediaIntentReceiver.class), null);
        // handle media buttons and transport controls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSessionCallback());
        networkMonitor = new ConnectivityMonitor(this, new NetworkListener());

        // Publishes NONE at once, so listeners and the session start from a known state.
        setState(PlaybackState.NONE);
    }

    @Override
    public void onDestroy() {
        // Only the session is released here; the player and locks are freed by stop or shutdown.
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed delivers a null intent, and the stored
        // stream is then replayed.
        if (intent == null) {
            resumeStoredStream();
        } else {
            switch (intent.getAction()) {
                case "ACTION_PLAY":
                    if (intent.getData() != null) {
                        play(intent.getData());
                    } else {
                        resumeStoredStream();
                    }

                    break;

                case "ACTION_PAUSE":
                    pause();
                    break;

                case "ACTION_STOP":
                    stop(false);
                    break;

                case "ACTION_SHUTDOWN":
                    shutdown();
                    break;
            }
        }

        // Sticky, so the system recreates the service after killing it and calls this method with
        // a null intent.
        return Service.START_STICKY;
    }

    private void setState(PlaybackState state) {
        Intent intent = new Intent("ACTION_UPDATE_STATUS");
        intent.putExtra("EXTRA_STATUS", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Position is reported as 0 at speed 1 in every state.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state.code, 0L, 1.0f)
                .setActions(state.actions)
                .build());
    }

    private void notifyNetworkError() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_NOTIFY_NETWORK_ERROR"));
    }

    private void resumeStoredStream() {
        // Reads the key that play writes. A null value means nothing has played before, and then
        // nothing starts.
        String lastStreamUri = preferences.get("stream_uri", String.class, null);
        if (lastStreamUri != null) {
            play(Uri.parse(lastStreamUri));
        }
    }

    /**
     * Without a connection, play only broadcasts a network error. The same URI with a live player
     * just resumes; any other URI tears down the old player and builds a new pipeline.
     */
    private void play(Uri streamUri) {
        if (!networkMonitor.isConnected()) {
            notifyNetworkError();
            return;
        }

        // Connectivity is watched from here on, so a later player error can resume the stream when
        // the network returns.
        networkMonitor.setListening(true);
        resumeAfterNetworkError = false;
        // Runs on both paths, so the service is in the foreground whenever playback starts or
        // resumes.
        notifier.startForeground(this, mediaSession.getSessionToken());

        // Objects.equals copes with a null current URI, as after a stop, and that case takes the
        // rebuild path.
        if (Objects.equals(this.streamUri, streamUri) && player != null) {
            player.setPlayWhenReady(true);
        } else {
            // releaseResources reports STOPPED if a player existed, then BUFFERING follows, so
            // listeners see the switch between streams.
            releaseResources();
            setState(PlaybackState.BUFFERING);

            this.streamUri = streamUri;
            // The URI is stored before playback starts, so a restart or a play button resumes this
            // stream.
            preferences.put("stream_uri", streamUri.toString());

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running with the screen off, and the Wi-Fi lock
            // keeps Wi-Fi active. Both are released in releaseResources.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SkylineRadio");
            wakeLock.acquire();

            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "SkylineRadio");
            wifiLock.acquire();

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The result of the focus request is not checked; later focus changes arrive through
            // audioFocusListener.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            noisyReceiver.register(this);

            mediaSession.setActive(true);
            // One renderer slot, filled by the single audio renderer passed to prepare.
            player = ExoPlayer.Factory.newInstance(1);
            player.setPlayWhenReady(true);
            player.addListener(new PlayerListener());

            DefaultAllocator allocator = new DefaultAllocator(65536);
            // IcyStreamDataSource reads the stream and reports in-band metadata to
            // metadataListener, which broadcasts the song now playing.
            IcyStreamDataSource dataSource = new IcyStreamDataSource(Util.getUserAgent(this, "SkylineRadio"), metadataListener);
            ExtractorSampleSource sampleSource = new ExtractorSampleSource(this.streamUri, dataSource, allocator, 16777216);
            audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);

            player.prepare(audioRenderer);
        }
    }

    private void pause() {
        // Does nothing to a player that does not exist, for example after stop.
        if (player != null) player.setPlayWhenReady(false);
        // Passing false keeps the notification shown while the service leaves the foreground.
        stopForeground(false);
    }

    /**
     * A true keepListening leaves the connectivity monitor on. onPlayerError relies on this so
     * that a reconnect can resume playback.
     */
    private void stop(boolean keepListening) {
        stopPlayback(keepListening, false);
    }

    private void stopPlayback(boolean keepListening, boolean removeNotification) {
        if (!keepListening) {
            networkMonitor.setListening(false);
        }

        stopForeground(removeNotification);
        // The session is deactivated before the player goes. The notification stays unless
        // removeNotification is true, which only shutdown passes.
        mediaSession.setActive(false);
        releaseResources();
    }

    private void shutdown() {
        stopPlayback(false, true);
        // releaseResources may already have sent STOPPED; NONE follows so that listeners see the
        // service as gone before stopSelf.
        setState(PlaybackState.NONE);
        stopSelf();
    }

    private void releaseResources() {
        // Cleared first, so the next play call never treats a released player as the current one.
        streamUri = null;

        if (player != null) {
            // STOPPED is sent only when a player existed, so releasing an idle service broadcasts
            // nothing.
            setState(PlaybackState.STOPPED);

            player.stop();
            player.release();
            player = null;

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Focus and the noisy receiver are released only together with a player, matching
            // play, which acquires them only when it builds one.
            audioManager.abandonAudioFocus(audioFocusListener);
            noisyReceiver.unregister(this);
        }

        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // After stop, streamUri is null, so the stored stream is played.
            resumeStoredStream();
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            stop(false);
        }
    }

    private class MetadataListener implements com.lorlara.radio.datasource.MetadataListener {
        @Override
        public void onMetadata(String key, String value) {
            // Only StreamTitle metadata is handled. Its value is parsed by Song.fromSongData and
            // broadcast as the song now playing.
            if ("StreamTitle".equalsIgnoreCase(key)) {
                Log.i("Service", "Now playing: " + value);

                Intent intent = new Intent("ACTION_UPDATE_NOW_PLAYING_SONG");
                intent.putExtra("EXTRA_NOW_PLAYING_SONG", Song.fromSongData(value));
                LocalBroadcastManager.getInstance(PlaybackService.this).sendBroadcast(intent);
            }
        }
    }

    private class PlayerListener implements ExoPlayer.Listener {
        @Override
        public void onPlayerStateChanged(boolean ready, int state) {
            // Any state change clears the flag, so NetworkListener resumes only after an error
            // that no later state change has followed.
            resumeAfterNetworkError = false;

            switch (state) {
                case 1: // idle
                    setState(PlaybackState.NONE);
                    break;

                case 2: // preparing
                case 3: // buffering
                    setState(PlaybackState.BUFFERING);
                    break;

                case 4: // ready
                    if (ready) {
                        setState(PlaybackState.PLAYING);
                    } else {
                        setState(PlaybackState.PAUSED);
                    }

                    break;

                // The stream ending is handled like a stop: resources are released, connectivity
                // watching ends and the notification stays.
                case 5: // ended
                    stop(false);
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Stops with the connectivity monitor left on and then sets the flag, so
            // NetworkListener restarts the stored stream once the network comes back.
            Log.e("Service", "Couldn't use the Stream URI " + streamUri, error);
            stop(true);
            resumeAfterNetworkError = true;
            notifyNetworkError();
        }

        @Override
        public void onPlayWhenReadyCommitted() {

        }
    }

    private class NetworkListener implements ConnectivityMonitor.ConnectivityListener {
        @Override
        public void onConnectivityChanged(boolean connected) {
            // Reconnection restarts playback only after a player error, not after a user stop.
            if (connected && resumeAfterNetworkError) {
                resumeStoredStream();
            }
        }
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focus) {
            switch (focus) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus with no player, for example after a full focus loss stopped
                    // it, restarts the stored stream. With a player present, the volume returns to
                    // full after ducking.
                    if (player == null) {
                        resumeStoredStream();
                    } else {
                        player.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1.0f);
                    }

                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss stops playback fully, which also abandons focus and
                    // unregisters the noisy receiver.
                    stop(false);
                    break;

                // A transient loss pauses.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (player != null) {
                        // Ducking lowers the renderer volume to a tenth instead of pausing;
                        // nothing happens when no player exists.
                        player.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 0.1f);
                    }

                    break;
            }
        }
    }
}
