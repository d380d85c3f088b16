/*
 * Loads one match's detail from the match detail API, parses it off the main thread and hands the
 * result to an expandable list adapter. installViews reads the "matchid" argument and calls
 * initMatchInfo, which sends a GET through getMatchInfo. onSuccess passes a matching body to
 * UpdateDataTask: its doInBackground fills the shared protected fields through updateMatchInfo,
 * and its onPostExecute calls showMatchInfo on the main thread. The pageLoaded flag is cleared
 * when a request is sent and set when a matching success response arrives, before parsing has
 * finished. createBitmap draws the activity header plus each adapter item into one tall bitmap,
 * and the share getters return text parsed from the same response.
 */
package com.elneren.app.module.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.analytics.HitBuilders;
import com.elneren.app.bean.LeagueInfoObj;
import com.elneren.app.bean.MatchInfoObj;
import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.bean.MatchSumObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.hero.BanPickHeroObj;
import com.elneren.app.bean.team.TeamInfoObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses can read the protected parsed fields after a parse and override showMatchInfo to
 * present them in other views.
 */
public class MatchFragmentSummary extends BaseFragment {
    private ExpandableListView listview_matches_info;
    private MatchesInfoListAdapter mMatchesInfoListAdapter;
    private LinearLayout mll_heard;
    /**
     * Radiant players go in mInfoMatchesList and dire players in mInfoMatchesList2; both are
     * cleared and refilled on each successful parse.
     */
    protected ArrayList<MatchPlayerInfoObj> mInfoMatchesList = new ArrayList<>();
    protected ArrayList<MatchPlayerInfoObj> mInfoMatchesList2 = new ArrayList<>();
    protected MatchSumObj mRadiantSum;
    protected MatchSumObj mDireSum;
    protected String mfinish_time;
    protected String mduration_time;
    protected String mgame_mode;
    protected String mskill;
    protected String matchid;
    private String share_desc;
    private String share_image_url;
    private String share_title;
    /**
     * updateMatchInfo writes seven keys: the four ban and pick lists, the two team entities and
     * "leagueEntity". The whole map is passed to the adapter, so renaming a key here means
     * changing the reader too.
     */
    protected HashMap<String, Object> mBanPickMap = new HashMap<>();


    /**
     * Stays true until a response is parsed; after that it comes from an exact string comparison
     * with "true".
     */
    protected Boolean radiantWin = true;
    protected String average_mmr = "";
    /**
     * The three rep strings start empty and are only overwritten by non-empty values, so a later
     * response that lacks them keeps the earlier values; showMatchInfo broadcasts them.
     */
    private String rep_status = "";
    private String rep_status_desc = "";
    private String show_rep = "";

    private boolean pageLoaded = false;// page layout是否完成

