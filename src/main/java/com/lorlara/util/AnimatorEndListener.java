package com.lorlara.util;

import android.animation.Animator;

/**
 * Animator listener for callers that only need the end of an animation; the other callbacks do
 * nothing.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    /**
     * onAnimationEnd stays abstract, so each subclass must supply it.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
