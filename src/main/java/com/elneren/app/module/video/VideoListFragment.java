/*
 * Shows two titled groups of users in a pull-to-refresh list. installViews builds the list and its
 * adapter, sets the pull labels and sends the first user-list request; pull-to-refresh and reload
 * send the same request, and btrh routes the responses to onSuccess and onFailure. A successful
 * body is parsed on a background thread into mUserList. The first two entries are then split into
 * two player lists with their titles and handed to VideoListFragmentAdapter on the main thread.
 * The success, error and failure paths all end by stopping the refresh indicator.
 */
package com.elneren.app.module.video;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.DotaPlayerObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.video.VideoLiveActivity;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class VideoListFragment extends BaseFragment {
    private PullToRefreshListView mVideoListView;
    private VideoListFragmentAdapter mVideoListAdapter;


    /**
     * Players from the first and second user-list entries; both stay null until a response with at
     * least two entries arrives.
     */
    private ArrayList<DotaPlayerObj>mVideoList1;
    private ArrayList<DotaPlayerObj>mVideoList2;

    private String title1;
    private String title2;
    /**
     * Written by updateVideoList on the background thread, then read in onPostExecute on the main
     * thread.
     */
    private ArrayList<UserListObj> mUserList=new ArrayList<UserListObj>();

    @Override
    public void installViews(View parentView) {
        setContentView(R.layout.fragment_video_list);
        mVideoListView = (PullToRefreshListView) parentView.findViewById(R.id.fragment_video_list);
        // The extra top padding and relaxed clipping are applied only when the fragment sits in
        // VideoFragment or VideoLiveActivity.
        if (getParentFragment() instanceof VideoFragment||getActivity() instanceof VideoLiveActivity) {
            mVideoListView.getRefreshableView().setClipChildren(false);// 设置该ListView的子View可以超出父View的范围(默认是true)
            mVideoListView.getRefreshableView().setClipToPadding(false);// 设置绘制区域允许超出padding的范围
            mVideoListView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);//下拉效果增加
        }
        mVideoListAdapter = new VideoListFragmentAdapter(mContext);
        mVideoListView.setAdapter(mVideoListAdapter);
        // Only pulling down from the top triggers a refresh; there is no load-more at the bottom.
        mVideoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The first fetch is sent during setup; its response comes back through btrh.
        ApiRequestClient.get(mContext, "http://www.videoportal.example/api/video/user_list/?", null, btrh);

        // Gets the proxy for the top loading layout only (start true, end false), so these labels
        // apply to the pull-down header.
        ILoadingLayout loadingLayoutProxy = mVideoListView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel(getFragmentString(R.string.pull_down_to_refresh) + "...");
        loadingLayoutProxy.setRefreshingLabel(getFragmentString(R.string.loading));
        loadingLayoutProxy.setReleaseLabel(getFragmentString(R.string.release_to_refresh));
    }

    @Override
    public void registerEvents() {
        mVideoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getVideoList(mContext, btrh);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void getVideoList(Context context,AsyncHttpResponseHandler handler) {
        // Sends the same request as installViews, with btrh as the callback.
        ApiRequestClient.get(context, "http://www.videoportal.example/api/video/user_list/?",null, btrh);
    }
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Only responses for the user-list URL that pass the error check are parsed. Any other
        // response is dropped here, and the refresh indicator is stopped for it.
        if (!AppUtils.checkResponseError(content, mContext) && url.contains("http://www.videoportal.example/api/video/user_list/?")) {
            new UpdateDataTask().execute(content);
        } else {
            showNormalView();
            mVideoListView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        Logger.debug("videoList", "onFailure    " + url);
        Logger.debug("videoList", "statusCode    " + statusCode);
        showReloadView(getFragmentString(R.string.network_error));
        mVideoListView.onRefreshComplete();
    }
    /**
     * Runs on the AsyncTask's background thread; if parsing yields null or the status is not ok,
     * mUserList keeps its earlier contents.
     */
    public void updateVideoList(String content) {
        BaseObj obj = JSON.parseObject(content, BaseObj.class);
        // JSON转为实体对象
        if (obj != null && obj.isOk()) {
            mUserList = (ArrayList<UserListObj>)JSON.parseArray(obj.getResult(),UserListObj.class);
        }

    }
    @Override
    public void reload() {
        // The loading view stays up until onPostExecute or onFailure replaces it.
        showLoadingView();
        getVideoList(mContext, btrh);
    }

    /**
     * Parses off the main thread in doInBackground; onPostExecute then touches views and the
     * adapter on the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {

            updateVideoList(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            showNormalView();
            // Needs at least two entries. With fewer, the previous lists and titles are passed
            // again, and refreshList ignores null lists, so a first response like that leaves only
            // the header row.
            if (mUserList.size()>1) {
                mVideoList1=(ArrayList<DotaPlayerObj>)JSON.parseArray(mUserList.get(0).getItems(),DotaPlayerObj.class);
                title1=mUserList.get(0).getTitle();
                mVideoList2=(ArrayList<DotaPlayerObj>)JSON.parseArray(mUserList.get(1).getItems(),DotaPlayerObj.class);
                title2=mUserList.get(1).getTitle();
            }
            mVideoListAdapter.refreshList(mVideoList1, title1,mVideoList2,title2);
            mVideoListView.onRefreshComplete();
        }

    }
}
