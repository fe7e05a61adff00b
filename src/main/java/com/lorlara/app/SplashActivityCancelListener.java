/*
 * Forwards a dialog cancellation, such as a back press when the dialog is cancelable, to
 * SplashActivity.onCancelled with the cancelled dialog.
 */
package com.lorlara.app;

import android.content.DialogInterface;

final class SplashActivityCancelListener implements DialogInterface.OnCancelListener {
    private final SplashActivity activity;

    private SplashActivityCancelListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static DialogInterface.OnCancelListener create(SplashActivity splashActivity) {
        return new SplashActivityCancelListener(splashActivity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.onCancelled(dialog);
    }
}
