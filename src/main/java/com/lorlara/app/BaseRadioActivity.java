/*
 * Base activity that lets each subclass inject itself from the application's dependency component
 * during creation. It can then require that a radio is loaded, and it inflates the subclass layout
 * and binds its views with ButterKnife.
 */
package com.lorlara.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lorlara.di.component.AppComponent;
import com.lorlara.radio.PlaybackController;

public abstract class BaseRadioActivity extends AppCompatActivity {

    protected PlaybackController playback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(((RadioApplication)getApplication()).getAppComponent());
        // playback is read right after inject, so a subclass's inject must fill it whenever
        // requiresRadio returns true; screens that can run without a radio override requiresRadio.
        if (requiresRadio() && playback.getRadio() == null) {
            throw new RuntimeException("Radio not set");
        }
        // A layout id of 0 skips both inflation and view binding.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
    }

    protected boolean requiresRadio() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void inject(AppComponent component);

}
