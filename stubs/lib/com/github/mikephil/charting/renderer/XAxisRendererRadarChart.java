/*
 * computeAxis stores the widest label's width and the height of "Q" in the axis, and
 * renderAxisLabels uses both to centre each label past its spoke. This stub ignores the
 * ViewPortHandler, unlike the library, which keeps it.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Replacement for MPAndroidChart's XAxisRendererRadarChart, written for this project: measures the
 * spoke labels and draws each one, centred, just outside the end of its spoke.
 */
public class XAxisRendererRadarChart {

    protected XAxis mXAxis;
    protected Paint mAxisLabelPaint;
    private final RadarChart mChart;

    public XAxisRendererRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        mXAxis = xAxis;
        mChart = chart;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Takes the labels into the axis and sets its label width and height from the widest. */
    public void computeAxis(List<String> xValues) {
        mXAxis.setValues(xValues);
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        int width = 1;
        for (String label : xValues)
            width = Math.max(width, Utils.calcTextWidth(mAxisLabelPaint, label));
        mXAxis.mLabelWidth = width;
        mXAxis.mLabelHeight = Math.max(1, Utils.calcTextHeight(mAxisLabelPaint, "Q"));
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        PointF center = mChart.getCenterOffsets();
        float dist = mChart.getYRange() * mChart.getFactor() + mXAxis.mLabelWidth / 2f;
        List<String> labels = mXAxis.getValues();
        for (int i = 0; i < labels.size(); i++) {
            PointF p = Utils.getPosition(center, dist, i * mChart.getSliceAngle() + mChart.getRotationAngle());
            c.drawText(labels.get(i), p.x, p.y + mXAxis.mLabelHeight / 2f, mAxisLabelPaint);
        }
    }
}
