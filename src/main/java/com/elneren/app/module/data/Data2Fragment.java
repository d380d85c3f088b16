/*
 * Shows a grid of tiles that open other screens, above a paged pull-to-refresh list of leagues
 * with two filters. getLeagueList requests one page by offset and limit, and onSuccess hands the
 * body to an AsyncTask that parses it into mLeagueListObj. onGetLeagueIndexCompleted then appends
 * the page to the recommended and finished accumulators and refills the displayed list from
 * whichever one mCurrentFilter selects. switchLeagueList swaps the displayed list without a
 * request and sets the pull mode. A broadcast receiver, registered in onStart and unregistered in
 * onStop, updates the title bar's user icon.
 */
package com.elneren.app.module.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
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
import com.elneren.app.bean.league.LeagueListObj;
import com.elneren.app.bean.league.LeagueObj;
import com.elneren.app.module.activities.MyActivityActivity;
import com.elneren.app.module.allhero.AllHeroActivity;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herorank.HeroRankActivity;
import com.elneren.app.module.item.AllItemListActivity;
import com.elneren.app.module.ladder.LadderActivity;
import com.elneren.app.module.league.League2Activity;
import com.elneren.app.module.league.PlayerActivity;
import com.elneren.app.module.team.TeamActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.view.RoundedCornersBGSpan;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 数据界面
 */
public class Data2Fragment extends BaseFragment {

    /**
     * Filter keys compared against mCurrentFilter. They decide which accumulated list fills the
     * adapter and how each row is bound.
     */
    private static final String FILTER_RECOMMEND = "recommend";
    private static final String FILTER_FINISHED = "finished";
    /**
     * Page size, used both in the request URL and as the step for mOffset.
     */
    private static final int LIMIT = 30;

    private PullToRefreshListView lv_main;
    private LinearLayout ll_data_hero, ll_data_hero_ranking, ll_data_item, ll_data_ladder, ll_data_professional_team,
            ll_data_famous_player, ll_data_activity, ll_data_live;

    private LeagueListObj mLeagueListObj;
    /**
     * Accumulates across pages until a pull-down or reload clears it.
     */
    private List<LeagueObj> mRecommendList = new ArrayList<>();
    private List<LeagueObj> mFinishedList = new ArrayList<>();
    /**
     * Backing list handed to the adapter. It is always cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<LeagueObj> mLeagueList = new ArrayList<>();
    private CommonAdapter<LeagueObj> mLeagueAdapter;
    private RadioGroup rg_filter;
    private String mCurrentFilter;
    /**
     * Offset of the page last requested: reset to 0 on refresh, raised by LIMIT on pull-up, and
     * lowered again when a request fails.
     */
    private int mOffset;

