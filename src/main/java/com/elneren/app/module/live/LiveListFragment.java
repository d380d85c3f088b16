/*
 * Shows a pull-to-refresh list of live streams, loaded in pages by offset and limit, with a grid
 * of platform filters above it. installViews, pull-down, a filter click and the refresh broadcast
 * each clear the list and request the first page, while pull-up requests the next page at the
 * current offset. Every request goes out through ApiRequestClient with btrh, so all replies arrive
 * in onSuccess or onFailure. List replies pass through UpdateDataTask, whose onPostExecute appends
 * to mLiveList and only then raises mOffset by mLimit. mOffset, mLimit and dName are shared by all
 * request paths, so each request is built from whatever values they hold at that moment.
 */
package com.elneren.app.module.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.video.VideoFragment;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.video.VideoLiveActivity;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LiveListFragment extends BaseFragment{
    private static final String ARG_TITLE = "title";
    private FrameLayout mFL;
    private GridView mGV;
    private PullToRefreshListView mLiveListView;
    private LiveListAdapter mLiveAdapter;
    private ArrayList<LiveListObj> mLiveList = new ArrayList<>();
    private ArrayList<GamePlatformObj> mPlatformList = new ArrayList<>();
    private LiveFilterAdapter mFilterAdapter;
    /**
     * Index of the next item to ask for: reset to 0 before each fresh load and raised by mLimit
     * after each parsed list reply, e.g. 0 → 21 after the first page, then 41 after the second.
     */
    private int mOffset = 0;
    private String mTitle;
    /**
     * 21 for the first page and 20 for later ones; every request path recomputes it from mOffset
     * just before building its URL.
     */
    private int mLimit=21;
    /**
     * gameType is the user's game type when the views were installed; dName is the live_type of
     * the chosen filter, empty for "all"; dNameString is the label handed to the adapter on each
     * refresh.
     */
    private String gameType,dName,dNameString;
    private boolean getplayerdone=false,getlivedone=false;
    /**
     * Created once with the fragment; onStart registers it and onStop unregisters it, so it only
     * reacts while the fragment is started.
     */
    private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();
    private String liveList,platformList;


    public static LiveListFragment newInstance(String title) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public LiveListFragment() {
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.activity_video_list);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            if (!ValidationUtil.isEmpty(mTitle)) {
                mTitleBar.setTitleOnly(mTitle);
            }
        }
        mTitleBar.showUsericon();
        // Kept so the refresh broadcast can be ignored once the current user's game type no longer
        // matches.
        gameType= MyApplication.getCurrentUser().getGametype();
        mOffset = 0;
        mLiveListView=(PullToRefreshListView) view.findViewById(R.id.ptrlv_video_list);
        // Inside these hosts the list gets a 10dp top padding, and turning clipping off lets rows
        // still draw inside that padding while scrolling.
        if(getParentFragment() instanceof VideoFragment || getActivity() instanceof VideoLiveActivity){
            mLiveListView.getRefreshableView().setClipChildren(false);
            mLiveListView.getRefreshableView().setClipToPadding(false);
            mLiveListView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext,10),0,0);
        }
        mFL = (FrameLayout) view.findViewById(R.id.fl_players);;
        mLiveAdapter = new LiveListAdapter(mContext, mFL);
        // Returning true consumes every touch on the players overlay, so taps on it are not passed
        // on to views behind it.
        mFL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mGV = (GridView) view.findViewById(R.id.gv_players);
        mLiveListView.setAdapter(mLiveAdapter);
        // Only these two game types can pull up for more pages; the others only pull down, and
        // their list request carries no offset or limit.
        if(GameTypeUtils.isLol(mContext) || GameTypeUtils.isOw(mContext)){
            mLiveListView.setMode(PullToRefreshBase.Mode.BOTH);
        }else {
            mLiveListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // The filter types are fetched only here and only for isLol; mFilterAdapter stays null
        // until that reply is handled in onSuccess.
        if(GameTypeUtils.isLol(mContext)) {
            ApiRequestClient.get(mContext, "http://api2.gamestream.example/api/live/types/?", null, btrh);
        }
        mOffset=0;
        mLiveList.clear();
        // mOffset was set to 0 just above, so this always picks 21 here.
        if (mOffset == 0) {
            mLimit = 21;
        } else {
            mLimit = 20;
        }
        if(GameTypeUtils.isLol(mContext) || GameTypeUtils.isOw(mContext)) {
            ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
        }else {
            ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?", null, btrh);
        }
        // The loading view stays until onSuccess, UpdateDataTask or onFailure replaces it.
        showLoadingView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        /*
        register the live refresh broadcast
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneren.refresh.live");
        mContext.registerReceiver(mBroadcastReciver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        /*
        unregister the live refresh broadcast
         */
        mContext.unregisterReceiver(mBroadcastReciver);
    }

    @Override
    public void registerEvents() {
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks: pull-down restarts
        // from offset 0, pull-up continues from the current mOffset.
        mLiveListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before the request is sent; getLiveList clears it again for
                // offset 0 when the reply arrives.
                mLiveList.clear();
                mOffset = 0;
                if (mOffset == 0) {
                    mLimit = 21;
                } else {
                    mLimit = 20;
                }
                // With a filter chosen (dName not empty) the request adds live_type=dName, so a
                // refresh keeps the current filter; otherwise it asks for the unfiltered page.
                if(GameTypeUtils.isLol(mContext)) {
                    if (!TextUtils.isEmpty(dName)){
                        ApiRequestClient.get(mContext, String.format("http://api2.gamestream.example/api/live/list/?&offset=%d&limit=%d&live_type=",mOffset,mLimit)+dName, null, btrh);
                    }else{
                        ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
                    }
                }else if(GameTypeUtils.isOw(mContext)){
                    ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
                }else {
                    ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?", null, btrh);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here: after a first page of 21 mOffset is 21, so this asks for offset
                // 21 with limit 20.
                if (mOffset == 0) {
                    mLimit = 21;
                } else {
                    mLimit = 20;
                }
                // Other game types send nothing here, since installViews gives them a mode that
                // only allows pulling down.
                if(GameTypeUtils.isLol(mContext)) {
                    if (!TextUtils.isEmpty(dName)){
                        ApiRequestClient.get(mContext, String.format("http://api2.gamestream.example/api/live/list/?&offset=%d&limit=%d&live_type=",mOffset,mLimit)+dName, null, btrh);
                    }else{
                        ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
                    }
                }else if(GameTypeUtils.isOw(mContext)){
                    ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
                }
            }
        });
        mGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setisFLSHon(false) is called on the adapter before a filter is applied.
                mLiveAdapter.setisFLSHon(false);
                String live_type = ((GamePlatformObj) mFilterAdapter.getItem(position)).getLive_type();
                mOffset = 0;
                if (mOffset == 0) {
                    mLimit = 21;
                } else {
                    mLimit = 20;
                }
                String queryUrl = "";
                // Position 0 is the "all" entry: it clears dName and uses R.string.all as the
                // label; other positions keep the entry's live_type and name so later refreshes
                // reuse the filter.
                if(position > 0) {
                    if(GameTypeUtils.isLol(mContext)) {
                        queryUrl = String.format("http://api2.gamestream.example/api/live/list/?&offset=%d&limit=%d&live_type=", mOffset, mLimit)+live_type;
                    }
                    dName=live_type;
                    dNameString=((GamePlatformObj) mFilterAdapter.getItem(position)).getName();
                }else {
                    if(GameTypeUtils.isLol(mContext)) {
                        queryUrl = "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit;
                    }
                    dName="";
                    dNameString=getString(R.string.all);
                }
                Logger.debug("livelist","player videoList ***" + queryUrl);
                mLiveList.clear();
                ApiRequestClient.get(mContext, queryUrl, null, btrh);
                // The players overlay is hidden once a filter has been chosen.
                mFL.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An error reply to a list request still ends the refresh and shows the list view; an
        // error reply to the types request just returns.
        if(AppUtils.isErrorResponse(content, mContext)){
            if(url.contains("/api/live/list/?")){
                showNormalView();
                mLiveListView.onRefreshComplete();
            }
            return;
        }
        // Both list hosts share this path, so filtered and unfiltered list replies both go to
        // UpdateDataTask.
        if(url.contains("/api/live/list/?")){
            new UpdateDataTask().execute(content);
        }
        // The types reply's result field is parsed as an array of GamePlatformObj, and a new
        // filter adapter replaces the grid's adapter.
        if(url.contains("http://api2.gamestream.example/api/live/types/?")){
            mPlatformList = (ArrayList<GamePlatformObj>) JSON.parseArray(JSON.parseObject(content, BaseObj.class).getResult(), GamePlatformObj.class);
            mFilterAdapter=new LiveFilterAdapter(mPlatformList,mContext);
            mGV.setAdapter(mFilterAdapter);
        }
    }
    /** Returns false when the reply is not readable JSON. */
    private boolean getLiveList(String content) {
        // A reply that parses but is null or not ok leaves mLiveList unchanged and still returns
        // true.
        try {
            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                ArrayList<LiveListObj> resultList = (ArrayList<LiveListObj>) JSON.parseArray(baseObj.getResult(), LiveListObj.class);
                // Offset 0 means a first page, so it replaces the list instead of appending; this
                // runs before onPostExecute raises mOffset.
                if (mOffset == 0) {
                    mLiveList.clear();
                }
                for (int i = 0; i < resultList.size(); i++) {
                    mLiveList.add(resultList.get(i));
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Any failed request, list or types, switches to the reload view and stops the refresh
        // spinner.
        showReloadView(getFragmentString(R.string.network_error));
        mLiveListView.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        // Retries at the current mOffset without clearing the list and without the live_type
        // filter.
        if(GameTypeUtils.isLol(mContext) || GameTypeUtils.isOw(mContext)) {
            if (mOffset == 0) {
                mLimit = 21;
            } else {
                mLimit = 20;
            }
            ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
        }else {
            ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?", null, btrh);
        }
    }
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // Passes the reply through unchanged; parsing happens in onPostExecute on the UI
            // thread, where mLiveList and the views are touched.
            return params;
        }

        @Override
        protected void onPostExecute(String[] polling) {
            super.onPostExecute(polling);
            if (!getLiveList(polling[0])) {
                showReloadView(getFragmentString(R.string.network_error));
                mLiveListView.onRefreshComplete();
                return;
            }
            showNormalView();
            // Raised by the requested limit, not by the number of items received: a first page
            // holding 15 items still moves mOffset from 0 to 21.
            mOffset = mOffset + mLimit;
            // The adapter always receives the whole accumulated list and the current filter label.
            mLiveAdapter.refreshList(mLiveList,dNameString);
            mLiveListView.onRefreshComplete();
        }
    }
    private class StreamRefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent i) {
            /*
            refresh the list only if the game type has not changed since the views were installed.
             */
            if (i.getAction().equals("com.elneren.refresh.live")
                    && gameType.equals(MyApplication.getCurrentUser().getGametype())) {
                Logger.debug("live","received broadcast");
                // Same reset as pull-down: offset 0, empty list, limit 21, keeping any live_type
                // filter in dName.
                mOffset=0;
                mLiveList.clear();
                if (mOffset == 0) {
                    mLimit = 21;
                } else {
                    mLimit = 20;
                }
                if(GameTypeUtils.isLol(mContext)) {
                    if (!TextUtils.isEmpty(dName)){
                        ApiRequestClient.get(mContext, String.format("http://api2.gamestream.example/api/live/list/?&offset=%d&limit=%d&live_type=",mOffset,mLimit)+dName, null, btrh);
                    }else{
                        ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
                    }
                }else if(GameTypeUtils.isOw(mContext)){
                    ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?&offset=" + mOffset + "&limit=" + mLimit, null, btrh);
                }else {
                    ApiRequestClient.get(mContext, "http://www.gamestream-portal.example/api/live/list/?", null, btrh);
                }
            }
        }
    }

}
