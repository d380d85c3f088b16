/*
 * Draws a line chart with a gradient-filled area under the line, inside a ViewGroup that positions
 * no children and paints everything in onDraw. Callers pass x and y values as strings through
 * setStringValues, either as plain numbers or as Unix timestamps in seconds. These are parsed,
 * their bounds are stored, and the view re-measures and invalidates. Measuring fixes the canvas
 * size, the vertical margin and the gradient shader. onDraw then maps every value to pixels
 * through getCanvasX, getCanvasTimeX and getCanvasY using those shared bounds, and time mode
 * splits the x axis into whole local days.
 */
package com.elneren.app.module.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SimpleLineChart extends ViewGroup {

    // 数字模式
    public static final int MODE_NUMBER    = 0;
    // 时间模式
    public static final int MODE_TIME      = 1;
    // 一天的秒数
    public static final long DAY_SPAN_IN_SECOND = 1000 * 60 * 60 * 24 / 1000;

    /**
     * Set by setStringValues and read by onDraw and getCanvasX to pick which x list and which x
     * mapping apply.
     */
    private int      mCurrentMode    = MODE_NUMBER;

    private Context  mContext;
    // 画笔
    private Paint    mPaint;
    // 画笔
    private Paint    mValuePaint;
    // 画笔
    private Paint    mGridLinePaint;
    // 画笔
    private Paint    mParityPaint;

    // x轴最小值
    private float         minX;
    // x轴最大值
    private float         maxX;
    // x轴时间最小值
    private long          minTimeX;
    // y轴最小值
    private float         minY;
    // y轴最大值
    private float         maxY;
    // x轴的值
    private List<Float>   xValues;
    // x轴的时间值
    private List<Long>    xTimeValues;
    // y轴的值
    private List<Float>   yValues;
    // x轴的标签text转换
    private LabelFormatter xLabelFormatter;
    // y轴的标签text转换
    private LabelFormatter yLabelFormatter;
    // X轴转换后对应的坐标
    private List<Float>   mPointXList     = new ArrayList<>();
    // Y轴转换后对应的坐标
    private List<Float>   mPointYList     = new ArrayList<>();

    /**
     * Kept until a measure pass supplies a positive size; the measure(0, 0) calls in the refresh
     * methods pass size 0 and so leave both values unchanged.
     */
    private int           mCanvasWidth    = 500;  // 画布宽度
    private int           mCanvasHeight   = 500;  // 画布高度

    private int           mAxisPaddingLeft;       // 左内边距
    private int           mAxisPaddingTop;        // 上内边距
    private int           mAxisPaddingRight;      // 右内边距
    private int           mAxisPaddingBottom;     // 底部内边距

    private int           mXSpan          = 1;    // x轴刻度
    private int           mXLabelSpan     = 10;   // x轴刻度标签的间隔
    private long          mXTimeLabelSpan = DAY_SPAN_IN_SECOND;   // x轴刻度标签的间隔
    private float         mMaxY           = 0;    // Y轴最大值
    /**
     * Replaced in getCalculateHeight by 8% of the canvas height. It is the gap kept above the maxY
     * line and below the minY line, and the axes and shaded bands extend into it.
     */
    private float         mMinYPaddingBottom = 10;
    private Path          mValueLinePath;               // 折线
    private Path          mGradientPath;                // 折线图的渐变区域
    private LinearGradient mLinearGradient;             // 线性渐变
    /**
     * Holds "true" after null or empty input and "false" after valid input. onDraw shows the
     * no-data text only for "true", so nothing is drawn before the first refresh.
     */
    private String        isEmpty;                      // 是否为空值
    /**
     * When true, the line and the fill run from the left plot edge to the right one, holding the
     * first and last y flat. When false, they span only the first to the last point.
     */
    private boolean       isFullFill = true;            // 是否渐变填充


    public SimpleLineChart(Context context){
        super(context);
        init(context);
    }

    public SimpleLineChart(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Sets 30dp axis insets on every side. setWillNotDraw(false) is required because a ViewGroup
     * otherwise skips onDraw.
     */
    private void init(Context context){
        this.mContext = context;

        mPaint = new Paint();
        mValuePaint = new Paint();
        mGridLinePaint = new Paint();
        mParityPaint = new Paint();
        mValueLinePath = new Path();
        mGradientPath = new Path();

        setAxisPadding(dp2px(context, 30));
        setWillNotDraw(false);
    }

    /**
     * The measure spec mode is ignored: any positive size replaces the stored width or height, and
     * a zero size keeps the last one. A layout that gives no sizes therefore gets 500 by 500.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            mCanvasWidth = width;
        }
        int height = getCalculateHeight(heightMeasureSpec);
        setMeasuredDimension(mCanvasWidth, height);
    }

    /**
     * There are no children to position; the chart is drawn entirely on this view's own canvas.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){

    }

    @Override
    protected void onDraw(Canvas canvas){
        // In time mode only the timestamp list is checked, because refreshLongValues always clears
        // yValues together with it.
        if ((mCurrentMode == MODE_NUMBER && (xValues == null || yValues == null))
                || mCurrentMode == MODE_TIME && xTimeValues == null) {

            // The text is centred on the canvas and appears only after a refresh has reported
            // empty input.
            if ("true".equals(isEmpty)) {
                mValuePaint.setColor(mContext.getResources().getColor(R.color.text_secondary_color));
                mValuePaint.setTextSize(sp2px(mContext, 12));
                mValuePaint.setAntiAlias(true);
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                mValuePaint.setStyle(Paint.Style.FILL);
                canvas.drawText(mContext.getResources().getString(R.string.no_data), mCanvasWidth / 2, mCanvasHeight / 2,
                        mValuePaint);
            }
            super.onDraw(canvas);

        } else {
            // Both paths are rebuilt from the current points further down, so the previous draw's
            // segments must be cleared first.
            mValueLinePath.reset();
            mGradientPath.reset();
            mValuePaint.setColor(mContext.getResources().getColor(R.color.text_secondary_color));
            mValuePaint.setAntiAlias(true);
            mValuePaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_10));
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            mValuePaint.setStyle(Paint.Style.FILL);

            mGridLinePaint.setColor(mContext.getResources().getColor(R.color.bar2Color));

            mPaint.setColor(mContext.getResources().getColor(R.color.text_secondary_color));
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            // The shader is cleared so the axis strokes are solid; it is set back to the gradient
            // before the area fill. Both axes start at getCanvasY(minY) plus the margin, the
            // baseline shared by the fill and the bands.
            mPaint.setShader(null);

            // X轴
            canvas.drawLine(getPaddingLeft() + mAxisPaddingLeft,
                    getCanvasY(minY) + mMinYPaddingBottom,
                    mCanvasWidth - getPaddingRight() - mAxisPaddingRight,
                    getCanvasY(minY) + mMinYPaddingBottom, mPaint);
            // Y轴
            canvas.drawLine(getPaddingLeft() + mAxisPaddingLeft,
                    getCanvasY(minY) + mMinYPaddingBottom,
                    getPaddingLeft() + mAxisPaddingLeft,
                    getCanvasY(maxY) - mMinYPaddingBottom, mPaint);

            if (mCurrentMode == MODE_NUMBER) {
                // set xValues label
                if (xValues.size() == 1) {
                    // With one x value there is no range to spread labels over, so placeholder
                    // words sit at both ends. Each is centred one text width in from its edge and
                    // placed one text height below the axis.
                    canvas.drawText("before",getPaddingLeft()
                            + mAxisPaddingLeft + mValuePaint.measureText("before",0,6),
                            getCanvasY(minY)
                                    + mMinYPaddingBottom + getTextPaintHeight(mValuePaint), mValuePaint);
                    canvas.drawText("after",mCanvasWidth - getPaddingRight() - mAxisPaddingRight - mValuePaint.measureText("after", 0, 5),
                            getCanvasY(minY)
                                    + mMinYPaddingBottom + getTextPaintHeight(mValuePaint), mValuePaint);
                } else {
                    // Only every mXLabelSpan-th value gets a label, or the default formatting
                    // rounded to a whole number when no formatter is set.
                    for (int i = 0; i < xValues.size(); i++) {
                        if (i % mXLabelSpan == 0) {
                            float canvasX = getCanvasX(xValues.get(i));
                            canvas.drawText(xLabelFormatter != null ? xLabelFormatter.format(xValues.get(i)) : remain0Places(String.valueOf(xValues.get(i))),
                                    canvasX,
                                    getCanvasY(minY)
                                            + mMinYPaddingBottom
                                            + getTextPaintHeight(mValuePaint),
                                    mValuePaint);
                            //绘制背景
                            if (xValues.size() / mXLabelSpan > 2 && i > 0 && i % mXLabelSpan == 0) {
                                // step counts label groups, and odd groups get a shaded band from
                                // this label to the next labelled value, capped at the last value.
                                // With mXLabelSpan 10 and 35 values, bands cover indices 10–20 and
                                // 30–34.
                                int step = i / mXLabelSpan;
                                if (step % 2 != 0) {
                                    mParityPaint.setColor(mContext.getResources().getColor(R.color.white_transparent));
                                    int nextIndex = Math.min(i + mXLabelSpan, xValues.size() - 1);
                                    canvas.drawRect(canvasX, getCanvasY(maxY) - mMinYPaddingBottom,
                                            getCanvasX(xValues.get(nextIndex)),
                                            getCanvasY(minY) + mMinYPaddingBottom, mParityPaint);
                                }
                            }
                        }
                    }
                }
            } else if (mCurrentMode == MODE_TIME) {
                // One label per local day. For example, a first timestamp on the 3rd at 09:00 and
                // a last one on the 5th at 18:00 give 3 days.
                int countTimeSpan = getTimeSpanCount();
                if (countTimeSpan == 1) {
                    canvas.drawText("before",getPaddingLeft()
                            + mAxisPaddingLeft + mValuePaint.measureText("before",0,6),
                            getCanvasY(minY)
                                    + mMinYPaddingBottom + getTextPaintHeight(mValuePaint), mValuePaint);
                    canvas.drawText("after",mCanvasWidth - getPaddingRight() - mAxisPaddingRight - mValuePaint.measureText("after", 0, 5),
                            getCanvasY(minY)
                                    + mMinYPaddingBottom + getTextPaintHeight(mValuePaint), mValuePaint);
                } else {
                    for (int i = 0; i < countTimeSpan; i++) {
                        float canvasX = getCanvasTimeSpanX(i);
                        // Label i adds i whole days of seconds to the first timestamp, then takes
                        // that day's start and formats it as month-day.
                        canvas.drawText(getMMdd(getDayStartTime(xTimeValues.get(0) + i * mXTimeLabelSpan)),
                                canvasX,
                                getCanvasY(minY)
                                        + mMinYPaddingBottom
                                        + getTextPaintHeight(mValuePaint),
                                mValuePaint);
                        //绘制背景
                        if (countTimeSpan > 2 && i > 0) {
                            int step = i;
                            if (step % 2 != 0) {
                                mParityPaint.setColor(mContext.getResources().getColor(R.color.white_transparent));
                                // Odd days are shaded up to the next day's start. Index
                                // countTimeSpan maps to the right plot edge, so the last band
                                // stops there.
                                int nextIndex = Math.min(i +1, countTimeSpan);
                                canvas.drawRect(canvasX, getCanvasY(maxY) - mMinYPaddingBottom,
                                        getCanvasTimeSpanX(nextIndex),
                                        getCanvasY(minY) + mMinYPaddingBottom, mParityPaint);
                            }
                        }


                    }
                }

            }

            // set yValues label
            for (int i = 0; i < 4; i++) {
                // Four labels sit at minY and at one, two and three thirds of the range. With minY
                // 0 and maxY 30 they read 0, 10, 20 and 30, each with a grid line. The label x is
                // half the left inset, and the quarter-height offset roughly centres the text on
                // its line.
                float y = getCanvasY(minY) - (i * (getCanvasY(minY) - getCanvasY(maxY)) / 3);
                float yValue = minY + (i * (maxY - minY) / 3);
                canvas.drawText(yLabelFormatter != null ? yLabelFormatter.format(yValue) : remain1Places(String.valueOf(yValue)),
                        (getPaddingLeft() + mAxisPaddingLeft) / 2,
                        y + getTextPaintHeight(mValuePaint) / 4,
                        mValuePaint);
                // draw grid line
                canvas.drawLine(getPaddingLeft() + mAxisPaddingLeft, y,
                        mCanvasWidth - getPaddingRight() - mAxisPaddingRight, y,
                        mGridLinePaint);
            }

            // Points are rebuilt on every draw from the current bounds. Index i pairs the i-th x
            // with the i-th y, so yValues needs at least as many entries as the x list.
            mPointXList.clear();
            mPointYList.clear();
            if (mCurrentMode == MODE_NUMBER) {
                for (int i = 0; i < xValues.size(); i++) {
                    mPointXList.add(getCanvasX(xValues.get(i)));
                    mPointYList.add(getCanvasY(yValues.get(i)));
                }
            } else if (mCurrentMode == MODE_TIME) {
                for (int i = 0; i < xTimeValues.size(); i++) {
                    mPointXList.add(getCanvasTimeX(xTimeValues.get(i)));
                    mPointYList.add(getCanvasY(yValues.get(i)));
                }
            }

            // 绘制轴渐变
            mPaint.setStyle(Paint.Style.FILL);
            // The gradient was built in getCalculateHeight from the bounds at the last measure.
            // This is why the refresh methods call measure before invalidating.
            mPaint.setShader(mLinearGradient);
            mValuePaint.setColor(0xff4696df);
            mValuePaint.setStrokeWidth(2);
            mValuePaint.setStyle(Paint.Style.STROKE);
            // A single point is shown as a flat line across the whole plot width, with a filled
            // rectangle below it down to the baseline.
            if ((mCurrentMode == MODE_NUMBER && xValues.size() == 1)
                    || (mCurrentMode == MODE_TIME && xTimeValues.size() == 1)) {
                mGradientPath.moveTo(getPaddingLeft() + mAxisPaddingLeft, getCanvasY(minY) + mMinYPaddingBottom);
                mGradientPath.lineTo(getPaddingLeft() + mAxisPaddingLeft, mPointYList.get(0));
                mGradientPath.lineTo(mCanvasWidth - getPaddingRight() - mAxisPaddingRight, mPointYList.get(0));
                mGradientPath.lineTo(mCanvasWidth - getPaddingRight() - mAxisPaddingRight, getCanvasY(minY) + mMinYPaddingBottom);
                mGradientPath.close();

                mValueLinePath.moveTo(getPaddingLeft() + mAxisPaddingLeft, mPointYList.get(0));
                mValueLinePath.lineTo(mCanvasWidth - getPaddingRight() - mAxisPaddingRight, mPointYList.get(0));

                canvas.drawPath(mGradientPath, mPaint);
                canvas.drawPath(mValueLinePath, mValuePaint);
            } else {
                // Full fill starts both paths at the left plot edge at the first point's height.
                // Otherwise the area starts on the baseline directly under the first point.
                if (isFullFill) {
                    mGradientPath.moveTo(getPaddingLeft() + mAxisPaddingLeft, getCanvasY(minY) + mMinYPaddingBottom);
                    mGradientPath.lineTo(getPaddingLeft() + mAxisPaddingLeft, mPointYList.get(0));

                    mValueLinePath.moveTo(getPaddingLeft() + mAxisPaddingLeft, mPointYList.get(0));
                } else {
                    mGradientPath.moveTo(mPointXList.get(0), getCanvasY(minY) + mMinYPaddingBottom);
                }
                // In full mode the line already began at the left edge, so every point is joined.
                // Otherwise the first point opens the line with moveTo.
                for (int i = 0; i < mPointXList.size(); i++) {
                    mGradientPath.lineTo(mPointXList.get(i), mPointYList.get(i));
                    if (!isFullFill && i == 0) {
                        mValueLinePath.moveTo(mPointXList.get(i), mPointYList.get(i));
                    } else {
                        mValueLinePath.lineTo(mPointXList.get(i), mPointYList.get(i));
                    }
                }
                // The area is closed by dropping to the baseline, at the right plot edge in full
                // mode or under the last point otherwise.
                if (isFullFill) {
                    mGradientPath.lineTo(mCanvasWidth - getPaddingRight() - mAxisPaddingRight, mPointYList.get(mPointYList.size() - 1));
                    mGradientPath.lineTo(mCanvasWidth - getPaddingRight() - mAxisPaddingRight, getCanvasY(minY) + mMinYPaddingBottom);

                    mValueLinePath.lineTo(mCanvasWidth - getPaddingRight() - mAxisPaddingRight, mPointYList.get(mPointYList.size() - 1));
                } else {
                    mGradientPath.lineTo(mPointXList.get(mPointXList.size() - 1), getCanvasY(minY) + mMinYPaddingBottom);
                }
                mGradientPath.close();
                canvas.drawPath(mGradientPath, mPaint);
                canvas.drawPath(mValueLinePath, mValuePaint);
            }

            super.onDraw(canvas);
        }
    }


    /**
     * @param xValues x轴的值
     * @param yValues y轴的值
     */
    public void setStringValues(List<String> xValues, List<String> yValues){
        // Numeric mode with no label formatters, so the defaults of remain0Places and
        // remain1Places apply.
        setStringValues(xValues, null, yValues, null, MODE_NUMBER);
    }

    /**
     *
     * @param xValues   x轴的值
     * @param xFormatter  x轴的值标签转换
     * @param yValues   y轴的值
     * @param yFormatter  y轴的值标签转换
     * @param mode  模式（数字，时间）
     */
    public void setStringValues(List<String> xValues, LabelFormatter xFormatter, List<String> yValues, LabelFormatter yFormatter, int mode){
        // The mode is stored even if it matches neither constant; in that case no values are
        // replaced.
        mCurrentMode = mode;
        if (mCurrentMode == MODE_NUMBER) {
            setFloatValues(xValues, xFormatter, yValues, yFormatter);
        } else if (mCurrentMode == MODE_TIME) {
            setLongValues(xValues, xFormatter, yValues, yFormatter);
        }
    }

    /**
     * If any string fails to parse, the exception is printed and the previously stored values
     * stay, although the formatters have already been replaced.
     */
    private void setFloatValues(List<String> xValues, LabelFormatter xFormatter, List<String> yValues, LabelFormatter yFormatter){
        if (xValues != null && yValues != null) {
            this.xLabelFormatter = xFormatter;
            this.yLabelFormatter = yFormatter;

            try {
                List<Float> xTemp = new ArrayList<>();
                List<Float> yTemp = new ArrayList<>();
                for (String xValue : xValues) {
                    xTemp.add(Float.valueOf(xValue));
                }
                for (String yValue : yValues) {
                    yTemp.add(Float.valueOf(yValue));
                }
                // The new lists are handed over only after every string has parsed.
                refreshFloatValues(xTemp, yTemp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // A null list on either axis puts the chart into its no-data state.
            refreshFloatValues(null, null);
        }
    }

    private void setLongValues(List<String> xValues, LabelFormatter xFormatter, List<String> yValues, LabelFormatter yFormatter){
        if (xValues != null && yValues != null) {
            this.xLabelFormatter = xFormatter;
            this.yLabelFormatter = yFormatter;

            try {
                List<Long> xTemp = new ArrayList<>();
                List<Float> yTemp = new ArrayList<>();
                for (String xValue : xValues) {
                    xTemp.add(Long.valueOf(xValue));
                }
                for (String yValue : yValues) {
                    yTemp.add(Float.valueOf(yValue));
                }
                refreshLongValues(xTemp, yTemp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            refreshLongValues(null, null);
        }
    }

    private void refreshFloatValues(List<Float> xFloat, List<Float> yFloat){
        // Empty lists are treated the same as null. Bounds are seeded from the first element and
        // then widened by a full scan.
        if (xFloat != null && yFloat != null && !xFloat.isEmpty() && !yFloat.isEmpty()) {
            isEmpty = "false";
            this.xValues = xFloat;
            this.yValues = yFloat;
            minX = maxX = xValues.get(0);
            minY = maxY = yValues.get(0);

            for (Float value : xValues) {
                if (value < minX)
                    minX = value;
                if (value > maxX)
                    maxX = value;
            }
            for (Float value : yValues) {
                if (value < minY)
                    minY = value;
                if (value > maxY)
                    maxY = value;
            }

            // yValues just have one value
            if (minY == maxY) {
                // A flat series is widened by 10, capped by mMaxY when that is set above the
                // value. With all y at 5, mMaxY 8 gives maxY 8, and mMaxY 0 gives 15.
                if (mMaxY != 0 && mMaxY > minY) {
                    maxY = Math.min(minY + 10, mMaxY);
                } else {
                    maxY = minY + 10;
                }
            }

            // measure(0, 0) keeps the stored size but reruns getCalculateHeight, so the gradient
            // and margin follow the new bounds before invalidate.
            measure(0, 0);
            invalidate();
        } else {
            isEmpty = "true";
            this.xValues = null;
            this.yValues = null;
            measure(0, 0);
            invalidate();
        }
    }

    private void refreshLongValues(List<Long> xLong, List<Float> yFloat){
        if (xLong != null && yFloat != null && !xLong.isEmpty() && !yFloat.isEmpty()) {
            isEmpty = "false";
            this.xTimeValues = xLong;
            this.yValues = yFloat;
            // Only the first timestamp's day start is kept as the x origin. The x extent is
            // recomputed at draw time by getTimeSpanCount.
            minTimeX = getDayStartTime(xTimeValues.get(0));
            minY = maxY = yValues.get(0);

            for (Float value : yValues) {
                if (value < minY)
                    minY = value;
                if (value > maxY)
                    maxY = value;
            }

            // yValues just have one value ，minY = maxY
            if (minY == maxY) {
                if (mMaxY != 0 && mMaxY > minY) {
                    maxY = Math.min(minY + 10, mMaxY);
                } else {
                    maxY = minY + 10;
                }
            }

            measure(0, 0);
            invalidate();
        } else {
            isEmpty = "true";
            this.xTimeValues = null;
            this.yValues = null;
            measure(0, 0);
            invalidate();
        }
    }

    /**
     * 计算高度并设置线性渐变
     */
    private int getCalculateHeight(int heightMeasureSpec){
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            mCanvasHeight = height;
        }
        // With a 500px height the margin is 40px.
        mMinYPaddingBottom = (float) mCanvasHeight * 0.08f;
        // The gradient runs from the top of the margin above maxY down to the baseline, fading
        // from a low alpha to fully transparent.
        mLinearGradient = new LinearGradient(0, getCanvasY(maxY) - mMinYPaddingBottom,
                0, getCanvasY(minY) + mMinYPaddingBottom,
                0x144696DF,
                0x004696DF, Shader.TileMode.CLAMP);
        return mCanvasHeight;
    }

	/*
	 * @param value x轴的值
	 * 
	 * @return x轴对应的屏幕坐标
	 */

    private float getCanvasX(float value){
        // Maps minX to the left plot edge and maxX to the right one. With width 500, insets 30,
        // minX 0 and maxX 10, the value 5 gives 5 * 440 / 10 + 30 = 250. Time mode returns 0 here.
        return mCurrentMode == MODE_NUMBER ?
                (value - minX)
                        * (mCanvasWidth - getPaddingRight() - mAxisPaddingRight - mAxisPaddingLeft - getPaddingLeft())
                        / (maxX - minX) + mAxisPaddingLeft + getPaddingLeft()
                : 0;
    }

    /**
     *
     * @param value x轴的时间戳（秒）
     * @return x轴对应的屏幕坐标
     */
    private float getCanvasTimeX(long value){
        int countTimeSpan = getTimeSpanCount();
        // The arithmetic is done in long, so the result is truncated to whole pixels. With 3 days
        // and a 440px plot, a point 1.5 days after minTimeX gives 129600 * 440 / 259200 = 220,
        // plus the 30px inset, for 250.
        return (value - minTimeX)
                * (mCanvasWidth - getPaddingRight() - mAxisPaddingRight - mAxisPaddingLeft - getPaddingLeft())
                / (countTimeSpan * mXTimeLabelSpan)
                + mAxisPaddingLeft + getPaddingLeft();
    }

    /**
     *
     * @param value 时间跨度的序号
     * @return 该跨度起点的屏幕x坐标
     */
    private float getCanvasTimeSpanX(int value){
        int countTimeSpan = getTimeSpanCount();
        // This uses integer division. Span 1 of 3 on a 440px plot gives 440 / 3 = 146, plus 30,
        // for 176.
        return (mCanvasWidth - getPaddingRight() - mAxisPaddingRight - mAxisPaddingLeft - getPaddingLeft())
                * value
                / countTimeSpan
                + mAxisPaddingLeft + getPaddingLeft();
    }
	
	
	/*
	 * @param value y轴的值
	 * 
	 * @return y轴对应的屏幕坐标
	 */

    private float getCanvasY(float value){
        // Maps maxY to the top inset plus the margin, and minY to the bottom inset minus the
        // margin. With height 500, insets 30 and a 40px margin, maxY lands at 70 and minY at 430.
        return (value - maxY)
                * (mCanvasHeight - getPaddingBottom() - mAxisPaddingBottom - mAxisPaddingTop - getPaddingTop() - 2 * mMinYPaddingBottom)
                / (minY - maxY) + getPaddingTop() + mAxisPaddingTop + mMinYPaddingBottom;
    }

    // 获取时间跨度包含的天数
    private int getTimeSpanCount(){
        // A null list or a single timestamp counts as one day. Otherwise the first and last
        // entries are taken as the range ends, so timestamps are expected in ascending order.
        int count = 1;
        if (xTimeValues != null && xTimeValues.size() > 1) {
            long minDayX = getDayStartTime(xTimeValues.get(0));
            long maxDayX = getDayStartTime(xTimeValues.get(xTimeValues.size() - 1));
            count = (int) ((maxDayX - minDayX) / mXTimeLabelSpan) + 1;
        }
        return count;
    }

    public int getXSpan(){
        return mXSpan;
    }

    public void setXSpan(int XSpan){
        this.mXSpan = XSpan;
    }

    public int getXLabelSpan(){
        return mXLabelSpan;
    }

    /**
     * Used as a modulus and divisor in onDraw, so it must be positive. It is read at the next
     * draw.
     */
    public void setXLabelSpan(int mXLabelSpan){
        this.mXLabelSpan = mXLabelSpan;
    }

    public float getMaxY(){
        return mMaxY;
    }

    /**
     * Read only when a refresh finds all y values equal, so a change applies from the next
     * setStringValues call.
     */
    public void setMaxY(float mMaxY){
        this.mMaxY = mMaxY;
    }

    public int getAxisPaddingLeft(){
        return mAxisPaddingLeft;
    }

    public void setAxisPaddingLeft(int mAxisPaddingLeft){
        this.mAxisPaddingLeft = mAxisPaddingLeft;
    }

    public int getAxisPaddingTop(){
        return mAxisPaddingTop;
    }

    public void setAxisPaddingTop(int mAxisPaddingTop){
        this.mAxisPaddingTop = mAxisPaddingTop;
    }

    public int getAxisPaddingRight(){
        return mAxisPaddingRight;
    }

    public void setAxisPaddingRight(int mAxisPaddingRight){
        this.mAxisPaddingRight = mAxisPaddingRight;
    }

    public int getAxisPaddingBottom(){
        return mAxisPaddingBottom;
    }

    public void setAxisPaddingBottom(int mAxisPaddingBottom){
        this.mAxisPaddingBottom = mAxisPaddingBottom;
    }

    /**
     * The insets feed every coordinate mapping. The gradient keeps the old geometry until the next
     * measure.
     */
    public void setAxisPadding(int mAxisPaddingLeft, int mAxisPaddingTop, int mAxisPaddingRight, int mAxisPaddingBottom){
        this.mAxisPaddingLeft = mAxisPaddingLeft;
        this.mAxisPaddingTop = mAxisPaddingTop;
        this.mAxisPaddingRight = mAxisPaddingRight;
        this.mAxisPaddingBottom = mAxisPaddingBottom;
    }

    public void setAxisPadding(int mAxisPadding){
        this.mAxisPaddingLeft = mAxisPadding;
        this.mAxisPaddingTop = mAxisPadding;
        this.mAxisPaddingRight = mAxisPadding;
        this.mAxisPaddingBottom = mAxisPadding;
    }

    public boolean isFullFill(){
        return isFullFill;
    }

    /**
     * 设置渐变填充样式
     *
     * @param fullFill 是否满幅渐变
     */
    public void setFullFill(boolean fullFill){
        // Read only in onDraw; nothing is invalidated here.
        isFullFill = fullFill;
    }

    /**
     * Receives the raw value. In time mode the x formatter is stored but x labels come from
     * getMMdd instead.
     */
    public interface LabelFormatter {

        String format(float value);
    }

    /**
     * Locale.US keeps a dot separator, and %.0f rounds half up, so "12.5" gives "13". An empty or
     * null string gives "".
     */
    public static String remain0Places(String num) {
        if (TextUtils.isEmpty(num))
            return "";
        return String.format(Locale.US, "%.0f", Double.parseDouble(num));
    }

    /**
     * One decimal place, for example "3.14" gives "3.1".
     */
    public static String remain1Places(String num) {
        if (TextUtils.isEmpty(num))
            return "";
        return String.format(Locale.US, "%.1f", Double.parseDouble(num));
    }

    /**
     * Scales by densityDpi / 160 and rounds. At 480 dpi, 30dp gives 90px.
     */
    public static int dp2px(Context context, float dip) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (densityDpi / 160 * dip + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale, so the empty-state text follows the system
     * text size.
     */
    public int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取字体高度
     */
    private float getTextPaintHeight(Paint paint) {
        // Full line height from top to bottom, used as the drop below the x axis for labels.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * 解析时间戳
     */
    private String getMMdd(long timeStamp) {
        // Seconds are converted to milliseconds and formatted in the device's default locale and
        // time zone.
        Date date = new Date(1000 * timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
        String time = sdf.format(date);
        return time;
    }

    /**
     * 获取当天零点时间戳  单位秒
     */
    private long getDayStartTime(long timeStamp) {
        // Finds local midnight in the default time zone. c2 keeps the current milliseconds from
        // getInstance, and the division by 1000 discards them.
        Date date = new Date(timeStamp * 1000);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        Calendar c2 = Calendar.getInstance();
        c2.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        long time = c2.getTimeInMillis();
        return time / 1000;
    }

}
