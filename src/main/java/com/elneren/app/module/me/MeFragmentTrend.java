/*
 * Shows one player's power statistics as a radar chart, two bar-chart lists, six highlighted stat
 * rows, a hidden-MMR block and a trend chart, and can also build a screenshot of the page. Data
 * comes either as a player-summary JSON handed in through onPlayerSummaryReady, or from a
 * power-value request that onSuccess routes to a background parse task. After the viewed player's
 * data is parsed, onGetPowerValueCompleted redraws the page. When a logged-in user views someone
 * else's profile, the user's own values are then fetched, and the compare checkbox can overlay
 * them. The radio filter picks the 20, 100 or all-matches window, and refreshData redraws from
 * whichever PowerObj that window selects.
 */
package com.elneren.app.module.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.PlayerSummaryObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.me.Objs.PlayerMmrObj;
import com.elneren.app.module.me.Objs.PowerObj;
import com.elneren.app.module.me.Objs.PowerStatsObj;
import com.elneren.app.module.me.Objs.PowerValueObj;
import com.elneren.app.module.meow.util.OwUtils;
import com.elneren.app.module.view.Radar;
import com.elneren.app.module.view.SimpleLineChart;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Parsed results live in fields that background tasks write and UI-thread methods read. The UI
 * reads them only after onPostExecute, so drawing always follows a finished parse.
 */
