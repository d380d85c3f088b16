/*
 * Shows per-hero statistics for the month in a pull-to-refresh list. The list can be narrowed by
 * hero attribute and sorted by any of thirteen stat columns. Data comes from a preference cache
 * when it is under four hours old; otherwise it comes from the network through ApiRequestClient,
 * whose onSuccess or onFailure callbacks land back here. Both paths parse the JSON in
 * UpdateDataTask into mHeroListTmp and then call onGetHeroListCompleted, which resets to the all
 * filter, sorted by match count. filter() copies the matching heroes into mHeroList and sort()
 * orders them with HeroComparator before the adapter refreshes; the column header and all rows
 * share one scroll observable so the wide stat columns scroll sideways together.
 */
package com.elneren.app.module.allhero;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.hero.HeroStatsObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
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

public class AllHeroActivity extends BaseActivity {

    /**
     * Values held in mCurrentFilter. filter() compares against them to choose which attribute
     * value a hero must have non-empty, and FILTER_ALL keeps every hero.
     */
    private static final String FILTER_ALL = "all";
    private static final String FILTER_STR = "strength";
    private static final String FILTER_AGI = "agility";
    private static final String FILTER_INT = "intelligence";

    /**
     * Values held in mSortField. Each one names a stat column and selects the HeroStatsObj getter
     * used by HeroComparator, plus the header label and row cell highlighted by initSortText and
     * onBindViewHolder.
     */
    private static final String SORT_MATCH_COUNT = "match_count";
    private static final String SORT_WIN_RATE = "win_rate";
    private static final String SORT_KDA = "kda";
    private static final String SORT_K = "k";
    private static final String SORT_D = "d";
    private static final String SORT_A = "a";
    private static final String SORT_GOLD_PER_MIN = "gold_per_min";
    private static final String SORT_XP_PER_MIN = "xp_per_min";
    private static final String SORT_LAST_HITS_PER_MIN = "last_hits_per_min";
    private static final String SORT_DENIES = "denies";
    private static final String SORT_HERO_DAMAGE_PER_MIN = "hero_damage_per_min";
    private static final String SORT_HERO_HEALING_PER_MIN = "hero_healing_per_min";
    private static final String SORT_TOWER_DAMAGE_PER_MIN = "tower_damage_per_min";

    private PullToRefreshListView lv_main;
    private ImageView iv_gradient_header;
    private HorizontalScrollListView hsv_header;
    /**
     * Placeholder list header whose height is fixed to header2's. header2 lives here while the
     * list is near the top and moves to sticky_layout_header once it is scrolled past.
     */
    private RelativeLayout header2_container;
    private RelativeLayout sticky_layout_header;
    private ViewGroup header2;

    private ImageView iv_filter_all;
    private ImageView iv_filter_str;
    private ImageView iv_filter_agi;
    private ImageView iv_filter_int;
    private TextView tv_sort_match_count;
    private TextView tv_sort_win_rate;
    private TextView tv_sort_kda;
    private TextView tv_sort_k;
    private TextView tv_sort_d;
    private TextView tv_sort_a;
    private TextView tv_sort_gold_per_min;
    private TextView tv_sort_xp_per_min;
    private TextView tv_sort_last_hits_per_min;
    private TextView tv_sort_denies;
    private TextView tv_sort_hero_damage_per_min;
    private TextView tv_sort_hero_healing_per_min;
    private TextView tv_sort_tower_damage_per_min;

    /**
     * Shared horizontal scroll state. hsv_header and each row's scroller are registered with it,
     * and newly bound rows read its scrollX and scrollY to line up with the rest.
     */
    private HorizontalScrollListView.HorizontalScrollObservable mObservable;

    /**
     * Heroes currently shown, in display order. The adapter is built on this list, so filter()
     * rebuilds it with clear and add and sort() reorders it in place before notifyDataSetChanged.
     */
    private List<HeroStatsObj> mHeroList = new ArrayList<HeroStatsObj>();
    /**
     * Full unfiltered result of the last successful parse. UpdateDataTask reassigns it, and
     * filter() reads it as the source for mHeroList.
     */
    private List<HeroStatsObj> mHeroListTmp = new ArrayList<HeroStatsObj>();
    private CommonAdapter<HeroStatsObj> mHeroListAdapter;

