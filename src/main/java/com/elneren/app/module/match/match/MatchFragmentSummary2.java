package com.elneren.app.module.match.match;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.LeagueInfoObj;
import com.elneren.app.bean.MatchInfoObj;
import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.match.MatchShareCallback;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.view.match.MatchView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.HashMap;

/**
 * Overview tab of MatchVIPActivity: the match detail of the "matchid" argument drawn through a
 * MatchView and MatchAdapter (header with ban/pick, both teams' rows, player comparison footer).
 */
public class MatchFragmentSummary2 extends BaseFragment {
    private static final String MATCH_DETAIL_URL = "http://api.example/api/match/detail/?match_id=";
    private MatchView<MatchPlayerInfoObj> mv_match;
    private MatchAdapter mMatchAdapter;
    private MatchInfoObj mMatchInfoObj;
    private String matchid;
    private String share_desc;
    private String share_image_url;
    private String share_title;
    private boolean pageLoaded = false;

    @Override
    public void installViews(View rootView) {
        setContentView(R.layout.fragment_match_summary2);
        matchid = getArguments().getString("matchid");
        mv_match = (MatchView<MatchPlayerInfoObj>) rootView.findViewById(R.id.mv_match);
        mMatchAdapter = new MatchAdapter(mContext, (MatchShareCallback) getActivity());
        mv_match.setAdapter(mMatchAdapter);
        reload();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isErrorResponse(content, mContext) && url.contains(MATCH_DETAIL_URL)) {
            pageLoaded = true;
            new UpdateDataTask().execute(content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
    }

    @Override
    public void reload() {
        showLoadingView();
        pageLoaded = false;
        ApiRequestClient.get(mContext, MATCH_DETAIL_URL + matchid, null, btrh);
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                mMatchInfoObj = JSON.parseObject(baseObj.getResult(), MatchInfoObj.class);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (mMatchInfoObj == null || !isAdded()) {
                return;
            }
            MatchInfoObj info = mMatchInfoObj;
            share_desc = info.getShare_desc();
            share_image_url = info.getShare_image_url();
            share_title = info.getShare_title();
            HashMap<String, Object> banPickMap = new HashMap<>();
            banPickMap.put("radiant_banList", info.getRadiant_banList());
            banPickMap.put("dire_banList", info.getDire_banList());
            banPickMap.put("radiant_pickList", info.getRadiant_pickList());
            banPickMap.put("dire_pickList", info.getDire_pickList());
            banPickMap.put("dire_team_entity", info.getDire_team_entity());
            banPickMap.put("radiant_team_entity", info.getRadiant_team_entity());
            banPickMap.put("leagueEntity", JSON.parseObject(info.getLeague_info(), LeagueInfoObj.class));
            mMatchAdapter.refreshHeader(banPickMap, AppUtils.formatTime(info.getFinish_time()), info.getTime_cost(),
                    info.getSkill_desc(), info.getGame_mode_desc(), info.getRadiant_sum(), info.getAverage_mmr());
            mMatchAdapter.refreshWaist(info.getDire_sum());
            mMatchAdapter.refreshGroup("true".equals(info.getRadiant_win()), info.getRadiantData(), info.getDireData());
            mMatchAdapter.notifyDataSetChanged();
            showNormalView();
            if (getActivity() instanceof MatchVIPActivity) {
                ((MatchVIPActivity) getActivity()).showGuideWindow();
                ((MatchVIPActivity) getActivity()).showMatchDetailsGuideWindow();
            }
        }
    }

    public boolean pageLayoutDone() {
        return pageLoaded;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public String getShare_title() {
        return share_title;
    }
}
