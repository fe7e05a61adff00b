package com.lorlara.app;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Passes a pull-to-refresh gesture on to the fragment's reload.
 */
final class SwipeRefreshListener implements SwipeRefreshLayout.b_2 {
  private final LastPlayedFragment fragment;

  private SwipeRefreshListener(LastPlayedFragment fragment) {
    this.fragment = fragment;
  }

  public static SwipeRefreshLayout.b_2 create(LastPlayedFragment fragment) {
    return new SwipeRefreshListener(fragment);
  }

  @Override
  public void a() {
    fragment.loadLastPlayed();
  }
}
