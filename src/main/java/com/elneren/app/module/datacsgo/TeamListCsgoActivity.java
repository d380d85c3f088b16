/*
 * Shows a paged, pull-to-refresh ranking of teams, each row with rank, logo, name and an MMR bar.
 * Pages of LIMIT rows are addressed by mOffset. installViews and reload first try a cached page
 * and call getTeamListFromNet when it is missing or stale, and the reply arrives in onSuccess or
 * onFailure. Either path hands a JSON string to UpdateDataTask, which parses it off the UI thread
 * into mTeamListFromWeb. onGetTeamListCompleted then merges that page into mTeamList, which backs
 * the adapter. Each accepted reply is saved in preferences under a key built from mOffset and
 * LIMIT, so the cache holds one entry per page.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.datacsgo.bean.TeamInListCsgoObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class TeamListCsgoActivity extends BaseActivity {
    private PullToRefreshListView lv_main;
    /**
     * Holds only the page most recently parsed by UpdateDataTask, or null when that parse produced
     * nothing.
     */
    private List<TeamInListCsgoObj> mTeamListFromWeb = new ArrayList<>();
    /**
     * Rows shown by the adapter; the shown code only clears and appends to it and never reassigns
     * it.
     */
    private List<TeamInListCsgoObj> mTeamList = new ArrayList<>();
    private CommonAdapter<TeamInListCsgoObj> mTeamListAdapter;
    /**
     * Holds the exact URL of the latest request; onSuccess and onFailure act only on a reply whose
     * URL contains it, so a reply for an earlier offset is ignored.
     */
    private String getTeamListURL;

    /**
     * Page size, used both in the request and in the cache key.
     */
    private static final int LIMIT=30;
    /**
     * Index of the first row of the page being requested: 0 for the first page, 30 after one
     * pull-up, 60 after two.
     */
    private int mOffset;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TeamListCsgoActivity.class);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_team_list_csgo);
        mTitleBar.setTitle(getString(R.string.clan));

        lv_main = (PullToRefreshListView)findViewById(R.id.lv_main);
        ViewGroup band = (ViewGroup)mInflater.inflate(R.layout.band,(ViewGroup)lv_main.getRefreshableView(),false);
        TextView tv_band_title=(TextView)band.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.clan));
        ViewGroup header = (ViewGroup)mInflater.inflate(R.layout.item_team_header,(ViewGroup)lv_main.getRefreshableView(),false);

        // The band and the header are added as non-selectable header views, so they take the list
        // positions ahead of the team rows.
        lv_main.getRefreshableView().addHeaderView(band, null, false);
        lv_main.getRefreshableView().addHeaderView(header, null, false);
        mTeamListAdapter=new CommonAdapter<TeamInListCsgoObj>(this, mTeamList,R.layout.table_row_team){
            @Override
            public void onBindViewHolder(CommonViewHolder holder, TeamInListCsgoObj obj) {
                holder.setText(R.id.id_rank, obj.getTeam_rank());
                ImageUtils.displayImageDefault(TeamListCsgoActivity.this.mContext,obj.getTeam_img(), (ImageView) holder.getView(R.id.id_team_img));
                holder.setText(R.id.id_team_name,obj.getTeam_name());
                NumberProgressBar numberProgressBar = (NumberProgressBar)holder.getView(R.id.id_mmr_numberbar);
                // The bar shows the raw MMR as text and takes its fill from mmr_percent through
                // AppUtils.toProgress.
                numberProgressBar.setProgessText(obj.getMmr());
                numberProgressBar.setProgress(AppUtils.toProgress(obj.getMmr_percent()));
                holder.getView(R.id.id_more).setVisibility(View.GONE);
            }
        };
        lv_main.getRefreshableView().setAdapter(mTeamListAdapter);

        // Pull down restarts at offset 0, which makes onGetTeamListCompleted clear the rows; pull
        // up moves to the next page, for example from 0 to 30, and its rows are appended.
        lv_main.setMode(PullToRefreshBase.Mode.BOTH);
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mOffset = 0;
                getTeamListFromNet();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mOffset = mOffset + LIMIT;
                getTeamListFromNet();
            }
        });


        // mOffset is still 0 here, so the first load reads the cache entry for the first page.
        showLoadingView();
        getTeamListFromCache();
    }

    @Override
    public void registerEvents() {
        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    private void getTeamListFromCache(){
        // Only the prefix is set here; getTeamListFromNet overwrites it with the full URL when a
        // request is actually made.
        getTeamListURL="http://api2.app.example"+"/api/csgo/league/team_list/?";
        long time=System.currentTimeMillis();
        // Key example: offset 30 gives TeamListCsgoActivity30_30 for the body and
        // TeamListCsgoActivity30_30LastUpdateTime for its save time.
        String cacheStr= AppPrefs.getPrefValue(mContext,"TeamListCsgoActivity","TeamListCsgoActivity"+mOffset+"_"+LIMIT);
        String preTimeStr=AppPrefs.getPrefValue(mContext,"TeamListCsgoActivity","TeamListCsgoActivity"+mOffset+"_"+LIMIT+"LastUpdateTime");
        // A missing save time counts as 0, which makes the age huge, so the network is used.
        long preTime=ValidationUtil.isEmpty(preTimeStr)?0:Long.parseLong(preTimeStr);
        // cached data is used for up to four hours
        if (!ValidationUtil.isEmpty(cacheStr) && time-preTime<= 14400000L){
            new UpdateDataTask().execute(cacheStr);
        }else{
            getTeamListFromNet();
        }
    }

    private void getTeamListFromNet(){
        // The prefix already ends in ?, so the query reads ?&offset=30&limit=30 for the second
        // page.
        getTeamListURL="http://api2.app.example"+"/api/csgo/league/team_list/?"+"&offset="+mOffset+"&limit="+LIMIT;
        ApiRequestClient.get(mContext, getTeamListURL, null, btrh);
    }

    private boolean canNotLoadAnyMore=false;
    private void onGetTeamListCompleted(){
        showNormalView();
        lv_main.onRefreshComplete();

        // An empty or failed page marks the end of the data.
        canNotLoadAnyMore=mTeamListFromWeb==null||mTeamListFromWeb.isEmpty();

        // Offset 0 means a fresh first page, so earlier rows are dropped before the new ones are
        // added.
        if(mOffset==0){
            mTeamList.clear();
        }

        // The end-of-list footer appears only when the page is empty and the list is scrolled past
        // its first position, as after a pull-up at the bottom. Otherwise the page is appended, an
        // empty page adds nothing, and the footer is hidden.
        if(canNotLoadAnyMore&&lv_main.getRefreshableView().getFirstVisiblePosition()>0){
            lv_main.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
        }else {
            if(mTeamListFromWeb!=null) {
                mTeamList.addAll(mTeamListFromWeb);
                mTeamListAdapter.notifyDataSetChanged();
            }
            lv_main.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
        }


    }

    @Override
    public void reload() {
        // Reload goes through the cache first, like the first load.
        showLoadingView();
        getTeamListFromCache();
    }

    /**
     * Parses off the UI thread. Only an ok response fills mTeamListFromWeb; otherwise
     * completion sees null.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Cleared before parsing so that no earlier page survives a failed parse.
            mTeamListFromWeb=null;
            BaseObj baseObj= JSON.parseObject(params[0],BaseObj.class);
            if(baseObj!=null){
                if(baseObj.isOk()){
                    mTeamListFromWeb=JSON.parseArray(baseObj.getResult(),TeamInListCsgoObj.class);
                }
            }

            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] results) {
            super.onPostExecute(results);
            // onPostExecute runs on the UI thread, so the view updates in completion happen there.
            onGetTeamListCompleted();
        }
    }


    @Override
    public void onSuccess(String url, int statusCode, String result) {
        // A reply is cached and parsed only when AppUtils.isResponseError finds no error and its
        // URL contains the latest request URL.
        if (!AppUtils.isResponseError(result, mContext)){
            if (url.contains(getTeamListURL)){
                // The URL check includes the offset, so this key names the same page that was
                // fetched.
                AppPrefs.putPrefValue(mContext,"TeamListCsgoActivity","TeamListCsgoActivity"+mOffset+"_"+LIMIT,result);
                AppPrefs.putPrefValue(mContext,"TeamListCsgoActivity","TeamListCsgoActivity"+mOffset+"_"+LIMIT+"LastUpdateTime",Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(result);
            }
        }else{
            // On an error reply, the loading view and the refresh spinner are ended and the rows
            // are left as they were.
            showNormalView();
            lv_main.onRefreshComplete();
        }

    }

    @Override
    public void onFailure(String url, int statusCode, String result) {

        if (url.contains(getTeamListURL)){
            // On failure the cached page is used whatever its age, along with a toast; with no
            // cache, the reload view is shown.
            String cacheStr= AppPrefs.getPrefValue(mContext,"TeamListCsgoActivity","TeamListCsgoActivity"+mOffset+"_"+LIMIT);
            if(!ValidationUtil.isEmpty(cacheStr) ){
                new UpdateDataTask().execute(cacheStr);
                ToastUtil.show(getString(R.string.network_error_please_check_your_network));
            }else{
                showReloadView(getString(R.string.network_error));
            }

        }
        // The spinner is stopped after every failure, whether or not the URL matched.
        lv_main.onRefreshComplete();


    }
}
