/*
 * Lists the songs recently played on the selected station and lets the user look one up. onResume
 * reads the selected station, clears the old list if the station object changed, and calls
 * loadLastPlayed. That method cancels any earlier request and enqueues a new one, whose
 * LastPlayedCallback passes the result to showSongs or showError. Tapping a song calls fetchSong,
 * which starts a search; FetchSongCallback then opens the returned link or reports failure. The
 * adapter and station fields outlive the view, and onPause cancels any requests still tracked.
 */
package com.lorlara.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlara.di.component.AppComponent;
import com.lorlara.domain.LastPlayedSong;
import com.lorlara.domain.Song;
import com.lorlara.domain.Station;
import com.lorlara.domain.amazon.FetchSongResponse;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.network.WeakCallback;
import com.lorlara.network.api.AmazonService;
import com.lorlara.network.api.RadioApi;
import com.lorlara.radio.PlaybackController;
import com.lorlara.util.RecyclerViewUtils;
import com.lorlara.util.ScreenUtils;
import com.prostreaming.novastar.R;

import java.util.List;

import javax.inject.Provider;

import retrofit2.Call;

/**
 * Last played songs fragment.
 */
public class LastPlayedFragment extends BaseRadioFragment {

  @BindView(R.id.last_played_swipe_refresh)
  protected SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.last_played_recycler_view)
  protected RecyclerView recyclerView;
  @BindView(R.id.last_played_progress_bar_container)
  protected ViewGroup progressBarContainer;
  @BindView(R.id.last_played_progress_bar)
  protected ProgressBar progressBar;
  @BindView(R.id.last_played_no_station_text_view)
  protected TextView noStationTextView;

  protected PlaybackController radio;
  protected RadioApi radioApi;
  protected AmazonService songApi;
  protected Provider<ArtworkLoader> imageLoaderProvider;

  /**
   * At most one list request and one song search are tracked; onPause() cancels both when the
   * fragment pauses.
   */
  private Call<List<LastPlayedSong>> lastPlayedCall;
  private Call<FetchSongResponse> fetchSongCall;
  /**
   * Kept across view recreation. A null value means no list has loaded for the current station,
   * which makes loadLastPlayed show the full progress bar instead of the refresh spinner.
   */
  private LastPlayedAdapter adapter;
  /**
   * The station whose list was last loaded. onResume compares it by reference to decide whether
   * the old list must be discarded.
   */
  private Station station;
  /**
   * The single song-search progress dialog on screen, or null. showProgressDialog replaces it and
   * dismissProgressDialog clears it.
   */
  private ProgressDialog progressDialog;

  /**
   * Creates a new last played songs fragment.
   *
   * @return New last played songs fragment.
   */
  public static LastPlayedFragment newInstance() {
    return new LastPlayedFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_last_played;
  }

  @Override
  protected int getTitleResId() {
    return R.string.last_played_title;
  }

  @Override
  protected void inject(final AppComponent appComponent) {
    appComponent.inject(this);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The status bar height plus the action bar height. The list, the loading container and the
    // no-station message are all pushed down by this amount, so with bars of 24 and 56 pixels
    // everything starts 80 pixels from the top.
    int topOffset = ScreenUtils.getStatusBarHeight(getContext()) +
        ScreenUtils.getActionBarHeight(getContext());
    // The spinner is scaled and travels from the action bar height down to the full top offset
    // plus the end-offset dimension, so it appears below both bars.
    swipeRefreshLayout.setProgressViewOffset(true,
        ScreenUtils.getActionBarHeight(getContext()),
        topOffset + getResources()
            .getDimensionPixelOffset(R.dimen.swipe_refresh_view_end_offset));
    swipeRefreshLayout.setOnRefreshListener(this::loadLastPlayed);
    recyclerView.setPadding(0,
        topOffset,
        0, 0);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    progressBarContainer.setPadding(0,
        topOffset,
        0, 0);
    ScreenUtils.tintProgressBar(progressBar, R.color.gray_text);
    ((ViewGroup.MarginLayoutParams) noStationTextView.getLayoutParams()).topMargin =
        topOffset;
  }

  @Override
  public void onViewStateRestored(final Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    // The adapter outlives the view, so a recreated RecyclerView shows the list already loaded
    // without waiting for the network.
    if (adapter != null) {
      recyclerView.setAdapter(adapter);
    }
    // A new view starts with no indicator showing. onResume runs after this and shows whichever
    // indicator the next load needs.
    swipeRefreshLayout.setRefreshing(false);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();

    Station station = radio.getSelectedStation();
    // With no station there is nothing to fetch, so the list is cleared, the message is shown and
    // no request is made.
    if (station == null) {
      noStationTextView.setVisibility(View.VISIBLE);
      adapter = null;
      recyclerView.setAdapter(null);
      swipeRefreshLayout.setNestedScrollingEnabled(false);
    } else {
      noStationTextView.setVisibility(View.GONE);
      // This is an identity check. A different object for the same station still counts as a
      // change and discards the list, so the load below shows the full progress bar.
      if (station != this.station) {
        this.station = station;
        adapter = null;
        recyclerView.setAdapter(null);
      }
      loadLastPlayed();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (lastPlayedCall != null) {
      lastPlayedCall.cancel();
      lastPlayedCall = null;
    }
    // The dialog is dismissed here only when a search is tracked, because fetchSongCall is
    // non-null for exactly as long as the dialog is open.
    if (fetchSongCall != null) {
      fetchSongCall.cancel();
      fetchSongCall = null;
      dismissProgressDialog();
    }
  }

  private void showProgressDialog() {
    // Any earlier dialog is dismissed first, so at most one is open and the field always refers to
    // the visible dialog.
    dismissProgressDialog();

    progressDialog = ProgressDialog.show(getContext(),
        null,
        getString(R.string.progress_fetching_song),
        true, //indeterminate
        false //cancelable
        );
    progressDialog.show();
  }

  private void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /*package*/final void loadLastPlayed() {
    // Cancels the earlier request so that at most one list request is tracked at a time.
    if (lastPlayedCall != null) {
      lastPlayedCall.cancel();
      lastPlayedCall = null;
    }

    // With no list yet, the full progress bar is shown. With a list, the refresh spinner is turned
    // on through post, so it is set on a later turn of the UI thread rather than immediately.
    if (adapter == null) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      swipeRefreshLayout.post(this::showRefreshing);
    }
    // Nested scrolling stays off while loading, and showSongs turns it back on.
    swipeRefreshLayout.setNestedScrollingEnabled(false);

    // Requires a selected station; callers start this only after onResume() has found one, or from
    // refresh and retry on this screen.
    lastPlayedCall = radioApi.getLastPlayed(
        radio.getSelectedStation().lastPlayedUrl);
    lastPlayedCall.enqueue(new LastPlayedCallback(this));
  }

  /*package*/final void showRefreshing() {
    swipeRefreshLayout.setRefreshing(true);
  }

  private void showSongs(List<LastPlayedSong> lastPlayed) {
    progressBar.setVisibility(View.GONE);
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setNestedScrollingEnabled(true);

    if (adapter == null) {
      // Each song row's click is routed to fetchSong.
      adapter = new LastPlayedAdapter(imageLoaderProvider,
          this::fetchSong);
      adapter.setSongs(lastPlayed);
      recyclerView.setAdapter(adapter);
      recyclerView.scrollToPosition(0);
    } else {
      // Stay at the top after the update if the list was already scrolled to the top
      boolean scroll = (RecyclerViewUtils.getFirstVisiblePosition(recyclerView) == 0);
      adapter.setSongs(lastPlayed);
      if (scroll) {
        // The listener fires once after the next layout that includes the new items, removes
        // itself, then smoothly scrolls back to position 0. If the list was scrolled down, its
        // position is left alone.
        recyclerView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            recyclerView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
            recyclerView.smoothScrollToPosition(0);
          }
        });
      }
    }
  }

  private void showError(Throwable throwable) {
    Log.e("LAST_PLAYED", "Couldn't fetch last played songs", throwable);
    progressBar.setVisibility(View.GONE);
    swipeRefreshLayout.setRefreshing(false);

    // Retry calls loadLastPlayed again through onRetryClick. Cancel only closes the dialog and
    // keeps whatever list was already shown.
    new AlertDialog.Builder(getContext())
        .setCancelable(true)
        .setTitle(R.string.alert_error_network_title)
        .setMessage(R.string.alert_error_network_message)
        .setPositiveButton(R.string.common_retry,
            this::onRetryClick)
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show();
  }

  final void onRetryClick(DialogInterface dialog, int which) {
    loadLastPlayed();
  }

  private void showTrackNotFoundDialog() {
    new AlertDialog.Builder(getContext())
        .setCancelable(true)
        .setTitle(R.string.last_played_track_not_found_alert_title)
        .setMessage(R.string.last_played_track_not_found_alert_message)
        .setNeutralButton(android.R.string.ok, null)
        .create()
        .show();
  }

  final void fetchSong(Song song) {
    // With no artist, the title alone is sent as keywords; otherwise artist and title are searched
    // together. For example, an empty artist with title X sends a keyword search for X.
    if (TextUtils.isEmpty(song.artist)) {
      fetchSongCall = songApi.searchByKeywords(song.title);
    } else {
      fetchSongCall = songApi.searchByAuthorAndTitle(song.artist,
          song.title);
    }
    fetchSongCall.enqueue(new FetchSongCallback(this));
    // The dialog cannot be cancelled by the user, so it stays open until the callback or onPause
    // dismisses it.
    showProgressDialog();
  }

  /**
   * Passes the list response to showSongs, or the failure to showError, on the fragment given to
   * it.
   */
  private static class LastPlayedCallback extends
      WeakCallback<LastPlayedFragment, List<LastPlayedSong>> {

    public LastPlayedCallback(LastPlayedFragment parent) {
      super(parent);
    }

    @Override
    protected void onSuccess(LastPlayedFragment parent,
        List<LastPlayedSong> response) {
      parent.showSongs(response);
    }

    @Override
    protected void onError(LastPlayedFragment parent, Throwable throwable) {
      parent.showError(throwable);
    }
  }

  private static class FetchSongCallback extends
      WeakCallback<LastPlayedFragment, FetchSongResponse> {

    public FetchSongCallback(LastPlayedFragment parent) {
      super(parent);
    }

    @Override
    protected void onSuccess(LastPlayedFragment parent,
        FetchSongResponse response) {
      // Clears the tracking before handling the result, so onPause() won't cancel a call that has
      // already finished.
      parent.dismissProgressDialog();
      parent.fetchSongCall = null;

      String url = response.getUrl();
      // An empty or null link means no link came back, so the not-found dialog is shown instead of
      // launching a view intent.
      if (TextUtils.isEmpty(url)) {
        parent.showTrackNotFoundDialog();
      } else {
        parent.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse(url)));
      }
    }

    @Override
    protected void onError(LastPlayedFragment parent, Throwable throwable) {
      parent.dismissProgressDialog();
      parent.fetchSongCall = null;

      // Unlike a failed list load, a failed search offers no retry, only OK.
      new AlertDialog.Builder(parent.getContext())
          .setCancelable(true)
          .setTitle(R.string.alert_error_network_title)
          .setMessage(R.string.alert_error_network_message)
          .setNeutralButton(android.R.string.ok, null)
          .create()
          .show();
    }
  }
}
