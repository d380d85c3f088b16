/*
 * installViews swaps in its own layout, copies the "matchid" argument into the inherited field,
 * attaches a MatchAdapter to the MatchView and starts initMatchInfo. showMatchInfo overrides the
 * parent's display step: it passes the inherited parsed fields into the adapter's header, waist
 * and group sections, refreshes once and shows the normal view.
 */
package com.elneren.app.module.match.match;

import android.view.View;

import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.module.match.MatchFragmentSummary;
import com.elneren.app.module.match.MatchShareCallback;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.view.match.MatchView;
import com.maxplus.maxplus.R;

/**
 * Overview tab of MatchVIPActivity: the match detail of the "matchid" argument, requested and parsed
 * as MatchFragmentSummary does, drawn through a MatchView and MatchAdapter (header with ban/pick,
 * both teams' rows, player comparison footer).
 */
public class MatchFragmentSummary2 extends MatchFragmentSummary {
    private MatchAdapter mMatchAdapter;

    @Override
    public void installViews(View rootView) {
        setContentView(R.layout.fragment_match_summary2);
        matchid = getArguments().getString("matchid");
        MatchView<MatchPlayerInfoObj> mv_match = (MatchView<MatchPlayerInfoObj>) rootView.findViewById(R.id.mv_match);
        // The host activity is cast to MatchShareCallback, so every activity hosting this fragment
        // must implement it, or a ClassCastException is thrown here.
        mMatchAdapter = new MatchAdapter(mContext, (MatchShareCallback) getActivity());
        mv_match.setAdapter(mMatchAdapter);
        // Called only after the adapter is attached to the view, so the parsed results have
        // somewhere to go.
        initMatchInfo(matchid);
    }

    @Override
    protected void showMatchInfo() {
        mMatchAdapter.refreshHeader(mBanPickMap, mfinish_time, mduration_time, mskill, mgame_mode, mRadiantSum, average_mmr);
        mMatchAdapter.refreshWaist(mDireSum);
        mMatchAdapter.refreshGroup(radiantWin, mInfoMatchesList, mInfoMatchesList2);
        // A single notify follows all three section refreshes, so the list redraws once with
        // consistent data.
        mMatchAdapter.notifyDataSetChanged();
        showNormalView();
        // The guide windows appear only under MatchVIPActivity; the instanceof check lets other
        // hosts reuse this fragment without them.
        if (getActivity() instanceof MatchVIPActivity) {
            ((MatchVIPActivity) getActivity()).showGuideWindow();
            ((MatchVIPActivity) getActivity()).showMatchDetailsGuideWindow();
        }
    }
}
