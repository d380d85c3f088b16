/*
 * Shows one team's summary and match history in a pull-to-refresh expandable list, backed by one
 * shared list that the adapter also reads. The summary and a page of matches are requested at the
 * same time, and their responses can arrive in either order. Each response is parsed on a
 * background AsyncTask into a field, then merged into the list on the main thread. Merging always
 * puts the summary entry at index 0 and never removes it when matches are replaced, so the summary
 * stays on top whichever reply lands first. Pulling down reloads both; pulling up appends older
 * matches keyed off the last list entry.
 */
package com.elneren.app.module.team;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueCategoryMatchObj;
import com.elneren.app.bean.league.LeagueScheduleObj;
import com.elneren.app.bean.team.TeamSummaryObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

public class TeamInfoFragment extends BaseFragment {
    /**
     * Page size sent as the limit parameter of every match request.
     */
    private static final int        LIMIT               = 30;
    private PullToRefreshExpandableListView elv_main;

    // Data
    private ArrayList<LeagueCategoryMatchObj> mTeamMatchesList  = new ArrayList<>();
    /**
     * Only teamId starts as an empty string; the other three start null. mDirection is read by
     * both getTeamMatches and onGetTeamMatchesCompleted, so it must be set before each match
     * request.
     */
    private String                  getTeamSummaryURL, getTeamMatchesURL, mDirection,teamId = "";
    private LeagueScheduleObj mTeamMatchesObj;
    private TeamSummaryObj mTeamSummaryObj;
    private TeamMatchesAdapter mTeamMatchesAdapter;

