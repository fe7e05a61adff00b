/*
 * Cross-fading image view whose two layers are oval-clipped RoundedImageView instances, built by
 * overriding the layer factory that the parent calls from its init step during construction.
 */
package com.lorlara.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

public class CrossfadeRoundedImageView extends CrossfadeImageView {

    public CrossfadeRoundedImageView(Context context) {
        super(context);
    }

    public CrossfadeRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossfadeRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ImageView createImageView() {
        RoundedImageView imageView = new RoundedImageView(getContext());
        // Set on each layer, so both images share the same oval clip.
        imageView.setOval(true);
        return imageView;
    }

}
