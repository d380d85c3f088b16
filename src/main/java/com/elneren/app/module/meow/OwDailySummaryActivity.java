/*
 * Shows a player's daily stats report. installViews reads the player, server, game mode and local
 * day from the launching intent, and updateView sends the query through ApiRequestClient with the
 * activity's own response handler. onSuccess hands a good response to JsonTask, which parses it
 * off the UI thread into mSummaryEntity; onPostExecute then calls refreshView to fill the data
 * summary, the max-value achievements, the best-hero card and the hero list. Switching the
 * quick/ranked radio button or pulling to refresh sends the request again with the current mode.
 * parseJson and refreshView both synchronize on the activity, so the entity is never replaced
 * while the views are reading it.
 */
package com.elneren.app.module.meow;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.meow.adapter.AvgAdapter;
import com.elneren.app.module.meow.adapter.DaiyHeroFloatAdapter;
import com.elneren.app.module.meow.adapter.OwAchievementGridAdapter;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.meAchievenments.AchievementEntity;
import com.elneren.app.module.meow.bean.meDailySummary.DailySummaryEntity;
import com.elneren.app.module.meow.bean.meDailySummary.HeroEntity;
import com.elneren.app.module.meow.bean.meDailySummary.Latest_day_hero_minstats;
import com.elneren.app.module.meow.bean.meDailySummary.Latest_day_minstats;
import com.elneren.app.module.meow.bean.meDailySummary.StatsEntity;
import com.elneren.app.module.meow.util.FavHeroHolder;
import com.elneren.app.module.meow.util.MedalBandHolder;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.module.view.SimpleLineChart;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class OwDailySummaryActivity extends BaseActivity implements CheckBox.OnCheckedChangeListener, OwUtils.OnTrendRefreshListener {
    /**
     * Prefix of every request built by updateView; onSuccess parses a response only when its URL
     * contains this prefix.
     */
    public static final String REQUEST_URL = "http://api2.gamestats.example/api/ow/player/stats/latest_day_stats/?";
    /**
     * Holds "quick" or "ranked" and is sent as the mode parameter; installViews overwrites the
     * default with the intent extra, and updateView leaves the parameter out when the value is
     * empty.
     */
    private String mCurrentGameMode = "quick";

    /**
     * meadalBand shows the medal row in the best-hero band, while updateBand hides its medals and
     * shows only the data time range in the summary band.
     */
    private MedalBandHolder meadalBand;
    private MedalBandHolder updateBand;

    private GridView gv_summaryMore, gv_achievement;
    private FavHeroHolder mBestHeroHolder;
    private LinearLayout ll_dataSummaryParent;
    private CheckBox cb_more;
    private OwAchievementGridAdapter mAchievementAdapter;
    private AvgAdapter mAvgAdapter;
    private PullToRefreshScrollView mPullScrollView;
    /**
     * Written by parseJson on the background thread and read by refreshView on the UI thread; it
     * stays null until the first ok response has been parsed.
     */
    private DailySummaryEntity mSummaryEntity;
    private DaiyHeroFloatAdapter mFloatAdapter;

    private RadioGroup rg_filter;
    private View band_maxVlaues;
    private TextView empty;
    private String player, server;
    /**
     * Optional day from the intent; it is sent as local_day only when it is non-empty.
     */
    private String localTime;

    @Override
    public void installViews() {
        super.installViews();
        setContentView(R.layout.activity_daily_summary_ow);
        mTitleBar.setTitle(R.string.report_today);
        player = getIntent().getStringExtra("player");
        server = getIntent().getStringExtra("server");
        mCurrentGameMode = getIntent().getStringExtra("gameMode");
        localTime = getIntent().getStringExtra("localTime");
        initViews();
    }

    private void initViews() {
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        empty = (TextView) findViewById(R.id.tv_empty_tip);
        View bandBestHero = findViewById(R.id.band_betstHero);
        cb_more = (CheckBox) findViewById(R.id.cb_more);
        cb_more.setTypeface(ImageAssets.loadIconFont(mContext));
        // The icon font set on the line above lets the private-use character after the label draw
        // as a glyph; onCheckedChanged switches between the two glyph codes when the grid opens or
        // closes.
        cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");
        View viewDailyBest = findViewById(R.id.view_daily_best);
        mBestHeroHolder = new FavHeroHolder(viewDailyBest, FavHeroHolder.MODE_2, mContext);
        View bandDataSummary = findViewById(R.id.band_dataSummary);
        View viewDailyDataSummary = findViewById(R.id.view_daily_data_summary);
        rg_filter = (RadioGroup) bandDataSummary.findViewById(R.id.rg_filter);
        rg_filter.findViewById(R.id.rb_1).setVisibility(View.VISIBLE);
        rg_filter.findViewById(R.id.rb_2).setVisibility(View.VISIBLE);
        // Preselects the button that matches the intent mode. rg_filter has no listener yet, so
        // this check does not start a second request; any other mode leaves both buttons
        // unchecked.
        if ("quick".equals(mCurrentGameMode)) {
            rg_filter.check(R.id.rb_1);
        } else if ("ranked".equals(mCurrentGameMode)) {
            rg_filter.check(R.id.rb_2);
        }
        ll_dataSummaryParent = (LinearLayout) viewDailyDataSummary.findViewById(R.id.ll_summary_parent);
        gv_summaryMore = (GridView) findViewById(R.id.gv_more);
        ListView listMyHero = (ListView) findViewById(R.id.listView_myHero);
        gv_achievement = (GridView) findViewById(R.id.gridview_achieved);
        band_maxVlaues = findViewById(R.id.band_max_values);
        meadalBand = new MedalBandHolder(bandBestHero, R.string.daily_best_hero, mContext);
        updateBand = new MedalBandHolder(bandDataSummary, R.string.daily_data_summary, mContext);
        updateBand.hideMedals();
        AppUtils.setBandTitle(band_maxVlaues,R.string.daily_max_value);
        mFloatAdapter = new DaiyHeroFloatAdapter(mContext);
        mAvgAdapter = new AvgAdapter(mContext);
        listMyHero.setAdapter(mFloatAdapter);
        gv_summaryMore.setAdapter(mAvgAdapter);
        mAchievementAdapter = new OwAchievementGridAdapter(mContext);
        gv_achievement.setAdapter(mAchievementAdapter);
        // Hides the divider of the first summary row only; the other rows keep theirs.
        ll_dataSummaryParent.getChildAt(0).findViewById(R.id.divider).setVisibility(View.GONE);
        cb_more.setOnCheckedChangeListener(this);
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        mCurrentGameMode = "quick";
                        updateView();
                        break;
                    case R.id.rb_2:
                        mCurrentGameMode = "ranked";
                        updateView();
                        break;
                }
            }
        });
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                updateView();
            }
        });
        // Starts the first request and then shows the loading view; onSuccess or onFailure later
        // replaces it with the normal view or the reload view.
        updateView();
        showLoadingView();
    }

    private void updateView() {
        // Only the player name is URL-encoded, and the server, local day and mode are appended as
        // they are. For example, player "a b", server "cn" and mode quick give the query
        // "?&player=a%20b&server=cn&mode=quick".
        String targetUrl = REQUEST_URL + "&player=" + Uri.encode(player) + "&server=" + server;
        if (!ValidationUtil.isEmpty(localTime)) {
            targetUrl = targetUrl + "&local_day=" + localTime;
        }
        if (!ValidationUtil.isEmpty(mCurrentGameMode)) {
            targetUrl = targetUrl + "&mode=" + mCurrentGameMode;
        }
        ApiRequestClient.get(mContext, targetUrl, null, this.btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        // The response is saved before the error check, so error responses are saved too; on error
        // the pull refresh stops and the old entity and views stay as they were.
        AppUtils.saveResponse(response);
        if (AppUtils.isErrorResponse(response, mContext)) {
            mPullScrollView.onRefreshComplete();
            showNormalView();
            return;
        }
        if (url.contains(REQUEST_URL)) {
            new JsonTask().execute(response);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String response) {
        // Ends the pull-to-refresh spinner and offers a reload view; reload shows the loading view
        // and sends the same request again.
        mPullScrollView.onRefreshComplete();
        showReloadView(getString(R.string.network_error));
    }

    @Override
    public void reload() {
        showLoadingView();
        updateView();
    }

    @Override
    public void onTrendRefresh(SimpleLineChart chart, int index, TextView tipText, TextView valueText) {
        List<String> labels = new ArrayList<>();
        List<String> ranks = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            double value = Math.random() * 100;
            labels.add("" + i);
            ranks.add("No." + i + "1");
            values.add(value + "");
        }
        chart.setStringValues(labels, new SimpleLineChart.LabelFormatter() {
            @Override
            public String format(float value) {
                int trans = ((int) value + 1);
                return trans + "";
            }
        }, values, null, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            gv_summaryMore.setVisibility(View.VISIBLE);
            cb_more.setText(mContext.getString(R.string.fold) + " \uf0d8");
        } else {
            gv_summaryMore.setVisibility(View.GONE);
            cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");
        }
    }

    /**
     * Parses on a worker thread; onPostExecute runs on the UI thread, so the view updates and the
     * end of the pull refresh happen there.
     */
    private class JsonTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            parseJson(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            refreshView();
            mPullScrollView.onRefreshComplete();
        }
    }


    private synchronized void refreshView() {
        // If the entity or either of its stats sections is missing, only the empty tip is shown,
        // the other views keep their earlier content, and the normal view is still shown.
        if (mSummaryEntity == null || mSummaryEntity.getHeroMinstas() == null || mSummaryEntity.getMinstats() == null) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            refreshDataSummary();
            refreshAchievements();
            refreshHeroBest();
            refreshHeroes();
        }
        showNormalView();
    }

    private void refreshAchievements() {
        // The max-value band and its grid are shown or hidden together, depending on whether the
        // achievement list has any entries.
        List<AchievementEntity> achivementEntityList = mSummaryEntity.getMinstats().getAchivementEntityList();
        if (AppUtils.getListSize(achivementEntityList) > 0) {
            band_maxVlaues.setVisibility(View.VISIBLE);
            gv_achievement.setVisibility(View.VISIBLE);
            mAchievementAdapter.refreshAdapter((ArrayList<AchievementEntity>) achivementEntityList, null);
            mAchievementAdapter.notifyDataSetChanged();
        }else{
            band_maxVlaues.setVisibility(View.GONE);
            gv_achievement.setVisibility(View.GONE);
        }
    }

    private void refreshHeroBest() {
        // With no heroes the best-hero card is not touched, so it keeps whatever was shown before.
        if (AppUtils.getListSize(mSummaryEntity.getHeroMinstas().getHeroList()) < 1) {
            return;
        }
        HeroEntity targetHero = findBest();
        StatsEntity best = targetHero.getStatsEntity();
        // "--" stays as the MMR and MMR rank, and the change stays empty, unless the hero has an
        // MMR entity with a value.
        String mmr = "--", mmrRank = "--", mmrFloat = "";
        if (targetHero.getHero_rank() != null) {
            String rankPercent = AppUtils.formatPercent(targetHero.getHero_rank()) + "%";
        }
        if (targetHero.getHero_score() != null) {
            AppUtils.formatScore(targetHero.getHero_score());
        }
        if (targetHero.getMmrEntity() != null && targetHero.getMmrEntity().getHero_mmr() != null) {
            mmr = targetHero.getMmrEntity().getHero_mmr();
            mmrRank = OwUtils.getMmrRank(targetHero.getMmrEntity().getHeroMmrRankEntity());
            mmrFloat = targetHero.getMmrEntity().getHero_mmr_delta();
        }
        mBestHeroHolder.setHero(targetHero.getHero(), OwUtils.getHeroName(targetHero.getHero()));
        mBestHeroHolder.setMiddleData(best.getGames_Won() + "/" + best.getLose(), mmr, mmrRank);
        // Win rate is won divided by played as floats; for example, 3 won out of 4 played gives
        // 0.75, which formatDecimal then formats to one decimal place.
        float winRate = Float.parseFloat(best.getGames_Won()) / Float.parseFloat(best.getGames_Played());
        mBestHeroHolder.setBottomData(targetHero.getStatsEntity().getKda(), AppUtils.formatDecimal(String.valueOf(winRate), 1, false));
        mBestHeroHolder.setMiddleFloatData(mmrFloat, "");
    }

    /**
     * Scans the whole list, so when names repeat the last match wins; for example, in [A, B, A]
     * with best hero A it returns index 2. If nothing matches it returns the first hero.
     */
    private HeroEntity findBest() {
        Latest_day_hero_minstats heroMinstas = mSummaryEntity.getHeroMinstas();
        String bestHeroName = heroMinstas.getBest_hero();
        List<HeroEntity> heroList = heroMinstas.getHeroList();
        int targetIndex = -1;
        for (int i = 0; i < heroList.size(); i++) {
            if (heroList.get(i).getHero().equals(bestHeroName)) {
                targetIndex = i;
            }
        }
        return targetIndex != -1 ? heroList.get(targetIndex) : heroList.get(0);
    }


    private void refreshDataSummary() {
        Latest_day_minstats minstats = mSummaryEntity.getMinstats();
        meadalBand.setMedals(minstats.getMatchAwardsEntity());
        updateBand.setUpda(minstats.getTime_from(), minstats.getTime());

        ArrayList<InfoPairEntity> basic_info = minstats.getBasic_infoEntity();
        // Row i is filled from basic_info entry i, so the list needs at least as many entries as
        // there are child rows.
        for (int i = 0; i < ll_dataSummaryParent.getChildCount(); i++) {
            OwUtils.writeBaseInfo(ll_dataSummaryParent.getChildAt(i), basic_info.get(i), null, mContext);
        }
        ArrayList<InfoPairEntity> avgEntity = minstats.getAvgEntity();
        // The averages list feeds the foldable grid that cb_more shows or hides.
        mAvgAdapter.refreshAdapter(avgEntity);
        mAvgAdapter.notifyDataSetChanged();
    }

    private void refreshHeroes() {
        Latest_day_hero_minstats heroMinstas = mSummaryEntity.getHeroMinstas();
        mFloatAdapter.refreshAdapter((ArrayList<HeroEntity>) heroMinstas.getHeroList());
        mFloatAdapter.notifyDataSetChanged();
    }

    /**
     * mSummaryEntity is replaced only when the response reports ok; otherwise the previously
     * parsed entity stays in place.
     */
    private synchronized void parseJson(String response) {
        BaseObj obj = JSON.parseObject(response, BaseObj.class);
        if (obj.isOk()) {
            mSummaryEntity = JSON.parseObject(obj.getResult(), DailySummaryEntity.class);
        }
    }
}
