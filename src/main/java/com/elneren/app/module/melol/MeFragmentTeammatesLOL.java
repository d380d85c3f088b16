/*
 * Shows two player lists for one lol player, under the teammate and opponent statistics titles,
 * both filled from one request. installViews reads areaID and UID from the arguments, builds the
 * request URL once and sends it; pull-to-refresh and reload send that same URL again. onSuccess
 * parses the response into PlayerTeammatesObjLOL, refills both backing lists and hands them to
 * their adapters, while onFailure shows the reload view. Tapping a row opens that player's page,
 * and the "more" row sends the first list as JSON to the full list activity.
 */
package com.elneren.app.module.melol;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.LolUrls;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.melol.Objs.PlayerTeammatesDetailObjLOL;
import com.elneren.app.module.melol.Objs.PlayerTeammatesObjLOL;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Teammates tab of a lol player page: the players met most often on the player's own side and on
 * the other side. "More" opens the full teammate list.
 */
public class MeFragmentTeammatesLOL extends BaseFragment {
    private LinearLayout mll_content;
    private ExpandableHeightListView listview_our, listview_enemy;
    private TeammatesListAdapterLOL mOurValueListAdapter, mEnemyValueListAdapter;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Item clicks look positions up in these lists, so they must keep the same order as the
     * adapters' rows; onSuccess refills them in place.
     */
    private ArrayList<PlayerTeammatesDetailObjLOL> mOurValueList = new ArrayList<>();
    private ArrayList<PlayerTeammatesDetailObjLOL> mEnemyValueList = new ArrayList<>();
    /**
     * Empty defaults are what the URL is formatted with when the fragment has no arguments.
     */
    private String areaID = "";
    private String UID = "";
    /**
     * Built once in installViews, then reused by refresh and reload and matched against the
     * response URL in onSuccess.
     */
    private String httpRequest = "";

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_me_teammates);
        ((TextView) view.findViewById(R.id.teammates).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.teammate_statistics));
        ((TextView) view.findViewById(R.id.enemy).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.opponent_statistics));

        listview_our = (ExpandableHeightListView) view.findViewById(R.id.listview_our);
        listview_enemy = (ExpandableHeightListView) view.findViewById(R.id.listview_enemy);
        listview_our.setExpanded(true);
        listview_enemy.setExpanded(true);
        mOurValueListAdapter = new TeammatesListAdapterLOL(mContext);
        mEnemyValueListAdapter = new TeammatesListAdapterLOL(mContext);
        listview_our.setAdapter(mOurValueListAdapter);
        listview_enemy.setAdapter(mEnemyValueListAdapter);
        ((RelativeLayout) view.findViewById(R.id.rl_teammates_more)).setOnClickListener(this);

        mll_content = (LinearLayout) view.findViewById(R.id.ll_fragment_teammates);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Only when hosted in MeFragmentLOL, the scroll view gets a 10 dp top padding, and
        // clipping is turned off so content can draw into that padding.
        if (getParentFragment() instanceof MeFragmentLOL) {
            mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
            mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
            mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);
        }
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull sends the same request without the loading view, since the pull indicator
                // already shows progress.
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }
        });

        // Bundle.getString returns null for a missing key, and String.format then writes "null"
        // into the URL.
        if (getArguments() != null) {
            areaID = getArguments().getString("areaID");
            UID = getArguments().getString("UID");
        }
        // The template is filled with area first, then uid.
        httpRequest = String.format(LolUrls.PLAYER_TEAMMATES_URL, areaID, UID);
        showLoadingView();
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }

    @Override
    public void registerEvents() {
        listview_our.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions come straight from the list view and index into the same-side list.
                openPlayer(mOurValueList.get(position));
            }
        });
        listview_enemy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPlayer(mEnemyValueList.get(position));
            }
        });
    }

    /**
     * Passes the tapped player's area id and uid under the same "areaID" and "UID" keys this
     * fragment reads from its own arguments.
     */
    private void openPlayer(PlayerTeammatesDetailObjLOL player) {
        Intent intent = new Intent(mContext, PlayerMeActivityLOL.class);
        intent.putExtra("areaID", player.getArea_id());
        intent.putExtra("UID", player.getUid());
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_teammates_more) {
            Intent intent = new Intent(mContext, PlayerTeammatesActivityLOL.class);
            // Only the first list is sent, as JSON text under "teammates"; before any response has
            // arrived it is the empty array "[]".
            intent.putExtra("teammates", JSON.toJSONString(mOurValueList));
            mContext.startActivity(intent);
        }
        // The parent's onClick still runs for every click, including the "more" row.
        super.onClick(v);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Stops the refresh indicator first, so it ends even when the response is rejected below.
        mPullRefreshScrollView.onRefreshComplete();
        // The URL check skips responses for other requests that share btrh; when either check
        // fails, nothing below runs, showNormalView included.
        if (!AppUtils.isResponseError(content, mContext) && url.contains(httpRequest)) {
            BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                PlayerTeammatesObjLOL obj = JSON.parseObject(baseObj.getResult(), PlayerTeammatesObjLOL.class);
                // Both lists are cleared before the null checks, so a section missing from the
                // result shows empty instead of keeping its old rows.
                mOurValueList.clear();
                mEnemyValueList.clear();
                // getOurData and getEnemyData return null when their JSON text is empty, hence the
                // checks.
                if (obj != null && obj.getOurData() != null) {
                    mOurValueList.addAll(obj.getOurData());
                }
                if (obj != null && obj.getEnemyData() != null) {
                    mEnemyValueList.addAll(obj.getEnemyData());
                }
                mOurValueListAdapter.refreshList(mOurValueList);
                mEnemyValueListAdapter.refreshList(mEnemyValueList);
                // The content container becomes visible only after a successful parse.
                mll_content.setVisibility(View.VISIBLE);
            }
            // Runs even when baseObj is not ok, in which case the lists keep their previous rows.
            showNormalView();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Stops the pull indicator, then replaces the content with a reload view whose reload()
        // resends httpRequest.
        mPullRefreshScrollView.onRefreshComplete();
        showReloadView(getFragmentString(R.string.network_error));
    }

    @Override
    public void reload() {
        showLoadingView();
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }
}
