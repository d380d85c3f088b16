/*
 * Shows one player's game stats summary. It requests the player's home stats, parses the JSON
 * reply into a summary entity on a background thread, then fills the update time, radar chart,
 * info tiles, hero list and trend chart on the main thread. When a logged-in user views another
 * player, every finished render of that player also requests the user's own stats, so the compare
 * checkbox can overlay the user's radar values. That own reply is cached in preferences, and any
 * cached copy is parsed as soon as the request is sent. A flag map records whether each request
 * has finished rendering; pageLayoutDone reads it before the screenshot methods stitch a header
 * crop and the full scroll content into one bitmap, which recycleScreenShot later frees.
 */
package com.elneren.app.module.meow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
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
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.base.BaseAdapter;
import com.elneren.app.module.meow.adapter.AvgAdapter;
import com.elneren.app.module.meow.adapter.OwMyHeroAdapter;
import com.elneren.app.module.meow.bean.InfoPairEntity;
import com.elneren.app.module.meow.bean.meSummary.MeSummaryEntity;
import com.elneren.app.module.meow.bean.meSummary.StatsHomeEntity;
import com.elneren.app.module.meow.bean.meSummary.StatsTrend;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.module.view.Radar;
import com.elneren.app.module.view.SimpleLineChart;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens to its two checkboxes through onCheckedChanged and receives the trend chart's redraw
 * callback through onTrendRefresh; network replies come back through the onSuccess/onFailure
 * overrides.
 */
public class MeFragmentSummaryOW extends BaseFragment implements CompoundButton.OnCheckedChangeListener, OwUtils.OnTrendRefreshListener {
    /**
     * Used both to build each request and, through contains checks in onSuccess and onFailure, to
     * tell whose reply has arrived.
     */
    public static final String REQUEST_URL = "http://api.gamestats.example/api/ow/player/stats/homev4/?";

    /**
     * The viewed player and server come from the fragment arguments, while player_me and server_me
     * belong to the logged-in user.
     */
    private String player;
    private String server;
    private String player_me;
    private String server_me;
    /**
     * Written by parseJson on a background thread and read by the UI-thread refresh methods; it
     * keeps the last good summary when a later parse yields null.
     */
    private MeSummaryEntity mSummaryEntity;
    private ListView mHeroListView;
    private GridView gv_more;
    /**
     * The user's own radar values, drawn only as the overlay when cb_compare is checked; null
     * until the own stats have been parsed.
     */
    private ArrayList<Float> mMyRadarValue;
    private ArrayList<InfoPairEntity> mInfoList1;
    private ArrayList<InfoPairEntity> mInfoList2;
    private List<View> mInfoViews=new ArrayList<>();
    private OwMyHeroAdapter mHeroAdapter;
    /**
     * Basic-info count plus average count; more than 4 turns on the fold-out grid.
     */
    private int infoCount;
    private Radar mRadar;
    private CheckBox cb_compare;
    private CheckBox cb_more;
    private TextView tv_winRate, tv_winCount, tv_playCount, tv_updateFaq;
    private TextView tv_medal1;
    private TextView tv_medal2;
    private TextView tv_medal3;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private View view_compareLegend;
    private View view_trend;
    /**
     * True only when a logged-in user with a non-empty name views a different player; it gates the
     * second request.
     */
    private boolean needCompare;
    private View rl_cbBack, ll_dailyReport, band_personal, emptyRadar;
    /**
     * Sent as the mode parameter, which is left out when empty; it is also part of the own-stats
     * cache key.
     */
    private String mCurrentGameMode;
    private RadioGroup rg_filter;
    private OwUtils.TrendChartController mTrendChartController;
    /**
     * Reusable x and y buffers for the trend chart, cleared on every onTrendRefresh call.
     */
    private ArrayList<String> xValus;
    private ArrayList<String> yVlaus;
    private ArrayList<String> xLables;
    private ArrayList<String> yValues;
    private ArrayList<String> xValues;
    /**
     * Keys "summary" and "summary_me" are set to false when their request starts and to true once
     * it is rendered, or, for the own stats, once it fails.
     */
    private ConcurrentHashMap<String,Boolean> map=new ConcurrentHashMap<>();
    /**
     * Holds every bitmap made for the last screenshot so that recycleScreenShot can free them all
     * together.
     */
    private ArrayList<Bitmap> mBitmapPool=new ArrayList<>();

