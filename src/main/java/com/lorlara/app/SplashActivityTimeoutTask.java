/*
 * Wraps SplashActivity.navigateToMain in a Runnable so the move to the main screen can be delayed
 * or posted and run later.
 */
package com.lorlara.app;

final class SplashActivityTimeoutTask implements Runnable {
    private final SplashActivity activity;

    private SplashActivityTimeoutTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Runnable create(SplashActivity splashActivity) {
        return new SplashActivityTimeoutTask(splashActivity);
    }

    @Override
    public void run() {
        this.activity.navigateToMain();
    }
}
