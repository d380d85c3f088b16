/*
 * Draws an optional label at the top and, along the bottom edge, a thin background bar with a
 * coloured fill over part of its width. The setters clamp and store the values and call
 * invalidate. onMeasure asks for one text line plus room for the bar, and onDraw paints the label,
 * then the background, then the fill.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elneren.app.module.view.util.ViewUtils;
import com.maxplus.maxplus.R;

/**
 * A label over a thin bar filled to a percentage (0 to 100), in the blue or the red team's colour,
 * as in a LoL player's damage share.
 */
public class BarProgressLOL extends View {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness in pixels, 4dp, converted once in the constructor.
     */
    private final int barHeight;
    private float progress;
    private String topText;

    public BarProgressLOL(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = ViewUtils.dip2px(context, 4);
        mBgPaint.setColor(getResources().getColor(R.color.bar2Color));
        mTextPaint.setColor(getResources().getColor(R.color.text_color2));
        mTextPaint.setTextSize(ViewUtils.sp2px(context, 11));
        // The fill starts in the blue team's colour until setIsBlue(false) is called.
        setIsBlue(true);
    }

    public void setProgress(float percent) {
        // Clamps to 0..100, so 130 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setTopText(String text) {
        this.topText = text;
        invalidate();
    }

    public void setIsBlue(boolean isBlue) {
        mBarPaint.setColor(getResources().getColor(isBlue ? R.color.lolBlueColor : R.color.lolRedColor));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One text line (descent minus ascent) plus twice the bar height; for example, a 15px line
        // and a 4px bar want 23px unless the parent fixes the height.
        int wanted = (int) (mTextPaint.descent() - mTextPaint.ascent()) + barHeight * 2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topText != null) {
            // Drawing at a baseline of -ascent puts the top of the text at y = 0. A null label is
            // skipped.
            canvas.drawText(topText, 0, -mTextPaint.ascent(), mTextPaint);
        }
        // The bar sits on the bottom edge whatever height the view gets.
        float top = getHeight() - barHeight;
        canvas.drawRect(0, top, getWidth(), getHeight(), mBgPaint);
        // The fill width is a share of the full width: at progress 25 on a 400px view it covers 0
        // to 100px, over the background drawn just before.
        canvas.drawRect(0, top, getWidth() * progress / 100f, getHeight(), mBarPaint);
    }
}