    @Override
    public void installViews(View view) {
        super.installViews(view);
        setContentView(R.layout.fragment_me_summary_ow);
        // The arguments must carry "player", because initView calls player.equals on it before
        // anything else.
        Bundle args = getArguments();
        player = args.getString("player");
        server = args.getString("server");
        mCurrentGameMode = args.getString("gameMode");
        player_me = MyApplication.getCurrentUser().getPlayer();
        server_me = MyApplication.getCurrentUser().getServer();
        //init views
        initView(view);
        showLoadingView();
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling reloads only the viewed player; the own stats follow through refreshView
                // when needCompare is set.
                initSummary();
            }
        });
        mHeroListView.setFocusable(false);
        initSummary();
    }

    private void initSummary() {
        // Resetting the flag makes pageLayoutDone return false until refreshView runs for the new
        // reply.
        map.put("summary",false);
        // REQUEST_URL already ends in "?", so this gives "...?&player=...&server=..."; the player
        // name is encoded.
        String url = REQUEST_URL+ "&player=" + Uri.encode(player) + "&server=" + server;
        if (!ValidationUtil.isEmpty(mCurrentGameMode)) {
            url += "&mode=" + mCurrentGameMode;
        }
        ApiRequestClient.get(mContext, url, null, btrh);
    }
    private void initMySummary() {
        // The preference file is named after the package plus the activity class, and the key is
        // player_me plus the mode; for example mode "ranked" gives player_me + "ranked", and a
        // null mode appends the text "null".
        String cachedSummary = AppPrefs.getPrefValue(mContext, mContext.getPackageName() + mContext.getLocalClassName(), player_me + mCurrentGameMode);
        Logger.debug("namename",mContext.getPackageName() + mContext.getLocalClassName());
        map.put("summary_me",false);
        // Drawing the cached reply at once lets the compare radar appear without waiting for the
        // network.
        if (!ValidationUtil.isEmpty(cachedSummary)) {
            new JsonTask(player_me).execute(cachedSummary);
        }
        String url = REQUEST_URL + "&player=" + Uri.encode(player_me) + "&server=" + server_me;
        if (!ValidationUtil.isEmpty(mCurrentGameMode)) {
            url += "&mode=" + mCurrentGameMode;
        }
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if(!AppUtils.isResponseError(content,mContext)){
            // Responses are told apart by whether the decoded URL carries the viewed player's
            // name as its player parameter, tested first; only the logged-in user's response is
            // written to the cache.
            if(url.contains(REQUEST_URL)&&Uri.decode(url).contains("&player=" + player + "&server=")) {
                new JsonTask(player).execute(content);
            }else if(url.contains(REQUEST_URL)&&Uri.decode(url).contains("&player=" + player_me + "&server=")){
                new JsonTask(player_me).execute(content);
                // The raw reply text is cached, so the next initMySummary can feed it straight to
                // a JsonTask.
                AppPrefs.putPrefValue(mContext, mContext.getPackageName() + mContext.getLocalClassName(), player_me + mCurrentGameMode, content);
            }
        }
    }

    /**
     * Parses off the main thread in doInBackground, then updates views in onPostExecute on the
     * main thread; the player name is captured at creation to pick which branch applies.
     */
    private class JsonTask extends AsyncTask<String, Void, Void> {
        private final String player_inTask;

        private JsonTask(String player) {
            player_inTask = player;
        }

        @Override
        protected Void doInBackground(String... params) {
            parseJson(params[0],player_inTask);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // When the viewed player is the user, this branch runs and the own-radar branch never
            // does.
            if(player_inTask.equals(player)) {
                refreshView();
            }else if(player_inTask.equals(player_me)&&AppUtils.getListSize(mMyRadarValue)>0) {
                refreshMyRadar();
            }
        }
    }

    private void initView(View view) {
        // The compare mode needs three things: a different player, a non-empty own name, and a
        // logged-in user.
        if (!player.equals(player_me) && !ValidationUtil.isEmpty(player_me) && MyApplication.getCurrentUser().isLoginFlag()) {
            needCompare = true;
        } else {
            // When the user views their own page, the left legend is relabelled as the user's
            // stats.
            if(MyApplication.getCurrentUser().isLoginFlag()&&player.equals(player_me)) {
                ((TextView) view.findViewById(R.id.tv_legend_left)).setText(R.string.my_stats);
            }
            needCompare = false;
        }
        View include_info1 = view.findViewById(R.id.include_info1);
        View include_info2 = view.findViewById(R.id.include_info2);
        View include_info3 = view.findViewById(R.id.include_info3);
        View include_info4 = view.findViewById(R.id.include_info4);
        ll_dailyReport = view.findViewById(R.id.ll_daily_report);
        // Both daily-report views route to this fragment's onClick.
        view.findViewById(R.id.more_daily_report).setOnClickListener(this);
        view.findViewById(R.id.item_daily_report).setOnClickListener(this);

        tv_playCount = (TextView) view.findViewById(R.id.tv_playCount);
        tv_winCount = (TextView) view.findViewById(R.id.tv_winCount);
        tv_winRate = (TextView) view.findViewById(R.id.tv_winRate);

        view_compareLegend = view.findViewById(R.id.ll_legend_compare);

        cb_more = (CheckBox) view.findViewById(R.id.cb_more);
        cb_more.setTypeface(ImageAssets.loadIconFont(mContext));
        // The text ends with an icon-font arrow glyph, which onCheckedChanged swaps between fold
        // and unfold.
        cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");

        gv_more = (GridView) view.findViewById(R.id.gv_more);
        rl_cbBack = view.findViewById(R.id.rl_cbBack);
        View band1 = view.findViewById(R.id.band1);
        tv_updateFaq = (TextView) band1.findViewById(R.id.tv_faq);
        rg_filter = (RadioGroup) band1.findViewById(R.id.rg_filter);
        // Both game-mode buttons are made visible; their checks are handled by the listener set at
        // the end of this method.
        rg_filter.findViewById(R.id.rb_1).setVisibility(View.VISIBLE);
        rg_filter.findViewById(R.id.rb_2).setVisibility(View.VISIBLE);

        cb_compare = (CheckBox) view.findViewById(R.id.cb_compare);
        mRadar = (Radar) view.findViewById(R.id.radar_chart);
        emptyRadar = view.findViewById(R.id.empty_radar);
        ((ImageView)emptyRadar.findViewById(R.id.iv_empty)).setVisibility(View.GONE);
        ((TextView)emptyRadar.findViewById(R.id.tv_empty)).setVisibility(View.VISIBLE);
        mHeroListView = (ListView) view.findViewById(R.id.listView_myHero);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);

        // Inside MeFragmentOW the scroll content gets a 10dp top padding and children may draw
        // outside its bounds.
        if(getParentFragment() instanceof MeFragmentOW ){
            mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
            mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
            mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext,10),0,0);
        }

        ((TextView)view.findViewById(R.id.band_daily_report).findViewById(R.id.tv_band_title)).setText(R.string.daily_report);
        View band2 = view.findViewById(R.id.band2);
        ((TextView)band2.findViewById(R.id.band).findViewById(R.id.tv_band_title)).setText(R.string.radar_chart);
        band2.findViewById(R.id.ll_tableHeader).setVisibility(View.GONE);
        ((TextView)band1.findViewById(R.id.tv_band_title)).setText(R.string.overview_average);

        band_personal = view.findViewById(R.id.band_personalTrend);
        AppUtils.setBand(band_personal,R.string.trend_chart);
        view_trend = view.findViewById(R.id.view_trend);
        xValus = new ArrayList<>();
        yVlaus = new ArrayList<>();
        xLables = new ArrayList<>();
        // The controller is given this fragment as its listener, so chart redraws call back into
        // onTrendRefresh.
        mTrendChartController = OwUtils.initTrendChart(view_trend, R.array.ow_personal_trend_list, mContext, this);

        include_info1.findViewById(R.id.divider).setVisibility(View.GONE);
        cb_compare.setOnCheckedChangeListener(this);
        rl_cbBack.setOnClickListener(this);
        AppUtils.setFaqLink(tv_updateFaq, "http://api.gamestats.example/api/ow/player/info/faq/?", mContext);
        // The order matters: refreshInfo writes to these four tiles by index 0 to 3.
        mInfoViews.add(include_info1);
        mInfoViews.add(include_info2);
        mInfoViews.add(include_info3);
        mInfoViews.add(include_info4);
        // The adapter starts with the current mode; refreshAdapter passes the newer server and
        // mode on every render.
        mHeroAdapter = new OwMyHeroAdapter(mContext, player, server, mCurrentGameMode);
        mHeroListView.setAdapter(mHeroAdapter);
        mHeroListView.setFocusable(false);
        mHeroListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never opened and position p maps to hero p-1; for example, tapping
                // position 1 opens the first hero, and any position past the list is ignored.
                if(AppUtils.getListSize(mSummaryEntity.getStats_homeEntity().getHerosEntity())!=0&&position>0&&position-1<mSummaryEntity.getStats_homeEntity().getHerosEntity().size()) {
                    Intent intent = new Intent(mContext, PlayerHeroActivityOW.class);
                    intent.putExtra("heroName", mSummaryEntity.getStats_homeEntity().getHerosEntity().get(position-1).getHero());
                    intent.putExtra("heroNameCN", mSummaryEntity.getStats_homeEntity().getHerosEntity().get(position-1).getHero_name());
                    intent.putExtra("player", player);
                    intent.putExtra("server", server);
                    intent.putExtra("gameMode", mCurrentGameMode);
                    mContext.startActivity(intent);
                }
            }
        });
        // Seven x labels "1" to "7", each paired with the value "-1".
        xValues = new ArrayList<>(7);
        yValues = new ArrayList<>(7);
        for (int i = 1; i < 8; i++) {
            xValues.add("" + i);
            yValues.add("-1");
        }
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A mode change only sets the field and notifies a MeFragmentOW parent; this
                // method sends no request itself.
                switch (checkedId) {
                    case R.id.rb_1: {  // when the first button on the radio group is checked
                        mCurrentGameMode = "quick";
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment instanceof MeFragmentOW) {
                            ((MeFragmentOW)parentFragment).onGameModeChanged(mCurrentGameMode);
                        }
                        break;
                    }
                    case R.id.rb_2: { // when the second button on the radio group is checked
                        mCurrentGameMode = "ranked";
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment instanceof MeFragmentOW) {
                            ((MeFragmentOW)parentFragment).onGameModeChanged(mCurrentGameMode);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_daily_report:
                Intent intent = new Intent(mContext, OwDailySummaryActivity.class);
                intent.putExtra("gameMode", mCurrentGameMode);
                mContext.startActivity(intent);
                break;
            case R.id.more_daily_report:
                ToastUtil.show("moreReport");
                break;
            // Toggling cb_more fires onCheckedChanged, which shows or hides the grid.
            case R.id.rl_cbBack:
                cb_more.toggle();
                break;
        }
    }

    private void refreshAdapter() {
        StatsHomeEntity statsEntity = mSummaryEntity.getStats_homeEntity();
        // The server and mode are passed again so the adapter matches any change made since it was
        // built.
        mHeroAdapter.refreshAdapter(statsEntity.getHerosEntity(), statsEntity.getMatch_awardsEntity(), server, mCurrentGameMode);
        mHeroAdapter.notifyDataSetChanged();
    }

    private void refreshRadar() {
        StatsHomeEntity statsEntity = mSummaryEntity.getStats_homeEntity();
        ArrayList<Float> radarValue = statsEntity.getRadarValue();
        ArrayList<String> radarDesc = statsEntity.getRadarDesc();
        // The descriptions are set even when the chart is then hidden.
        mRadar.setmDescList(radarDesc);
        // If either list is empty, the placeholder replaces the chart and no values are drawn.
        if (AppUtils.getListSize(radarValue)==0||AppUtils.getListSize(radarDesc)==0) {
            emptyRadar.setVisibility(View.VISIBLE);
            mRadar.setVisibility(View.GONE);
            return;
        } else {
            mRadar.setVisibility(View.VISIBLE);
            emptyRadar.setVisibility(View.GONE);
        }

        if (cb_compare.isChecked()) {
            // Until the own stats arrive, mMyRadarValue is null, which is the same second argument
            // the unchecked branch passes.
            mRadar.refreshRadar(radarValue, mMyRadarValue);
            mRadar.invalidate();
        } else {
            mRadar.refreshRadar(radarValue, null);
            mRadar.invalidate();
        }
    }

    private void refreshInfo() {
        mInfoList1 = mSummaryEntity.getStats_homeEntity().getBasic_infoEntity();
        mInfoList2 = mSummaryEntity.getStats_homeEntity().getAvgEntity();
        // For example, 4 basic entries and 3 averages give 7, which is more than 4, so the
        // fold-out grid is offered.
        infoCount = 0;
        if (mInfoList1 != null) {
            infoCount += mInfoList1.size();
        }
        if (mInfoList2 != null) {
            infoCount += mInfoList2.size();
        }
        // Index 3 is read, so at least four basic entries are needed; the tiles show entries 0, 1
        // and 3, and entry 2 is not shown.
        if (mInfoList1 != null && mInfoList1.size() > 3) {
            InfoPairEntity info0 = mInfoList1.get(0);
            OwUtils.writeBaseInfo(mInfoViews.get(0), info0, null, mContext);
            InfoPairEntity info1 = mInfoList1.get(1);
            OwUtils.writeBaseInfo(mInfoViews.get(1), info1, null, mContext);
            InfoPairEntity info3 = mInfoList1.get(3);
            OwUtils.writeBaseInfo(mInfoViews.get(2), info3, null, mContext);

            if (mSummaryEntity.getStats_homeEntity().getPlayer_infoEntity() != null && !ValidationUtil.isEmpty(mSummaryEntity.getStats_homeEntity().getPlayer_infoEntity().getCompetitive_rank())) {
                String SkillRatingNum = mSummaryEntity.getStats_homeEntity().getPlayer_infoEntity().getCompetitive_rank();

                View infoView4 = mInfoViews.get(3);
                TextView tv_infoValue = (TextView) infoView4.findViewById(R.id.tv_infoValue);
                ImageView iv_infoIcon = (ImageView) infoView4.findViewById(R.id.iv_value_icon);
                TextView tv_infoDesc = (TextView) infoView4.findViewById(R.id.tv_infoDesc);

                // The rank text is parsed as a float, and non-numeric text throws; a rank of 0 or
                // less shows "--" with no icon.
                if (Float.parseFloat(SkillRatingNum) > 0) {
                    iv_infoIcon.setVisibility(View.VISIBLE);
                    iv_infoIcon.setImageResource(OwUtils.findResIdBySkillRating(Float.parseFloat(SkillRatingNum)));
                    tv_infoValue.setText(SkillRatingNum);
                } else {
                    iv_infoIcon.setVisibility(View.GONE);
                    tv_infoValue.setText("--");
                }
                tv_infoDesc.setText(getFragmentString(R.string.skill_rating));
            }else{
                mInfoViews.get(3).findViewById(R.id.tv_null).setVisibility(View.VISIBLE);
            }
        }
        // The grid shows only the average list, even though the count also includes the basic
        // info.
        if (infoCount > 4) {
            setMore();
            cb_more.setVisibility(View.VISIBLE);
            cb_more.setOnCheckedChangeListener(this);
        } else {
            cb_more.setVisibility(View.GONE);
            gv_more.setVisibility(View.GONE);
            cb_more.setChecked(false);
        }
    }

    private void setMore() {
        // The grid adapter is created on first use and reused, with only its data refreshed
        // afterwards.
        BaseAdapter mAdapter = (BaseAdapter) gv_more.getAdapter();
        if (mAdapter == null) {
            mAdapter = new AvgAdapter(mContext);
            gv_more.setAdapter(mAdapter);
        }
        mAdapter.refreshAdapter(mInfoList2);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any other button reaching this listener is treated as cb_more; the mode radio group has
        // its own listener.
        if(buttonView.getId()==R.id.cb_compare){
            refreshRadar();
            if (isChecked) {
                view_compareLegend.setVisibility(View.VISIBLE);
            } else {
                view_compareLegend.setVisibility(View.GONE);
            }
        }else{
            if (isChecked) {
                gv_more.setVisibility(View.VISIBLE);
                cb_more.setText(mContext.getString(R.string.fold) + " \uf0d8");
            } else {
                gv_more.setVisibility(View.GONE);
                cb_more.setText(mContext.getString(R.string.unfold) + " \uf0d7");
            }
        }
    }

    /**
     * The canvas height is the sum of the scroll children's heights plus a 130dp header strip. For
     * example, content of 2000px at density 3 gives 390px + 2000px = 2390px tall, at screen width.
     * The header goes at the top and the content is drawn 130dp down.
     */
    public Bitmap getListViewBitmap() {
        // Only the list is cleared here; bitmaps from an earlier shot must be freed with
        // recycleScreenShot before this call.
        mBitmapPool.clear();

        int h = 0;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        //将顶部截图和ScrollView内容绘制到同一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext), h + AppUtils.dip2px(getActivity(), 130), Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        Bitmap headBitmap = getHeadBitMap();

        canvas.drawBitmap(headBitmap, 0, 0, null);
        canvas.drawBitmap(getBitmapByScrollView(), 0, AppUtils.dip2px(getActivity(), 130), null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * Recycles every pooled bitmap, including the one getListViewBitmap returned, so callers must
     * be finished with it first.
     */
    public void recycleScreenShot(){
        for(Bitmap recycleBmp:mBitmapPool){
            if(recycleBmp!=null&&!recycleBmp.isRecycled()){
                recycleBmp.recycle();
            }
        }
        System.gc();
    }

    /**
     * Draws the whole ScrollView into a canvas as tall as all its children, so off-screen content
     * is captured too; it returns null when that height is 0.
     */
    public Bitmap getBitmapByScrollView() {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
        }
        //get ScreenShot of scrollView
        if (h > 0) {
            bitmap = Bitmap.createBitmap(mPullRefreshScrollView.getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
            mBitmapPool.add(bitmap);
            Canvas canvas = new Canvas(bitmap);
            mPullRefreshScrollView.getRefreshableView().draw(canvas);
        }
        return bitmap;
    }

    /**
     * Captures the window's decor view through its drawing cache and crops a strip of screen width
     * and 130dp height, starting at the top of the visible frame, below the status bar.
     */
    public Bitmap getHeadBitMap() {
        //sharedBitmap
        View currentView = getActivity().getWindow().getDecorView();
        currentView.setDrawingCacheEnabled(true);
        Bitmap sharedBitmap = currentView.getDrawingCache();

        //headBitmap
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        Bitmap headBmp = Bitmap.createBitmap(sharedBitmap, 0, frame.top, AppUtils.getScreenWidth(mContext), AppUtils.dip2px(getActivity(), 130));
        mBitmapPool.add(headBmp);
        // The cache is released once the crop is made, so the crop is the only bitmap kept from
        // this capture.
        currentView.destroyDrawingCache();
        return headBmp;
    }

    /**
     * Returns true only when at least one flag exists and every flag is true; for example,
     * {"summary": true, "summary_me": false} gives false, and so does an empty map.
     */
    public boolean pageLayoutDone(){
        if(map.size()!=0) {
            Iterator<Map.Entry<String, Boolean>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Boolean> entry = entries.next();
                if (!entry.getValue()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(String url, int statusCode, String error_msg) {
        // A failed own-stats request while comparing only marks that part as done and leaves the
        // viewed page showing; any other failure shows the reload view.
        if (needCompare && url.contains(REQUEST_URL) && Uri.decode(url).contains("&player=" + player_me + "&server=")) {
            map.put("summary_me", true);
            return;
        }
        showReloadView(mContext.getString(R.string.network_error));
        mPullRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        initSummary();
    }

    public void refresh() {
        initSummary();
    }

    @Override
    public void onTrendRefresh(SimpleLineChart trendChart, final int position, TextView tv_trend_x, final TextView tv_trend_y) {
        xValus.clear();
        yVlaus.clear();
        Logger.debug("onTrendRefresh","1");
        if (mSummaryEntity != null && mSummaryEntity.getStats_homeEntity() != null && mSummaryEntity.getStats_homeEntity().getStats_trendsEntity() != null) {
            List<StatsTrend> stats_trendsEntity = mSummaryEntity.getStats_homeEntity().getStats_trendsEntity();
            if (AppUtils.getListSize(stats_trendsEntity) > 0) {
                for (int i = 0; i < stats_trendsEntity.size(); i++) {
                    StatsTrend statsTrend = stats_trendsEntity.get(i);
                    xValus.add(statsTrend.getTime() + "");
                    yVlaus.add((statsTrend.getPlayerStatsEntity().getTrendList().get(position)));
                }
                trendChart.setStringValues(xValus, null, yVlaus, new SimpleLineChart.LabelFormatter() {
                    @Override
                    public String format(float value) {
                        // Metric 1 is shown with two decimals, for example 3.14159 becomes "3.14";
                        // the others go through formatNumber.
                        return position==1?String.format(Locale.US,"%.2f",value):AppUtils.formatNumber(String.valueOf(value),0,1);
                    }
                }, 1);
            }
        }
    }

    /**
     * The compare checkbox appears only once the viewed summary exists, but the "summary_me" flag
     * is set in either case.
     */
    private synchronized void refreshMyRadar(){
        if (mSummaryEntity != null && mSummaryEntity.getStats_homeEntity() != null) {
            cb_compare.setVisibility(View.VISIBLE);
            refreshRadar();
        }
        map.put("summary_me",true);
    }

    /**
     * This and the two render methods are synchronized on the fragment, so a background parse and
     * a UI render never run at once. The viewed branch runs parseAll before it replaces the
     * summary; the own branch keeps only the radar values.
     */
    private synchronized void parseJson(String content,String player_inTask){
        BaseObj aBaseObj = JSON.parseObject(content, BaseObj.class);
        if (aBaseObj != null && aBaseObj.isOk()) {
            if(player_inTask.equals(player)) {
                MeSummaryEntity summary = JSON.parseObject(aBaseObj.getResult(), MeSummaryEntity.class);
                if (summary != null) {
                    summary.parseAll();
                    mSummaryEntity = summary;
                }
            } else if(player_inTask.equals(player_me)){
                MeSummaryEntity entity = JSON.parseObject(aBaseObj.getResult(), MeSummaryEntity.class);
                if (entity != null && entity.getStats_homeEntity() != null) {
                    mMyRadarValue = entity.getStats_homeEntity().getRadarValue();
                }
            }
        }
    }

    /**
     * When comparing, every render of the viewed player starts a fresh own-stats request. The
     * refresh spinner is stopped and the normal view shown even when the stats are absent, and
     * "summary" is set to true either way.
     */
    private synchronized void refreshView() {
        if(needCompare){
            initMySummary();
        }
        mPullRefreshScrollView.onRefreshComplete();
        showNormalView();
        if (mSummaryEntity != null && mSummaryEntity.getStats_homeEntity() != null) {
            refreshUpdate();
            refreshRadar();
            refreshInfo();
            refreshDailyReport();
            refreshAdapter();
            refreshTrendChart();
        }
        map.put("summary",true);
    }

    private void refreshUpdate() {
        if (!ValidationUtil.isEmpty(mSummaryEntity.getLast_update_time())) {
            tv_updateFaq.setVisibility(View.VISIBLE);
            // The time field is read as seconds and multiplied by 1000 for Date; it is shown in
            // 12-hour US form with AM/PM, and non-numeric text throws.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd hh:mm a", Locale.US);
            String updateTime = mContext.getString(R.string.update_desc) + sdf.format(new Date(Long.parseLong(mSummaryEntity.getLast_update_time()) * 1000));
            tv_updateFaq.setText(updateTime);
        } else {
            tv_updateFaq.setVisibility(View.GONE);
        }
    }

    /**
     * The trend band and chart are shown or hidden together, depending on whether any trend
     * entries exist.
     */
    private void refreshTrendChart() {
        if (AppUtils.getListSize(mSummaryEntity.getStats_homeEntity().getStats_trendsEntity()) > 0) {
            band_personal.setVisibility(View.VISIBLE);
            view_trend.setVisibility(View.VISIBLE);
            mTrendChartController.refreshTrend();
        } else {
            band_personal.setVisibility(View.GONE);
            view_trend.setVisibility(View.GONE);
        }
    }

    private void refreshDailyReport(){
        mSummaryEntity.getStats_homeEntity().getLatest_day_minstatsEntity();
        // The daily-report section is hidden on every render.
        ll_dailyReport.setVisibility(View.GONE);
    }

    public String getServer() {
        return server;
    }

    public String getPlayer() {
        return player;
    }

    /**
     * Unlike onServerChanged, this only stores the server and sends no request.
     */
    public void setServer(String server){
        this.server = server;
    }

    public void onServerChanged(String server){
        // The isAdded check drops changes that arrive while the fragment is detached, so no
        // request is made without a host.
        if(isAdded()) {
            this.server = server;
            initSummary();
        }
    }

    public void onGameModeChanged(String gameMode){
        // Same guard as onServerChanged: the mode is stored and the viewed player is requested
        // again only while the fragment is attached.
        if(isAdded()) {
            this.mCurrentGameMode = gameMode;
            initSummary();
        }
    }
}
