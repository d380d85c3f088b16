package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Replacement for PullToRefresh's loading layout, written for this project: the strip above (or
 * below) the refreshable view, with a spinner, a label that follows the pull state and an
 * optional "last updated" line.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final TextView mLabel, mSubLabel;
    private final ProgressBar mProgress;
    private final CharSequence[] mLabels;
    private int mState = PULL;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // The strip in this stub has only a spinner, shown while refreshing, where the library's
        // also has an image that turns as the view is pulled.
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(12);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts);
        // Default labels are fixed English texts here, where the library takes them from its
        // string resources.
        mLabels = new CharSequence[]{start ? "Pull to refresh" : "Pull up to load more",
                start ? "Release to refresh" : "Release to load more", "Loading..."};
        setState(PULL);
        setVisibility(GONE);
    }

    void setState(int state) {
        mState = state;
        mLabel.setText(mLabels[state]);
        mProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
    }

    private void setLabel(int state, CharSequence label) {
        mLabels[state] = label;
        if (mState == state)
            mLabel.setText(label);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        setLabel(PULL, pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        setLabel(REFRESHING, refreshingLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        setLabel(RELEASE, releaseLabel);
    }
}
