/*
 * Swipeable list row with an artwork image, a title, an optional detail line and a buy button,
 * generic over the item whose artwork it shows. setImageLoader must run first, because it
 * registers showImage as the loader's callback and reset uses the loader. setImage shows the
 * spinner, hides the image and asks the subclass to start a load. When the loader delivers a
 * bitmap, showImage fades the spinner out and the image in, then hides the spinner.
 */
package com.lorlara.app.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;
import com.lorlara.util.AnimatorEndListener;
import com.lorlara.util.ScreenUtils;
import com.lorlara.network.ArtworkLoader;
import com.prostreaming.novastar.R;

public abstract class ListRow<I> extends LayoutFrameView {

    @BindView(R.id.list_row_swipe_layout) protected SwipeLayout swipeLayout;
    @BindView(R.id.list_row_surface_view) protected ViewGroup surfaceView;
    @BindView(R.id.list_row_image_container) protected ViewGroup imageContainer;
    @BindView(R.id.list_row_image_view) protected ImageView imageView;
    @BindView(R.id.list_row_progress_bar) protected ProgressBar progressBar;
    @BindView(R.id.list_row_text_view) protected TextView textView;
    @BindView(R.id.list_row_detail_text_view) protected TextView detailTextView;
    @BindView(R.id.list_row_buy_button) protected Button buyButton;
    private ArtworkLoader imageLoader;
    private AnimatorSet imageAnimator;

    public ListRow(final Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_list_row;
    }

    @Override
    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        // Must come first: the inflation and binding there fill the fields used on the next two
        // lines.
        super.init(attrs, defStyleAttr);
        ScreenUtils.tintProgressBar(progressBar, R.color.gray_text);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
    }

    public void setImageLoader(final ArtworkLoader imageLoader) {
        this.imageLoader = imageLoader;
        imageLoader.setListener(this::showImage);
    }

    private void showImage(final ArtworkLoader.ArtworkSource source, final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Each ofFloat has only an end value, so both fades start from the views' current alpha,
        // which setImage leaves at 1 for the spinner and 0 for the image.
        imageAnimator = new AnimatorSet();
        imageAnimator.playTogether(
                ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0),
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 1)
        );
        imageAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                progressBar.setVisibility(View.GONE);
            }
        });
        imageAnimator.start();
    }

    public void reset() {
        imageLoader.reset();
        surfaceView.setOnClickListener(null);
        buyButton.setOnClickListener(null);
        // Passing false closes the swipe layout at once, without animation, so a reused row starts
        // closed.
        swipeLayout.close(false);
        if (imageAnimator != null) {
            imageAnimator.cancel();
        }
    }

    public void openSwipe() {
        swipeLayout.open(true);
    }

    public void setOnSurfaceClickListener(final View.OnClickListener listener) {
        surfaceView.setOnClickListener(listener);
    }

    public void setOnBuyButtonClickListener(final View.OnClickListener listener) {
        buyButton.setOnClickListener(listener);
    }

    public void setImage(final I item) {
        // Cancel before the reset below: a cancelled AnimatorSet still calls onAnimationEnd, which
        // hides the progress bar, so the next lines must run after it to leave the spinner
        // visible.
        if (imageAnimator != null) {
            imageAnimator.cancel();
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1);
        imageView.setAlpha(0f);

        loadImage(imageLoader, item);
    }

    /**
     * The subclass starts loading artwork for item through the given loader, and the result
     * arrives in showImage.
     */
    protected abstract void loadImage(final ArtworkLoader imageLoader, final I item);

    public void setText(final String text) {
        textView.setText(text);
    }

    public void setDetail(final String text) {
        // TextUtils.isEmpty is true for null and for the empty string, so either one hides the
        // detail line.
        detailTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        detailTextView.setText(text);
    }

}
