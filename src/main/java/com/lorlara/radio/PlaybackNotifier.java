/*
 * Keeps the playback notification in step with PlaybackController: an internal listener rebuilds
 * and reposts it on each status or song change, artwork callbacks from ArtworkLoader swap its
 * large icon, and a Handler clears a temporary network-error display after a delay. Every rebuild
 * reads the controller's current status, station and song, so besides the artwork, the error flag
 * and the media session token the notifier keeps no state of its own. startForeground and
 * updateNotification use the same id, so later updates replace the foreground notification and a
 * NONE status removes it.
 */
package com.lorlara.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;

import com.lorlara.app.MainActivity;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.network.ArtworkLoader;
import com.prostreaming.novastar.R;

public class PlaybackNotifier {

    private final Context context;
    private final PlaybackController playback;
    private final ArtworkLoader network;

    private Handler handler;
    private MediaSessionCompat.Token mediaToken;

    /**
     * Starts as the bundled radio logo and is replaced by each bitmap the artwork loader delivers.
     */
    private Bitmap artwork;
    /**
     * Set by a network error and cleared by the delayed handler message or by any status change;
     * it only alters the STOPPED layout.
     */
    private boolean hasError;

    public PlaybackNotifier(Context context, PlaybackController playback, ArtworkLoader network) {
        this.context = context;
        this.playback = playback;
        this.network = network;
        this.handler = new Handler(NotificationMessageHandler.create(this));
        this.artwork = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_radio);
        this.network.setListener(NotificationNetworkListener.create(this));

        NotificationListener listener = new NotificationListener();
        playback.addListener(listener);
        // Replays the current status once, so the notification and artwork match a controller that
        // already left NONE; with NONE it cancels any leftover notification.
        listener.onStatusChanged(playback.getPlaybackStatus());
    }

    boolean onHandlerMessage(Message message) {
        // The message content is ignored: the only message posted is the delayed error reset from
        // onNetworkError.
        hasError = false;
        updateNotification();
        return true;
    }

    void onArtworkLoaded(ArtworkLoader.ArtworkSource source, Bitmap value) {
        this.artwork = value;
        updateNotification();
    }

    public void startForeground(Service service, MediaSessionCompat.Token mediaToken) {
        // The token is stored before building, so the MediaStyle links to the service's media
        // session in this and every later rebuild.
        this.mediaToken = mediaToken;
        service.startForeground(42, buildNotification());
    }

    // <editor-fold desc="Build notification" defaultstate="collapsed">

    private void updateNotification() {
        NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.notify(42, buildNotification());
    }

    private Notification buildNotification() {
        // Tapping the notification opens MainActivity; dismissing it sends the shutdown intent to
        // the service.
        NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(artwork)
                .setContentIntent(PendingIntent.getActivity(context, 43, MainActivity.newIntent(context), 0))
                .setDeleteIntent(PendingIntent.getService(context, 0, PlaybackController.createShutdownIntent(context), 0));
        NotificationCompat.MediaStyle style = new NotificationCompat.MediaStyle();
        style.setMediaSession(mediaToken);

        // setShowActionsInCompactView indexes follow the addAction order, so while PLAYING index 0
        // is pause and 1 is stop. NONE adds no title and no actions.
        switch (playback.getPlaybackStatus()) {
            case STOPPED:
                // During an error the warning icon and message override the artwork until the flag
                // is cleared.
                if (hasError) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_warning))
                            .setContentText(context.getString(R.string.notification_error_streaming));
                }
                builder.setContentTitle(playback.getSelectedStation().name).addAction(playAction());
                style.setShowActionsInCompactView(0);
                break;
            case PLAYING:
                applySongInfo(builder).addAction(pauseAction()).addAction(stopAction());
                style.setShowActionsInCompactView(0, 1);
                break;
            case PAUSED:
                applySongInfo(builder).addAction(playAction()).addAction(stopAction());
                style.setShowActionsInCompactView(0, 1);
                break;
            case BUFFERING:
                builder.setContentTitle(playback.getSelectedStation().name).setContentText(context.getString(R.string.notification_preparing)).addAction(stopAction());
                style.setShowActionsInCompactView(0);
                break;
            default:
                break;
        }

        return builder.setStyle(style).build();
    }

    /**
     * Fills the notification texts from the station and the now playing song.
     */
    private NotificationCompat.Builder applySongInfo(NotificationCompat.Builder builder) {
        Song song = playback.getNowPlayingSong();

        // A multi-station radio titles the notification with the station and shows the song below
        // it; a single-station radio gives the song the title. For example, title T with artist
        // abc becomes title T and text ABC on a single-station radio.
        if (playback.getRadio().isMultiStation()) {
            builder.setContentTitle(playback.getSelectedStation().name);
            if (song != null) {
                builder.setContentText(song.title);
                builder.setSubText(song.artist != null ? song.artist.toUpperCase() : null);
            }
        } else {
            if (song != null) {
                builder.setContentTitle(song.title);
                builder.setContentText(song.artist != null ? song.artist.toUpperCase() : null);
            } else {
                builder.setContentTitle(playback.getSelectedStation().name);
            }
        }

        return builder;
    }

    private Action playAction() {
        // The play intent carries no stream URI, unlike PlaybackController.playSelectedStation.
        return createAction(R.drawable.ic_notification_play, R.string.notification_play, PlaybackController.createPlayIntent(context, null));
    }

    private Action pauseAction() {
        return createAction(R.drawable.ic_notification_pause, R.string.notification_pause, PlaybackController.createPauseIntent(context));
    }

    private Action stopAction() {
        return createAction(R.drawable.ic_notification_stop, R.string.notification_stop, PlaybackController.createStopIntent(context));
    }

    private Action createAction(int image, int text, Intent service) {
        // All actions share request code 0, but their intents differ by action, so PendingIntent
        // keeps a separate entry for each.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, service, 0);
        return new Action.Builder(image, context.getString(text), pendingIntent).build();
    }

    // </editor-fold>

    private class NotificationListener implements PlaybackController.PlaybackListener {

        @Override
        public void onStatusChanged(PlaybackService.PlaybackState status) {
            hasError = false;
            // Any status change drops a pending error reset, since the flag is already cleared
            // here.
            handler.removeMessages(0);

            switch (status) {
                case BUFFERING:
                    updateNotification();
                    break;
                case PLAYING:
                case PAUSED:
                    // Any bitmap the loader later delivers arrives through onArtworkLoaded and
                    // triggers a second redraw.
                    network.showAlbumLargeDefault();
                    updateNotification();
                    break;
                case STOPPED:
                    network.showRadioDefault();
                    updateNotification();
                    break;
                case NONE:
                    // remove the notification
                    NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    service.cancel(42);
                    // An artwork load still running would otherwise post the notification again.
                    network.reset();
                    break;
            }
        }

        @Override
        public void onSongChanged(Song song) {
            // refresh only while playing or buffering
            if (playback.getPlaybackStatus() == PlaybackService.PlaybackState.PLAYING || playback.getPlaybackStatus() == PlaybackService.PlaybackState.BUFFERING) {
                network.showAlbumLargeDefault();
                updateNotification();
            }
        }

        @Override
        public void onStationChanged(Station station) {
            // ignore
        }

        @Override
        public void onNetworkError() {
            // The error view is shown at once and reset 5000 ms later by message 0 through
            // onHandlerMessage, unless a status change removes that message first.
            hasError = true;
            updateNotification();
            handler.sendEmptyMessageDelayed(0, 5000);
        }

    }
}
