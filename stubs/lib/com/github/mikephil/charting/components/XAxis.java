package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for MPAndroidChart's XAxis, written for this project: the labels around a radar
 * chart, one for each spoke, with the size of the widest one.
 */
public class XAxis extends AxisBase {

    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    private List<String> mValues = new ArrayList<>();

    /** Skipping labels to make room is for other chart types; a radar chart draws every label. */
    public void setSpaceBetweenLabels(int spaceCharacters) {
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }
}
