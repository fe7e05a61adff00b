/*
 * Static helpers that read the status bar and action bar heights and recolour progress bars, seek
 * bars and thumbs from a colour resource. Both heights fall back to 0 when the resource or theme
 * attribute is not found. Every tint mutates the drawable first, so the colour change does not
 * spread to other views that share the same drawable state.
 */
package com.lorlara.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Bar heights and the tinting of the app's progress bars and sliders.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, hence the check for a positive id.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The theme's action bar size, which is also the toolbar's height.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true)) {
            // The attribute holds a complex dimension that is turned into whole pixels with the
            // display density, so 48dp at density 2.0 gives 96.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getToolbarHeight(Context context) {
        return getActionBarHeight(context);
    }

    public static void tintProgressBar(ProgressBar progressBar, int colorResId) {
        if (progressBar.getIndeterminateDrawable() != null) {
            // SRC_IN replaces the colour of every visible pixel with the tint and keeps the
            // drawable's alpha, so the spinner's shape stays the same.
            progressBar.getIndeterminateDrawable().mutate().setColorFilter(
                ContextCompat.getColor(progressBar.getContext(), colorResId), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setProgressColor(ProgressBar progressBar, int colorResId) {
        if (progressBar.getProgressDrawable() != null) {
            progressBar.getProgressDrawable().mutate().setColorFilter(
                ContextCompat.getColor(progressBar.getContext(), colorResId), PorterDuff.Mode.SRC_IN);
        }
        // Also tints the indeterminate drawable, so a bar that switches between modes keeps one
        // colour.
        tintProgressBar(progressBar, colorResId);
    }

    public static void tintSeekBar(SeekBar seekBar, int colorResId) {
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(seekBar.getContext(), colorResId));
        // Requires the seek bar to have a progress drawable; only the thumb is optional.
        seekBar.setProgressDrawable(tinted(seekBar.getProgressDrawable(), tint));
        if (seekBar.getThumb() != null) {
            seekBar.setThumb(tinted(seekBar.getThumb(), tint));
        }
    }

    private static Drawable tinted(Drawable drawable, ColorStateList tint) {
        // wrap may return a new wrapper drawable, so the caller must install the returned one and
        // not the original.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }
}
