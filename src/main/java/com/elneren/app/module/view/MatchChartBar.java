/*
 * Draws a ring chart of match counts by tier, with the total win rate in the middle. A thin full
 * ring sits under two wider arcs. One shows high plus very high matches and the other, wider
 * still, shows very high matches alone; both sweep clockwise from the top in proportion to the
 * stored total. The setters only store numbers and draw() requests the redraw. onDraw depends on
 * the paints and stroke widths built in onSizeChanged.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.maxplus.maxplus.R;

public class MatchChartBar extends View {

    private Context mContext;
    private final String mNormal = "Normal";
    private final String mHigh = "High";
    private final String mVeryHigh = "Very High";

    /**
     * These defaults add up to mTotleCount, but the setters keep no link between them. The total
     * used for the sweeps is whatever setmTotleCount last stored.
     */
    private int mNormalCount = 2205;
    private int mHighCount = 588;
    private int mVeryHighCount = 488;
    private int mTotleCount = 3281;

    private int mTotleWinRate;//总胜率
    private int mNormalWinRate;
    private int mHighWinRate;
    private int mVeryHighWinRate;
    private Path mPath;
    private Paint mPathPaint;
    private Paint mNormalPaint;
    private Paint mHighPaint;
    private Paint mVeryHighPaint;

    private float mNormalStrokeWidth;
    private float mHighStrokeWidth;
    private float mVeryHighStrokeWidth;

    private Paint mHighRec;
    private Paint mNormalRec;
    private Paint mVeryHighRec;

    private Paint mTotalWinRatePaint;
    private Paint mTotalWinRateTextPaint;
    private Paint mPercentPaint;
    private Paint mTotleCountPaint;

    public MatchChartBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height (integer division) plus 10dp, and rec is the
        // square around the centre with that radius.
        float radius = getMeasuredHeight() / 4 + dp2px(10);
        float text_x = 0, text_y;
        PointF center = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        RectF rec = new RectF(getMeasuredWidth() / 2 - radius, getMeasuredHeight() / 2 - radius, getMeasuredWidth() / 2 + radius, getMeasuredHeight() / 2 + radius);

        //画线的矩形
        float add = (mHighStrokeWidth - mNormalStrokeWidth) / 2;
        // Strokes are centred on the arc, so widening each rect by half the stroke-width
        // difference lines up every inner edge at the base radius minus half the normal stroke. At
        // density 2 the strokes are 12.5, 25 and 42 pixels, and the rects grow by 6.25 and then
        // 8.5.
        RectF recHigh = new RectF(rec.left - add, rec.top - add, rec.right + add, rec.bottom + add);
        add = (mVeryHighStrokeWidth - mHighStrokeWidth) / 2;
        RectF recVeryHigh = new RectF(recHigh.left - add, recHigh.top - add, recHigh.right + add, recHigh.bottom + add);

        //draw the circles
        canvas.drawArc(rec, 270, 360, false, mNormalPaint);

        // A zero total is replaced by 1 to avoid dividing by zero. With the defaults, the high arc
        // sweeps 1076 / 3281 * 360, about 118 degrees, and the very high arc 488 / 3281 * 360,
        // about 54. The start angle 270 is the top of the ring.
        int totle = mTotleCount == 0 ? 1: mTotleCount;
        float high = (mVeryHighCount + mHighCount) / (totle * 1f) * 360;
        float veryHigh = mVeryHighCount / (totle * 1f) * 360;

        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.circleColor_1));
        p.setStrokeWidth(20);

        canvas.drawArc(recHigh, 270, high, false, mHighPaint);
        canvas.drawArc(recVeryHigh, 270, veryHigh, false, mVeryHighPaint);

        //draw strings
        Rect r = new Rect();
        String winRatestr = mTotleWinRate + "";

        // The number's bounds set the layout. Its baseline sits half its height below the centre,
        // the label sits above it with a 10dp gap, and the left-aligned % starts 1dp past its
        // right edge.
        mTotalWinRatePaint.getTextBounds(winRatestr, 0, winRatestr.length(), r);
        int width = r.width();
        int height = r.height();


        canvas.drawText(winRatestr, text_x = center.x, text_y = center.y + height / 2, mTotalWinRatePaint);
        canvas.drawText(mContext.getString(R.string.total_winrate), center.x, center.y - height / 2 - dp2px(10), mTotalWinRateTextPaint);
        canvas.drawText("%", text_x + width / 2 + dp2px(1), text_y, mPercentPaint);

        mPath.reset();
        mPath.moveTo(text_x - width / 2 - dp2px(20), center.y + height / 2 + dp2px(10));
        mPath.lineTo(text_x + width / 2 + dp2px(20), center.y + height / 2 + dp2px(10));
        mPath.close();
        // The divider runs 5dp below the number's baseline and extends 10dp beyond the number on
        // each side.
        canvas.drawLine(text_x - width / 2 - dp2px(10), center.y + height / 2 + dp2px(5), text_x + width / 2 + dp2px(10), center.y + height / 2 + dp2px(5), mPathPaint);

        Rect rect = new Rect();
        String totle_total = String.format(mContext.getString(R.string.match_num_total), mTotleCount);
        mTotleCountPaint.getTextBounds(totle_total, 0, totle_total.length(), rect);
        rect.width();
        int t_h = rect.height();

        // The match-total baseline sits one text height plus 5dp under the divider.
        canvas.drawText(totle_total, text_x, center.y + height / 2 + dp2px(5) + t_h + dp2px(5), mTotleCountPaint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Paints and stroke widths are rebuilt on every size change. onDraw uses them, so it can
        // only run after the first size change.
        setupPaints();
    }

    private void setupPaints(){
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setColor(getResources().getColor(R.color.circleColor));
        mNormalPaint.setStyle(Paint.Style.STROKE);
        mNormalStrokeWidth = dp2px(6);
        mNormalPaint.setStrokeWidth(mNormalStrokeWidth);

        mHighPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighPaint.setColor(getResources().getColor(R.color.circleColor_2));
        mHighPaint.setStyle(Paint.Style.STROKE);
        mHighStrokeWidth = mNormalStrokeWidth * 2;
        mHighPaint.setStrokeWidth(mHighStrokeWidth);

        mVeryHighStrokeWidth = mHighStrokeWidth * 1.68f;
        mVeryHighPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVeryHighPaint.setColor(getResources().getColor(R.color.circleColor_1));
        mVeryHighPaint.setStyle(Paint.Style.STROKE);
        mVeryHighPaint.setStrokeWidth(mVeryHighStrokeWidth);

        //init text paints
        mTotalWinRatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTotalWinRatePaint.setTextAlign(Paint.Align.CENTER);
        mTotalWinRatePaint.setTextSize(sp2px(35));
        mTotalWinRatePaint.setTypeface(Typeface.SANS_SERIF);

        mTotalWinRateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTotalWinRateTextPaint.setTextAlign(Paint.Align.CENTER);
        mTotalWinRateTextPaint.setTextSize(sp2px(14));
        mTotalWinRateTextPaint.setTypeface(Typeface.SANS_SERIF);


        mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPercentPaint.setTextAlign(Paint.Align.LEFT);
        mPercentPaint.setTextSize(sp2px(17));
        mPercentPaint.setTypeface(Typeface.SANS_SERIF);

        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setColor(getResources().getColor(R.color.gray));
        mPathPaint.setStrokeWidth(1);

        mTotleCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTotleCountPaint.setTextAlign(Paint.Align.CENTER);
        mTotleCountPaint.setTextSize(sp2px(12));
        mTotleCountPaint.setColor(getResources().getColor(R.color.gray));
        mTotleCountPaint.setTypeface(Typeface.SANS_SERIF);

        mPath = new Path();
    }

    /**
     * 设置正常的比赛数量
     * @param mNormalCount
     */
    public void setmNormalCount(int mNormalCount) {
        this.mNormalCount = mNormalCount;
    }

    public void setmHighCount(int mHighCount) {
        this.mHighCount = mHighCount;
    }

    public void setmVeryHighCount(int mVeryHighCount) {
        this.mVeryHighCount = mVeryHighCount;
    }

    public void setmTotleCount(int mTotleCount) {
        this.mTotleCount = mTotleCount;
    }

    public void setmTotleWinRate(int mTotleWinRate) {
        this.mTotleWinRate = mTotleWinRate;
    }

    /**
     * The setters do not request a redraw, so call this after changing the numbers.
     */
    public void draw(){
        invalidate();
    }

    /**
     * The added 0.5 is never truncated away, so 6dp at density 2 gives 12.5 rather than 12.
     */
    public float dp2px(float value) {
        return (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * This uses scaledDensity, so text sizes follow the user's font scale setting.
     */
    public float sp2px(float value) {
        return (value * getResources().getDisplayMetrics().scaledDensity);
    }

}
