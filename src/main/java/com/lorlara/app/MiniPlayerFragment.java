/*
 * Shows a compact now-playing bar with artwork, song title, upper-cased artist and a play/stop
 * button, kept in step with playback through one listener. The listener is registered in
 * onViewCreated and fed the current station, status and song at once, so the bar starts in the
 * right state. After that it receives live changes until onDestroy removes it. Two artwork loaders
 * report bitmaps back through callbacks: a rounded one for the cover and another for the
 * background.
 */
package com.lorlara.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlara.app.widget.CrossfadeImageView;
import com.lorlara.app.widget.CrossfadeRoundedImageView;
import com.lorlara.app.widget.PlaybackButton;
import com.lorlara.di.component.AppComponent;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackService;
import com.lorlara.util.Navigator;
import com.lorlara.util.ScreenUtils;
import com.prostreaming.novastar.R;

public class MiniPlayerFragment extends BaseRadioFragment {

    @BindView(R.id.mini_player_background_view)
    protected CrossfadeImageView backgroundView;
    @BindView(R.id.mini_player_image_view)
    protected CrossfadeRoundedImageView imageView;
    @BindView(R.id.mini_player_title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.mini_player_artist_text_view)
    protected TextView artistTextView;
    @BindView(R.id.mini_player_playback_button)
    protected PlaybackButton playbackButton;

    /**
     * Both loaders are used in onCreate after super.onCreate, so they must be set by then.
     * imageLoader feeds the rounded cover and artworkLoader the background.
     */
    protected ArtworkLoader imageLoader;
    protected ArtworkLoader artworkLoader;
    protected PlaybackController playbackController;
    protected Navigator navigator;

    /**
     * A single fixed instance, so onDestroy removes exactly the listener that onViewCreated added.
     */
    private final MiniPlayerListener playbackListener = new MiniPlayerListener();

    // BaseRadioFragment
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mini_player;
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    // Fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set image options
        imageLoader.setRounded(true);
        // Set callbacks for both image loaders
        imageLoader.setListener(this::showCoverBitmap);
        artworkLoader.setListener(this::showBackgroundBitmap);
    }

    final void showBackgroundBitmap(ArtworkLoader.ArtworkSource s, Bitmap bitmap) {
        backgroundView.setImageBitmap(bitmap);
    }

    final void showCoverBitmap(ArtworkLoader.ArtworkSource s, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subscribe to playback updates
        playbackController.addListener(playbackListener);

        // Set initial data
        playbackListener.onStationChanged(playbackController.getSelectedStation());
        playbackListener.onStatusChanged(playbackController.getPlaybackStatus());
        // Status is replayed before the song because statuses such as BUFFERING clear both texts.
        // If a song is already known, onSongChanged then puts its title and artist back.
        playbackListener.onSongChanged(playbackController.getNowPlayingSong());

        // Enable marquee
        titleTextView.setSelected(true);
        artistTextView.setSelected(true);

        // Set default action
        playbackButton.setListener(new PlaybackButton.PlaybackListener() {
            @Override
            public void onPlay() {
                playbackController.playSelectedStation();
            }

            @Override
            public void onStop() {
                playbackController.shutdown();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playbackController.removeListener(playbackListener);
    }


    private class MiniPlayerListener implements PlaybackController.PlaybackListener {
        @Override
        public void onStationChanged(Station station) {
            // This is called directly from onViewCreated as well as by playback, so the view may
            // be absent. The whole bar is hidden while no station is selected.
            if (getView() != null) {
                getView().setVisibility(station != null ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onStatusChanged(PlaybackService.PlaybackState status) {
            // NONE, STOPPED and BUFFERING show the radio's default artwork and clear both texts.
            // PLAYING and PAUSED switch to the album default and keep the texts. The button
            // follows the status in every case.
            switch (status) {
                case NONE:
                case STOPPED:
                case BUFFERING:
                    imageLoader.showRadioDefault();
                    artworkLoader.showRadioDefault();
                    ScreenUtils.setText(titleTextView, null);
                    ScreenUtils.setText(artistTextView, null);
                    break;
                case PLAYING:
                case PAUSED:
                    imageLoader.showAlbumDefault();
                    artworkLoader.showAlbumDefault();
                    break;
            }
            playbackButton.setPlaybackStatus(status);
        }

        @Override
        public void onSongChanged(Song song) {
            // The album default artwork is set only while PLAYING or BUFFERING. The texts are set
            // regardless: a null song or artist clears them, and an artist abc shows as ABC.
            if (playbackController.getPlaybackStatus() == PlaybackService.PlaybackState.PLAYING || playbackController.getPlaybackStatus() == PlaybackService.PlaybackState.BUFFERING) {
                imageLoader.showAlbumDefault();
                artworkLoader.showAlbumDefault();
            }
            ScreenUtils.setText(titleTextView, song == null ? null : song.title);
            ScreenUtils.setText(artistTextView, song == null || song.artist == null ? null : song.artist.toUpperCase());
        }

        @Override
        public void onNetworkError() {
            navigator.showNetworkError(getContext());
        }
    }
}
