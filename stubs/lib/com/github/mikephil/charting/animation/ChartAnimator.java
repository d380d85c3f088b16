package com.github.mikephil.charting.animation;

/**
 * Replacement for MPAndroidChart's ChartAnimator, written for this project. Nothing in the app
 * animates a chart, so it only stands as the type the renderers are built with.
 */
public class ChartAnimator {
}
