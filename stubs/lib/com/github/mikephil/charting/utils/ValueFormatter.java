package com.github.mikephil.charting.utils;

/**
 * Replacement for MPAndroidChart's ValueFormatter, written for this project: turns a chart value
 * into the text shown for it.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
