/*
 * Shows a player's per-champion statistics in a pull-to-refresh list, loaded from a server
 * endpoint keyed by the area and user ids that the launching Intent carries. installViews reads
 * those extras, shows the season buttons that available_season names, and sends the first request;
 * registerEvents wires up pull-down reload, the season filter, column sorting and item clicks.
 * Each reply reaches onSuccess, which passes the JSON to UpdateDataTask; the task parses it into
 * heroUsedInfoList in the background and then refreshes the adapter on the main thread. The shared
 * httpRequest field holds the latest request URL and is used both to resend it and to accept only
 * matching replies.
 */
package com.elneren.app.module.melol;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.matchlol.UsedHeroDetailActivity;
import com.elneren.app.module.melol.Objs.HeroUsedInfoObjLOL;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PlayerHerousedActivityLOL extends BaseActivity {
    private PullToRefreshListView listview_heroused;
    /**
     * Starts empty rather than null, so a header click before the first load finds size 0 and does
     * nothing; each successful parse replaces the whole list object.
     */
    private ArrayList<HeroUsedInfoObjLOL> heroUsedInfoList = new ArrayList<>();
    private HeroUsedListAdapterLOL mHerousedListAdapter;
    private RadioGroup rg_filter;
    private LinearLayout ll_head_winrate, ll_head_count, ll_head_cs, ll_head_kda;
    private ImageView iv_head_winrate, iv_head_count, iv_head_cs, iv_head_kda;
    /**
     * httpRequest is the URL of the most recent request and is rebuilt on each season change.
     * season is appended only by the radio listener, so the first request sends no season
     * parameter despite this default.
     */
    private String httpRequest, areaID = "", UID = "", available_season = "", season = "&season=SEASON2016";
    private LinearLayout ll_mmr;
    private RadioButton filter_s3, filter_s4, filter_s5, filter_s6;

    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.Champions));
        // The Intent must carry extras with these three keys; available_season decides which
        // season buttons appear below.
        areaID = getIntent().getExtras().getString("areaID");
        UID = getIntent().getExtras().getString("UID");
        available_season = getIntent().getExtras().getString("available_season");
        setContentView(R.layout.activity_player_heroused_lol);
        rg_filter = (RadioGroup) findViewById(R.id.rg_filter);
        ll_head_winrate = (LinearLayout) findViewById(R.id.ll_head_winrate);
        ll_head_count = (LinearLayout) findViewById(R.id.ll_head_count);
        ll_head_cs = (LinearLayout) findViewById(R.id.ll_head_cs);
        ll_head_kda = (LinearLayout) findViewById(R.id.ll_head_kda);
        iv_head_winrate = (ImageView) findViewById(R.id.iv_head_winrate);
        iv_head_count = (ImageView) findViewById(R.id.iv_head_count);
        iv_head_cs = (ImageView) findViewById(R.id.iv_head_cs);
        iv_head_kda = (ImageView) findViewById(R.id.iv_head_kda);

        filter_s6 = (RadioButton) findViewById(R.id.filter_s6);
        filter_s5 = (RadioButton) findViewById(R.id.filter_s5);
        filter_s4 = (RadioButton) findViewById(R.id.filter_s4);
        filter_s3 = (RadioButton) findViewById(R.id.filter_s3);
        // Matching is by substring, so a value such as "SEASON2015,SEASON3" makes filter_s5 and
        // filter_s3 visible. A button not named keeps the visibility the layout gives it.
        if (!ValidationUtil.isEmpty(available_season)) {
            if (available_season.contains("SEASON2016")) {
                filter_s6.setVisibility(View.VISIBLE);
            }
            if (available_season.contains("SEASON2015")) {
                filter_s5.setVisibility(View.VISIBLE);
            }
            if (available_season.contains("SEASON2014")) {
                filter_s4.setVisibility(View.VISIBLE);
            }
            if (available_season.contains("SEASON3")) {
                filter_s3.setVisibility(View.VISIBLE);
            }
        }

        // The title text view lives inside the included band1 view, so it is looked up through
        // that view rather than the activity root.
        TextView tv_band_title = (TextView) findViewById(R.id.band1).findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.Champions));
        listview_heroused = (PullToRefreshListView) findViewById(R.id.listview_heroused);

        mHerousedListAdapter = new HeroUsedListAdapterLOL(mContext);
        listview_heroused.setAdapter(mHerousedListAdapter);
        // Only pull-down is enabled; the pull-up callback below is empty, so the list never loads
        // further pages.
        listview_heroused.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The first request has area and user only, and btrh is passed as the callback for the
        // reply.
        httpRequest = String.format("http://api2.statsapp.example/ajax/player/heroes/?area_id=%s&uid=%s", areaID, UID);
        ApiRequestClient.get(mContext, httpRequest, null, btrh);
    }

    @Override
    public void registerEvents() {
        ll_head_winrate.setOnClickListener(this);
        ll_head_count.setOnClickListener(this);
        ll_head_cs.setOnClickListener(this);
        ll_head_kda.setOnClickListener(this);
        listview_heroused.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refresh repeats the current request, keeping any selected season.
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listview_heroused.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, UsedHeroDetailActivity.class);
                // The refresh list's inner ListView holds a header row above the data, so click
                // position maps to list index position - 1.
                intent.putExtra("heroid", heroUsedInfoList.get(position - 1).getId());
                intent.putExtra("areaID", areaID);
                intent.putExtra("UID", UID);
                mContext.startActivity(intent);
            }
        });
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each case stores the season query suffix and paints the chosen button white and
                // the other three text_02. An id that matches no case keeps the previous season,
                // and the request below is still sent.
                switch (checkedId) {
                    case R.id.filter_s6:
                        season = "&season=SEASON2016";
                        filter_s6.setTextColor(getResources().getColor(R.color.white));
                        filter_s5.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s4.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s3.setTextColor(getResources().getColor(R.color.text_02));
                        break;
                    case R.id.filter_s5:
                        season = "&season=SEASON2015";
                        filter_s6.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s5.setTextColor(getResources().getColor(R.color.white));
                        filter_s4.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s3.setTextColor(getResources().getColor(R.color.text_02));
                        break;
                    case R.id.filter_s4:
                        season = "&season=SEASON2014";
                        filter_s6.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s5.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s4.setTextColor(getResources().getColor(R.color.white));
                        filter_s3.setTextColor(getResources().getColor(R.color.text_02));
                        break;
                    case R.id.filter_s3:
                        season = "&season=SEASON3";
                        filter_s6.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s5.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s4.setTextColor(getResources().getColor(R.color.text_02));
                        filter_s3.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
                // Rebuilt before sending so onSuccess checks replies against this URL, e.g. area 1
                // and uid 2 with the 2015 button give "...area_id=1&uid=2&season=SEASON2015".
                httpRequest = String.format("http://api2.statsapp.example/ajax/player/heroes/?area_id=%s&uid=%s", areaID, UID) + season;
                ApiRequestClient.get(mContext, httpRequest, null, btrh);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_head_winrate:
                // Sorts the shared list in place in descending order, so item clicks still map
                // positions to the reordered entries. Each comparison parses the win-rate strings
                // as floats: "55.2", "61", "48" sort to 61, 55.2, 48.
                if (heroUsedInfoList != null && heroUsedInfoList.size() > 0) {
                    Collections.sort(heroUsedInfoList, new Comparator<HeroUsedInfoObjLOL>() {
                        @Override
                        public int compare(HeroUsedInfoObjLOL lhs, HeroUsedInfoObjLOL rhs) {
                            Float f1 = Float.parseFloat(lhs.getWin_rate_desc());
                            Float f2 = Float.parseFloat(rhs.getWin_rate_desc());
                            return f2.compareTo(f1);
                        }
                    });
                    // The down arrow marks the active sort column and the other three headers go
                    // back to the neutral arrow.
                    iv_head_winrate.setImageResource(R.drawable.sort_arrow_down);
                    iv_head_count.setImageResource(R.drawable.sort_arrow);
                    iv_head_cs.setImageResource(R.drawable.sort_arrow);
                    iv_head_kda.setImageResource(R.drawable.sort_arrow);
                    mHerousedListAdapter.refreshList(heroUsedInfoList);
                }
                break;
            case R.id.ll_head_count:
                if (heroUsedInfoList != null && heroUsedInfoList.size() > 0) {
                    Collections.sort(heroUsedInfoList, new Comparator<HeroUsedInfoObjLOL>() {
                        @Override
                        public int compare(HeroUsedInfoObjLOL lhs, HeroUsedInfoObjLOL rhs) {
                            // Match counts are also parsed as floats, so "12" and "7" order
                            // numerically (12 before 7) rather than as text.
                            Float f1 = Float.parseFloat(lhs.getMatch_count());
                            Float f2 = Float.parseFloat(rhs.getMatch_count());
                            return f2.compareTo(f1);
                        }
                    });
                    iv_head_winrate.setImageResource(R.drawable.sort_arrow);
                    iv_head_count.setImageResource(R.drawable.sort_arrow_down);
                    iv_head_cs.setImageResource(R.drawable.sort_arrow);
                    iv_head_kda.setImageResource(R.drawable.sort_arrow);
                    mHerousedListAdapter.refreshList(heroUsedInfoList);
                }
                break;
            case R.id.ll_head_cs:
                if (heroUsedInfoList != null && heroUsedInfoList.size() > 0) {
                    Collections.sort(heroUsedInfoList, new Comparator<HeroUsedInfoObjLOL>() {
                        @Override
                        public int compare(HeroUsedInfoObjLOL lhs, HeroUsedInfoObjLOL rhs) {
                            // Sorts by the cs value, highest first, with the same in-place update
                            // as the other columns.
                            Float f1 = Float.parseFloat(lhs.getCs());
                            Float f2 = Float.parseFloat(rhs.getCs());
                            return f2.compareTo(f1);
                        }
                    });
                    iv_head_winrate.setImageResource(R.drawable.sort_arrow);
                    iv_head_count.setImageResource(R.drawable.sort_arrow);
                    iv_head_cs.setImageResource(R.drawable.sort_arrow_down);
                    iv_head_kda.setImageResource(R.drawable.sort_arrow);
                    mHerousedListAdapter.refreshList(heroUsedInfoList);
                }
                break;
            case R.id.ll_head_kda:
                if (heroUsedInfoList != null && heroUsedInfoList.size() > 0) {
                    Collections.sort(heroUsedInfoList, new Comparator<HeroUsedInfoObjLOL>() {
                        @Override
                        public int compare(HeroUsedInfoObjLOL lhs, HeroUsedInfoObjLOL rhs) {
                            // Sorts by KDA, highest first, for example "3.5" before "2.1".
                            Float f1 = Float.parseFloat(lhs.getKda());
                            Float f2 = Float.parseFloat(rhs.getKda());
                            return f2.compareTo(f1);
                        }
                    });
                    iv_head_winrate.setImageResource(R.drawable.sort_arrow);
                    iv_head_count.setImageResource(R.drawable.sort_arrow);
                    iv_head_cs.setImageResource(R.drawable.sort_arrow);
                    iv_head_kda.setImageResource(R.drawable.sort_arrow_down);
                    mHerousedListAdapter.refreshList(heroUsedInfoList);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String requestUrl, int code, String result) {
        // Only replies whose URL contains the current httpRequest are used, so a reply to a
        // request that has since been replaced by a season change is ignored. Parsing is handed to
        // a background task rather than done on the callback thread.
        if (!AppUtils.checkResultError(result, mContext) && requestUrl.contains(httpRequest)) {
            new UpdateDataTask().execute(result);
        } else if (requestUrl.contains(httpRequest)) {
            listview_heroused.onRefreshComplete();
        }
    }

    /**
     * Parses the reply off the main thread and writes heroUsedInfoList, then updates the views in
     * onPostExecute. A new instance is created for each reply, since an AsyncTask can run only
     * once.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... result) {
            BaseObj baseObj = JSON.parseObject(result[0], BaseObj.class);
            // When the envelope is missing or not ok, the list is left as it was, and
            // onPostExecute still redraws it and resets the headers.
            if (baseObj != null && baseObj.isOk()) {
                // The result field of the envelope is itself parsed as a JSON array of hero
                // entries.
                heroUsedInfoList = (ArrayList<HeroUsedInfoObjLOL>) JSON.parseArray(baseObj.getResult(), HeroUsedInfoObjLOL.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] s) {
            showNormalView();
            // Each load marks match count as the active column, but the data is not re-sorted
            // here, so rows keep the order the server sent.
            iv_head_winrate.setImageResource(R.drawable.sort_arrow);
            iv_head_count.setImageResource(R.drawable.sort_arrow_down);
            iv_head_cs.setImageResource(R.drawable.sort_arrow);
            iv_head_kda.setImageResource(R.drawable.sort_arrow);
            mHerousedListAdapter.refreshList(heroUsedInfoList);
            // Ends the pull-to-refresh animation, whether the load came from a pull, a season
            // change or the first request.
            listview_heroused.onRefreshComplete();
            super.onPostExecute(s);
        }
    }
}
