/*
 * Now-playing screen for the selected station. It shows large artwork and a bottom background from
 * two artwork loaders, plus the song title and artist, a play and stop button, a music-volume
 * slider and a share action. A PlaybackController listener drives the screen: station, status and
 * song changes choose which default artwork and texts appear, and loader callbacks paint the
 * images. A content observer keeps the slider in step with volume changes made elsewhere.
 */
package com.lorlara.app;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlara.app.widget.CrossfadeImageView;
import com.lorlara.app.widget.PlaybackButton;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackService;
import com.lorlara.util.BitmapUtils;
import com.lorlara.util.Navigator;
import com.lorlara.util.ScreenUtils;
import com.lorlara.util.ShareFileUtils;
import com.prostreaming.novastar.R;

import java.io.File;
import java.io.FileOutputStream;

public class StationFragment extends BaseRadioFragment {

    /**
     * Source of the selected station, playback state and now-playing song, and target of play,
     * stop and listener registration.
     */
    protected PlaybackController playback;
    /**
     * Drives imageView; its results are routed to updateImage.
     */
    protected ArtworkLoader imageLoader;
    /**
     * A second loader from the same provider, set up with rounded corners; its results go to
     * bottomBackgroundView.
     */
    protected ArtworkLoader backgroundImageLoader;
    /**
     * Used only to show a network error from the playback listener.
     */
    protected Navigator navigator;

    /**
     * Kept as one instance so that onDestroy removes the same object that onViewCreated added.
     */
    private final StationPlaybackListener playbackListener = new StationPlaybackListener();

    /**
     * Its constructor creates a Handler on the thread that builds the fragment, so onChange is
     * delivered on that thread's looper.
     */
    private final VolumeObserver volumeObserver = new VolumeObserver();

    @BindView(R.id.station_image_view)
    protected CrossfadeImageView imageView;

    @BindView(R.id.station_bottom_background_view)
    protected CrossfadeImageView bottomBackgroundView;

    @BindView(R.id.station_title_text_view)
    protected TextView titleTextView;

    @BindView(R.id.station_artist_text_view)
    protected TextView artistTextView;

    @BindView(R.id.station_playback_button)
    protected PlaybackButton playbackButton;

    @BindView(R.id.station_volume_seek_bar)
    protected SeekBar volumeSeekBar;


    public static StationFragment newInstance() {
        return new StationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station;
    }

    @Override
    protected void inject(com.lorlara.di.component.AppComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaders are set up in the creation step after injection in super.onCreate, which
        // requires that super.onCreate runs first.
        imageLoader.setPlaceholder(R.drawable.logo_radio);
        // Loader results reach the views only through these two listeners.
        imageLoader.setListener((source, artwork) -> updateImage(source, artwork));
        backgroundImageLoader.setPlaceholder(R.drawable.logo_radio);
        backgroundImageLoader.setRoundedCorners(true, ContextCompat.getColor(getContext(), R.color.now_playing_background));
        backgroundImageLoader.setListener((source, artwork) -> updateBottomBackground(source, artwork));
        // Watches all system settings, including descendants, to notice volume changes made
        // outside this screen; unregistered in onDestroy().
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }


