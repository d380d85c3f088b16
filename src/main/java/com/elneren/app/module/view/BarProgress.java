package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

/**
 * Plain horizontal bar filled from the left by progress out of max, as in the damage rows of a
 * replay.
 */
public class BarProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float max = 100;
    private float progress;

    public BarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.bar1Color));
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size the bar is 6dp high.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(ViewUtils.dip2px(getContext(), 6), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * Math.min(progress, max) / max, getHeight(), mPaint);
    }
}
