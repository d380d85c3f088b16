package com.elneren.app.module.view.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The name most callers use for ViewUtil: it inherits all of ViewUtil's helpers (dip2px,
 * getTextWidth, getViewWidth, getRoundedRectDrawable ...) and adds the shapes only these callers
 * draw.
 */
public class ViewUtils extends ViewUtil {

    /**
     * Same as getRoundedRectDrawable(int, int, int), with the eight corner radii (x,y pairs for
     * top-left, top-right, bottom-right, bottom-left) in pixels.
     */
    public static Drawable getRoundedRectDrawable(float[] radii, int normalColor, int pressedColor) {
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadii(radii);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadii(radii);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[] {}, normalDrawable);
        return drawable;
    }

    /**
     * A right triangle of width by height pixels filled with color. corner says where its right
     * angle sits: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
     */
    public static Drawable getRightTriangleDrawable(final int width, final int height, final int corner, final int color) {
        return new Drawable() {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path mPath = new Path();

            {
                mPaint.setColor(color);
            }

            @Override
            public void draw(Canvas canvas) {
                float l = getBounds().left, t = getBounds().top;
                float r = l + width, b = t + height;
                // The corners in clockwise order; the right angle's neighbours are the other two.
                float[][] p = {{l, t}, {r, t}, {r, b}, {l, b}};
                int c = ((corner % 4) + 4) % 4;
                mPath.reset();
                mPath.moveTo(p[c][0], p[c][1]);
                mPath.lineTo(p[(c + 1) % 4][0], p[(c + 1) % 4][1]);
                mPath.lineTo(p[(c + 3) % 4][0], p[(c + 3) % 4][1]);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
            }

            @Override
            public int getIntrinsicWidth() {
                return width;
            }

            @Override
            public int getIntrinsicHeight() {
                return height;
            }

            @Override
            public void setAlpha(int alpha) {
                mPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                mPaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
