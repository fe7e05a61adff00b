/*
 * Finds the mini player's five views by id in the fragment's view and assigns them to its
 * annotated fields, casting each one to its field type: two crossfading image views, two text
 * views and the playback button. The returned unbinder keeps only a reference to the fragment.
 */
package com.lorlara.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorlara.app.widget.CrossfadeImageView;
import com.lorlara.app.widget.CrossfadeRoundedImageView;
import com.lorlara.app.widget.PlaybackButton;
import com.prostreaming.novastar.R;

@SuppressWarnings("ConstantConditions")
public class MiniPlayerFragment$$ViewBinder<T extends MiniPlayerFragment> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        MiniPlayerFragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // A missing id or a view of another type makes the lookup fail, and the quoted field
        // description identifies which field it was.
        view = finder.findRequiredView(source, R.id.mini_player_background_view, "field 'backgroundView'");
        target.backgroundView = finder.castView(view, R.id.mini_player_background_view, "field 'backgroundView'");
        view = finder.findRequiredView(source, R.id.mini_player_image_view, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.mini_player_image_view, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.mini_player_title_text_view, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.mini_player_title_text_view, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.mini_player_artist_text_view, "field 'artistTextView'");
        target.artistTextView = finder.castView(view, R.id.mini_player_artist_text_view, "field 'artistTextView'");
        view = finder.findRequiredView(source, R.id.mini_player_playback_button, "field 'playbackButton'");
        target.playbackButton = finder.castView(view, R.id.mini_player_playback_button, "field 'playbackButton'");
        return unbinder;
    }

    /**
     * Overridable factory for the unbinder that bind returns.
     */
    protected MiniPlayerFragmentUnbinder<T> createUnbinder(T target) {
        return new MiniPlayerFragmentUnbinder<T>(target);
    }

    protected static class MiniPlayerFragmentUnbinder<T extends MiniPlayerFragment> implements Unbinder {
        private T target;

        protected MiniPlayerFragmentUnbinder(T target) {
            this.target = target;
        }
        /**
         * Unbinding clears only the unbinder's reference, and the fragment's view fields are not
         * reset.
         */
        @Override public void unbind() { target = null; }
    }
}
