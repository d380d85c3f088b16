package com.handmark.pulltorefresh.library;

/**
 * Replacement for PullToRefresh's ILoadingLayout, written for this project: the texts of the
 * strip shown while a view is pulled or refreshing.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
