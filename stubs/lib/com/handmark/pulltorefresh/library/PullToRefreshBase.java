package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for PullToRefresh's PullToRefreshBase, written for this project: a vertical layout
 * holding the refreshable view between a header and a footer loading strip. Pulling down at the
 * top (or up at the bottom) past a threshold starts a refresh and calls the listener; the strip
 * stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Mode in this stub lacks the library's MANUAL_REFRESH_ONLY value and its deprecated aliases.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout, mFooterLayout;
    private final int mTouchSlop, mThreshold;
    private Mode mMode = Mode.PULL_FROM_START, mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing, mDragging;
    private float mInitialX, mInitialY;
    private int mPulled;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        // The refreshable view takes the layout's attributes (divider, columns, padding...), but not
        // its id or visibility, which stay with this view.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        setPadding(0, 0, 0, 0);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the strips around the refreshable view; the list variant puts them inside it. */
    void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called after a strip was shown or resized, so a variant can bring it into sight. */
    void onLoadingLayoutShown(Mode mode) {
    }

    /** Children written inside the layout go into a scroll view, as its content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ScrollView)
            ((ScrollView) mRefreshableView).addView(child, index, params);
        else
            super.addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode.permitsEnd() && !mode.permitsStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    /** Picks the side whose strip shows on the next setRefreshing(). */
    public void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<ILoadingLayout> layouts = new ArrayList<>();
        if (includeStart)
            layouts.add(mHeaderLayout);
        if (includeEnd)
            layouts.add(mFooterLayout);
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (ILoadingLayout layout : layouts)
                    layout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (ILoadingLayout layout : layouts)
                    layout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (ILoadingLayout layout : layouts)
                    layout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (ILoadingLayout layout : layouts)
                    layout.setReleaseLabel(releaseLabel);
            }
        };
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Shows the current side's strip and calls the listener, unless a refresh is running. */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is ignored in this stub and the strip appears at once, where the library uses
        // the flag to decide whether to scroll the refreshing view into sight.
        if (!mRefreshing)
            startRefreshing();
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            // Strips vanish at once in this stub, where the library scrolls the header back out of
            // sight smoothly.
            hideLoadingLayouts();
        }
    }

    private LoadingLayout layoutFor(Mode mode) {
        return mode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void showLoadingLayout(int height, int state) {
        LoadingLayout layout = layoutFor(mCurrentMode);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // Pulling changes the strip's height in this stub, where the library scrolls the whole
        // layout to uncover a header that sits outside its bounds.
        lp.height = height;
        layout.setLayoutParams(lp);
        layout.setState(state);
        layout.setVisibility(VISIBLE);
        onLoadingLayoutShown(mCurrentMode);
    }

    private void hideLoadingLayouts() {
        for (LoadingLayout layout : new LoadingLayout[]{mHeaderLayout, mFooterLayout}) {
            layout.setVisibility(GONE);
            layout.setState(LoadingLayout.PULL);
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        showLoadingLayout(ViewGroup.LayoutParams.WRAP_CONTENT, LoadingLayout.REFRESHING);
        if (mOnRefreshListener != null)
            mOnRefreshListener.onRefresh(this);
        else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END)
                mOnRefreshListener2.onPullUpToRefresh(this);
            else
                mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /** Starts a drag once the finger moved past the slop, towards an end the view has reached. */
    private void checkForDrag(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mInitialX))
            return;
        if (dy > 0 && mMode.permitsStart() && !mRefreshableView.canScrollVertically(-1))
            mCurrentMode = Mode.PULL_FROM_START;
        else if (dy < 0 && mMode.permitsEnd() && !mRefreshableView.canScrollVertically(1))
            mCurrentMode = Mode.PULL_FROM_END;
        else
            return;
        mDragging = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing)
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            checkForDrag(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging)
                    checkForDrag(ev);
                if (mDragging) {
                    mPulled = (int) (Math.abs(ev.getY() - mInitialY) / FRICTION);
                    showLoadingLayout(mPulled, mPulled >= mThreshold ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPulled >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP)
                        startRefreshing();
                    else
                        hideLoadingLayouts();
                }
                return true;
        }
        return true;
    }
}
