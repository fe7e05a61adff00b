/*
 * Sends a dialog button click to SplashActivity.onRetryClicked with the dialog and the button
 * index that Android reports in which, leaving all response logic to the activity.
 */
package com.lorlara.app;

import android.content.DialogInterface;

final class SplashActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    private SplashActivityDialogClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static DialogInterface.OnClickListener create(SplashActivity splashActivity) {
        return new SplashActivityDialogClickListener(splashActivity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onRetryClicked(dialog, which);
    }
}
