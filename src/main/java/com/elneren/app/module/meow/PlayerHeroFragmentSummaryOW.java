/*
 * Shows one player's statistics for one hero: info tiles, a radar chart with medal counts, a
 * hero-specific list, an expandable grid of averages and a trend chart. Each stats response is
 * parsed on a background AsyncTask and applied to the views on the main thread. When the stored
 * user is logged in and is not the viewed player, each load of the viewed player also requests the
 * user's own stats for the same hero and mode. Those radar values are drawn over the viewed
 * player's radar while the compare box is checked. Both requests share one callback, and onSuccess
 * tells them apart by the player name in the decoded URL. The fragment can also draw a screenshot
 * bitmap from a header strip plus the whole scroll content, and it keeps every such bitmap so they
 * can be recycled later.
 */
package com.elneren.app.module.meow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.IconGlyphs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.meow.adapter.AvgAdapter;
import com.elneren.app.module.meow.adapter.OwMaxValueListAdapter;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.MatchAwardsEntity;
import com.elneren.app.module.meow.bean.playerHeroSummary.HeroStatsEntity;
import com.elneren.app.module.meow.bean.playerHeroSummary.HeroTrendEntity;
import com.elneren.app.module.meow.bean.playerHeroSummary.PlayerHeroSummaryEntity;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.module.view.Radar;
import com.elneren.app.module.view.SimpleLineChart;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the checked-change listener for both the compare and the unfold checkbox, telling them
 * apart by view id. It is also the listener the trend controller is given, so onTrendRefresh
 * supplies the chart data.
 */
public class PlayerHeroFragmentSummaryOW extends BaseFragment implements CompoundButton.OnCheckedChangeListener, OwUtils.OnTrendRefreshListener {

    /**
     * Every parameter is appended with a leading "&", so queries read "?&player=...". onSuccess
     * and onFailure also match this prefix with contains to recognise stats responses.
     */
    public static final String REQUESET_URL                 = "http://api2.game-stats.example/api/ow/player/hero/statsv3/?";
    public static final int    ITEM_MORE_LAYOUT             = R.layout.item_ow_me_info;


    private PullToRefreshScrollView mPullScrollView;
    private ListView mListView_heroData;
    private OwMaxValueListAdapter mDataAdapter;
    private CheckBox cb_more;
    private CheckBox cb_compare;
    private GridView gv_more;
    /**
     * Total of basic and average entries, recomputed from zero in each refreshInfo.
     */
    private int infoCount = 0;
    private List<View> mInfoViewList = new ArrayList<>();
    /**
     * The four info tiles in layout order. When there are more than four basic entries, indices 2
     * and 3 get the FAQ link and the right-hand description.
     */
    private List<View> mInfoViews = new ArrayList<>();
    /**
     * Parsed result for the viewed player. It is null until the first successful parse and is
     * replaced by each later parse of that player, including by null.
     */
    private PlayerHeroSummaryEntity mPlaySummaryEntity;
    private String player;
    private String server;
    private String mCurrentGameMode;
    private String heroName;
    private Radar mRadar;
    private View ll_medal;
    private TextView tv_medalGold;
    private TextView tv_medalSilver;
    private TextView tv_medalBronze;
    private String player_me;
    private String server_me;
    /**
     * Decided once in installViews; when true, every refreshView with data starts the user's own
     * stats request.
     */
    private boolean needCompare;
    private View view_compareLegend;
    /**
     * Radar values from the stored user's own stats, drawn as the overlay when cb_compare is
     * checked.
     */
    private ArrayList<Float> mMyRadarValue;
    private View empty_radar;
    private View band_hero;
    private View mTrend;
    private RadioGroup rg_filter;
    /**
     * The x and y buffers are reused and cleared at the start of each onTrendRefresh.
     */
    private List<String> xValus;
    private List<String> yVlaus;
    private List<String> xLables;
    private OwUtils.TrendChartController mTrendChartController;
    /**
     * False from the start of each request until refreshView finishes, and exposed through
     * pageLoadDone.
     */
    private boolean pageLoaded = false;
    /**
     * Holds every bitmap made by the screenshot methods so that recycleScreenShot can free them.
     * It is cleared at the start of getListViewBitmap.
     */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<>();

