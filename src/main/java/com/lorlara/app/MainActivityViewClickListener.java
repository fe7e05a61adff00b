/*
 * Routes a view click to MainActivity.onNavigationClicked with the clicked view, letting one
 * activity method handle it; the listener holds only the activity reference.
 */
package com.lorlara.app;

import android.view.View;

final class MainActivityViewClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private MainActivityViewClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public static View.OnClickListener create(MainActivity mainActivity) {
        return new MainActivityViewClickListener(mainActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onNavigationClicked(view);
    }
}
