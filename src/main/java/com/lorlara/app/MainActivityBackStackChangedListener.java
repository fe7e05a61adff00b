/*
 * Runs MainActivity.animateDrawerState every time the support FragmentManager reports a back stack
 * change, so the activity can re-evaluate its drawer after each push or pop; no arguments are
 * passed along.
 */
package com.lorlara.app;

import android.support.v4.app.FragmentManager;

final class MainActivityBackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
    private final MainActivity activity;

    private MainActivityBackStackChangedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public static FragmentManager.OnBackStackChangedListener create(MainActivity mainActivity) {
        return new MainActivityBackStackChangedListener(mainActivity);
    }

    @Override
    public void onBackStackChanged() {
        this.activity.animateDrawerState();
    }
}