    /**
     * Reads the arguments, binds the views and listeners, then shows the loading view and starts
     * the first request. initList runs before updataView so that mDataAdapter exists when
     * refreshDataList later uses it.
     */
    @Override
    public void installViews(View view) {
        super.installViews(view);
        setContentView(R.layout.fragment_hero_summary_ow);
        mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        Bundle bundle = getArguments();
        if (bundle != null) {
            heroName = bundle.getString("heroName");
            player = bundle.getString("player");
            server = bundle.getString("server");
            mCurrentGameMode = bundle.getString("gameMode");
        }
        player = bundle.getString("player");
        server = bundle.getString("server");
        player_me = MyApplication.getUser_2().getPlayer();
        server_me = MyApplication.getUser_2().getServer();
        // Comparison is on only when the viewed player differs from the stored user's player, that
        // player is non-empty and the user is logged in. When logged in and viewing one's own
        // stats, the left legend is relabelled instead.
        if (!player.equals(player_me)
                && !ValidationUtil.isEmpty(player_me)
                && MyApplication.getUser_2().isLoginFlag()) {
            needCompare = true;
        } else {
            if (MyApplication.getUser_2().isLoginFlag() && player.equals(player_me)) {
                ((TextView) view.findViewById(R.id.tv_legend_left)).setText(R.string.my_stats);
            }
            needCompare = false;
        }
        cb_compare = (CheckBox) view.findViewById(R.id.cb_compare);
        view_compareLegend = view.findViewById(R.id.ll_legend_compare);
        cb_compare.setOnCheckedChangeListener(this);
        cb_more = (CheckBox) view.findViewById(R.id.cb_more);
        cb_more.setTypeface(ImageAssets.loadIconFont(mContext));
        cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");
        mInfoViewList.add(view.findViewById(R.id.include_info1));
        mInfoViewList.add(view.findViewById(R.id.include_info2));
        mInfoViewList.add(view.findViewById(R.id.include_info3));
        mInfoViewList.add(view.findViewById(R.id.include_info4));
        gv_more = (GridView) view.findViewById(R.id.gv_more);
        mRadar = (Radar) view.findViewById(R.id.radar_chart);
        empty_radar = view.findViewById(R.id.empty_radar);
        ImageView iv_empty = (ImageView) empty_radar.findViewById(R.id.iv_empty);
        iv_empty.setImageDrawable(mContext.getResources().getDrawable(R.drawable.matches_played_less_then_15));
        TextView tv_empty = (TextView) empty_radar.findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.VISIBLE);
        tv_empty.setText(getFragmentString(R.string.matches_less_15));
        mListView_heroData = (ListView) view.findViewById(R.id.listView_heroData);

        //平均基础
        View band1 = view.findViewById(R.id.band1);
        ((TextView) band1.findViewById(R.id.tv_band_title)).setText(R.string.overview_average);
        rg_filter = (RadioGroup) band1.findViewById(R.id.rg_filter);
        rg_filter.findViewById(R.id.rb_1).setVisibility(View.VISIBLE);
        rg_filter.findViewById(R.id.rb_2).setVisibility(View.VISIBLE);
        // Preselects the mode from the arguments, and any other value leaves neither button
        // checked. This runs before the listener below is attached, so the initial check does not
        // report a mode change to the host.
        if ("quick".equals(mCurrentGameMode)) {
            rg_filter.check(R.id.rb_1);
        } else if ("ranked".equals(mCurrentGameMode)) {
            rg_filter.check(R.id.rb_2);
        }

        //雷达图
        View band2 = view.findViewById(R.id.band2);
        ((TextView) band2.findViewById(R.id.tv_band_title)).setText(R.string.radar_chart);
        ll_medal = band2.findViewById(R.id.ll_medal);
        tv_medalGold = (TextView) band2.findViewById(R.id.tv_medal1);
        tv_medalSilver = (TextView) band2.findViewById(R.id.tv_medal2);
        tv_medalBronze = (TextView) band2.findViewById(R.id.tv_medal3);

