/*
 * Shows a player leaderboard screen: a scrollable list of ranked players, topped by four filter
 * buttons (server, game mode, category, sub-category) and a horizontal bar chart of the
 * skill-rating distribution. Each fetch builds a query URL from the current filter keys and sends
 * it through ApiRequestClient. The response comes back through onSuccess, is parsed on a
 * background AsyncTask into mLeaderboardOWObj, and then onGetPlayerLeaderboardCompleted refreshes
 * the list, the chart and, on first load, the default filters. Choosing a filter in a popup calls
 * onFilterChanged, which cascades from game mode to category to sub-category before triggering a
 * new fetch. The shared field currentFilter decides which level a selection applies to, so it must
 * be set before each call.
 */
package com.elneren.app.module.dataow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.dataow.bean.KeyDescOWObj;
import com.elneren.app.module.dataow.bean.LeaderboardOWObj;
import com.elneren.app.module.dataow.bean.PlayerInLeaderboardOWObj;
import com.elneren.app.module.dataow.bean.SkillRatingDistributionOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.league.commonadapter.RVCommonAdapter;
import com.elneren.app.module.meow.PlayerMeActivityOW;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the filter listener for every popup grid, so each FilterOWAdapter reports the chosen
 * KeyDescOWObj back into onFilterChanged on this instance.
 */
public class PlayerLeaderboardOWActivity extends BaseActivity implements OnFilterChangedListener<KeyDescOWObj> {
    private PullToRefreshListView lv_main;

    private RecyclerView rv_skill_rating_distribution;
    private ViewGroup vg_skill_rating_detail;
    private TextView tv_skill_rating;
    private TextView tv_count;
    private TextView tv_percentile;

    /**
     * Latest parsed server response; it is written on the AsyncTask background thread and read on
     * the UI thread, and it stays null until the first successful parse.
     */
    private LeaderboardOWObj mLeaderboardOWObj;
    /**
     * Backing list of the ranking adapter; it is cleared and refilled from each response rather
     * than replaced, so the adapter keeps the same list instance.
     */
    private List<PlayerInLeaderboardOWObj> mPlayerInLeaderboardList = new ArrayList<>();
    private CommonAdapter<PlayerInLeaderboardOWObj> mPlayerLeaderboardAdapter;
    private RVCommonAdapter<SkillRatingDistributionOWObj> mSkillRatingDistributionAdapter;

    private TextView tv_data_type;
    private TextView tv_server;
    private TextView tv_game_mode;
    private TextView tv_catagory;
    private TextView tv_sub_catagory;

    /**
     * The keys of these selections stay empty until the first response supplies defaults, so the
     * first request carries no filter parameters.
     */
    private KeyDescOWObj mCurrentServer = new KeyDescOWObj();
    private KeyDescOWObj mCurrentGameMode = new KeyDescOWObj();
    private KeyDescOWObj mCurrentCatagory = new KeyDescOWObj();
    private KeyDescOWObj mCurrentSubCatagory = new KeyDescOWObj();
    /**
     * This same list instance is handed to the sub-category popup's adapter, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private ArrayList<KeyDescOWObj> mCurrentSubCatagoryList = new ArrayList<>();

    private List<SkillRatingDistributionOWObj> mSkillRatingDistributionList = new ArrayList<>();

    /**
     * The band title and the chart sit inside plain container layouts, so they can be removed and
     * re-added later while the containers themselves stay registered as list headers.
     */
    private ViewGroup header2;
    private ViewGroup header2Container;
    private ViewGroup header3;
    private ViewGroup header3Container;

    private PopupWindow mServerFilterWindow;
    private PopupWindow mGameModeFilterWindow;
    private PopupWindow mCatagoryFilterWindow;
    private PopupWindow mSubCatagoryFilterWindow;

    /**
     * One of the FILTER_* constants; it picks the branch onFilterChanged takes, and it is set when
     * a popup opens and reassigned during the cascade.
     */
    private String currentFilter;
    /**
     * Stays true from the first fetch until the sub-category branch first runs, which stops the
     * default selections on the first load from firing a second request.
     */
    private boolean firstIn;
    /**
     * Adapter position of the highlighted distribution bar, or -1 when no bar is selected; it is
     * reset whenever a new distribution arrives.
     */
    private int selectedIndex = -1;
    /**
     * Largest percentile in the current distribution, so every bar is scaled against the tallest
     * one; 0 means no usable percentile was found, and bars then scale against 100.
     */
    private float mMaxSkillRatingPercentile;
    /**
     * Built lazily on the first getGradientColor call, with 100 entries indexed by skill rating
     * minus one.
     */
    private int[] gradientColors;


    private static final String FILTER_SERVER = "server";
    private static final String FILTER_GAME_MODE = "game_mode";
    private static final String FILTER_CATAGORY = "catagory";
    private static final String FILTER_SUB_CATAGORY = "sub_catagory";

