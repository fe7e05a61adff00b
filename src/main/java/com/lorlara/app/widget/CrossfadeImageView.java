/*
 * Shows a bitmap in two stacked, full-size image views and switches between them with an alpha
 * cross-fade. Both views start at image alpha 0. crossfadeTo loads the new bitmap into the back
 * view. It fades the front view out from its present alpha while the back view rises from 0 to
 * 255. When the fade ends, the two references are swapped so the visible view is current again.
 * Only one fade runs at a time: starting another cancels the first, and its end callback does the
 * swap before the new bitmap is loaded.
 */
package com.lorlara.app.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorlara.util.AnimatorEndListener;

/**
 * Fades images between each other when switching them.
 */
public class CrossfadeImageView extends LayoutFrameView {

    private ImageView currentView;
    private ImageView nextView;
    private AnimatorSet animator;

    public CrossfadeImageView(final Context context) {
        super(context);
    }

    public CrossfadeImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossfadeImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // No layout is inflated; the two image layers are built in code in init instead.
        return 0;
    }

    @Override
    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        currentView = createImageView();
        prepareView(currentView);

        nextView = createImageView();
        prepareView(nextView);
    }

    /**
     * Override to supply a different view type; it is called twice, once for each layer.
     */
    protected ImageView createImageView() {
        return new ImageView(getContext());
    }

    private void prepareView(final ImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageAlpha(0);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setImageBitmap(final Bitmap bitmap) {
        crossfadeTo(bitmap, ImageView.ScaleType.CENTER_CROP);
    }

    public void crossfadeTo(final Bitmap bitmap, final ImageView.ScaleType scaleType) {
        // Cancelling ends the old fade early and its end callback swaps the views, so nextView
        // below is then the layer that was fading out.
        if (animator != null) {
            animator.cancel();
        }
        nextView.setImageBitmap(bitmap);
        nextView.setScaleType(scaleType);

        animator = new AnimatorSet();
        animator.playTogether(
                ObjectAnimator.ofInt(currentView, "imageAlpha", currentView.getImageAlpha(), 0),
                ObjectAnimator.ofInt(nextView, "imageAlpha", 0, 255)
        );
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                final ImageView temp = currentView;
                currentView = nextView;
                nextView = temp;
                animator = null;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancel is followed by onAnimationEnd, so the swap happens there, once, and the
                // two views never both stay as "current".
            }
        });

        animator.start();
    }

    /**
     * During a fade this still returns the outgoing image, because the views swap only when the
     * fade ends.
     */
    public Drawable getImageDrawable() {
        return currentView.getDrawable();
    }

}
