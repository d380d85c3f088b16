package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for ViewPagerIndicator's CirclePageIndicator, written for this project: a row of
 * circles, one a page, centred; the current page's circle is filled with the fill colour and
 * follows the pager as it scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private float mRadius;
    private int mCurrentPage;
    private float mPositionOffset;

    /**
     * Only this constructor exists, and attrs goes to View alone: colours and radius set in XML
     * are not read, whereas the library's indicator takes them from its styled attributes.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPagePaint.setColor(Color.TRANSPARENT);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.LTGRAY);
        mStrokePaint.setStrokeWidth(density);
        mFillPaint.setColor(Color.WHITE);
    }

    /**
     * No adapter check: the library throws IllegalStateException for a pager without one, while
     * here getCount gives 0 and nothing is drawn.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPositionOffset = 0;
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPagePaint.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float stroke = mStrokePaint.getStrokeWidth();
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, 3 * getCount() - 1) * mRadius + stroke + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + stroke + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        float spacing = 3 * mRadius;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (3 * count - 1) * mRadius) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            if (mPagePaint.getAlpha() > 0)
                canvas.drawCircle(cx, cy, mRadius, mPagePaint);
            if (mStrokePaint.getStrokeWidth() > 0)
                canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
        }
        canvas.drawCircle(startX + (mCurrentPage + mPositionOffset) * spacing, cy, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPositionOffset = 0;
        invalidate();
    }

    /**
     * Empty here: the library's indicator keeps the state and forwards it to a listener of its
     * own.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
