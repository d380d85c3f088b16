/*
 * Paints its bitmap through a clamped shader, so the image shows only inside the rounded rectangle
 * drawn in draw. onBoundsChange must run before draw: it sets the inset rectangle and scales the
 * shader to fill it, which is why the picture stretches to the bounds rather than keeping its
 * proportions.
 */
package com.elneren.app.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners (radius and margin in pixels), stretched to its bounds.
 */
public class RoundedBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final float radius;
    private final int margin;
    private final Paint paint;
    private final RectF rect = new RectF();

    public RoundedBitmapDrawable(Bitmap bitmap, int radius, int margin) {
        this.bitmap = bitmap;
        this.radius = radius;
        this.margin = margin;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets the drawing area by margin on every side; bounds of 100×80 with margin 5 give 5
        // to 95 across and 5 to 75 down.
        rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Scaling is set first and the translate applied after, so the scaled image starts at the
        // inset corner; a 200×100 bitmap in that 90×70 rectangle gets scales 0.45 and 0.7.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postTranslate(margin, margin);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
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
        return PixelFormat.TRANSLUCENT;
    }
}