    private void updateImage(ArtworkLoader.ArtworkSource source, Bitmap artwork) {
        // Album art always fills and crops the view. Station artwork fills only when the selected
        // station asks for aspect fill; otherwise it is centred without scaling. A station must be
        // selected when artwork arrives.
        if (source == ArtworkLoader.ArtworkSource.ALBUM_ART || playback.getSelectedStation().isStationScreenImageAspectFill) {
            imageView.crossfadeTo(artwork, ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.crossfadeTo(artwork, ImageView.ScaleType.CENTER);
        }
    }

    final void updateBottomBackground(ArtworkLoader.ArtworkSource source, Bitmap artwork) {
        // Every source is shown the same way, swapped in without a crossfade.
        bottomBackgroundView.setImageBitmap(artwork);
    }

    @Override
    protected String getTitleText() {
        // The base class uses this for the action bar title because getTitleResId stays 0 here.
        return playback.getSelectedStation().name;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After registering, current station, status and song are replayed so the views match
        // playback straight away. Status must come before song: for NONE, STOPPED and BUFFERING,
        // onStatusChanged clears title and artist, so running it after onSongChanged would blank
        // the text just set.
        playback.addListener(playbackListener);
        playbackListener.onStationChanged(playback.getSelectedStation());
        playbackListener.onStatusChanged(playback.getPlaybackStatus());
        playbackListener.onSongChanged(playback.getNowPlayingSong());
        // An Android TextView with marquee ellipsizing only scrolls while selected; this lets a
        // long artist name scroll if the layout uses marquee.
        artistTextView.setSelected(true);
        playbackButton.setListener(new PlaybackButton.PlaybackListener() {
            @Override
            public void onPlay() {
                playback.playSelectedStation();
            }

            @Override
            public void onStop() {
                // Stop shuts playback down rather than pausing it.
                playback.shutdown();
            }
        });
        ScreenUtils.tintSeekBar(volumeSeekBar, R.color.player_control_border);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onViewCreated and onCreate, using the same instances
        // held in the final fields.
        playback.removeListener(playbackListener);
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Range and position are reread on every resume, since volume may have changed while the
        // screen was away. For example, a maximum of 15 and a current volume of 7 put the thumb
        // just under halfway.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress change is written to the music stream, including those from
                // setProgress calls, with no flags, so no system volume panel is shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.station_share_button)
    protected void onShareButtonClick() {
        String message;
        // The text is the artist, plus the title on a second line when present. For example,
        // artist A and title B give A, newline, B. With no song, the station name is used instead.
        Song currentSong = playback.getNowPlayingSong();
        if (currentSong != null) {
            message = currentSong.artist;
            if (!TextUtils.isEmpty(currentSong.title)) {
                message = message + "\n" + currentSong.title;
            }
        } else {
            message = playback.getSelectedStation().name;
        }

        File imageShareFile = null;
        // Shares whatever drawable the main image view currently holds.
        Drawable image = imageView.getImageDrawable();
        if (image != null) {
            try {
                Bitmap bitmap = BitmapUtils.drawableToBitmap(image);
                // The file name image.jpg is reused on each share.
                imageShareFile = new File(ShareFileUtils.getShareFilePath(getContext(), "image.jpg"));
                try (FileOutputStream fileOutputStream = new FileOutputStream(imageShareFile)) {
                    // JPEG at quality 80 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.flush();
                }
            } catch (Exception e) {
                Log.e("STATION", "Couldn't create a share image file", e);
                // Any failure while converting or writing leaves imageShareFile null, so the
                // intent below falls back to a text/plain share.
                imageShareFile = null;
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (imageShareFile != null) {
            shareIntent.setType("image/jpeg");
            // The file goes out as a content Uri with a read grant, since the receiving app cannot
            // otherwise open this app's files.
            Uri shareUri = ShareFileUtils.getShareUri(getContext(), imageShareFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.setType("text/plain");
        }
        // The text is attached in both cases, so image shares carry the caption as well.
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
    }

    public class VolumeObserver extends ContentObserver {

        public VolumeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any change under system settings triggers a reread of the music volume; unrelated
            // changes just set the slider to the value it already had.
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // setProgress also fires the slider listener from onResume, which writes the same
            // value back to the stream.
            volumeSeekBar.setProgress(volume);
        }
    }

    private class StationPlaybackListener implements PlaybackController.PlaybackListener {

        @Override
        public void onStationChanged(Station selectedStation) {
            // getView() may still be null, so its visibility is only toggled when a view exists;
            // no station hides it.
            if (getView() != null) {
                if (selectedStation == null) {
                    getView().setVisibility(View.GONE);
                } else {
                    getView().setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onStatusChanged(PlaybackService.PlaybackState state) {
            // NONE, STOPPED and BUFFERING show the radio default artwork and clear both texts;
            // PLAYING and PAUSED switch to the album defaults and keep the texts.
            switch (state) {
                case NONE:
                case STOPPED:
                case BUFFERING:
                    imageLoader.showRadioDefault();
                    backgroundImageLoader.showRadioDefault();
                    ScreenUtils.setText(titleTextView, null);
                    ScreenUtils.setText(artistTextView, null);
                    break;
                case PLAYING:
                case PAUSED:
                    imageLoader.showAlbumLargeDefault();
                    backgroundImageLoader.showAlbumDefault();
                    break;
            }
            // The button gets every state, after the switch.
            playbackButton.setPlaybackStatus(state);
        }

        @Override
        public void onSongChanged(Song song) {
            // Album defaults are reapplied on a song change only while playing or buffering; in
            // other states the artwork is left as it is.
            if (playback.getPlaybackStatus() == PlaybackService.PlaybackState.PLAYING || playback.getPlaybackStatus() == PlaybackService.PlaybackState.BUFFERING) {
                imageLoader.showAlbumLargeDefault();
                backgroundImageLoader.showAlbumDefault();
            }

            ScreenUtils.setText(titleTextView, song == null ? null : song.title);
            // The artist is shown upper-cased; a null song or artist clears the field.
            ScreenUtils.setText(artistTextView, song == null || song.artist == null ? null : song.artist.toUpperCase());
        }

        @Override
        public void onNetworkError() {
            navigator.showNetworkError(getContext());
        }
    }
}
