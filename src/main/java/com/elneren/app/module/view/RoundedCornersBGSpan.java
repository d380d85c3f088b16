/*
 * Replaces a run of text with the same characters drawn at another size and color on a rounded
 * background. getSize reports the width the layout reserves: the text width at the replacement
 * size plus left and right padding. draw paints the background rectangle and the text, shifting
 * both so the resized text stays vertically centred against the line's original text size.
 */
package com.elneren.app.module.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;

public class RoundedCornersBGSpan extends ImageSpan {
    private float mOriginTextSizePixel;
    private float mReplacementTextSizePixel;
    private int mTextColor;
    private int mBackgroundColor;
    private int mBackgroundCornerRadiusPixel;
    /**
     * Read as left, top, right and bottom at indices 0 to 3, so it must hold four entries.
     */
    private int[] mPadding;
    private Paint mBackgroundPaint;

    public RoundedCornersBGSpan(float originTextSizePixel, float replacementTextSizePixel, int textColor,
                                int bgColor, int bgCornerRadiusPixel, int[] padding) {
        // The empty BitmapDrawable only satisfies ImageSpan's constructor; the overridden draw
        // never uses it.
        super(new BitmapDrawable());
        mOriginTextSizePixel = originTextSizePixel;
        mReplacementTextSizePixel = replacementTextSizePixel;
        mTextColor = textColor;
        mBackgroundColor = bgColor;
        mBackgroundCornerRadiusPixel = bgCornerRadiusPixel;
        mPadding = padding;
        mBackgroundPaint = new Paint();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Sets the text size on the layout's own paint and leaves fm untouched, so the span does
        // not change the line's height.
        paint.setTextSize(mReplacementTextSizePixel);
        return Math.round(paint.measureText(text, start, end)) + mPadding[0] + mPadding[2];
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(mOriginTextSizePixel);
		float originTextAsc = getFontTop(paint);
		float originTextDesc = getFontBottom(paint);
		// Baseline that centres the original-size text between top and bottom, where
		// FontMetrics.top is negative. With top 0, bottom 40 and metrics -30 and 8, it is (40 − 8
		// + 30)/2 = 31.
		float originTextDescOff = (bottom + top - originTextDesc - originTextAsc) / 2;
		paint.setTextSize(mReplacementTextSizePixel);
        paint.setColor(mTextColor);
        float targetTextWidth = paint.measureText(text, start, end);
		float targetTextHeight = getTextPaintHeight(paint);
		float targetTextAsc = getFontTop(paint);
		float targetTextDesc = getFontBottom(paint);
		float targetTextBaseLine = (bottom + top - targetTextDesc - targetTextAsc) / 2;
		// Half the gap between the two baselines is added back. Continuing the example with target
		// metrics -20 and 5, the target baseline is 27.5 and offFix is 1.75, so the text is drawn
		// at 29.25.
		float offFix = (originTextDescOff - targetTextBaseLine) / 2;
		RectF rect = new RectF(x ,  targetTextAsc + targetTextBaseLine - mPadding[1] + offFix,// 由于getFontTop本身就是负值，所以这里不减。下同
				x + targetTextWidth + mPadding[0] + mPadding[2],
				targetTextHeight + targetTextAsc + targetTextBaseLine + mPadding[3] + offFix);
		mBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rect, mBackgroundCornerRadiusPixel, mBackgroundCornerRadiusPixel, mBackgroundPaint);
		// The text starts after the left padding, inside a rectangle whose width matches getSize
		// up to rounding.
		canvas.drawText(text, start, end, x + mPadding[0], targetTextBaseLine + offFix, paint);
    }

    private float getTextPaintHeight(Paint paint) {// 获取画笔高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    private float getFontTop(Paint paint) {// 获取画笔文字上边缘高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.top;
    }

    private float getFontBottom(Paint paint) {// 获取画笔文字下边缘高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom;
    }
}