    @Override
    public void installViews(View rootview) {
        setContentView(R.layout.activity_match);
        Bundle bundle = getArguments();
        // getArguments() must return a bundle, or getString throws NullPointerException.
        matchid = bundle.getString("matchid");

        // The header is looked up in the hosting activity, not in this fragment's view;
        // createBitmap draws it at the top of the shared image.
        mll_heard = (LinearLayout) getActivity().findViewById(R.id.ll_heard);

        listview_matches_info = (ExpandableListView) rootview.findViewById(R.id.listview_matches_info);
        // Inside MatchVIPActivity the list gets 10dp of top padding and stops clipping, so
        // children can draw into that padding.
        if (getActivity() instanceof MatchVIPActivity) {
            listview_matches_info.setClipChildren(false);
            listview_matches_info.setClipToPadding(false);
            listview_matches_info.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
        }
        mMatchesInfoListAdapter = new MatchesInfoListAdapter(mContext);
        listview_matches_info.setAdapter(mMatchesInfoListAdapter);
        // Removing the group indicator and divider drops the default expand arrow and separator
        // lines.
        listview_matches_info.setGroupIndicator(null);
        listview_matches_info.setDivider(null);
        initMatchInfo(matchid);

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("比赛详情")
                        .setAction("查看比赛详情")
                        .build()
        );
    }

    @Override
    public void onSuccess(String reqUrl, int statusCode, String content) {
        if (!AppUtils.isErrorResponse(content, mContext)) {
            // Only responses whose URL contains the detail endpoint prefix are parsed; other
            // successful requests are ignored here, while an error body shows the reload view.
            if (reqUrl.contains("http://api.example/api/match/detail/?match_id=")) {
                // Set before the background parse starts, so pageLayoutDone can return true while
                // the fields still hold old values.
                pageLoaded = true;
                new UpdateDataTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
        }
    }

    @Override
    public void onFailure(String reqUrl, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
    }

    @Override
    public void reload() {
        showLoadingView();
        // The retry reuses the stored matchid and the shared handler btrh, so its result comes
        // back through the same onSuccess and onFailure path.
        getMatchInfo(mContext, btrh, matchid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
        super.onClick(v);
    }

    public void initMatchInfo(String _matchid) {
        showLoadingView();
        getMatchInfo(mContext, btrh, _matchid);
    }

    /**
     * match_id is appended to the URL as given. The returned URL is the same prefix that onSuccess
     * checks with contains. pageLoaded is cleared only after the request has been queued.
     */
    public String getMatchInfo(Context context, AsyncHttpResponseHandler asyncHttpResponseHandler, String match_id) {
        String reqUrl = "http://api.example/api/match/detail/?match_id=" + match_id;
        ApiRequestClient.get(context, reqUrl, null, asyncHttpResponseHandler);
        pageLoaded = false;
        return reqUrl;
    }

    /**
     * Runs on the AsyncTask worker thread and locks the fragment. If the body fails to parse or is
     * not ok, every field keeps its previous value. It relies on the result holding an object
     * whose radiant_win is set.
     */
    public synchronized void updateMatchInfo(String responseStr) {
        BaseObj responseObj = JSON.parseObject(responseStr, BaseObj.class);
        if ((responseObj != null) && (responseObj.isOk())) {
            MatchInfoObj matchinfoEntity = JSON.parseObject(responseObj.getResult(), MatchInfoObj.class);
            // Only the exact text "true" marks a radiant win; "false", "1" or any other text sets
            // radiantWin to false.
            if (matchinfoEntity.getRadiant_win().equals("true")) {
                radiantWin = true;
            } else {
                radiantWin = false;
            }
            mfinish_time = AppUtils.formatTime(matchinfoEntity.getFinish_time());
            mduration_time = matchinfoEntity.getTime_cost();
            mgame_mode = matchinfoEntity.getGame_mode_desc();
            mskill = matchinfoEntity.getSkill_desc();
            share_desc = matchinfoEntity.getShare_desc();
            share_image_url = matchinfoEntity.getShare_image_url();
            share_title = matchinfoEntity.getShare_title();
            // Clearing before the refill means a repeated parse replaces the lists and map instead
            // of appending to them.
            mInfoMatchesList.clear();
            mInfoMatchesList2.clear();
            mBanPickMap.clear();
            for (int i = 0; i < matchinfoEntity.getRadiantData().size(); i++) {
                mInfoMatchesList.add(matchinfoEntity.getRadiantData().get(i));
            }
            for (int i = 0; i < matchinfoEntity.getDireData().size(); i++) {
                mInfoMatchesList2.add(matchinfoEntity.getDireData().get(i));
            }
            mRadiantSum = matchinfoEntity.getRadiant_sum();
            mDireSum = matchinfoEntity.getDire_sum();
            average_mmr = matchinfoEntity.getAverage_mmr();
            // A null or empty value leaves the previous rep value in place rather than blanking
            // it.
            if (!ValidationUtil.isEmpty(matchinfoEntity.getRep_status())) {
                rep_status = matchinfoEntity.getRep_status();
            }
            if (!ValidationUtil.isEmpty(matchinfoEntity.getRep_status_desc())) {
                rep_status_desc = matchinfoEntity.getRep_status_desc();
            }
            if (!ValidationUtil.isEmpty(matchinfoEntity.getShow_rep())) {
                show_rep = matchinfoEntity.getShow_rep();
            }

            List<BanPickHeroObj> radiant_banListEntities = matchinfoEntity.getRadiant_banList();
            List<BanPickHeroObj> dire_banListEntities = matchinfoEntity.getDire_banList();
            List<BanPickHeroObj> radiant_pickListEntities = matchinfoEntity.getRadiant_pickList();
            List<BanPickHeroObj> dire_pickListEntities = matchinfoEntity.getDire_pickList();
            TeamInfoObj dire_team_entity = matchinfoEntity.getDire_team_entity();
            TeamInfoObj radiant_team_entity = matchinfoEntity.getRadiant_team_entity();
            // league_info arrives as a nested JSON string and is parsed separately, while the team
            // entities come back already as objects.
            LeagueInfoObj leagueInfoObj = JSON.parseObject(matchinfoEntity.getLeague_info(), LeagueInfoObj.class);

            mBanPickMap.put("radiant_banList", radiant_banListEntities);
            mBanPickMap.put("dire_banList", dire_banListEntities);
            mBanPickMap.put("radiant_pickList", radiant_pickListEntities);
            mBanPickMap.put("dire_pickList", dire_pickListEntities);

            mBanPickMap.put("dire_team_entity", dire_team_entity);
            mBanPickMap.put("radiant_team_entity", radiant_team_entity);
            mBanPickMap.put("leagueEntity", leagueInfoObj);
        }
    }

    /**
     * Call this only after the list has been laid out: getWidth() is 0 before layout, and
     * Bitmap.createBitmap rejects a zero width. Example: a header of 200 px and three items of
     * 100, 150 and 120 px give a height of 570, with items drawn at tops 200, 300 and 450.
     */
    public Bitmap createBitmap() {
        int width = listview_matches_info.getWidth();
        int height = 0;
        Bitmap bitmap = null;
        Canvas canvas;
        ListAdapter listAdapter = listview_matches_info.getAdapter();
        int itemCount = listAdapter.getCount();
        List<View> itemViews = new ArrayList<>(itemCount);

        // 初始化内容ListView的高度
        for (int i = 0; i < itemCount; ++i) {
            // A fresh view is taken for each position and measured at the list's exact width with
            // unbounded height, so the image does not depend on which rows are on screen.
            View itemView = listAdapter.getView(i, null, null);
            if (itemView != null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemViews.add(itemView);
                height += itemView.getMeasuredHeight();
            }
        }

        // ARGB_4444 uses half the memory per pixel of ARGB_8888, at the cost of colour depth.
        bitmap = Bitmap.createBitmap(width, height + mll_heard.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        // 画比赛头部
        Bitmap headBitmap = viewToBitmap(mll_heard, width, mll_heard.getMeasuredHeight(), false);
        // The header is captured with its current on-screen layout, while list items get layout()
        // in viewToBitmap because they were only measured.
        if (null != headBitmap) {
            canvas.drawBitmap(headBitmap, 0, 0, null);
        }

        // Items are stacked downward from the header's bottom edge; top grows by each item's
        // measured height.
        int top = mll_heard.getMeasuredHeight();
        // 画list
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            int itemHeight = itemView.getMeasuredHeight();
            Bitmap itemBitmap = viewToBitmap(itemView, width, itemHeight, true);
            if (null != itemBitmap) {
                canvas.drawBitmap(itemBitmap, 0, top, null);
            }
            top += itemHeight;
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns the view's drawing cache, which can be null, so callers skip drawing when it is. The
     * bitmap belongs to the view's cache.
     */
    private Bitmap viewToBitmap(View view, int width, int height, boolean satisfyMeasure) {
        if (satisfyMeasure) {
            view.layout(0, 0, width, height);
        }
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Parses in the background and shows the result on the main thread; the String[] result is
     * always null and is unused.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateMatchInfo(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // Runs on the main thread, where the adapter and views may be touched safely.
            showMatchInfo();
            super.onPostExecute(result);
        }

    }

    /**
     * Shows the parsed match on the main thread; a subclass showing it in other views overrides it.
     */
    protected void showMatchInfo() {
        // The host activity must implement MatchShareCallback, otherwise this cast throws
        // ClassCastException.
        mMatchesInfoListAdapter.refreshList(mInfoMatchesList, mInfoMatchesList2, mfinish_time, mduration_time, mskill,
                mgame_mode, radiantWin, mRadiantSum, mDireSum, average_mmr, true, matchid,
                ((MatchShareCallback) getActivity()), mBanPickMap);
        showNormalView();
        if (mContext instanceof MatchVIPActivity) {
            ((MatchVIPActivity) mContext).showGuideWindow();
        }
        // 发送Rep的广播
        Intent i = new Intent();
        // The broadcast carries the three rep strings as extras. It is sent only while the
        // fragment is attached, but the list refresh above runs either way.
        i.setAction("com.elneren.refresh.rep");
        i.putExtra("rep_status", rep_status);
        i.putExtra("rep_status_desc", rep_status_desc);
        i.putExtra("show_rep", show_rep);
        if (isAdded()) {
            Logger.warn("matchdev", "send rep broadcast rep_status=" + rep_status + "rep_status_desc=" + rep_status_desc + "show_rep=" + show_rep);
            mContext.sendBroadcast(i);
        }
    }

    /**
     * True from a matching detail response until the next getMatchInfo call.
     */
    public boolean pageLayoutDone() {
        return pageLoaded;
    }

    /**
     * Each share getter returns null until the first successful parse.
     */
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
