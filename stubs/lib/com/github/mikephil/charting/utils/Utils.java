package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Replacement for MPAndroidChart's Utils, written for this project: chart geometry and text
 * measuring.
 */
public final class Utils {

    private Utils() {
    }

    /** The point at the given distance from center, at angle degrees (0 = right, clockwise). */
    public static PointF getPosition(PointF center, float dist, float angle) {
        double rad = Math.toRadians(angle);
        return new PointF((float) (center.x + dist * Math.cos(rad)), (float) (center.y + dist * Math.sin(rad)));
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
