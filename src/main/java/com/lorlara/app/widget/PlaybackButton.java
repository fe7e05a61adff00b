/*
 * Round play/stop control for one stream, whose look follows a playback state set from outside.
 * The caller sets the state with setPlaybackStatus and receives clicks through a PlaybackListener.
 * A click while playing or buffering asks to stop; any other state asks to play. The button size
 * comes from an XML attribute or from setSize, which picks the dimensions and the icon pair that
 * setPlaybackStatus later shows. Plain click listeners are refused, so all clicks go through
 * handleClick.
 */
package com.lorlara.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lorlara.util.ScreenUtils;
import com.lorlara.radio.PlaybackService;
import com.prostreaming.novastar.R;

/**
 * Button which controls playback of a single stream.
 */
public class PlaybackButton extends LayoutFrameView {

    @BindView(R.id.playback_button_container) protected ViewGroup container;
    @BindView(R.id.playback_button_image_view) protected ImageView imageView;
    @BindView(R.id.playback_button_progress_bar) protected ProgressBar progressBar;
    private PlaybackService.PlaybackState playbackStatus;
    private PlaybackListener listener;
    private int playIconResId;
    private int stopIconResId;

    public PlaybackButton(final Context context) {
        super(context);
    }

    public PlaybackButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_playback_control_button;
    }

    @Override
    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        ScreenUtils.tintProgressBar(progressBar, android.R.color.white);
        // Calls the superclass method because this class's own setOnClickListener throws.
        super.setOnClickListener(this::handleClick);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.PlaybackButton, defStyleAttr, 0);
        try {
            // The attribute's integer is used as an index into PlaybackButtonSize: 0 selects SMALL
            // and 1 selects LARGE. The -1 default means no size was given, and nothing is changed.
            final int size = typedArray.getInt(R.styleable.PlaybackButton_playback_button_size, -1);
            if (size >= 0) {
                setSize(PlaybackButtonSize.values()[size]);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if setSize throws.
            typedArray.recycle();
        }
    }

    final void handleClick(final View view) {
        // Expects setPlaybackStatus to have stored a state before the first click.
        switch (playbackStatus) {
            case PLAYING:
            case BUFFERING:
                // With no listener set, the click is ignored.
                if (listener != null) {
                    listener.onStop();
                }
                break;

            case PAUSED:
            case STOPPED:
            case NONE:
                if (listener != null) {
                    listener.onPlay();
                }
        }
    }

    public void setSize(final PlaybackButtonSize size) {
        int buttonSize, progressBarSize;
        switch (size) {
            case SMALL:
                buttonSize = getResources().getDimensionPixelSize(R.dimen.playback_button_size_small);
                progressBarSize = getResources().getDimensionPixelSize(R.dimen.playback_button_progress_size_small);
                // Icon ids are only stored here; the shown icon changes at the next
                // setPlaybackStatus call.
                playIconResId = R.drawable.ic_playback_button_play_small;
                stopIconResId = R.drawable.ic_playback_button_stop_small;
                break;

            case LARGE:
                buttonSize = getResources().getDimensionPixelSize(R.dimen.playback_button_size_large);
                progressBarSize = getResources().getDimensionPixelSize(R.dimen.playback_button_progress_size_large);
                playIconResId = R.drawable.ic_playback_button_play_large;
                stopIconResId = R.drawable.ic_playback_button_stop_large;
                break;

            default:
                throw new RuntimeException("Invalid size");
        }

        // Edits the existing layout params in place and then requests layout, so the new sizes
        // apply on the next layout pass.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = buttonSize;
        layoutParams.height = buttonSize;
        layoutParams = progressBar.getLayoutParams();
        layoutParams.width = progressBarSize;
        layoutParams.height = progressBarSize;

        requestLayout();
    }

    public void setPlaybackStatus(final PlaybackService.PlaybackState status) {
        this.playbackStatus = status;

        switch (status) {
            case PLAYING:
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(stopIconResId);
                imageView.setVisibility(View.VISIBLE);
                break;

            case BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                // INVISIBLE hides the icon but keeps it in the layout, unlike the GONE used for
                // the spinner in the other states.
                imageView.setVisibility(View.INVISIBLE);
                break;

            case PAUSED:
            case STOPPED:
            case NONE:
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(playIconResId);
                imageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener onClickListener) {
        // Clicks must be handled through setListener, because handleClick is already installed as
        // the click listener.
        throw new RuntimeException("Don't use this");
    }

    public void setListener(final PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * The constant order matters, because the ordinal is what the playback_button_size attribute
     * selects.
     */
    private enum PlaybackButtonSize {
        SMALL,
        LARGE
    }

    public interface PlaybackListener {

        void onPlay();

        void onStop();

    }

}