    //外部调用
    public static Data2Fragment newInstance(String content) {
        Data2Fragment fragment = new Data2Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_data2);
        mTitleBar.showMaxIcon();
        mTitleBar.showUsericon();
        mTitleBar.showRightFrameLayout();
        mTitleBar.setRightDrawable(R.drawable.head_search);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
            }
        });

        lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);
        // Inflated against the list for layout params but not attached; it is added as a header
        // further down.
        ViewGroup mHeadBandlayout = (ViewGroup) mInflater.inflate(R.layout.band, lv_main.getRefreshableView(), false);
        TextView tv_band_title = (TextView) mHeadBandlayout.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.game_data2));

        ViewGroup mDataHeaderLayout = (ViewGroup) mInflater.inflate(R.layout.item_data_header_dota2, lv_main.getRefreshableView(), false);
        ll_data_hero = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_hero);
        ll_data_hero_ranking = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_hero_ranking);
        ll_data_item = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_item);
        ll_data_ladder = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_ladder);
        ll_data_professional_team = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_professional_team);
        ll_data_famous_player = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_famous_player);
        ll_data_activity = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_activity);
        ll_data_live = (LinearLayout) mDataHeaderLayout.findViewById(R.id.ll_data_live);

        //联赛列表的标题
        ViewGroup mDetailHeaderLayout = (ViewGroup) mInflater.inflate(R.layout.band_selector, lv_main.getRefreshableView(), false);
        TextView tv_band_title1 = (TextView) mDetailHeaderLayout.findViewById(R.id.tv_band_title1);
        tv_band_title1.setText(getString(R.string.professional_league));
        rg_filter = (RadioGroup) mDetailHeaderLayout.findViewById(R.id.rg_filter);
        RadioButton rb_1 = (RadioButton) mDetailHeaderLayout.findViewById(R.id.rb_1);
        rb_1.setText(getString(R.string.recent));
        RadioButton rb_2 = (RadioButton) mDetailHeaderLayout.findViewById(R.id.rb_2);
        rb_2.setText(getString(R.string.all));
        RadioButton rb_3 = (RadioButton) mDetailHeaderLayout.findViewById(R.id.rb_3);
        rb_3.setVisibility(View.GONE);
        mCurrentFilter = FILTER_RECOMMEND;

        // Rows are bound according to mCurrentFilter at bind time, so every filter change must be
        // followed by notifyDataSetChanged to rebind the visible rows.
        mLeagueAdapter = new CommonAdapter<LeagueObj>(mContext, mLeagueList, R.layout.item_league_list) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, LeagueObj item) {
                TextView tv_year = (TextView) holder.getView(R.id.tv_year);
                ViewGroup vg_month = (ViewGroup) holder.getView(R.id.vg_month);
                TextView tv_month = (TextView) holder.getView(R.id.tv_month);
                ViewGroup vg_league_data = (ViewGroup) holder.getView(R.id.vg_league_data);
                ImageView iv_league_image = (ImageView) holder.getView(R.id.iv_league_image);
                TextView tv_last_time = (TextView) holder.getView(R.id.tv_last_time);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                // The recommended view hides the year and month columns and indents the row
                // instead.
                if (FILTER_RECOMMEND.equals(mCurrentFilter)) {
                    tv_year.setVisibility(View.GONE);
                    vg_month.setVisibility(View.GONE);
                    vg_league_data.setPadding(AppUtils.dpToPx(mContext, 10), 0, 0, 0);
                    tv_last_time.setText(getFragmentString(R.string.latest) + ": " + AppUtils.formatDate(item.getLast_time()));
                } else if (FILTER_FINISHED.equals(mCurrentFilter)) {
                    vg_month.setVisibility(View.VISIBLE);
                    vg_league_data.setPadding(0, 0, 0, 0);
                    // The finished view shows the year or month only when it differs from the
                    // previous row's, which groups rows under headings. Months are compared by
                    // name alone, so the same month in two different years shows the year but
                    // hides the month.
                    LeagueObj previousItem = null;
                    int position = holder.getPosition();
                    // Bounds check, so the first row, which has no predecessor, falls to the
                    // branch that shows both.
                    if (position - 1 >= 0 && position - 1 < mLeagueList.size()) {
                        previousItem = mLeagueList.get(position - 1);
                    }
                    if (previousItem != null) {
                        if (getYear(previousItem.getLast_time()).equals(getYear(item.getLast_time())))
                            tv_year.setVisibility(View.GONE);
                        else
                            tv_year.setVisibility(View.VISIBLE);
                        if (getMonth(previousItem.getLast_time()).equals(getMonth(item.getLast_time())))
                            tv_month.setVisibility(View.GONE);
                        else
                            tv_month.setVisibility(View.VISIBLE);
                    } else {
                        tv_year.setVisibility(View.VISIBLE);
                        tv_month.setVisibility(View.VISIBLE);
                    }
                    tv_year.setText(getYear(item.getLast_time()));
                    tv_month.setText(getMonth(item.getLast_time()));
                    tv_last_time.setText(getFragmentString(R.string.time) + "： " + getYearAndMonth(item.getLast_time()));
                }
                ImageUtils.displayImageDefault(mContext, item.getImage_url(), iv_league_image);
                // The name gets a live badge appended when the league is streaming.
                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(item.getName());
                if ("1".equals(item.getIs_live())) {
                    holder.getView(R.id.iv_is_live).setVisibility(View.VISIBLE);
                    // The two spaces separate the name from the badge, and the span below covers
                    // only statusText, starting at length minus statusText.length().
                    mSpannableStringBuilder.append("  ");
                    String statusText = " • " + getFragmentString(R.string.broadcasting) + " ";
                    mSpannableStringBuilder.append(statusText);
                    mSpannableStringBuilder.setSpan(new RoundedCornersBGSpan(tv_name.getTextSize(), AppUtils.toPixels(mContext,9f),
                                    0xFFFFFFFF, 0xFFD84315, 6, new int[]{4, 0, 4, 0}),
                            mSpannableStringBuilder.length() - statusText.length(), mSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    holder.getView(R.id.iv_is_live).setVisibility(View.GONE);
                }
                tv_name.setText(mSpannableStringBuilder);
                holder.setText(R.id.tv_match_count, item.getMatch_count()+" "+ getFragmentString(R.string.game_unit));
            }
        };

        // The three headers are added as not selectable, so taps on them do not count as item
        // clicks. The adapter must be set after the headers.
        lv_main.getRefreshableView().addHeaderView(mHeadBandlayout, null, false);
        lv_main.getRefreshableView().addHeaderView(mDataHeaderLayout, null, false);
        lv_main.getRefreshableView().addHeaderView(mDetailHeaderLayout, null, false);
        lv_main.getRefreshableView().setAdapter(mLeagueAdapter);
        // Starts in BOTH, but switchLeagueList below resets the mode to match the filter.
        lv_main.setMode(PullToRefreshBase.Mode.BOTH);
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets the offset and clears both accumulators, so the response replaces the
                // lists instead of appending to them.
                mOffset = 0;
                mRecommendList.clear();
                mFinishedList.clear();
                getLeagueList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; onFailure undoes this step if the request fails.
                mOffset = mOffset + LIMIT;
                getLeagueList();
            }
        });
        mCurrentFilter = FILTER_RECOMMEND;
        // Sets the pull mode and shows the list, empty at first, before the first page arrives.
        switchLeagueList();
        getLeagueList();
    }

    @Override
    public void registerEvents() {
        ll_data_hero.setOnClickListener(this);
        ll_data_hero_ranking.setOnClickListener(this);
        ll_data_item.setOnClickListener(this);
        ll_data_ladder.setOnClickListener(this);
        ll_data_professional_team.setOnClickListener(this);
        ll_data_famous_player.setOnClickListener(this);
        ll_data_activity.setOnClickListener(this);
        ll_data_live.setOnClickListener(this);
        rg_filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Switching filters sends no request; it only shows the list already accumulated
                // for that filter.
                switch (checkedId) {
                    case R.id.rb_1: {
                        mCurrentFilter = FILTER_RECOMMEND;
                        switchLeagueList();
                        break;
                    }
                    case R.id.rb_2: {
                        mCurrentFilter = FILTER_FINISHED;
                        switchLeagueList();
                        break;
                    }
                }
            }
        });
        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicked positions count header views ahead of the data rows; subtracting 4 maps
                // position 4 to the first league. The bounds check ignores clicks outside the data
                // rows.
                if (position - 4 >= 0 && position - 4 < mLeagueList.size()) {
                    League2Activity.actionStart(mContext, mLeagueList.get(position - 4).getLeague_id(), mLeagueList.get(position - 4).getName());
                }
            }
        });
        super.registerEvents();
    }

    @Override
    public void onClick(View v) {
        // Each tile id opens its own screen; super.onClick still runs for every view.
        switch (v.getId()) {
            case R.id.ll_data_hero:
                Intent allHeroIntent = new Intent(mContext, AllHeroActivity.class);
                mContext.startActivity(allHeroIntent);
                break;
            case R.id.ll_data_item:
                Intent itemIntent = new Intent(mContext, AllItemListActivity.class);
                mContext.startActivity(itemIntent);
                break;
            case R.id.ll_data_ladder:
                Intent ladderIntent = new Intent(mContext, LadderActivity.class);
                mContext.startActivity(ladderIntent);
                break;
            case R.id.ll_data_activity:
                Intent myActivityIntent = new Intent(mContext, MyActivityActivity.class);
                mContext.startActivity(myActivityIntent);
                break;
            case R.id.ll_data_live:
                // The live tile opens a web page, passing the page URL and title as extras.
                Intent webActionIntent = new Intent(mContext, WebActionActivity.class);
                webActionIntent.putExtra("pageurl", "http://api2.service.example/api/league/summary/?");
                webActionIntent.putExtra("title", getFragmentString(R.string.stream_stats));
                mContext.startActivity(webActionIntent);
                break;
            case R.id.ll_data_famous_player:
                Intent playerIntent = new Intent(mContext, PlayerActivity.class);
                mContext.startActivity(playerIntent);
                break;
            case R.id.ll_data_professional_team:
                Intent teamIntent = new Intent(mContext, TeamActivity.class);
                mContext.startActivity(teamIntent);
                break;
            case R.id.ll_data_hero_ranking:
                Intent heroRankIntent = new Intent(mContext, HeroRankActivity.class);
                mContext.startActivity(heroRankIntent);
                break;
        }
        super.onClick(v);
    }

    /**
     * Holds the URL of the latest request. onSuccess and onFailure match responses against it with
     * contains, so a late response to an earlier page, whose offset differs, is ignored.
     */
    private String getLeagueListURL;

    private void getLeagueList() {
        // With mOffset 60 the query asks for offset=60 and limit=30.
        getLeagueListURL = "http://www.site.example/api/league/get_league_list/?&offset=" + mOffset + "&limit=" + LIMIT;
        ApiRequestClient.get(mContext, getLeagueListURL, null, btrh);
    }

    /**
     * Runs on the main thread after parsing. It ends the refresh indicator even when nothing was
     * parsed.
     */
    private void onGetLeagueIndexCompleted() {
        showNormalView();
        lv_main.onRefreshComplete();

        // Null when parsing failed or the response was not ok. The lists then stay as they were.
        if (mLeagueListObj != null) {
            //设置推荐
            if (mLeagueListObj.getRecommendList() != null && mLeagueListObj.getRecommendList().size() > 0)
                mRecommendList.addAll(mLeagueListObj.getRecommendList());

            //设置已结束
            if (mLeagueListObj.getFinishedList() != null && mLeagueListObj.getFinishedList().size() > 0)
                mFinishedList.addAll(mLeagueListObj.getFinishedList());

            //填充数据列表
            mLeagueList.clear();
            // Each page response can add to both accumulators, whichever filter started the
            // request.
            if (FILTER_RECOMMEND.equals(mCurrentFilter)) {
                mLeagueList.addAll(mRecommendList);
            } else if (FILTER_FINISHED.equals(mCurrentFilter)) {
                mLeagueList.addAll(mFinishedList);
            }
            mLeagueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The recommended view allows only pull-down; the finished view also allows pull-up for
     * paging.
     */
    private void switchLeagueList() {
        mLeagueList.clear();
        if (FILTER_RECOMMEND.equals(mCurrentFilter)) {
            mLeagueList.addAll(mRecommendList);
            lv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (FILTER_FINISHED.equals(mCurrentFilter)) {
            mLeagueList.addAll(mFinishedList);
            lv_main.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mLeagueAdapter.notifyDataSetChanged();
    }

    /**
     * An empty timestamp gives "", so two empty timestamps compare equal. The timestamp is parsed
     * as seconds and multiplied by 1000 to get milliseconds, and the year uses the default time
     * zone.
     */
    private String getYear(String timeStamp) {
        if (ValidationUtil.isEmpty(timeStamp)) {
            return "";
        }
        Date date = new Date(AppUtils.parseTimestamp(timeStamp) * 1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return String.valueOf(cal.get(Calendar.YEAR));
    }

    private String getMonth(String timeStamp) {
        if (ValidationUtil.isEmpty(timeStamp)) {
            return "";
        }
        Date date = new Date(AppUtils.parseTimestamp(timeStamp) * 1000L);
        // "MMM" gives the abbreviated month name in the device's default locale.
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
    }

    private String getYearAndMonth(String timeStamp) {
        if (ValidationUtil.isEmpty(timeStamp)) {
            return "";
        }
        Date date = new Date(AppUtils.parseTimestamp(timeStamp) * 1000L);
        // Month abbreviation followed by the four-digit year, in the default locale.
        return new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date);
    }

    @Override
    public void reload() {
        // Shows the loading view, then restarts from the first page with both accumulators
        // emptied.
        showLoadingView();
        mOffset = 0;
        mRecommendList.clear();
        mFinishedList.clear();
        getLeagueList();
    }

    @Override
    public void onSuccess(final String url, int statusCode, final String content) {
        // An error response completes the refresh indicator and returns.
        if (AppUtils.checkResponseError(content, mContext)) {
            lv_main.onRefreshComplete();
            return;
        }
        // Parsing runs off the main thread; the result reaches onGetLeagueIndexCompleted through
        // onPostExecute.
        if (url.contains(getLeagueListURL)) {
            new UpdateDataTask().execute(content);
        }
    }

    @Override
    public void showReloadView(String errorMessage) {
    }

    @Override
    public void onFailure(String url, int error_code, String content) {
        showReloadView(getFragmentString(R.string.network_error));
        // Steps the offset back so the next pull-up asks for the same page again; the guard keeps
        // it from going below 0. A pull-up from 30 to 60 that fails returns to 30.
        if (url.contains(getLeagueListURL) && mOffset >= LIMIT)
            mOffset = mOffset - LIMIT;
        lv_main.onRefreshComplete();
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        public UpdateDataTask() {
        }

        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Cleared first, so a failed parse or a not-ok response leaves null, and the
            // completion handler then skips the update.
            mLeagueListObj = null;
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                // The result field holds nested JSON, which is parsed in a second step.
                mLeagueListObj = JSON.parseObject(baseObj.getResult(), LeagueListObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] str) {
            super.onPostExecute(str);
            // onPostExecute runs on the main thread, where the adapter can be updated.
            onGetLeagueIndexCompleted();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop.
        if (mRefreshMenuBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.elneren.refreshMenue");
            mContext.registerReceiver(mRefreshMenuBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRefreshMenuBroadcastReceiver != null) {
            mContext.unregisterReceiver(mRefreshMenuBroadcastReceiver);
        }
    }

    /**
     * Set at construction and never reassigned in this class, so the null checks in onStart and
     * onStop always pass.
     */
    private RefreshMenuBroadcastReceiver mRefreshMenuBroadcastReceiver = new RefreshMenuBroadcastReceiver();

    private class RefreshMenuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onStart is handled; its extras are passed on to the
            // title bar.
            if (intent.getAction().equals("com.elneren.refreshMenue")) {
                mTitleBar.showUserIcon(intent.getExtras());
            }
        }
    }

}
