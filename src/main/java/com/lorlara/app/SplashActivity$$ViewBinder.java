/*
 * Binds the splash screen's progress bar by id into SplashActivity's progressBar field and fails
 * with the quoted field description if the view is missing or not a ProgressBar. The returned
 * unbinder holds only a reference to the activity.
 */
package com.lorlara.app;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.prostreaming.novastar.R;

@SuppressWarnings("ConstantConditions")
public class SplashActivity$$ViewBinder<T extends SplashActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        SplashActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.splash_progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.splash_progress_bar, "field 'progressBar'");
        return unbinder;
    }

    protected SplashActivityUnbinder<T> createUnbinder(T target) {
        return new SplashActivityUnbinder<T>(target);
    }

    protected static class SplashActivityUnbinder<T extends SplashActivity> implements Unbinder {
        private T target;

        protected SplashActivityUnbinder(T target) {
            this.target = target;
        }
        /**
         * Clearing this reference leaves progressBar set on the activity.
         */
        @Override public void unbind() { target = null; }
    }
}
