/*
 * Shows one match's replay timeline in a list and lets the user narrow it by event category and by
 * the ten players' heroes. On start it either restores a saved "not ready" message for the match,
 * or it sends a state request and a timeline request. onSuccess routes each reply by URL and hands
 * the timeline to UpdateReplayTask, which parses it off the main thread and then, on the main
 * thread, merges team-fight and summary rows into it. Every filter change rebuilds
 * mTimeLineListTmp from the full mTimeLineList through getRequestTimeLine and passes it to the
 * adapter. A per-match flag in AppPrefs, written from the state reply, picks the start path of the
 * next visit, and in that path the refresh button asks for the replay to be parsed and then
 * reloads.
 */
package com.elneren.app.module.match;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.ReplaySlotToNameObj;
import com.elneren.app.bean.TimeLineObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Is the checked-change listener of the eight category boxes, and through BaseFragment's onClick
 * the click listener of the hero toggle and the ten hero icons; both handlers end by refiltering
 * once a timeline is loaded.
 */
public class MatchFragmentReplay extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private String TAG = "MatchFragmentReplay";

    private PullToRefreshListView listview_replay;
    private final int limit = 30;
    private int offset = 0;

    /**
     * Read from the fragment arguments under "matchid"; it forms the request URLs and ends every
     * per-match AppPrefs key.
     */
    private String matchid;
    /**
     * Written by UpdateReplayTask's background step and read in its onPostExecute; a reply that
     * does not parse as ok keeps the earlier object.
     */
    private ReplayInfoObj mReplayInfoObj;
    private String mType;
    private MatchReplayListAdapter mMatchReplayListAdapter;
    /**
     * Full merged timeline, replaced in onPostExecute; the filters only read it, and while it is
     * empty the filter handlers skip refreshing the list.
     */
    private ArrayList<TimeLineObj> mTimeLineList = new ArrayList<TimeLineObj>();
    /**
     * Player slots in order: index N goes with iv_hero_N and cb_hero_N, and getRequestTimeLine
     * compares involved names against getHero_name of slots 0 to 9.
     */
    private ArrayList<ReplaySlotToNameObj> mSlotInfoList = new ArrayList<ReplaySlotToNameObj>();
    private ArrayList<TeamFightInfoObj> mTeamFightInfoList = new ArrayList<TeamFightInfoObj>();
    private ArrayList<ReplaySummaryObj> mSummaryInfoList = new ArrayList<ReplaySummaryObj>();
    /**
     * Timeline request URL; set in getReplayInfo, used by onSuccess to recognise the timeline
     * reply and by reload to ask again.
     */
    private String getReplayURL;
    private String mheroinfostr;
    /**
     * True while the "not ready" empty view is the page state; it stops a timeline reply from
     * switching to the normal view and makes onFailure show the empty view instead of the reload
     * view.
     */
    private boolean showEmptyview = false;
    /**
     * Filtered copy handed to the adapter; cleared and refilled from mTimeLineList on each filter
     * pass, so filtering never changes the full list.
     */
    private ArrayList<TimeLineObj> mTimeLineListTmp = new ArrayList<TimeLineObj>();

    private RadioGroup rg_main;
    private CheckBox cb_all, cb_kill, cb_item, cb_tower, cb_roshan, cb_fight, cb_rune, cb_smoke;
    private RadioButton rb_all, rb_kill, rb_item, rb_tower, rb_roshan;
    private ImageView iv_hero_0, iv_hero_1, iv_hero_2, iv_hero_3, iv_hero_4, iv_hero_5, iv_hero_6, iv_hero_7, iv_hero_8, iv_hero_9;
    /**
     * The hero boxes hold the selection state; they get no listener here and change only through
     * onClick on the matching icon. iv_hero shows and hides the hero filter row.
     */
    private CheckBox cb_hero_0, cb_hero_1, cb_hero_2, cb_hero_3, cb_hero_4, cb_hero_5, cb_hero_6, cb_hero_7, cb_hero_8, cb_hero_9, iv_hero;
    private LinearLayout ll_filter, ll_hero_filter;
    private Boolean is_filter_expanded = true;
    /**
     * False from each getReplayInfo call until a timeline reply passes the error check; read
     * through pageLoadDone.
     */
    private boolean pageLoaded = false;
    private float lastX = 0.0F;
    private float lastY = 0.0F;

    /**
     * Reads the match id, binds views and listeners, then picks a start path from the stored
     * per-match flag. The flag is compared as the string "true", so any other stored value takes
     * the request path.
     */
    @Override
    public void installViews(View fragmentView) {
        setContentView(R.layout.fragment_match_replay);
        Bundle bundle = getArguments();
        // The creator of this fragment must set its arguments, or bundle is null here.
        matchid = bundle.getString("matchid");

        listview_replay = (PullToRefreshListView) fragmentView.findViewById(R.id.ptrlv_replay_List);

        // Inside MatchVIPActivity the page takes the action-bar color and a 10 dp top padding;
        // other hosts keep the layout's own look.
        if (getActivity() instanceof MatchVIPActivity) {
            fragmentView.setBackgroundColor(mContext.getResources().getColor(R.color.actionbarColor));
            fragmentView.setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);
        }

        ll_filter = (LinearLayout) fragmentView.findViewById(R.id.ll_filter);
        iv_hero = (CheckBox) fragmentView.findViewById(R.id.iv_hero);
        ll_hero_filter = (LinearLayout) fragmentView.findViewById(R.id.ll_hero_filter);
        cb_all = (CheckBox) fragmentView.findViewById(R.id.cb_all);
        cb_kill = (CheckBox) fragmentView.findViewById(R.id.cb_kill);
        cb_item = (CheckBox) fragmentView.findViewById(R.id.cb_item);
        cb_tower = (CheckBox) fragmentView.findViewById(R.id.cb_tower);
        cb_roshan = (CheckBox) fragmentView.findViewById(R.id.cb_roshan);
        cb_fight = (CheckBox) fragmentView.findViewById(R.id.cb_fight);
        cb_rune = (CheckBox) fragmentView.findViewById(R.id.cb_rune);
        cb_smoke = (CheckBox) fragmentView.findViewById(R.id.cb_smoke);
        cb_hero_0 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_0);
        cb_hero_1 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_1);
        cb_hero_2 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_2);
        cb_hero_3 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_3);
        cb_hero_4 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_4);
        cb_hero_5 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_5);
        cb_hero_6 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_6);
        cb_hero_7 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_7);
        cb_hero_8 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_8);
        cb_hero_9 = (CheckBox) fragmentView.findViewById(R.id.cb_hero_9);
        iv_hero_0 = (ImageView) fragmentView.findViewById(R.id.iv_hero_0);
        iv_hero_1 = (ImageView) fragmentView.findViewById(R.id.iv_hero_1);
        iv_hero_2 = (ImageView) fragmentView.findViewById(R.id.iv_hero_2);
        iv_hero_3 = (ImageView) fragmentView.findViewById(R.id.iv_hero_3);
        iv_hero_4 = (ImageView) fragmentView.findViewById(R.id.iv_hero_4);
        iv_hero_5 = (ImageView) fragmentView.findViewById(R.id.iv_hero_5);
        iv_hero_6 = (ImageView) fragmentView.findViewById(R.id.iv_hero_6);
        iv_hero_7 = (ImageView) fragmentView.findViewById(R.id.iv_hero_7);
        iv_hero_8 = (ImageView) fragmentView.findViewById(R.id.iv_hero_8);
        iv_hero_9 = (ImageView) fragmentView.findViewById(R.id.iv_hero_9);

        // The adapter is attached before any data arrives and is fed only through refreshList with
        // the filtered list.
        mMatchReplayListAdapter = new MatchReplayListAdapter(mContext);
        listview_replay.setAdapter(mMatchReplayListAdapter);
        // Pull gestures are off; onPostExecute still calls onRefreshComplete after filling the
        // list.
        listview_replay.setMode(PullToRefreshBase.Mode.DISABLED);

        cb_all.setOnCheckedChangeListener(this);
        cb_kill.setOnCheckedChangeListener(this);
        cb_item.setOnCheckedChangeListener(this);
        cb_tower.setOnCheckedChangeListener(this);
        cb_roshan.setOnCheckedChangeListener(this);
        cb_fight.setOnCheckedChangeListener(this);
        cb_rune.setOnCheckedChangeListener(this);
        cb_smoke.setOnCheckedChangeListener(this);
        // These click listeners resolve to this fragment's onClick from BaseFragment, so the hero
        // toggle and icons share the category boxes' refilter path.
        iv_hero.setOnClickListener(this);
        iv_hero_0.setOnClickListener(this);
        iv_hero_1.setOnClickListener(this);
        iv_hero_2.setOnClickListener(this);
        iv_hero_3.setOnClickListener(this);
        iv_hero_4.setOnClickListener(this);
        iv_hero_5.setOnClickListener(this);
        iv_hero_6.setOnClickListener(this);
        iv_hero_7.setOnClickListener(this);
        iv_hero_8.setOnClickListener(this);
        iv_hero_9.setOnClickListener(this);

        // A stored "true" from an earlier state check of this match skips both requests and shows
        // the saved message. Here the refresh button starts parse_replay, and its success reloads.
        if (AppPrefs.getPrefValue(mContext, "matchrep", "showempty" + matchid).equals("true")) {
            showEmptyview = true;
            showEmptyView(AppPrefs.getPrefValue(mContext, "matchrep", "showemptydesc" + matchid));
            View refreshButton = getRefreshButton();
            if (refreshButton != null && !ValidationUtil.isEmpty(matchid)) {
                final String parseReplayURL = "http://api.matchdata.example/api/player/parse_replay/?&match_id=" + matchid;
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingView();
                        ApiRequestClient.get(mContext, parseReplayURL, null, btrh);
                    }
                });
            }
        } else {
            // With no stored flag, the empty state is cleared and the state and timeline requests
            // go out together.
            showEmptyview = false;
            showLoadingView();
            getReplayInfo();
        }
    }

    @Override
    public void registerEvents() {
        listview_replay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });
    }

    /**
     * Toggles the hero filter row or one hero's selection, then refilters. Selecting a hero shows
     * its icon in full color and checks its box; deselecting grays the icon and clears the box, so
     * after each click the icon color matches the box.
     */
    @Override
    public void onClick(View v) {
        // Saturation 0 maps every pixel to gray; saturation 1 is the identity, which removes the
        // gray look while a filter stays set.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
        ColorMatrixColorFilter normalColorFilter = new ColorMatrixColorFilter(cm1);
        switch (v.getId()) {
            case R.id.iv_hero:
                // The toggle's checked look is set from the row's visibility after the click,
                // whatever state the click itself gave the box.
                if (ll_hero_filter.getVisibility() == View.VISIBLE) {
                    iv_hero.setChecked(false);
                    ll_hero_filter.setVisibility(View.GONE);
                } else {
                    iv_hero.setChecked(true);
                    ll_hero_filter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_hero_0:
                if (cb_hero_0.isChecked()) {
                    iv_hero_0.setColorFilter(grayColorFilter);
                    cb_hero_0.setChecked(false);
                } else {
                    iv_hero_0.setColorFilter(normalColorFilter);
                    cb_hero_0.setChecked(true);
                }
                break;
            case R.id.iv_hero_1:
                if (cb_hero_1.isChecked()) {
                    iv_hero_1.setColorFilter(grayColorFilter);
                    cb_hero_1.setChecked(false);
                } else {
                    iv_hero_1.setColorFilter(normalColorFilter);
                    cb_hero_1.setChecked(true);
                }
                break;
            case R.id.iv_hero_2:
                if (cb_hero_2.isChecked()) {
                    iv_hero_2.setColorFilter(grayColorFilter);
                    cb_hero_2.setChecked(false);
                } else {
                    iv_hero_2.setColorFilter(normalColorFilter);
                    cb_hero_2.setChecked(true);
                }
                break;
            case R.id.iv_hero_3:
                if (cb_hero_3.isChecked()) {
                    iv_hero_3.setColorFilter(grayColorFilter);
                    cb_hero_3.setChecked(false);
                } else {
                    iv_hero_3.setColorFilter(normalColorFilter);
                    cb_hero_3.setChecked(true);
                }
                break;
            case R.id.iv_hero_4:
                if (cb_hero_4.isChecked()) {
                    iv_hero_4.setColorFilter(grayColorFilter);
                    cb_hero_4.setChecked(false);
                } else {
                    iv_hero_4.setColorFilter(normalColorFilter);
                    cb_hero_4.setChecked(true);
                }
                break;
            case R.id.iv_hero_5:
                if (cb_hero_5.isChecked()) {
                    iv_hero_5.setColorFilter(grayColorFilter);
                    cb_hero_5.setChecked(false);
                } else {
                    iv_hero_5.setColorFilter(normalColorFilter);
                    cb_hero_5.setChecked(true);
                }
                break;
            case R.id.iv_hero_6:
                if (cb_hero_6.isChecked()) {
                    iv_hero_6.setColorFilter(grayColorFilter);
                    cb_hero_6.setChecked(false);
                } else {
                    iv_hero_6.setColorFilter(normalColorFilter);
                    cb_hero_6.setChecked(true);
                }
                break;
            case R.id.iv_hero_7:
                if (cb_hero_7.isChecked()) {
                    iv_hero_7.setColorFilter(grayColorFilter);
                    cb_hero_7.setChecked(false);
                } else {
                    iv_hero_7.setColorFilter(normalColorFilter);
                    cb_hero_7.setChecked(true);
                }
                break;
            case R.id.iv_hero_8:
                if (cb_hero_8.isChecked()) {
                    iv_hero_8.setColorFilter(grayColorFilter);
                    cb_hero_8.setChecked(false);
                } else {
                    iv_hero_8.setColorFilter(normalColorFilter);
                    cb_hero_8.setChecked(true);
                }
                break;
            case R.id.iv_hero_9:
                if (cb_hero_9.isChecked()) {
                    iv_hero_9.setColorFilter(grayColorFilter);
                    cb_hero_9.setChecked(false);
                } else {
                    iv_hero_9.setColorFilter(normalColorFilter);
                    cb_hero_9.setChecked(true);
                }
                break;
        }
        // Before the timeline arrives only the box states change; onPostExecute applies them on
        // its first filter pass.
        if (mTimeLineList != null && mTimeLineList.size() > 0) {
            getRequestTimeLine();
            mMatchReplayListAdapter.refreshList(mTimeLineListTmp, mSlotInfoList, mheroinfostr, mTeamFightInfoList, mSummaryInfoList);
        }
        // The base class still receives every click, after the refilter.
        super.onClick(v);
    }

    /**
     * Counts checked category boxes, cb_all included; onCheckedChanged treats zero as an attempt
     * to clear the last one.
     */
    private int getCheckedNumber() {
        int count = 0;
        if (cb_all.isChecked()) count++;
        if (cb_kill.isChecked()) count++;
        if (cb_item.isChecked()) count++;
        if (cb_tower.isChecked()) count++;
        if (cb_roshan.isChecked()) count++;
        if (cb_fight.isChecked()) count++;
        if (cb_rune.isChecked()) count++;
        if (cb_smoke.isChecked()) count++;
        return count;
    }

    /**
     * Counts selected heroes; zero means no hero filtering, and exactly one with cb_hero_9 runs
     * the extra pass in getRequestTimeLine.
     */
    private int getCheckedHeroNumber() {
        int count = 0;
        if (cb_hero_0.isChecked()) count++;
        if (cb_hero_1.isChecked()) count++;
        if (cb_hero_2.isChecked()) count++;
        if (cb_hero_3.isChecked()) count++;
        if (cb_hero_4.isChecked()) count++;
        if (cb_hero_5.isChecked()) count++;
        if (cb_hero_6.isChecked()) count++;
        if (cb_hero_7.isChecked()) count++;
        if (cb_hero_8.isChecked()) count++;
        if (cb_hero_9.isChecked()) count++;
        return count;
    }

    /**
     * Keeps at least one category checked and keeps cb_all exclusive of the seven specific boxes.
     * Example: with only cb_kill checked, unchecking it gives a count of zero, so it is
     * re-checked; that nested call arrives with isChecked true, cb_all is already false and fires
     * nothing, and the list is refiltered.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The count is taken after the change, so zero means the box just cleared was the last
        // checked one.
        if (getCheckedNumber() == 0 && !isChecked) {
            buttonView.setChecked(true);
            return;
        }
        switch (buttonView.getId()) {
            // Checking cb_all clears the seven others; each clearing re-enters this method with
            // isChecked false, passes the guard because cb_all is now checked, and refilters once
            // more.
            case R.id.cb_all:
                if (isChecked) {
                    cb_kill.setChecked(false);
                    cb_item.setChecked(false);
                    cb_tower.setChecked(false);
                    cb_roshan.setChecked(false);
                    cb_fight.setChecked(false);
                    cb_rune.setChecked(false);
                    cb_smoke.setChecked(false);
                }
                break;
            case R.id.cb_kill:
            case R.id.cb_item:
            case R.id.cb_tower:
            case R.id.cb_roshan:
            case R.id.cb_fight:
            case R.id.cb_rune:
            case R.id.cb_smoke:
                // Checking a specific box clears cb_all; unchecking one leaves cb_all as it is.
                if (isChecked) cb_all.setChecked(false);
                break;
        }
        if (mTimeLineList != null && mTimeLineList.size() > 0) {
            getRequestTimeLine();
            mMatchReplayListAdapter.refreshList(mTimeLineListTmp, mSlotInfoList, mheroinfostr, mTeamFightInfoList, mSummaryInfoList);
        }
    }

    /**
     * Sends the state request only when matchid is non-empty, then the timeline request in every
     * case, both through btrh; onSuccess tells the replies apart by URL. It resets pageLoaded, so
     * pageLoadDone reports false until the new timeline reply is handled, and it returns the
     * timeline URL.
     */
    private String getReplayInfo() {
        if (!ValidationUtil.isEmpty(matchid)) {
            String getReplayErrorURL = "http://api.matchdata.example/api/player/get_replay_state/?&match_id=" + matchid;
            ApiRequestClient.get(mContext, getReplayErrorURL, null, btrh);
        }
        // Kept in a field because onSuccess matches the timeline reply with
        // url.contains(getReplayURL) and reload sends it again.
        getReplayURL = "http://api.matchdata.example/api/rep/timeline/?&match_id=" + matchid;
        Logger.warn("AllCommentActivity", "pullup");
        ApiRequestClient.get(mContext, getReplayURL, null, btrh);
        pageLoaded = false;
        return getReplayURL;
    }

    /**
     * Builds mTimeLineListTmp in three stages: hero selection, then category boxes, then a fixed
     * removal of streak-kill and hero-deny messages. Each removal loop advances i only when it
     * keeps an entry, because remove(i) shifts the next entry into slot i.
     */
    private void getRequestTimeLine() {
        mTimeLineListTmp.clear();
        for (int i = 0; i < mTimeLineList.size(); i++) {
            mTimeLineListTmp.add(mTimeLineList.get(i));
        }
        // With any hero selected, an entry stays if its involved name is "all" or contains the
        // hero name of a selected slot, and an empty involved name drops it. Example: hero 2
        // selected with name "a"; entries "a,b", "all" and "c" leave "a,b" and "all". The match is
        // a substring test.
        if (getCheckedHeroNumber() > 0) {
            for (int i = 0; i < mTimeLineListTmp.size(); ) {
                if (!ValidationUtil.isEmpty(mTimeLineListTmp.get(i).getInvoled_hero_name())) {
                    String involved = mTimeLineListTmp.get(i).getInvoled_hero_name();
                    if (!involved.equals("all")) {
                        // Slots are checked in order, stopping at the first selected hero found in
                        // the name; reading slots 0 to 9 needs ten entries in mSlotInfoList.
                        if (cb_hero_0.isChecked() && involved.contains(mSlotInfoList.get(0).getHero_name())) i++;
                        else if (cb_hero_1.isChecked() && involved.contains(mSlotInfoList.get(1).getHero_name())) i++;
                        else if (cb_hero_2.isChecked() && involved.contains(mSlotInfoList.get(2).getHero_name())) i++;
                        else if (cb_hero_3.isChecked() && involved.contains(mSlotInfoList.get(3).getHero_name())) i++;
                        else if (cb_hero_4.isChecked() && involved.contains(mSlotInfoList.get(4).getHero_name())) i++;
                        else if (cb_hero_5.isChecked() && involved.contains(mSlotInfoList.get(5).getHero_name())) i++;
                        else if (cb_hero_6.isChecked() && involved.contains(mSlotInfoList.get(6).getHero_name())) i++;
                        else if (cb_hero_7.isChecked() && involved.contains(mSlotInfoList.get(7).getHero_name())) i++;
                        else if (cb_hero_8.isChecked() && involved.contains(mSlotInfoList.get(8).getHero_name())) i++;
                        else if (cb_hero_9.isChecked() && involved.contains(mSlotInfoList.get(9).getHero_name())) i++;
                        else{
                            mTimeLineListTmp.remove(i);
                        }
                    }else{
                        i++;
                    }
                } else {
                    mTimeLineListTmp.remove(i);
                }
            }
            //只选中九号位英雄时只保留与其相关的事件和all事件
            if (cb_hero_9.isChecked() && getCheckedHeroNumber() == 1) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (!ValidationUtil.isEmpty(mTimeLineListTmp.get(i).getInvoled_hero_name()) && (mTimeLineListTmp.get(i).getInvoled_hero_name().contains(mSlotInfoList.get(9).getHero_name()) || mTimeLineListTmp.get(i).getInvoled_hero_name().equals("all"))) {
                        i++;
                    } else {
                        mTimeLineListTmp.remove(i);
                    }
                }
            }
        }
        // Category removal runs only when cb_all is off. Each unchecked box removes its own set of
        // type strings, and types in no set stay through this stage.
        if (!cb_all.isChecked()) {
            if (!cb_kill.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_DEATH") || mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_BUYBACK") || mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_MULTIKILL") || mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_KILLSTREAK") || mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_FIRST_BLOOD")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            if (!cb_item.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_PURCHASE")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            if (!cb_tower.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_BARRACKS_KILL") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_TOWER_KILL") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_TOWER_DENY") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_GLYPH_USED")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            if (!cb_roshan.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_ROSHAN_KILL") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_AEGIS") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_AEGIS_STOLEN") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_DENIED_AEGIS")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            // Fight and summary entries are the rows merged in by onPostExecute, so the fight box
            // controls both.
            if (!cb_fight.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("CUSTOM_MESSAGE_FIGHT") || mTimeLineListTmp.get(i).getType().equals("CUSTOM_MESSAGE_SUMMARY")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            if (!cb_rune.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_RUNE_PICKUP") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_RUNE_BOTTLE")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            // The smoke box removes the item-use combat-log type; cb_item covers only purchases.
            if (!cb_smoke.isChecked()) {
                for (int i = 0; i < mTimeLineListTmp.size(); ) {
                    if (mTimeLineListTmp.get(i).getType().equals("DOTA_COMBATLOG_ITEM")) {
                        mTimeLineListTmp.remove(i);
                    } else {
                        i++;
                    }
                }
            }
        }
        //过滤掉连续击杀和英雄反补
        for (int i = 0; i < mTimeLineListTmp.size(); ) {
            // Runs whatever the boxes say, cb_all included, so these two types never reach the
            // adapter.
            if (mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_STREAK_KILL") || mTimeLineListTmp.get(i).getType().equals("CHAT_MESSAGE_HERO_DENY")) {
                mTimeLineListTmp.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Any failed request lands here, with no check of which URL failed. In the empty state the
     * empty view is shown again with a blank message in place of the stored one; otherwise a
     * reload view shows the network-error text.
     */
    @Override
    public void onFailure(String url, int statusCode, String content) {
        if (!showEmptyview) {
            showReloadView(getString(R.string.network_error));
        } else {
            showEmptyView("");
        }
    }

    /**
     * Replies flagged by AppUtils.isErrorResponse are dropped with no view change. The timeline
     * and state replies may come in either order; when the state is not ok, the empty view ends up
     * shown both ways. A state reply that comes first sets showEmptyview and stops the timeline
     * reply from calling showNormalView, and one that comes second replaces the normal view.
     */
    @Override
    public void onSuccess(String url, int statusCode, String responseString) {
        if (!AppUtils.isErrorResponse(responseString, mContext)) {
            // The timeline is parsed in the background, so showNormalView here runs before parsing
            // finishes, and the list fills in when onPostExecute refreshes the adapter.
            if (getReplayURL != null && url.contains(getReplayURL)) {
                pageLoaded = true;
                new UpdateReplayTask().execute(responseString);
                if (!showEmptyview) {
                    showNormalView();
                }
            }
            // A successful parse request starts the load over: loading is shown and both requests
            // go out again, whatever showEmptyview says.
            if (url.contains("http://api.matchdata.example/api/player/parse_replay/?")) {
                showLoadingView();
                getReplayInfo();
            } else if (url.contains("http://api.matchdata.example/api/player/get_replay_state/?")) {
                // The state counts as ok only when the envelope is ok and the result's "state"
                // equals "ok", ignoring case; the result's "message" is kept for the empty view.
                boolean isOk = false;
                String preDesc = "";
                BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
                if (baseObj != null && baseObj.isOk()) {
                    preDesc = AppUtils.getJsonValue(baseObj.getResult(), "message");
                    if ("ok".equalsIgnoreCase(AppUtils.getJsonValue(baseObj.getResult(), "state")))
                        isOk = true;
                }
                if (isOk) {
                    showNormalView();
                    // Storing "false" sends the next start of this fragment for this match down
                    // the request path.
                    AppPrefs.putPrefValue(mContext, "matchrep", "showempty" + matchid, "false");
                } else {
                    showEmptyview = true;
                    showEmptyView("" + preDesc);
                    // Wires the refresh button the same way as the flagged path in installViews,
                    // so both paths retry through parse_replay.
                    View refreshButton = getRefreshButton();
                    if (refreshButton != null && !ValidationUtil.isEmpty(matchid)) {
                        final String parseReplayURL = "http://api.matchdata.example/api/player/parse_replay/?&match_id=" + matchid;
                        refreshButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingView();
                                ApiRequestClient.get(mContext, parseReplayURL, null, btrh);
                            }
                        });
                    }
                    // These keys end with the match id. The flag and message therefore decide how
                    // this fragment next starts for this match, until a state reply of "ok" stores
                    // "false".
                    AppPrefs.putPrefValue(mContext, "matchrep", "showempty" + matchid, "true");
                    AppPrefs.putPrefValue(mContext, "matchrep", "showemptydesc" + matchid, preDesc);
                }
            }
        }
    }

    /**
     * Asks again only for the timeline, not the state, and shows loading only outside the empty
     * state. Clearing mTimeLineList first makes the filter handlers skip refiltering until the new
     * reply is parsed; pageLoaded is not reset here.
     */
    @Override
    public void reload() {
        if (!showEmptyview) {
            showLoadingView();
        }
        offset = 0;
        mTimeLineList.clear();
        ApiRequestClient.get(mContext, getReplayURL, null, btrh);
    }

    /**
     * Parses a timeline reply off the main thread. Then, on the main thread, it publishes the
     * lists, merges synthetic rows, sets the hero icons and runs the first filter pass.
     */
    private class UpdateReplayTask extends AsyncTask<String, String, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            // This runs off the main thread and only writes mReplayInfoObj. The list fields are
            // assigned in onPostExecute on the main thread, where the filters read them. If the
            // response is not ok, mReplayInfoObj keeps any earlier value.
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk())
                mReplayInfoObj = JSON.parseObject(baseObj.getResult(), ReplayInfoObj.class);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // A null object, meaning no reply has yet parsed as ok, leaves the views and lists as
            // they are.
            if (mReplayInfoObj != null) {
                mTimeLineList = mReplayInfoObj.getTimeLine();
                mSlotInfoList = mReplayInfoObj.getSlotlist();
                mheroinfostr = mReplayInfoObj.getName_to_slot();
                mTeamFightInfoList = mReplayInfoObj.getTeamfightsList();
                mSummaryInfoList = mReplayInfoObj.getSummaryList();
                //整合团战数据到timeline
                if (mTeamFightInfoList != null && mTeamFightInfoList.size() > 0) {
                    // Each fight becomes a row whose value is i, its index in mTeamFightInfoList,
                    // placed before the first row with a strictly later time. Example: rows at 10,
                    // 50 and 90 with a fight starting at 50 put the fight at index 2, before 90; a
                    // fight starting after the last row is not added. Times must parse as floats,
                    // or parseFloat throws.
                    for (int i = 0; i < mTeamFightInfoList.size(); i++) {
                        for (int j = 0; j < mTimeLineList.size(); j++) {
                            float tl_item_time = Float.parseFloat(mTimeLineList.get(j).getTime());
                            float f_item_time = Float.parseFloat(mTeamFightInfoList.get(i).getStart_time());
                            if (f_item_time < tl_item_time) {
                                TimeLineObj timeLineObj = new TimeLineObj();
                                timeLineObj.setType("CUSTOM_MESSAGE_FIGHT");
                                timeLineObj.setValue(String.valueOf(i));
                                timeLineObj.setInvoled_hero_name("all");
                                timeLineObj.setTime(mTeamFightInfoList.get(i).getStart_time());
                                // break ends the scan after one insertion; the next fight rescans
                                // from j = 0, so the shifted indices cause no misplacement.
                                mTimeLineList.add(j, timeLineObj);
                                break;
                            }
                        }
                    }
                }
                //整合阶段总结数据到timeline
                if (mSummaryInfoList != null && mSummaryInfoList.size() > 0) {
                    // Summaries run after fights, so each summary is placed among the original
                    // rows and the fight rows already inserted; its value is its index in
                    // mSummaryInfoList.
                    for (int i = 0; i < mSummaryInfoList.size(); i++) {
                        for (int j = 0; j < mTimeLineList.size(); j++) {
                            float tl_item_time = Float.parseFloat(mTimeLineList.get(j).getTime());
                            float summary_time = Float.parseFloat(mSummaryInfoList.get(i).getTime());
                            if (summary_time < tl_item_time) {
                                TimeLineObj timeLineObj = new TimeLineObj();
                                timeLineObj.setType("CUSTOM_MESSAGE_SUMMARY");
                                timeLineObj.setValue(String.valueOf(i));
                                timeLineObj.setInvoled_hero_name("all");
                                timeLineObj.setTime(mSummaryInfoList.get(i).getTime());
                                mTimeLineList.add(j, timeLineObj);
                                break;
                            }
                        }
                    }
                }
                //显示英雄图标
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(0).getHero_info().getImg_name()), iv_hero_0);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(1).getHero_info().getImg_name()), iv_hero_1);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(2).getHero_info().getImg_name()), iv_hero_2);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(3).getHero_info().getImg_name()), iv_hero_3);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(4).getHero_info().getImg_name()), iv_hero_4);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(5).getHero_info().getImg_name()), iv_hero_5);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(6).getHero_info().getImg_name()), iv_hero_6);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(7).getHero_info().getImg_name()), iv_hero_7);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(8).getHero_info().getImg_name()), iv_hero_8);
                ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(mContext,mSlotInfoList.get(9).getHero_info().getImg_name()), iv_hero_9);
                //设置图标灰度
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
                // Every icon starts gray; onClick gives an icon its color when its hero is
                // selected.
                iv_hero_0.setColorFilter(grayColorFilter);
                iv_hero_1.setColorFilter(grayColorFilter);
                iv_hero_2.setColorFilter(grayColorFilter);
                iv_hero_3.setColorFilter(grayColorFilter);
                iv_hero_4.setColorFilter(grayColorFilter);
                iv_hero_5.setColorFilter(grayColorFilter);
                iv_hero_6.setColorFilter(grayColorFilter);
                iv_hero_7.setColorFilter(grayColorFilter);
                iv_hero_8.setColorFilter(grayColorFilter);
                iv_hero_9.setColorFilter(grayColorFilter);
                // Filtering uses the current box states, so selections made before the reply
                // arrived take effect now.
                getRequestTimeLine();
                mMatchReplayListAdapter.refreshList(mTimeLineListTmp, mSlotInfoList, mheroinfostr, mTeamFightInfoList, mSummaryInfoList);
                listview_replay.onRefreshComplete();
            }
        }
    }

    /**
     * Captures the window from the decor view's drawing cache and crops it from the top-left
     * corner. The width is screenWidth and the height is the smaller of the bitmap
     * height and screenHeight. Example: a 1080 by 2000 cache with screenWidth 1080
     * and screenHeight 1920 gives 1080 by 1920. The result is null when either screen size is not
     * positive.
     */
    public Bitmap getHeadBitMap() {
        Bitmap bmp;
        View dView = getActivity().getWindow().getDecorView();
        // Enabling and building the drawing cache gives a bitmap of the whole decor view;
        // destroyDrawingCache at the end releases it after the crop.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        bmp = dView.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int screenWidth = AppUtils.getScreenWidth(mContext);
        int screenHeight = AppUtils.getScreenHeight(mContext);
        if (screenWidth > 0 && screenHeight > 0) {
            // createBitmap throws IllegalArgumentException if screenWidth is wider than the cached
            // bitmap.
            bmp = Bitmap.createBitmap(
                    bmp,
                    0,
                    0,
                    screenWidth,
                    bmp.getHeight() < screenHeight ? bmp.getHeight()
                            : screenHeight);
        } else {
            bmp = null;
        }
        dView.destroyDrawingCache();
        return bmp;
    }

    /**
     * Tells whether a timeline reply has passed the error check since the last getReplayInfo call;
     * reload leaves the value unchanged.
     */
    public boolean pageLoadDone() {
        return pageLoaded;
    }
}
