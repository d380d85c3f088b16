/*
 * Lists the current user's favourited news in a pull-to-refresh list that pages in both
 * directions, and opens a tapped item in NewsAndCommentActivity. Each page is fetched by the
 * static getNewsInfo. UpdateDataTask parses its JSON on a background thread into NewsList, and the
 * task's onPostExecute hands the list to DiscoveryListAdaper and moves mOffset forward. NewsList
 * is cleared and refilled under the activity's lock, which updateNewsInfo also holds because it is
 * a synchronized method.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.news.NewsObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class CollectedNewsActivity extends BaseActivity {

    private PullToRefreshListView listview_news;

    /**
     * Builds up every loaded page; the activity lock is held while it is cleared, filled or handed
     * to the adapter.
     */
    private ArrayList<NewsObj> NewsList = new ArrayList<NewsObj>();

    /**
     * Offset of the next page to request; it moves forward by mLimit only when the adapter is
     * refreshed, e.g. 0, then 30, then 60.
     */
    private int mOffset = 0;
    private int mLimit = 30;
    private DiscoveryListAdaper mDiscoveryListAdapter;
    private boolean canNotLoadAnyMore = false;

    @Override
    public void installViews() {
        setContentView(R.layout.fragment_discovery);

        mTitleBar.setTitle(getString(R.string.my_favor));
        listview_news = (PullToRefreshListView) findViewById(R.id.listview_news);
        mDiscoveryListAdapter = new DiscoveryListAdaper(mContext, true);
        listview_news.getRefreshableView().setAdapter(mDiscoveryListAdapter);
        listview_news.setMode(PullToRefreshBase.Mode.BOTH);
        initNewsInfo();

        // Separate label sets for the top (pull-down) and bottom (pull-up) loading layouts.
        ILoadingLayout headerLabels = listview_news.getLoadingLayoutProxy(true, false);
        headerLabels.setPullLabel(getString(R.string.pull_down_to_refresh) + "...");
        headerLabels.setRefreshingLabel(getString(R.string.refreshing));
        headerLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        ILoadingLayout footerLabels = listview_news.getLoadingLayoutProxy(false, true);
        footerLabels.setPullLabel(getString(R.string.pull_up_to_refresh) + "...");
        footerLabels.setRefreshingLabel(getString(R.string.loading));
        footerLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        listview_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getString(R.string.pull_down_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down restarts from the first page: the list is emptied under the activity
                // lock and the offset is reset to 0 before the request.
                synchronized (CollectedNewsActivity.this) {
                    NewsList.clear();
                }
                mOffset = 0;
                CollectedNewsActivity.getNewsInfo(mContext, btrh, mOffset, mLimit);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = getString(R.string.pull_up_to_refresh);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                CollectedNewsActivity.getNewsInfo(mContext, btrh, mOffset, mLimit);


            }

        });
    }

    @Override
    public void registerEvents() {

        listview_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is position minus one, because list positions count the
                // pull-to-refresh header; only positions from 2 up to the adapter count open an
                // item.
                if (position > 1 && position <= mDiscoveryListAdapter.getCount()) {
                    Intent in_newsshow = new Intent(mContext, NewsAndCommentActivity.class);
                    in_newsshow.putExtra("newsuri", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getNewUrl());
                    in_newsshow.putExtra("newstitle", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getTitle());
                    in_newsshow.putExtra("newsid", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getNewsid());
                    in_newsshow.putExtra("favour", "true");
                    // The item's first image is passed along, or an empty string when the image
                    // list is null or empty.
                    if (((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getImgsListData() != null) {
                        if (((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getImgsListData().size() > 0) {
                            in_newsshow.putExtra("newsimg", ((NewsObj) mDiscoveryListAdapter.getItem(position - 1)).getImgsListData().get(0));
                        } else {
                            in_newsshow.putExtra("newsimg", "");
                        }
                    } else {
                        in_newsshow.putExtra("newsimg", "");
                    }
                    in_newsshow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(in_newsshow);
                }


            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An error body restores the normal view and stops the refresh indicator without touching
        // the list.
        if (AppUtils.isResponseError(content, mContext)) {
            showNormalView();
            listview_news.onRefreshComplete();
            return;
        }
        if (url.contains("http://news.example/api/favour/getfavourlist?userid=")) {
            // Parsing is queued on a background task, so the refresh indicator below stops before
            // the new rows reach the adapter.
            new UpdateDataTask().execute(content);
            listview_news.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(getString(R.string.update_time)+AppUtils.formatTimestamp(Long.toString(System.currentTimeMillis())));
        }
        listview_news.onRefreshComplete();


    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Any failure switches to the reload view; reload() repeats the request at the current
        // mOffset.
        showReloadView(getString(R.string.network_error));
        listview_news.onRefreshComplete();


    }

    @Override
    public void reload() {
        showLoadingView();
        getNewsInfo(mContext, btrh, mOffset, mLimit);
    }

    /**
     * 从第一页开始加载收藏的资讯
     */
    public void initNewsInfo() {
        synchronized (this) {
            NewsList.clear();
        }
        mOffset = 0;
        showLoadingView();
        getNewsInfo(mContext, btrh, mOffset, mLimit);
    }

    /**
     * Builds the favourites URL from the current user's id and the paging values, sends it with
     * the given handler and returns the URL; e.g. offset 30 and limit 30 give a URL ending in
     * offset=30&limit=30.
     */
    public static String getNewsInfo(Context context, AsyncHttpResponseHandler handler, int offset, int limit) {
        String url = "http://news.example/api/favour/getfavourlist?userid=" + MyApplication.getCurrentUser().getMaxid() + "&offset=" + offset + "&limit=" + limit;
        ApiRequestClient.get(context, url, null, handler);
        return url;
    }

    /**
     * Runs on the background thread; it is synchronized on the activity, so it cannot interleave
     * with the list clears in the refresh listener or with the adapter hand-off.
     */
    public synchronized void updateNewsInfo(String json) {
        BaseObj obj = JSON.parseObject(json, BaseObj.class);
        if (obj != null) {
            if (obj.isOk()) {
                ArrayList<NewsObj> gamesList = (ArrayList<NewsObj>) JSON.parseArray(obj.getResult(), NewsObj.class);
                // An empty or absent page marks the end of the favourites.
                if (gamesList == null || gamesList.isEmpty()) {
                    canNotLoadAnyMore = true;
                } else {
                    canNotLoadAnyMore = false;
                }
                // While mOffset is still 0, the page replaces the list instead of being appended
                // to it.
                if (mOffset == 0) {
                    NewsList.clear();
                }

                if (gamesList != null) {
                    for (int i = 0; i < gamesList.size(); i++) {
                        NewsList.add(gamesList.get(i));
                    }
                }
            }
        }
    }


    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        /**
         * doInBackground and onPostExecute are synchronized on the task object; the activity lock
         * is taken separately for the list.
         */
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateNewsInfo(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {

            showNormalView();
            // An empty page while the list is scrolled shows the no-more footer and leaves mOffset
            // unchanged, so the next pull-up asks for the same offset again.
            if (canNotLoadAnyMore && listview_news.getRefreshableView().getFirstVisiblePosition() > 0) {
                listview_news.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
            } else {
                mOffset += mLimit;
                synchronized (CollectedNewsActivity.this) {
                    mDiscoveryListAdapter.refreshList(NewsList);
                }
                listview_news.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

}
