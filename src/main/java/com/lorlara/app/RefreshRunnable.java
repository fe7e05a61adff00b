/*
 * Runnable that, when run, tells the given LastPlayedFragment to show its refreshing state;
 * instances come from the static factory.
 */
package com.lorlara.app;

final class RefreshRunnable implements Runnable {
  private final LastPlayedFragment fragment;

  private RefreshRunnable(LastPlayedFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(LastPlayedFragment fragment) {
    return new RefreshRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.showRefreshing();
  }
}
