/*
 * Turns a list of trend entries into a line chart: every entry's mmr, converted with
 * AppUtils.toFloat, is scaled between the series' lowest and highest values onto the view's
 * height, and the entries are spaced evenly across its width. onDraw makes two passes over the
 * list. The first builds the path and stores each point's pixel position on its entry. The second
 * draws a dot and the mmr label at the position read back from each entry, so it depends on the
 * first pass having run in the same draw.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elneren.app.module.bet.bean.BetDetail.TeamMMRTrendEntity;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's mmr over its recent matches: a line through one point per match, the point green when
 * the mmr rose against prev_mmr and red when it fell. Each entry gets its point's position (in
 * pixels within this view) through setPosition.
 */
public class TeamMMRLineChart extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * A 12dp margin on every side keeps the end points and their labels off the view's edges.
     */
    private final int padding;
    private List<TeamMMRTrendEntity> list = new ArrayList<>();

    public TeamMMRLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = ViewUtils.dip2px(context, 12);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(ViewUtils.dip2px(context, 1.5f));
        mLinePaint.setColor(getResources().getColor(R.color.text_color2));
        mTextPaint.setColor(getResources().getColor(R.color.text_color2));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(ViewUtils.sp2px(context, 9));
    }

    public void setList(List<TeamMMRTrendEntity> list) {
        // The list is kept as given. A null list becomes an empty one, so onDraw simply returns.
        this.list = list == null ? new ArrayList<TeamMMRTrendEntity>() : list;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size the chart is 120dp high.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(ViewUtils.dip2px(getContext(), 120), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = list.size();
        if (n == 0) {
            return;
        }
        // The bounds start at the opposite extremes, so the first entry sets both min and max.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (TeamMMRTrendEntity e : list) {
            float mmr = AppUtils.toFloat(e.getMmr());
            min = Math.min(min, mmr);
            max = Math.max(max, mmr);
        }
        // A flat series is drawn across the middle.
        float range = max - min == 0 ? 1 : max - min;
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        // The top margin also leaves one text line free above the highest point, because the
        // labels are drawn above the points.
        float top = padding + textHeight, bottom = getHeight() - padding;
        // With a width of 300px, a padding of 12 and 4 entries, stepX is 276 / 3 = 92 and the
        // points sit at x = 12, 104, 196 and 288. A single entry is centred instead, which also
        // avoids dividing by zero.
        float stepX = n == 1 ? 0 : (getWidth() - 2f * padding) / (n - 1);
        mPath.reset();
        for (int i = 0; i < n; i++) {
            TeamMMRTrendEntity e = list.get(i);
            float mmr = AppUtils.toFloat(e.getMmr());
            float x = n == 1 ? getWidth() / 2f : padding + stepX * i;
            // A higher mmr gives a smaller y, so it appears higher on screen. With min 1000, max
            // 1200, top 40 and bottom 108, an mmr of 1100 lands at 108 - 0.5 * 68 = 74.
            float y = max - min == 0 ? (top + bottom) / 2 : bottom - (mmr - min) / range * (bottom - top);
            // The position is stored truncated to whole pixels, and the dots and labels below use
            // these truncated values.
            e.setPosition((int) x, (int) y);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mLinePaint);
        float radius = ViewUtils.dip2px(getContext(), 3);
        for (TeamMMRTrendEntity e : list) {
            // The >= means an unchanged mmr also counts as a rise and is drawn in the win colour.
            boolean rose = AppUtils.toFloat(e.getMmr()) >= AppUtils.toFloat(e.getPrev_mmr());
            mPointPaint.setColor(getResources().getColor(rose ? R.color.textwinColor : R.color.textloseColor));
            canvas.drawCircle(e.getLeft_position(), e.getTop_position(), radius, mPointPaint);
            // The label's baseline sits above the dot by its radius plus the text descent, so the
            // text's lowest point just clears the circle. A null mmr draws an empty label.
            canvas.drawText(e.getMmr() == null ? "" : e.getMmr(), e.getLeft_position(), e.getTop_position() - radius - mTextPaint.descent(), mTextPaint);
        }
    }
}
