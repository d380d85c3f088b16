package com.elneren.app.module.view.ezcalendarview.utils;

/**
 * Small number helpers for the calendar and the bar layouts.
 */
public class MathUtils {
    /**
     * amount kept within low and high.
     */
    public static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
