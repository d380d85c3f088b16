/*
 * Radar chart that draws up to two overlaid data series on a fixed 0–100 scale. Under each axis
 * label it writes that axis's value from each series, side by side. setCommonRender swaps in
 * custom web and label renderers and applies the fixed styling. refreshRadar turns one or two
 * float lists into data sets and into the value strings held in radarDes1 and radarDes2, which the
 * label renderer reads by axis index. setCommonData then styles the sets and hands them to the
 * chart. Label and value placement is hand-tuned per axis index 0–5, with optional per-index pixel
 * offsets.
 */
package com.elneren.app.module.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.renderer.RadarChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.Utils;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class DataRadar extends RadarChart {

    /**
     * Alpha used only for the outermost ring; the spokes and inner rings use the chart's web alpha
     * (33).
     */
    private int outWebAlpha = 255;
    /**
     * Value strings per axis index. The label renderer reads index i from a list whenever that
     * list is non-empty, so a non-empty list needs an entry for every label.
     */
    private List<String> radarDes1 = new ArrayList<>(6),
            radarDes2 = new ArrayList<>(6);
    /**
     * Pixel gap used to lift labels 2 and 5 above their anchor point and to push the value line
     * below each label.
     */
    private int lableMargin = AppUtils.dpToPx(getContext(), 4);
    private int radarDes1Color = getContext().getResources().getColor(R.color.match_data_hero_left), radarDes2Color = getContext().getResources().getColor(R.color.radiantColor);
    private int radarDes1TextSize = AppUtils.dpToPx(getContext(), 13), radarDes2TextSize = AppUtils.dpToPx(getContext(), 13);
    /**
     * Pixel offsets per axis index, added to the computed label position; an index past the end of
     * a list reads as 0.
     */
    private List<Float> lableXOffset = new ArrayList<>(6), lableYOffset = new ArrayList<>(6);
    /**
     * Fill and line colours by data-set index; sets beyond this array's length keep the library's
     * default colour.
     */
    private int[] webColors = {getContext().getResources().getColor(R.color.match_data_hero_left), getContext().getResources().getColor(R.color.radiantColor)};

    public DataRadar(Context context) {
        super(context);
    }

    public DataRadar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataRadar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<Float> getLableXOffset() {
        return lableXOffset;
    }

    public List<Float> getLableYOffset() {
        return lableYOffset;
    }

    public void setLableXOffset(List<Float> lableXOffset) {
        this.lableXOffset = lableXOffset;
    }

    public void setLableYOffset(List<Float> lableYOffset) {
        this.lableYOffset = lableYOffset;
    }

    /**
     * On first use an empty list is padded to six zeros, then the same offset is written at each
     * listed index. For example, setLableXOffset(5f, 1, 3) on an empty list gives [0, 5, 0, 5, 0,
     * 0]. An index outside the list's size makes ArrayList.set throw IndexOutOfBoundsException.
     */
    public void setLableXOffset(Float lableXOffset, Integer... postion) {
        //初始化6个值
        if (this.lableXOffset.size() == 0) {
            for (int i = 0; i < 6; i++) {
                this.lableXOffset.add(0f);
            }
        }
        for (int i = 0; i < postion.length; i++) {
            this.lableXOffset.set(postion[i], lableXOffset);
        }
    }

    /**
     * Same as the pixel version, but the value is converted from dp to pixels before it is stored.
     */
    public void setLableXOffsetDp(Float lableXOffset, Integer... postion) {
        //初始化6个值
        if (this.lableXOffset.size() == 0) {
            for (int i = 0; i < 6; i++) {
                this.lableXOffset.add(0f);
            }
        }
        for (int i = 0; i < postion.length; i++) {
            this.lableXOffset.set(postion[i], (float) AppUtils.dpToPx(getContext(), lableXOffset));
        }
    }

    public void setLableYOffset(Float lableYOffset, Integer... postion) {
        //初始化6个值
        if (this.lableYOffset.size() == 0) {
            for (int i = 0; i < 6; i++) {
                this.lableYOffset.add(0f);
            }
        }
        for (int i = 0; i < postion.length; i++) {
            this.lableYOffset.set(postion[i], lableYOffset);
        }
    }

    public void setLableYOffsetDp(Float lableYOffset, Integer... postion) {
        //初始化6个值
        if (this.lableYOffset.size() == 0) {
            for (int i = 0; i < 6; i++) {
                this.lableYOffset.add(0f);
            }
        }
        for (int i = 0; i < postion.length; i++) {
            this.lableYOffset.set(postion[i], (float) AppUtils.dpToPx(getContext(), lableYOffset));
        }
    }

    public int[] getWebColors() {
        return webColors;
    }

    public void setWebColors(int[] webColors) {
        this.webColors = webColors;
    }

    public int getRadarDes1TextSize() {
        return radarDes1TextSize;
    }

    public void setRadarDes1TextSize(int radarDes1TextSize) {
        this.radarDes1TextSize = radarDes1TextSize;
    }

    public int getRadarDes2TextSize() {
        return radarDes2TextSize;
    }

    public void setRadarDes2TextSize(int radarDes2TextSize) {
        this.radarDes2TextSize = radarDes2TextSize;
    }

    public int getLableMargin() {
        return lableMargin;
    }

    public void setLableMargin(int lableMargin) {
        this.lableMargin = lableMargin;
    }

    public int getRadarDes1Color() {
        return radarDes1Color;
    }

    public void setRadarDes1Color(int radarDes1Color) {
        this.radarDes1Color = radarDes1Color;
    }

    public int getRadarDes2Color() {
        return radarDes2Color;
    }

    public void setRadarDes2Color(int radarDes2Color) {
        this.radarDes2Color = radarDes2Color;
    }

    public List<String> getRadarDes1() {
        return radarDes1;
    }

    public void setRadarDes1(List<String> radarDes1) {
        this.radarDes1 = radarDes1;
    }

    public List<String> getRadarDes2() {
        return radarDes2;
    }

    public void setRadarDes2(List<String> radarDes2) {
        this.radarDes2 = radarDes2;
    }

    public int getOutWebAlpha() {
        return outWebAlpha;
    }

    public void setOutWebAlpha(int outWebAlpha) {
        this.outWebAlpha = outWebAlpha;
    }

    public void setCommonRender() {
        // Replaces the library's web drawing so that the outer ring can have its own alpha.
        mRenderer = new RadarChartRenderer(this, mAnimator, mViewPortHandler) {

            @Override
            protected void drawWeb(Canvas c) {
                float sliceangle = mChart.getSliceAngle();
                // calculate the factor that is needed for transforming the value into pixels
                float factor = mChart.getFactor();
                float rotationangle = mChart.getRotationAngle();
                PointF center = mChart.getCenterOffsets();

                // draw the web lines that come from the center
                mWebPaint.setStrokeWidth(mChart.getWebLineWidth());
                mWebPaint.setColor(mChart.getWebColor());
                mWebPaint.setAlpha(mChart.getWebAlpha());
                // One spoke per x value, from the centre out to the full radius (YRange × factor),
                // at i × sliceangle + rotation.
                for (int i = 0; i < mChart.getData().getXValCount(); i++) {
                    PointF p = Utils.getPosition(center, mChart.getYRange() * factor,
                            i * sliceangle + rotationangle);
                    c.drawLine(center.x, center.y, p.x, p.y, mWebPaint);
                }
                // draw the inner-web
                mWebPaint.setStrokeWidth(mChart.getWebLineWidthInner());
                mWebPaint.setColor(mChart.getWebColorInner());
                mWebPaint.setAlpha(mChart.getWebAlpha());
                // One ring per y-axis entry at radius (entry − min) × factor. Each ring is drawn
                // as chords between neighbouring spokes; for the last i, the angle (i+1) × slice
                // lands back on spoke 0, which closes the polygon.
                int labelCount = mChart.getYAxis().mEntryCount;
                for (int j = 0; j < labelCount; j++) {
                    for (int i = 0; i < mChart.getData().getXValCount(); i++) {
                        float r = (mChart.getYAxis().mEntries[j] - mChart.getYChartMin()) * factor;
                        PointF p1 = Utils.getPosition(center, r, i * sliceangle + rotationangle);
                        PointF p2 = Utils.getPosition(center, r, (i + 1) * sliceangle + rotationangle);
                        // The last axis entry is taken as the outer ring. Its paint is a copy, so
                        // changing the alpha here does not alter mWebPaint for the other rings.
                        if (j == labelCount - 1) {
                            //外圈画线
                            Paint webPaint = new Paint(mWebPaint);
                            webPaint.setAlpha(getOutWebAlpha());
                            c.drawLine(p1.x, p1.y, p2.x, p2.y, webPaint);
                        } else
                            c.drawLine(p1.x, p1.y, p2.x, p2.y, mWebPaint);
                    }
                }
            }
        };
        // Replaces the library's label drawing to add per-index placement and the value line under
        // each label.
        mXAxisRenderer = new XAxisRendererRadarChart(mViewPortHandler, getXAxis(), this) {

            @Override
            public void renderAxisLabels(Canvas c) {

                if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
                    return;

                mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
                mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
                mAxisLabelPaint.setColor(mXAxis.getTextColor());

                float sliceangle = DataRadar.this.getSliceAngle();

                // calculate the factor that is needed for transforming the value into pixels
                float factor = DataRadar.this.getFactor();

                PointF center = DataRadar.this.getCenterOffsets();
                float angle;
                List<String> xLabels = mXAxis.getValues();

                for (int i = 0; i < xLabels.size(); i++) {

                    String label = xLabels.get(i);
                    // With rotation 240 and six labels the slice angle is 60, so index 3 sits at
                    // (180 + 240) % 360 = 60°, and indexes 2 and 5 fall at 0° and 180°.
                    angle = (i * sliceangle + DataRadar.this.getRotationAngle()) % 360f;
                    // The anchor lies half a label width beyond the outer radius, so the label
                    // clears the web.
                    PointF p = Utils.getPosition(center, DataRadar.this.getYRange() * factor + mXAxis.mLabelWidth / 2f, angle);

                    float pX = lableXOffset.size() > i ? lableXOffset.get(i) : 0f;
                    float pY = lableYOffset.size() > i ? lableYOffset.get(i) : 0f;

                    float x = 0, y = 0;
                    // Indexes 2 and 5 are raised by lableMargin above the anchor; the others have
                    // their baseline lowered by half a label height. x is always the anchor plus
                    // its offset.
                    switch (i) {
                        case 0:
                            x = pX + p.x;
                            y = pY + (p.y + mXAxis.mLabelHeight / 2f);
                            break;
                        case 1:
                            x = pX + p.x;
                            y = pY + (p.y + mXAxis.mLabelHeight / 2f);
                            break;
                        case 2:
                            x = pX + p.x;
                            y = pY + (p.y - lableMargin);
                            break;
                        case 3:
                            x = pX + p.x;
                            y = pY + (p.y + mXAxis.mLabelHeight / 2f);
                            break;
                        case 4:
                            x = pX + p.x;
                            y = pY + (p.y + mXAxis.mLabelHeight / 2f);
                            break;
                        case 5:
                            x = pX + p.x;
                            y = pY + (p.y + -lableMargin);
                            break;
                    }
                    c.drawText(label, x, y, mAxisLabelPaint);

                    //画label两边的数据
                    Paint radarDes1Paint = new Paint(mAxisLabelPaint);
                    radarDes1Paint.setColor(getRadarDes1Color());
                    radarDes1Paint.setTextSize(getRadarDes1TextSize());
                    Paint radarDes2Paint = new Paint(mAxisLabelPaint);
                    radarDes2Paint.setColor(getRadarDes2Color());
                    radarDes2Paint.setTextSize(getRadarDes2TextSize());

                    String des1 = radarDes1.size() > 0 ? radarDes1.get(i) : "";
                    String des2 = radarDes2.size() > 0 ? radarDes2.get(i) : "";

                    List<Integer> des1Size = getSize(des1, radarDes1Paint);
                    List<Integer> des2Size = getSize(des2, radarDes2Paint);
                    List<Integer> labelSize = getSize(label, mAxisLabelPaint);

                    // integer division of the summed heights, as measured
                    float desY = (Math.max(des1Size.get(1), des2Size.get(1)) + labelSize.get(1)) / 2 + y +
                            lableMargin;

                    // x ends up as the position of des2, des1X as the position of des1
                    float des1X;
                    // Indexes 0, 4 and 5 place the second value so it is centred on the label and
                    // put the first value to its left; indexes 1, 2 and 3 do the opposite. For
                    // example, with label width 40, des1 30 and des2 20: case 1 gives des1X = x −
                    // 5 and x = x + 20, while case 0 gives x = x + 10 and des1X = x − 15.
                    switch (i) {
                        case 0:
                            x = x + ((float) labelSize.get(0) - (float) des2Size.get(0)) / 2;
                            des1X = x - ((float) des1Size.get(0) + (float) des2Size.get(0)) / 2;
                            break;
                        case 1:
                            des1X = x + ((float) des1Size.get(0) - (float) labelSize.get(0)) / 2;
                            x = des1X + ((float) des1Size.get(0) + (float) des2Size.get(0)) / 2;
                            break;
                        case 2:
                            des1X = x + ((float) des1Size.get(0) - (float) labelSize.get(0)) / 2;
                            x = des1X + ((float) des1Size.get(0) + (float) des2Size.get(0)) / 2;
                            break;
                        case 3:
                            des1X = x + ((float) des1Size.get(0) - (float) labelSize.get(0)) / 2;
                            x = des1X + ((float) des1Size.get(0) + (float) des2Size.get(0)) / 2;
                            break;
                        case 4:
                            x = x + ((float) labelSize.get(0) - (float) des2Size.get(0)) / 2;
                            des1X = x - ((float) des1Size.get(0) + (float) des2Size.get(0)) / 2;
                            break;
                        case 5:
                            x = x + ((float) labelSize.get(0) - (float) des2Size.get(0)) / 2;
                            des1X = x - ((float) des1Size.get(0) + (float) des2Size.get(0)) / 2;
                            break;
                        default:
                            // With more than six labels, indexes from 6 up draw both values at the
                            // label's x.
                            des1X = x;
                            break;
                    }
                    c.drawText(des1, des1X, desY, radarDes1Paint);
                    c.drawText(des2, x, desY, radarDes2Paint);
                }
            }
        };
        // Fixed orientation: the chart cannot be rotated by touch, and axis 0 starts at 240°,
        // which the per-index cases above are tuned for.
        setRotationEnabled(false);
        setRotationAngle(240);
        setHighlightEnabled(false);
        setDescription(null);
        setWebColor(getContext().getResources().getColor(R.color.text_color2));
        setWebColorInner(getContext().getResources().getColor(R.color.text_color2));
        // Spokes and inner rings share this alpha; only the outer ring uses outWebAlpha.
        setWebAlpha(33);
        setWebLineWidth(AppUtils.dpToPxFloat(getContext(), 2));
        setWebLineWidthInner(0.5f);
        getLegend().setEnabled(false);
        XAxis xAxis = getXAxis();
        xAxis.setTypeface(Typeface.SANS_SERIF);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getContext().getResources().getColor(R.color.text_color1));

        YAxis yAxis = getYAxis();
        // Fixing the axis to 0–100 keeps the outer ring at 100 whatever the data holds, so both
        // series share one scale.
        yAxis.setAxisMaxValue(100f);
        yAxis.setDrawLabels(false);
        yAxis.setAxisMinValue(0f);
    }

    public void setCommonData(RadarData data) {
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setHighlightEnabled(false);
        // Each set is filled, and the set's index picks its colour from webColors.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            RadarDataSet set = data.getDataSetByIndex(i);
            set.setDrawFilled(true);
            set.setLineWidth(0.5f);
            set.setFillAlpha(80);//alpha
            if (i < webColors.length)
                set.setColor(webColors[i]);
        }
        setData(data);
    }

    /**
     * Returns [width, height]. The height is always measured from "Q", so every string drawn with
     * a given paint gets the same height regardless of its text.
     */
    private List<Integer> getSize(String text, Paint paint) {
        List<Integer> size = new ArrayList<>();
        int width = Utils.calcTextWidth(paint, text);
        int height = Utils.calcTextHeight(paint, "Q");
        size.add(width);
        size.add(height);
        return size;
    }

    /**
     * Builds one data set per non-null list, taking data1 for the first and data2 for the second,
     * with labels read from a string-array resource.
     */
    public void refreshRadar(int labelsId, ArrayList<Float> data1, ArrayList<Float> data2) {

        int dataSize = (data1 == null ? 0 : 1) + (data2 == null ? 0 : 1);
        List<RadarDataSet> dataSets = new ArrayList<>();
        // Clearing matters when fewer series arrive than before: with one series, radarDes2 stays
        // empty, so the renderer draws "" in its place.
        getRadarDes1().clear();
        getRadarDes2().clear();
        for (int j = 0; j < dataSize; j++) {
            List<Entry> entries = new ArrayList<>();
            List<String> des = new ArrayList<>();
            ArrayList<Float> dataArray = j == 0 ? data1 : data2;
            for (int i = 0; i < dataArray.size(); i++) {
                entries.add(new Entry(dataArray.get(i), i));
                // When there are two series, the first series' strings end in "/" so the two
                // values drawn side by side read as one pair; values are formatted with
                // AppUtils.formatFloat.
                if (dataSize == 2 && j == 0)
                    des.add(AppUtils.formatFloat(dataArray.get(i)) + "/");
                else
                    des.add(AppUtils.formatFloat(dataArray.get(i)));
            }
            if (j == 0)
                setRadarDes1(des);
            else
                setRadarDes2(des);
            // The set labels "0" and "1" are never shown, because the legend is disabled.
            dataSets.add(new RadarDataSet(entries, "" + j));
        }

        setCommonData(new RadarData(getContext().getResources().getStringArray(labelsId), dataSets));
        invalidate();
    }

    /**
     * Same as the resource-based overload, but labels are passed in directly and values use
     * Float's own text form. For example, data1 [62.5] and data2 [40] give "62.5/" and "40.0".
     */
    public void refreshRadar(ArrayList<String> labels, ArrayList<Float> data1, ArrayList<Float> data2) {
        int dataSize = (data1 == null ? 0 : 1) + (data2 == null ? 0 : 1);
        List<RadarDataSet> dataSets = new ArrayList<>();
        getRadarDes1().clear();
        getRadarDes2().clear();
        for (int j = 0; j < dataSize; j++) {
            List<Entry> entries = new ArrayList<>();
            List<String> des = new ArrayList<>();
            ArrayList<Float> dataArray = j == 0 ? data1 : data2;
            for (int i = 0; i < dataArray.size(); i++) {
                entries.add(new Entry(dataArray.get(i), i));

                if (dataSize == 2 && j == 0)
                    des.add(dataArray.get(i) + "/");
                else
                    des.add(dataArray.get(i) + "");

            }
            if (j == 0)
                setRadarDes1(des);
            else
                setRadarDes2(des);
            dataSets.add(new RadarDataSet(entries, "" + j));
        }

        setCommonData(new RadarData(labels, dataSets));
        invalidate();
    }

}
