/*
 * Shows a sortable table of per-hero statistics in one of two modes. With both player and server
 * extras present it lists that player's heroes and adds MMR and MMR-rank columns; otherwise it
 * lists all heroes with a server filter and adds an appearance-rate column. Data comes from a
 * preferences cache keyed by player, server and mode while it is young enough, or else from the
 * network, and either JSON string is parsed on a background UpdateDataTask into mHeroListObj
 * before onGetHeroListCompleted picks the list to show. refreshHeroList normalises the heroes into
 * mHeroList and simulates a click on the match-count header, so each load ends sorted by games
 * played, descending. The column header row scrolls horizontally in step with every row through
 * one shared observable, and it moves into a sticky container once the list scrolls past it.
 */
package com.elneren.app.module.allheroow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.allheroow.bean.HeroInListOWObj;
import com.elneren.app.module.allheroow.bean.HeroListOWObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.dataow.FilterOWAdapter;
import com.elneren.app.module.dataow.OnFilterChangedListener;
import com.elneren.app.module.dataow.bean.KeyDescOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.meow.PlayerHeroActivityOW;
import com.elneren.app.module.view.HorizontalScrollListView;
import com.elneren.app.module.view.util.ViewUtil;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Passed to FilterOWAdapter as its listener so choices in the server popup reach onFilterChanged;
 * the mode is decided once in installViews and kept in isShowMMR.
 */
public class AllHeroesOWActivity extends BaseActivity implements OnFilterChangedListener<KeyDescOWObj> {
    // 参数
    private static final String ARG_PLAYER = "player";
    /**
     * ARG_SERVER and FILTER_SERVER hold the same text but serve different roles: one names an
     * intent extra, the other marks which filter popup is active in currentFilter.
     */
    private static final String ARG_SERVER = "server";
    private static final String ARG_GAME_MODE = "gameMode";
    private static final String FILTER_SERVER = "server";
    private ImageView iv_gradient_header;
    /**
     * Cells of the column header row; each tv_sort_ cell is the click target that selects its
     * column, while tv_server sits in the filter row and opens the server popup.
     */
    private TextView
            tv_sort_match_count,
            tv_sort_appearance_rate,
            tv_sort_win_rate,
            tv_sort_mmr,
            tv_sort_mmr_rank,
            tv_sort_kda,
            tv_sort_k,
            tv_sort_d,
            tv_sort_a,
            tv_sort_solo_kill_avg,
            tv_sort_damage_avg,
            tv_sort_healing_avg,
            tv_sort_objective_time_avg,
            tv_sort_objective_kills_avg,
            tv_sort_time_spent_on_fire_avg,
            tv_server;
    /**
     * Sort-column identifiers stored in mSortField and compared only with equals in onClick,
     * initSortText, the row binder and HeroComparator, so each must stay distinct from the others.
     */
    private static final String
            SORT_MATCH_COUNT = "Games_Played",
            SORT_APPEARANCE_RATE = "Appearance__rate",
            SORT_WIN_RATE = "Win_Percentage",
            SORT_MMR = "hero_mmr",
            SORT_MMR_RANK = "hero_mmr_rank",
            SORT_KDA = "kda",
            SORT_K = "Eliminations___Average",
            SORT_D = "Deaths___Average",
            SORT_A = "Assists___Average",
            SORT_SOLO_KILL_AVG = "Solo_Kills___Average",
            SORT_DAMAGE_AVG = "Damage_Done___Average",
            SORT_HEALING_AVG = "Healing_Done___Average",
            SORT_OBJECTIVE_TIME_AVG = "Objective_Time___Average",
            SORT_OBJECTIVE_KILLS_AVG = "Objective_Kills___Average",
            SORT_TIME_SPENT_ON_FIRE_AVG = "Time_Spent_on_Fire___Average";
    private PullToRefreshListView lv_main;
    /**
     * Column header row; it is moved back and forth between header3_container inside the list and
     * sticky_layout_header, and it must have exactly one parent at a time.
     */
    private ViewGroup header3;
    /**
     * header1_container and header3_container stay in the list as header views for the whole life
     * of the screen, whatever they currently contain.
     */
    private RelativeLayout
            sticky_layout_header,
            header1_container,
            header3_container;
    private HorizontalScrollListView hsv_header;
    /**
     * Backing list of the adapter; refreshHeroList clears and refills it in place and sort
     * reorders it in place, so the adapter keeps working on the same list object.
     */
    private List<HeroInListOWObj> mHeroList = new ArrayList<HeroInListOWObj>();
    private CommonAdapter<HeroInListOWObj> mHeroListAdapter;
    /**
     * Last parsed response. UpdateDataTask writes it, and onGetHeroListCompleted, the server popup
     * and findHeroListByServerKey read it; it stays null until a parse succeeds, which keeps the
     * server button inert.
     */
    private HeroListOWObj mHeroListObj;
    private String mSortField; // 排序字段
    private int mSortType = -1; // 排序方式，-1为降序，1为升序
    /**
     * Shared horizontal scroll state; the header scroller and every row scroller register as
     * observers so they move together.
     */
    private HorizontalScrollListView.HorizontalScrollObservable mObservable;
    private String mPlayer;
    private String mServer;
    private String mCurrentGameMode;
    /**
     * Rebuilt before each cache or network load; onSuccess and onFailure use it to pick out
     * responses to this request by substring match.
     */
    private String getHeroListURL;
    private PopupWindow mServerFilterWindow;
    /**
     * Set to FILTER_SERVER when the server popup opens or the first server is auto-selected;
     * onFilterChanged does nothing while it holds any other value.
     */
    private String currentFilter;
    /**
     * Chosen server. Its key is empty until the first selection, and onGetHeroListCompleted treats
     * that empty key as the signal to pick the first server of the response.
     */
    private KeyDescOWObj mCurrentServer = new KeyDescOWObj();
    /**
     * True only when both the player and the server extras are non-empty; fixed for the life of
     * the screen.
     */
    private boolean isShowMMR;
    /**
     * 跳转到本页面的 Intent
     * @param player    player
     * @param server    player server
     * @param gameMode mode
     */
    public static Intent getIntent(Context context, String player, String server, String gameMode) {
        // Player and server may be left empty to open the all-heroes list, and gameMode may be
        // empty to leave the mode parameter off the request.
        Intent intent = new Intent(context, AllHeroesOWActivity.class);
        intent.putExtra(ARG_PLAYER, player);
        intent.putExtra(ARG_SERVER, server);
        intent.putExtra(ARG_GAME_MODE, gameMode);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_all_heroes_ow);
        mPlayer = getIntent().getStringExtra(ARG_PLAYER);
        mServer = getIntent().getStringExtra(ARG_SERVER);
        mCurrentGameMode = getIntent().getStringExtra(ARG_GAME_MODE);
        // Both extras are required for player mode; a player without a server, or the reverse,
        // falls back to the all-heroes list.
        if (!ValidationUtil.isEmpty(mPlayer) && !ValidationUtil.isEmpty(mServer)) {
            // 所有英雄MMR模式
            isShowMMR = true;
        } else {
            isShowMMR = false;
        }
        mTitleBar.setTitle(getString(R.string.hero_list));
        lv_main = (PullToRefreshListView) findViewById(R.id.lv_main);
        sticky_layout_header = (RelativeLayout) findViewById(R.id.sticky_layout_header);

