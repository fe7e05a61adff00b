/*
 * A Glide bitmap transformation that first fills a bitmap of the source's size with the corner
 * colour. It then draws the source through a clamped shader as a rounded rectangle inset by the
 * margin. The result keeps the source's own size and ignores the requested out size. getId folds
 * all three parameters into the cache key.
 */
package com.lorlara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the bitmap's corners inside a margin; the cut corners are filled with the given colour.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;
    private final int cornerColor;

    public RoundedCornersTransformation(Context context, int radius, int margin, int cornerColor) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerColor = cornerColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Reuses a pooled bitmap of the same size and config when Glide has one; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Filling first leaves both the margin band and the cut corners in the corner colour; only
        // the rounded shape shows the image.
        canvas.drawColor(cornerColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader maps the source at the canvas origin with no scaling, so the inset crops
        // rather than shrinks the image: with width 100 and margin 4, pixels 4 to 95 show and a 4
        // px band on each side is corner colour.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    /**
     * Glide caches transformed bitmaps by this id, so instances that differ in any parameter must
     * give different strings.
     */
    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", color=" + cornerColor + ")";
    }
}
