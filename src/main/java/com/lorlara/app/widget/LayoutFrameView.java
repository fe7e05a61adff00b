/*
 * Base FrameLayout that runs an init hook from every constructor, which inflates the layout a
 * subclass names and binds its annotated views.
 */
package com.lorlara.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public abstract class LayoutFrameView extends FrameLayout {

    public LayoutFrameView(final Context context) {
        super(context);
        // init can be overridden and runs inside this constructor, so a subclass override runs
        // before the subclass's own constructor body and field initializers.
        init(null, 0);
    }

    public LayoutFrameView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LayoutFrameView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected abstract int getLayoutResId();

    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        final int resId = getLayoutResId();
        // A zero id means the subclass builds its children itself, so nothing is inflated or
        // bound.
        if (resId != 0) {
            LayoutInflater.from(getContext()).inflate(resId, this);
            ButterKnife.bind(this);
        }
    }

}
