package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Replacement for MPAndroidChart's RadarChartRenderer, written for this project: draws the web
 * (spokes and rings) and one polygon for each data set, filled if the set asks for it.
 */
public class RadarChartRenderer {

    protected RadarChart mChart;
    protected Paint mWebPaint;
    protected Paint mRenderPaint;

    /**
     * The animator and view port handler are dropped here, so values are always drawn at their
     * full distance, where the library's renderer multiplies them by the animator's Y phase.
     */
    public RadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWebPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void drawData(Canvas c) {
        RadarData data = mChart.getData();
        PointF center = mChart.getCenterOffsets();
        float factor = mChart.getFactor();
        float sliceAngle = mChart.getSliceAngle();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            RadarDataSet set = data.getDataSetByIndex(i);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty())
                continue;
            Path path = new Path();
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                PointF p = Utils.getPosition(center, (e.getVal() - mChart.getYChartMin()) * factor,
                        e.getXIndex() * sliceAngle + mChart.getRotationAngle());
                if (j == 0)
                    path.moveTo(p.x, p.y);
                else
                    path.lineTo(p.x, p.y);
            }
            path.close();
            mRenderPaint.setColor(set.getColor());
            if (set.isDrawFilledEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setAlpha(set.getFillAlpha());
                c.drawPath(path, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(path, mRenderPaint);
        }
    }

    public void drawExtras(Canvas c) {
        drawWeb(c);
    }

    /** Spokes from the centre to the outer ring, then one ring for each axis entry. */
    protected void drawWeb(Canvas c) {
        PointF center = mChart.getCenterOffsets();
        float factor = mChart.getFactor();
        float sliceAngle = mChart.getSliceAngle();
        int count = mChart.getData().getXValCount();
        mWebPaint.setStrokeWidth(mChart.getWebLineWidth());
        mWebPaint.setColor(mChart.getWebColor());
        mWebPaint.setAlpha(mChart.getWebAlpha());
        for (int i = 0; i < count; i++) {
            PointF p = Utils.getPosition(center, mChart.getYRange() * factor, i * sliceAngle + mChart.getRotationAngle());
            c.drawLine(center.x, center.y, p.x, p.y, mWebPaint);
        }
        mWebPaint.setStrokeWidth(mChart.getWebLineWidthInner());
        mWebPaint.setColor(mChart.getWebColorInner());
        mWebPaint.setAlpha(mChart.getWebAlpha());
        float[] rings = mChart.getYAxis().mEntries;
        for (float ring : rings) {
            float r = (ring - mChart.getYChartMin()) * factor;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                PointF p = Utils.getPosition(center, r, i * sliceAngle + mChart.getRotationAngle());
                if (i == 0)
                    path.moveTo(p.x, p.y);
                else
                    path.lineTo(p.x, p.y);
            }
            path.close();
            c.drawPath(path, mWebPaint);
        }
    }
}
