/*
 * Shows a game player's summary screen and keeps it filled from a summary endpoint, a follow-up
 * "retry" endpoint and a saved copy of the last good response. installViews reads the area and
 * player ids from the arguments and sends the first request, and pull-to-refresh and reload send
 * it again. onSuccess and onFailure route each response or fall back to the saved copy. Either way
 * the JSON is handed to UpdateDataTask, which parses it off the main thread and then binds the
 * header, the four lists and the loading page on the main thread. A Handler spaces the retry
 * polls, and onDestroyView clears its pending posts.
 */
package com.elneren.app.module.melol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.matchlol.UsedHeroDetailActivity;
import com.elneren.app.module.melol.Objs.HeroUsedInfoObjLOL;
import com.elneren.app.module.melol.Objs.MatchesObjLOL;
import com.elneren.app.module.melol.Objs.PlayerInfoLOL;
import com.elneren.app.module.melol.Objs.PlayerSummaryObjLOL;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ListUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MeFragmentSummaryLOL extends BaseFragment {

    private ImageView         iv_win_lose_state;
    private TextView          tv_win_lose;
    private TextView          tv_mmr;
    private TextView          tv_steamid;
    private TextView          tv_all_win;
    private TextView          tv_level_or_tier;
    private TextView          tv_level;
    private TextView          tv_winpoint;
    private TextView          tv_count_number;

    private ImageView         iv_tier;
    private ProgressBar       pb_loading;

    /**
     * Latest parsed summary, written by UpdateDataTask on its background thread and read by the
     * win-rate toggles and by onPostExecute; it stays null until a response parses.
     */
    private PlayerSummaryObjLOL mPlayerSummaryObj;
    private MatchesListAdapterLOL mMatchesListAdapter;
    private HeroUsedListAdapterLOL mHerousedListAdapter;
    private MaxValueListAdapterLOL mMaxValueListAdapter;
    private ExpandableHeightListView  listview_heroused,listview_maxvalue;
    private ExpandableHeightListView  listview_matches;
    private RelativeLayout mrl_matcheslist_more;
    private RelativeLayout mrl_herousedlist_more;

    private ImageView iv_20;
    private ImageView iv_all;

    private LinearLayout ll_lol_friends;
    private LinearLayout mll_content;
    private LinearLayout ll_ladder_win;   // 段位与连胜
    private ExpandableHeightGridView gridView_steam_friends;
    private PlayerFriendsGridViewAdaper mPlayerGridViewAdapter;
    PullToRefreshScrollView mPullRefreshScrollView;

    WebView wv_fetching;


    /**
     * Caps how many hero and match rows the summary shows, so a response with 12 matches yields
     * only the first 5 rows.
     */
    private int Count = 5;
    /**
     * These lists back the adapters, and the item-click handlers index into them by row position,
     * so they are only replaced wholesale in onPostExecute on the main thread.
     */
    private ArrayList<HeroUsedInfoObjLOL> heroUsedInfoList = new ArrayList<HeroUsedInfoObjLOL>();
    private ArrayList<MatchesObjLOL> matchesList = new ArrayList<MatchesObjLOL>();
    private ArrayList<MatchesObjLOL> maxValueList = new ArrayList<MatchesObjLOL>();

    /**
     * Both URLs are built from areaID and UID; onSuccess tells the two responses apart by checking
     * which of them the response URL contains.
     */
    private String httpRequest = "";
    private String httpRequest_retry = "";
    /**
     * Counts retry polls after the first one; it is incremented inside the delayed runnable just
     * before each request and reset to 0 whenever polling ends or a main summary arrives.
     */
    private int retry_count = 0;
    private String areaID = "";
    private String UID = "";
    private ArrayList<PlayerInfoLOL> mPlayerFriendList = new ArrayList<PlayerInfoLOL>();
    private String max_win_ser;
    private String max_lose_ser;
    /**
     * Remembered across reloads so onPostExecute shows the same win rate the user last picked with
     * the toggle images.
     */
    private Boolean show_winrate20 = true;  // true代表20，false代表全部

    /**
     * Copied from the latest summary and passed to the hero list screen when the user opens the
     * full hero list.
     */
    private String available_season = "";

    /**
     * Runs the delayed retry polls on the main thread; onDestroyView drops its pending posts.
     */
    Handler mHandle = new Handler();

    @Override
    public void installViews(View v) {

        setContentView(R.layout.fragment_me_summary_lol);
        // The loading state stays until onPostExecute calls showNormalView or a failure shows the
        // reload view.
        showLoadingView();
        tv_steamid = (TextView) v.findViewById(R.id.tv_steamid);
        iv_win_lose_state = (ImageView) v.findViewById(R.id.iv_win_lose_state);
        tv_win_lose = (TextView) v.findViewById(R.id.tv_win_lose);
        tv_count_number = (TextView)v.findViewById(R.id.tv_count_number);
        tv_mmr = (TextView)v.findViewById(R.id.tv_mmr);
        tv_all_win = (TextView)v.findViewById(R.id.tv_all_win);
        iv_tier = (ImageView)v.findViewById(R.id.iv_tier);
        tv_level = (TextView)v.findViewById(R.id.tv_level);
        tv_level_or_tier = (TextView)v.findViewById(R.id.tv_level_or_tier);
        tv_winpoint = (TextView)v.findViewById(R.id.tv_winpoint);
        pb_loading = (ProgressBar)v.findViewById(R.id.pb_loading);

        View band_record = v.findViewById(R.id.band1);
        TextView tv_band_title = (TextView)band_record.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getFragmentString(R.string.record));

        ll_ladder_win = (LinearLayout)v.findViewById(R.id.ll_ladder_win);

        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        // Inside the parent fragment the scroll content gets a 10dp top padding with clipping
        // turned off, so children can draw into that padding.
        if (getParentFragment() instanceof MeFragmentLOL) {
            mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
            mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
            mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);
        }
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull rebuilds the main summary URL and sends it again; the response goes
                // through onSuccess, and onRefreshComplete is called later in onPostExecute or
                // onFailure.
                httpRequest = String.format("http://api2.gamestats.example/ajax/player/summary/?area_id=%s&uid=%s", areaID, UID);
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }
        });

        wv_fetching = (WebView)v.findViewById(R.id.wv_fetching);

        // Without arguments areaID and UID stay empty and no request is sent here, so the screen
        // waits on the loading view until a pull or reload.
        if (getArguments() != null) {
            areaID = getArguments().getString("areaID");
            UID = getArguments().getString("UID");
            httpRequest = String.format("http://api2.gamestats.example/ajax/player/summary/?area_id=%s&uid=%s", areaID, UID);
            httpRequest_retry = String.format("http://api2.gamestats.example/ajax/player/summary/retry/?area_id=%s&uid=%s", areaID, UID);
            ApiRequestClient.get(mContext, httpRequest, null, btrh);
        }

        listview_heroused = (ExpandableHeightListView) v.findViewById(R.id.listview_heroused);
        mHerousedListAdapter = new HeroUsedListAdapterLOL(mContext);
        listview_heroused.setExpanded(true);
        listview_heroused.setAdapter(mHerousedListAdapter);

        listview_matches = (ExpandableHeightListView) v.findViewById(R.id.listview_matches);
        mMatchesListAdapter = new MatchesListAdapterLOL(mContext);
        listview_matches.setExpanded(true);
        listview_matches.setAdapter(mMatchesListAdapter);

        listview_maxvalue = (ExpandableHeightListView) v.findViewById(R.id.listview_maxvalue);
        mMaxValueListAdapter = new MaxValueListAdapterLOL(mContext);
        listview_maxvalue.setExpanded(true);
        listview_maxvalue.setAdapter(mMaxValueListAdapter);

        mll_content = (LinearLayout) v.findViewById(R.id.ll_fragment_me);
        mrl_matcheslist_more = (RelativeLayout) v.findViewById(R.id.rl_matcheslist_more);
        mrl_herousedlist_more = (RelativeLayout)v.findViewById(R.id.rl_heroused_list_more);
        // Both "more" rows route to this fragment's onClick, which tells them apart by view id.
        mrl_matcheslist_more.setOnClickListener(this);
        mrl_herousedlist_more.setOnClickListener(this);

        ll_lol_friends = (LinearLayout)v.findViewById(R.id.ll_lol_friends);
        gridView_steam_friends = (ExpandableHeightGridView) v.findViewById(R.id.gv_lol_friends);
        mPlayerGridViewAdapter = new PlayerFriendsGridViewAdaper(mContext);
        gridView_steam_friends.setAdapter(mPlayerGridViewAdapter);
        gridView_steam_friends.setExpanded(true);

        iv_20 = (ImageView)v.findViewById(R.id.iv_20);
        iv_all = (ImageView)v.findViewById(R.id.iv_all);
        // The last-20-games win rate is the default choice, matching show_winrate20 starting as
        // true.
        iv_20.setImageResource(R.drawable.lol_fiter_20_on);
        iv_all.setImageResource(R.drawable.lol_fiter_all_off);
        // Switches the shown win rate to the all-games value, or "--" when it is empty, and swaps
        // the two toggle images. Returning true consumes every touch event, so any touch on the
        // image, not only a tap, switches the rate.
        iv_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show_winrate20 = false;
                if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getWin_rate())) {
                    tv_all_win.setText(AppUtils.formatPercent(mPlayerSummaryObj.getWin_rate()));
                }else {
                    tv_all_win.setText("--");
                }
                iv_20.setImageResource(R.drawable.lol_fiter_20_off);
                iv_all.setImageResource(R.drawable.lol_fiter_all_on);
                return true;
            }
        });

        // Mirror of the all-games toggle, for the last-20-games win rate.
        iv_20.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show_winrate20 = true;
                if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getWin_rate_20())) {
                    tv_all_win.setText(AppUtils.formatPercent(mPlayerSummaryObj.getWin_rate_20()));
                }else {
                    tv_all_win.setText("--");
                }
                iv_20.setImageResource(R.drawable.lol_fiter_20_on);
                iv_all.setImageResource(R.drawable.lol_fiter_all_off);
                return true;
            }
        });
    }

    @Override
    public void registerEvents() {
        // JavaScript is enabled for the local loading page shown while the server is still
        // fetching data.
        wv_fetching.getSettings().setJavaScriptEnabled(true);

        listview_heroused.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes heroUsedInfoList, which holds only the first Count
                // heroes shown in the list.
                Intent intent = new Intent(mContext, UsedHeroDetailActivity.class);
                intent.putExtra("heroid",heroUsedInfoList.get(position).getId());
                intent.putExtra("areaID", areaID);
                intent.putExtra("UID", UID);
                mContext.startActivity(intent);

            }
        });

        listview_matches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the game id and area go to the match screen; the player id is not needed
                // there.
                Intent intent = new Intent(mContext, MatchActivityLOL.class);
                intent.putExtra("gameid", matchesList.get(position).getGame_id());
                intent.putExtra("areaID", areaID);
                mContext.startActivity(intent);

            }
        });

        listview_maxvalue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a match id do nothing when tapped.
                if (!ValidationUtil.isEmpty(mMaxValueListAdapter.getItemMatchId(position))) {
                    Intent intent = new Intent(mContext, MatchActivityLOL.class);
                    intent.putExtra("gameid", mMaxValueListAdapter.getItemMatchId(position));
                    intent.putExtra("areaID", areaID);
                    mContext.startActivity(intent);
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        // Removes any pending delayed retry request so it cannot fire after the views are gone.
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rl_matcheslist_more:
                // Opens the full match list for the same area and player.
                Intent mIntent = new Intent(mContext,PlayerMatchesActivityLOL.class);
                mIntent.putExtra("areaID", areaID);
                mIntent.putExtra("UID", UID);
                mContext.startActivity(mIntent);
                break;

            case R.id.rl_heroused_list_more:
                // The hero list screen also gets available_season from the last parsed summary.
                Intent mIntent2 = new Intent(mContext,PlayerHerousedActivityLOL.class);
                mIntent2.putExtra("areaID", areaID);
                mIntent2.putExtra("UID", UID);
                mIntent2.putExtra("available_season", available_season);
                mContext.startActivity(mIntent2);

            default:break;

        }

        super.onClick(v);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        Logger.warn("devlog", "*****retry_count" + retry_count);
        // Responses flagged as errors by isResultError are ignored here, so no state changes and
        // no retry is scheduled.
        if (!AppUtils.isResultError(content, mContext))
        {
            // Main summary response: it is saved under the key areaID + UID for offline use, the
            // retry counter is reset and the screen is rebuilt from it right away.
            if (url.contains(httpRequest)){
                AppPrefs.putPrefValue(mContext, "PLAYERSUMMARYLOL", areaID + UID, content);
                retry_count = 0;
                new UpdateDataTask().execute(content);

                // The body is parsed a second time only to read the result's retry flag; when it
                // reads "yes" the progress bar shows and the first retry poll is sent after 1000
                // ms.
                BaseObj obj = JSON.parseObject(content,BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        if (AppUtils.getOrDefault(obj.getResult(), "retry").equals("yes")) {
                            Logger.warn("devlog", "*****retry＝yes");
                            pb_loading.setVisibility(View.VISIBLE);
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ApiRequestClient.get(mContext, httpRequest_retry, null, btrh);
                                }
                            },1000);
                        }
                    }
                }
            }else if (url.contains(httpRequest_retry)){
                // Retry poll response: polling continues while the flag reads "yes" and
                // retry_count is below 5.
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {

                    if (obj.isOk()) {
                        if (AppUtils.getOrDefault(obj.getResult(), "retry").equals("yes") && retry_count < 5) {
                            Logger.warn("devlog", "*****retry＝yes");

                            // The first two polls wait 1000 ms and later ones 2000 ms. Traced: the
                            // first poll goes out with retry_count 0; the replies seen at counts 0
                            // and 1 wait 1 s each, those at counts 2, 3 and 4 wait 2 s each, and
                            // the reply seen at count 5 stops polling. That makes at most six
                            // retry requests.
                            if (retry_count < 2) {
                                mHandle.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        retry_count++;
                                        ApiRequestClient.get(mContext, httpRequest_retry, null, btrh);
                                    }
                                }, 1000);
                            } else {
                                mHandle.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        retry_count++;
                                        ApiRequestClient.get(mContext, httpRequest_retry, null, btrh);
                                    }
                                }, 2000);
                            }
                        } else {
                            // Finished data: it is cached like a main response, the screen is
                            // rebuilt from it, and a refresh broadcast is sent only while the
                            // fragment is attached, since getActivity is used.
                            if (AppUtils.getOrDefault(obj.getResult(), "retry").equals("no")) {
                                Logger.warn("devlog", "*****retry＝no");
                                retry_count = 0;
                                pb_loading.setVisibility(View.GONE);
                                AppPrefs.putPrefValue(mContext, "PLAYERSUMMARYLOL", areaID + UID, content);
                                new UpdateDataTask().execute(content);

                                Intent intent = new Intent();
                                intent.setAction("com.elneren.refresh.melol");
                                if (isAdded()) {
                                    getActivity().sendBroadcast(intent);
                                }
                            } else {
                                // Any other flag, including "yes" after the poll limit, just stops
                                // polling and hides the progress bar, leaving the last shown data.
                                pb_loading.setVisibility(View.GONE);
                                retry_count = 0;
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // The pull indicator and retry progress bar are cleared first, so a failed request never
        // leaves them spinning.
        mPullRefreshScrollView.onRefreshComplete();
        pb_loading.setVisibility(View.GONE);
        // Falls back to the last saved response for this area and player, and only shows the
        // network-error reload view when nothing is saved.
        String cacheString = AppPrefs.getPrefValue(mContext, "PLAYERSUMMARYLOL", areaID + UID);
        if (!ValidationUtil.isEmpty(cacheString)){
            ToastUtil.dismissLoading();
            new UpdateDataTask().execute(cacheString);
        }else {
            showReloadView(getFragmentString(R.string.network_error));
        }
    }

    @Override
    public void reload() {
        Logger.warn("summarylol", "reload");
        showLoadingView();
        // Re-sends the main summary URL built in installViews.
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }


    /**
     * Parses a summary JSON string in the background into task-local lists, then in onPostExecute
     * swaps them into the adapter lists and binds every view. Each call to execute uses a new
     * instance, so the local lists start empty.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]>{

        /**
         * Set only when the response parsed as OK with a non-empty result; without it
         * onPostExecute keeps the previous list contents.
         */
        private boolean loaded = false;
        private final ArrayList<HeroUsedInfoObjLOL> newHeroUsedInfoList = new ArrayList<HeroUsedInfoObjLOL>();
        private final ArrayList<MatchesObjLOL> newMatchesList = new ArrayList<MatchesObjLOL>();
        private final ArrayList<MatchesObjLOL> newMaxValueList = new ArrayList<MatchesObjLOL>();
        private final ArrayList<PlayerInfoLOL> newPlayerFriendList = new ArrayList<PlayerInfoLOL>();

        @Override
        protected synchronized String[] doInBackground(String... result) {

            // Only the first string passed to execute is read.
            BaseObj obj = JSON.parseObject(result[0],BaseObj.class);
            if (obj != null) {
                // An OK response with an empty result leaves mPlayerSummaryObj as it was, so a
                // summary parsed earlier is bound again.
                if (obj.isOk() && !TextUtils.isEmpty(obj.getResult())) {
                    mPlayerSummaryObj = JSON.parseObject(obj.getResult(),PlayerSummaryObjLOL.class);
                    loaded = true;

                    available_season = mPlayerSummaryObj.getAvailable_season();

                    // The fragment lists are only used here as locks; the new rows go into
                    // task-local lists so the adapters' lists are never changed off the main
                    // thread.
                    synchronized (heroUsedInfoList) {
                        newHeroUsedInfoList.clear();
                        if (mPlayerSummaryObj.getHeroUsedInfoData() != null) {
                            // Takes the smaller of Count and the list size, so 3 heroes give 3
                            // rows and 9 heroes give 5.
                            for (int i = 0; i  < ((Count < mPlayerSummaryObj.getHeroUsedInfoData().size()) ? Count : mPlayerSummaryObj.getHeroUsedInfoData().size())  ; i++) {
                                newHeroUsedInfoList.add(mPlayerSummaryObj.getHeroUsedInfoData().get(i));
                            }
                        }
                    }

                    // Max-value and friend lists are copied in full, without the Count cap.
                    synchronized (maxValueList) {
                        newMaxValueList.clear();
                        if (mPlayerSummaryObj.getMaxvalueData() != null) {
                            for (int i = 0; i  < mPlayerSummaryObj.getMaxvalueData().size()  ; i++) {
                                newMaxValueList.add(mPlayerSummaryObj.getMaxvalueData().get(i));
                            }
                        }
                    }

                    synchronized (matchesList) {
                        newMatchesList.clear();
                        if (mPlayerSummaryObj.getMatchesData() != null) {
                            for (int i = 0; i  < ((Count < mPlayerSummaryObj.getMatchesData().size()) ? Count : mPlayerSummaryObj.getMatchesData().size())  ; i++) {
                                newMatchesList.add(mPlayerSummaryObj.getMatchesData().get(i));
                            }
                        }
                    }

                    synchronized (mPlayerFriendList) {
                        newPlayerFriendList.clear();
                        if(mPlayerSummaryObj.getFriendData() != null){
                            for (int i = 0; i  < mPlayerSummaryObj.getFriendData().size()  ; i++) {
                                newPlayerFriendList.add(mPlayerSummaryObj.getFriendData().get(i));
                            }
                        }
                    }

                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            if (mPlayerSummaryObj == null) {
                mPullRefreshScrollView.onRefreshComplete();
                showReloadView(getFragmentString(R.string.network_error));
                return;
            }

            // Swapped in with clear and addAll, so each list object stays the one its adapter and
            // click handler already hold.
            if (loaded) {
                heroUsedInfoList.clear();
                heroUsedInfoList.addAll(newHeroUsedInfoList);
                maxValueList.clear();
                maxValueList.addAll(newMaxValueList);
                matchesList.clear();
                matchesList.addAll(newMatchesList);
                mPlayerFriendList.clear();
                mPlayerFriendList.addAll(newPlayerFriendList);
            }

            if (mPlayerSummaryObj != null) {
                if(mPlayerSummaryObj.getPlayer_info() != null) {
                    // The header is filled only when player info is present; the lists below are
                    // refreshed either way.
                    tv_steamid.setText(mPlayerSummaryObj.getArea_name());
                    tv_count_number.setText(mPlayerSummaryObj.getMatch_count());
                    if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getPlayer_info().getMmr())) {
                        tv_mmr.setText(mPlayerSummaryObj.getPlayer_info().getMmr());
                    }else {
                        tv_mmr.setText(" - -");
                    }

                    // Picks the win rate matching the toggle the user last chose, with "--" for an
                    // empty value.
                    if (show_winrate20) {
                        if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getWin_rate_20())) {
                            tv_all_win.setText(AppUtils.formatPercent(mPlayerSummaryObj.getWin_rate_20()));
                        }else {
                            tv_all_win.setText("--");
                        }
                    } else {
                        if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getWin_rate())) {
                            tv_all_win.setText(AppUtils.formatPercent(mPlayerSummaryObj.getWin_rate()));
                        }else {
                            tv_all_win.setText("--");
                        }
                    }

                    // A tier is shown when tier info exists and the tier description is not "-";
                    // otherwise the player's level is shown in its place.
                    if (mPlayerSummaryObj.getPlayer_info().getTier_info() != null
                            && !mPlayerSummaryObj.getPlayer_info().getTier_desc().equals("-")) {

                        // 段位
                        if (mPlayerSummaryObj.getPlayer_info().getWin_point() != null) {
                            // With win points present the label shrinks to 10 to make room for
                            // them; without them it uses 12.
                            tv_winpoint.setText(mPlayerSummaryObj.getPlayer_info().getWin_point() + getFragmentString(R.string.win_point));
                            tv_winpoint.setVisibility(View.VISIBLE);
                            tv_level_or_tier.setTextSize(10.0f);
                        } else {
                            tv_winpoint.setVisibility(View.GONE);
                            tv_level_or_tier.setTextSize(12.0f);
                        }
                        iv_tier.setVisibility(View.VISIBLE);
                        tv_level.setVisibility(View.GONE);
                        tv_level_or_tier.setText(mPlayerSummaryObj.getPlayer_info().getTier_info().getDesc());
                        ImageUtils.displayImageDefault(mContext, mPlayerSummaryObj.getPlayer_info().getTier_info().getImg_url(), iv_tier);

                    } else {
                        // In level mode the ladder and streak block is centered vertically.
                        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ll_ladder_win.getLayoutParams();
                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        ll_ladder_win.setLayoutParams(mLayoutParams);
                        // 等级
                        iv_tier.setVisibility(View.GONE);
                        tv_level.setText(mPlayerSummaryObj.getPlayer_info().getLevel());
                        tv_level_or_tier.setText(getFragmentString(R.string.level));
                        tv_winpoint.setVisibility(View.GONE);
                        tv_level_or_tier.setTextSize(12.0f);
                    }

                    // Streak views keep their previous state when either the streak or its type is
                    // empty.
                    if (!TextUtils.isEmpty(mPlayerSummaryObj.getResult_streak()) && !TextUtils.isEmpty(mPlayerSummaryObj.getStreak_type())) {
                        // A streak of "0" or "1" hides the streak views. A value such as "3" with
                        // type "win" shows the win icon and "3" in textColor_4, and any type other
                        // than "win" uses the lose icon and textColor_5.
                        if (mPlayerSummaryObj.getResult_streak().equals("1") || mPlayerSummaryObj.getResult_streak().equals("0")) {
                            iv_win_lose_state.setVisibility(View.GONE);
                            tv_win_lose.setVisibility(View.GONE);
                        } else {
                            iv_win_lose_state.setVisibility(View.VISIBLE);
                            tv_win_lose.setVisibility(View.VISIBLE);
                            if (mPlayerSummaryObj.getStreak_type().equals("win")) {
                                iv_win_lose_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.win));
                                tv_win_lose.setText(mPlayerSummaryObj.getResult_streak());
                                tv_win_lose.setTextColor(mContext.getResources().getColor(R.color.textColor_4));
                            } else {
                                iv_win_lose_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lose));
                                tv_win_lose.setText(mPlayerSummaryObj.getResult_streak());
                                tv_win_lose.setTextColor(mContext.getResources().getColor(R.color.textColor_5));
                            }
                        }
                    }
            }
        }

        // The friend section is hidden entirely when the list is empty.
        mPlayerGridViewAdapter.refreshList(mPlayerFriendList);
        if (mPlayerFriendList.size() == 0) {
            ll_lol_friends.setVisibility(View.GONE);
        }else {
            ll_lol_friends.setVisibility(View.VISIBLE);
        }

        // Each list is set to its full content height after refresh, since these lists sit inside
        // the scroll view.
        mMatchesListAdapter.refreshList(matchesList);
        ListUtils.setListHeight(listview_matches);

        mHerousedListAdapter.refreshList(heroUsedInfoList);
        ListUtils.setListHeight(listview_heroused);

        // The max-value adapter also gets the longest win and lose streaks from the summary.
        mMaxValueListAdapter.refreshList(maxValueList, mPlayerSummaryObj.getMax_win_ser(), mPlayerSummaryObj.getMax_lose_ser());
        ListUtils.setListHeight(listview_maxvalue);

        // The "waiting" update state shows the bundled loading page in the WebView; any other
        // state, or none, hides it and shows the content.
        if (!ValidationUtil.isEmpty(mPlayerSummaryObj.getLol_update_state())) {
            if (mPlayerSummaryObj.getLol_update_state().equals("waiting")) {
                wv_fetching.setVisibility(View.VISIBLE);
                // Links clicked in the loading page open in the same WebView instead of leaving
                // the app.
                wv_fetching.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                wv_fetching.loadUrl("file:///android_asset/loding_HW/loding_HW.html");

                mPullRefreshScrollView.onRefreshComplete();

                showNormalView();
            }else {
                // Every path ends by stopping the pull indicator and leaving the loading state
                // through showNormalView.
                wv_fetching.setVisibility(View.GONE);
                mll_content.setVisibility(View.VISIBLE);
                mPullRefreshScrollView.onRefreshComplete();

                showNormalView();
            }
        }else {
            wv_fetching.setVisibility(View.GONE);
            mll_content.setVisibility(View.VISIBLE);

            mPullRefreshScrollView.onRefreshComplete();

            showNormalView();
        }
        }
    }


}
