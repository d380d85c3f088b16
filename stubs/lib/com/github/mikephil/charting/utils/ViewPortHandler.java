package com.github.mikephil.charting.utils;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Replacement for MPAndroidChart's ViewPortHandler, written for this project: the part of the
 * chart view the chart itself is drawn in.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public PointF getContentCenter() {
        return new PointF(mContentRect.centerX(), mContentRect.centerY());
    }
}
