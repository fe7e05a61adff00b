/*
 * Handles a dialog button click by calling SplashActivity.onQuitClicked with the dialog and button
 * index, so the activity's quit handler receives every click this listener is attached to.
 */
package com.lorlara.app;

import android.content.DialogInterface;

final class SplashActivityRetryClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    private SplashActivityRetryClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static DialogInterface.OnClickListener create(SplashActivity splashActivity) {
        return new SplashActivityRetryClickListener(splashActivity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onQuitClicked(dialog, which);
    }
}
