package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for PullToRefresh's PullToRefreshListView, written for this project. The loading
 * strips sit inside the list, as its first header row (so adapter items start at position 1) and
 * its last footer row, next to an end marker shown by getmCanNotLoadAnyMoreView().
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private TextView mCanNotLoadAnyMoreView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
        FrameLayout top = new FrameLayout(getContext());
        top.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getRefreshableView().addHeaderView(top, null, false);
        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(VERTICAL);
        bottom.addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCanNotLoadAnyMoreView = new TextView(getContext());
        mCanNotLoadAnyMoreView.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mCanNotLoadAnyMoreView.setPadding(pad, pad, pad, pad);
        mCanNotLoadAnyMoreView.setText("No more");
        mCanNotLoadAnyMoreView.setVisibility(GONE);
        bottom.addView(mCanNotLoadAnyMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getRefreshableView().addFooterView(bottom, null, false);
    }

    @Override
    void onLoadingLayoutShown(Mode mode) {
        ListView list = getRefreshableView();
        list.setSelection(mode == Mode.PULL_FROM_END ? list.getCount() - 1 : 0);
    }

    /** The end marker below the last row, hidden until the caller shows it. */
    public View getmCanNotLoadAnyMoreView() {
        return mCanNotLoadAnyMoreView;
    }
}
