/*
 * Keeps the app-side view of radio playback: it holds the configured radio and the selected
 * station, stores both in ConfigManager so they are restored on the next construction, and sends
 * play, pause, stop and shutdown commands to PlaybackService as explicit intents. The service
 * reports back through local broadcasts, which ActionReceiver turns into a cached status and song
 * plus callbacks to every registered PlaybackListener. Because playbackStatus and currentSong
 * change only through those broadcasts, the getters show the last state the service reported, not
 * the last command sent.
 */
package com.lorlara.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlara.domain.Radio;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.util.ConfigManager;
import com.lorlara.util.ListenerComparator;

import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListSet;

// Interface (receive commands, events, ...)
public class PlaybackController {

    private final Context context;
    private final ConfigManager settings;

    /**
     * Ordered by ListenerComparator, and a listener the comparator deems equal to one already
     * present is not added again. Iteration is weakly consistent, so a listener may add or remove
     * listeners during a dispatch without a ConcurrentModificationException.
     */
    private final ConcurrentSkipListSet<PlaybackListener> listeners;

    private Radio radio;

    /**
     * May be <code>null</code> when no station is selected.
     */
    private Station selectedStation;

    /**
     * Starts as NONE and changes only when the service broadcasts a status.
     */
    private PlaybackService.PlaybackState playbackStatus;
    private Song currentSong;

    public PlaybackController(Context context, ConfigManager settings) {
        this.playbackStatus = PlaybackService.PlaybackState.NONE;
        this.listeners = new ConcurrentSkipListSet<PlaybackListener>(new ListenerComparator());
        this.context = context;
        this.settings = settings;
        this.radio = settings.get("radio_configuration", Radio.class, null);
        // The stored index is checked against the restored radio; for example, with three stations
        // a stored index of 3, or the default -1, leaves no station selected.
        if (this.radio != null && settings.contains("selected_station_index")) {
            int selected = settings.get("selected_station_index", Integer.class, -1);
            if (selected >= 0 && selected < radio.stations.size()) {
                this.selectedStation = radio.stations.get(selected);
            }
        }

        // fire updates from playback service
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_STATUS");
        filter.addAction("ACTION_UPDATE_NOW_PLAYING_SONG");
        filter.addAction("ACTION_NOTIFY_NETWORK_ERROR");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app process reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new ActionReceiver(), filter);
    }

    // <editor-fold desc="Getters and setters" defaultstate="collapsed">

    public Radio getRadio() {
        return radio;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
        settings.put("radio_configuration", radio);

        // A single-station radio offers no choice, so its first station is selected at once, which
        // also stores its index.
        if (!radio.isMultiStation()) {
            this.selectStation(radio.stations.get(0));
        }
    }

    public Station getSelectedStation() {
        return selectedStation;
    }

    public void selectStation(Station station) {
        // Selecting the current station again does nothing and fires no callback.
        if (!Objects.equals(this.selectedStation, station)) {
            if (this.selectedStation != null) {
                this.stop();
            }

            // Membership is tested with indexOf, so a station equal to an entry counts; a station
            // not in the radio, null, or no radio at all clears the selection and removes the
            // stored index.
            int index = radio != null ? radio.stations.indexOf(station) : -1;
            if (index >= 0) {
                this.selectedStation = station;
                settings.put("selected_station_index", index);
            } else {
                this.selectedStation = null;
                settings.remove("selected_station_index");
                this.stop();
            }

            // Listeners get the new selection, which may be null.
            for (PlaybackListener listener : listeners) {
                listener.onStationChanged(selectedStation);
            }
        }
    }

    public PlaybackService.PlaybackState getPlaybackStatus() {
        return playbackStatus;
    }

    /**
     * Caches the status before notifying, so listeners that call getPlaybackStatus inside the
     * callback see the new value.
     */
    private void dispatchStatus(PlaybackService.PlaybackState status) {
        playbackStatus = status;
        for (PlaybackListener listener : listeners) {
            listener.onStatusChanged(status);
        }
    }

    public Song getNowPlayingSong() {
        return currentSong;
    }

    private void dispatchSong(Song song) {
        currentSong = song;
        for (PlaybackListener listener : listeners) {
            listener.onSongChanged(song);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Controls" defaultstate="collapsed">

    public void playSelectedStation() {
        // Does nothing when no station is selected; otherwise the stream URL travels as the
        // intent's data URI.
        if (selectedStation != null) {
            context.startService(createPlayIntent(context, Uri.parse(selectedStation.streamingUrl)));
        }
    }

    public void pause() {
        context.startService(createPauseIntent(context));
    }

    public void stop() {
        context.startService(createStopIntent(context));
    }

    public void shutdown() {
        context.startService(createShutdownIntent(context));
    }

    // </editor-fold>

    // <editor-fold desc="Listeners" defaultstate="collapsed">

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public static interface PlaybackListener {

        public void onStationChanged(Station newStation);

        public void onStatusChanged(PlaybackService.PlaybackState newStatus);

        public void onSongChanged(Song newSong);

        void onNetworkError();

    }

    // </editor-fold>

    // <editor-fold desc="Service intents" defaultstate="collapsed">

    public static Intent createPlayIntent(Context context, Uri streamingUrl) {
        // Each intent targets PlaybackService explicitly and differs by action string; only the
        // play intent carries data, the stream URI, which callers may pass as null.
        return new Intent("ACTION_PLAY", streamingUrl, context, PlaybackService.class);
    }

    public static Intent createPauseIntent(Context context) {
        return new Intent("ACTION_PAUSE", null, context, PlaybackService.class);
    }

    public static Intent createStopIntent(Context context) {
        return new Intent("ACTION_STOP", null, context, PlaybackService.class);
    }

    public static Intent createShutdownIntent(Context context) {
        return new Intent("ACTION_SHUTDOWN", null, context, PlaybackService.class);
    }

    // </editor-fold>

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Status and song arrive as serializable extras; a missing extra yields null, which is
            // cached and dispatched as is.
            switch (intent.getAction()) {
                case "ACTION_UPDATE_STATUS":
                    PlaybackService.PlaybackState newStatus = (PlaybackService.PlaybackState)
                            intent.getSerializableExtra("EXTRA_STATUS");
                    dispatchStatus(newStatus);
                    break;
                case "ACTION_UPDATE_NOW_PLAYING_SONG":
                    Song song = (Song) intent.getSerializableExtra("EXTRA_NOW_PLAYING_SONG");
                    dispatchSong(song);
                    break;
                // Network errors are only forwarded; they change neither the cached status nor the
                // song.
                case "ACTION_NOTIFY_NETWORK_ERROR":
                    for (PlaybackListener listener : listeners) {
                        listener.onNetworkError();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
