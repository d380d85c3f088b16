package com.github.mikephil.charting.components;

/**
 * Replacement for MPAndroidChart's Legend, written for this project. The app turns the legend off,
 * so this replacement draws none.
 */
public class Legend extends ComponentBase {
}
