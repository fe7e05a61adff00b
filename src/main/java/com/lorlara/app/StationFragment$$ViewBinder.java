/*
 * ButterKnife view binder for StationFragment. It finds each required view of the station screen
 * by id, casts it to the field's type and assigns it. It then wires the share button to the
 * fragment's onShareButtonClick. The returned unbinder holds the share button, so unbinding can
 * detach its click listener along with the fragment reference.
 */
package com.lorlara.app;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorlara.app.widget.CrossfadeImageView;
import com.lorlara.app.widget.PlaybackButton;
import com.prostreaming.novastar.R;

public class StationFragment$$ViewBinder<T extends StationFragment> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
        StationUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup carries a description of the target field or method, which ButterKnife
        // reports if the view is missing or has the wrong type.
        target.imageView = (CrossfadeImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_image_view, "field 'imageView'"), R.id.station_image_view, "field 'imageView'");
        target.bottomBackgroundView = (CrossfadeImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_bottom_background_view, "field 'bottomBackgroundView'"), R.id.station_bottom_background_view, "field 'bottomBackgroundView'");
        target.titleTextView = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_title_text_view, "field 'titleTextView'"), R.id.station_title_text_view, "field 'titleTextView'");
        target.artistTextView = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_artist_text_view, "field 'artistTextView'"), R.id.station_artist_text_view, "field 'artistTextView'");
        target.playbackButton = (PlaybackButton) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_playback_button, "field 'playbackButton'"), R.id.station_playback_button, "field 'playbackButton'");
        target.volumeSeekBar = (SeekBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.station_volume_seek_bar, "field 'volumeSeekBar'"), R.id.station_volume_seek_bar, "field 'volumeSeekBar'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.station_share_button, "method 'onShareButtonClick'");
        // The share button is not stored on the fragment; the unbinder keeps it only to remove its
        // listener later.
        unbinder.shareButton = view;
        // The debouncing listener drops taps that follow closely on one it handled, so rapid taps
        // start a single share.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures target, so the fragment stays reachable from the button
                // until unbind clears the listener.
                target.onShareButtonClick();
            }
        });
        return unbinder;
    }

    protected StationUnbinder<T> createUnbinder(T target) {
        return new StationUnbinder<>(target);
    }

    protected static class StationUnbinder<T extends StationFragment> implements Unbinder {
        private T target;

        /**
         * Set during bind and cleared by unbind.
         */
        View shareButton;

        protected StationUnbinder(T target) {
            this.target = target;
        }
        @Override public void unbind() {
            // Removing the listener drops the anonymous class that refers to the fragment; unbind
            // expects shareButton to still be set, so it is meant to run once.
            shareButton.setOnClickListener(null);
            shareButton = null;
            target = null;
        }


    }
}
