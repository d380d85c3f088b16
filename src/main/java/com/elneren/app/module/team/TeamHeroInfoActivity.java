/*
 * Shows one team's per-hero statistics in a pull-to-refresh list that can be sorted by match
 * count, ban count, KDA or win rate. Loading starts in installViews and again on each pull:
 * getTeamHeroInfo sends a GET, onSuccess passes the body to UpdateDataTask, which parses it off
 * the main thread into mTeamHeroInfoObj, and onPostExecute then copies the hero list into
 * mHeroList. The header clicks set the sort state in mHeroSortField and mHeroSortType. heroSort
 * applies that state through LeagueHeroComparator, and both initHeroSortText and the row binder
 * read it to highlight the active column. After each load the field is cleared and a simulated
 * click on the match-count header re-sorts the list by match count with direction -1.
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.HeroInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueHeroStatsObj;
import com.elneren.app.bean.team.TeamHeroInfoObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamHeroInfoActivity extends BaseActivity {

    private PullToRefreshListView lv_heros;
    private TextView tv_hero_sort_match_count, tv_hero_sort_ban_count, tv_hero_sort_kda, tv_hero_sort_win_rate;

    /**
     * Written by UpdateDataTask on a background thread and read on the main thread in
     * onGetTeamHeroInfoCompleted; when a response is not ok it keeps its previous value, so that
     * completion shows the earlier data again.
     */
    private TeamHeroInfoObj mTeamHeroInfoObj;
    private String teamId;

    /**
     * Backing list handed to mHeroAdapter; it is cleared, refilled and sorted in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<LeagueHeroStatsObj> mHeroList = new ArrayList<>();
    private CommonAdapter<LeagueHeroStatsObj> mHeroAdapter;
    /**
     * One of the four sort-key constants below, or null when no column is active; while it is null
     * heroSort does nothing.
     */
    private String mHeroSortField;
    /**
     * Direction multiplier handed to LeagueHeroComparator: 1 gives ascending order and -1
     * descending; it starts at -1 and is only ever reset to -1 or negated, so it stays within
     * these two values.
     */
    private int mHeroSortType = -1;

    /**
     * Sort keys compared with equals against mHeroSortField in onClick, the row binder,
     * initHeroSortText and the comparator.
     */
    private static final String MATCH_COUNT = "match_count";
    private static final String BAN_COUNT = "ban_count";
    private static final String KDA = "kda";
    private static final String WIN_RATE = "win_rate";

    /**
     * Intent extra key written by actionStart and read back in installViews.
     */
    private static final String TEAM_ID = "team_id";

    /**
     * Starts the screen for one team; a null id starts nothing.
     */
    public static void actionStart(Context context, String team_id) {
        //战队参赛队员或者选手id为null
        if (team_id != null) {
            Intent intent = new Intent(context, TeamHeroInfoActivity.class);
            intent.putExtra(TEAM_ID, team_id);
            context.startActivity(intent);
        }
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_team_hero_info);
        // Read before the first request because getTeamHeroInfo builds its URL from this id.
        teamId = getIntent().getStringExtra(TEAM_ID);
        mTitleBar.setTitle(getString(R.string.hero_stats));
        ((TextView)findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getString(R.string.hero_stats));
        lv_heros = (PullToRefreshListView) findViewById(R.id.lv_heros);
        tv_hero_sort_match_count = (TextView) findViewById(R.id.tv_hero_sort_match_count);
        tv_hero_sort_ban_count = (TextView) findViewById(R.id.tv_hero_sort_ban_count);
        tv_hero_sort_kda = (TextView) findViewById(R.id.tv_hero_sort_kda);
        tv_hero_sort_win_rate = (TextView) findViewById(R.id.tv_hero_sort_win_rate);
        tv_hero_sort_match_count.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_ban_count.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_hero_sort_win_rate.setTypeface(ImageAssets.loadIconFont(mContext));
        // Each row first sets all four numbers to the normal colour and then darkens only the
        // active sort column, so a row view bound earlier under another sort column does not stay
        // dark.
        mHeroAdapter = new CommonAdapter<LeagueHeroStatsObj>(mContext, mHeroList, R.layout.item_league_hero) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, LeagueHeroStatsObj obj) {
                // Image and name are set only when hero info exists; otherwise those views keep
                // whatever they already show.
                if (obj.getHero_info() != null) {
                    ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext,obj.getHero_info().getImg_name()),
                            (ImageView)holder.getView(R.id.iv_hero_img));
                    holder.setText(R.id.tv_hero_name, obj.getHero_info().getHero_name());
                }
                holder.setText(R.id.tv_match_count, obj.getMatch_count());
                holder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_ban_count, obj.getBan_count());
                holder.setTextColor(R.id.tv_ban_count, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_kda, AppUtils.formatDecimal(obj.getKda()));
                holder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.textColor_1));
                holder.setText(R.id.tv_win_rate, AppUtils.formatDecimal(obj.getWin_rate()) + "%");
                holder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.textColor_1));
                if (MATCH_COUNT.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.black));
                } else if (BAN_COUNT.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_ban_count, mContext.getResources().getColor(R.color.black));
                } else if (KDA.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.black));
                } else if (WIN_RATE.equals(mHeroSortField)) {
                    holder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.black));
                }
            }
        };
        lv_heros.getRefreshableView().setAdapter(mHeroAdapter);
        // A pull sends the same request again; the refresh indicator is stopped in onSuccess or
        // onFailure.
        lv_heros.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTeamHeroInfo();
            }
        });
        // The full loading view is shown only for this first load; later pulls rely on the list's
        // own refresh indicator.
        showLoadingView();
        getTeamHeroInfo();
    }

    @Override
    public void registerEvents() {
        tv_hero_sort_match_count.setOnClickListener(this);
        tv_hero_sort_ban_count.setOnClickListener(this);
        tv_hero_sort_kda.setOnClickListener(this);
        tv_hero_sort_win_rate.setOnClickListener(this);
        lv_heros.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Data starts at position 1, so the index is shifted by one and the bounds check
                // ignores position 0 and anything past the list.
                if (position - 1 >= 0 && position - 1 < mHeroList.size()
                        && mHeroList.get(position - 1) != null) {
                    HeroInfoObj heroInfoObj = mHeroList.get(position - 1).getHero_info();
                    // Rows without hero info ignore clicks; otherwise the hero detail screen gets
                    // the hero name and image name as extras.
                    if (heroInfoObj != null) {
                        Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
                        intent.putExtra("hero_name", heroInfoObj.getHero_name());
                        intent.putExtra("img_name", heroInfoObj.getImg_name());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicking the active column flips the direction, and clicking any other column makes it
        // active with -1. Example: match count active with -1, click it again gives 1; then
        // clicking KDA gives KDA with -1.
        switch (v.getId()) {
            case R.id.tv_hero_sort_match_count:
                if (MATCH_COUNT.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = MATCH_COUNT;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_hero_sort_ban_count:
                if (BAN_COUNT.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = BAN_COUNT;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_hero_sort_kda:
                if (KDA.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = KDA;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
            case R.id.tv_hero_sort_win_rate:
                if (WIN_RATE.equals(mHeroSortField)) {
                    mHeroSortType = -mHeroSortType;
                } else {
                    mHeroSortField = WIN_RATE;
                    mHeroSortType = -1;
                }
                heroSort();
                break;
        }
        // Every click, the sort headers included, is also passed on to BaseActivity.
        super.onClick(v);
    }

    /**
     * URL of the latest request, rebuilt on each call, which onSuccess matches by substring to
     * pick out this screen's response.
     */
    private String getTeamHeroInfoURL;
    private void getTeamHeroInfo() {
        getTeamHeroInfoURL = "http://api2.example/api/league/get_team_hero_info/?&team_id=" + teamId + "&time=all";
        ApiRequestClient.get(mContext, getTeamHeroInfoURL, null, btrh);
    }

    /**
     * Runs on the main thread from onPostExecute; when parsing produced nothing the current list
     * and sort are left untouched.
     */
    private void onGetTeamHeroInfoCompleted() {
        if (mTeamHeroInfoObj != null) {
            mHeroList.clear();
            mHeroList.addAll(mTeamHeroInfoObj.getHero_listList());
            mHeroAdapter.notifyDataSetChanged();
            // Clearing the field makes the match-count click take its new-column branch, so every
            // load ends sorted by match count with -1, whatever sort was active before.
            mHeroSortField = null;
            tv_hero_sort_match_count.performClick();
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        getTeamHeroInfo();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.checkResponseError(content, mContext)) {
            showNormalView();
            lv_heros.onRefreshComplete();
            // A body is parsed only when its URL contains the latest request URL; other responses
            // just restore the normal view.
            if (url.contains(getTeamHeroInfoURL)) {
                new UpdateDataTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
            lv_heros.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
        lv_heros.onRefreshComplete();
    }


    /**
     * doInBackground parses the envelope as BaseObj and, only when isOk, its result into
     * TeamHeroInfoObj; the result reaches the screen through the shared field, not the return
     * value, and onPostExecute applies it on the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        synchronized protected String[] doInBackground(String... s) {
            BaseObj baseObj = JSON.parseObject(s[0], BaseObj.class);
            // Logs the body in 20 consecutive slices using integer bounds length*i/20 to
            // length*(i+1)/20; for a length of 100 this gives 0-5, 5-10 up to 95-100, with no gap
            // or overlap.
            for (int i = 0; i < 20; i++) {
                com.elneren.app.util.Logger.debug("json", "20..." + s[0].substring(s[0].length() * i / 20, s[0].length() * (i + 1) / 20));
            }
            if (baseObj != null && baseObj.isOk()) {
                mTeamHeroInfoObj = JSON.parseObject(baseObj.getResult(), TeamHeroInfoObj.class);
            }
            return null;
        }

        @Override
        synchronized protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);
            onGetTeamHeroInfoCompleted();
        }
    }

    /**
     * Orders entries by the chosen field times the direction; a null or unknown field returns 0
     * for every pair, and since Collections.sort is stable the order then stays unchanged.
     */
    class LeagueHeroComparator implements Comparator<LeagueHeroStatsObj> {
        String mSortField;
        int mSortType;

        /**
         * Defaults the direction to 1, ascending.
         */
        public LeagueHeroComparator(String sortField) {
            this(sortField, 1);
        }

        /**
         * @param sortType 1: raw, -1: reverse
         */
        public LeagueHeroComparator(String sortField, int sortType) {
            mSortField = sortField;
            mSortType = sortType;
        }

        @Override
        public int compare(LeagueHeroStatsObj lhs, LeagueHeroStatsObj rhs) {
            int result = 0;
            if (MATCH_COUNT.equals(mSortField)) {
                // Values go through Integer.valueOf and their difference is scaled by the
                // direction; example: 12 against 5 with -1 gives -7, so 12 sorts first.
                // Non-numeric text throws NumberFormatException.
                result = (Integer.valueOf(lhs.getMatch_count()) - Integer.valueOf(rhs.getMatch_count())) * mSortType;
            } else if (BAN_COUNT.equals(mSortField)) {
                result = (Integer.valueOf(lhs.getBan_count()) - Integer.valueOf(rhs.getBan_count())) * mSortType;
            } else if (KDA.equals(mSortField)) {
                // Only the sign of the float difference is used, so a gap such as 0.3 does not
                // truncate to 0; example: KDA 3.5 against 2.1 with -1 returns -1, putting 3.5
                // first.
                float sub = Float.valueOf(lhs.getKda()) - Float.valueOf(rhs.getKda());
                if (sub > 0) {
                    result = mSortType;
                } else if (sub < 0) {
                    result = -mSortType;
                }
            } else if (WIN_RATE.equals(mSortField)) {
                float sub = Float.valueOf(lhs.getWin_rate()) - Float.valueOf(rhs.getWin_rate());
                if (sub > 0) {
                    result = mSortType;
                } else if (sub < 0) {
                    result = -mSortType;
                }
            }
            return result;
        }
    }

    /**
     * Refreshes the header labels, sorts in place, redraws and scrolls back to the top.
     */
    private void heroSort() {
        if (mHeroSortField != null) {
            initHeroSortText();
            Collections.sort(mHeroList, new LeagueHeroComparator(mHeroSortField, mHeroSortType));
            mHeroAdapter.notifyDataSetChanged();
            lv_heros.getRefreshableView().setSelection(0);
        }

    }

    /**
     * Rebuilds all four header labels from their strings on every call, which clears the arrow
     * from a column that was active before; only the active column gets the arrow and the black
     * colour.
     */
    private void initHeroSortText() {
        // arrow glyphs from the icon font
        String sortArrow = "";
        // Directions 1 and -1 pick different icon-font glyphs; any other value appends nothing.
        if (mHeroSortType == 1) {
            sortArrow = "\uf106";
        } else if (mHeroSortType == -1) {
            sortArrow = "\uf107";
        }

        tv_hero_sort_match_count.setText(getString(R.string.use));
        tv_hero_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_hero_sort_ban_count.setText(getString(R.string.ban));
        tv_hero_sort_ban_count.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_hero_sort_kda.setText(getString(R.string.kda_short));
        tv_hero_sort_kda.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        tv_hero_sort_win_rate.setText(getString(R.string.winrate));
        tv_hero_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
        if (MATCH_COUNT.equals(mHeroSortField)) {
            tv_hero_sort_match_count.setText(getString(R.string.use) + sortArrow);
            tv_hero_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (BAN_COUNT.equals(mHeroSortField)) {
            tv_hero_sort_ban_count.setText(getString(R.string.ban) + sortArrow);
            tv_hero_sort_ban_count.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (KDA.equals(mHeroSortField)) {
            tv_hero_sort_kda.setText(getString(R.string.kda_short) + sortArrow);
            tv_hero_sort_kda.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (WIN_RATE.equals(mHeroSortField)) {
            tv_hero_sort_win_rate.setText(getString(R.string.winrate) + sortArrow);
            tv_hero_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }
}