        //趋势
        band_hero = view.findViewById(R.id.band_heroTrend);
        mTrend = view.findViewById(R.id.view_trend);
        // The controller gets this fragment as its listener, which ties the trend chart to
        // onTrendRefresh.
        mTrendChartController = OwUtils.initTrendChart(mTrend, R.array.ow_hero_trend_list, mContext, this);

        // A tap on the row toggles cb_more in onClick, which then runs onCheckedChanged like a
        // direct tap on the box.
        view.findViewById(R.id.rl_more).setOnClickListener(this);

        View infoView1 = view.findViewById(R.id.include_info1);
        View infoView2 = view.findViewById(R.id.include_info2);
        View infoView3 = view.findViewById(R.id.include_info3);
        View infoView4 = view.findViewById(R.id.include_info4);
        mInfoViews.add(infoView1);
        mInfoViews.add(infoView2);
        mInfoViews.add(infoView3);
        mInfoViews.add(infoView4);

        xValus = new ArrayList<>();
        yVlaus = new ArrayList<>();
        xLables = new ArrayList<>();
        AppUtils.setBandTitle(band_hero, R.string.trend_chart);
        // Pulling down re-requests only the viewed player's stats; the comparison request follows
        // from refreshView when needed.
        mPullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                updataView();
            }
        });

        // A mode change is only reported to the host when it is a PlayerHeroActivityOW. This
        // listener makes no request itself.
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        mCurrentGameMode = "quick";
                        if (mContext instanceof PlayerHeroActivityOW) {
                            ((PlayerHeroActivityOW)mContext).onGameModeChanged(mCurrentGameMode);
                        }
                        break;
                    case R.id.rb_2:
                        mCurrentGameMode = "ranked";
                        if (mContext instanceof PlayerHeroActivityOW) {
                            ((PlayerHeroActivityOW)mContext).onGameModeChanged(mCurrentGameMode);
                        }
                        break;
                }
            }
        });
        showLoadingView();
        initList();
        updataView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.rl_more) {
            cb_more.toggle();
        }
    }
    /**
     * The response goes to onSuccess or onFailure through the shared callback. For player "A B",
     * server "us" and mode "quick", the query is
     * "?&player=A%20B&server=us&hero=<encoded>&mode=quick". The server value is appended
     * unencoded.
     */
    private void updataView() {
        pageLoaded = false;
        // The player and hero names are URL-encoded. The mode parameter is added only when a mode
        // is set, so the server default applies otherwise.
        String url = REQUESET_URL + "&player=" + Uri.encode(player) + "&server=" + server + "&hero=" + AppUtils.urlEncode(heroName);
        if (!ValidationUtil.isEmpty(mCurrentGameMode)) {
            url += "&mode=" + mCurrentGameMode;
        }
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    /**
     * If a cached response exists for this user, hero and mode, it is parsed at once so the
     * overlay can appear before the network answers, and a fresh request follows either way. The
     * prefs name is the package name plus the activity's local class name. The key joins player,
     * hero and mode, for example "Bob" + "Ana" + "ranked" gives "BobAnaranked", and a null mode
     * adds the text "null".
     */
    private void updataMyRadar() {
        pageLoaded = false;
        final String playerDetail_str = AppPrefs.getPrefValue(mContext, mContext.getPackageName() + mContext.getLocalClassName(), player_me + heroName + mCurrentGameMode);
        if (!ValidationUtil.isEmpty(playerDetail_str)) {
            new UpdataTask(player_me).execute(playerDetail_str);
        }
        String url = REQUESET_URL + "&player=" + Uri.encode(player_me) + "&server=" + server_me + "&hero=" + AppUtils.urlEncode(heroName);
        if (!ValidationUtil.isEmpty(mCurrentGameMode)) {
            url += "&mode=" + mCurrentGameMode;
        }
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    /**
     * Extends the shared adapter so that the first row's band header reads as hero-specific.
     */
    private void initList() {
        mDataAdapter = new OwMaxValueListAdapter(mContext){
            @Override
            protected void initView(ViewHolder holder, int position) {
                super.initView(holder, position);
                if (position == 0) {
                    View view = holder.getView(R.id.band);
                    TextView tv_band_title = (TextView) view.findViewById(R.id.tv_band_title);
                    tv_band_title.setText(R.string.hero_specific);
                }
            }
        };

        mListView_heroData.setAdapter(mDataAdapter);
        mListView_heroData.setFocusable(false);
    }

    /**
     * An empty list is passed when there is no hero-specific data so that rows from an earlier
     * load are cleared.
     */
    private void refreshDataList() {
        HeroStatsEntity hero_statsEntity = mPlaySummaryEntity.getHero_statsEntity();
        if (hero_statsEntity != null && hero_statsEntity.getHero_SpecificEntity() != null ) {
            mDataAdapter.refreshAdapter(hero_statsEntity.getHero_SpecificEntity(), heroName);
        } else {
            mDataAdapter.refreshAdapter(new ArrayList<InfoPairEntity>(), heroName);
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Reads mPlaySummaryEntity and its hero stats without null checks, so callers run it only
     * after those are known to be present. The overlay is drawn only while compare is checked and
     * the user's values have arrived. Otherwise only the viewed player's values are drawn. If
     * either the values or the labels are empty, the placeholder replaces the chart.
     */
    private void refreshRadar() {
        HeroStatsEntity hero_statsEntity = mPlaySummaryEntity.getHero_statsEntity();
        ArrayList<Float> radarValue = hero_statsEntity.getRadarValue();
        ArrayList<String> radarDesc = hero_statsEntity.getRadarDesc();
        mRadar.setmDescList(radarDesc);
        MatchAwardsEntity matchAwardsEntity = hero_statsEntity.getMatchAwardsEntity();
        if (matchAwardsEntity != null) {
            ll_medal.setVisibility(View.VISIBLE);
            tv_medalGold.setText(matchAwardsEntity.getMedals___Gold());
            tv_medalSilver.setText(matchAwardsEntity.getMedals___Silver());
            tv_medalBronze.setText(matchAwardsEntity.getMedals___Bronze());
        } else {
            ll_medal.setVisibility(View.GONE);
        }
        if (AppUtils.sizeOf(radarValue) != 0 && AppUtils.sizeOf(radarDesc) != 0) {
            mRadar.setVisibility(View.VISIBLE);
            empty_radar.setVisibility(View.GONE);
            if (cb_compare.isChecked() && mMyRadarValue != null) {
                mRadar.refreshRadar(radarValue, mMyRadarValue);
                mRadar.invalidate();
            } else {
                mRadar.refreshRadar(radarValue, null);
                mRadar.invalidate();
            }
        } else {
            empty_radar.setVisibility(View.VISIBLE);
            mRadar.setVisibility(View.GONE);
        }
    }

    /**
     * Only basic entries fill the four tiles, while averages go to the grid behind cb_more. With
     * more than four basic entries, all four tiles are filled, and tiles 2 and 3 get the FAQ link
     * and show the translated key on the right instead of the normal description. With two
     * entries, tiles 0 and 1 are shown and tiles 2 and 3 are hidden. With exactly four entries,
     * all four are shown without the link.
     */
    private void refreshInfo() {
        // 返回信息
        HeroStatsEntity hero_statsEntity = mPlaySummaryEntity.getHero_statsEntity();
        ArrayList<InfoPairEntity> basic_infoEntity = hero_statsEntity.getBasic_infoEntity();
        ArrayList<InfoPairEntity> avgEntity = hero_statsEntity.getAvgEntity();
        infoCount = 0;
        if (basic_infoEntity != null) {
            infoCount += basic_infoEntity.size();
        }
        if (avgEntity != null) {
            infoCount += avgEntity.size();
        }

        if (AppUtils.sizeOf(basic_infoEntity) > 4) {
            AppUtils.bindUrlClick(mInfoViews.get(2), "http://api2.game-stats.example/api/ow/player/hero/mmr/faq/?", mContext);
            AppUtils.bindUrlClick(mInfoViews.get(3), "http://api2.game-stats.example/api/ow/player/hero/mmr/faq/?", mContext);
            for ( int i = 0; i < 4; i++) {
                mInfoViews.get(i).setVisibility(View.VISIBLE);
                OwUtils.writeBaseInfo(mInfoViews.get(i), basic_infoEntity.get(i), null, mContext);
                if (i == 2 || i == 3) {
                    TextView tv_infoDescRight = (TextView) mInfoViews.get(i).findViewById(R.id.tv_infoDescRight);
                    TextView tv_infoDesc = (TextView) mInfoViews.get(i).findViewById(R.id.tv_infoDesc);
                    tv_infoDescRight.setVisibility(View.VISIBLE);
                    tv_infoDesc.setVisibility(View.GONE);
                    tv_infoDescRight.setText(OwUtils.transleteInfo(mContext, basic_infoEntity.get(i).getKey()));
                }
            }
        } else {
            for ( int i = 0;i < 4; i++ ) {
                if ( i < infoCount && i < AppUtils.sizeOf(basic_infoEntity) ) {
                    mInfoViews.get(i).setVisibility(View.VISIBLE);
                    OwUtils.writeBaseInfo(mInfoViews.get(i), basic_infoEntity.get(i), null, mContext);
                } else {
                    mInfoViews.get(i).setVisibility(View.GONE);
                }
            }
        }

        // The unfold listener is attached only here, so toggling does nothing until averages
        // arrive. With no averages, the box is unchecked, which hides the grid and resets the
        // label through onCheckedChanged once the listener is attached.
        if (AppUtils.sizeOf(avgEntity) > 0) {
            setMore();
            cb_more.setVisibility(View.VISIBLE);
            cb_more.setOnCheckedChangeListener(this);
        } else {
            cb_more.setVisibility(View.GONE);
            gv_more.setVisibility(View.GONE);
            cb_more.setChecked(false);
        }
    }

    /**
     * For the compare box, the radar is redrawn, with or without the overlay depending on the new
     * state, and its legend is shown or hidden. Any other id is cb_more, which shows or hides the
     * averages grid and switches the label between fold and unfold with the matching glyph.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_compare) {
            refreshRadar();
            if (isChecked) {
                view_compareLegend.setVisibility(View.VISIBLE);
            } else {
                view_compareLegend.setVisibility(View.GONE);
            }
        } else {
            if (isChecked) {
                gv_more.setVisibility(View.VISIBLE);
                cb_more.setText(mContext.getString(R.string.fold) + " " + IconGlyphs.getToggleIcon(isChecked));
            } else {
                gv_more.setVisibility(View.GONE);
                cb_more.setText(mContext.getString(R.string.unfold) + " " + IconGlyphs.getToggleIcon(isChecked));
            }

        }
    }

    /**
     * For each trend entry, x is its time and y is the value at the selected index of its trend
     * list, so every entry's list must have that index. Labels for index 0 go through
     * formatDecimal, and other labels use one decimal, so 12.345 becomes "12.3". With no entries,
     * the buffers are cleared but the chart is left unchanged.
     */
    @Override
    public void onTrendRefresh(final SimpleLineChart mChart, final int position, TextView tv_trendTmp, TextView tv_trendExplain) {
        yVlaus.clear();
        xValus.clear();
        List<HeroTrendEntity> trendEntities = mPlaySummaryEntity.getTrendEntities();
        int valueCount = AppUtils.sizeOf(trendEntities);
        if (valueCount > 0) {
            for (int i = 0; i < trendEntities.size(); i++) {
                HeroTrendEntity entity = trendEntities.get(i);
                xValus.add(entity.getTime());
                yVlaus.add(entity.getTrendList().get(position));
            }
            mChart.setStringValues(xValus, null, yVlaus, new SimpleLineChart.LabelFormatter() {
                @Override
                public String format(float f) {
                    if (position == 0) {
                        return AppUtils.formatDecimal(String.valueOf(f), 0, 1);
                    } else {
                        return String.format(Locale.US, "%.1f", f);
                    }
                }
            }, 1);
        }
    }

    /**
     * The AvgAdapter is created on the first call and reused after that, so later loads only swap
     * its data.
     */
    private void setMore() {
        BaseAdapter adapter = (BaseAdapter) gv_more.getAdapter();
        if (adapter == null) {
            adapter = new AvgAdapter(mContext);
            gv_more.setAdapter(adapter);
        }
        adapter.refreshAdapter(mPlaySummaryEntity.getHero_statsEntity().getAvgEntity());
        adapter.notifyDataSetChanged();
    }


    /**
     * The URL is decoded before matching so that an encoded name such as "A%20B" matches "A B".
     * The viewed player is checked first. Only the user's own response is written to the cache,
     * under the same key that updataMyRadar reads.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        AppUtils.logResponse(content);
        if (!AppUtils.isErrorResponse(content, mContext) && url.contains(REQUESET_URL)) {
            if (Uri.decode(url).contains("&player=" + player + "&server=")) {
                new UpdataTask(player).execute(content);
            } else if (Uri.decode(url).contains("&player=" + player_me + "&server=")) {
                new UpdataTask(player_me).execute(content);
                AppPrefs.putPrefValue(mContext, mContext.getPackageName()+ mContext.getLocalClassName(), player_me + heroName + mCurrentGameMode, content);
            }
        }
    }

    /**
     * The compare box becomes visible only once the user's radar values exist.
     */
    private synchronized void refreshMyRadar() {
        cb_compare.setVisibility(View.VISIBLE);
        refreshRadar();
    }

    /**
     * Without data, the trend band is hidden and the other sections keep their previous content.
     * With data, the user's stats request is started first when comparing, and then every section
     * is filled. In both cases, loading ends, the pull refresh completes and the page counts as
     * loaded.
     */
    private synchronized void refreshView() {
        if (mPlaySummaryEntity == null || mPlaySummaryEntity.getHero_statsEntity() == null) {
            band_hero.setVisibility(View.GONE);
            mTrend.setVisibility(View.GONE);
        } else {
            if (needCompare) {
                updataMyRadar();
            }
            refreshInfo();
            refreshRadar();
            refreshDataList();
            refreshTrendChart();
        }
        showNormalView();
        mPullScrollView.onRefreshComplete();
        pageLoaded = true;
    }

    /**
     * Called only when mPlaySummaryEntity is non-null. The band and chart are shown only when
     * there is at least one trend entry.
     */
    private void refreshTrendChart() {
        int valueCount = AppUtils.sizeOf(mPlaySummaryEntity.getTrendEntities());
        if (valueCount > 0) {
            band_hero.setVisibility(View.VISIBLE);
            mTrend.setVisibility(View.VISIBLE);
            mTrendChartController.refreshTrend();
        } else {
            band_hero.setVisibility(View.GONE);
            mTrend.setVisibility(View.GONE);
        }
    }

    public boolean pageLoadDone() {
        return pageLoaded;
    }

    /**
     * Errors are shown unless the URL is a stats request for a player other than the viewed one.
     * This means a failed comparison fetch leaves the page as it is.
     */
    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        // Uses the same decoded-name match as onSuccess, so a failed non-stats request also shows
        // the reload view.
        if (!url.contains(REQUESET_URL) || Uri.decode(url).contains("&player=" + player + "&server=")) {
            showReloadView(mContext.getString(R.string.network_error));
            mPullScrollView.onRefreshComplete();
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        updataView();
    }

    /**
     * Runs on the AsyncTask's background thread. It is synchronized on the fragment together with
     * refreshView and refreshMyRadar, so a parse never overlaps those refreshes. For the viewed
     * player, the whole result is expanded with parseAll and stored. For the user, only the radar
     * values are kept. If the response is not ok, nothing changes, but onPostExecute still
     * refreshes from the existing state.
     */
    private synchronized void parseJson(String json, String player) {
        BaseObj baseObj = JSON.parseObject(json, BaseObj.class);
        if (baseObj.isOk()) {
            PlayerHeroSummaryEntity playerHeroSummaryEntity = JSON.parseObject(baseObj.getResult(), PlayerHeroSummaryEntity.class);
            if (player.equals(this.player)) {
                if (playerHeroSummaryEntity != null) {
                    playerHeroSummaryEntity.parseAll();
                }
                mPlaySummaryEntity = playerHeroSummaryEntity;
            } else if (player.equals(player_me)) {
                if (playerHeroSummaryEntity != null && playerHeroSummaryEntity.getHero_statsEntity() != null) {
                    mMyRadarValue = playerHeroSummaryEntity.getHero_statsEntity().getRadarValue();
                }
            }
        }
    }

    /**
     * Carries the player name that the response belongs to, so that parsing and the follow-up
     * refresh pick the right branch.
     */
    private class UpdataTask extends AsyncTask<String, Void, Void> {
        private final String player_task;

        private UpdataTask(String player) {
            player_task = player;
        }

        @Override
        protected Void doInBackground(String... params) {
            parseJson(params[0], player_task);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The user's overlay is applied only when the viewed player's hero stats are present,
            // because refreshRadar reads them, and only when the user's values are non-empty.
            if (player_task.equals(player)) {
                refreshView();
            } else if (player_task.equals(player_me)
                    && mPlaySummaryEntity != null && mPlaySummaryEntity.getHero_statsEntity() != null) {
                if (AppUtils.sizeOf(mMyRadarValue) > 0)
                    refreshMyRadar();
            }

        }
    }

    /**
     * Guarded by isAdded so that a host call on a detached fragment starts no request. The new
     * mode also selects the cache key used by later comparison loads.
     */
    public void onGameModeChanged(String mode) {
        if (isAdded()){
            mCurrentGameMode = mode;
            updataView();
        }
    }

    /**
     * 获取截屏
     *
     * @return bitMap
     */
    public Bitmap getListViewBitmap() {
        // Sums the heights of the scroll content's children, then draws the header strip at the
        // top of a screen-width bitmap and the full content below it. If the strip height is 390
        // and the content is 2000, the bitmap is 2390 high. The returned bitmap stays in the pool.
        mBitmapPool.clear();
        int h = 0;
        for (int i = 0; i < mPullScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullScrollView.getRefreshableView().getChildAt(i).getHeight();
        }


        Bitmap listViewBt = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext),
                AppUtils.dp2px(getActivity(),130)+h,  Bitmap.Config.ARGB_4444);
        mBitmapPool.add(listViewBt);
        Canvas canvas = new Canvas(listViewBt);
        canvas.drawBitmap(getHeadBitMap(), 0, 0, null);
        canvas.drawBitmap(getBitmapByScrollView(), 0, AppUtils.dp2px(getActivity(),130), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        return listViewBt;
    }

    /**
     * Recycles every pooled bitmap, including any returned screenshot, so callers must finish with
     * it first. The isRecycled check makes repeated calls harmless, and the pool is emptied only
     * at the next getListViewBitmap.
     */
    public void recycleScreenShot() {
        for (Bitmap mBitmap:mBitmapPool) {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }
        System.gc();
    }

    /**
     * Draws the whole scroll content, not only its visible part, at the scroll view's width. It
     * returns null when the children have no height, for example before layout.
     */
    public Bitmap getBitmapByScrollView() {
        int h = 0;
        Bitmap listViewBt = null;
        for (int i = 0; i < mPullScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        if (h > 0) {
            listViewBt = Bitmap.createBitmap(mPullScrollView.getRefreshableView().getWidth(), h,  Bitmap.Config.ARGB_4444);
            mBitmapPool.add(listViewBt);
            Canvas canvas = new Canvas(listViewBt);
            mPullScrollView.getRefreshableView().draw(canvas);
        }

        return listViewBt;
    }

    /**
     * Crops, from just below the status bar (frame.top), a strip of screen width and header height
     * out of the decor view's drawing cache. The crop is made before destroyDrawingCache because
     * the source bitmap belongs to that cache.
     */
    public Bitmap getHeadBitMap() {
        /**
         * 仅截取heroSummary页面顶部区域
         */
        View v = getActivity().getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        Bitmap b = v.getDrawingCache();
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        Bitmap bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, AppUtils.getScreenWidth(mContext), AppUtils.dp2px(getActivity(),130));
        mBitmapPool.add(bitmap);
        v.destroyDrawingCache();

        return bitmap;

    }
}
