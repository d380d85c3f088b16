/*
 * Draws one month as a seven-column grid: the view's height is split into a weekday header plus
 * six week rows, and column 0 is Sunday. mMonth always holds the first day of the shown month at
 * midnight, and both drawing and hit-testing place each day from that day's weekday offset. Taps
 * go through dayAt and selectAt, which check the max date before notifying the listener. Flings go
 * through changeMonth, and setDate goes directly to monthChanged, which redraws and reports a copy
 * of the month. Marks are kept per calendar date, so any time within a day marks that day.
 */
package com.elneren.app.module.view.ezcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elneren.app.module.view.ezcalendarview.utils.MathUtils;
import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar: a row of weekday initials over six rows of days. A horizontal swipe turns the
 * month, a tap selects a day up to the max date. A day can be marked with a Bundle whose "style"
 * (4 = ring, any other = filled disc) and "style_color" say how it is drawn; the Bundle is handed
 * back by getExtraDataByCalendar.
 */
public class EZCalendarView extends View {
    /**
     * The order starts on Sunday to match DAY_OF_WEEK - 1, since Calendar's SUNDAY is 1.
     */
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};
    /**
     * Six rows fit any month: a 31-day month starting on a Saturday fills cells 6 to 36, whose
     * last row index is 5.
     */
    private static final int ROWS = 6;

    private final Calendar mMonth = Calendar.getInstance();
    /**
     * One Bundle per date, keyed by key(); marking the same day again replaces the earlier Bundle.
     */
    private final Map<String, Bundle> mMarks = new HashMap<>();
    /**
     * The default lets every day be selected and draws none of them greyed out.
     */
    private long mMaxDate = Long.MAX_VALUE;
    private OnDaySelectedListener mOnDaySelectedListener;
    private OnMonthChangedListener mOnMonthChangedListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public interface OnDaySelectedListener {
        void onDaySelected(EZCalendarView view, Calendar date);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(EZCalendarView view, Calendar date);
    }

    public EZCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The normalisation makes DAY_OF_WEEK give the weekday of the 1st, which both onDraw and
        // dayAt rely on.
        toFirstDay(mMonth);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(ViewUtils.sp2px(context, 13));
        mMarkPaint.setStrokeWidth(ViewUtils.dip2px(context, 1.5f));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event is what lets the detector go on to report taps
                // and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical swipes are ignored, as is a fling whose down event the detector
                // did not see.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A swipe to the left shows the next month, to the right the previous one.
                changeMonth(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
    }

    public void setMaxDate(long maxDate) {
        mMaxDate = maxDate;
        invalidate();
    }

    /**
     * Shows the month holding date and reports it to the month listener.
     */
    public void setDate(long date) {
        mMonth.setTimeInMillis(date);
        // Any time within a month shows that month.
        toFirstDay(mMonth);
        monthChanged();
    }

    public void markDate(long date, Bundle extra) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // The key drops the time of day, so two timestamps on the same date share one mark.
        mMarks.put(key(c), extra);
        invalidate();
    }

    public void clearAllMarkDate() {
        mMarks.clear();
        invalidate();
    }

    /**
     * The Bundle the day was marked with, or null for an unmarked day.
     */
    public Bundle getExtraDataByCalendar(Calendar date) {
        return mMarks.get(key(date));
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        mOnDaySelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListener = listener;
    }

    private static String key(Calendar c) {
        // MONTH is Calendar's zero-based value, so these keys only match other keys built by this
        // method.
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static void toFirstDay(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private void changeMonth(int step) {
        // Calendar.add carries into the year, so one month after a December 1st is the following
        // January 1st; the day stays on the 1st.
        mMonth.add(Calendar.MONTH, step);
        monthChanged();
    }

    private void monthChanged() {
        invalidate();
        if (mOnMonthChangedListener != null) {
            // The listener gets a clone, so changing it cannot move the shown month.
            mOnMonthChangedListener.onMonthChanged(this, (Calendar) mMonth.clone());
        }
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (float) (ROWS + 1);
    }

    /**
     * The day at (x, y), or null outside this month's days.
     */
    private Calendar dayAt(float x, float y) {
        // The column is clamped, so a touch at x equal to the width still falls in the last
        // column.
        int col = (int) MathUtils.constrain(x / cellWidth(), 0, 6);
        // The minus one skips the header row, so a tap in the header gives -1 and returns null.
        int row = (int) (y / cellHeight()) - 1;
        if (row < 0 || row >= ROWS) {
            return null;
        }
        // For a month starting on a Wednesday the offset is 3, so row 0, column 3 gives 0 + 3 - 3
        // + 1 = 1, and row 1, column 0 gives 7 - 3 + 1 = 5.
        int day = row * 7 + col - (mMonth.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        if (day < 1 || day > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar c = (Calendar) mMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    private void selectAt(float x, float y) {
        Calendar c = dayAt(x, y);
        // The day is compared at its midnight, so a max date at any time during a day still allows
        // that day.
        if (c != null && c.getTimeInMillis() <= mMaxDate && mOnDaySelectedListener != null) {
            mOnDaySelectedListener.onDaySelected(this, c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Since onDown returns true, the detector claims every gesture and super only receives
        // what the detector rejects.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Square day cells unless the layout fixes the height.
        setMeasuredDimension(width, resolveSize(width * (ROWS + 1) / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth(), ch = cellHeight();
        float textOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        mTextPaint.setColor(getResources().getColor(R.color.text_color2));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + textOffset, mTextPaint);
        }
        int first = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar c = (Calendar) mMonth.clone();
        // A radius of 0.4 of the smaller cell side leaves a gap between the marks of neighbouring
        // days.
        float radius = Math.min(cw, ch) * 0.4f;
        for (int day = 1; day <= days; day++) {
            c.set(Calendar.DAY_OF_MONTH, day);
            // With first = 3, day 10 falls in cell 12, which is column 5 of week row 1; the +1 in
            // cy skips the header, so the day is drawn in the view's third row.
            int cell = first + day - 1;
            float cx = cw * (cell % 7) + cw / 2;
            float cy = ch * (cell / 7 + 1) + ch / 2;
            Bundle mark = mMarks.get(key(c));
            if (mark != null) {
                mMarkPaint.setColor(mark.getInt("style_color"));
                mMarkPaint.setStyle(mark.getInt("style") == 4 ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            }
            // Days after the max date are greyed out, since they can't be selected.
            mTextPaint.setColor(getResources().getColor(c.getTimeInMillis() > mMaxDate ? R.color.text_hint_color
                    : R.color.text_primary_color));
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mTextPaint);
        }
    }
}