        // Inflated against the list as parent without attaching, so layout params resolve while
        // addHeaderView decides where the view goes.
        ViewGroup header1 = (ViewGroup) mInflater.inflate(R.layout.item_filter_one_ow,
                (ViewGroup) lv_main.getRefreshableView(), false);
        tv_server = (TextView) header1.findViewById(R.id.tv_server);

        ViewGroup header2 = (ViewGroup) mInflater.inflate(R.layout.band,
                (ViewGroup) lv_main.getRefreshableView(), false);
        ((TextView) header2.findViewById(R.id.tv_band_title)).setText(getString(R.string.hero_list));

        // init header
        header3 = (ViewGroup) mInflater.inflate(R.layout.item_all_heroes_header_ow,
                (ViewGroup) lv_main.getRefreshableView(), false);
        header3_container = new RelativeLayout(mContext);
        // The container takes header3's measured height as a fixed height, so it still reserves
        // the header's space when header3 has been moved out to the sticky layout.
        header3_container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.getViewHeight(header3)));
        iv_gradient_header = (ImageView) header3.findViewById(R.id.iv_gradient_header);
        tv_sort_match_count = (TextView) header3.findViewById(R.id.tv_sort_match_count);
        tv_sort_appearance_rate = (TextView) header3.findViewById(R.id.tv_sort_appearance_rate);
        tv_sort_win_rate = (TextView) header3.findViewById(R.id.tv_sort_win_rate);
        tv_sort_mmr = (TextView) header3.findViewById(R.id.tv_sort_mmr);
        tv_sort_mmr_rank = (TextView) header3.findViewById(R.id.tv_sort_mmr_rank);
        tv_sort_kda = (TextView) header3.findViewById(R.id.tv_sort_kda);
        tv_sort_k = (TextView) header3.findViewById(R.id.tv_sort_k);
        tv_sort_d = (TextView) header3.findViewById(R.id.tv_sort_d);
        tv_sort_a = (TextView) header3.findViewById(R.id.tv_sort_a);
        tv_sort_solo_kill_avg = (TextView) header3.findViewById(R.id.tv_sort_solo_kill_avg);
        tv_sort_damage_avg = (TextView) header3.findViewById(R.id.tv_sort_damage_avg);
        tv_sort_healing_avg = (TextView) header3.findViewById(R.id.tv_sort_healing_avg);
        tv_sort_objective_time_avg = (TextView) header3.findViewById(R.id.tv_sort_objective_time_avg);
        tv_sort_objective_kills_avg = (TextView) header3.findViewById(R.id.tv_sort_objective_kills_avg);
        tv_sort_time_spent_on_fire_avg = (TextView) header3.findViewById(R.id.tv_sort_time_spent_on_fire_avg);

        // The icon font lets the direction characters that initSortText appends to the active
        // label render in these header cells.
        tv_sort_match_count.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_appearance_rate.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_win_rate.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_mmr.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_mmr_rank.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_k.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_d.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_a.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_solo_kill_avg.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_damage_avg.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_healing_avg.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_objective_time_avg.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_objective_kills_avg.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_time_spent_on_fire_avg.setTypeface(ImageAssets.loadIconFont(mContext));

        hsv_header = (HorizontalScrollListView) header3.findViewById(R.id.hsv_header);
        // The header scroller gets its gradient image here, just as each row scroller gets its own
        // when the row is bound.
        hsv_header.setIv_gradient(iv_gradient_header);

        header1_container = new RelativeLayout(mContext);
        // The server filter row is shown only for the all-heroes list, but its container is added
        // as a header in both modes, so the number of header views is the same either way.
        if (!isShowMMR) {
            header1_container.addView(header1);
        }
        // Header views are added as not selectable, so taps on them produce no item click.
        lv_main.getRefreshableView().addHeaderView(header1_container, null, false);
        lv_main.getRefreshableView().addHeaderView(header2, null, false);

        header3_container.addView(header3);
        lv_main.getRefreshableView().addHeaderView(header3_container, null, false);

        mObservable = new HorizontalScrollListView.HorizontalScrollObservable();
        // Binds one hero per row; it also reveals and wires the optional header cells, because
        // which optional columns appear depends on the bound data.
        mHeroListAdapter = new CommonAdapter<HeroInListOWObj>(this, mHeroList, R.layout.item_all_heroes) {
            @Override
            public void onBindViewHolder(final CommonViewHolder viewHolder, HeroInListOWObj data) {
                ImageView iv_hero_img = (ImageView) viewHolder.getView(R.id.iv_hero_img);
                ImageUtils.setAssetImage(mContext, iv_hero_img, data.getHero());
                viewHolder.setText(R.id.tv_hero_name, data.getHero_name());
                viewHolder.setText(R.id.tv_match_count, AppUtils.formatCount(data.getStats().getGames_Played()));
                viewHolder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_win_rate, AppUtils.formatRate(data.getStats().getWin_Percentage(), 0, 1));
                viewHolder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.text_secondary_color));
                // The MMR columns are used in player mode for rows with MMR info. refreshHeroList
                // gives every hero MMR info, placeholder or real, so in player mode every row
                // takes this branch.
                if (isShowMMR && data.getMmr_infoObj() != null) {
                    // These header cells are revealed and wired here rather than in
                    // registerEvents, so they stay hidden until a row that uses them is bound.
                    tv_sort_mmr.setVisibility(View.VISIBLE);
                    tv_sort_mmr.setOnClickListener(AllHeroesOWActivity.this);
                    tv_sort_mmr_rank.setVisibility(View.VISIBLE);
                    tv_sort_mmr_rank.setOnClickListener(AllHeroesOWActivity.this);
                    TextView mmr = (TextView) viewHolder.getView(R.id.tv_mmr);
                    mmr.setVisibility(View.VISIBLE);
                    mmr.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                    if (!ValidationUtil.isEmpty(data.getMmr_infoObj().getHero_mmr())) {
                        // hasHeroMmr is false for heroes that got the placeholder MMR info in
                        // refreshHeroList, so those rows show a dash instead of the placeholder
                        // zero.
                        if (data.hasHeroMmr) {
                            mmr.setText(data.getMmr_infoObj().getHero_mmr());
                        } else {
                            mmr.setText("--");
                        }
                    }
                    TextView mmr_rank = (TextView) viewHolder.getView(R.id.tv_mmr_rank);
                    mmr_rank.setVisibility(View.VISIBLE);
                    mmr_rank.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                    TextView mmr_rank_count = (TextView) viewHolder.getView(R.id.tv_mmr_rank_count);
                    mmr_rank_count.setVisibility(View.VISIBLE);
                    mmr_rank_count.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                    if (!ValidationUtil.isEmpty(data.getMmr_infoObj().getHero_mmr_rank())) {
                        if (data.hasHeroMmrRank) {
                            // The numeric rank appears only below 1000. For example, rank "250" is
                            // shown next to the rate, while rank "1500" hides the count and leaves
                            // only the percentage.
                            if (Integer.parseInt(data.getMmr_infoObj().getHero_mmr_rankEntity().getRank()) < 1000) {
                                mmr_rank_count.setText(data.getMmr_infoObj().getHero_mmr_rankEntity().getRank());
                            } else {
                                mmr_rank_count.setVisibility(View.GONE);
                            }
                            mmr_rank.setText(AppUtils.formatAverage(data.getMmr_infoObj().getHero_mmr_rankEntity().getRate()) + "%");
                        } else {
                            // Without real rank data the rate shows a dash and the count is
                            // hidden.
                            mmr_rank.setText("--");
                            mmr_rank_count.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // All-heroes mode shows appearance rate in place of the two MMR columns and
                    // wires its header cell the same way.
                    tv_sort_appearance_rate.setVisibility(View.VISIBLE);
                    tv_sort_appearance_rate.setOnClickListener(AllHeroesOWActivity.this);
                    TextView appearance_rate = (TextView) viewHolder.getView(R.id.tv_appearance_rate);
                    appearance_rate.setVisibility(View.VISIBLE);
                    appearance_rate.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
                    // An empty appearance rate shows a dash rather than a formatted number.
                    if (!ValidationUtil.isEmpty(data.getStats().getAppearance__rate())) {
                        appearance_rate.setText(AppUtils.formatRate(data.getStats().getAppearance__rate(), 0, 1));
                    } else {
                        appearance_rate.setText("--");
                    }
                }
                // Each value is first painted in the secondary colour, so a recycled row drops any
                // highlight left over from an earlier sort before the block below applies the new
                // one.
                viewHolder.setText(R.id.tv_kda, AppUtils.formatStat(data.getKda()));
                viewHolder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_k, AppUtils.formatAverage(data.getStats().getEliminations___Average()));
                viewHolder.setTextColor(R.id.tv_k, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_d, AppUtils.formatAverage(data.getStats().getDeaths___Average()));
                viewHolder.setTextColor(R.id.tv_d, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_a, AppUtils.formatAverage(data.getStats().getAssists___Average()));
                viewHolder.setTextColor(R.id.tv_a, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_solo_kill_avg, AppUtils.formatStat(data.getStats().getSolo_Kills___Average()));
                viewHolder.setTextColor(R.id.tv_solo_kill_avg, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_damage_avg, AppUtils.formatStat(data.getStats().getDamage_Done___Average()));
                viewHolder.setTextColor(R.id.tv_damage_avg, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_healing_avg, AppUtils.formatStat(data.getStats().getHealing_Done___Average()));
                viewHolder.setTextColor(R.id.tv_healing_avg, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_objective_time_avg, AppUtils.formatStat(data.getStats().getObjective_Time___Average()) + "s");
                viewHolder.setTextColor(R.id.tv_objective_time_avg, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_objective_kills_avg, AppUtils.formatStat(data.getStats().getObjective_Kills___Average()));
                viewHolder.setTextColor(R.id.tv_objective_kills_avg, mContext.getResources().getColor(R.color.text_secondary_color));
                viewHolder.setText(R.id.tv_time_spent_on_fire_avg, AppUtils.formatStat((data.getStats().getTime_Spent_on_Fire___Average())) + "s");
                viewHolder.setTextColor(R.id.tv_time_spent_on_fire_avg, mContext.getResources().getColor(R.color.text_secondary_color));
                // 排序高亮
                if (SORT_MATCH_COUNT.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_APPEARANCE_RATE.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_appearance_rate, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_WIN_RATE.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_MMR.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_mmr, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_MMR_RANK.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_mmr_rank, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_KDA.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_K.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_k, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_D.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_d, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_A.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_a, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_SOLO_KILL_AVG.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_solo_kill_avg, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_DAMAGE_AVG.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_damage_avg, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_HEALING_AVG.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_healing_avg, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_OBJECTIVE_TIME_AVG.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_objective_time_avg, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_OBJECTIVE_KILLS_AVG.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_objective_kills_avg, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_TIME_SPENT_ON_FIRE_AVG.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_time_spent_on_fire_avg, mContext.getResources().getColor(R.color.text_primary_color));
                }
                final ImageView iv_header = (ImageView) viewHolder.getView(R.id.iv_gradient);
                final HorizontalScrollListView hsv = (HorizontalScrollListView) viewHolder.getView(R.id.hsv);
                // Each row scroller gets its own gradient image, just as the header scroller does
                // in installViews.
                hsv.setIv_gradient(iv_header);
                ViewGroup item_container = (ViewGroup) viewHolder.getView(R.id.vg_container);
                // Row clicks go through the container and use the adapter position directly, with
                // no header offset, so the index already points into mHeroList.
                item_container.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        onListItemClicked(viewHolder.getItemView(), viewHolder.getPosition());
                    }
                });
                // A recycled row view keeps its observable, so this check registers each row
                // scroller only once.
                if (hsv.getObservable() == null) {
                    hsv.setObservable(mObservable);
                    mObservable.addObserver(hsv);
                }
                // A newly bound row starts at offset zero. When the shared offset is non-zero, it
                // is applied after layout by posting to the view's queue, so the row lines up with
                // the header and the other rows.
                if (mObservable.getScrollX() != 0) {
                    hsv.post(new Runnable() {
                        @Override
                        public void run() {
                            hsv.scrollTo(mObservable.getScrollX(),
                                    mObservable.getScrollY());
                        }
                    });
                }
            }
        };
        // The header scroller joins the same observable, so scrolling the header moves every row
        // and the reverse.
        hsv_header.setObservable(mObservable);
        mObservable.addObserver(hsv_header);

        lv_main.getRefreshableView().setAdapter(mHeroListAdapter);
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-to-refresh goes straight to the network, skipping the cache age check.
                getHeroListFromNet();
            }
        });
        lv_main.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // NOP
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int headerCount = lv_main.getRefreshableView().getHeaderViewsCount();
                int childCount = lv_main.getRefreshableView().getChildCount();
                // headerCount - 1 is the position of the last header view, where header3_container
                // sits since it was added last. Once the first visible item reaches it, header3
                // moves into the sticky layout; when the list scrolls back above it, header3
                // returns. The child-count checks make each move happen once, because a view can
                // be added only while it has no parent.
                if(firstVisibleItem >= headerCount-1 && headerCount-1 < childCount){
                    if(header3_container.getChildCount() > 0){
                        header3_container.removeView(header3);
                        sticky_layout_header.addView(header3);
                    }
                }else if(firstVisibleItem < headerCount-1 && sticky_layout_header.getChildCount() > 0){
                    sticky_layout_header.removeView(header3);
                    header3_container.addView(header3);
                }
            }
        });
        tv_server.setTypeface(ImageAssets.loadIconFont(mContext));
        // The loading view stays up until onGetHeroListCompleted or an error path replaces it.
        showLoadingView();
        // The first load goes through the cache check, so a recent cached response avoids a
        // network request.
        getHeroListFromCache();
    }

    @Override
    public void registerEvents() {
        // The appearance-rate, MMR and MMR-rank header cells are not wired here; the row binder
        // wires them once their column is shown.
        tv_server.setOnClickListener(this);
        tv_sort_match_count.setOnClickListener(this);
        tv_sort_win_rate.setOnClickListener(this);
        tv_sort_kda.setOnClickListener(this);
        tv_sort_k.setOnClickListener(this);
        tv_sort_d.setOnClickListener(this);
        tv_sort_a.setOnClickListener(this);
        tv_sort_solo_kill_avg.setOnClickListener(this);
        tv_sort_damage_avg.setOnClickListener(this);
        tv_sort_healing_avg.setOnClickListener(this);
        tv_sort_objective_time_avg.setOnClickListener(this);
        tv_sort_objective_kills_avg.setOnClickListener(this);
        tv_sort_time_spent_on_fire_avg.setOnClickListener(this);

        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position counts the leading header positions, so four is subtracted
                // to reach an index in mHeroList; any result outside the list is dropped by the
                // range check in onListItemClicked.
                onListItemClicked(view, position - 4);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicking the active column flips mSortType between -1 and 1; clicking another column
        // selects it and starts at -1. For example, two clicks on win rate give -1 then 1, and a
        // following click on KDA resets to -1.
        switch (v.getId()) {
            case R.id.tv_sort_match_count:
                if (SORT_MATCH_COUNT.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_MATCH_COUNT;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_appearance_rate:
                if (SORT_APPEARANCE_RATE.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_APPEARANCE_RATE;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_win_rate:
                if (SORT_WIN_RATE.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_WIN_RATE;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_mmr:
                if (SORT_MMR.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_MMR;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_mmr_rank:
                if (SORT_MMR_RANK.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_MMR_RANK;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_kda:
                if (SORT_KDA.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_KDA;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_k:
                if (SORT_K.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_K;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_d:
                if (SORT_D.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_D;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_a:
                if (SORT_A.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_A;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_solo_kill_avg:
                if (SORT_SOLO_KILL_AVG.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_SOLO_KILL_AVG;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_damage_avg:
                if (SORT_DAMAGE_AVG.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_DAMAGE_AVG;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_healing_avg:
                if (SORT_HEALING_AVG.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_HEALING_AVG;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_objective_time_avg:
                if (SORT_OBJECTIVE_TIME_AVG.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_OBJECTIVE_TIME_AVG;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_objective_kills_avg:
                if (SORT_OBJECTIVE_KILLS_AVG.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_OBJECTIVE_KILLS_AVG;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_time_spent_on_fire_avg:
                if (SORT_TIME_SPENT_ON_FIRE_AVG.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_TIME_SPENT_ON_FIRE_AVG;
                    mSortType = -1;
                }
                sort();
                break;
            // The popup is built from the parsed filters, so it does not open before the first
            // response has been parsed.
            case R.id.tv_server:
                if (mHeroListObj != null) {
                    showServerFilter();
                }
                break;
        }
        // The base class's click handling still runs after the local cases.
        super.onClick(v);
    }

    /**
     * In player mode this opens the player-hero screen, passing the raw hero value with the
     * player, server and mode; otherwise it opens the single-hero screen with the key that
     * AppUtils.getHeroKey derives. Indices outside mHeroList are ignored.
     */
    private void onListItemClicked(View v, int itemPosition) {
        if (itemPosition >= 0 && itemPosition < mHeroList.size()) {
            // Marks the row as pressed before the new screen starts.
            v.setPressed(true);
            String heroEN = mHeroList.get(itemPosition).getHero();
            heroEN = AppUtils.getHeroKey(heroEN);
            Intent intent;
            if (!ValidationUtil.isEmpty(mPlayer) && !ValidationUtil.isEmpty(mServer)) {
                intent = new Intent(mContext, PlayerHeroActivityOW.class);
                intent.putExtra("heroName", mHeroList.get(itemPosition).getHero());
                intent.putExtra("heroNameCN", mHeroList.get(itemPosition).getHero_name());
                intent.putExtra("player", mPlayer);
                intent.putExtra("server", mServer);
                intent.putExtra("gameMode", mCurrentGameMode);
                startActivity(intent);
            } else {
                startActivity(SingleHeroInfoOWActivity.getIntent(mContext, heroEN));
            }
        }
    }

    /**
     * Builds the same URL as getHeroListFromNet so a later response can be matched. It then reads
     * the cached JSON and its save time under a key made of player, server and mode; missing
     * extras appear as "null" in that key through string concatenation.
     */
    private void getHeroListFromCache() {
        if (!ValidationUtil.isEmpty(mPlayer) && !ValidationUtil.isEmpty(mServer)) {
            getHeroListURL = String.format("http://api2.example/api/ow/player/stats/heros/?player=%s&server=%s", mPlayer, mServer);
        } else {
            getHeroListURL = "http://api2.example/api/ow/hero/stats_list/?";
        }
        if(!ValidationUtil.isEmpty(mCurrentGameMode)) {
            // The mode, when given, is appended to either URL as one more query parameter.
            getHeroListURL += ("&mode=" + mCurrentGameMode);
        }
        long time = System.currentTimeMillis();
        String json = AppPrefs.getPrefValue(mContext, "AllHeroesOWActivity",
                mPlayer + "_" + mServer + "_" + mCurrentGameMode);
        String lastUpdateTime = AppPrefs.getPrefValue(mContext, "AllHeroesOWActivity",
                mPlayer + "_" + mServer + "_" + mCurrentGameMode + "LastUpdateTime");
        // A missing timestamp counts as 0, so cached content without a saved time is always older
        // than the limit and is fetched again.
        long lastUpdate = ValidationUtil.isEmpty(lastUpdateTime)? 0 : Long.parseLong(lastUpdateTime);
        // 缓存超过4小时则重新请求
        if (ValidationUtil.isEmpty(json)
                || time - lastUpdate > ApiUrls.fourHoursMillis) {
            getHeroListFromNet();
        } else {
            // A fresh cache is parsed off the main thread in the same way as a network response.
            new UpdateDataTask().execute(json);
        }
    }

    private void getHeroListFromNet() {
        if (!ValidationUtil.isEmpty(mPlayer) && !ValidationUtil.isEmpty(mServer)) {
            getHeroListURL = String.format("http://api2.example/api/ow/player/stats/heros/?player=%s&server=%s", mPlayer, mServer);
        } else {
            getHeroListURL = "http://api2.example/api/ow/hero/stats_list/?";
        }
        if(!ValidationUtil.isEmpty(mCurrentGameMode)) {
            getHeroListURL += ("&mode=" + mCurrentGameMode);
        }
        // The request URL must equal getHeroListURL as built here, because the callbacks match
        // responses against that field.
        ApiRequestClient.get(mContext, getHeroListURL, null, btrh);
    }

    /**
     * Ends the loading and refresh states, then picks the list to show. Player mode uses the
     * top-level hero list. An all-heroes response without filters hides the server button and uses
     * the top-level list. Otherwise it takes the list for the chosen server, choosing the first
     * server if none is chosen yet.
     */
    private void onGetHeroListCompleted() {
        showNormalView();
        lv_main.onRefreshComplete();
        if (mHeroListObj != null) {
            if (isShowMMR) {
                refreshHeroList(mHeroListObj.getHerosList());
            } else {
                if (mHeroListObj.getFilters() == null) {
                    if (mHeroListObj.getHerosList() != null) {
                        tv_server.setVisibility(View.GONE);
                        refreshHeroList(mHeroListObj.getHerosList());
                    }
                } else {
                    ArrayList<KeyDescOWObj> serverList = mHeroListObj.getFilters().getServerList();
                    if (ValidationUtil.isEmpty(mCurrentServer.getKey()) && serverList != null && serverList.size() > 0) {
                        currentFilter = FILTER_SERVER;
                        // currentFilter is set first because onFilterChanged acts only on server
                        // choices; passing null is fine because the checkbox argument is not read.
                        onFilterChanged(null, serverList.get(0));
                        // The label shows the server name plus the icon-font character used for
                        // the closed popup state.
                        tv_server.setText(mCurrentServer.getDesc() + " \uf0d7");
                        tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                    } else {
                        // Keeps an earlier server choice across reloads by looking up that
                        // server's heroes in the new response.
                        refreshHeroList(findHeroListByServerKey(mCurrentServer.getKey()));
                    }
                }
            }
        }
    }

    /**
     * Refills mHeroList from the given heroes and fills in defaults that sorting and binding rely
     * on, then re-sorts by games played.
     */
    private void refreshHeroList(ArrayList<HeroInListOWObj> data) {
        mHeroList.clear();
        for (HeroInListOWObj obj : data) {
            if (obj.getMmr_infoObj() == null) {
                // Heroes without MMR info get a zero placeholder so the MMR comparators have
                // values to parse, and both flags are cleared so their rows show dashes.
                obj.setMmr_info("{\"hero_mmr\":0,\"hero_mmr_rank\":{\"count\":0,\"rank\":0,\"rate\":\"100.0\",\"rate_score\":\"0\"},\"hero_specific_mmr\":0}");
                obj.hasHeroMmr = false;
                obj.hasHeroMmrRank = false;
            } else {
                obj.hasHeroMmr = true;
                obj.hasHeroMmrRank = true;
            }
            // An empty fire-time string becomes "0" so Float.valueOf in HeroComparator can parse
            // it.
            if (ValidationUtil.isEmpty(obj.getStats().getTime_Spent_on_Fire___Average())) {
                obj.getStats().setTime_Spent_on_Fire___Average("0");
            }
            mHeroList.add(obj);
        }
        mHeroListAdapter.notifyDataSetChanged();
        // Clearing mSortField makes the simulated click select match count afresh at -1 instead of
        // flipping the earlier direction, so each refresh sorts by games played, descending.
        mSortField = null;
        tv_sort_match_count.performClick();
    }

    @Override
    public void onFilterChanged(CompoundButton checkBox, KeyDescOWObj filterSubObj) {
        if (FILTER_SERVER.equals(currentFilter)) {
            mCurrentServer.setKey(filterSubObj.getKey());
            mCurrentServer.setDesc(filterSubObj.getDesc());
            refreshHeroList(findHeroListByServerKey(filterSubObj.getKey()));
            hiddenServerFilter();
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards; opening it switches tv_server to its
     * open state and sets currentFilter so later choices are handled.
     */
    private void showServerFilter() {
        if (!mContext.isFinishing()) {
            if (mServerFilterWindow == null) {
                ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
                GridView gv_filter = (GridView) container.findViewById(R.id.gv_filter);
                // The grid adapter is created once, from the server list of the response parsed at
                // that moment.
                gv_filter.setAdapter(new FilterOWAdapter(mContext, mHeroListObj.getFilters().getServerList(), this));
                mServerFilterWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // A tap on the popup's container, outside the grid cells, closes it.
                container.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        hiddenServerFilter();
                    }
                });
                mServerFilterWindow.setTouchable(true);
                mServerFilterWindow.setBackgroundDrawable(new BitmapDrawable());
                // Every dismissal, whether from a choice or an outside tap, restores the closed
                // label and the normal background.
                mServerFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

                    @Override
                    public void onDismiss() {
                        tv_server.setText(mCurrentServer.getDesc() + " \uf0d7");
                        tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                    }
                });
            }
            if (!mServerFilterWindow.isShowing()) {
                mServerFilterWindow.showAsDropDown(tv_server);
                // While open, the label carries the other icon-font character and the pressed
                // background colour.
                tv_server.setText(mCurrentServer.getDesc() + " \uf0d8");
                tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
                currentFilter = FILTER_SERVER;
            }
        }
    }

    private void hiddenServerFilter() {
        // Does nothing while the activity is finishing or before the popup was first built.
        if (!mContext.isFinishing() && mServerFilterWindow != null) {
            mServerFilterWindow.dismiss();
        }
    }

    /**
     * Returns null when there is no response or it has no filters, an empty list when
     * heros_by_server is empty or lacks the key, and otherwise the heroes parsed from that key's
     * JSON array.
     */
    private ArrayList<HeroInListOWObj> findHeroListByServerKey(String serverKey) {
        ArrayList<HeroInListOWObj> heroList = null;
        if (mHeroListObj != null && mHeroListObj.getFilters() != null) {
            heroList = new ArrayList<HeroInListOWObj>();
            String herosByServerStr = mHeroListObj.getHeros_by_server();
            //从heros_by_server中提取指定服务器的英雄列表
            if (!ValidationUtil.isEmpty(herosByServerStr)) {
                JSONObject hero_by_server = JSONObject.parseObject(herosByServerStr);
                if (hero_by_server.get(serverKey) != null) {
                    heroList = (ArrayList<HeroInListOWObj>)JSON.parseArray(
                            ((JSONArray)hero_by_server.get(serverKey)).toJSONString(),
                            HeroInListOWObj.class);
                }
            }
        }
        return heroList;
    }

    private void sort() {
        // Does nothing until a column is chosen; sorts in place and redraws so the binder can
        // apply the new highlight.
        if (mSortField != null) {
            initSortText();
            Collections.sort(mHeroList, new HeroComparator(mSortField, mSortType));
            mHeroListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置排序标记，并标出当前排序列
     */
    private void initSortText() {
        // The direction character is chosen from mSortType, one character for 1 and another for
        // -1. Every one of the fifteen headers is then reset to its plain label in the secondary
        // colour, and the active one gets the character and the primary colour.
        String sortIconStr = "";
        if (mSortType == 1) {
            sortIconStr = "\uf106";
        } else if (mSortType == -1) {
            sortIconStr = "\uf107";
        }
        tv_sort_match_count.setText(getString(R.string.times));
        tv_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_appearance_rate.setText(getString(R.string.appearance_rate));
        tv_sort_appearance_rate.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_win_rate.setText(getString(R.string.winrate));
        tv_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_mmr.setText(getString(R.string.mmr));
        tv_sort_mmr.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_mmr_rank.setText(getString(R.string.hero_mmr_rank));
        tv_sort_mmr_rank.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_kda.setText(getString(R.string.kda_short));
        tv_sort_kda.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_k.setText(getString(R.string.K));
        tv_sort_k.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_d.setText(getString(R.string.D));
        tv_sort_d.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_a.setText(getString(R.string.A));
        tv_sort_a.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_solo_kill_avg.setText(getString(R.string.solo_kill_avg_2_line));
        tv_sort_solo_kill_avg.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_damage_avg.setText(getString(R.string.damage_avg_2_line));
        tv_sort_damage_avg.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_healing_avg.setText(getString(R.string.healing_avg_2_line));
        tv_sort_healing_avg.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_objective_time_avg.setText(getString(R.string.objective_time_avg_2_line));
        tv_sort_objective_time_avg.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_objective_kills_avg.setText(getString(R.string.objective_kills_avg_2_line));
        tv_sort_objective_kills_avg.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_time_spent_on_fire_avg.setText(getString(R.string.time_spent_on_fire_avg_2_line));
        tv_sort_time_spent_on_fire_avg.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        if (SORT_MATCH_COUNT.equals(mSortField)) {
            tv_sort_match_count.setText(getString(R.string.times) + sortIconStr);
            tv_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_APPEARANCE_RATE.equals(mSortField)) {
            tv_sort_appearance_rate.setText(getString(R.string.appearance_rate) + sortIconStr);
            tv_sort_appearance_rate.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_WIN_RATE.equals(mSortField)) {
            tv_sort_win_rate.setText(getString(R.string.winrate) + sortIconStr);
            tv_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_MMR.equals(mSortField)) {
            tv_sort_mmr.setText(getString(R.string.mmr) + sortIconStr);
            tv_sort_mmr.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_MMR_RANK.equals(mSortField)) {
            tv_sort_mmr_rank.setText(getString(R.string.hero_mmr_rank) + sortIconStr);
            tv_sort_mmr_rank.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_KDA.equals(mSortField)) {
            tv_sort_kda.setText(getString(R.string.kda_short) + sortIconStr);
            tv_sort_kda.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_K.equals(mSortField)) {
            tv_sort_k.setText(getString(R.string.K) + sortIconStr);
            tv_sort_k.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_D.equals(mSortField)) {
            tv_sort_d.setText(getString(R.string.D) + sortIconStr);
            tv_sort_d.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_A.equals(mSortField)) {
            tv_sort_a.setText(getString(R.string.A) + sortIconStr);
            tv_sort_a.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_SOLO_KILL_AVG.equals(mSortField)) {
            tv_sort_solo_kill_avg.setText(getString(R.string.solo_kill_avg_2_line) + sortIconStr);
            tv_sort_solo_kill_avg.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_DAMAGE_AVG.equals(mSortField)) {
            tv_sort_damage_avg.setText(getString(R.string.damage_avg_2_line) + sortIconStr);
            tv_sort_damage_avg.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_HEALING_AVG.equals(mSortField)) {
            tv_sort_healing_avg.setText(getString(R.string.healing_avg_2_line) + sortIconStr);
            tv_sort_healing_avg.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_OBJECTIVE_TIME_AVG.equals(mSortField)) {
            tv_sort_objective_time_avg.setText(getString(R.string.objective_time_avg_2_line) + sortIconStr);
            tv_sort_objective_time_avg.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_OBJECTIVE_KILLS_AVG.equals(mSortField)) {
            tv_sort_objective_kills_avg.setText(getString(R.string.objective_kills_avg_2_line) + sortIconStr);
            tv_sort_objective_kills_avg.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_TIME_SPENT_ON_FIRE_AVG.equals(mSortField)) {
            tv_sort_time_spent_on_fire_avg.setText(getString(R.string.time_spent_on_fire_avg_2_line) + sortIconStr);
            tv_sort_time_spent_on_fire_avg.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        getHeroListFromCache();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // A good response for this request is cached with its save time, then parsed in the
        // background. The URL is decoded first so that an escaped request URL still contains the
        // plain string kept in getHeroListURL.
        if (!AppUtils.isResponseError(content, mContext) && Uri.decode(url).contains(getHeroListURL)) {
            AppPrefs.putPrefValue(mContext, "AllHeroesOWActivity",
                    mPlayer + "_" + mServer + "_" + mCurrentGameMode, content);
            AppPrefs.putPrefValue(mContext, "AllHeroesOWActivity",
                    mPlayer + "_" + mServer + "_" + mCurrentGameMode + "LastUpdateTime",
                    Long.toString(System.currentTimeMillis()));
            new UpdateDataTask().execute(content);
        } else if (Uri.decode(url).contains(getHeroListURL)) {
            onGetHeroListCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // On failure the cached JSON is used whatever its age, with a network-error toast; without
        // any cache the screen switches to the reload view.
        if (Uri.decode(url).contains(getHeroListURL)) {
            String json = AppPrefs.getPrefValue(mContext, "AllHeroesOWActivity",
                    mPlayer + "_" + mServer + "_" + mCurrentGameMode);
            if (!ValidationUtil.isEmpty(json)) {
                new UpdateDataTask().execute(json);
                ToastUtil.show(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        }
        // The pull-to-refresh indicator is reset after every failure, whichever URL it belongs to.
        lv_main.onRefreshComplete();
    }

    /**
     * Parses a response string in the background and then hands control back to the main thread to
     * update the screen.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                // mHeroListObj is replaced only when the envelope parses and reports ok; otherwise
                // the earlier object stays and onPostExecute renders it again.
                mHeroListObj = JSON.parseObject(baseObj.getResult(), HeroListOWObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // Runs on the main thread, so every view update follows the parse.
            onGetHeroListCompleted();
        }
    }

    /**
     * Holds its own copies of the sort field and direction, taken at construction, so it reads no
     * activity state while sorting.
     */
    class HeroComparator implements Comparator<HeroInListOWObj> {
        String mSortField;

        int mSortType;

        public HeroComparator(String sortField) {
            // The one-argument form sorts in ascending direction.
            this(sortField, 1);
        }

        public HeroComparator(String sortField, int sortType) {
            mSortField = sortField;
            mSortType = sortType;
        }

        /**
         * Parses both values of the chosen column as floats and multiplies their comparison by
         * mSortType. For example, games played 10 against 30 with -1 gives -1 * -1 = 1, so 30
         * comes first. MMR rank uses -mSortType instead, so with -1 rates 5.0 and 20.0 give 1 * -1
         * = -1 and 5.0 comes first. An unknown field yields 0, and Collections.sort, being stable,
         * then keeps the existing order.
         */
        public int compare(HeroInListOWObj obj1, HeroInListOWObj obj2) {
            return SORT_MATCH_COUNT.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getGames_Played())
                    .compareTo(Float.valueOf(obj2.getStats().getGames_Played()))
                    : SORT_APPEARANCE_RATE.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getAppearance__rate())
                    .compareTo(Float.valueOf(obj2.getStats().getAppearance__rate()))
                    : SORT_WIN_RATE.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getWin_Percentage())
                    .compareTo(Float.valueOf(obj2.getStats().getWin_Percentage()))
                    : SORT_MMR.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getMmr_infoObj().getHero_mmr())
                    .compareTo(Float.valueOf(obj2.getMmr_infoObj().getHero_mmr()))
                    : SORT_MMR_RANK.equals(mSortField)
                    ? -mSortType * Float.valueOf(obj1.getMmr_infoObj().getHero_mmr_rankEntity().getRate())
                    .compareTo(Float.valueOf(obj2.getMmr_infoObj().getHero_mmr_rankEntity().getRate()))
                    : SORT_KDA.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getKda()).compareTo(Float.valueOf(obj2.getKda()))
                    : SORT_K.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getEliminations___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getEliminations___Average()))
                    : SORT_D.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getDeaths___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getDeaths___Average()))
                    : SORT_A.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getAssists___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getAssists___Average()))
                    : SORT_SOLO_KILL_AVG.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getSolo_Kills___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getSolo_Kills___Average()))
                    : SORT_DAMAGE_AVG.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getDamage_Done___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getDamage_Done___Average()))
                    : SORT_HEALING_AVG.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getHealing_Done___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getHealing_Done___Average()))
                    : SORT_OBJECTIVE_TIME_AVG.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getObjective_Time___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getObjective_Time___Average()))
                    : SORT_OBJECTIVE_KILLS_AVG.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getObjective_Kills___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getObjective_Kills___Average()))
                    : SORT_TIME_SPENT_ON_FIRE_AVG.equals(mSortField)
                    ? mSortType * Float.valueOf(obj1.getStats().getTime_Spent_on_Fire___Average())
                    .compareTo(Float.valueOf(obj2.getStats().getTime_Spent_on_Fire___Average()))
                    : 0;
        }
    }
}
