package com.elneren.app.module.view.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Rectangle backgrounds filled with a colour resource, built on ViewUtil's shapes. Radii and
 * stroke widths are in dip; the default radius is 5 dip.
 */
public class ShapeUtils {
    private static final float RADIUS_DEFAULT = 5;

    public static GradientDrawable getRectShape(Context context, int colorRes) {
        return getRectShape(context, colorRes, RADIUS_DEFAULT);
    }

    public static GradientDrawable getRectShape(Context context, int colorRes, float radius) {
        return ViewUtil.getShape(context, colorRes, radius);
    }

    /**
     * Top corners rounded, bottom corners square.
     */
    public static GradientDrawable getRectShapeTop(Context context, int colorRes) {
        return ViewUtil.getRecShapeTop(context, colorRes, RADIUS_DEFAULT);
    }

    /**
     * Bottom corners rounded, top corners square.
     */
    public static GradientDrawable getRectShapeBottom(Context context, int colorRes) {
        return ViewUtil.getRecShapeButtom(context, colorRes, RADIUS_DEFAULT);
    }

    public static GradientDrawable getRectShapeBottomLeft(Context context, int colorRes, float radius) {
        return ViewUtil.getShape(context, colorRes, new float[] {0, 0, 0, 0, 0, 0, radius, radius});
    }

    public static GradientDrawable getRectShapeBottomRight(Context context, int colorRes, float radius) {
        return ViewUtil.getShape(context, colorRes, new float[] {0, 0, 0, 0, radius, radius, 0, 0});
    }

    /**
     * A copy of shape with a stroke of strokeColorRes around it; shape itself is left unchanged,
     * so one shape can serve several views.
     */
    public static GradientDrawable getStroke(GradientDrawable shape, Context context, int strokeColorRes, float strokeWidth) {
        GradientDrawable stroked = (GradientDrawable) shape.getConstantState().newDrawable().mutate();
        stroked.setStroke(ViewUtil.dip2px(context, strokeWidth), context.getResources().getColor(strokeColorRes));
        return stroked;
    }
}