    /**
     * The most recently built request URL; onSuccess compares response URLs against it to drop
     * results for older filter combinations.
     */
    private String getPlayerLeaderboardURL;

    public static Intent getIntent(Context mC) {
        return new Intent(mC, PlayerLeaderboardOWActivity.class);
    }

    /**
     * Builds the list with four non-selectable headers in this order: filter bar, distribution
     * title band, distribution chart, and ranking column header. After wiring the adapters it
     * starts the first load.
     */
    @Override
    public void installViews() {
        setContentView(R.layout.activity_player_leaderboard_ow);
        mTitleBar.setTitle(getString(R.string.data_leaderboard_ow));

        lv_main = (PullToRefreshListView) findViewById(R.id.lv_main);

        // Inflating against the list with attachToRoot false gives the header ListView layout
        // params without adding it yet.
        ViewGroup headerView = (ViewGroup) mInflater.inflate(R.layout.item_player_leaderboard_header, (ViewGroup) lv_main.getRefreshableView(), false);
        tv_server = (TextView) headerView.findViewById(R.id.tv_server);
        tv_game_mode = (TextView) headerView.findViewById(R.id.tv_game_mode);
        tv_catagory = (TextView) headerView.findViewById(R.id.tv_catagory);
        tv_sub_catagory = (TextView) headerView.findViewById(R.id.tv_sub_catagory);

        // Each wrapper starts with its content inside; onGetPlayerLeaderboardCompleted empties or
        // refills the wrappers to hide or show the chart.
        header2Container = new LinearLayout(mContext);
        header2 = (ViewGroup) mInflater.inflate(R.layout.band, (ViewGroup) lv_main.getRefreshableView(), false);
        header2Container.addView(header2);
        TextView tv_band_title2 = (TextView) header2.findViewById(R.id.tv_band_title);
        tv_band_title2.setText(getString(R.string.skill_rating_distribution));

        header3Container = new LinearLayout(mContext);
        header3 = (ViewGroup) mInflater.inflate(R.layout.item_skill_rating_distribution_ow, (ViewGroup) lv_main.getRefreshableView(), false);
        header3Container.addView(header3);
        rv_skill_rating_distribution = (RecyclerView) header3.findViewById(R.id.rv_skill_rating_distribution);
        vg_skill_rating_detail = (ViewGroup) header3.findViewById(R.id.vg_skill_rating_detail);
        tv_skill_rating = (TextView) header3.findViewById(R.id.tv_skill_rating);
        tv_count = (TextView) header3.findViewById(R.id.tv_count);
        tv_percentile = (TextView) header3.findViewById(R.id.tv_percentile);
        // A horizontal layout, so the distribution bars run side by side along one scrolling row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_skill_rating_distribution.setLayoutManager(mLayoutManager);
        rv_skill_rating_distribution.addItemDecoration(new SkillRatingDistributionItemDecor());
        mSkillRatingDistributionAdapter = new RVCommonAdapter<SkillRatingDistributionOWObj>(mContext
                , mSkillRatingDistributionList
                , R.layout.item_skill_rating_distribution_item_ow) {
            @Override
            public void onBindViewHolder(RVCommonViewHolder viewHolder, SkillRatingDistributionOWObj item) {
                viewHolder.itemView.setTag(item);
                RelativeLayout.LayoutParams layoutParams;
                final TextView tv_value = (TextView) viewHolder.getView(R.id.tv_value);
                layoutParams = (RelativeLayout.LayoutParams) tv_value.getLayoutParams();
                layoutParams.width = 10;
                //reset the height of item which to show
                if (mMaxSkillRatingPercentile > 0) {
                    // Empty percentile and skill rating are taken as 0. Other values must be
                    // numeric strings, or parsing throws during binding.
                    float percentil = ValidationUtil.isEmpty(item.getPercentile()) ? 0 : Float.parseFloat(item.getPercentile());
                    // Worked example: with a measured height of 300, a percentile of 5 and a
                    // maximum of 10, the height is (300 - 60) * 5 / 10 = 120 before the trim
                    // below.
                    layoutParams.height = (int) ((rv_skill_rating_distribution.getMeasuredHeight() - 60) * percentil / mMaxSkillRatingPercentile);
                } else {
                    float percentil = ValidationUtil.isEmpty(item.getPercentile()) ? 0 : Float.parseFloat(item.getPercentile());
                    layoutParams.height = (int) ((rv_skill_rating_distribution.getMeasuredHeight() - 60) * percentil / 100);
                }
                // Takes 20 off the scaled height and clamps at 0, so a zero or tiny percentile
                // gives an empty bar rather than a negative height.
                layoutParams.height = Math.max(layoutParams.height - 20, 0);
                // Skill rating 1 maps to gradient index 0; an empty rating gives index -1, which
                // getGradientColor turns into black.
                int mSkillRating = ValidationUtil.isEmpty(item.getSkill_rating()) ? 0 : Integer.parseInt(item.getSkill_rating());
                tv_value.setBackgroundColor(getGradientColor(mSkillRating - 1));
                tv_value.setLayoutParams(layoutParams);

                // Only the bar at selectedIndex shows the checked marker, and every other recycled
                // holder hides it explicitly.
                if (viewHolder.getAdapterPosition() == selectedIndex) {
                    viewHolder.getView(R.id.view_checked).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.view_checked).setVisibility(View.GONE);
                }
            }
        };
        mSkillRatingDistributionAdapter.setOnItemClickListener(new RVCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // Tapping the already selected bar does nothing; the bounds check guards against
                // stale positions after the list has changed.
                if (position == selectedIndex) return;
                if (position >= 0 && position < mSkillRatingDistributionList.size()) {
                    selectedIndex = position;
                    // Rebinds all bars so the previous selection loses its marker and the new one
                    // gains it.
                    mSkillRatingDistributionAdapter.notifyDataSetChanged();
                    SkillRatingDistributionOWObj item = mSkillRatingDistributionList.get(position);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        vg_skill_rating_detail.setElevation(10);
                    }
                    vg_skill_rating_detail.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Keeps the detail box on screen. On a 1080-pixel-wide screen the limit is
                        // 1080 - 228 = 852, so any bar whose right edge is past 852 pins the box
                        // at 852; otherwise the box starts at the bar's right edge.
                        int minTranslationX = AppUtils.getScreenWidth(mContext) - 220 - 8;
                        if (view.getRight() > minTranslationX) {
                            vg_skill_rating_detail.setTranslationX(minTranslationX);
                        } else {
                            vg_skill_rating_detail.setTranslationX(view.getRight());
                        }
                        vg_skill_rating_detail.setTranslationY(40);
                    }
                    // The detail box shows the raw rating and count strings; the percentile is
                    // passed through AppUtils.formatNumber.
                    tv_skill_rating.setText(getString(R.string.skill_rating_rating) + " " + item.getSkill_rating());
                    tv_count.setText(getString(R.string.skill_rating_count) + " " + item.getCount());
                    tv_percentile.setText(getString(R.string.skill_rating_percentile) + " " + AppUtils.formatNumber(item.getPercentile(), 0, 1));
                }
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            rv_skill_rating_distribution.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        rv_skill_rating_distribution.setAdapter(mSkillRatingDistributionAdapter);
        rv_skill_rating_distribution.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the detail box is visible, it is shifted by the same horizontal scroll
                // delta so that it moves with the bars.
                if (vg_skill_rating_detail.getVisibility() == View.VISIBLE) {
                    vg_skill_rating_detail.offsetLeftAndRight(-dx);
                }
            }
        });

        ViewGroup header4 = (ViewGroup) mInflater.inflate(R.layout.table_row_hero_rank_detail_header, (ViewGroup) lv_main.getRefreshableView(), false);
        View band3 = header4.findViewById(R.id.hero_rank_detail_band);
        TextView tv_band_title3 = (TextView) band3.findViewById(R.id.tv_band_title);
        tv_band_title3.setText(getString(R.string.ranking_now));
        // This header's tv_team_mmr view is reused as a caption showing the current sub-category
        // description.
        tv_data_type = (TextView) header4.findViewById(R.id.tv_team_mmr);

        // The headers are added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set. The null data and false flag make them
        // non-selectable.
        lv_main.getRefreshableView().addHeaderView(headerView, null, false);
        lv_main.getRefreshableView().addHeaderView(header2Container, null, false);
        lv_main.getRefreshableView().addHeaderView(header3Container, null, false);
        lv_main.getRefreshableView().addHeaderView(header4, null, false);

        mPlayerLeaderboardAdapter = new CommonAdapter<PlayerInLeaderboardOWObj>(this, mPlayerInLeaderboardList, R.layout.table_row_hero_rank_detail) {
            @Override
            public void onBindViewHolder(CommonAdapter.CommonViewHolder mVHolder, PlayerInLeaderboardOWObj playerInLeaderboardOWObj) {
                mVHolder.setText(R.id.id_rank, String.valueOf(mVHolder.getPosition() + 1));
                if (playerInLeaderboardOWObj.getAvatar() != null) {
                    ImageView iv_player = (ImageView) mVHolder.getView(R.id.iv_player_img);
                    ImageUtils.displayImage(PlayerLeaderboardOWActivity.this.mContext, playerInLeaderboardOWObj.getAvatar(), iv_player);
                }
                if (playerInLeaderboardOWObj.getPlayer() != null) {
                    // Every '-' in the player name becomes '#', so "name-1234" is shown as
                    // "name#1234".
                    mVHolder.setText(R.id.id_player_name, playerInLeaderboardOWObj.getPlayer().replaceAll("-", "#"));
                }
                if (playerInLeaderboardOWObj.getValue() != null) {
                    String mValue = playerInLeaderboardOWObj.getValue();
                    // Because matches() must cover the whole string, "12.50" is formatted while
                    // "12" or "1.2.3" are shown unchanged.
                    if (mValue.matches("\\d+\\.\\d+$")) {//判断是否为浮点数
                        mValue = AppUtils.formatDecimal(mValue);
                        mVHolder.setText(R.id.tv_hero_mmr, mValue);
                    } else {
                        mVHolder.setText(R.id.tv_hero_mmr, mValue);
                    }
                }
            }
        };
        lv_main.getRefreshableView().setAdapter(mPlayerLeaderboardAdapter);
        // Pull-to-refresh refetches with whatever filters are currently selected.
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getPlayerLeaderboard();
            }
        });

        tv_server.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_game_mode.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_catagory.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_sub_catagory.setTypeface(ImageAssets.loadIconFont(mContext));


        // Set before the first request so the default filters chosen from its response do not
        // trigger a reload.
        firstIn = true;
        showLoadingView();
        getPlayerLeaderboard();
    }

    @Override
    public void registerEvents() {
        // All four filter labels go to this activity's onClick, which dispatches on the view id.
        tv_server.setOnClickListener(this);
        tv_game_mode.setOnClickListener(this);
        tv_catagory.setOnClickListener(this);
        tv_sub_catagory.setOnClickListener(this);

        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header rows, so 5 is subtracted to index the player
                // list; positions that fall outside 0..size-1 are ignored.
                if (position - 5 >= 0 && position - 5 < mPlayerInLeaderboardList.size()) {
                    Intent intent = new Intent(mContext, PlayerMeActivityOW.class);
                    // The chosen player's name and server are passed as "player" and "server"
                    // extras to the player detail screen.
                    intent.putExtra("player", mPlayerInLeaderboardList.get(position - 5).getPlayer());
                    intent.putExtra("server", mPlayerInLeaderboardList.get(position - 5).getServer());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_server:
                // Each popup opens only when the latest response has a non-empty list for that
                // filter, so taps are ignored before data arrives.
                if (mLeaderboardOWObj != null && mLeaderboardOWObj.getFiltersObj() != null
                        && mLeaderboardOWObj.getFiltersObj().getServerList() != null
                        && mLeaderboardOWObj.getFiltersObj().getServerList().size() > 0) {
                    showServerFilter();
                }
                break;
            case R.id.tv_game_mode:
                if (mLeaderboardOWObj != null && mLeaderboardOWObj.getFiltersObj() != null
                        && mLeaderboardOWObj.getFiltersObj().getGame_modeList() != null
                        && mLeaderboardOWObj.getFiltersObj().getGame_modeList().size() > 0) {
                    showGameModeFilter();
                }
                break;
            case R.id.tv_catagory:
                if (mLeaderboardOWObj != null && mLeaderboardOWObj.getFiltersObj() != null
                        && mLeaderboardOWObj.getFiltersObj().getCatagoryList() != null
                        && mLeaderboardOWObj.getFiltersObj().getCatagoryList().size() > 0) {
                    showCatagoryFilter();
                }
                break;
            case R.id.tv_sub_catagory:
                // The sub-category list is derived locally from the selected game mode and
                // category, not read directly from the response.
                if (mLeaderboardOWObj != null && mCurrentSubCatagoryList != null && mCurrentSubCatagoryList.size() > 0) {
                    showSubCatagoryFilter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the query string with "?" and adds one "&name=key" pair for each filter whose key is
     * non-empty; with no selections, the bare base URL is sent.
     */
    private void getPlayerLeaderboard() {
        StringBuilder URL = new StringBuilder("http://api.example/api/ow/player/leaderboards/?");
        if (!ValidationUtil.isEmpty(mCurrentServer.getKey())) {
            URL.append("&server=").append(mCurrentServer.getKey());
        }
        if (!ValidationUtil.isEmpty(mCurrentGameMode.getKey())) {
            URL.append("&mode=").append(mCurrentGameMode.getKey());
        }
        if (!ValidationUtil.isEmpty(mCurrentCatagory.getKey())) {
            URL.append("&catagory=").append(mCurrentCatagory.getKey());
        }
        if (!ValidationUtil.isEmpty(mCurrentSubCatagory.getKey())) {
            URL.append("&sub_catagory=").append(mCurrentSubCatagory.getKey());
        }
        // Stored so that onSuccess can recognise the response that belongs to this request.
        getPlayerLeaderboardURL = URL.toString();
        ApiRequestClient.get(mContext, getPlayerLeaderboardURL, null, btrh);
    }

    private void onGetPlayerLeaderboardCompleted() {
        // Runs on every completed parse, whether or not the data is usable, so the loading state
        // and the pull-to-refresh spinner always end.
        showNormalView();
        lv_main.onRefreshComplete();
        // If the response did not parse into players plus filters, the previous list and chart
        // stay as they were.
        if (mLeaderboardOWObj != null && mLeaderboardOWObj.getPlayersList() != null
                && mLeaderboardOWObj.getFiltersObj() != null) {
            mPlayerInLeaderboardList.clear();
            mPlayerInLeaderboardList.addAll(mLeaderboardOWObj.getPlayersList());
            mPlayerLeaderboardAdapter.notifyDataSetChanged();
            ArrayList<KeyDescOWObj> mServerList = mLeaderboardOWObj.getFiltersObj().getServerList();
            ArrayList<KeyDescOWObj> mGame_modeList = mLeaderboardOWObj.getFiltersObj().getGame_modeList();
            ArrayList<KeyDescOWObj> mCatagoryList = mLeaderboardOWObj.getFiltersObj().getCatagoryList();

            // Defaults are applied only while no category has been chosen, which in practice is
            // the first successful load.
            if (ValidationUtil.isEmpty(mCurrentCatagory.getKey())
                    && mCatagoryList != null
                    && mCatagoryList.size() > 0
                    && mServerList != null
                    && mServerList.size() > 0
                    && mGame_modeList != null
                    && mGame_modeList.size() > 0) {
                //refresh filter default value
                currentFilter = FILTER_SERVER;
                // A null buttonView stores the first server without fetching; the label is then
                // set directly because no popup dismiss listener runs here.
                onFilterChanged(null, mServerList.get(0));
                tv_server.setText(mCurrentServer.getDesc() + " \uf0d7");
                tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));

                currentFilter = FILTER_GAME_MODE;
                // Picking the first game mode cascades through onFilterChanged into category and
                // sub-category defaults, and each step changes currentFilter.
                onFilterChanged(null, mGame_modeList.get(0));
                tv_game_mode.setText(mCurrentGameMode.getDesc() + " \uf0d7");
                tv_game_mode.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
            }
            //display rating distribution
            if (mLeaderboardOWObj.getSkill_rating_distributionList() != null
                    && mCurrentGameMode.getKey() != null
                    && !mCurrentGameMode.getKey().contains("quick")) {
                // The detail box and the selection are cleared before re-adding the chart views,
                // so no stale bar stays highlighted after new data arrives.
                header2Container.removeAllViews();
                header3Container.removeAllViews();
                vg_skill_rating_detail.setVisibility(View.GONE);
                selectedIndex = -1;
                mMaxSkillRatingPercentile = 0;
                header2Container.addView(header2);
                header3Container.addView(header3);

                mSkillRatingDistributionList.clear();
                mSkillRatingDistributionList.addAll(mLeaderboardOWObj.getSkill_rating_distributionList());
                // Finds the largest non-empty percentile to use as the scaling maximum. Example:
                // percentiles "2", "", "7.5" give a maximum of 7.5.
                for (SkillRatingDistributionOWObj mItem : mSkillRatingDistributionList) {
                    if (!ValidationUtil.isEmpty(mItem.getPercentile())
                            && Float.parseFloat(mItem.getPercentile()) > mMaxSkillRatingPercentile) {
                        mMaxSkillRatingPercentile = Float.parseFloat(mItem.getPercentile());
                    }
                }
                mSkillRatingDistributionAdapter.notifyDataSetChanged();
                int mItemWidth = Math.min(AppUtils.getScreenWidth(mContext) / 16, 100);
                // Starts the chart partway along. On a 1080-pixel-wide screen the item width is
                // min(67, 100) = 67, so the scroll goes to position (100 - 67) / 2 = 16.
                rv_skill_rating_distribution.scrollToPosition((100 - mItemWidth) / 2);
            } else {
                // Emptying the wrappers collapses the title band and chart rows, while the list
                // headers themselves stay in place.
                header2Container.removeAllViews();
                header3Container.removeAllViews();
            }
        }
    }


    @Override
    public void onFilterChanged(CompoundButton buttonView, KeyDescOWObj item) {
        // Applies a selection at the level named by currentFilter. Game mode picks its default
        // category, and category picks its first sub-category, by setting currentFilter and
        // calling itself again. Only the sub-category level, or a server chosen from the popup,
        // fetches new data.
        if (FILTER_SERVER.equals(currentFilter)) {
            mCurrentServer.setKey(item.getKey());
            mCurrentServer.setDesc(item.getDesc());
            // buttonView is non-null only when a popup cell was tapped, so default server
            // selections made in code do not fetch.
            if (buttonView != null) {
                getPlayerLeaderboard();
            }
            hiddenServerFilter();
        } else if (FILTER_GAME_MODE.equals(currentFilter)) {
            mCurrentGameMode.setKey(item.getKey());
            mCurrentGameMode.setDesc(item.getDesc());
            // Dropping the cached category popup forces the next open to rebuild it around the
            // newly selected category.
            mCatagoryFilterWindow = null;
            // This returns null only when there is no leaderboard or no filters string; otherwise
            // it returns an object whose key may be null if the mode has no entry.
            KeyDescOWObj mCatagory = findDefaultCatagoryByGameModeKey(mCurrentGameMode.getKey());
            if (mCatagory != null) {
                currentFilter = FILTER_CATAGORY;
                onFilterChanged(null, mCatagory);
                tv_catagory.setText(mCurrentCatagory.getDesc() + " \uf0d7");
            }
            hiddenGameModeFilter();
        } else if (FILTER_CATAGORY.equals(currentFilter)) {
            mCurrentCatagory.setKey(item.getKey());
            mCurrentCatagory.setDesc(item.getDesc());

            // Refilled in place because the sub-category popup adapter holds this same list.
            mCurrentSubCatagoryList.clear();
            mCurrentSubCatagoryList.addAll(findSubCatagoryList(mCurrentGameMode.getKey(), mCurrentCatagory.getKey()));
            // Forces a fresh sub-category popup adapter for the new list on the next open.
            mSubCatagoryFilterWindow = null;
            if (mCurrentSubCatagoryList.size() > 0) {
                KeyDescOWObj mFirstSubCatagory = mCurrentSubCatagoryList.get(0);
                currentFilter = FILTER_SUB_CATAGORY;
                // The first sub-category becomes the selection, and that branch performs the
                // actual fetch. If the list is empty, no fetch happens.
                onFilterChanged(null, mFirstSubCatagory);
                tv_sub_catagory.setText(mFirstSubCatagory.getDesc() + " \uf0d7");
            }
            hiddenCatagoryFilter();
        } else if (FILTER_SUB_CATAGORY.equals(currentFilter)) {
            mCurrentSubCatagory.setKey(item.getKey());
            mCurrentSubCatagory.setDesc(item.getDesc());
            tv_data_type.setText(item.getDesc());
            // The first time this branch runs it only clears the flag, so the default selection
            // from the initial response does not refetch.
            if (firstIn) {
                firstIn = false;
            } else {
                getPlayerLeaderboard();
            }
            hiddenSubCatagoryFilter();
        }
    }

    /**
     * server filter
     */
    private void showServerFilter() {
        // Popup operations are skipped once the activity is finishing, because showing or
        // dismissing windows then can fail.
        if (mContext.isFinishing()) {
            return;
        }
        // The window is built once and cached. Its grid is filled from the server list of the
        // response that was current at that moment.
        if (mServerFilterWindow == null) {
            ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
            GridView gv_filter = (GridView) layout.findViewById(R.id.gv_filter);
            gv_filter.setAdapter(new FilterOWAdapter(mContext, mLeaderboardOWObj.getFiltersObj().getServerList(), PlayerLeaderboardOWActivity.this));
            // Full-screen and focusable. The empty background drawable is what older PopupWindow
            // versions need before back presses and outside touches dismiss the window.
            mServerFilterWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Tapping the area around the grid closes the popup.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenServerFilter();
                }
            });
            mServerFilterWindow.setTouchable(true);
            mServerFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            // Whether the popup closes by a selection or by a tap outside, the label returns to
            // the current server's description, the closed-state glyph and the normal background.
            mServerFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_server.setText(mCurrentServer.getDesc() + " \uf0d7");
                    tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                }
            });

        }
        // While the popup is open, the label shows a different icon-font glyph and the pressed
        // background, and currentFilter is set so that grid taps apply to the server.
        if (!mServerFilterWindow.isShowing()) {
            mServerFilterWindow.showAsDropDown(tv_server);
            tv_server.setText(mCurrentServer.getDesc() + " \uf0d8");
            tv_server.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            currentFilter = FILTER_SERVER;
        }
    }

    private void hiddenServerFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mServerFilterWindow != null) {
            mServerFilterWindow.dismiss();
        }
    }

    /**
     * game mode filter
     */
    private void showGameModeFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mGameModeFilterWindow == null) {
            ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
            GridView gv_filter = (GridView) layout.findViewById(R.id.gv_filter);
            gv_filter.setAdapter(new FilterOWAdapter(mContext, mLeaderboardOWObj.getFiltersObj().getGame_modeList(), PlayerLeaderboardOWActivity.this));
            mGameModeFilterWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenGameModeFilter();
                }
            });
            mGameModeFilterWindow.setTouchable(true);
            mGameModeFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            mGameModeFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_game_mode.setText(mCurrentGameMode.getDesc() + " \uf0d7");
                    tv_game_mode.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                }
            });

        }
        if (!mGameModeFilterWindow.isShowing()) {
            mGameModeFilterWindow.showAsDropDown(tv_game_mode);
            tv_game_mode.setText(mCurrentGameMode.getDesc() + " \uf0d8");
            tv_game_mode.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            currentFilter = FILTER_GAME_MODE;
        }
    }

    private void hiddenGameModeFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mGameModeFilterWindow != null) {
            mGameModeFilterWindow.dismiss();
        }
    }

    /**
     * catagory filter
     */
    private void showCatagoryFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        // Unlike the other grids, this one also receives the current category, which the adapter
        // gets alongside the list.
        if (mCatagoryFilterWindow == null) {
            ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
            GridView gv_filter = (GridView) layout.findViewById(R.id.gv_filter);
            gv_filter.setAdapter(new FilterOWAdapter(mContext, mLeaderboardOWObj.getFiltersObj().getCatagoryList(), mCurrentCatagory, PlayerLeaderboardOWActivity.this));
            mCatagoryFilterWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenCatagoryFilter();
                }
            });
            mCatagoryFilterWindow.setTouchable(true);
            mCatagoryFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            mCatagoryFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_catagory.setText(mCurrentCatagory.getDesc() + " \uf0d7");
                    tv_catagory.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                }
            });
        }
        if (!mCatagoryFilterWindow.isShowing()) {
            mCatagoryFilterWindow.showAsDropDown(tv_catagory);
            tv_catagory.setText(mCurrentCatagory.getDesc() + " \uf0d8");
            tv_catagory.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            currentFilter = FILTER_CATAGORY;
        }
    }

    private void hiddenCatagoryFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mCatagoryFilterWindow != null) {
            mCatagoryFilterWindow.dismiss();
        }
    }

    /**
     * sub catagory filter
     */
    private void showSubCatagoryFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mSubCatagoryFilterWindow == null) {
            ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.filter_grid, null);
            GridView gv_filter = (GridView) layout.findViewById(R.id.gv_filter);
            // Gets the live mCurrentSubCatagoryList, which is reset whenever a category is chosen.
            gv_filter.setAdapter(new FilterOWAdapter(mContext, mCurrentSubCatagoryList, PlayerLeaderboardOWActivity.this));
            mSubCatagoryFilterWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSubCatagoryFilter();
                }
            });
            mSubCatagoryFilterWindow.setTouchable(true);
            mSubCatagoryFilterWindow.setBackgroundDrawable(new BitmapDrawable());
            mSubCatagoryFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_sub_catagory.setText(mCurrentSubCatagory.getDesc() + " \uf0d7");
                    tv_sub_catagory.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_normal));
                    // The column caption in the ranking header follows the sub-category selection.
                    tv_data_type.setText(mCurrentSubCatagory.getDesc());
                }
            });
        }
        if (!mSubCatagoryFilterWindow.isShowing()) {
            mSubCatagoryFilterWindow.showAsDropDown(tv_sub_catagory);
            tv_sub_catagory.setText(mCurrentSubCatagory.getDesc() + " \uf0d8");
            tv_sub_catagory.setBackgroundColor(mContext.getResources().getColor(R.color.btn_white_color_click));
            tv_data_type.setText(mCurrentSubCatagory.getDesc());
            currentFilter = FILTER_SUB_CATAGORY;
        }
    }

    private void hiddenSubCatagoryFilter() {
        if (mContext.isFinishing()) {
            return;
        }
        if (mSubCatagoryFilterWindow != null) {
            mSubCatagoryFilterWindow.dismiss();
        }
    }

    /**
     * find default catagory by game mode
     */
    private KeyDescOWObj findDefaultCatagoryByGameModeKey(String game_mode_key) {
        // Looks up the entry "sub_catagory_" + mode key in the raw filters JSON and takes its
        // "_default" value as the category key. The description is copied from the matching item
        // in the category list.
        KeyDescOWObj mKeyDescOWObj = null;
        if (mLeaderboardOWObj != null && mLeaderboardOWObj.getFilters() != null) {
            mKeyDescOWObj = new KeyDescOWObj();
            String mFilters = mLeaderboardOWObj.getFilters();
            if (!ValidationUtil.isEmpty(mFilters)) {
                JSONObject mFiltersJSONObject = JSONObject.parseObject(mFilters);
                String subCatagoryKey = "sub_catagory_" + game_mode_key;
                // If the mode has no entry, an empty KeyDescOWObj is returned rather than null.
                if (mFiltersJSONObject.get(subCatagoryKey) != null) {
                    JSONObject mSubCatagoryJSONObject = mFiltersJSONObject.getJSONObject(subCatagoryKey);
                    String mDefaultKey = mSubCatagoryJSONObject.getString("_default");
                    mKeyDescOWObj.setKey(mDefaultKey);
                    ArrayList<KeyDescOWObj> mCatagoryList = mLeaderboardOWObj.getFiltersObj().getCatagoryList();
                    for (KeyDescOWObj mCatagory : mCatagoryList) {
                        // All items are scanned without stopping, so if keys repeat, the last
                        // match's description wins.
                        if (mCatagory.getKey().equals(mDefaultKey)) {
                            mKeyDescOWObj.setDesc(mCatagory.getDesc());
                        }
                    }
                }
            }
        }
        return mKeyDescOWObj;
    }

    /**
     * find sub catagory list by catagory
     */
    private ArrayList<KeyDescOWObj> findSubCatagoryList(String game_mode_key, String catagory_key) {
        // Reads the array stored under "_fitler" and the category key inside the mode's entry, for
        // example sub_catagory_m._fitler.c for mode m and category c, and converts it into
        // KeyDescOWObj items. It returns null when there is no leaderboard or parsed filters, and
        // an empty list when the JSON has no such array.
        ArrayList<KeyDescOWObj> mKeyDescOWObjList = null;
        if (mLeaderboardOWObj != null && mLeaderboardOWObj.getFiltersObj() != null) {
            mKeyDescOWObjList = new ArrayList<>();
            String mFilters = mLeaderboardOWObj.getFilters();
            if (!ValidationUtil.isEmpty(mFilters)) {
                JSONObject mFiltersJSONObject = JSONObject.parseObject(mFilters);
                String subCatagoryKey = "sub_catagory_" + game_mode_key;
                if (mFiltersJSONObject.get(subCatagoryKey) != null) {
                    JSONObject mSubCatagoryJSONObject = mFiltersJSONObject.getJSONObject(subCatagoryKey);
                    JSONObject mFilterJSONObject = mSubCatagoryJSONObject.getJSONObject("_fitler");
                    if (mFilterJSONObject != null && mFilterJSONObject.get(catagory_key) != null) {
                        JSONArray mJSONArray = (JSONArray) mFilterJSONObject.get(catagory_key);
                        // The array is serialised back to JSON text and parsed again, so fastjson
                        // can bind each element to KeyDescOWObj.
                        mKeyDescOWObjList = (ArrayList<KeyDescOWObj>) JSON.parseArray(mJSONArray.toJSONString(), KeyDescOWObj.class);
                    }
                }
            }
        }
        return mKeyDescOWObjList;
    }

    /**
     * calculate the Gradient color by skill rating
     */
    private int getGradientColor(int mSkillRating) {
        // Fills 100 colours once. Indices 0-23 are flat; 24-49 ramp toward a second colour; 50-74
        // ramp back; 75-99 are flat again.
        if (gradientColors == null) {
            gradientColors = new int[100];
            for (int i = 0; i <= 49; i++) {
                if (i >= 24) {
                    //A:24-49
                    int Ag
                            = (i - 24) * -13 / 25 + 90;
                    int Ar
                            = (i - 24) * -55 / 25 + 205;
                    int Ab
                            = (i - 24) * 18 / 25 + 215;
                    gradientColors[i] = Color.rgb(Ag, Ar, Ab);
                } else {
                    //B:0-23
                    int Bg = 90;
                    int Br = 205;
                    int Bb = 215;
                    gradientColors[i] = Color.rgb(Bg, Br, Bb);
                }
            }
            // Fills the upper half using i + 50. At i = 0 (index 50) the channels start at 77,
            // 150, 233, matching index 49, and at i = 24 (index 74) they are back at 90, 205, 215.
            for (int i = 49; i >= 0; i--) {
                if (i <= 24) {
                    //X:0-24
                    int Xg
                            = i * 13 / 24 + 77;
                    int Xr
                            = i * 55 / 24 + 150;
                    int Xb
                            = i * -18 / 24 + 233;
                    gradientColors[i + 50] = Color.rgb(Xg, Xr, Xb);
                } else {
                    //Z:25-49
                    int Zg = 90;
                    int Zr = 205;
                    int Zb = 215;
                    gradientColors[i + 50] = Color.rgb(Zg, Zr, Zb);
                }
            }
        }
        // Any index outside 0..99, such as -1 from an empty skill rating or 100 from a rating of
        // 101, gives black.
        if (mSkillRating < 0 || mSkillRating >= gradientColors.length) {
            return Color.rgb(0, 0, 0);
        }
        return gradientColors[mSkillRating];
    }

    @Override
    public void reload() {
        showLoadingView();
        getPlayerLeaderboard();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // On a non-error response, only the one whose URL contains the latest request URL is
        // parsed. Responses for earlier filter choices are dropped, so stale data cannot overwrite
        // newer selections.
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains(getPlayerLeaderboardURL)) {
                new UpdateDataTask().execute(content);
            }
        } else {
            showReloadView(getString(R.string.network_error));
            lv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int errorCode, String content) {
        // Any request failure shows the reload view and stops the pull-to-refresh spinner.
        showReloadView(getString(R.string.network_error));
        lv_main.onRefreshComplete();
    }

    /**
     * Runs the JSON parsing off the UI thread, then hands control back to
     * onGetPlayerLeaderboardCompleted on the UI thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            // If the envelope is not ok or fails to parse, mLeaderboardOWObj keeps its previous
            // value and the screen redraws from it.
            BaseObj mBaseObj = JSON.parseObject(params[0], BaseObj.class);
            if (mBaseObj != null && mBaseObj.isOk()) {
                mLeaderboardOWObj = JSON.parseObject(mBaseObj.getResult(), LeaderboardOWObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // Always called after parsing, even when nothing new was stored, so the loading and
            // refresh indicators end.
            onGetPlayerLeaderboardCompleted();
        }
    }
}
