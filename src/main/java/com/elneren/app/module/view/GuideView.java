/*
 * Draws a dimming overlay with holes over anchor views and places a guide child beside each
 * anchor. setGuideViewInfos must run first: it records each anchor's window position into its
 * GuideViewInfo, waiting for a layout pass when the anchor has no size yet, and adds that entry's
 * guide view as a child. onLayout then positions child i from list entry i. onDraw paints the dim
 * layer and cuts a circle or rounded rectangle for each anchor. A touch listener hit-tests raw
 * touch coordinates against the same entries to fire the anchor, guide or outside callbacks, and
 * the list is held by reference, so anchor coordinates are written into the caller's objects.
 */
package com.elneren.app.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.elneren.app.util.AppUtils;

import java.util.List;

public class GuideView extends RelativeLayout {
    private Context mContext;
    /**
     * Set only by setGuideViewInfos. onMeasure, onLayout and onDraw treat null or empty as nothing
     * to show, but the touch handler reads it unguarded, so it must be set before the first touch.
     */
    private List<GuideViewInfo> mGuideViewInfos;    // 由布局文件和View组成的集合的集合

    private Paint mPaint;                           // 用于绘制半透明层的Paint
    private RectF mTranslucentRect;                 //半透明层透空的范围
    private Paint mTranslucentPaint;                // 用于绘制半透明透空圆的Paint
    private PorterDuffXfermode mSrcOutXfermode;     // 设置Paint的Xfermode,使绘制的半透明圆透空

    private int mScreenWidth;                       // 屏幕的宽度
    private int mScreenHeight;                      // 屏幕的高度

    /**
     * Raw screen coordinates of the latest touch, stored by the touch listener and read by
     * interceptTouchEvent.
     */
    private float mRawX;
    private float mRawY;

    private OnAnchorViewTouchListener mOnAnchorViewTouchListener;
    private OnGuideViewTouchListener mOnGuideViewTouchListener;
    private OnOutsideTouchListener mOnOutsideTouchListener;

    public GuideView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 初始化，包括创建paint及获取手机屏幕宽高
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mTranslucentPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        mTranslucentRect = new RectF();

        mSrcOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the callbacks have fired.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                interceptTouchEvent();
                return false;
            }
        });
        // ViewGroups skip onDraw by default; clearing this flag is what lets the dim layer and its
        // holes be painted.
        setWillNotDraw(false);

        // 获取手机屏幕的高宽像素值
        if (mScreenWidth == 0) {
            mScreenWidth = getScreenWidth();
        }
        if (mScreenHeight == 0) {
            mScreenHeight = getScreenHeight();
        }
    }

    /**
     * For each entry the anchor rectangle is tried first, and only when an anchor listener is set;
     * the guide view bounds are tried second. One touch can therefore fire callbacks for several
     * entries. The outside callback fires only when no entry matched either test; e.g. with two
     * entries and a touch on the second anchor, isOutside ends false and only the anchor callback
     * runs.
     */
    private void interceptTouchEvent() {
        boolean isOutside = true;
        for (int i = 0; i < mGuideViewInfos.size(); i++) {
            GuideViewInfo guideViewInfo = mGuideViewInfos.get(i);
            GuideViewInfo previousGuideViewInfo = null;
            if (i > 0) {
                previousGuideViewInfo = mGuideViewInfos.get(i - 1);
            }
            if (mOnAnchorViewTouchListener != null
                    && mRawX >= guideViewInfo.anchorLeft && mRawY >= guideViewInfo.anchorTop
                    && mRawX <= guideViewInfo.anchorLeft + getViewWidth(guideViewInfo.anchorView)
                    && mRawY <= guideViewInfo.anchorTop + getViewHeight(guideViewInfo.anchorView)) {   // touch the anchor view
                // Only the directly preceding entry is compared, so entries A, B, A still report A
                // twice, while A, A reports it once.
                if (previousGuideViewInfo == null || previousGuideViewInfo.anchorView != guideViewInfo.anchorView) { // make sure not to call back the same anchor view
                    mOnAnchorViewTouchListener.onAnchorViewTouched(guideViewInfo.anchorView);
                }
                isOutside = false;
            } else if (mOnGuideViewTouchListener != null
                    && mRawX >= guideViewInfo.guideView.getX() && mRawY >= guideViewInfo.guideView.getY()
                    && mRawX <= guideViewInfo.guideView.getX() + guideViewInfo.guideView.getWidth()
                    && mRawY <= guideViewInfo.guideView.getY() + guideViewInfo.guideView.getHeight()) {   // touch the guide view
                mOnGuideViewTouchListener.onGuideViewTouched(guideViewInfo.guideView);
                isOutside = false;
            }
        }
        if (mOnOutsideTouchListener != null && isOutside) { // touch outside
            mOnOutsideTouchListener.onOutsideTouched();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // measure children
        if (mGuideViewInfos == null || mGuideViewInfos.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // With entries present, the overlay takes the full size offered by the parent and
            // measures each child against those same specs.
            int cCount = getChildCount();
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mGuideViewInfos == null || mGuideViewInfos.isEmpty()) {
            return;
        }
        // layout children
        int cCount = getChildCount();
        // Child i is placed using list entry i, so children must have been added in list order for
        // each guide to land beside its own anchor.
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            int cWidth = getViewWidth(child);
            int cHeight = getViewHeight(child);

            // The child's right edge is put on the anchor's left edge, then shifted by the
            // offsets; e.g. anchorLeft 500, child width 200 and offsetX 20 give left 320 and right
            // 520, and anchorTop 240 with offsetY 10 gives top 250.
            int left = mGuideViewInfos.get(i).anchorLeft - cWidth + mGuideViewInfos.get(i).offsetX;
            int top = mGuideViewInfos.get(i).anchorTop + mGuideViewInfos.get(i).offsetY;
            int right = left + cWidth;
            int bottom = top + cHeight;

            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGuideViewInfos != null && !mGuideViewInfos.isEmpty() && getChildCount() != 0) {
            // 先通过alpha值填充背景色（半透明黑）
            mPaint.setColor(0xCC222222);
            // Alpha 0xCC is 204 of 255, so the layer is about 80% opaque, and it covers the whole
            // canvas before any hole is cut.
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);

            // 用绘制颜色的方式以PorterDuffXfermode(PorterDuff.Mode.SRC_OUT）的模式挖出透明区域（即在参照View的范围内绘制透明色）
            mTranslucentPaint.setXfermode(mSrcOutXfermode);
            // Under SRC_OUT each drawn pixel becomes the source scaled by one minus the
            // destination alpha, so inside each shape the dim layer is replaced rather than
            // blended over.
            for (int i = 0; i < mGuideViewInfos.size(); i++) {
                GuideViewInfo guideViewInfo = mGuideViewInfos.get(i);
                GuideViewInfo previousGuideViewInfo = null;
                if (i > 0) {
                    previousGuideViewInfo = mGuideViewInfos.get(i - 1);
                }
                // An entry that repeats the previous anchor is skipped, as its hole is already
                // cut. Later entries still get their holes.
                if (previousGuideViewInfo != null && previousGuideViewInfo.anchorView == guideViewInfo.anchorView) {
                    continue;
                }
                int width = getViewWidth(guideViewInfo.anchorView);
                int height = getViewHeight(guideViewInfo.anchorView);
                // Square anchors get a circle inscribed in their box; e.g. a 48x48 anchor at (100,
                // 200) gives center (124, 224) and radius 24. Any other size gets its bounding box
                // with 4 px rounded corners.
                if (width == height) {   //Circle
                    int radius = width / 2;
                    canvas.drawCircle(guideViewInfo.anchorLeft + radius, guideViewInfo.anchorTop + radius, radius, mTranslucentPaint);
                } else {    //Rectangle
                    mTranslucentRect.set(guideViewInfo.anchorLeft, guideViewInfo.anchorTop, guideViewInfo.anchorLeft + width, guideViewInfo.anchorTop + height);
                    canvas.drawRoundRect(mTranslucentRect, 4, 4, mTranslucentPaint);
                }
            }
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * @param guideViewInfos GuideView与View的集合
     * @Description 设置GuideView信息集合
     */
    public void setGuideViewInfos(List<GuideViewInfo> guideViewInfos) {
        // Every existing child is removed first, so only the guide views of this list remain once
        // all anchors are resolved.
        mGuideViewInfos = guideViewInfos;
        removeAllViews();
        for (final GuideViewInfo guideViewInfo : mGuideViewInfos) {
            // A zero width or height means the anchor has not been laid out yet. Such an entry
            // waits for the anchor's next global layout, and its guide view is added only then,
            // possibly after entries that were ready at once.
            if (guideViewInfo.anchorView.getWidth() == 0 || guideViewInfo.anchorView.getHeight() == 0) {
                // anchor view has not been measured
                guideViewInfo.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        guideViewInfo.anchorView.getLocationInWindow(location);
                        guideViewInfo.anchorLeft = location[0];
                        guideViewInfo.anchorTop = location[1];
                        // On API 22 and above the status bar height is taken off the
                        // window-relative top; e.g. a window y of 300 with a 60 px bar stores
                        // anchorTop 240.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            guideViewInfo.anchorTop -= AppUtils.getStatusBarHeight();
                        }
                        // Removed on the first callback so the position is captured and the guide
                        // child is added only once.
                        guideViewInfo.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        addView(guideViewInfo.guideView);
                        // requestLayout runs onMeasure and onLayout to place the new child, and
                        // invalidate repaints the dim layer with its holes.
                        requestLayout();
                        invalidate();
                    }
                });
            } else {
                // anchor view has been measured
                int[] location = new int[2];
                guideViewInfo.anchorView.getLocationInWindow(location);
                guideViewInfo.anchorLeft = location[0];
                guideViewInfo.anchorTop = location[1];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    guideViewInfo.anchorTop -= AppUtils.getStatusBarHeight();
                }
                addView(guideViewInfo.guideView);
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * @param view
     * @Description 获取控件宽度
     */
    public int getViewWidth(View view) {
        // Falls back in order: the laid-out width, then a fixed layout-param width (MATCH_PARENT
        // and WRAP_CONTENT are negative and fail the > 0 test), then an unconstrained measure of
        // the view. That last step overwrites the view's measured size.
        if (view.getWidth() > 0) {
            return view.getWidth();
        } else if (view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
            return view.getLayoutParams().width;
        } else {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            return view.getMeasuredWidth();
        }
    }

    /**
     * @param view
     * @Description 获取控件高度
     */
    public int getViewHeight(View view) {
        // Same fallback order as getViewWidth, applied to height.
        if (view.getHeight() > 0) {
            return view.getHeight();
        } else if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            return view.getLayoutParams().height;
        } else {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            return view.getMeasuredHeight();
        }
    }

    /**
     * Full width of the default display in pixels, read from its metrics once in init.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public OnAnchorViewTouchListener getOnAnchorViewTouchListener() {
        return mOnAnchorViewTouchListener;
    }

    public void setOnAnchorViewTouchListener(OnAnchorViewTouchListener onAnchorViewTouchListener) {
        mOnAnchorViewTouchListener = onAnchorViewTouchListener;
    }

    public OnGuideViewTouchListener getOnGuideViewTouchListener() {
        return mOnGuideViewTouchListener;
    }

    public void setOnGuideViewTouchListener(OnGuideViewTouchListener onGuideViewTouchListener) {
        mOnGuideViewTouchListener = onGuideViewTouchListener;
    }

    public OnOutsideTouchListener getOnOutsideTouchListener() {
        return mOnOutsideTouchListener;
    }

    public void setOnOutsideTouchListener(OnOutsideTouchListener onOutsideTouchListener) {
        mOnOutsideTouchListener = onOutsideTouchListener;
    }

    /**
     * @Description GuideView与View的信息，一个View对应一个GuideView
     */
    public static class GuideViewInfo {

        /**
         * Holds one guide view and the anchor it points at. anchorLeft and anchorTop are filled in
         * by setGuideViewInfos, and offsetX and offsetY shift the guide child in onLayout.
         */
        public GuideViewInfo(View guideView, View anchorView) {
            this.guideView = guideView;
            this.anchorView = anchorView;
        }

        public View guideView;
        public View anchorView; // 参照View
        public int anchorLeft;  // 参照View的 left
        public int anchorTop;   // 参照View的 top
        public int offsetX;     // defalut is 0
        public int offsetY;     // defalut is 0

        public void setGuideViewOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /**
     * Not fired again for an anchor that repeats the one in the preceding entry.
     */
    public interface OnAnchorViewTouchListener {
        public void onAnchorViewTouched(View anchorView);
    }

    public interface OnGuideViewTouchListener {
        public void onGuideViewTouched(View guideView);
    }

    public interface OnOutsideTouchListener {
        public void onOutsideTouched();
    }

}
