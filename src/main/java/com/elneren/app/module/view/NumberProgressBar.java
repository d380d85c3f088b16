package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

/**
 * Horizontal bar filled up to progress out of max (100 unless set), in the reached colour over the
 * unreached colour. The progress text is drawn at the left end of the bar and the match count, when
 * set, at its right end.
 */
public class NumberProgressBar extends View {
    private float max = 100;
    private float progress;
    private String progressText;
    private String matchCount;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReachedPaint.setColor(getResources().getColor(R.color.bar1Color));
        mUnReachedPaint.setColor(getResources().getColor(R.color.bar2Color));
        mTextPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setTextSize(ViewUtils.sp2px(context, 11));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the bar is one text line high.
        int wanted = (int) (mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    public void setMax(int max) {
        // A max of 0 would divide by zero, so it is kept at least 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setProgessText(String text) {
        this.progressText = text;
        invalidate();
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
        invalidate();
    }

    public void setReachedBarColor(int color) {
        mReachedPaint.setColor(color);
        invalidate();
    }

    public void setUnReachedBarColor(int color) {
        mUnReachedPaint.setColor(color);
        invalidate();
    }

    public void setProgressTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float reached = left + (right - left) * Math.min(progress, max) / max;
        mRect.set(left, top, right, bottom);
        canvas.drawRect(mRect, mUnReachedPaint);
        mRect.set(left, top, reached, bottom);
        canvas.drawRect(mRect, mReachedPaint);
        // Both texts are centred on the bar's middle line.
        float baseline = (top + bottom) / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        float gap = ViewUtils.dip2px(getContext(), 4);
        if (progressText != null) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(progressText, left + gap, baseline, mTextPaint);
        }
        if (matchCount != null) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(matchCount, right - gap, baseline, mTextPaint);
        }
    }
}
