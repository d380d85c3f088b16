/*
 * Shows one player's statistics summary and keeps it in step with the server. getPlayerSummary and
 * getPlayerSteamFriends send requests through the shared btrh handler. onSuccess caches each raw
 * JSON body in AppPrefs and passes it to an AsyncTask, which parses it on a background thread into
 * fields; onPostExecute then binds those fields to the hero list, the recent matches, the tier
 * chart bar, the rank block, the sync status and the calendar. Switching between MODE_ALL and
 * MODE_PRO asks for the summary again. The map field records whether each request's result has
 * been rendered, and pageLayoutDone reads it. The screenshot methods draw the screen into bitmaps
 * that are kept in mBitmapPool until recycleScreenShot frees them.
 */
package com.elneren.app.module.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.HeroUsedInfoObj;
import com.elneren.app.bean.MatchesObj;
import com.elneren.app.bean.PlayerSummaryObj;
import com.elneren.app.bean.SteamFriendObj;
import com.elneren.app.bean.SummaryInfo;
import com.elneren.app.bean.SummaryObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.ads.AdsImgDownLoadOperator;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.module.me.Objs.CalendarStatsObj;
import com.elneren.app.module.meow.adapter.AvgAdapter;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.view.MatchChartBar;
import com.elneren.app.module.view.ezcalendarview.EZCalendarView;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.common.BandSelectorHolder;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also acts as the listener for the "more" checkbox; the onClick override handles the status label
 * and the three "more" rows.
 */
