/*
 * Pull-to-refresh listener that reloads the LastPlayedFragment's list through loadLastPlayed when
 * the SwipeRefreshLayout is swiped; instances come from the static factory, since the constructor
 * is private.
 */
package com.lorlara.app;

import android.support.v4.widget.SwipeRefreshLayout;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final LastPlayedFragment fragment;

  private SwipeRefreshListener(LastPlayedFragment fragment) {
    this.fragment = fragment;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(LastPlayedFragment fragment) {
    return new SwipeRefreshListener(fragment);
  }

  @Override
  public void onRefresh() {
    fragment.loadLastPlayed();
  }
}
