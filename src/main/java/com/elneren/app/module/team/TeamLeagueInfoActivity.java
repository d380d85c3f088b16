/*
 * Lists one team's per-league statistics and opens a league screen when a row is tapped. One
 * request fetches the team's league info for all time. It is parsed on a background AsyncTask into
 * mTeamLeagueInfoObj, and on the main thread its league list replaces the contents of mLeagueList,
 * which the adapter displays. Pull-to-refresh, reload and the first display all repeat that same
 * request.
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueInfoObj;
import com.elneren.app.bean.league.TeamLeagueStatsObj;
import com.elneren.app.bean.team.TeamLeagueInfoObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.league.League2Activity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class TeamLeagueInfoActivity extends BaseActivity {

    private static final String TEAM_ID = "team_id";
    private PullToRefreshListView lv_leagues;
    private String getTeamLeagueInfoURL;
    private CommonAdapter<TeamLeagueStatsObj> mLeagueAdapter;
    private TeamLeagueInfoObj mTeamLeagueInfoObj;
    private List<TeamLeagueStatsObj> mLeagueList = new ArrayList<>();
    private String teamId;

    /**
     * Nothing is started when the team id is null or empty, so the screen is never opened without
     * an id.
     */
    public static void actionStart(Context mContext,String teamId){
        if(!ValidationUtil.isEmpty(teamId)){
            Intent intent = new Intent(mContext,TeamLeagueInfoActivity.class);
            intent.putExtra(TEAM_ID,teamId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_team_league_info);
        teamId = getIntent().getStringExtra(TEAM_ID);
        mTitleBar.setTitle(getString(R.string.league_stats));
        View band = findViewById(R.id.band1);
        ((TextView)band.findViewById(R.id.tv_band_title)).setText(getString(R.string.league_stats));
        lv_leagues = (PullToRefreshListView)findViewById(R.id.lv_leagues);
        mLeagueAdapter = new CommonAdapter<TeamLeagueStatsObj>(mContext,mLeagueList,R.layout.item_league_stats) {
            @Override
            public void onBindViewHolder(CommonAdapter.CommonViewHolder helper, TeamLeagueStatsObj item) {
                // A missing league info object shows an empty name. The win rate is formatted and
                // given a percent sign.
                helper.setText(R.id.tv_league_name,item.getLeagueInfoObj()!=null?item.getLeagueInfoObj().getName():"");
                helper.setText(R.id.tv_match_count,item.getMatch_count());
                helper.setText(R.id.tv_win_rate, AppUtils.formatDecimal(item.getWin_rate()) +"%");
                helper.setText(R.id.tv_last_match_time,AppUtils.formatDate(item.getLast_match_time()));
            }
        };
        lv_leagues.getRefreshableView().setAdapter(mLeagueAdapter);
        lv_leagues.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTeamLeagueInfo();
            }
        });
        showLoadingView();
        getTeamLeagueInfo();
    }

    @Override
    public void registerEvents() {
        lv_leagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click positions are offset by one relative to mLeagueList, so
                // position 1 maps to index 0. Taps on position 0 or on rows without league info
                // are ignored.
                int index = position - 1;
                if(index>=0 && index<mLeagueList.size() && mLeagueList.get(index)!=null){
                    LeagueInfoObj linfo = mLeagueList.get(index).getLeagueInfoObj();
                    if(linfo!=null){
                        League2Activity.actionStart(mContext,linfo.getLeagueid(),linfo.getName());
                    }
                }
            }
        });
    }

    private void getTeamLeagueInfo(){
        // Requests the team's statistics across all time. The URL is kept so onSuccess can
        // recognise the matching response.
        getTeamLeagueInfoURL = "http://api2.gamestats.example/api/league/get_team_league_info/?&team_id=" + teamId
                + "&time=all";
        ApiRequestClient.get(mContext, getTeamLeagueInfoURL, null, btrh);
    }

    /**
     * The whole list is replaced rather than appended. If no parse has succeeded yet, the list
     * keeps its current contents.
     */
    private void onGetTeamLeagueInfoCompleted(){
        if(mTeamLeagueInfoObj!=null){
            mLeagueList.clear();
            mLeagueList.addAll(mTeamLeagueInfoObj.getLeague_listList());
            mLeagueAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void reload() {
        showLoadingView();
        getTeamLeagueInfo();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // The loading view and spinner are cleared before parsing, so the normal view shows while
        // the task is still running.
        if(!AppUtils.hasResponseError(content,mContext)){
            showNormalView();
            lv_leagues.onRefreshComplete();
            if(url.contains(getTeamLeagueInfoURL)){
                new UpdateDataTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
            lv_leagues.onRefreshComplete();
        }

    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
        lv_leagues.onRefreshComplete();
    }

    /**
     * Parses the wrapper first and the inner result only when it reports ok. A failed response
     * leaves the previous mTeamLeagueInfoObj for the completion step.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]>{

        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj mBaseObj = JSON.parseObject(params[0],BaseObj.class);
            if(mBaseObj!=null&&mBaseObj.isOk()){
                mTeamLeagueInfoObj = JSON.parseObject(mBaseObj.getResult(), TeamLeagueInfoObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetTeamLeagueInfoCompleted();
        }
    }
}
