/*
 * Loads the radio configuration from the URL in resources, hands it to playback, then opens the
 * main screen, keeping the splash up for at least one second. A progress bar appears only if
 * loading is still running after a second. On failure a dialog offers retry, which fetches again,
 * or quit, which closes the screen, as cancelling the dialog also does.
 */
package com.lorlara.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lorlara.di.component.AppComponent;
import com.lorlara.domain.Radio;
import com.lorlara.network.WeakCallback;
import com.lorlara.network.api.RadioApi;
import com.lorlara.util.ScreenUtils;
import com.prostreaming.novastar.R;

public class SplashActivity extends BaseRadioActivity {

    protected RadioApi radioApi;

    @BindView(R.id.splash_progress_bar)
    protected ProgressBar progressBar;

    /**
     * The time onCreate ran, in milliseconds, from which onRadioLoaded works out how much of the
     * one-second minimum remains.
     */
    private long startTime;
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean requiresRadio() {
        return false;
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();

        // Colorize progress bar
        ScreenUtils.setProgressColor(progressBar, R.color.splash_progress);

        // Show indeterminate progress after a second
        handler.postDelayed(this::showProgress, 1000);

        fetchRadioConfiguration();
    }

    final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void fetchRadioConfiguration() {
        // Fetch Radio data
        radioApi.getRadio(getString(R.string.radio_configuration_url)).enqueue(new RadioCallback(this));
    }

    private void onRadioLoaded(Radio radio) {
        // Submit radio to Playback
        playback.setRadio(radio);

        // Navigate to main page
        long delta = System.currentTimeMillis() - startTime;
        // For example, a load finished after 300 ms waits another 700 ms, and one finished after
        // 1500 ms navigates at once.
        if (delta < 1000) {
            // Keep the splash visible for at least 1 second
            new Handler().postDelayed(this::navigateToMain, 1000 - delta);
        } else {
            navigateToMain();
        }
    }

    private void onRadioError(Throwable throwable) {
        Log.e("SPLASH", "Couldn't fetch the Radio", throwable);
        // The dialog is cancelable, so dismissing it with Back ends the screen just as the cancel
        // button does.
        new AlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(R.string.alert_error_network_title)
            .setMessage(R.string.alert_error_network_message)
            .setPositiveButton(R.string.common_retry, this::onRetryClicked)
            .setNegativeButton(android.R.string.cancel, this::onQuitClicked)
            .setOnCancelListener(this::onCancelled)
            .create().show();
    }

    final void onRetryClicked(DialogInterface dialog, int which) {
        fetchRadioConfiguration();
    }

    final void onQuitClicked(DialogInterface dialog, int which) {
        finish();
    }

    final void onCancelled(DialogInterface dialog) {
        finish();
    }

    final void navigateToMain() {
        startActivity(MainActivity.newIntent(this));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing keeps the splash out of the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    /**
     * Being static, the class holds no hidden reference to the activity. Results go to the
     * activity passed to WeakCallback.
     */
    private static class RadioCallback extends WeakCallback<SplashActivity, Radio> {

        public RadioCallback(SplashActivity to) {
            super(to);
        }

        @Override
        protected void onSuccess(SplashActivity activity, Radio response) {
            activity.onRadioLoaded(response);
        }

        @Override
        protected void onError(SplashActivity activity, Throwable t) {
            activity.onRadioError(t);
        }
    }
}
