/*
 * Wraps SplashActivity.showProgress in a Runnable so the call can be posted or scheduled and run
 * later on whichever thread executes it.
 */
package com.lorlara.app;

final class SplashActivityNavigationTask implements Runnable {
    private final SplashActivity activity;

    private SplashActivityNavigationTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static Runnable create(SplashActivity splashActivity) {
        return new SplashActivityNavigationTask(splashActivity);
    }

    @Override
    public void run() {
        this.activity.showProgress();
    }
}
