/*
 * Draws a circular progress ring with a text centred inside it. The ring is the largest circle
 * that fits the view's smaller side, centred in the view, first as a full rim and then as an arc
 * over it in the bar colour. setPercentage and setText store a value and invalidate, so onDraw
 * alone turns the state into pixels.
 */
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
 * A ring filled clockwise from the top to a percentage (0 to 100), with a text in its middle, as
 * in a LoL player's score.
 */
public class ProgressWheel extends View {
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float percentage;
    private String text = "";

    /**
     * Rim and bar share one 3dp stroke width, so the arc lies exactly on top of the rim.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = ViewUtils.dip2px(context, 3);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(getResources().getColor(R.color.bar2Color));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        mBarPaint.setColor(getResources().getColor(R.color.radiantColor));
        mTextPaint.setColor(getResources().getColor(R.color.text_primary_color));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(ViewUtils.sp2px(context, 12));
    }

    public void setText(String text) {
        // Null becomes an empty string, so onDraw always has a string to hand to drawText.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setPercentage(float percentage) {
        // Clamped so the sweep stays within 0 to 360 degrees: 130 becomes 100 and -5 becomes 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size the wheel is 48dp across.
        setMeasuredDimension(resolveSize(ViewUtils.dip2px(getContext(), 48), widthMeasureSpec),
                resolveSize(ViewUtils.dip2px(getContext(), 48), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so the oval is pulled in by half the stroke
        // width; without this, the outer half of the ring would be clipped at the view's bounds.
        float inset = mRimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The square of the smaller side is centred: a 100x60 view gives a size of 60, a left of
        // 20 and a top of 0.
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mOval, 0, 360, false, mRimPaint);
        // -90 degrees is twelve o'clock and a positive sweep runs clockwise, so 25% sweeps 90
        // degrees and ends at three o'clock.
        canvas.drawArc(mOval, -90, 360 * percentage / 100f, false, mBarPaint);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