public class MeFragmentSummary extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Root content layout; UpdateDataTask makes it visible only after a parsed summary has been
     * bound.
     */
    private LinearLayout mll_content;
    /**
     * Read from the "STEAMID" argument in installViews; used in every request URL, every intent
     * extra and every cache key built here.
     */
    private String steamIdnumber;
    private TextView tv_normal_match_count,
            tv_normal_win_rate,
            tv_high_match_count,
            tv_high_win_rate,
            tv_very_high_match_count,
            tv_very_high_win_rate,
            tv_win_lose, tv_steamid, tv_count_number, tv_kda, tv_all_win, tv_ladder_win;
    private CheckBox cb_more;
    private GridView gv_more;
    private AvgAdapter mAvgAdapter;
    /**
     * Averages parsed from the summary on the background thread, then handed to mAvgAdapter in
     * onPostExecute.
     */
    private ArrayList<InfoPairEntity> avg;
    /**
     * Loading dialog shown when the mode selector changes; onSuccess and onFailure dismiss it.
     */
    private ProgressDialog mDialog;

    /**
     * First Count heroes of the latest summary. The hero list adapter gets this same list, so a
     * clicked row position indexes straight into it.
     */
    private ArrayList<HeroUsedInfoObj> heroUsedInfoList = new ArrayList<HeroUsedInfoObj>();
    /**
     * First Count matches of the latest summary; row clicks index into it by position.
     */
    private ArrayList<MatchesObj> matchesList = new ArrayList<MatchesObj>();
    private ArrayList<SteamFriendObj> mSteamFriendList = new ArrayList<SteamFriendObj>();
    /**
     * Null until a summary has been parsed; while it stays null, UpdateDataTask.onPostExecute
     * shows the reload view instead of binding anything.
     */
    private PlayerSummaryObj mPlayerSummaryObj;
    /**
     * mPlayerSummaryString holds a summary JSON that arrived through onPlayerSummaryReady while
     * the fragment was not added; installViews replays it. The two streak strings come from the
     * last parsed summary.
     */
    private String mPlayerSummaryString, result_streak, streak_type;
    /**
     * Caps the hero, match and friend previews: 12 friends give 5 rows, 3 friends give 3 rows.
     */
    private int Count = 5;
    private ImageView iv_win_lose_state;
    /**
     * Starts as an empty string so the equals checks never see null; it is overwritten only by a
     * non-empty update_state, so the last known state stays when a later response leaves it out.
     */
    private String update_statu = "";
    /**
     * After a successful parse this holds 11 entries, in the order all, normal, high, very_high,
     * pro, solo, ladder_all, ladder_high, ladder_normal, ladder_very_high, pro. Readers check that
     * size is above 9 before they index into it.
     */
    private ArrayList<SummaryInfo> SummaryLists = new ArrayList<SummaryInfo>();
    /**
     * Keyed by request URL prefix. A key is set to false when its request is sent and to true once
     * its task has rendered the result; pageLayoutDone reads these flags.
     */
    private ConcurrentHashMap<String, Boolean> map = new ConcurrentHashMap<String, Boolean>();
    /**
     * Every bitmap made by the screenshot methods is added here so that recycleScreenShot can free
     * it.
     */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<Bitmap>();
    PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * The meta selector that switches between MODE_ALL and MODE_PRO. In installViews a local
     * variable of the same name holds a different selector.
     */
    private BandSelectorHolder bandSelector;
    public static final int MODE_ALL = 1;
    public static final int MODE_PRO = 2;
    /**
     * Chooses the summary query suffix, which SummaryLists entry feeds the headline stats, and
     * whether the chart block is shown.
     */
    private int mMode = MODE_ALL;
    /**
     * Holds the tier chart and its selector; it is hidden in pro mode.
     */
    private View ll_allMatchesInfo;
    private RadioButton rb_go_to_current_month;
    private LinearLayout ll_steam_friends, ll_mmr, ll_solo_mmr;
    private RelativeLayout mrl_steam_friends_list_more,
            mrl_matcheslist_more,
            mrl_herousedlist_more;
    private TextView tv_heroused_more_arrow,
            tv_matcheslist_more_arrow,
            tv_friends_more_arrow, tv_update_statu, tv_mmr_desc;
    private ExpandableHeightListView listview_heroused;
    private HerousedListAdapter mHerousedListAdapter;
    private MatchesListAdapter mMatchesListAdapter;
    private SteamFriendsGridViewAdaper mFriendsGridViewAdapter;
    private ImageView iv_rank;
    private ExpandableHeightListView listview_matches;
    private ExpandableHeightGridView gridView_steam_friends;
    private MatchChartBar mBar;
    private TextView tv_current_month;
    private EZCalendarView mCalendarView;
    /**
     * Per-day match counts from the last summary; onPostExecute turns them into calendar marks.
     */
    private ArrayList<CalendarStatsObj> mCalendarStatsList = new ArrayList<CalendarStatsObj>();

    @Override
    public void installViews(View mView) {
        // The layout has to be set before any findViewById lookup below.
        setContentView(R.layout.fragment_me_summary);
        ll_allMatchesInfo = mView.findViewById(R.id.ll_allMatchesInfo);
        // This local selector shadows the field. It switches the chart between tier statistics
        // (rb_1) and ladder statistics through switchMatchView.
        BandSelectorHolder bandSelector = IncludeUtils.getBandSelector(mContext, ll_allMatchesInfo);
        bandSelector.setBandTitle(R.string.all_game_statistics);
        String[] matchesInfoTitle = mContext.getResources().getStringArray(R.array.matches_info_band);
        bandSelector.setSelectorTitle(matchesInfoTitle);
        bandSelector.setOnCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchMatchView(checkedId == R.id.rb_1);
            }
        });
        mBar = (MatchChartBar) mView.findViewById(R.id.chart_bar);
        tv_normal_match_count = (TextView) mView.findViewById(R.id.tv_normal_match_count);
        tv_normal_win_rate = (TextView) mView.findViewById(R.id.tv_normal_win_rate);
        tv_high_match_count = (TextView) mView.findViewById(R.id.tv_high_match_count);
        tv_high_win_rate = (TextView) mView.findViewById(R.id.tv_high_win_rate);
        tv_very_high_match_count = (TextView) mView.findViewById(R.id.tv_very_high_match_count);
        tv_very_high_win_rate = (TextView) mView.findViewById(R.id.tv_very_high_win_rate);
        iv_win_lose_state = (ImageView) mView.findViewById(R.id.iv_win_lose_state);
        tv_win_lose = (TextView) mView.findViewById(R.id.tv_win_lose);
        // Created once here; showDialog and dismissDialog reuse it.
        mDialog = DialogManager.getLoadingDialog(mContext, "", "", true);

        // The meta selector is found from the root view and starts hidden. onPostExecute shows it
        // only when the pro summary entry has matches.
        this.bandSelector = IncludeUtils.getBandSelector(mContext, mView);
        this.bandSelector.setBandTitle(R.string.meta);

        String[] falgNames = mContext.getResources().getStringArray(R.array.dota_personal_summary);
        this.bandSelector.setSelectorTitle(falgNames);
        this.bandSelector.hideSelector(true);

        // Sets the mode and asks for the summary again with or without the pro suffix. Any other
        // id keeps the current mode but still sends the request. Friends are not asked again
        // because their URL does not depend on the mode.
        this.bandSelector.setOnCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        mMode = MODE_ALL;
                        break;
                    case R.id.rb_2:
                        mMode = MODE_PRO;
                        break;
                }
                showDialog();
                getPlayerSummary(mContext, btrh, steamIdnumber);

            }
        });

        //英雄信息界面
        listview_heroused = (ExpandableHeightListView) mView.findViewById(R.id.listview_heroused);
        listview_heroused.setExpanded(true);
        mHerousedListAdapter = new HerousedListAdapter(mContext);
        listview_heroused.setAdapter(mHerousedListAdapter);
        cb_more = (CheckBox) mView.findViewById(R.id.cb_more);
        gv_more = (GridView) mView.findViewById(R.id.gv_more);
        cb_more.setTypeface(ImageAssets.loadIconFont(mContext));
        // The glyph after the label is drawn by the icon font set as the typeface just above;
        // onCheckedChanged swaps in the folded glyph.
        cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");
        // Binds each InfoPairEntity's description, key, value and score into the row's holder.
        mAvgAdapter = new AvgAdapter(mContext) {
            @Override
            protected void setView(ViewHolder vh, int index) {
                InfoPairEntity entity = getListItem(index);
                setContent(vh, entity.getDesc(), entity.getKey(), entity.getValue(), entity.getScore());
            }
        };
        // The fragment's own onCheckedChanged shows or hides gv_more.
        cb_more.setOnCheckedChangeListener(this);
        gv_more.setAdapter(mAvgAdapter);

        //最近比赛
        listview_matches = (ExpandableHeightListView) mView.findViewById(R.id.listview_matches);
        listview_matches.setExpanded(true);
        mMatchesListAdapter = new MatchesListAdapter(mContext);
        listview_matches.setAdapter(mMatchesListAdapter);
        //好友
        gridView_steam_friends = (ExpandableHeightGridView) mView.findViewById(R.id.gv_steam_friends);
        mFriendsGridViewAdapter = new SteamFriendsGridViewAdaper(mContext);
        gridView_steam_friends.setAdapter(mFriendsGridViewAdapter);
        gridView_steam_friends.setExpanded(true);
        gridView_steam_friends.setSelector(new ColorDrawable(0)); // 点击透明

        //比赛记录
        mCalendarView = (EZCalendarView) mView.findViewById(R.id.calendarView);

        tv_current_month = (TextView) mView.findViewById(R.id.tv_current_month);

        rb_go_to_current_month = (RadioButton) mView.findViewById(R.id.rb_go_to_current_month);


        mPullRefreshScrollView = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
        // Inside MeFragment, clipping is turned off and a 10dp top padding is added, so content
        // may draw past the padded edge.
        if (getParentFragment() instanceof MeFragment) {
            mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
            mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
            mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dipToPx(mContext, 10f), 0, 0);
        }
        // A pull sends both requests again; the refresh gesture ends in
        // UpdateDataTask.onPostExecute, or in onSuccess and onFailure when a request fails.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                updatePlayerInfoNetwork(steamIdnumber);
                updatePlayerSteamFriendsNetwork(steamIdnumber);
            }
        });


        mll_content = (LinearLayout) mView.findViewById(R.id.ll_fragment_me);
        ll_steam_friends = (LinearLayout) mView.findViewById(R.id.ll_steam_friends);
        mrl_matcheslist_more = (RelativeLayout) mView.findViewById(R.id.rl_matcheslist_more);

        mrl_herousedlist_more = (RelativeLayout) mView.findViewById(R.id.rl_heroused_list_more);
        mrl_steam_friends_list_more = (RelativeLayout) mView.findViewById(R.id.rl_steam_friends_list_more);

        tv_steamid = (TextView) mView.findViewById(R.id.tv_steamid);
        tv_count_number = (TextView) mView.findViewById(R.id.tv_count_number);
        tv_kda = (TextView) mView.findViewById(R.id.tv_kda);
        tv_all_win = (TextView) mView.findViewById(R.id.tv_all_win);
        tv_ladder_win = (TextView) mView.findViewById(R.id.tv_ladder_win);

        ll_solo_mmr = (LinearLayout) mView.findViewById(R.id.ll_solo_mmr);
        iv_rank = (ImageView) mView.findViewById(R.id.iv_rank);
        tv_mmr_desc = (TextView) mView.findViewById(R.id.tv_mmr_desc);
        tv_update_statu = (TextView) mView.findViewById(R.id.tv_update_statu);
        // Clicks go to onClick, which acts according to update_statu.
        tv_update_statu.setOnClickListener(this);
        ll_mmr = (LinearLayout) mView.findViewById(R.id.ll_mmr);

        // Must be read before the replay below and before any listener builds a URL.
        steamIdnumber = getArguments().getString("STEAMID");
        // Replays a summary that onPlayerSummaryReady stashed before the view existed; friends are
        // requested at the same time.
        if (mPlayerSummaryString != null) {
            showLoadingView();
            new UpdateDataTask().execute(mPlayerSummaryString);
            updatePlayerSteamFriendsNetwork(steamIdnumber);
        }


        // Caps the calendar at the current moment.
        mCalendarView.setMaxDate(System.currentTimeMillis());
        // Only days marked in onPostExecute carry a bundle with "count", so unmarked days do
        // nothing. The chosen day is reset to local midnight and sent as epoch seconds; dividing
        // by 1000 also drops the milliseconds that calendar.set leaves from getInstance.
        mCalendarView.setOnDaySelectedListener(new EZCalendarView.OnDaySelectedListener() {
            @Override
            public void onDaySelected(EZCalendarView view, Calendar date) {
                Bundle bundle = mCalendarView.getExtraDataByCalendar(date);
                if (bundle != null) {
                    if (!ValidationUtil.isEmpty(bundle.getString("count"))) {
                        Intent intent = new Intent(mContext, PlayerMatchesActivityOld.class);
                        intent.putExtra("steamid", steamIdnumber);
                        if (mMode == MODE_PRO) {
                            intent.putExtra("mode", "&skill=pro");
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                                date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        intent.putExtra("date", String.valueOf(calendar.getTimeInMillis() / 1000));
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        mCalendarView.setOnMonthChangedListener(new EZCalendarView.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(EZCalendarView view, Calendar date) {
                // The header shows year and month, for example "2024-05" style, for the month the
                // calendar now shows.
                DateFormat df = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                tv_current_month.setText(df.format(date.getTime()));
            }
        });

        rb_go_to_current_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar back to the month that holds the current time.
                mCalendarView.setDate(System.currentTimeMillis());
            }
        });


        // Keeps the loading view until UpdateDataTask calls showNormalView or a failure shows the
        // reload view.
        showLoadingView();

    }

    /**
     * Entry point for an outside caller that already holds summary JSON. When the fragment is
     * added, it parses the JSON and fetches friends. Otherwise it stores the JSON for installViews
     * to replay. An empty string shows a network error, but only when the fragment is added.
     */
    public void onPlayerSummaryReady(String playerSummaryString) {

        if (!ValidationUtil.isEmpty(playerSummaryString)) {
            if (isAdded()) {
                new UpdateDataTask().execute(playerSummaryString);
                updatePlayerSteamFriendsNetwork(steamIdnumber);
            } else {
                mPlayerSummaryString = playerSummaryString;
            }
        } else {
            if (isAdded()) {
                showReloadView(getFragmentString(R.string.network_error));
            }
        }

    }

    /**
     * Guarded so a finishing host is never asked to show a window, and so show is not called
     * twice.
     */
    private void showDialog() {
        if (mDialog != null && !mDialog.isShowing() && !mContext.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and never while the host is finishing.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing() && !mContext.isFinishing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Full first load: loading view, then both requests in parallel through the shared handler.
     */
    public void initPlayerInfo(String playersteamid) {
        this.showLoadingView();
        updatePlayerInfoNetwork(playersteamid);
        updatePlayerSteamFriendsNetwork(playersteamid);
    }

    public void updatePlayerInfoNetwork(String playersteamid) {
        getPlayerSummary(mContext, btrh, playersteamid);
    }

    public void updatePlayerSteamFriendsNetwork(String playersteamid) {
        getPlayerSteamFriends(mContext, btrh, playersteamid);
    }


    @Override
    public void registerEvents() {

        // Opens the hero's match list filtered by hero id, name and image, taken from the same
        // heroUsedInfoList the adapter displays.
        listview_heroused.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PlayerMatchesActivity.class);
                intent.putExtra("steamid", steamIdnumber);
                intent.putExtra("heroid", heroUsedInfoList.get(position).getHero_id());
                intent.putExtra("heroname", heroUsedInfoList.get(position).getHero_info().getHero_name());
                intent.putExtra("heroImgName", heroUsedInfoList.get(position).getHero_info().getImg_name());
                mContext.startActivity(intent);
            }

        });

        listview_matches.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A rep_state of "1" or "2" opens MatchVIPActivity; any other value, including
                // null, opens MatchActivity.
                if ("1".equals(matchesList.get(position).getRep_state()) || "2".equals(matchesList.get(position).getRep_state())) {
                    Intent intent = new Intent(mContext, MatchVIPActivity.class);
                    intent.putExtra("matchid", matchesList.get(position).getMatch_id());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MatchActivity.class);
                    intent.putExtra("matchid", matchesList.get(position).getMatch_id());
                    mContext.startActivity(intent);
                }
            }

        });
        mrl_matcheslist_more.setOnClickListener(this);
        mrl_herousedlist_more.setOnClickListener(this);
        mrl_steam_friends_list_more.setOnClickListener(this);
    }

    /**
     * Both requests, and the refreshData call, share btrh, so the response is routed by URL
     * prefix. A pro URL still contains the summary prefix because the suffix is appended after the
     * id. A refreshData response matches neither prefix and only dismisses the dialog.
     */
    @Override
    public void onSuccess(String uri, int statusCode, String content) {
        AppUtils.logResponse(content, "mefragmentSummary");
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (uri.contains("http://api2.statsapp.example/api/player/summary/?steam_id=")) {
                // Caches the raw JSON under the steam id plus the AppUtils cache suffix, which
                // lets onFailure fall back to it.
                AppPrefs.putPrefValue(mContext, "PLAYERSUMMARY", steamIdnumber + AppUtils.getCacheKeySuffix(mContext), content);
                new UpdateDataTask().execute(content);
                // Only the "last updated" label is set here; the pull gesture ends when
                // UpdateDataTask finishes.
                mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(getFragmentString(R.string.update_time) + AppUtils.formatTime(Long.toString(System.currentTimeMillis())));


            }
            if (uri.contains("http://api2.statsapp.example/api/player/steam_friends/?steam_id=")) {
                AppPrefs.putPrefValue(mContext, "PLAYERFRIENDS", steamIdnumber + AppUtils.getCacheKeySuffix(mContext), content);
                new UpdateSteamFriendsTask().execute(content);
            }
            dismissDialog();
        } else {
            dismissDialog();
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Any failed request, whether summary, friends or refresh, replays the cached summary and the
     * cached friends. Each cache that turns out empty shows the reload view, and each cache that
     * is present shows a network toast, so one failure can toast twice.
     */
    @Override
    public void onFailure(String uri, int statusCode, String content) {
        mPullRefreshScrollView.onRefreshComplete();
        dismissDialog();
        String playerSummary = AppPrefs.getPrefValue(mContext, "PLAYERSUMMARY" + AppUtils.getCacheKeySuffix(mContext), steamIdnumber);
        if (!ValidationUtil.isEmpty(playerSummary)) {
            ToastUtil.showNetworkError();
            new UpdateDataTask().execute(playerSummary);
        } else {
            showReloadView(getFragmentString(R.string.network_error));
        }
        String playerSteemfriends = AppPrefs.getPrefValue(mContext, "PLAYERFRIENDS" + AppUtils.getCacheKeySuffix(mContext), steamIdnumber);
        if (!ValidationUtil.isEmpty(playerSteemfriends)) {
            ToastUtil.showNetworkError();
            new UpdateSteamFriendsTask().execute(playerSteemfriends);
        } else {
            showReloadView(getFragmentString(R.string.network_error));
        }

    }

    /**
     * Same sequence as initPlayerInfo, using the stored steam id.
     */
    @Override
    public void reload() {
        this.showLoadingView();
        updatePlayerInfoNetwork(steamIdnumber);
        updatePlayerSteamFriendsNetwork(steamIdnumber);
    }

    /**
     * When checked, the averages grid is visible and the label reads "fold"; when unchecked, the
     * grid is gone and the label reads "unfold".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            gv_more.setVisibility(View.VISIBLE);
            cb_more.setText(mContext.getString(R.string.fold) + " \uf0d8");
        } else {
            gv_more.setVisibility(View.GONE);
            cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");
        }
    }

    /**
     * Parses friends JSON off the UI thread, then refreshes the grid on it. doInBackground returns
     * null because the result is read from mSteamFriendList.
     */
    private class UpdateSteamFriendsTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateSteamFriends(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            mFriendsGridViewAdapter.refreshList(mSteamFriendList);
            // Hides the whole friends section when the list is empty, for example on the first
            // load if the response had no friends.
            if (mSteamFriendList.size() == 0) {
                ll_steam_friends.setVisibility(View.GONE);
            } else {
                ll_steam_friends.setVisibility(View.VISIBLE);
            }
            // Marks the friends request as rendered for pageLayoutDone.
            map.put("http://api2.statsapp.example/api/player/steam_friends/?steam_id=", true);
            super.onPostExecute(result);
        }
    }

    /**
     * The list is replaced only when the response is ok and "steam_friends" is non-empty. Any
     * other response leaves the previous friends in place. With 8 friends the bound is min(5, 8) =
     * 5.
     */
    public synchronized void updateSteamFriends(String result) {
        BaseObj mData = JSON.parseObject(result, BaseObj.class);
        if (mData != null && mData.isOk()) {
            String data = mData.getResult();
            String SteamFriends = AppUtils.getJsonValue(data, "steam_friends");
            if (!ValidationUtil.isEmpty(SteamFriends)) {
                ArrayList<SteamFriendObj> friendlists = (ArrayList<SteamFriendObj>) JSON.parseArray(SteamFriends, SteamFriendObj.class);
                mSteamFriendList.clear();
                for (int i = 0; i < (Count < friendlists.size() ? Count : friendlists.size()); i++) {
                    mSteamFriendList.add(friendlists.get(i));
                }
            }
        }
    }

    /**
     * Parses the summary off the UI thread into fields, then binds every section on the UI thread.
     * Every path through onPostExecute ends the pull gesture.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updatePlayerSummary(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            mPullRefreshScrollView.onRefreshComplete();
            if (mPlayerSummaryObj == null) {
                // Nothing has parsed yet, so the reload view replaces the content.
                showReloadViewAlways(mContext.getString(R.string.data_error));
            } else {
                mAvgAdapter.refreshAdapter(avg);
                mAvgAdapter.notifyDataSetChanged();
                // When either streak string is empty the indicator keeps its previous visibility.
                // A streak of "0" or "1" hides it. "win" shows the win drawable and colour, and
                // any other type shows the lose styling; for example "4" with "lose" shows the
                // number 4 in the lose colour.
                if (!TextUtils.isEmpty(result_streak) && !TextUtils.isEmpty(streak_type)) {
                    iv_win_lose_state.setVisibility(View.VISIBLE);
                    tv_win_lose.setVisibility(View.VISIBLE);
                    if (result_streak.equals("1") || result_streak.equals("0")) {
                        iv_win_lose_state.setVisibility(View.GONE);
                        tv_win_lose.setVisibility(View.GONE);
                    } else if (streak_type.equals("win")) {
                        iv_win_lose_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.win));
                        tv_win_lose.setText(result_streak);
                        tv_win_lose.setTextColor(mContext.getResources().getColor(R.color.textColor_4));
                    } else {
                        iv_win_lose_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lose));
                        tv_win_lose.setText(result_streak);
                        tv_win_lose.setTextColor(mContext.getResources().getColor(R.color.textColor_5));
                    }
                }
                // Takes min(Count, size) heroes. The MMR row is shown only when the first hero
                // carries MMR info, and hidden when there are no heroes.
                synchronized (heroUsedInfoList) {
                    heroUsedInfoList.clear();
                    for (int i = 0; i < (Count < mPlayerSummaryObj.getHeroUsedInfoData().size() ? Count : mPlayerSummaryObj.getHeroUsedInfoData().size()); i++) {
                        heroUsedInfoList.add(mPlayerSummaryObj.getHeroUsedInfoData().get(i));
                    }
                    mHerousedListAdapter.refreshList(heroUsedInfoList);
                    if (heroUsedInfoList.size() > 0) {
                        if (heroUsedInfoList.get(0).getHero_mmr_info() != null) {
                            ll_mmr.setVisibility(View.VISIBLE);
                        } else {
                            ll_mmr.setVisibility(View.GONE);
                        }
                    } else {
                        ll_mmr.setVisibility(View.GONE);
                    }
                }
                // Same cap as the heroes: 7 matches give 5 rows, 2 give 2.
                matchesList.clear();
                for (int i = 0; i < (Count < mPlayerSummaryObj.getMatchesData().size() ? Count : mPlayerSummaryObj.getMatchesData().size()); i++) {
                    matchesList.add(mPlayerSummaryObj.getMatchesData().get(i));
                }
                mMatchesListAdapter.refreshList(matchesList);
                tv_steamid.setText(steamIdnumber);

                // Skipped until SummaryLists holds more than 9 entries, which is the case only
                // after a successful parse.
                synchronized (SummaryLists) {
                    if (SummaryLists.size() > 9) {
                        // The last entry is the pro summary. When it has no matches, or "0", the
                        // mode selector is hidden, so pro mode is offered only to players with pro
                        // matches.
                        SummaryInfo Summary = SummaryLists.get(SummaryLists.size() - 1);
                        if (ValidationUtil.isEmpty(Summary.getMatch_count()) || "0".equals(Summary.getMatch_count())) {
                            bandSelector.hideSelector(true);
                        } else {
                            bandSelector.hideSelector(false);
                        }

                        SummaryInfo summaryInfo;
                        // All mode takes headline stats from entry 0 and ladder win rate from
                        // entry 6. Pro mode takes the last entry and shows "--" for ladder.
                        if (mMode == MODE_ALL) {
                            summaryInfo = SummaryLists.get(0);
                            tv_ladder_win.setText(AppUtils.formatWinRate(SummaryLists.get(6).getWin_rate()));
                        } else {
                            summaryInfo = SummaryLists.get(SummaryLists.size() - 1);
                            tv_ladder_win.setText("--");
                        }
                        tv_count_number.setText(summaryInfo.getMatch_count());
                        tv_kda.setText(AppUtils.formatKda(summaryInfo.getKda()));
                        tv_all_win.setText(AppUtils.formatWinRate(summaryInfo.getWin_rate()));
                        if (mPlayerSummaryObj.getSummary() != null && mPlayerSummaryObj.getSummary().getMmr_v2() != null) {
                            // An empty leaderboard rank or "-1" shows "--". The rank image loads
                            // only when a URL is present, but the image view is made visible
                            // either way.
                            if (ValidationUtil.isEmpty(mPlayerSummaryObj.getSummary().getMmr_v2().getLeaderboard_rank()) || "-1".equals(mPlayerSummaryObj.getSummary().getMmr_v2().getLeaderboard_rank())) {
                                tv_mmr_desc.setText("--");
                            } else {
                                tv_mmr_desc.setText(mPlayerSummaryObj.getSummary().getMmr_v2().getLeaderboard_rank());
                            }

                            if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getSummary().getMmr_v2().getRank_img_url())) {
                                ImageUtils.displayImageDefault(mContext, mPlayerSummaryObj.getSummary().getMmr_v2().getRank_img_url(), iv_rank);
                            }
                            iv_rank.setVisibility(View.VISIBLE);
                        } else {
                            iv_rank.setVisibility(View.GONE);
                            tv_mmr_desc.setText("--");
                        }
                        // The chart is filled only in all mode. A count that is not numeric makes
                        // Integer.parseInt throw.
                        if (mMode == MODE_ALL) {
                            ll_allMatchesInfo.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(SummaryLists.get(1).getMatch_count())) {
                                mBar.setmNormalCount(Integer.parseInt(SummaryLists.get(1).getMatch_count()));
                                tv_normal_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(1).getMatch_count()));
                                tv_normal_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(1).getWin_rate()));
                            }

                            if (!TextUtils.isEmpty(SummaryLists.get(2).getMatch_count())) {
                                mBar.setmHighCount(Integer.parseInt(SummaryLists.get(2).getMatch_count()));
                                tv_high_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(2).getMatch_count()));
                                tv_high_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(2).getWin_rate()));
                            }

                            if (!TextUtils.isEmpty(SummaryLists.get(3).getMatch_count())) {
                                tv_very_high_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(3).getMatch_count()));
                                tv_very_high_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(3).getWin_rate()));
                                mBar.setmVeryHighCount(Integer.parseInt(SummaryLists.get(3).getMatch_count()));
                            }

                            if (!TextUtils.isEmpty(SummaryLists.get(0).getMatch_count())) {
                                if (!TextUtils.isEmpty(SummaryLists.get(4).getMatch_count())) {
                                    // The bar total excludes pro matches: all "120" minus pro "20"
                                    // sets 100. If the pro count is empty, the full 120 is used.
                                    mBar.setmTotleCount(Integer.parseInt(SummaryLists.get(0).getMatch_count()) - Integer.parseInt(SummaryLists.get(4).getMatch_count()));
                                } else {
                                    mBar.setmTotleCount(Integer.parseInt(SummaryLists.get(0).getMatch_count()));
                                }
                            }
                            if (!TextUtils.isEmpty(SummaryLists.get(0).getWin_rate())) {
                                mBar.setmTotleWinRate(AppUtils.parseWinRate(SummaryLists.get(0).getWin_rate()));
                            }
                            // The new counts appear only after draw is called.
                            mBar.draw();
                        } else {
                            ll_allMatchesInfo.setVisibility(View.GONE);
                        }
                    }
                }

                // Each known status sets the label and may broadcast an action carrying the steam
                // id. "can_update" broadcasts lackdata and "updated" broadcasts updated;
                // "not_share_history" broadcasts openshare. Any other value leaves the label
                // unchanged.
                if (isAdded()) {
                    if (update_statu.equals("can_update")) {
                        tv_update_statu.setVisibility(View.VISIBLE);
                        tv_update_statu.setText(getFragmentString(R.string.missing_data));
                        tv_update_statu.setTextColor(getResources().getColor(R.color.text_color2));
                        Intent intent = new Intent();
                        intent.setAction("com.elneren.lackdata");
                        intent.putExtra("ID", steamIdnumber);
                        Logger.warn("fragmentsummary", "lackData");
                        if (isAdded()) {
                            mContext.sendBroadcast(intent);
                        }


                    } else if (update_statu.equals("updating")) {
                        tv_update_statu.setVisibility(View.VISIBLE);
                        tv_update_statu.setText(getFragmentString(R.string.syncing));
                        tv_update_statu.setTextColor(getResources().getColor(R.color.textwinColor));
                    } else if (update_statu.equals("updated")) {
                        tv_update_statu.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setAction("com.elneren.updated");
                        intent.putExtra("ID", steamIdnumber);
                        if (isAdded()) {
                            mContext.sendBroadcast(intent);
                        }
                    } else if (update_statu.equals("not_share_history")) {
                        Logger.warn("fragmentsummary", "openshare");
                        Intent intent = new Intent();
                        intent.setAction("com.elneren.openshare");
                        intent.putExtra("ID", steamIdnumber);
                        if (isAdded()) {
                            mContext.sendBroadcast(intent);
                        }
                        tv_update_statu.setVisibility(View.VISIBLE);
                        tv_update_statu.setText(getFragmentString(R.string.not_share_history));
                        tv_update_statu.setTextColor(getResources().getColor(R.color.textloseColor));
                    }
                }

                // Old marks are cleared first, so days gone from the new stats lose their marks.
                // Each day's time comes in seconds and is turned into milliseconds. A count of "6"
                // picks the colour for five or more.
                mCalendarView.clearAllMarkDate();
                for (CalendarStatsObj obj : mCalendarStatsList) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("style", 0);
                    bundle.putInt("style_color", getCountColor(Integer.parseInt(obj.getCount())));
                    bundle.putString("count", obj.getCount());
                    mCalendarView.markDate(AppUtils.parseLong(obj.getTime()) * 1000L, bundle);
                }

                // Today gets its own mark, added after the stats marks.
                Bundle bundle = new Bundle();
                bundle.putInt("style", 4);
                bundle.putInt("style_color", mContext.getResources().getColor(R.color.textColor_1));
                mCalendarView.markDate(System.currentTimeMillis(), bundle);

                DateFormat df = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                tv_current_month.setText(df.format(System.currentTimeMillis()));

                mll_content.setVisibility(View.VISIBLE);
                // Marks the summary as rendered for pageLayoutDone, but only on this non-null
                // path.
                map.put("http://api2.statsapp.example/api/player/summary/?steam_id=", true);
                showNormalView();
                super.onPostExecute(result);
            }
        }
    }


    /**
     * Runs on the background thread and fills the fields that onPostExecute reads. A response that
     * is not ok leaves every field as it was. An "ads" value starts image downloads before the
     * summary itself is parsed.
     */
    public synchronized void updatePlayerSummary(String result) {
        BaseObj mData = JSON.parseObject(result, BaseObj.class);
        if (mData != null && mData.isOk()) {
            String currentResult = mData.getResult();
            String currentads = AppUtils.getJsonValue(currentResult, "ads");
            if (!TextUtils.isEmpty(currentads)) {
                AdsImgDownLoadOperator.getInstance().DownloadAdPic(currentads, mContext);
            }

            mPlayerSummaryObj = JSON.parseObject(mData.getResult(), PlayerSummaryObj.class);
            result_streak = mPlayerSummaryObj.getResult_streak();
            streak_type = mPlayerSummaryObj.getStreak_type();
            avg = (ArrayList<InfoPairEntity>) mPlayerSummaryObj.getAvg();
            // An empty update_state keeps the previous status instead of clearing it.
            if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getUpdate_state())) {
                update_statu = mPlayerSummaryObj.getUpdate_state();
            }
            // A missing calendar list keeps the previous marks' data.
            if (mPlayerSummaryObj.getCalendar_statsList() != null) {
                mCalendarStatsList.clear();
                mCalendarStatsList.addAll(mPlayerSummaryObj.getCalendar_statsList());
            }

            SummaryObj mSummary = mPlayerSummaryObj.getSummary();
            if (mSummary.getSolo_mmr() != null) {
                solo_mmr = mSummary.getSolo_mmr();
            }
            if (mSummary.getSolo_rank() != null) {
                solo_rank = mSummary.getSolo_rank();
            }
            // Locked so the UI-thread readers never see a half-rebuilt list. The order fixes the
            // indexes that onPostExecute and switchMatchView use; the pro summary appears both at
            // 4 and last, at 10.
            synchronized (SummaryLists) {
                SummaryLists.clear();
                SummaryLists.add(JSON.parseObject(mSummary.getAll(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getNormal(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getHigh(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getVery_high(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getPro(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getSolo(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getLadder_all(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getLadder_high(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getLadder_normal(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getLadder_very_high(), SummaryInfo.class));
                SummaryLists.add(JSON.parseObject(mSummary.getPro(), SummaryInfo.class));
            }
        }
    }

    private String solo_mmr;
    private String solo_rank;

    /**
     * Builds the summary URL, adding "&skill=pro" in pro mode, and sends it through the given
     * handler. The map key leaves out the steam id and suffix, so both modes share one flag, which
     * is reset to false until the result is rendered.
     */
    public String getPlayerSummary(Context context, AsyncHttpResponseHandler btrh, String player_steamid) {
        String ret = "http://api2.statsapp.example/api/player/summary/?steam_id=" + player_steamid;
        if (mMode == MODE_PRO) {
            ret += "&skill=pro";
        }
        ApiRequestClient.get(context, ret, null, btrh);
        map.put("http://api2.statsapp.example/api/player/summary/?steam_id=", false);
        return ret;
    }

    /**
     * Friends do not depend on the mode. The flag is reset to false until UpdateSteamFriendsTask
     * finishes.
     */
    public String getPlayerSteamFriends(Context context, AsyncHttpResponseHandler btrh, String player_steamid) {
        String ret = "http://api2.statsapp.example/api/player/steam_friends/?steam_id=" + player_steamid;
        ApiRequestClient.get(context, ret, null, btrh);
        map.put("http://api2.statsapp.example/api/player/steam_friends/?steam_id=", false);
        return ret;
    }

    /**
     * Asks the server to refresh the player's data. It is not tracked in map, and onSuccess
     * matches its response to neither prefix.
     */
    public String refreshData(Context context, AsyncHttpResponseHandler btrh, String player_steamid) {
        String ret = "http://api2.statsapp.example/api/account/refresh_data/?steam_id=" + player_steamid;
        ApiRequestClient.get(context, ret, null, btrh);
        return ret;
    }

    /**
     * Handles the status label and the three "more" rows, then always passes the view on to the
     * base class.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_update_statu:
                // "can_update" sends the refresh request and changes the label at once;
                // "not_share_history" opens an in-app page about sharing data. Other states do
                // nothing.
                if (update_statu.equals("can_update")) {
                    refreshData(mContext, btrh, steamIdnumber);
                    tv_update_statu.setText(getFragmentString(R.string.committed_sync));
                } else if (update_statu.equals("not_share_history")) {
                    Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                    intent.putExtra("title", getFragmentString(R.string.share_data));
                    intent.putExtra("newsuri", "http://api.statsapp.example/api/not_shared/");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.rl_heroused_list_more://英雄更多
                Intent herousuedmoreIntent = new Intent(mContext, PlayerHerousedActivity.class);
                herousuedmoreIntent.putExtra("steamid", steamIdnumber);
                // In pro mode the pro suffix is passed on so the opened list uses the same filter
                // as this screen.
                if (mMode == MODE_PRO) {
                    herousuedmoreIntent.putExtra("mode", "&skill=pro");
                }
                mContext.startActivity(herousuedmoreIntent);
                break;
            case R.id.rl_matcheslist_more:
                Intent MatchesListintent = new Intent(mContext, PlayerMatchesActivityOld.class);
                MatchesListintent.putExtra("steamid", steamIdnumber);
                if (mMode == MODE_PRO) {
                    MatchesListintent.putExtra("mode", "&skill=pro");
                }
                mContext.startActivity(MatchesListintent);
                break;

            case R.id.rl_steam_friends_list_more:
                Intent i = new Intent(mContext, PlayerSteamFriendsActivity.class);
                i.putExtra("steamid", steamIdnumber);
                mContext.startActivity(i);
                break;
        }
        super.onClick(v);
    }

    /**
     * Feeds the chart from the tier entries 1–3, with the all-minus-pro total, or from the ladder
     * entries 8 (normal), 7 (high) and 9 (very high), with total and win rate from 6 and no
     * subtraction. It does nothing before the first parse fills more than 9 entries.
     */
    private void switchMatchView(boolean isAll) {
        if (isAll) {
            synchronized (SummaryLists) {
                if (SummaryLists.size() > 9) {
                    if (!TextUtils.isEmpty(SummaryLists.get(1).getMatch_count())) {
                        mBar.setmNormalCount(Integer.parseInt(SummaryLists.get(1).getMatch_count()));
                        tv_normal_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(1).getMatch_count()));
                        tv_normal_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(1).getWin_rate()));
                    }

                    if (!TextUtils.isEmpty(SummaryLists.get(2).getMatch_count())) {
                        mBar.setmHighCount(Integer.parseInt(SummaryLists.get(2).getMatch_count()));
                        tv_high_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(2).getMatch_count()));
                        tv_high_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(2).getWin_rate()));
                    }

                    if (!TextUtils.isEmpty(SummaryLists.get(3).getMatch_count())) {
                        tv_very_high_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(3).getMatch_count()));
                        tv_very_high_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(3).getWin_rate()));
                        mBar.setmVeryHighCount(Integer.parseInt(SummaryLists.get(3).getMatch_count()));
                    }

                    if (!TextUtils.isEmpty(SummaryLists.get(0).getMatch_count())) {
                        if (!TextUtils.isEmpty(SummaryLists.get(4).getMatch_count())) {
                            mBar.setmTotleCount(Integer.parseInt(SummaryLists.get(0).getMatch_count()) - Integer.parseInt(SummaryLists.get(4).getMatch_count()));
                        } else {
                            mBar.setmTotleCount(Integer.parseInt(SummaryLists.get(0).getMatch_count()));
                        }
                    }
                    if (!TextUtils.isEmpty(SummaryLists.get(0).getWin_rate())) {
                        mBar.setmTotleWinRate(AppUtils.parseWinRate(SummaryLists.get(0).getWin_rate()));
                    }
                    mBar.draw();
                }
            }
        } else {
            synchronized (SummaryLists) {
                if (SummaryLists.size() > 9) {
                    if (!TextUtils.isEmpty(SummaryLists.get(8).getMatch_count())) {
                        mBar.setmNormalCount(Integer.parseInt(SummaryLists.get(8).getMatch_count()));
                        tv_normal_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(8).getMatch_count()));
                        tv_normal_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(8).getWin_rate()));
                    }

                    if (!TextUtils.isEmpty(SummaryLists.get(7).getMatch_count())) {
                        mBar.setmHighCount(Integer.parseInt(SummaryLists.get(7).getMatch_count()));
                        tv_high_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(7).getMatch_count()));
                        tv_high_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(7).getWin_rate()));
                    }

                    if (!TextUtils.isEmpty(SummaryLists.get(9).getMatch_count())) {
                        tv_very_high_match_count.setText(String.format(getFragmentString(R.string.match_num_total), SummaryLists.get(9).getMatch_count()));
                        tv_very_high_win_rate.setText(AppUtils.formatTierWinRate(SummaryLists.get(9).getWin_rate()));
                        mBar.setmVeryHighCount(Integer.parseInt(SummaryLists.get(9).getMatch_count()));
                    }
                    // The ladder total is taken as it is, unlike the all total, which has pro
                    // matches removed.
                    if (!TextUtils.isEmpty(SummaryLists.get(6).getMatch_count())) {
                        mBar.setmTotleCount(Integer.parseInt(SummaryLists.get(6).getMatch_count()));
                    }

                    if (!TextUtils.isEmpty(SummaryLists.get(6).getWin_rate())) {
                        mBar.setmTotleWinRate(AppUtils.parseWinRate(SummaryLists.get(6).getWin_rate()));
                    }
                    mBar.draw();
                }
            }
        }
    }

    /**
     * Maps a day's match count to a calendar colour in five bands: 9+, 7–8, 5–6, 3–4 and 1–2. A
     * count of 4 falls in the third-from-last band, and zero or a negative count returns 0.
     */
    private int getCountColor(int count) {
        int color;
        if (count >= 9) {
            color = 0xff268200;
        } else if (count >= 7) {
            color = 0xff47b31b;
        } else if (count >= 5) {
            color = 0xff74d74b;
        } else if (count >= 3) {
            color = 0xff97dc61;
        } else if (count >= 1) {
            color = 0xffc2f38c;
        } else {
            color = 0x00000000;
        }
        return color;

    }

    /**
     * Stacks a 130dp capture of the top of the window over the full scroll content. Height is the
     * sum of the scroll children's heights plus 130dp; for example 2000px of content at density 3
     * gives 2000 + 390. The pool is cleared without recycling, and the full bitmap plus its two
     * parts are added, so call recycleScreenShot once the result has been used.
     */
    public Bitmap getListViewBitmap() {
        mBitmapPool.clear();
        int h = 0;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext), AppUtils.dipToPx(getActivity(), 130f) + h, Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getHeadBitMap(), 0, 0, null);
        Bitmap lastBitmap = getBitmapByScrollView();
        // With no laid-out content only the header strip is drawn, and the rest stays blank.
        if (lastBitmap != null) {
            canvas.drawBitmap(lastBitmap, 0, AppUtils.dipToPx(getActivity(), 130f), null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Frees every pooled bitmap, so any bitmap returned earlier becomes unusable. The isRecycled
     * check skips ones already freed; the pool itself is emptied only by the next
     * getListViewBitmap.
     */
    public void recycleScreenShot() {
        for (Bitmap bitmap : mBitmapPool) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }


    /**
     * Draws the whole scroll view, including the part off screen, into one bitmap of its width and
     * summed child height. It returns null when that height is 0, for example before layout.
     */
    public Bitmap getBitmapByScrollView() {
        Logger.debug("mefragmentsummary", "childcount::" + mPullRefreshScrollView.getRefreshableView().getChildCount());
        int h = 0;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        Bitmap b = null;
        if (h > 0) {
            b = Bitmap.createBitmap(mPullRefreshScrollView.getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
            mBitmapPool.add(b);
            Canvas c = new Canvas(b);
            mPullRefreshScrollView.getRefreshableView().draw(c);
        }
        return b;
    }

    /**
     * Captures the decor view's drawing cache and crops a screen-wide, 130dp-high strip starting
     * at the top of the visible frame, below the status bar. The cache is destroyed once the crop
     * has been made.
     */
    public Bitmap getHeadBitMap() {
        View v = getActivity().getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        Bitmap tmp = v.getDrawingCache();
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Bitmap b = Bitmap.createBitmap(tmp, 0, frame.top, AppUtils.getScreenWidth(mContext), AppUtils.dipToPx(getActivity(), 130f));
        mBitmapPool.add(b);
        v.destroyDrawingCache();
        return b;
    }

    /**
     * Returns false when no request has been tracked yet or when any tracked request is still
     * unrendered. For example, summary true and friends false gives false; it is true only when
     * every entry is true.
     */
    public boolean pageLayoutDone() {
        boolean done = false;
        if (map.size() != 0) {
            Iterator<Map.Entry<String, Boolean>> itr = map.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Boolean> temp = itr.next();
                if (!temp.getValue()) {
                    return done;
                }
            }
            done = true;
        }
        return done;
    }


}
