/*
 * Loads and displays the two-team detail of one match in a pull-to-refresh list. The match id and
 * the isItemBet flag come from the launching intent, and the request adds the platform code and
 * match id to REQUEST_URL. A matching success response is parsed off the main thread by JsonTask
 * into mTeamVsEntity, then refreshAdapter hands that entity to TeamVsAdapter. Pull-to-refresh and
 * reload repeat the same request.
 */
package com.elneren.app.module.bet;

import android.os.AsyncTask;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.TeamVsAdapter;
import com.elneren.app.module.bet.bean.BetDetail.TeamVsEntity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class TeamVsDetailActivity extends BaseActivity {

    private PullToRefreshListView mPullListView;
    private TeamVsAdapter mAdapter;
    private String matchId;
    private boolean isItemBet;
    /**
     * Also the prefix onSuccess looks for in a response URL to accept it.
     */
    private String REQUEST_URL = "http://q.betting.example/api/bets/get_bet_teams_info/?";
    private TeamVsEntity mTeamVsEntity;

    @Override
    public void installViews() {
        super.installViews();
        setContentView(R.layout.activity_team_vs_detail);
        mTitleBar.setTitle(mContext.getString(R.string.team_detail));

        showLoadingView();
        matchId = getIntent().getStringExtra("matchId");
        // Defaults to true when the extra is absent; it is passed to the adapter once and stays
        // fixed for this screen.
        isItemBet = getIntent().getBooleanExtra("isItemBet", true);
        mPullListView = (PullToRefreshListView)findViewById(R.id.pullToRefresh).findViewById(R.id.listView);
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initView();
            }
        });
        mAdapter = new TeamVsAdapter(mContext, isItemBet);
        mPullListView.setAdapter(mAdapter);
        initView();
    }

    private void initView() {
        // For example, platform code x and match 42 give REQUEST_URL followed by
        // "&act_id=x&match_id=42"; since the base ends in "?", the first parameter follows "?&".
        String url = REQUEST_URL + "&act_id=" + GameTypeUtils.getPlatformCode(mContext) + "&match_id=" + matchId;
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        AppUtils.logResponse(content);
        if (!AppUtils.isResponseError(content, mContext)) {
            if (url.contains(REQUEST_URL)) {
                new JsonTask().execute(content);
                // The refresh indicator closes and the normal view shows as soon as parsing
                // starts, before onPostExecute updates the adapter.
                mPullListView.onRefreshComplete();
                showNormalView();
            }
        } else {
            mPullListView.onRefreshComplete();
            showReloadView(getString(R.string.network_error));
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
    }

    @Override
    public void reload() {
        showLoadingView();
        initView();
    }

    private class JsonTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            parseJson(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshAdapter();
        }
    }

    private synchronized void parseJson(String content) {
        BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
        // On a non-ok response mTeamVsEntity keeps its earlier value, so the list keeps showing
        // the last data that parsed.
        if (baseObj.isOk()) {
            TeamVsEntity teamVsEntity = JSON.parseObject(baseObj.getResult(), TeamVsEntity.class);
            // parseAll runs here on the background thread, so the entity is fully prepared before
            // refreshAdapter reads it.
            teamVsEntity.parseAll();
            mTeamVsEntity = teamVsEntity;
        }
    }

    /**
     * Runs on the main thread; both this and parseJson lock the activity, so the entity reference
     * is not read while a parse is replacing it.
     */
    private synchronized void refreshAdapter() {
        mAdapter.refreshAdapter(mTeamVsEntity);
        mAdapter.notifyDataSetChanged();
    }
}
