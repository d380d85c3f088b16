/*
 * Loads one match's event timeline and shows it in a list. Two filter groups control what is
 * shown: six event-type checkboxes and ten hero portraits. installViews binds the views and calls
 * getReplayInfo. onSuccess hands the response to UpdateReplayTask, whose onPostExecute either
 * re-requests while the server reports the timeline is not ready (up to five times) or stores the
 * lists, inserts ten-minute markers, loads the portraits and renders. Each later filter change
 * rebuilds mTimeLineLOLListTmp from the full mTimeLineLOLList in getRequestTimeLine and passes it
 * to the adapter. Callers can poll pageLoadDone and grab a screen bitmap with getHeadBitMap.
 */
package com.elneren.app.module.matchlol;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.matchlol.Objs.MatchHeroLOLObj;
import com.elneren.app.module.matchlol.Objs.ReplayInfoLOLObj;
import com.elneren.app.module.matchlol.Objs.ReplayLOLEveryTenMin;
import com.elneren.app.module.matchlol.Objs.TimeLineLOLObj;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * One instance is both the checked-change listener for the six type boxes and the click listener
 * for the portraits and the hero panel toggle.
 */
public class MatchReplayLOLFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private String TAG = "MatchFragmentLOLReplay";
    private String matchid;
    private PullToRefreshListView listview_replay;
    /**
     * Full timeline for the loaded match, including inserted ten-minute markers; it is the source
     * of every filter pass and is replaced on each successful load.
     */
    private ArrayList<TimeLineLOLObj> mTimeLineLOLList = new ArrayList<>();
    private ArrayList<ReplayLOLEveryTenMin> mReplayLOLEveryTenMinList = new ArrayList<>();
    private ArrayList<MatchHeroLOLObj> mMatchHeroLOLList = new ArrayList<>();
    /**
     * Filtered view of mTimeLineLOLList handed to the adapter; getRequestTimeLine clears and
     * refills this same list object on every pass.
     */
    private ArrayList<TimeLineLOLObj> mTimeLineLOLListTmp = new ArrayList<>();
    private MatchReplayLOLListAdapter mMatchReplayLOLListAdapter;
    private ImageView iv_hero_0, iv_hero_1, iv_hero_2, iv_hero_3, iv_hero_4, iv_hero_5, iv_hero_6, iv_hero_7, iv_hero_8, iv_hero_9;
    private CheckBox cb_all, cb_kill, cb_building, cb_item, cb_monster, cb_time, cb_hero_0, cb_hero_1, cb_hero_2, cb_hero_3,
            cb_hero_4, cb_hero_5, cb_hero_6, cb_hero_7, cb_hero_8, cb_hero_9, cb_heroes;
    private LinearLayout ll_hero_filter;
    private Boolean is_filter_expanded = true;
    private ReplayInfoLOLObj mReplayInfoLOLObj;
    private String getReplayURL;
    private final int limit = 30;
    private int offset = 0;
    /**
     * Counts re-requests made while the server says the timeline is not ready; it is reset to 0 on
     * success or when giving up, and capped at five.
     */
    private int retry_count = 0;
    private String mType;
    private String mheroinfostr;
    private String mWinnerTag;
    /**
     * False from the moment a request is sent until a response for the current URL arrives;
     * pageLoadDone reports it.
     */
    private boolean pageLoaded = false;
    private float lastX = 0, lastY = 0;
    private String areaID = "";

    @Override
    public void installViews(View root) {
        // The arguments must carry "gameid" and "areaID"; both are formatted into the request URL
        // by getReplayInfo.
        matchid = getArguments().getString("gameid");
        areaID = getArguments().getString("areaID");
        setContentView(R.layout.fragment_match_replay_lol);

        listview_replay = (PullToRefreshListView) root.findViewById(R.id.ptrlv_replay_List);
        cb_heroes = (CheckBox) root.findViewById(R.id.cb_heroes);
        ll_hero_filter = (LinearLayout) root.findViewById(R.id.ll_hero_filter);
        cb_all = (CheckBox) root.findViewById(R.id.cb_all);
        cb_kill = (CheckBox) root.findViewById(R.id.cb_kill);
        cb_building = (CheckBox) root.findViewById(R.id.cb_building);
        cb_item = (CheckBox) root.findViewById(R.id.cb_item);
        cb_monster = (CheckBox) root.findViewById(R.id.cb_monster);
        cb_time = (CheckBox) root.findViewById(R.id.cb_time);
        cb_hero_0 = (CheckBox) root.findViewById(R.id.cb_hero_0);
        cb_hero_1 = (CheckBox) root.findViewById(R.id.cb_hero_1);
        cb_hero_2 = (CheckBox) root.findViewById(R.id.cb_hero_2);
        cb_hero_3 = (CheckBox) root.findViewById(R.id.cb_hero_3);
        cb_hero_4 = (CheckBox) root.findViewById(R.id.cb_hero_4);
        cb_hero_5 = (CheckBox) root.findViewById(R.id.cb_hero_5);
        cb_hero_6 = (CheckBox) root.findViewById(R.id.cb_hero_6);
        cb_hero_7 = (CheckBox) root.findViewById(R.id.cb_hero_7);
        cb_hero_8 = (CheckBox) root.findViewById(R.id.cb_hero_8);
        cb_hero_9 = (CheckBox) root.findViewById(R.id.cb_hero_9);

        iv_hero_0 = (ImageView) root.findViewById(R.id.iv_hero_0);
        iv_hero_1 = (ImageView) root.findViewById(R.id.iv_hero_1);
        iv_hero_2 = (ImageView) root.findViewById(R.id.iv_hero_2);
        iv_hero_3 = (ImageView) root.findViewById(R.id.iv_hero_3);
        iv_hero_4 = (ImageView) root.findViewById(R.id.iv_hero_4);
        iv_hero_5 = (ImageView) root.findViewById(R.id.iv_hero_5);
        iv_hero_6 = (ImageView) root.findViewById(R.id.iv_hero_6);
        iv_hero_7 = (ImageView) root.findViewById(R.id.iv_hero_7);
        iv_hero_8 = (ImageView) root.findViewById(R.id.iv_hero_8);
        iv_hero_9 = (ImageView) root.findViewById(R.id.iv_hero_9);

        mMatchReplayLOLListAdapter = new MatchReplayLOLListAdapter(mContext);
        listview_replay.setAdapter(mMatchReplayLOLListAdapter);
        // Pull gestures are disabled, so the list only changes when code calls refreshList.
        listview_replay.setMode(PullToRefreshBase.Mode.DISABLED);
        // Only the six type boxes get this listener. The hero checkboxes change through portrait
        // clicks in onClick, so toggling them never reaches onCheckedChanged.
        cb_all.setOnCheckedChangeListener(this);
        cb_kill.setOnCheckedChangeListener(this);
        cb_building.setOnCheckedChangeListener(this);
        cb_item.setOnCheckedChangeListener(this);
        cb_monster.setOnCheckedChangeListener(this);
        cb_time.setOnCheckedChangeListener(this);

        cb_heroes.setTypeface(ImageAssets.loadIconFont(mContext));
        cb_heroes.setText(getString(R.string.heros) + "\uf13a");
        // The hero header is handled as a click, not a check change; onClick uses it to show or
        // hide the hero filter panel.
        cb_heroes.setOnClickListener(this);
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
        // The loading view stays up until onPostExecute shows the normal or empty view, or
        // onFailure shows the reload view.
        showLoadingView();
        getReplayInfo();

    }

    @Override
    public void registerEvents() {

        // The listener body is empty, so tapping a row has no effect.
        listview_replay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Saturation 0 gives the grayscale look of a deselected hero; saturation 1 leaves the
        // portrait unchanged for a selected one.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrix cm_unchage = new ColorMatrix();
        cm_unchage.setSaturation(1);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        ColorMatrixColorFilter cf_unchage = new ColorMatrixColorFilter(cm_unchage);
        switch (view.getId()) {
            case R.id.iv_hero_0:
                // Each portrait flips its paired hidden checkbox and its own tint together. For
                // example, tapping iv_hero_3 while cb_hero_3 is unchecked colors the portrait and
                // checks the box, so the next filter pass keeps only events involving hero code 4.
                if (cb_hero_0.isChecked()) {
                    iv_hero_0.setColorFilter(cf);
                    cb_hero_0.setChecked(false);
                } else {
                    iv_hero_0.setColorFilter(cf_unchage);
                    cb_hero_0.setChecked(true);
                }
                break;
            case R.id.iv_hero_1:
                if (cb_hero_1.isChecked()) {
                    iv_hero_1.setColorFilter(cf);
                    cb_hero_1.setChecked(false);
                } else {
                    iv_hero_1.setColorFilter(cf_unchage);
                    cb_hero_1.setChecked(true);
                }
                break;
            case R.id.iv_hero_2:
                if (cb_hero_2.isChecked()) {
                    iv_hero_2.setColorFilter(cf);
                    cb_hero_2.setChecked(false);
                } else {
                    iv_hero_2.setColorFilter(cf_unchage);
                    cb_hero_2.setChecked(true);
                }
                break;
            case R.id.iv_hero_3:
                if (cb_hero_3.isChecked()) {
                    iv_hero_3.setColorFilter(cf);
                    cb_hero_3.setChecked(false);
                } else {
                    iv_hero_3.setColorFilter(cf_unchage);
                    cb_hero_3.setChecked(true);
                }
                break;
            case R.id.iv_hero_4:
                if (cb_hero_4.isChecked()) {
                    iv_hero_4.setColorFilter(cf);
                    cb_hero_4.setChecked(false);
                } else {
                    iv_hero_4.setColorFilter(cf_unchage);
                    cb_hero_4.setChecked(true);
                }
                break;
            case R.id.iv_hero_5:
                if (cb_hero_5.isChecked()) {
                    iv_hero_5.setColorFilter(cf);
                    cb_hero_5.setChecked(false);
                } else {
                    iv_hero_5.setColorFilter(cf_unchage);
                    cb_hero_5.setChecked(true);
                }
                break;
            case R.id.iv_hero_6:
                if (cb_hero_6.isChecked()) {
                    iv_hero_6.setColorFilter(cf);
                    cb_hero_6.setChecked(false);
                } else {
                    iv_hero_6.setColorFilter(cf_unchage);
                    cb_hero_6.setChecked(true);
                }
                break;
            case R.id.iv_hero_7:
                if (cb_hero_7.isChecked()) {
                    iv_hero_7.setColorFilter(cf);
                    cb_hero_7.setChecked(false);
                } else {
                    iv_hero_7.setColorFilter(cf_unchage);
                    cb_hero_7.setChecked(true);
                }
                break;
            case R.id.iv_hero_8:
                if (cb_hero_8.isChecked()) {
                    iv_hero_8.setColorFilter(cf);
                    cb_hero_8.setChecked(false);
                } else {
                    iv_hero_8.setColorFilter(cf_unchage);
                    cb_hero_8.setChecked(true);
                }
                break;
            case R.id.iv_hero_9:
                if (cb_hero_9.isChecked()) {
                    iv_hero_9.setColorFilter(cf);
                    cb_hero_9.setChecked(false);
                } else {
                    iv_hero_9.setColorFilter(cf_unchage);
                    cb_hero_9.setChecked(true);
                }
                break;
            // The header toggles the panel between VISIBLE and GONE; as the last case it falls
            // straight out of the switch.
            case R.id.cb_heroes:
                if (ll_hero_filter.getVisibility() == View.VISIBLE) {
                    ll_hero_filter.setVisibility(View.GONE);
                } else {
                    ll_hero_filter.setVisibility(View.VISIBLE);
                }

        }
        // Every handled click re-filters, including the panel toggle, but only once data is
        // loaded; before that mTimeLineLOLList is the empty initial list.
        if (mTimeLineLOLList != null && mTimeLineLOLList.size() > 0) {
            getRequestTimeLine();
            mMatchReplayLOLListAdapter.refreshList(mTimeLineLOLListTmp, mMatchHeroLOLList, mReplayLOLEveryTenMinList, mWinnerTag);
        }
        super.onClick(view);

    }

    /**
     * Counts checked event-type boxes; onCheckedChanged uses it to keep at least one of the six
     * selected.
     */
    private int getCheckedNumber() {
        int cnt = 0;
        if (cb_all.isChecked()) cnt++;
        if (cb_kill.isChecked()) cnt++;
        if (cb_building.isChecked()) cnt++;
        if (cb_item.isChecked()) cnt++;
        if (cb_monster.isChecked()) cnt++;
        if (cb_time.isChecked()) cnt++;
        return cnt;
    }

    /**
     * A nonzero count turns on hero filtering in getRequestTimeLine; zero means events are not
     * filtered by hero.
     */
    private int getCheckedHeroNumber() {
        int cnt = 0;
        if (cb_hero_0.isChecked()) cnt++;
        if (cb_hero_1.isChecked()) cnt++;
        if (cb_hero_2.isChecked()) cnt++;
        if (cb_hero_3.isChecked()) cnt++;
        if (cb_hero_4.isChecked()) cnt++;
        if (cb_hero_5.isChecked()) cnt++;
        if (cb_hero_6.isChecked()) cnt++;
        if (cb_hero_7.isChecked()) cnt++;
        if (cb_hero_8.isChecked()) cnt++;
        if (cb_hero_9.isChecked()) cnt++;
        return cnt;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The listener runs after the state has changed, so unchecking the last selected box gives
        // a count of 0 and the box is re-checked. That setChecked(true) re-enters this method with
        // isChecked true, takes the else branch and refreshes the list.
        if (getCheckedNumber() == 0 && isChecked == false) {
            compoundButton.setChecked(true);
        } else {

            switch (compoundButton.getId()) {
                // "All" is exclusive. Each box it clears re-enters this method with isChecked
                // false, but cb_all is already checked, so the count stays at least 1 and those
                // calls only re-filter.
                case R.id.cb_all:
                    if (isChecked) {
                        cb_kill.setChecked(false);
                        cb_building.setChecked(false);
                        cb_item.setChecked(false);
                        cb_monster.setChecked(false);
                        cb_time.setChecked(false);
                    }

                    break;
                case R.id.cb_kill:
                case R.id.cb_item:
                case R.id.cb_building:
                case R.id.cb_monster:
                case R.id.cb_time:
                    // Checking a specific type clears "All". The nested call still counts this box
                    // as checked, so it is not forced back on.
                    if (isChecked) {
                        cb_all.setChecked(false);
                    }
                    break;
            }

            if (mTimeLineLOLList != null && mTimeLineLOLList.size() > 0) {
                getRequestTimeLine();
                mMatchReplayLOLListAdapter.refreshList(mTimeLineLOLListTmp, mMatchHeroLOLList, mReplayLOLEveryTenMinList, mWinnerTag);
            }
        }
    }

    /**
     * Parsing runs off the UI thread and writes into the mReplayInfoLOLObj field, which
     * onPostExecute then reads on the UI thread. The String[] result is always null and is not
     * used.
     */
    private class UpdateReplayTask extends AsyncTask<String, String, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            // Cleared first so a null or non-ok response leaves it null, which sends onPostExecute
            // to the empty view.
            mReplayInfoLOLObj = null;
            if (baseObj != null && baseObj.isOk()) {
                mReplayInfoLOLObj = JSON.parseObject(baseObj.getResult(), ReplayInfoLOLObj.class);
                Logger.debug("zzzz", " doInBackground   mReplayInfoLOLObj" + (mReplayInfoLOLObj.getTimeline_status()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            Logger.debug("zzzz", " onPostExecute   mReplayInfoLOLObj"
                    + (mReplayInfoLOLObj != null ? mReplayInfoLOLObj.getTimeline_status() : null));
            // Only the "crawled" status means the timeline is ready to show.
            if (mReplayInfoLOLObj != null && mReplayInfoLOLObj.getTimeline_status().equals("crawled")) {
                retry_count = 0;
                mTimeLineLOLList = mReplayInfoLOLObj.getTimeLineLOLObjArrayList();
                mMatchHeroLOLList = mReplayInfoLOLObj.getMatchHeroLOLObjArrayList();
                mReplayLOLEveryTenMinList = mReplayInfoLOLObj.getReplayLOLEveryTenMinArrayList();
                mWinnerTag = mReplayInfoLOLObj.getGame_winner();

                // insert a marker before the first event that happens after each ten-minute mark
                if (mReplayLOLEveryTenMinList != null && mReplayLOLEveryTenMinList.size() > 0) {
                    // For each ten-minute entry the inner loop finds the first event with a later
                    // timestamp and inserts a marker before it. Example: events at 500000 and
                    // 650000 with a mark at 600000 put the marker at index 1. A mark later than
                    // every event gets no marker. Position holds the index into
                    // mReplayLOLEveryTenMinList. Because a marker's timestamp equals its mark, it
                    // never counts as "after" a later mark. Both timestamps are parsed with
                    // Long.valueOf, so they must be numeric strings.
                    for (int i = 0; i < mReplayLOLEveryTenMinList.size(); i++) {
                        for (int j = 0; j < mTimeLineLOLList.size(); j++) {
                            Long time_his = Long.valueOf(mTimeLineLOLList.get(j).getTimestamp());
                            Long time_ten_min = Long.valueOf(mReplayLOLEveryTenMinList.get(i).getTime());
                            if (time_ten_min < time_his) {
                                TimeLineLOLObj tmpTimeLineLOLObj = new TimeLineLOLObj();
                                tmpTimeLineLOLObj.setEventType("EVERY_TEN_MIN");
                                tmpTimeLineLOLObj.setPosition((String.valueOf(i)));
                                tmpTimeLineLOLObj.setTimestamp(mReplayLOLEveryTenMinList.get(i).getTime());
                                mTimeLineLOLList.add(j, tmpTimeLineLOLObj);
                                break;
                            }
                        }
                    }
                }


                // Portraits 0-9 match hero checkboxes 0-9, and their filter codes are index plus
                // one. get(9) requires at least ten hero entries.
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(0).getChampion_img_url()), iv_hero_0);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(1).getChampion_img_url()), iv_hero_1);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(2).getChampion_img_url()), iv_hero_2);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(3).getChampion_img_url()), iv_hero_3);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(4).getChampion_img_url()), iv_hero_4);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(5).getChampion_img_url()), iv_hero_5);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(6).getChampion_img_url()), iv_hero_6);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(7).getChampion_img_url()), iv_hero_7);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(8).getChampion_img_url()), iv_hero_8);
                ImageUtils.displayImage(mContext, (mMatchHeroLOLList.get(9).getChampion_img_url()), iv_hero_9);
                // All portraits start grayscale, the deselected look; onClick colors one when its
                // checkbox becomes checked.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                iv_hero_0.setColorFilter(cf);
                iv_hero_1.setColorFilter(cf);
                iv_hero_2.setColorFilter(cf);
                iv_hero_3.setColorFilter(cf);
                iv_hero_4.setColorFilter(cf);
                iv_hero_5.setColorFilter(cf);
                iv_hero_6.setColorFilter(cf);
                iv_hero_7.setColorFilter(cf);
                iv_hero_8.setColorFilter(cf);
                iv_hero_9.setColorFilter(cf);
                // First filtered render uses the filter state the user already has.
                getRequestTimeLine();
                mMatchReplayLOLListAdapter.refreshList(mTimeLineLOLListTmp, mMatchHeroLOLList, mReplayLOLEveryTenMinList, mWinnerTag);
                listview_replay.onRefreshComplete();
                showNormalView();
            } else {
                // If the timeline is still "crawling" or "uncrawled", the request is re-sent at
                // once, with no delay. Example: at retry_count 4 the count becomes 5 and one more
                // request goes out; the next not-ready response fails retry_count < 5 and falls to
                // the empty view. That makes six requests in all.
                if (mReplayInfoLOLObj != null && (mReplayInfoLOLObj.getTimeline_status().equals("crawling") || mReplayInfoLOLObj.getTimeline_status().equals("uncrawled"))
                        && (retry_count < 5)) {
                    retry_count++;
                    getReplayInfo();
                    Logger.debug("zzzz", " onPostExecute   retry" + retry_count);
                } else {
                    // Reset so that a later load gets the full retry budget again.
                    retry_count = 0;
                    showEmptyView(getString(R.string.not_parsed));
                }
            }
        }
    }

    /**
     * Rebuilds the displayed list in three steps: copy the full list, apply the hero filter, then
     * apply the type filter. The hero filter keeps an event only if its involved list contains the
     * code (index plus one) of some checked hero. Example: with hero 0 and hero 5 checked, only
     * events containing 1 or 6 survive. Events with a null list are dropped, which includes the
     * inserted ten-minute markers since they never get one.
     */
    private void getRequestTimeLine() {
        mTimeLineLOLListTmp.clear();
        for (int i = 0; i < mTimeLineLOLList.size(); i++) {
            mTimeLineLOLListTmp.add(mTimeLineLOLList.get(i));
        }

        if (getCheckedHeroNumber() > 0) {

            for (int i = 0; i < mTimeLineLOLListTmp.size(); i++) {

                if (mTimeLineLOLListTmp.get(i).getInvoled_hero_name() != null) {
                    ArrayList<Integer> involed_hero_name = mTimeLineLOLListTmp.get(i).getInvoled_hero_name();
                    if (cb_hero_0.isChecked() && involed_hero_name.contains(1) || cb_hero_1.isChecked() && involed_hero_name.contains(2)
                            || cb_hero_2.isChecked() && involed_hero_name.contains(3) || cb_hero_3.isChecked() && involed_hero_name.contains(4)
                            || cb_hero_4.isChecked() && involed_hero_name.contains(5) || cb_hero_5.isChecked() && involed_hero_name.contains(6)
                            || cb_hero_6.isChecked() && involed_hero_name.contains(7) || cb_hero_7.isChecked() && involed_hero_name.contains(8)
                            || cb_hero_8.isChecked() && involed_hero_name.contains(9) || cb_hero_9.isChecked() && involed_hero_name.contains(10)) {

                    } else {
                        // Removing at i shifts the next element into slot i, so i-- makes the loop
                        // examine it instead of skipping it.
                        mTimeLineLOLListTmp.remove(i);
                        i--;
                    }
                } else {
                    mTimeLineLOLListTmp.remove(i);
                    i--;
                }
            }

        }


        // Type filtering only runs when "All" is unchecked. Each unchecked type removes events
        // whose eventType equals that string; event types other than these five are never removed
        // here.
        if (!cb_all.isChecked()) {
            if (!cb_kill.isChecked()) {
                for (int i = 0; i < mTimeLineLOLListTmp.size(); i++) {
                    if (mTimeLineLOLListTmp.get(i).getEventType().equals("CHAMPION_KILL")) {
                        mTimeLineLOLListTmp.remove(i);
                        i--;
                    }
                }
            }
            if (!cb_building.isChecked()) {
                for (int i = 0; i < mTimeLineLOLListTmp.size(); i++) {
                    if (mTimeLineLOLListTmp.get(i).getEventType().equals("BUILDING_KILL")) {
                        mTimeLineLOLListTmp.remove(i);
                        i--;
                    }
                }
            }
            if (!cb_item.isChecked()) {
                for (int i = 0; i < mTimeLineLOLListTmp.size(); i++) {
                    if (mTimeLineLOLListTmp.get(i).getEventType().equals("ITEM_PURCHASED")) {
                        mTimeLineLOLListTmp.remove(i);
                        i--;
                    }
                }
            }

            if (!cb_monster.isChecked()) {
                for (int i = 0; i < mTimeLineLOLListTmp.size(); i++) {
                    if (mTimeLineLOLListTmp.get(i).getEventType().equals("ELITE_MONSTER_KILL")) {
                        mTimeLineLOLListTmp.remove(i);
                        i--;
                    }
                }
            }
            if (!cb_time.isChecked()) {
                for (int i = 0; i < mTimeLineLOLListTmp.size(); i++) {
                    if (mTimeLineLOLListTmp.get(i).getEventType().equals("EVERY_TEN_MIN")) {
                        mTimeLineLOLListTmp.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Stores the URL in getReplayURL so onSuccess can match responses to it and reload can send it
     * again. The returned string is not used by the calls shown.
     */
    private String getReplayInfo() {
        getReplayURL = String.format("http://api2.matchdata.example/ajax/match/detail/timeline/?area_id=%s&game_id=%s", areaID, matchid);
        ApiRequestClient.get(mContext, getReplayURL, null, btrh);
        pageLoaded = false;
        return getReplayURL;
    }


    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isErrorResponse(content, mContext)) {
            Logger.error(TAG, "responseString:" + content);
            // Only a response whose URL contains the current request URL is parsed. pageLoaded
            // turns true here, before parsing finishes.
            if (url.contains(getReplayURL)) {
                pageLoaded =true;
                new UpdateReplayTask().execute(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statuCode, String content) {
        // Any failed request ends in the reload view, from which reload sends the request again.
        showReloadView(getString(R.string.network_error));
    }

    /**
     * Clearing mTimeLineLOLList makes filter changes skip re-filtering until new data arrives. The
     * saved URL is sent directly, not through getReplayInfo, so pageLoaded and retry_count keep
     * their current values.
     */
    @Override
    public void reload() {
        showLoadingView();
        offset = 0;
        mTimeLineLOLList.clear();
        ApiRequestClient.get(mContext, getReplayURL, null, btrh);
    }




    /**
     * Builds the window's drawing cache and crops it from the top-left corner to the screen width
     * and height. It returns null when either dimension is not positive. The cache is destroyed
     * only after createBitmap has read from it, so these steps must stay in this order.
     */
    public Bitmap getHeadBitMap()
    {
        //获取当前窗口
        View decorView=getActivity().getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);//允许当前窗口生成Cache
        decorView.buildDrawingCache();//根据当前窗口的view生成Cache
        Bitmap bmp=decorView.getDrawingCache();//获得窗口的Cache


        //获得可视区域左上顶点的Y坐标。
        Rect frame=new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight=frame.top;


        int width=AppUtils.getScreenWidth(mContext);//获取屏幕宽度
        int height=AppUtils.getScreenHeight(mContext);//获取屏幕高度


        Bitmap bitmap=null;
        if(width>0&&height>0) {
            bitmap = Bitmap.createBitmap(bmp, 0, 0,width, height);
        }

        decorView.destroyDrawingCache();//销毁缓存
        return bitmap;
    }



    /**
     * True once a response for the current request URL has been received, even if the timeline was
     * not yet ready.
     */
    public boolean pageLoadDone(){
        return  pageLoaded;
    }
}