    /**
     * Multiplier applied by HeroComparator: -1 gives descending order and 1 gives ascending.
     * onClick flips the sign when the active column is tapped again; the value starts at -1.
     */
    private int mSortType = -1;
    /**
     * Active sort column, one of the SORT_ constants. While it is null, sort() does nothing.
     */
    private String mSortField;
    /**
     * Active attribute filter. onClick skips refiltering when the tapped filter already equals
     * this value.
     */
    private String mCurrentFilter = FILTER_ALL;
    /**
     * Request URL. It is set before each load and matched against the callback url in onSuccess
     * and onFailure to recognise this screen's response.
     */
    private String getHeroListURL;

    /**
     * Builds the list with a title and filter header and a sortable column header, and wires up
     * the row binder, refresh and scroll handling. It then shows the loading view and starts
     * loading from the cache.
     */
    @Override
    public void installViews() {
        setContentView(R.layout.activity_all_hero);
        mTitleBar.setTitle(getString(R.string.data_hero_ow));
        lv_main = (PullToRefreshListView) findViewById(R.id.lv_main);
        sticky_layout_header = (RelativeLayout) findViewById(R.id.sticky_layout_header);

        //header1
        ViewGroup header1 = (ViewGroup) mInflater.inflate(R.layout.table_row_header_title, lv_main.getRefreshableView(), false);
        // header1 carries the month title and the four attribute filter icons that onClick
        // handles.
        TextView tv_header_title = (TextView) header1.findViewById(R.id.tv_header_title);
        tv_header_title.setText(getString(R.string.data_this_month));
        iv_filter_all = (ImageView) header1.findViewById(R.id.iv_all);
        iv_filter_str = (ImageView) header1.findViewById(R.id.iv_str);
        iv_filter_agi = (ImageView) header1.findViewById(R.id.iv_agi);
        iv_filter_int = (ImageView) header1.findViewById(R.id.iv_int);

        //header2
        header2 = (ViewGroup) mInflater.inflate(R.layout.item_all_heroes_header_dota2, lv_main.getRefreshableView(), false);
        // header2 is not added to the list directly. It goes into a container whose height is
        // fixed to header2's measured height, so when onScroll moves header2 out to
        // sticky_layout_header, the list keeps an empty row of the same size and the rows below
        // stay in place.
        header2_container = new RelativeLayout(mContext);
        header2_container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.getViewHeight(header2)));
        iv_gradient_header = (ImageView) header2.findViewById(R.id.iv_gradient_header);
        tv_sort_match_count = (TextView) header2.findViewById(R.id.tv_sort_match_count);
        tv_sort_win_rate = (TextView) header2.findViewById(R.id.tv_sort_win_rate);
        tv_sort_kda = (TextView) header2.findViewById(R.id.tv_sort_kda);
        tv_sort_k = (TextView) header2.findViewById(R.id.tv_sort_k);
        tv_sort_d = (TextView) header2.findViewById(R.id.tv_sort_d);
        tv_sort_a = (TextView) header2.findViewById(R.id.tv_sort_a);
        tv_sort_gold_per_min = (TextView) header2.findViewById(R.id.tv_sort_gold_per_min);
        tv_sort_xp_per_min = (TextView) header2.findViewById(R.id.tv_sort_xp_per_min);
        tv_sort_last_hits_per_min = (TextView) header2.findViewById(R.id.tv_sort_last_hits_per_min);
        tv_sort_denies = (TextView) header2.findViewById(R.id.tv_sort_denies);
        tv_sort_hero_damage_per_min = (TextView) header2.findViewById(R.id.tv_sort_hero_damage_per_min);
        tv_sort_hero_healing_per_min = (TextView) header2.findViewById(R.id.tv_sort_hero_healing_per_min);
        tv_sort_tower_damage_per_min = (TextView) header2.findViewById(R.id.tv_sort_tower_damage_per_min);
        // Every sort header uses the icon font so that initSortText can append the direction glyph
        // to its label.
        tv_sort_match_count.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_win_rate.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_k.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_d.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_a.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_gold_per_min.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_xp_per_min.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_last_hits_per_min.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_denies.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_hero_damage_per_min.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_hero_healing_per_min.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sort_tower_damage_per_min.setTypeface(ImageAssets.loadIconFont(mContext));

        hsv_header = (HorizontalScrollListView) header2.findViewById(R.id.hsv_header);
        // Hands the header's gradient image to its scroller; each row does the same with its own
        // gradient in onBindViewHolder.
        hsv_header.setIv_gradient(iv_gradient_header);

        // Created before the adapter so that onBindViewHolder can register each row's scroller
        // with it.
        mObservable = new HorizontalScrollListView.HorizontalScrollObservable();

        //body
        mHeroListAdapter = new CommonAdapter<HeroStatsObj>(mContext, mHeroList, R.layout.item_all_heroes_dota2) {

            // Fills one row from a HeroStatsObj. Every stat cell is first set to the secondary
            // color, and only the cell matching mSortField is then switched to the primary color.
            // The reset matters because row views are reused; without it a recycled row would keep
            // the highlight from an earlier sort column.
            @Override
            public void onBindViewHolder(final CommonViewHolder viewHolder, HeroStatsObj heroStatsObj) {
                ImageView iv_hero_img = viewHolder.getView(R.id.iv_hero_img);
                ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, heroStatsObj.getImg_name()), iv_hero_img);

                viewHolder.setText(R.id.tv_hero_name, heroStatsObj.getHero_name());

                // Match count goes through formatCount, win rate through formatPercent with
                // arguments 0 and 1, K, D and A through formatAverageValue, and every other stat
                // through formatDecimal.
                viewHolder.setText(R.id.tv_match_count, AppUtils.formatCount(heroStatsObj.getMatch_count()));
                viewHolder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_win_rate, AppUtils.formatPercent(heroStatsObj.getWin_rate(), 0, 1));
                viewHolder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_kda, AppUtils.formatDecimal(heroStatsObj.getKda()));
                viewHolder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_k, AppUtils.formatAverageValue(heroStatsObj.getK()));
                viewHolder.setTextColor(R.id.tv_k, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_d, AppUtils.formatAverageValue(heroStatsObj.getD()));
                viewHolder.setTextColor(R.id.tv_d, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_a, AppUtils.formatAverageValue(heroStatsObj.getA()));
                viewHolder.setTextColor(R.id.tv_a, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_gold_per_min, AppUtils.formatDecimal(heroStatsObj.getGold_per_min()));
                viewHolder.setTextColor(R.id.tv_gold_per_min, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_xp_per_min, AppUtils.formatDecimal(heroStatsObj.getXp_per_min()));
                viewHolder.setTextColor(R.id.tv_xp_per_min, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_last_hits_per_min, AppUtils.formatDecimal(heroStatsObj.getLast_hits_per_min()));
                viewHolder.setTextColor(R.id.tv_last_hits_per_min, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_denies, AppUtils.formatDecimal(heroStatsObj.getDenies()));
                viewHolder.setTextColor(R.id.tv_denies, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_hero_damage_per_min, AppUtils.formatDecimal(heroStatsObj.getHero_damage_per_min()));
                viewHolder.setTextColor(R.id.tv_hero_damage_per_min, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_hero_healing_per_min, AppUtils.formatDecimal(heroStatsObj.getHero_healing_per_min()));
                viewHolder.setTextColor(R.id.tv_hero_healing_per_min, mContext.getResources().getColor(R.color.text_secondary_color));

                viewHolder.setText(R.id.tv_tower_damage_per_min, AppUtils.formatDecimal(heroStatsObj.getTower_damage_per_min()));
                viewHolder.setTextColor(R.id.tv_tower_damage_per_min, mContext.getResources().getColor(R.color.text_secondary_color));

                // Highlights the column currently sorted on. If mSortField matches none of the
                // constants, all cells stay secondary.
                if (SORT_MATCH_COUNT.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_match_count, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_WIN_RATE.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_win_rate, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_KDA.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_kda, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_K.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_k, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_D.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_d, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_A.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_a, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_GOLD_PER_MIN.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_gold_per_min, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_XP_PER_MIN.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_xp_per_min, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_LAST_HITS_PER_MIN.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_last_hits_per_min, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_DENIES.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_denies, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_HERO_DAMAGE_PER_MIN.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_hero_damage_per_min, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_HERO_HEALING_PER_MIN.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_hero_healing_per_min, mContext.getResources().getColor(R.color.text_primary_color));
                } else if (SORT_TOWER_DAMAGE_PER_MIN.equals(mSortField)) {
                    viewHolder.setTextColor(R.id.tv_tower_damage_per_min, mContext.getResources().getColor(R.color.text_primary_color));
                }

                // Each row has its own horizontal scroller and gradient, set up the same way as
                // hsv_header.
                final ImageView iv_grandient = viewHolder.getView(R.id.iv_gradient);
                final HorizontalScrollListView hsv = viewHolder.getView(R.id.hsv);
                hsv.setIv_gradient(iv_grandient);
                ViewGroup vg_container = viewHolder.getView(R.id.vg_container);
                // A click on the row container opens the hero detail using the adapter position,
                // which needs no header offset, unlike the list item click listener in
                // registerEvents.
                vg_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onListItemClicked(viewHolder.getItemView(), viewHolder.getPosition());
                    }
                });
                // A reused row view already has its scroller registered, so registration happens
                // only the first time, while the scroller has no observable yet.
                if (hsv.getObservable() == null) {
                    hsv.setObservable(mObservable);
                    mObservable.addObserver(hsv);
                }
                // A row bound while the columns are scrolled sideways jumps to the shared offset.
                // The scrollTo is posted so that it runs after the view has been laid out.
                if (mObservable.getScrollX() != 0) {
                    hsv.post(new Runnable() {
                        @Override
                        public void run() {
                            hsv.scrollTo(mObservable.getScrollX(), mObservable.getScrollY());
                        }
                    });
                }
            }
        };

        // The header scroller joins the same observable, so the header and the rows share one
        // horizontal offset.
        hsv_header.setObservable(mObservable);
        mObservable.addObserver(hsv_header);

        // Both headers are added as non-selectable header views before the adapter is set. header2
        // enters through its container so it can later be moved out and back.
        lv_main.getRefreshableView().addHeaderView(header1, null, false);
        header2_container.addView(header2);
        lv_main.getRefreshableView().addHeaderView(header2_container, null, false);
        lv_main.getRefreshableView().setAdapter(mHeroListAdapter);
        // Pull-to-refresh always goes straight to the network and skips the cache age check.
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHeroListFromNet();
            }
        });
        lv_main.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // headerViewCount - 1 is the list position of header2_container, the last header.
                // For example, with three header views the container is at position 2, so header2
                // is pinned once firstVisibleItem reaches 2 and returned when firstVisibleItem
                // drops below 2.
                int headerViewCount = lv_main.getRefreshableView().getHeaderViewsCount();
                int childCount = lv_main.getRefreshableView().getChildCount();
                // pin the sort header to the top once it scrolls out of the list, and put it back when it returns
                if (firstVisibleItem >= headerViewCount - 1 && headerViewCount - 1 < childCount) {
                    // header2 can have only one parent, so it is removed from one container before
                    // being added to the other. Checking the current holder's child count makes
                    // each move happen once per crossing, even though onScroll fires on every
                    // scroll frame.
                    if (header2_container.getChildCount() > 0) {
                        header2_container.removeView(header2);
                        sticky_layout_header.addView(header2);
                    }
                } else if (firstVisibleItem < headerViewCount - 1) {
                    if (sticky_layout_header.getChildCount() > 0) {
                        sticky_layout_header.removeView(header2);
                        header2_container.addView(header2);
                    }
                }
            }
        });


        // The loading view stays until onGetHeroListCompleted replaces it with the list or an
        // error path replaces it with a reload view.
        showLoadingView();
        getHeroListFromCache();
    }

    /**
     * Makes the filter icons visible and routes them, along with every sort header, to this
     * activity's onClick.
     */
    @Override
    public void registerEvents() {
        iv_filter_all.setVisibility(View.VISIBLE);
        iv_filter_str.setVisibility(View.VISIBLE);
        iv_filter_agi.setVisibility(View.VISIBLE);
        iv_filter_int.setVisibility(View.VISIBLE);
        iv_filter_all.setOnClickListener(this);
        iv_filter_str.setOnClickListener(this);
        iv_filter_agi.setOnClickListener(this);
        iv_filter_int.setOnClickListener(this);
        tv_sort_match_count.setOnClickListener(this);
        tv_sort_win_rate.setOnClickListener(this);
        tv_sort_kda.setOnClickListener(this);
        tv_sort_k.setOnClickListener(this);
        tv_sort_d.setOnClickListener(this);
        tv_sort_a.setOnClickListener(this);
        tv_sort_gold_per_min.setOnClickListener(this);
        tv_sort_xp_per_min.setOnClickListener(this);
        tv_sort_last_hits_per_min.setOnClickListener(this);
        tv_sort_denies.setOnClickListener(this);
        tv_sort_hero_damage_per_min.setOnClickListener(this);
        tv_sort_hero_healing_per_min.setOnClickListener(this);
        tv_sort_tower_damage_per_min.setOnClickListener(this);

        // position counts the header views ahead of the rows, so 3 is subtracted to index
        // mHeroList. onListItemClicked ignores any result outside the list.
        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClicked(view, position - 3);
            }
        });
    }

    /**
     * A filter icon refilters only when the choice changes. Tapping the active sort header again
     * reverses the direction, while a different header becomes the active column in descending
     * order (-1). For example, tapping win rate twice while sorted by match count gives -1 and
     * then 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all:
                // Because of this equality check, re-tapping the active filter does nothing, which
                // is why onGetHeroListCompleted clears mCurrentFilter before clicking the all
                // icon.
                if (!FILTER_ALL.equals(mCurrentFilter)) {
                    mCurrentFilter = FILTER_ALL;
                    filter();
                }
                break;
            case R.id.iv_str:
                if (!FILTER_STR.equals(mCurrentFilter)) {
                    mCurrentFilter = FILTER_STR;
                    filter();
                }
                break;
            case R.id.iv_agi:
                if (!FILTER_AGI.equals(mCurrentFilter)) {
                    mCurrentFilter = FILTER_AGI;
                    filter();
                }
                break;
            case R.id.iv_int:
                if (!FILTER_INT.equals(mCurrentFilter)) {
                    mCurrentFilter = FILTER_INT;
                    filter();
                }
                break;
            case R.id.tv_sort_match_count:
                if (SORT_MATCH_COUNT.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_MATCH_COUNT;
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
            case R.id.tv_sort_gold_per_min:
                if (SORT_GOLD_PER_MIN.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_GOLD_PER_MIN;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_xp_per_min:
                if (SORT_XP_PER_MIN.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_XP_PER_MIN;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_last_hits_per_min:
                if (SORT_LAST_HITS_PER_MIN.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_LAST_HITS_PER_MIN;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_denies:
                if (SORT_DENIES.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_DENIES;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_hero_damage_per_min:
                if (SORT_HERO_DAMAGE_PER_MIN.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_HERO_DAMAGE_PER_MIN;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_hero_healing_per_min:
                if (SORT_HERO_HEALING_PER_MIN.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_HERO_HEALING_PER_MIN;
                    mSortType = -1;
                }
                sort();
                break;
            case R.id.tv_sort_tower_damage_per_min:
                if (SORT_TOWER_DAMAGE_PER_MIN.equals(mSortField)) {
                    mSortType = -mSortType;
                } else {
                    mSortField = SORT_TOWER_DAMAGE_PER_MIN;
                    mSortType = -1;
                }
                sort();
                break;
        }
        // Every click, whether handled above or not, is also passed to BaseActivity.
        super.onClick(v);
    }

    /**
     * The bounds check drops negative or too-large positions from either click path. Otherwise it
     * marks the view pressed and opens SingleHeroInfoActivity with the hero's name and image name
     * as extras.
     */
    private void onListItemClicked(View view, int position) {
        if(position >= 0 && position < mHeroList.size()) {
            view.setPressed(true);
            Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
            intent.putExtra("hero_name", mHeroList.get(position).getHero_name());
            intent.putExtra("img_name", mHeroList.get(position).getImg_name());
            mContext.startActivity(intent);
        }
    }

    /**
     * Uses the cached JSON only when it exists and was saved recently enough; otherwise it fetches
     * from the network. The cache is parsed in the background by UpdateDataTask, just like a fresh
     * response.
     */
    private void getHeroListFromCache() {
        getHeroListURL = "http://www.herostats.example/api/hero/stat/?";

        long currentTimeMillis = System.currentTimeMillis();
        String cacheData = AppPrefs.getPrefValue(mContext, "AllHeroActivity", "AllHeroActivity");
        String lastUpdateTime = AppPrefs.getPrefValue(mContext, "AllHeroActivity", "AllHeroActivityLastUpdateTime");
        // Only an empty stored value maps to 0, which makes the age the whole current epoch time
        // and forces the network path. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        long updateTimeLong = ValidationUtil.isEmpty(lastUpdateTime) ? 0 : Long.parseLong(lastUpdateTime);
        // The limit is computed in int: 24 * 3600 * 1000 = 86,400,000, and divided by 6 that is
        // 14,400,000 ms, or four hours. This fits easily in an int before it is widened for the
        // long comparison.
        if (!ValidationUtil.isEmpty(cacheData) && currentTimeMillis - updateTimeLong <= 24 * 3600 * 1000 / 6) {
            new UpdateDataTask().execute(cacheData);
        } else {
            getHeroListFromNet();
        }
    }

    /**
     * The response arrives in onSuccess or onFailure, and both compare against getHeroListURL, so
     * the URL must be set before the request goes out.
     */
    private void getHeroListFromNet() {
        getHeroListURL = "http://www.herostats.example/api/hero/stat/?";
        ApiRequestClient.get(mContext, getHeroListURL, null, btrh);
    }

    /**
     * Runs on the UI thread after each parse. Clearing mCurrentFilter lets the performClick on the
     * all icon pass onClick's same-filter check, which then runs filter() and sort(). mSortField
     * is reset to match count, but mSortType keeps its last value, so a reload can come back in
     * ascending order.
     */
    private void onGetHeroListCompleted() {
        showNormalView();
        lv_main.onRefreshComplete();
        // When mHeroListTmp is null, the refilter is skipped and the shown list stays as it was.
        if (mHeroListTmp != null) {
            mCurrentFilter = null;
            mSortField = SORT_MATCH_COUNT;
            iv_filter_all.performClick();
        }
    }

    /**
     * Rebuilds mHeroList from mHeroListTmp for mCurrentFilter, then re-sorts it. All four icons
     * are first desaturated (saturation 0) and only the active one gets a saturation 1 filter
     * back, so only that icon shows in color. An attribute filter keeps heroes whose matching
     * attribute value is non-empty and shows a toast naming the attribute; a value matching no
     * constant leaves mHeroList empty.
     */
    private void filter() {
        if (mHeroListTmp != null) {
            mHeroList.clear();
            ColorMatrix cm4desaturate = new ColorMatrix();
            cm4desaturate.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm4desaturate);

            ColorMatrix cm4saturate = new ColorMatrix();
            cm4saturate.setSaturation(1);
            ColorMatrixColorFilter noGrayColorFilter = new ColorMatrixColorFilter(cm4saturate);
            iv_filter_all.setColorFilter(grayColorFilter);
            iv_filter_str.setColorFilter(grayColorFilter);
            iv_filter_agi.setColorFilter(grayColorFilter);
            iv_filter_int.setColorFilter(grayColorFilter);
            if (FILTER_ALL.equals(mCurrentFilter)) {
                iv_filter_all.setColorFilter(noGrayColorFilter);
                mHeroList.addAll(mHeroListTmp);
            } else if (FILTER_STR.equals(mCurrentFilter)) {
                iv_filter_str.setColorFilter(noGrayColorFilter);
                ToastUtil.showToast(mContext.getString(R.string.attribute_strength));
                for (HeroStatsObj obj : mHeroListTmp) {
                    // getHero_info() is dereferenced without a check, so attribute filtering
                    // relies on every parsed hero carrying hero info. Kept heroes stay in
                    // mHeroListTmp's order until sort() runs.
                    if (!ValidationUtil.isEmpty(obj.getHero_info().getDOTA_ATTRIBUTE_STRENGTH())) {
                        mHeroList.add(obj);
                    }

                }
            } else if (FILTER_AGI.equals(mCurrentFilter)) {
                iv_filter_agi.setColorFilter(noGrayColorFilter);
                ToastUtil.showToast(mContext.getString(R.string.attribute_agility));
                for (HeroStatsObj obj : mHeroListTmp) {
                    if (!ValidationUtil.isEmpty(obj.getHero_info().getDOTA_ATTRIBUTE_AGILITY())) {
                        mHeroList.add(obj);
                    }
                }
            } else if (FILTER_INT.equals(mCurrentFilter)) {
                iv_filter_int.setColorFilter(noGrayColorFilter);
                ToastUtil.showToast(mContext.getString(R.string.attribute_intellect));
                for (HeroStatsObj obj : mHeroListTmp) {
                    if (!ValidationUtil.isEmpty(obj.getHero_info().getDOTA_ATTRIBUTE_INTELLECT())) {
                        mHeroList.add(obj);
                    }
                }
            }
            // Sorting after every filter keeps the active column's order for the new subset.
            sort();
        }
    }

    /**
     * Refreshes the header labels, sorts mHeroList in place by the current field and direction,
     * and notifies the adapter, which redraws the rows and their highlighted column. With no field
     * chosen, nothing changes.
     */
    private void sort() {
        if (mSortField != null) {
            initSortText();
            // Collections.sort is stable, so heroes with equal values keep their previous relative
            // order.
            Collections.sort(mHeroList, new HeroComparator(mSortField, mSortType));
            mHeroListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets all thirteen headers to their plain label in the secondary color. It then re-labels
     * the active column with a direction glyph from the icon font and the primary color. The first
     * escape is used for mSortType 1 and the second for -1; any other value leaves the label
     * without a glyph.
     */
    private void initSortText() {

        String sort = "";
        if (mSortType == 1) {
            sort = "\uf106";
        } else if (mSortType == -1) {
            sort = "\uf107";
        }
        // Resetting every header first clears the glyph and color left on the previously active
        // column.
        tv_sort_match_count.setText(getString(R.string.times));
        tv_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_win_rate.setText(getString(R.string.winrate));
        tv_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_kda.setText(getString(R.string.kda_short));
        tv_sort_kda.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_k.setText(getString(R.string.k_avg));
        tv_sort_k.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_d.setText(getString(R.string.d_avg));
        tv_sort_d.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_a.setText(getString(R.string.a_avg));
        tv_sort_a.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_gold_per_min.setText(getString(R.string.gold_per_min_avg));
        tv_sort_gold_per_min.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_xp_per_min.setText(getString(R.string.xp_per_min_avg));
        tv_sort_xp_per_min.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_last_hits_per_min.setText(getString(R.string.last_hits_per_min_avg));
        tv_sort_last_hits_per_min.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_denies.setText(getString(R.string.denies_avg));
        tv_sort_denies.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_hero_damage_per_min.setText(getString(R.string.hero_damage_per_min_avg));
        tv_sort_hero_damage_per_min.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_hero_healing_per_min.setText(getString(R.string.hero_healing_per_min_avg));
        tv_sort_hero_healing_per_min.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        tv_sort_tower_damage_per_min.setText(getString(R.string.tower_damage_per_min_avg));
        tv_sort_tower_damage_per_min.setTextColor(mContext.getResources().getColor(R.color.text_secondary_color));
        if (SORT_MATCH_COUNT.equals(mSortField)) {
            tv_sort_match_count.setText(getString(R.string.times) + sort);
            tv_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_WIN_RATE.equals(mSortField)) {
            tv_sort_win_rate.setText(getString(R.string.winrate) + sort);
            tv_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_KDA.equals(mSortField)) {
            tv_sort_kda.setText(getString(R.string.kda_short) + sort);
            tv_sort_kda.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_K.equals(mSortField)) {
            tv_sort_k.setText(getString(R.string.k_avg) + sort);
            tv_sort_k.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_D.equals(mSortField)) {
            tv_sort_d.setText(getString(R.string.d_avg) + sort);
            tv_sort_d.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_A.equals(mSortField)) {
            tv_sort_a.setText(getString(R.string.a_avg) + sort);
            tv_sort_a.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_GOLD_PER_MIN.equals(mSortField)) {
            tv_sort_gold_per_min.setText(getString(R.string.gold_per_min_avg) + sort);
            tv_sort_gold_per_min.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_XP_PER_MIN.equals(mSortField)) {
            tv_sort_xp_per_min.setText(getString(R.string.xp_per_min_avg) + sort);
            tv_sort_xp_per_min.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_LAST_HITS_PER_MIN.equals(mSortField)) {
            tv_sort_last_hits_per_min.setText(getString(R.string.last_hits_per_min_avg) + sort);
            tv_sort_last_hits_per_min.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_DENIES.equals(mSortField)) {
            tv_sort_denies.setText(getString(R.string.denies_avg) + sort);
            tv_sort_denies.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_HERO_DAMAGE_PER_MIN.equals(mSortField)) {
            tv_sort_hero_damage_per_min.setText(getString(R.string.hero_damage_per_min_avg) + sort);
            tv_sort_hero_damage_per_min.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_HERO_HEALING_PER_MIN.equals(mSortField)) {
            tv_sort_hero_healing_per_min.setText(getString(R.string.hero_healing_per_min_avg) + sort);
            tv_sort_hero_healing_per_min.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        } else if (SORT_TOWER_DAMAGE_PER_MIN.equals(mSortField)) {
            tv_sort_tower_damage_per_min.setText(getString(R.string.tower_damage_per_min_avg) + sort);
            tv_sort_tower_damage_per_min.setTextColor(mContext.getResources().getColor(R.color.text_primary_color));
        }
    }

    /**
     * Repeats the initial load, so a reload within four hours of the last save uses the cache
     * instead of the network.
     */
    @Override
    public void reload() {
        showLoadingView();
        getHeroListFromCache();
    }

    /**
     * An error result stops the refresh animation and shows the reload view only when nothing is
     * listed, so an already loaded list stays visible. For this screen's URL, the raw body is
     * saved with the current time, which restarts the four-hour cache window, and is then parsed
     * in the background.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (AppUtils.isResultError(content, mContext)) {
            lv_main.onRefreshComplete();
            if (mHeroList.isEmpty()) {
                showReloadView(getString(R.string.network_error));
            }
            return;
        }
        // The callback URL is decoded before the contains check against getHeroListURL.
        String decodeUrl = Uri.decode(url);
        if (decodeUrl.contains(getHeroListURL)) {
            AppPrefs.putPrefValue(mContext, "AllHeroActivity", "AllHeroActivity", content);
            AppPrefs.putPrefValue(mContext, "AllHeroActivity", "AllHeroActivityLastUpdateTime", Long.toString(System.currentTimeMillis()));
            new UpdateDataTask().execute(content);
        }
    }

    /**
     * For this screen's request, falls back to the cached body whatever its age and shows a
     * network error toast; with no cache, the reload view is shown instead. The refresh animation
     * is stopped in every case, including for other URLs.
     */
    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        if (url.contains(getHeroListURL)) {
            String cache = AppPrefs.getPrefValue(mContext, "AllHeroActivity", "AllHeroActivity");
            if (!ValidationUtil.isEmpty(cache)) {
                new UpdateDataTask().execute(cache);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        }
        lv_main.onRefreshComplete();
    }

    /**
     * 比较整合
     */
    class HeroComparator implements Comparator<HeroStatsObj> {

        /**
         * Copies of the activity's sort state, taken when sort() builds the comparator. They
         * shadow the outer fields, so a comparator keeps the order it was created with.
         */
        String mSortField;
        int mSortType;

        /**
         * The one-argument form defaults to ascending order (multiplier 1); sort() always passes
         * the direction explicitly.
         */
        public HeroComparator(String sortField) {
            this(sortField, 1);
        }

        public HeroComparator(String sortField, int sortType) {
            mSortField = sortField;
            mSortType = sortType;
        }


        /**
         * Compares the chosen stat as Float values and multiplies the result by mSortType to set
         * the direction. For example, with win rates 0.4 and 0.6 and mSortType -1, compareTo gives
         * -1, which times -1 is 1, so the 0.6 hero sorts first. An unknown field returns 0 for
         * every pair and leaves the order unchanged.
         */
        @Override
        public int compare(HeroStatsObj lhs, HeroStatsObj rhs) {
            if (SORT_MATCH_COUNT.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getMatch_count()).compareTo(Float.valueOf(rhs.getMatch_count()));
            } else if (SORT_WIN_RATE.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getWin_rate()).compareTo(Float.valueOf(rhs.getWin_rate()));
            } else if (SORT_KDA.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getKda()).compareTo(Float.valueOf(rhs.getKda()));
            } else if (SORT_K.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getK()).compareTo(Float.valueOf(rhs.getK()));
            } else if (SORT_D.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getD()).compareTo(Float.valueOf(rhs.getD()));
            } else if (SORT_A.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getA()).compareTo(Float.valueOf(rhs.getA()));
            } else if (SORT_GOLD_PER_MIN.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getGold_per_min()).compareTo(Float.valueOf(rhs.getGold_per_min()));
            } else if (SORT_XP_PER_MIN.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getXp_per_min()).compareTo(Float.valueOf(rhs.getXp_per_min()));
            } else if (SORT_LAST_HITS_PER_MIN.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getLast_hits_per_min()).compareTo(Float.valueOf(rhs.getLast_hits_per_min()));
            } else if (SORT_DENIES.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getDenies()).compareTo(Float.valueOf(rhs.getDenies()));
            } else if (SORT_HERO_DAMAGE_PER_MIN.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getHero_damage_per_min()).compareTo(Float.valueOf(rhs.getHero_damage_per_min()));
            } else if (SORT_HERO_HEALING_PER_MIN.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getHero_healing_per_min()).compareTo(Float.valueOf(rhs.getHero_healing_per_min()));
            } else if (SORT_TOWER_DAMAGE_PER_MIN.equals(mSortField)) {
                return mSortType * Float.valueOf(lhs.getTower_damage_per_min()).compareTo(Float.valueOf(rhs.getTower_damage_per_min()));
            }
            return 0;
        }
    }

    /**
     * Parses a response body off the UI thread, then hands control back on the UI thread. Only a
     * BaseObj that parses and reports ok replaces mHeroListTmp; otherwise the previous list is
     * kept, yet onPostExecute still calls onGetHeroListCompleted, which refilters whatever list is
     * there.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... datas) {
            // The body is an envelope whose result holds the hero array as JSON text, which is
            // parsed a second time below.
            BaseObj baseObj = JSON.parseObject(datas[0],BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                mHeroListTmp = JSON.parseArray(baseObj.getResult(), HeroStatsObj.class);
            }
            // Nothing is returned; the parsed list reaches the activity through the mHeroListTmp
            // field instead.
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] datas) {
            super.onPostExecute(datas);
            onGetHeroListCompleted();
        }
    }
}
