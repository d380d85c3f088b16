package com.github.mikephil.charting.data;

/**
 * Replacement for MPAndroidChart's Entry, written for this project: one value, at the x index of
 * its label.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
