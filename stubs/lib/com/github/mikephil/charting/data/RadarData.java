package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement for MPAndroidChart's RadarData, written for this project: the spoke labels of a
 * radar chart and its data sets. The app turns value texts and highlighting off, so this
 * replacement has neither and its setters for them do nothing.
 */
public class RadarData {

    private final List<String> mXVals;
    private final List<RadarDataSet> mDataSets;

    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public RadarData(String[] xVals, List<RadarDataSet> dataSets) {
        this(Arrays.asList(xVals), dataSets);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public RadarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (RadarDataSet set : mDataSets)
            for (Entry e : set.getYVals())
                min = Math.min(min, e.getVal());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (RadarDataSet set : mDataSets)
            for (Entry e : set.getYVals())
                max = Math.max(max, e.getVal());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
