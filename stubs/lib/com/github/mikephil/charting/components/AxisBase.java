package com.github.mikephil.charting.components;

/**
 * Replacement for MPAndroidChart's AxisBase, written for this project: an axis whose labels can
 * be turned off.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean mDrawLabels = true;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }
}
