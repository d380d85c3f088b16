/*
 * Copies a bitmap at its own size into a pooled or new bitmap and strokes a half-transparent white
 * rectangle along its edges; the requested output size is not used.
 */
package com.elneren.app.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws a faded light border around a bitmap.
 */
public class FadeTransformation extends BitmapTransformation {
    private final float borderWidth;

    public FadeTransformation(Context context) {
        super(context);
        // This is two density-independent pixels in real pixels; at density 3 the border is 6 px
        // wide.
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(Color.argb(128, 255, 255, 255));
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the bitmap; with width 6 the rectangle runs from 3 to width minus 3.
        canvas.drawRect(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2, paint);
        return result;
    }

    @Override
    public String getId() {
        return "FadeTransformation(" + borderWidth + ")";
    }
}
