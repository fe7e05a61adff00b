/*
 * Fills PlaybackButton's container, icon and progress bar fields from their ids in the inflated
 * layout, failing on a view that is missing or has the wrong type, and returns an unbinder.
 */
package com.lorlara.app.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prostreaming.novastar.R;

public class PlaybackButton$$ViewBinder<T extends PlaybackButton> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Obtained through the overridable createUnbinder before any lookup.
    BoundPlaybackButtonUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is found and cast in two steps, and the quoted text names the field in any failure
    // message.
    view = finder.findRequiredView(source, R.id.playback_button_container, "field 'container'");
    target.container = finder.castView(view, R.id.playback_button_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.playback_button_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.playback_button_image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.playback_button_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.playback_button_progress_bar, "field 'progressBar'");
    return unbinder;
  }

  protected BoundPlaybackButtonUnbinder<T> createUnbinder(T target) {
    return new BoundPlaybackButtonUnbinder<T>(target);
  }

  protected static class BoundPlaybackButtonUnbinder<T extends PlaybackButton> implements Unbinder {
    private T target;

    protected BoundPlaybackButtonUnbinder(T target) {
      this.target = target;
    }
    /**
     * Clears only the unbinder's own reference; the button's fields stay set.
     */
    @Override public void unbind() { target = null; }
  }
}