    @Override
    public void installViews(View rootView) {
        teamId = getArguments().getString("team_id");
        setContentView(R.layout.fragment_team_info);
        elv_main = (PullToRefreshExpandableListView)rootView.findViewById(R.id.elv_main);
        // Inside TeamInfoActivity the list gets 10dp of top padding with clipping off, so rows
        // scroll through the padded area instead of being cut at it.
        if(getActivity() instanceof TeamInfoActivity){
            elv_main.getRefreshableView().setClipChildren(false);
            elv_main.getRefreshableView().setClipToPadding(false);
            elv_main.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
        }

        mTeamMatchesAdapter = new TeamMatchesAdapter(mContext, mTeamMatchesList);
        // 查询比赛历史
        elv_main.getRefreshableView().setAdapter(mTeamMatchesAdapter);
        elv_main.setMode(PullToRefreshBase.Mode.BOTH);
        elv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getTeamSummary();

                mDirection = null;
                // Passing null for the match id and clearing mDirection first gives a fresh first
                // page that replaces the existing matches.
                getTeamMatches("0", LIMIT, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Older pages are fetched with direction prev, using the start time and match id
                // of the last list entry as the cursor; with an empty list there is no cursor, so
                // the spinner is just stopped.
                if (mTeamMatchesList.size() >= 1) {
                    mDirection = "prev";
                    LeagueCategoryMatchObj lastMatchSumObj = mTeamMatchesList.get(mTeamMatchesList.size() - 1);
                    getTeamMatches(lastMatchSumObj.getStart_time(), LIMIT, lastMatchSumObj.getMatch_id());
                } else {
                    elv_main.onRefreshComplete();
                }
            }
        });

        elv_main.getRefreshableView().setGroupIndicator(null);
        elv_main.getRefreshableView().setDivider(null);

        elv_main.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if(groupPosition<0 || groupPosition>=mTeamMatchesList.size()){
                    return false;
                }
                LeagueCategoryMatchObj lobj = mTeamMatchesList.get(groupPosition);
                // Only live entries react to a tap: a non-empty live URL opens a web page titled
                // with both team names, and true is returned so the group does not expand, even
                // when the URL is empty. Other entries return false and keep the default expand
                // behavior.
                if("live".equals(lobj.getType())){
                    String url = lobj.getData_live_url();
                    if(!ValidationUtil.isEmpty(url)){
                        Intent intent = new Intent(mContext, WebActionActivity.class);
                        intent.putExtra("title",lobj.getTeam1_name()+"   VS   "+lobj.getTeam2_name());
                        String pageUrl="";
                        try {
                            // If decoding fails, pageUrl stays an empty string and the page opens
                            // with it.
                            pageUrl = URLDecoder.decode(url,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        intent.putExtra("pageurl",pageUrl);
                        mContext.startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

        showLoadingView();
        getTeamSummary();

        mDirection = null;
        getTeamMatches("0", LIMIT, null);
    }

    @Override
    public void registerEvents() {

    }

    @Override
    public void reload() {
        showLoadingView();
        getTeamSummary();

        mDirection = null;
        getTeamMatches("0", LIMIT, null);
    }

    /**
     * Rebuilding the URL field on each call lets onSuccess match a response against the latest
     * summary request.
     */
    private void getTeamSummary() {
        getTeamSummaryURL = "http://api2.gamestats.example/api/team/summary/?team_id=" + teamId;
        ApiRequestClient.get(mContext, getTeamSummaryURL, null, btrh);
    }

    /**
     * Parameters are appended only when set. The first page gives
     * team_id=<id>&start_time=0&limit=30, and a pull-up adds &direction=prev&match_id=<id> after
     * the cursor's start time.
     */
    private void getTeamMatches(String time, int limit, String matchId) {
        StringBuilder sb = new StringBuilder("http://api2.gamestats.example/api/league/get_team_matches/?team_id=");
        sb.append(teamId);
        if (!ValidationUtil.isEmpty(time)) {
            sb.append("&start_time=").append(time);
        }

        if (limit > 0) {
            sb.append("&limit=").append(limit);
        }

        // next / prev
        if (!ValidationUtil.isEmpty(mDirection)) {
            sb.append("&direction=").append(mDirection);
        }

        if (!ValidationUtil.isEmpty(matchId)) {
            sb.append("&match_id=").append(matchId);
        }

        getTeamMatchesURL = sb.toString();
        ApiRequestClient.get(mContext, getTeamMatchesURL, null, btrh);
    }

    /**
     * Any earlier summary entries are removed before the new one goes to index 0, so at most one
     * summary row exists. If the summary parse never succeeded, the list is left untouched.
     */
    private void onGetTeamSummaryCompleted() {
        showNormalView();
        elv_main.onRefreshComplete();

        if (mTeamSummaryObj != null) {
            LeagueCategoryMatchObj mLeagueCategoryMatchObj = new LeagueCategoryMatchObj();
            mLeagueCategoryMatchObj.setTeam_summary(mTeamSummaryObj);
            Iterator<LeagueCategoryMatchObj> iterator = mTeamMatchesList.iterator();
            while (iterator.hasNext()) {
                LeagueCategoryMatchObj s = iterator.next();
                if (s.getTeam_summary() != null) {
                    iterator.remove();
                }
            }
            mTeamMatchesList.add(0, mLeagueCategoryMatchObj);
            mTeamMatchesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null parse result, set by the task on a failed response, changes nothing. For a first page
     * (direction not prev), every non-summary entry is dropped and the summary is kept. The new
     * entries are then appended in reverse: a response [A, B, C] is added as C, B, A, so A ends up
     * last and becomes the next pull-up cursor.
     */
    private void onGetTeamMatchesCompleted() {
        showNormalView();
        elv_main.onRefreshComplete();

        if (mTeamMatchesObj != null && mTeamMatchesObj.getCategory_listList() != null) {
            int size = mTeamMatchesObj.getCategory_listList().size();

            if (!"prev".equalsIgnoreCase(mDirection)) {
                Iterator<LeagueCategoryMatchObj> iterator = mTeamMatchesList.iterator();
                while (iterator.hasNext()) {
                    LeagueCategoryMatchObj s = iterator.next();
                    if (s.getTeam_summary() == null) {
                        iterator.remove();
                    }
                }
            }

            for (int i = size - 1; i >= 0; i--) {
                mTeamMatchesList.add(mTeamMatchesObj.getCategory_listList().get(i));
            }
            mTeamMatchesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Responses are routed by whether their URL contains the most recently built summary or
     * matches URL. A reply matching neither is dropped.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.hasResponseError(content, mContext)) {
            if (url.contains(getTeamSummaryURL)) {
                new UpdateTeamSummaryTask().execute(content);
            } else if (url.contains(getTeamMatchesURL)) {
                new UpdateTeamMatchesTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
            elv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
        elv_main.onRefreshComplete();
    }

    /**
     * Parses off the main thread into mTeamSummaryObj. A non-ok response leaves the previous value
     * in place, and the completion step reinserts it.
     */
    private class UpdateTeamSummaryTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... arg) {

            BaseObj mBaseObj = JSON.parseObject(arg[0], BaseObj.class);
            if (mBaseObj != null && mBaseObj.isOk()) {
                mTeamSummaryObj = JSON.parseObject(mBaseObj.getResult(), TeamSummaryObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetTeamSummaryCompleted();
        }
    }

    /**
     * Unlike the summary task, a non-ok response clears mTeamMatchesObj, so the completion step
     * leaves the list unchanged.
     */
    private class UpdateTeamMatchesTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... arg) {
            BaseObj mBaseObj = JSON.parseObject(arg[0],
                    BaseObj.class);
            if (mBaseObj != null && mBaseObj.isOk()) {
                mTeamMatchesObj = JSON.parseObject(
                        mBaseObj.getResult(), LeagueScheduleObj.class);
            } else {
                mTeamMatchesObj = null;
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetTeamMatchesCompleted();
        }
    }
}
