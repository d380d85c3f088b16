/*
 * This stub extends View directly, while the library's RadarChart reaches ViewGroup through Chart
 * and PieRadarChartBase.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.renderer.RadarChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Replacement for MPAndroidChart's RadarChart, written for this project: a web of spokes (one for
 * each label) and rings, the data sets drawn on it as polygons, the labels around it and an
 * optional description in the lower right corner. Subclasses may swap in their own renderers.
 * The app turns touch rotation, highlighting and the legend off, so this replacement has none
 * of them and its setters for them do nothing.
 */
public class RadarChart extends View {

    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected RadarChartRenderer mRenderer;
    protected XAxisRendererRadarChart mXAxisRenderer;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadarData mData;
    private String mDescription;
    private float mRotationAngle = 270f;
    private float mWebLineWidth = 2.5f, mWebLineWidthInner = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122), mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new RadarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new XAxisRendererRadarChart(mViewPortHandler, mXAxis, this);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    public void setData(RadarData data) {
        mData = data;
        invalidate();
    }

    public RadarData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** The angle between two spokes, in degrees. */
    public float getSliceAngle() {
        return 360f / mData.getXValCount();
    }

    /** Pixels for one unit of value, so that the axis range reaches the outer ring. */
    public float getFactor() {
        RectF content = mViewPortHandler.getContentRect();
        return Math.min(content.width(), content.height()) / 2f / mYAxis.mAxisRange;
    }

    public float getYRange() {
        return mYAxis.mAxisRange;
    }

    public float getYChartMin() {
        return mYAxis.mAxisMinimum;
    }

    public PointF getCenterOffsets() {
        return mViewPortHandler.getContentCenter();
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    public float getWebLineWidth() {
        return mWebLineWidth;
    }

    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = width;
    }

    public float getWebLineWidthInner() {
        return mWebLineWidthInner;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public int getWebColor() {
        return mWebColor;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    public int getWebColorInner() {
        return mWebColorInner;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public int getWebAlpha() {
        return mWebAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no labels this stub draws nothing, where the library draws its no-data
        // text in the middle of the chart.
        if (mData == null || mData.getXValCount() == 0)
            return;
        // Axis range, label sizes and content area are worked out again on every draw here, while
        // the library works them out when data are set or notifyDataSetChanged() is called.
        mYAxis.calculate(mData.getYMin(), mData.getYMax());
        mXAxisRenderer.computeAxis(mData.getXVals());
        // room around the web for the labels
        float offset = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.mLabelWidth + mXAxis.mLabelHeight : 0f;
        mViewPortHandler.restrainViewPort(getPaddingLeft() + offset, getPaddingTop() + offset,
                getWidth() - getPaddingRight() - offset, getHeight() - getPaddingBottom() - offset);
        mRenderer.drawExtras(canvas);
        mRenderer.drawData(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        if (!TextUtils.isEmpty(mDescription)) {
            float margin = Utils.convertDpToPixel(8f);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin, mDescPaint);
        }
    }
}
