/*
 * Builds Android drawables and measures text and views for UI code. The rounded-shape helpers all
 * go through the two getShape overloads. Those overloads convert dip radii to pixels with dip2px
 * and resolve a color resource id, where -1 means no fill. The stroke variants then add a border
 * through getStroke under the same -1 rule. The dip, sp and px converters scale by display density
 * and round half up. Other helpers capture the activity window into a bitmap, draw a rotated text
 * band, build a pressed/normal state drawable, and work out a view's width or height.
 */
package com.elneren.app.module.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.elneren.app.util.AppUtils;

public class ViewUtil {

    /**
     * Default corner radius in dip, used by the getRecShapeButtom and getRecShapeTop overloads
     * that take no radius.
     */
    private static final int RADUIS_DEFAULT             = 5;
    private static final int RADUIS_DEFAULT_HALF_CIRCLE = 15;

    /**
     * @param context
     * @param colorRes 资源id
     * @param radiuss  天角半径,dip单位, 共8个,左上dip,右上dip,右下dip,左下dip
     * @return
     */
    public static GradientDrawable getShape(Context context, int colorRes, float[] radiuss) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable reads corner radii as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so callers pass eight values; the copy keeps the caller's
        // length.
        float[] conners = new float[radiuss.length];
        for (int i = 0; i < radiuss.length; i++) {
            // Each dip radius becomes pixels, e.g. 5 dip at density 2.0 gives 10 px.
            conners[i] = dip2px(context, radiuss[i]);
        }
        shape.setCornerRadii(conners);
        // A colorRes of -1 skips setColor, so the shape gets no fill color here.
        if (colorRes != -1) {
            shape.setColor(context.getResources().getColor(colorRes));
        }
        return shape;
    }

    /**
     * A single radius is applied to all four corners, converted from dip like the array overload.
     */
    public static GradientDrawable getShape(Context context, int colorRes, float raduis) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(dip2px(context, raduis));
        if (colorRes != -1) {
            shape.setColor(context.getResources().getColor(colorRes));
        }
        return shape;
    }

    /**
     * 底部圆角, 上面直角
     *
     * @param context
     * @param colorRes
     * @param raduis
     * @return
     */
    public static GradientDrawable getRecShapeButtom(Context context, int colorRes, float raduis) {
        // The first four entries (top-left and top-right pairs) are zero, so only the two bottom
        // corners are rounded.
        return getShape(context, colorRes, new float[] {0, 0, 0, 0, raduis, raduis, raduis, raduis});
    }

    /**
     * 底部圆角, 上面直角
     *
     * @param context
     * @param colorRes
     * @return
     */
    public static GradientDrawable getRecShapeButtom(Context context, int colorRes) {
        return getRecShapeButtom(context, colorRes, RADUIS_DEFAULT);
    }

    /**
     * 顶部圆角, 底部直角
     *
     * @param context
     * @param colorRes
     * @param raduis
     * @return
     */
    public static GradientDrawable getRecShapeTop(Context context, int colorRes, float raduis) {
        // Only the top-left and top-right pairs carry the radius; the bottom corners stay square.
        return getShape(context, colorRes, new float[] {raduis, raduis, raduis, raduis, 0, 0, 0, 0});
    }

    /**
     * 顶部圆角, 底部直角
     *
     * @param context
     * @param colorRes
     * @return
     */
    public static GradientDrawable getRecShapeTop(Context context, int colorRes) {
        return getRecShapeTop(context, colorRes, RADUIS_DEFAULT);
    }

    /**
     * 四角半圆
     *
     * @param context
     * @param colorRes
     * @param raduis
     * @return
     */
    public static GradientDrawable getHalfCircleShap(Context context, int colorRes, float raduis, int strokeColorRes, float strokeWidth) {
        // The border is added only when strokeColorRes is not -1; otherwise this is the plain
        // uniform-radius shape.
        GradientDrawable shape = getShape(context, colorRes, raduis);
        getStroke(shape, context, strokeColorRes, strokeWidth);
        return shape;
    }

    /**
     * 四角半圆
     *
     * @param context
     * @param colorRes
     * @return
     */
    public static GradientDrawable getHalfCircleShap(Context context, int colorRes, float radius) {
        // Passing -1 as the stroke color makes getStroke skip the border, so the -1 width is never
        // used.
        return getHalfCircleShap(context, colorRes, radius, -1, -1);
    }

    /**
     * 左半圆
     *
     * @param context
     * @param colorRes
     * @param raduis
     * @return
     */
    public static GradientDrawable getHalfCircleShapLeft(Context context, int colorRes, float raduis, int strokeColorRes, float strokeWidth) {
        // Radius goes on the top-left and bottom-left pairs only, rounding just the left side.
        GradientDrawable shape = getShape(context, colorRes, new float[] {raduis, raduis, 0, 0, 0, 0, raduis, raduis});
        getStroke(shape, context, strokeColorRes, strokeWidth);
        return shape;
    }

    /**
     * 左半圆
     *
     * @param context
     * @param colorRes
     * @return
     */
    public static GradientDrawable getHalfCircleShapLeft(Context context, int colorRes, float radius) {
        return getHalfCircleShapLeft(context, colorRes, radius, -1, -1);
    }

    /**
     * 右半圆
     *
     * @param context
     * @param colorRes
     * @param raduis
     * @return
     */
    public static GradientDrawable getHalfCircleShapRight(Context context, int colorRes, float raduis, int strokeColorRes, float strokeWidth) {
        // Radius goes on the top-right and bottom-right pairs only, rounding just the right side.
        GradientDrawable shape = getShape(context, colorRes, new float[] {0, 0, raduis, raduis, raduis, raduis, 0, 0});
        getStroke(shape, context, strokeColorRes, strokeWidth);
        return shape;
    }

    /**
     * 右半圆
     *
     * @param context
     * @param colorRes
     * @return
     */
    public static GradientDrawable getHalfCircleShapRight(Context context, int colorRes, float radius) {
        return getHalfCircleShapRight(context, colorRes, radius, -1, -1);
    }

    private static void getStroke(GradientDrawable shape, Context context, int strokeColorRes, float strokeWidth) {
        // strokeWidth is in dip and converted like the radii; the color is looked up by resource
        // id.
        if (strokeColorRes != -1) {
            shape.setStroke(dip2px(context, strokeWidth), context.getResources().getColor(strokeColorRes));
        }
    }

    public static float getTextWidth(Paint keyTP, String string) {
        float width = 0;
        // Null or empty text returns 0 without calling measureText.
        if (string != null && string.length() != 0) {
            width = keyTP.measureText(string);
        }
        return width;
    }

    /**
     * Height comes from the tight glyph bounds, so it depends on the characters: text with
     * descenders measures taller than text without them at the same size.
     */
    public static float getTextHeight(Paint keyTP, String string) {
        float height = 0;
        if (string != null && string.length() != 0) {
            Rect rect = new Rect();
            keyTP.getTextBounds(string, 0, string.length(), rect);
            height = rect.height();
        }
        return height;
    }

    public static float getTextHeight(Paint keyTP) {
        float height = 0;
        Rect rect = new Rect();
        // Measures the fixed single character "Q", so the result depends only on the paint's font
        // and size, not on caller text.
        keyTP.getTextBounds("Q", 0, 1, rect);
        height = rect.height();
        return height;
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5 px; negative inputs are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also reflects the user's font-size setting, so the same sp value can yield
        // different pixels than dip2px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding, e.g. 11 px at density 2.0 gives 5.5 + 0.5 = 6
        // dip.
        return (int) (pxValue / scale + 0.5f);
    }

    public static Bitmap getActivityBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // the decor view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int width = AppUtils.getScreenWidth(activity);
        int height = AppUtils.getScreenHeight(activity);
        // Crops from the top-left to the screen width and the smaller of cache and screen heights,
        // e.g. a 1080x1920 cache on a 1080x1794 screen gives 1080x1794; a non-positive screen size
        // returns null.
        Bitmap bit = width > 0 && height > 0 ? Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight() < height ? bitmap.getHeight() : height) : null;
        // The cache is released after the crop is taken.
        view.destroyDrawingCache();
        return bit;
    }


    /**
     * Returns a drawable that paints a diagonal band with centered text across a square of side
     * pagerWidth, rotated -45 degrees around the square's center.
     */
    public static Drawable getTagDrawable(final int pagerWidth, final int backgroundColor, final String text, final int textSize, final int contentColor
            , final int gap) {
        return new Drawable() {
            private Paint  mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            private RectF mRect  = new RectF();

            @Override
            public void draw(Canvas canvas) {
                mPaint.setTextSize(textSize);
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                // Band height is the font's line height plus gap; ascent is negative, so e.g.
                // ascent -30, descent 8, gap 4 gives 42.
                int stripHeight = (int) (mPaint.descent() - mPaint.ascent() + gap);
                mPaint.setColor(backgroundColor);
                mPaint.setStyle(Paint.Style.FILL);
                // Half of ascent plus descent is the offset from baseline to the glyphs' vertical
                // middle, e.g. (-30 + 8) / 2 = -11; subtracting it centers the text on a y.
                float textY = (mPaint.ascent() + mPaint.descent()) / 2;
                // Saving the count lets restoreToCount undo the rotation, so later drawing on the
                // canvas is unaffected.
                int c = canvas.save();
                canvas.rotate(-45, pagerWidth / 2, pagerWidth / 2);
                //求此刻pagerWidth的宽度
                float stripWidth = (float) ((Math.sqrt(2) - 1) * pagerWidth / 2);
                // The band's bottom edge sits on the square's center line and it extends
                // stripHeight upward.
                mRect.set(getBounds().left - stripWidth, pagerWidth / 2 - stripHeight, stripWidth + getBounds().right, pagerWidth / 2);
                canvas.drawRect(mRect, mPaint);
                mPaint.setColor(contentColor);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextAlign(Paint.Align.CENTER);
                // With pagerWidth 100, stripHeight 42, textY -11 and gap 4, the baseline is 50 −
                // 21 + 11 + 4 = 44; the halvings use integer division.
                canvas.drawText(text, pagerWidth / 2, pagerWidth / 2 - stripHeight / 2 - textY + gap, mPaint);
                canvas.restoreToCount(c);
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
                // Reported translucent because only the band and text are painted, leaving the
                // rest of the bounds transparent.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    /**
     * 获取圆角矩形Drawable
     */
    public static Drawable getRoundedRectDrawable(int radiusDp, int normalColor, int pressedColor) {
        // The radius goes to setCornerRadius unconverted, and both colors are color values rather
        // than resource ids.
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radiusDp);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(radiusDp);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, and the empty state set matches every
        // state, so the pressed entry must be added before it.
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[] {}, normalDrawable);
        return drawable;
    }

    /**
     * 获取一个View的Width
     */
    public static int getViewWidth(View view) {
        int width;
        // Uses the laid-out width if there is one, then a positive layout-param width;
        // MATCH_PARENT and WRAP_CONTENT are negative and fail that test.
        if (view.getWidth() > 0) {
            width = view.getWidth();
        } else if (view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
            width = view.getLayoutParams().width;
        } else {
            // As a last resort the view is measured with no constraint, which yields its wanted
            // size and also overwrites its measured dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * 获取一个View的Height
     */
    public static int getViewHeight(View view) {
        int height;
        // Same order as getViewWidth: laid-out height, then a positive layout-param height, then
        // an unconstrained measure.
        if (view.getHeight() > 0) {
            height = view.getHeight();
        } else if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            height = view.getLayoutParams().height;
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        return height;
    }
}
