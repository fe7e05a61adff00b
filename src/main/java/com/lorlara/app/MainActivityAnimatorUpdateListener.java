/*
 * Forwards each frame update of a ValueAnimator to MainActivity.onDrawerAnimationUpdate, so the
 * activity reads the animator's current value itself; the listener keeps no state beyond the
 * activity reference.
 */
package com.lorlara.app;

import android.animation.ValueAnimator;

final class MainActivityAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MainActivity activity;

    private MainActivityAnimatorUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public static ValueAnimator.AnimatorUpdateListener create(MainActivity mainActivity) {
        return new MainActivityAnimatorUpdateListener(mainActivity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.activity.onDrawerAnimationUpdate(animator);
    }
}
