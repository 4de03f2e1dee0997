/*
 * A Drawable that fills a circle with the bitmap through a clamped BitmapShader, scaled to the
 * bounds each time it draws. Alpha and colour filter are applied to the shared Paint.
 */
package com.calvolia.halisaha.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a circle within the bounds it is given.
 */
public class RoundedImageView extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;

    public RoundedImageView(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap's top left square, scaled to the smaller side of the bounds.
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200x100 bitmap gives side 100; with 60x80 bounds the scale is 60/100 = 0.6,
        // so the circle comes out 60 px across, radius 30, at the bounds' top left.
        float scale = Math.min(getBounds().width(), getBounds().height()) / side;
        // save and restore keep the translate and scale from leaking into later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(scale, scale);
        canvas.drawCircle(side / 2, side / 2, side / 2, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
