/*
 * Fills LastPlayedFragment's five view fields from the given source by id, casting each to its
 * field's type. No listeners are attached here, so the unbinder holds only the target. Its unbind
 * drops that reference and leaves the fragment's fields as they were.
 */
package com.lorlara.app;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prostreaming.novastar.R;

// Generated code from Butter Knife. Do not modify!
public class LastPlayedFragment$$ViewBinder<T extends LastPlayedFragment> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    LastPlayedUnbinder<T> unbinder = createUnbinder(target);
    // Every lookup is required. If an id is missing, or castView finds a view of the wrong type,
    // binding fails at that view rather than leaving the field null.
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.last_played_swipe_refresh, "field 'swipeRefreshLayout'"), R.id.last_played_swipe_refresh, "field 'swipeRefreshLayout'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.last_played_recycler_view, "field 'recyclerView'"), R.id.last_played_recycler_view, "field 'recyclerView'");
    target.progressBarContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.last_played_progress_bar_container, "field 'progressBarContainer'"), R.id.last_played_progress_bar_container, "field 'progressBarContainer'");
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.last_played_progress_bar, "field 'progressBar'"), R.id.last_played_progress_bar, "field 'progressBar'");
    target.noStationTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.last_played_no_station_text_view, "field 'noStationTextView'"), R.id.last_played_no_station_text_view, "field 'noStationTextView'");
    return unbinder;
  }

  protected LastPlayedUnbinder<T> createUnbinder(T target) {
    return new LastPlayedUnbinder<T>(target);
  }

  protected static class LastPlayedUnbinder<T extends LastPlayedFragment> implements Unbinder {
    private T target;

    protected LastPlayedUnbinder(T target) {
      this.target = target;
    }
    /**
     * Setting target to null is the only effect, so calling unbind again changes nothing further.
     */
    @Override public void unbind() { target = null; }
  }
}
