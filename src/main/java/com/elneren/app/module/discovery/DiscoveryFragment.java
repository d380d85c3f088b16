/*
 * Shows a paged news feed in a pull-to-refresh list, fetching pages from the news list endpoint by
 * offset and limit. On setup the cached reply for offset 0 is painted first, then fresh data is
 * requested; pull-down resets the offset to 0 and pull-up advances it by mLimit. Each accepted
 * reply is cached under its offset and limit, parsed on a background AsyncTask into the shared
 * NewsList, and handed to the adapter on the UI thread. Parsing also compares a reply timestamp
 * with a stored one to flag unread messages and broadcast a menu refresh, which this fragment's
 * own receiver turns into a title-bar icon update.
 */
package com.elneren.app.module.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.news.NewsObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseFragment {
    private PullToRefreshListView listview_news;
    private DiscoveryListAdaper mDiscoveryListAdapter;
    /**
     * Shared by the UI thread and the UpdateDataTask worker thread; clearing, appending and the
     * hand-off to the adapter all lock on the fragment instance.
     */
    private ArrayList<NewsObj> NewsList = new ArrayList<NewsObj>();
    /**
     * mOffset is the offset of the most recently requested page and mLimit the page size, so pages
     * start at 0, 30, 60 and so on.
     */
    private int mOffset = 0, mLimit = 30;
    /**
     * Filled in updateNewsInfo from the stored and the newest reply_timestamp; each falls back to
     * 0 when its value is missing.
     */
    long lastTime = 0, newTime = 0;
    /**
     * Set when the last parsed page had no items; onPostExecute then may show the end-of-list view
     * instead of refreshing the adapter.
     */
    private boolean canNotLoadAnyMore = false;
    private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();
    private RefreshMenuBroadcastReceiver mRefreshMenuBroadcastReceiver = new RefreshMenuBroadcastReceiver();

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_discovery);
        mTitleBar.showMaxIcon();
        mTitleBar.showUsericon();
        mTitleBar.showRightFrameLayout();
        mTitleBar.setRightDrawable(R.drawable.star_off);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLoginNeeded(mContext)) {
                    Intent intent = new Intent(mContext, CollectedNewsActivity.class);
                    startActivity(intent);
                }
            }
        });
        listview_news = (PullToRefreshListView) view.findViewById(R.id.listview_news);
        mDiscoveryListAdapter = new DiscoveryListAdaper(mContext, false);
        listview_news.getRefreshableView().setAdapter(mDiscoveryListAdapter);
        // BOTH enables the pull-down gesture (reload from offset 0) and the pull-up gesture (next
        // page).
        listview_news.setMode(PullToRefreshBase.Mode.BOTH);
        // Runs before the labels and refresh listener are set; it shows the loading view and
        // starts the first request.
        initNewsInfo();
        ILoadingLayout headerproxy = listview_news.getLoadingLayoutProxy(true, false);
        headerproxy.setPullLabel(getFragmentString(R.string.pull_down_to_refresh) + "...");
        headerproxy.setRefreshingLabel(getFragmentString(R.string.refreshing));
        headerproxy.setReleaseLabel(getFragmentString(R.string.release_to_refresh));
        ILoadingLayout footerproxy = listview_news.getLoadingLayoutProxy(false, true);
        footerproxy.setPullLabel(getFragmentString(R.string.pull_up_to_refresh) + "...");
        footerproxy.setRefreshingLabel(getFragmentString(R.string.loading));
        footerproxy.setReleaseLabel(getFragmentString(R.string.release_to_refresh));
        listview_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getFragmentString(R.string.pull_down_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                synchronized (DiscoveryFragment.this) {
                    NewsList.clear();
                }
                // Resetting the offset makes the reply replace the list, since updateNewsInfo also
                // clears NewsList when mOffset is 0.
                mOffset = 0;
                getNewsInfo(mContext, btrh, mOffset, mLimit);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getFragmentString(R.string.pull_up_to_refresh);
                // The offset advances before the request so onSuccess accepts the reply for this
                // new page, e.g. going from 0 to 30 requests offset=30&limit=30.
                mOffset = mOffset + mLimit;
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getNewsInfo(mContext, btrh, mOffset, mLimit);
            }
        });

    }

    @Override
    public void registerEvents() {
        listview_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are skipped and position - 1 indexes the adapter, whose own
                // position 0 is its band header; for example list position 2 reads adapter item 1,
                // the first NewsObj.
                if (position > 1 && position <= mDiscoveryListAdapter.getCount()) {
                    Intent intent = new Intent(mContext, NewsAndCommentActivity.class);
                    intent.putExtra("newsuri", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getNewUrl());
                    intent.putExtra("newstitle", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getTitle());
                    intent.putExtra("newsid", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getNewsid());
                    intent.putExtra("favour", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getFavour());
                    // newsimg is the first image URL, or an empty string when the image list is
                    // null or empty.
                    if (((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getImgsListData() != null) {
                        if (((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getImgsListData().size() > 0) {
                            intent.putExtra("newsimg", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getImgsListData().get(0));
                        } else {
                            intent.putExtra("newsimg", "");
                        }
                    } else {
                        intent.putExtra("newsimg", "");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An invalid response only ends the refresh, leaving the list and cache untouched.
        if (!AppUtils.isInvalidResponse(content, mContext)) {
            // Matches the URL of the page at the current mOffset, so a reply for another page is ignored.
            if (url.contains("http://news.app.example/news/app/list/?&offset=" + mOffset + "&limit=" + mLimit)) {
                // Caches the raw reply under a key built from offset and limit, e.g. News030 for
                // the first page, which initNewsInfo reads back on the next start.
                AppPrefs.putPrefValue(mContext, "News" + String.valueOf(mOffset) + String.valueOf(mLimit), "News", content);
                new UpdateDataTask().execute(content);
                listview_news.getLoadingLayoutProxy().setLastUpdatedLabel(getFragmentString(R.string.update_time) + AppUtils.formatDateTime(Long.toString(System.currentTimeMillis())));
            }
        } else {
            showNormalView();
            listview_news.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // A network failure shows the reload view; reload() then repeats the request for the
        // current mOffset.
        showReloadView(getFragmentString(R.string.network_error));
        listview_news.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        getNewsInfo(mContext, btrh, mOffset, mLimit);
    }

    public void initNewsInfo() {
        synchronized (this) {
            NewsList.clear();
        }
        mOffset = 0;
        // Only the first page is read from the cache; the network request below runs whether or
        // not a cached copy was found, and its reply replaces the cached list.
        String content = AppPrefs.getPrefValue(mContext, "News" + String.valueOf(mOffset) + String.valueOf(mLimit), "News");
        showLoadingView();
        if (!ValidationUtil.isEmpty(content)) {
            new UpdateDataTask().execute(content);
        }
        getNewsInfo(mContext, btrh, mOffset, mLimit);

    }

    /**
     * Builds the list URL from skip and limit, adds a userid parameter only when the current
     * user's id is non-empty, sends a GET whose result arrives through textResponseHandle, and
     * returns the URL.
     */
    public static String getNewsInfo(Context mContext, AsyncHttpResponseHandler textResponseHandle, int skip, int limit) {
        String url = "http://news.app.example/news/app/list/?&offset=" + skip + "&limit=" + limit;
        RequestParams requestParams = null;
        if (!TextUtils.isEmpty(MyApplication.getUser_2().getMaxid())) {
            requestParams = new RequestParams();
            requestParams.put("userid", MyApplication.getUser_2().getMaxid());
        }
        ApiRequestClient.get(mContext, url, requestParams, textResponseHandle);
        return url;
    }

    /**
     * Runs on the AsyncTask's worker thread; synchronized on the fragment so NewsList is not
     * changed while the UI thread clears it or passes it to the adapter.
     */
    public synchronized void updateNewsInfo(String content) {
        BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
        if (baseObj != null) {
            if (baseObj.isOk()) {
                ArrayList<NewsObj> mListNewsObj = (ArrayList<NewsObj>) JSON.parseArray(baseObj.getResult(), NewsObj.class);
                // An empty or missing result marks the end of the feed.
                if (mListNewsObj == null || mListNewsObj.isEmpty()) {
                    canNotLoadAnyMore = true;
                } else {
                    canNotLoadAnyMore = false;
                }
                // Offset 0 means a fresh first page, so old items are dropped before the new ones
                // are appended.
                if (mOffset == 0) {
                    NewsList.clear();
                }
                for (int i = 0; mListNewsObj != null && i < mListNewsObj.size(); i++) {
                    NewsList.add(mListNewsObj.get(i));
                }
                String lastTime_test = AppPrefs.getPrefValue(mContext, "USER_AVARTAR_UPDATE_TIME_TEST", "discovery");
                String newTime_test = AppUtils.extractJsonValue(content, "reply_timestamp");
                if (!ValidationUtil.isEmpty(newTime_test)) {
                    // The timestamp is parsed as a double and truncated, so a value such as 12.7
                    // becomes 12.
                    newTime = (long) Double.parseDouble(newTime_test);
                } else {
                    newTime = 0;
                }
                if (!ValidationUtil.isEmpty(lastTime_test)) {
                    lastTime = (long) Double.parseDouble(lastTime_test);
                } else {
                    lastTime = 0;
                }
                Logger.warn("zzzz", "newTime=" + newTime + "   lastTime=" + lastTime);
                // Only a newer reply timestamp sets the unread flag, broadcasts the menu refresh
                // and stores the new value, so the same timestamp does not notify twice.
                if (lastTime < newTime) {
                    AppPrefs.putPrefValue(mContext, "notify", "hasUnreadMsg", "true");
                    Intent intent = new Intent();
                    intent.setAction("com.elneren.refreshMenue");
                    mContext.sendBroadcast(intent);
                    AppPrefs.putPrefValue(mContext, "USER_AVARTAR_UPDATE_TIME_TEST", "discovery", newTime_test);
                }
            }
        }
    }

    /**
     * Moves parsing off the UI thread: doInBackground fills NewsList through updateNewsInfo and
     * onPostExecute publishes it.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateNewsInfo(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            showNormalView();
            // When the feed is exhausted and the list is scrolled past its first row, the
            // end-of-list view is shown and the adapter keeps its current data; otherwise the
            // adapter gets a copy of NewsList under the same lock as updateNewsInfo.
            if (canNotLoadAnyMore && listview_news.getRefreshableView().getFirstVisiblePosition() > 0) {
                listview_news.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
            } else {
                synchronized (DiscoveryFragment.this) {
                    mDiscoveryListAdapter.refreshList(NewsList);
                }
                listview_news.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
            }
            // Called on both branches so the pull-to-refresh header or footer stops spinning.
            listview_news.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    private class StreamRefreshBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh broadcast re-requests the page at the current offset, not the first page.
            if (intent.getAction().equals("com.elneren.refresh.news")) {
                getNewsInfo(mContext, btrh, mOffset, mLimit);
            }
        }

    }

    private class RefreshMenuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elneren.refreshMenue")) {
                mTitleBar.showUserIcon(intent.getExtras());
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers registered here are unregistered in onStop, so broadcasts are handled only
        // while the fragment is started; the two methods must stay paired.
        if (mBroadcastReciver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.elneren.refresh.news");
            mContext.registerReceiver(mBroadcastReciver, intentFilter);
        }
        if (mRefreshMenuBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.elneren.refreshMenue");
            mContext.registerReceiver(mRefreshMenuBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBroadcastReciver != null) {
            mContext.unregisterReceiver(mBroadcastReciver);
        }
        if (mRefreshMenuBroadcastReceiver != null) {
            mContext.unregisterReceiver(mRefreshMenuBroadcastReceiver);
        }
    }
}