public class MeFragmentTrend extends BaseFragment implements
        OwUtils.OnTrendRefreshListener {

    /**
     * Hosts the whole page; its inner ScrollView is also the source that getBitmapByScrollView
     * draws.
     */
    private PullToRefreshScrollView mPullRefreshScrollView;
    private RadioGroup rg_filter;
    private View view_empty;

    private LinearLayout bar_chart_personal;
    private LinearLayout bar_chart_compare;
    private LinearLayout ll_mmr;
    private Radar mRadar_chart;
    private LinearLayout ll_example;
    private LinearLayout ll_legend_compare;

    private TextView tv_upDataDate;
    private ImageView iv_rank;
    private TextView tv_rank;
    private CheckBox cb_compare;
    private TextView tv_legend;
    private TextView tv_mmrDesc;

    /**
     * Reusable chart buffers; onTrendRefresh clears both before refilling them, so they never
     * carry points from an earlier metric.
     */
    private ArrayList<String> xValues = new ArrayList<String>();
    private ArrayList<String> yValues = new ArrayList<String>();
    /**
     * Built in installViews by OwUtils.initTrendChart with this fragment as listener;
     * refreshTrendChart calls refreshTrend on it only when both trend lists exist.
     */
    private OwUtils.TrendChartController mTrendChartController;
    private View band_personal;
    private View view_trend;

    /**
     * 20 picks 100picks all
     */
    private static final int STATE_20 = 1;
    private static final int STATE_100 = 2;
    private static final int STATE_ALL = 3;

    /**
     * Selected stats window. The radio group changes it, and both getCurrenPower methods read it;
     * an unknown value falls back to the 20-match data.
     */
    private int currentState = STATE_20;

    /**
     * Set in installViews when the logged-in Steam id differs from the viewed one. When true, the
     * parse tasks request the user's own data afterwards, and initBarchart starts the compare bar
     * list hidden.
     */
    private boolean needComp = false;
    /**
     * Initialised to true and required by refreshMMr, together with non-null MMR data, before the
     * MMR block is shown.
     */
    private boolean needShowMmr = true;
    /**
     * Stays true until the user toggles the compare box. While true, setCheckBox ticks the box
     * automatically each time comparison becomes possible.
     */
    private boolean notCheck = true;
    /** 截图用的 bitmap 缓存，页面退出时及时回收 */
    private ArrayList<Bitmap> mBitmapPool = new ArrayList<Bitmap>();
    private int retryCount = 0;
    /**
     * Same window selection as getCurrenPower but over the user's own stats. It returns null until
     * UpdateMyData has stored them, which callers use to mean "no comparison data".
     */
    private PowerObj getCurrenPowerMe() {
        if (powerStats_me == null)
            return null;
        PowerObj curPower = null;
        switch (currentState) {
        case STATE_20:
            curPower = powerStats_me.getR20();
            break;
        case STATE_100:
            curPower = powerStats_me.getR100();
            break;
        case STATE_ALL:
            curPower = powerStats_me.getAll();
            break;
        default:
            curPower = powerStats_me.getR20();
            break;
        }
        return curPower;
    }

    /**
     * Returns null before any viewed-player data is parsed; refreshData depends on that to skip
     * drawing.
     */
    private PowerObj getCurrenPower() {
        if (powerStats == null)
            return null;
        PowerObj curPower = null;
        switch (currentState) {
        case STATE_20:
            curPower = powerStats.getR20();
            break;
        case STATE_100:
            curPower = powerStats.getR100();
            break;
        case STATE_ALL:
            curPower = powerStats.getAll();
            break;
        default:
            curPower = powerStats.getR20();
            break;
        }
        return curPower;
    }

    /**
     * Six rows each, filled by addRecs in order 1 to 6. Index i of tv_datas pairs with entry i of
     * a PowerObj rec list, and index i of tv_des pairs with entry i of the rec_data array.
     */
    private List<LinearLayout> recs;
    private List<TextView> tv_des;
    private List<TextView> tv_datas;

    /**
     * Read from the "STEAMID" argument in installViews. Both the request URL and onSuccess's
     * routing are built from it.
     */
    private String steamIdnumber;
    private PowerValueObj powerValue;
    private PowerStatsObj powerStats;
    private PowerValueObj powerValueMe;
    private PowerStatsObj powerStats_me;
    /**
     * Becomes true once the viewed player's data parses to a non-null object. reload resets it,
     * and pageLayoutDone() exposes it.
     */
    private Boolean pageLayoutDone = false;
    /**
     * Keeps a summary JSON that arrived before the fragment was added; installViews parses it once
     * the views exist.
     */
    private String mPlayerSummaryString;

    /**
     * Changing the window only redraws from data already parsed; no request is made.
     */
    @Override
    public void registerEvents() {
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_1:
                    currentState = STATE_20;
                    break;
                case R.id.rb_2:
                    currentState = STATE_100;
                    break;
                case R.id.rb_3:
                    currentState = STATE_ALL;
                    break;
                default:
                    break;
                }
                refreshData();
            }
        });
    }

    /**
     * Requests the viewed player's power values, with btrh as the response handler. The returned
     * string is only the URL prefix without the id, and the callers shown ignore it.
     */
    private String getPowerValue() {
        String steamID32 = steamIdnumber;

        String url = "http://api.app.example/api/player/power_value/?steam_id="
                + steamID32;
        ApiRequestClient.get(mContext, url, null, btrh);

        return "http://api.app.example/api/player/power_value/?steam_id=";
    }

    /**
     * Does nothing unless a user is logged in and has a non-null Steam id. Its response is
     * recognised in onSuccess as any power-value URL that is not the viewed player's.
     */
    private String getMyPowerValue() {
        if (MyApplication.getLoginUser().isLoginFlag()) {
            String steamId = MyApplication.getLoginUser().getSteam_id();
            if (steamId != null) {
                String url = "http://api.app.example/api/player/power_value/?steam_id=" + steamId;
                ApiRequestClient
                        .get(mContext, url, null, btrh);

            }
        }
        return "http://api.app.example/api/player/power_value/?steam_id=";
    }

    /**
     * Three outcomes. Null data shows a reload view. A warning flag of exactly "true" means too
     * few matches, so the scroll content is swapped for the empty view. Otherwise the MMR block,
     * stats and trend chart are all redrawn.
     */
    private void onGetPowerValueCompleted() {
        Logger.debug("refreshmmr", "00");
        if (powerValue == null) {
            showReloadViewAlways(mContext.getString(R.string.data_error));
            Logger.debug("mefragment_empty", "reason1111");
        } else {
            pageLayoutDone = true;
            showNormalView();
            if ("true".equals(powerValue.getPower_stats_warning())) {
                // 条目不足
                mPullRefreshScrollView.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
                Logger.debug("mefragment_empty", "reason2222");
            } else {
                refreshMMr();
                refreshData();
                refreshTrendChart();
            }
        }
    }

    /**
     * Shows the MMR block only when MMR display is allowed and the parsed data holds an MMR
     * object; otherwise it hides the block and resets the rank text to N/A.
     */
    private void refreshMMr() {
        Logger.debug("refreshmmr", "11");
        Logger.debug(
                "refreshmmr",
                String.valueOf(needShowMmr) + "&&"
                        + String.valueOf(powerValue != null) + "&&"
                        + String.valueOf(powerValue.getPlayerMmrObj() != null));
        // 可查看mmr 数据不为空

        if (needShowMmr && powerValue != null
                && powerValue.getPlayerMmrObj() != null) {
            Logger.debug("refreshmmr", "22");
            ll_mmr.setVisibility(View.VISIBLE);

            // An empty formatted time clears the subtitle instead of leaving text from an earlier
            // load.
            String timeS = AppUtils.formatTime(powerValue.getPlayerMmrObj()
                    .getUpdate_time());
            if (!ValidationUtil.isEmpty(timeS))
                tv_upDataDate.setText(getFragmentString(R.string.last_update_at)
                        + " " + timeS);
            else
                tv_upDataDate.setText("");
            // Leaderboard rank shows "--" when it is empty or "-1". The rank icon stays visible
            // even without an image URL, and an empty rank name falls back to N/A.
            if (powerValue.getMmr_v2() != null) {
                if(!ValidationUtil.isEmpty(powerValue.getMmr_v2()
                        .getLeaderboard_rank()) && !"-1".equals(powerValue.getMmr_v2()
                        .getLeaderboard_rank())){
                    
                    tv_mmrDesc.setText(powerValue.getMmr_v2()
                            .getLeaderboard_rank());
                }else{
                    tv_mmrDesc.setText("--");
                }
                if (!ValidationUtil.isEmpty(powerValue.getMmr_v2()
                        .getRank_img_url())) {
                    ImageUtils.displayImageDefault(mContext, powerValue
                            .getMmr_v2().getRank_img_url(), iv_rank);
                }
                iv_rank.setVisibility(View.VISIBLE);
                if (!ValidationUtil.isEmpty(powerValue.getMmr_v2().getRank())) {
                    tv_rank.setText(powerValue.getMmr_v2().getRank());
                } else {
                    tv_rank.setText(R.string.N_A);
                }
            } else {
                iv_rank.setVisibility(View.GONE);
                tv_mmrDesc.setText("--");
            }

        } else {
            Logger.debug("refreshmmr", "33");
            tv_rank.setText(R.string.N_A);
            ll_mmr.setVisibility(View.GONE);
        }
    }

    /**
     * Comparison needs both data sets present, each without a warning of exactly "true". For
     * example, if the user's own warning is "true", canCompare1 is false and the box is hidden.
     * Ticking the box here fires its listener, which clears notCheck and redraws.
     */
    private void setCheckBox() {
        boolean canCompare1 = powerValueMe != null && (ValidationUtil.isEmpty(powerValueMe
                .getPower_stats_warning()) || !powerValueMe
                .getPower_stats_warning().equals("true"));
        boolean canCompare2 = powerValue != null && (ValidationUtil.isEmpty(powerValue
                .getPower_stats_warning()) || !powerValue
                .getPower_stats_warning().equals("true"));
        boolean canCompare = canCompare1 && canCompare2;
        if (canCompare) {
            cb_compare.setVisibility(View.VISIBLE);
            if (notCheck)
                cb_compare.setChecked(true);
        } else {
            cb_compare.setVisibility(View.GONE);
        }

    }

    /**
     * Drawing needs viewed data, its stats object and the selected window. Order is radar, bars,
     * then text rows.
     */
    private void refreshData() {
        if (powerValue == null || powerStats == null || getCurrenPower() == null) {
            return;
        }
        refreshRadar();
        refreshBarchar();
        refreshRecdata();
    }

    /**
     * First writes each viewed value in one colour at size 18. When comparison is on, a second
     * pass overwrites every row as "viewed/own" at size 16. Either way the rec list must hold at
     * least six entries.
     */
    private void refreshRecdata() {
        PowerObj curPower = getCurrenPower();
        if (curPower == null)
            return;
        for (int i = 0; i < tv_datas.size(); i++) {

            String text = curPower.getRecList().get(i);
            SpannableString span = new SpannableString(text);
            span.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.match_data_hero_left)), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_datas.get(i).setTextSize(18);
            tv_datas.get(i).setText(span);
        }

        if (getCurrenPowerMe() != null&&cb_compare.isChecked())
            {
                PowerObj myCurPower = getCurrenPowerMe();
                for (int i = 0; i < tv_datas.size(); i++) {
    
                    // Example: viewed "55" and own "48" give "55/48". indexOf finds the slash at
                    // 2, so spans cover 0–2, 2–3 and 3–5.
                    String text = curPower.getRecList().get(i) + "/"
                            + myCurPower.getRecList().get(i);
    
                    SpannableString span = new SpannableString(text);
                    int index = text.indexOf("/");
                    span.setSpan(
                            new ForegroundColorSpan(mContext.getResources()
                                    .getColor(R.color.match_data_hero_left)), 0,
                            index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
                    span.setSpan(
                            new ForegroundColorSpan(mContext.getResources()
                                    .getColor(R.color.black_alpha40)), index,
                            index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
                    span.setSpan(
                            new ForegroundColorSpan(mContext.getResources()
                                    .getColor(R.color.radiantColor)), index + 1,
                            text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
                    tv_datas.get(i).setText(span);
    
                    tv_datas.get(i).setTextSize(16);
    
                }
            }
    }

    /**
     * The pull-to-refresh indicator is stopped first, whatever the response. An exact match for
     * the viewed id, or that URL followed by more query parameters, is the viewed player. Any
     * other power-value URL is taken to be the user's own data.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {
        mPullRefreshScrollView.onRefreshComplete();

        if (!AppUtils.isErrorResponse(content, mContext)) {
            String steamId = steamIdnumber;
            String heroUrl = "http://api.app.example/api/player/power_value/?steam_id=" + steamId;
            // Tested before the own-data branch. When the two ids are equal, responses go to
            // UpdateData, and needComp is false in that case, so no own-data request is made.
            if (url.equals(heroUrl) || url.startsWith(heroUrl + "&")) {
                Logger.debug("mefragment_empty",
                        url.replace("http://api.app.example/api/player/power_value/?steam_id=", "") + "::11");
                AppUtils.logResponse(content, "mefragment");
                new UpdateData().execute(content);
            }else if(url.contains("http://api.app.example/api/player/power_value/?steam_id=")){
                Logger.debug("mefragment_empty",
                        url.replace("http://api.app.example/api/player/power_value/?steam_id=", "") + "::22");
                AppUtils.logResponse(content, "mefragment");
                new UpdateMyData().execute(content);
            }
        }
    }

    /**
     * Fetches only the viewed player; own data follows from the parse task when needComp is set.
     */
    @Override
    public void reload() {
        showLoadingView();
        pageLayoutDone = false;
        getPowerValue();
    }

    /**
     * Any failed request, including the own-data request, replaces the page with a reload view.
     */
    @Override
    public void onFailure(String url, int statusCode, String content) {
        mPullRefreshScrollView.onRefreshComplete();
        showReloadView("\u7f51\u7edc\u5f02\u5e38");
    }

    /**
     * 刷新趋势图
     */
    private void refreshTrendChart() {
        if (powerValue == null || powerValue.getChart_listList() == null
                || powerValue.getMmr_listList() == null) {
            band_personal.setVisibility(View.GONE);
            view_trend.setVisibility(View.GONE);
            return;
        }
        band_personal.setVisibility(View.VISIBLE);
        view_trend.setVisibility(View.VISIBLE);
        mTrendChartController.refreshTrend();
    }

    /**
     * Binds views, decides comparison mode from the login state, then runs init before showing the
     * loading view. init depends on the lists filled by addRecs and on needComp already being
     * decided.
     */
    @Override
    public void installViews(View mContentView) {
        setContentView(R.layout.fragment_me_trend);
        mPullRefreshScrollView = (PullToRefreshScrollView) mContentView
                .findViewById(R.id.pull_refresh_scrollview);
        // When nested in MeFragment, the scroll view gets 10dp top padding and stops clipping, so
        // children can still draw into that padding.
        if ( getParentFragment() instanceof  MeFragment) {
            ScrollView scrollView = mPullRefreshScrollView.getRefreshableView();
            scrollView.setClipChildren(false);
            scrollView.setClipToPadding(false);
            scrollView.setPadding(0, AppUtils.dip2px(mContext,10f),0,0);
        }
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pulling refetches the viewed player; the user's own data is refetched
                        // afterwards only through the parse task when needComp is set.
                        getPowerValue();
                    }
                });

        ((TextView) mContentView.findViewById(R.id.tv_band_title1))
                .setText(getString(R.string.ow_trend_hero_behave));

        rg_filter = (RadioGroup) mContentView.findViewById(R.id.rg_filter);
        view_empty = mContentView.findViewById(R.id.view_empty);
        mRadar_chart = (Radar) mContentView.findViewById(R.id.radar_chart);
        bar_chart_compare = (LinearLayout) mContentView
                .findViewById(R.id.ll_data_list_compare);
        bar_chart_personal = (LinearLayout) mContentView
                .findViewById(R.id.ll_data_list_personal);
        ll_example = (LinearLayout) mContentView
                .findViewById(R.id.ll_example);
        ll_legend_compare = (LinearLayout) mContentView
                .findViewById(R.id.ll_legend_compare);
        tv_legend = (TextView) mContentView.findViewById(R.id.tv_legend_left);
        cb_compare = (CheckBox) mContentView.findViewById(R.id.cb_compare);
        iv_rank = (ImageView) mContentView.findViewById(R.id.iv_rank);
        tv_rank = (TextView) mContentView.findViewById(R.id.tv_rank);
        View iv_help = mContentView.findViewById(R.id.iv_mmrHelp);
        ll_mmr = (LinearLayout) mContentView.findViewById(R.id.ll_mmr);

        View band_mmr = mContentView.findViewById(R.id.band_mmr);
        tv_upDataDate = (TextView) band_mmr.findViewById(R.id.tv_band_subTitle);
        ((TextView) band_mmr.findViewById(R.id.tv_band_title))
                .setText(R.string.hidden_mmr);

        band_personal = mContentView.findViewById(R.id.band_personalTrend);
        view_trend = mContentView.findViewById(R.id.view_trend);
        tv_mmrDesc = (TextView) mContentView.findViewById(R.id.tv_mmrDesc);

        mTrendChartController = OwUtils.initTrendChart(view_trend, R.array.dota2_personal_trend_list, mContext, this);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title",
                        getString(R.string.help));
                intent.putExtra("pageurl", "http://api.app.example/api/account/mmr_help/?");
                mContext.startActivity(intent);
            }
        });

        recs = new ArrayList<LinearLayout>();
        tv_des = new ArrayList<TextView>();
        tv_datas = new ArrayList<TextView>();
        addRecs(mContentView);

        // Needs non-null arguments; a missing "STEAMID" leaves the id null, and the comparison
        // checks below are then skipped.
        steamIdnumber = getArguments().getString("STEAMID");

        // Comparison is enabled only for a logged-in user with a Steam id viewing a different
        // non-null id. On their own profile with a verified id stored as "true", the MMR block is
        // shown early instead.
        if (MyApplication.getLoginUser().isLoginFlag()
                && steamIdnumber != null
                && !ValidationUtil.isEmpty(MyApplication.getLoginUser().getSteam_id())) {

            if (steamIdnumber != null
                    && !MyApplication.getLoginUser().getSteam_id()
                            .equals(steamIdnumber)) {
                // 用于比较
                needComp = true;
            } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
                    .getIs_verified_steam_id())
                    && AppPrefs.loadUser(mContext).getIs_verified_steam_id()
                            .equals("true")) {
                ll_mmr.setVisibility(View.VISIBLE);
            }


        }

        if (MyApplication.getLoginUser().isLoginFlag()
                && steamIdnumber != null
                && !ValidationUtil.isEmpty(MyApplication.getLoginUser().getSteam_id())
                && MyApplication.getLoginUser().getSteam_id()
                        .equals(steamIdnumber)) {

        }
        
        // Parses a summary that arrived before the views existed; this is done here because the
        // task's completion touches the views bound above.
        if(mPlayerSummaryString != null)
        new UpdatePlayerSummaryTask().execute(mPlayerSummaryString);

        // On the user's own profile the left legend is relabelled as the user's stats.
        if (!needComp && MyApplication.getLoginUser().isLoginFlag()
                && steamIdnumber != null
                && !ValidationUtil.isEmpty(MyApplication.getLoginUser().getSteam_id())
                && MyApplication.getLoginUser().getSteam_id()
                        .equals(steamIdnumber)) {
            tv_legend.setText(mContext.getString(R.string.my_stats));

        }

        init();
        showLoadingView();
    }

    /**
     * Order matters: the rows are paired by index with the rec list and the rec_data labels.
     */
    private void addRecs(View contentView) {

        recs.add((LinearLayout) contentView.findViewById(R.id.ll_rec1));
        recs.add((LinearLayout) contentView.findViewById(R.id.ll_rec2));
        recs.add((LinearLayout) contentView.findViewById(R.id.ll_rec3));
        recs.add((LinearLayout) contentView.findViewById(R.id.ll_rec4));
        recs.add((LinearLayout) contentView.findViewById(R.id.ll_rec5));
        recs.add((LinearLayout) contentView.findViewById(R.id.ll_rec6));

        tv_des.add((TextView) contentView.findViewById(R.id.tv_des1));
        tv_des.add((TextView) contentView.findViewById(R.id.tv_des2));
        tv_des.add((TextView) contentView.findViewById(R.id.tv_des3));
        tv_des.add((TextView) contentView.findViewById(R.id.tv_des4));
        tv_des.add((TextView) contentView.findViewById(R.id.tv_des5));
        tv_des.add((TextView) contentView.findViewById(R.id.tv_des6));

        tv_datas.add((TextView) contentView.findViewById(R.id.tv_data1));
        tv_datas.add((TextView) contentView.findViewById(R.id.tv_data2));
        tv_datas.add((TextView) contentView.findViewById(R.id.tv_data3));
        tv_datas.add((TextView) contentView.findViewById(R.id.tv_data4));
        tv_datas.add((TextView) contentView.findViewById(R.id.tv_data5));
        tv_datas.add((TextView) contentView.findViewById(R.id.tv_data6));

    }

    /**
     * The rec_data array must have at least as many entries as tv_des, or indexing it throws.
     */
    private void init() {
        String[] recDes = mContext.getResources().getStringArray(
                R.array.rec_data);
        for (int i = 0; i < tv_des.size(); i++) {
            tv_des.get(i).setText(recDes[i]);
        }

        initRadar();
        initBarchart();
        cb_compare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {

                // Unticking is forced when no user is logged in, or when the user's own stats have
                // not parsed, so the overlay never draws without data.
                if (!MyApplication.getLoginUser().isLoginFlag()) {
                    buttonView.setChecked(false);
                    ToastUtil.show(R.string.not_login);
                    return;
                }
                if (powerStats_me == null) {
                    ToastUtil.show(R.string.matches_less);
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked) {
                    ll_legend_compare.setVisibility(View.VISIBLE);
                } else {
                    ll_legend_compare.setVisibility(View.GONE);
                }
                // Any accepted toggle stops setCheckBox from re-ticking the box on later loads.
                notCheck = false;
                refreshData();
            }

        });
    }

    /**
     * Both containers take labels from the same array by child index, so neither may have more
     * children than the array has entries.
     */
    private void initBarchart() {

        String[] barchar_personal = mContext.getResources().getStringArray(
                R.array.bar_list_personal);
        for (int i = 0; i < bar_chart_personal.getChildCount(); i++) {
            View item = bar_chart_personal.getChildAt(i);
            TextView tv_des = (TextView) item.findViewById(R.id.tv_data_desc);
            tv_des.setText(barchar_personal[i]);
        }

        for (int i = 0; i < bar_chart_compare.getChildCount(); i++) {
            View item = bar_chart_compare.getChildAt(i);
            TextView tv_des = (TextView) item.findViewById(R.id.tv_data_desc);
            tv_des.setText(barchar_personal[i]);
        }

        if (needComp) {
            bar_chart_compare.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for summary JSON. A detached fragment stores it for installViews, while an empty
     * result shows a network error only if the fragment is attached.
     */
    public void onPlayerSummaryReady(String result) {
        if(!ValidationUtil.isEmpty(result)) {
            if(isAdded())
            new UpdatePlayerSummaryTask().execute(result);
            else
                mPlayerSummaryString = result;
        } else {
            if(isAdded()) 
                showReloadView(getFragmentString(R.string.network_error));
        }
    }
    
    /**
     * Converts the summary JSON into a PowerValueObj so the rest of the page handles both data
     * sources alike. Its synchronized methods lock only the task instance.
     */
    private class UpdatePlayerSummaryTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {

            // A failed or not-ok response leaves powerValue and powerStats unchanged, so
            // onPostExecute then judges them by whatever was stored before.
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                PlayerSummaryObj summaryObj = JSON.parseObject(
                        baseObj.getResult(), PlayerSummaryObj.class);

                if (summaryObj != null) {
                    powerValue = new PowerValueObj();
                    powerValue.setChart_listList(summaryObj
                            .getChart_listList());
                    powerValue.setMmr_list(summaryObj.getMmr_list());
                    powerValue.setMmr_listList(summaryObj.getMmr_listList());
                    // The MMR object is stored back as a JSON string, the form the player_mmr
                    // setter takes.
                    powerValue.setPlayer_mmr(JSON.toJSONString(summaryObj
                            .getPlayer_mmr()));
                    powerValue.setPower_stats(summaryObj.getPower_stats());
                    powerValue.setUpdate_state(summaryObj.getUpdate_state());
                    powerValue.setPower_stats_warning(summaryObj
                            .getPower_stats_warning());
                    // Assumes the summary object is present whenever the parsed summary is
                    // non-null.
                    powerValue.setMmr_v2(summaryObj.getSummary().getMmr_v2());

                    powerStats = powerValue.getPower_stats();

                    powerValue.getPlayerMmrObj();
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // Both the value object and its stats must exist before the page draws; otherwise an
            // error reload view is shown.
            if (powerValue == null || powerStats == null) {
                showReloadViewAlways(mContext.getString(R.string.data_error));
            } else {
                onGetPowerValueCompleted();
                if (needComp) {
                    getMyPowerValue();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Parses a direct power-value response. The completion step always runs and handles a null
     * result itself.
     */
    private class UpdateData extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {

            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                powerValue = JSON.parseObject(baseObj.getResult(),
                        PowerValueObj.class);

                if (powerValue != null) {
                    powerStats = powerValue.getPower_stats();
                    powerValue.getPlayerMmrObj();
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            onGetPowerValueCompleted();
            if (needComp) {
                getMyPowerValue();
            }
        }
    }

    /**
     * Own stats are kept only when the response is ok, has no "true" warning and carries a chart
     * list; otherwise powerStats_me keeps its earlier value. The box's visibility is then
     * recomputed.
     */
    private class UpdateMyData extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... params) {

            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);

            if (baseObj != null && baseObj.isOk()) {

                powerValueMe = JSON.parseObject(baseObj.getResult(),
                        PowerValueObj.class);
                if (!(powerValueMe == null || (!ValidationUtil
                        .isEmpty(powerValueMe.getPower_stats_warning()) && powerValueMe
                        .getPower_stats_warning().equals("true")))) {
                    if ((powerValueMe != null)
                            && (powerValueMe.getChart_list() != null)) {
                        powerStats_me = powerValueMe.getPower_stats();
                    }
                }
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            setCheckBox();
        }
    }

    /**
     * Radar axis labels come from a resource array; the value lists passed later are expected in
     * the same order.
     */
    private void initRadar() {
        String[] radarDescs = mContext.getResources().getStringArray(
                R.array.radar_list_personal);
        mRadar_chart.setmDescList(radarDescs);
    }

    /**
     * The compare bar list is refilled only when comparing someone else's profile, but its
     * visibility always follows the checkbox.
     */
    private void refreshBarchar() {
        PowerObj curPower = getCurrenPower();
        refreshBar(curPower, bar_chart_personal);
        if (needComp) {
            refreshBar(curPower, bar_chart_compare);
        }
        if (cb_compare.isChecked()) {
            bar_chart_compare.setVisibility(View.VISIBLE);
        } else {
            bar_chart_compare.setVisibility(View.GONE);
        }

    }

    /**
     * Row 0 shows the overall power value; every later row shows the same win rate. The compare
     * container splits bar width between viewed and own values, and the personal one splits
     * against 100. Example: a left value of "62.5" gives weights 62.5 and 37.5.
     */
    private void refreshBar(PowerObj curPower, LinearLayout container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = container.getChildAt(i);
            String left;
            String right;
            String tvDataLeft;
            String tvDataRight;
            if (i == 0) {
                String pv_all = curPower.getPv_all();
                if (getCurrenPowerMe() != null) {
                    right = AppUtils.normalizeNumber(getCurrenPowerMe().getPv_all());
                    tvDataRight = AppUtils.formatPowerValue(right);
                } else {
                    tvDataRight = null;
                    right = null;
                }
                left = AppUtils.normalizeNumber(pv_all);
                tvDataLeft = AppUtils.formatPowerValue(left);
            } else {
                left = AppUtils.normalizeNumber(curPower.getWin_rate());
                tvDataLeft = AppUtils.formatRate(left) + "%";
                if (getCurrenPowerMe() != null) {
                    right = AppUtils.normalizeNumber(getCurrenPowerMe()
                            .getWin_rate());
                    tvDataRight = AppUtils.formatRate(right) + "%";
                } else {
                    right = null;
                    tvDataRight = null;
                }
            }

            TextView tv_data = (TextView) item.findViewById(R.id.tv_data_left);
            tv_data.setText(tvDataLeft);
            if (container.getId() == R.id.ll_data_list_compare
                    && getCurrenPowerMe() != null) {
                tv_data = (TextView) item.findViewById(R.id.tv_data_right);
                tv_data.setText(tvDataRight);

                setDataBarWeight(item, left, right);
            } else {
                // Requires normalizeNumber to return a numeric string, since Float.parseFloat
                // throws otherwise.
                setDataBarWeight(item, left, (100 - Float.parseFloat(left)) + "");
            }
        }
    }

    /**
     * Weights are parsed from strings and applied to the two bar halves inside a horizontal
     * LinearLayout.
     */
    private void setDataBarWeight(View item, String left, String right) {
        Logger.debug("weigt", "left" + left + "right" + right);
        View view_left = item.findViewById(R.id.view_weight_left);
        View view_right = item.findViewById(R.id.view_weight_right);
        View view_space = item.findViewById(R.id.view_space);

        LinearLayout.LayoutParams lp_left = (LinearLayout.LayoutParams) view_left
                .getLayoutParams();
        LinearLayout.LayoutParams lp_right = (LinearLayout.LayoutParams) view_right
                .getLayoutParams();
        lp_left.weight = Float.parseFloat(left);
        lp_right.weight = Float.parseFloat(right);
        if (view_space != null) {
            view_space.setVisibility(View.VISIBLE);
        }
        view_left.setVisibility(View.VISIBLE);
        view_right.setVisibility(View.VISIBLE);
        // Equal weights, including both zero, become 1:1, so the bar never ends up with a total
        // weight of zero.
        if (lp_left.weight == lp_right.weight) {
            lp_left.weight = 1f;
            lp_right.weight = 1f;
        } else {

            // A zero-weight side is hidden along with the spacer, so the other side fills the row
            // alone.
            if (lp_left.weight == 0) {
                view_left.setVisibility(View.GONE);
                if (view_space != null) {
                    view_space.setVisibility(View.GONE);
                }
            }

            if (lp_right.weight == 0) {
                view_right.setVisibility(View.GONE);
                if (view_space != null) {
                    view_space.setVisibility(View.GONE);
                }
            }
            view_left.setLayoutParams(lp_left);
            view_right.setLayoutParams(lp_right);
        }
    }

    /**
     * The user's own values go to the radar only while comparison is ticked; otherwise the second
     * series is null and only the viewed player is drawn.
     */
    private void refreshRadar() {
        PowerObj curPower = getCurrenPower();
        PowerObj myCurPower = getCurrenPowerMe();
        List<Float> meValues = null;
        if (myCurPower != null) {
            meValues = myCurPower.getRadarList();
        }

        List<Float> values = curPower.getRadarList();
        if (!cb_compare.isChecked()) {
            mRadar_chart.refreshRadar(values, null);
        } else {
            mRadar_chart.refreshRadar(values, meValues);
        }
        mRadar_chart.invalidate();
    }

    /**
     * 刷新趋势图
     */
    @Override
    public void onTrendRefresh(SimpleLineChart chart, int indexOfCheck, TextView tv_title, TextView tv_des) {
        xValues.clear();
        yValues.clear();
        if (powerValue == null || powerValue.getChart_listList() == null
                || powerValue.getMmr_listList() == null) {
            return;
        }
        if (indexOfCheck == 0) {

            int size = powerValue.getChart_listList().size();
            for (int i = 0; i < size; i++) {
                xValues.add(String.valueOf(i));

                yValues.add(powerValue.getChart_listList().get(i));
            }

            chart.setXLabelSpan(10);
            chart.setStringValues(xValues, yValues);
        } else if (indexOfCheck == 1) {
            int size = powerValue.getMmr_listList().size();
            final List<String> xLabels = new ArrayList<>();
            // Walks the MMR list from its end, so the last element gets x = 0. Example: with size
            // 3, i = 2, 1, 0 become x = 0, 1, 2, and xLabels stays index-aligned with x.
            for (int i = size - 1; i >= 0; i--) {
                PlayerMmrObj curObj = powerValue.getMmr_listList().get(i);
                xValues.add(String.valueOf(size - 1 - i));
                yValues.add(curObj.getSolo_mmr());

                // Times are in seconds; they are multiplied by 1000 for Date, then shown as
                // month-day.
                Date date = new Date(Long.valueOf(curObj.getTime()) * 1000L);
                SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
                xLabels.add(format.format(date));
            }
            chart.setXLabelSpan(1);
            chart.setStringValues(xValues, new SimpleLineChart.LabelFormatter() {
                @Override
                public String format(float value) {
                    return xLabels.get((int)value);
                }
            }, yValues, new SimpleLineChart.LabelFormatter() {
                @Override
                public String format(float value) {
                    // MMR axis labels are rounded to whole numbers using the US locale, so the
                    // digits stay ASCII.
                    return String.format(Locale.US, "%.0f",value);
                }
            }, 0);
        }
    }

    /**
     * 返回截图
     */

    public Bitmap getListViewBitmap() {
        // Builds a screen-wide image. A 130dp window strip from getHeadBitMap goes on top, with
        // the full scroll content drawn 130dp below it. Every bitmap made is added to the pool for
        // recycleScreenShot.
        mBitmapPool.clear();
        int h = 0;
        Bitmap bitmap1, bitmap2, bitmap3;
        //获取ScrollView的高度
        for (int i = 0; i < mPullRefreshScrollView
                .getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView()
                    .getChildAt(i).getHeight();
        }
        bitmap1 = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext),

                h + AppUtils.dip2px(getActivity(), 130), Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap1);
        final Canvas canvas = new Canvas(bitmap1);
        bitmap3 = getHeadBitMap();
        bitmap2 = getBitmapByScrollView();

        // If the content has no height or the head capture fails, null is returned; the canvas
        // bitmap stays in the pool.
        if (bitmap2 == null || bitmap3 == null) {
            return null;
        } else {

            canvas.drawBitmap(bitmap3, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0,
                    AppUtils.dip2px(getActivity(), 130), null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap1;
        }
    }

    /** 释放bitmap */
    public void recycleScreenShot() {
        // Recycles every pooled bitmap, including the composite returned earlier, so callers must
        // be finished with it. The pool is cleared only on the next capture.
        for (Bitmap b : mBitmapPool) {
            if (b != null) {
                b.recycle();
            }
        }

        System.gc();
    }

    /**
     * Total height is the sum of the ScrollView's children, so off-screen content is included. It
     * is zero before layout, which gives null.
     */
    public Bitmap getBitmapByScrollView() {
        Bitmap bitmap = null;
        int h = 0;
        // 获取ScrollView的高度
        for (int i = 0; i < mPullRefreshScrollView
                .getRefreshableView().getChildCount(); i++) {
            h += mPullRefreshScrollView.getRefreshableView()
                    .getChildAt(i).getHeight();
        }
        if (h <= 0)
            return null;
        bitmap = Bitmap.createBitmap(mPullRefreshScrollView
                .getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
        mBitmapPool.add(bitmap);
        final Canvas canvas = new Canvas(bitmap);
        mPullRefreshScrollView.getRefreshableView()
                .draw(canvas);// 将ScrollView中的内容画到画布里，OnDraw()从此进入；
        return bitmap;

    }

    /** 截取窗口顶部区域到bitmap */
    public Bitmap getHeadBitMap() {
        Bitmap head = null;
        final View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true); // 开启cache
        head = view.getDrawingCache(); // 获取cache中的bitmap对象
        final Rect frame = new Rect();
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // Cuts a screen-wide, 130dp-tall strip starting at the visible frame's top, so the strip
        // starts at the frame's top edge rather than at the window origin.
        head = Bitmap.createBitmap(head, 0, frame.top,
                AppUtils.getScreenWidth(mContext), AppUtils.dip2px(getActivity(), 130));
        mBitmapPool.add(head);
        view.destroyDrawingCache(); // 清除cache
        return head;
    }

    /**
     * Lets the host check whether viewed-player data has finished loading and laid out the page.
     */
    public boolean pageLayoutDone() {
        return pageLayoutDone;
    }
}
