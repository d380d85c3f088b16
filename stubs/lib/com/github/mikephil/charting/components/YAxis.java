package com.github.mikephil.charting.components;

/**
 * Replacement for MPAndroidChart's YAxis, written for this project: the value range of a radar
 * chart, from its minimum at the centre to its maximum at the outer ring, split into evenly
 * spaced rings (mEntries, the last one being the maximum). The app hides its labels, so this
 * replacement draws none.
 */
public class YAxis extends AxisBase {

    private static final int RING_COUNT = 5;

    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMinimum, mAxisMaximum, mAxisRange;
    private float mCustomAxisMin = Float.NaN, mCustomAxisMax = Float.NaN;

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    /** Sets the range from the given ends (or those set on the axis) and places the rings. */
    public void calculate(float dataMin, float dataMax) {
        mAxisMinimum = Float.isNaN(mCustomAxisMin) ? Math.min(0f, dataMin) : mCustomAxisMin;
        mAxisMaximum = Float.isNaN(mCustomAxisMax) ? dataMax : mCustomAxisMax;
        if (mAxisMaximum <= mAxisMinimum)
            mAxisMaximum = mAxisMinimum + 1f;
        mAxisRange = mAxisMaximum - mAxisMinimum;
        mEntryCount = RING_COUNT;
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++)
            mEntries[i] = mAxisMinimum + mAxisRange * (i + 1) / mEntryCount;
    }
}
