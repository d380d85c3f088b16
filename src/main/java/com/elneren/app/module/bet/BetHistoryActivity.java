/*
 * Shows a paged bet history of one of two kinds chosen by the "isItemBet" extra: item bets, from
 * one of two endpoints picked by the band2 game selector, or mcoin bets. installViews builds the
 * views and list header and sends the first request; pull-down restarts from offset zero, and
 * pull-up asks for the next page of mLimit rows. onSuccess accepts only responses from the current
 * endpoint and passes the body to UpdateDataTask, which merges it in the background through
 * updateMatches and then calls refresh() on the UI thread to redraw and advance mOffset. mOffset,
 * mItemHistory and mMcoinHitory are shared by all these steps, and a broadcast received while the
 * screen is started also restarts from zero. Item-bet mode adds a treasure popup and a Facebook
 * share hook.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.BetHistoryAdapter;
import com.elneren.app.module.bet.bean.HistoryV2.HistoryResultEntity;
import com.elneren.app.module.bet.bean.HistoryV2.LevelInfoEntity;
import com.elneren.app.module.bet.bean.HistoryV2.McoinHistory;
import com.elneren.app.module.bet.bean.HistoryV2.McoinWeekStat;
import com.elneren.app.module.bet.bean.HistoryV2.UserStateEntity;
import com.elneren.app.module.bet.popupwindow.TreasurePopwindow;
import com.elneren.app.module.view.Band;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.NumberFormatUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.util.List;

public class BetHistoryActivity extends BaseActivity implements ShareCallback {
    /**
     * Layout inflated once in installViews and attached to the adapter as the list header.
     */
    private static final int HEADER = R.layout.item_bet_history_header;

    private PullToRefreshRecyclerView mPulllRwView;
    private BetHistoryAdapter mEAdapter;
    private ProgressBar pb_Level;
    private TextView tv_Name;
    private ImageView iv_avator;
    private View iv_isVip;
    private TextView tv_userLevel;
    private ImageView iv_vipLevel;
    private TextView tv_progress;
    private View ib_back;
    private View ll_loading;
    private ProgressBar pb_loading;
    /** 这次请求是投注历史还是竞猜历史 */
    private boolean isItemBet = true;
    /**
     * Offset sent with the next request; set to 0 before a fresh load and advanced by mLimit in
     * refresh() after each parsed page, so the first page asks for offset 0 and the next for
     * offset 30.
     */
    private int mOffset = 0;
    private int mLimit = 30;

    /** 列表的头 */
    private View mListHeader;
    private Band band1;
    private Band band2;
    private TextView tv_bet_count;
    private TextView tv_win_rate;
    private TextView tv_total;

    /**
     * Merged item-bet result; only one of this and mMcoinHitory is used, depending on isItemBet.
     */
    private HistoryResultEntity mItemHistory;
    private McoinHistory mMcoinHitory;

    private TreasurePopwindow mPopwindow;

    /** 具体的接口 */
    private String historyUrl;

    /**
     * Receives results in onActivityResult so the share callback registered below is invoked.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_bet_history);
        mOffset = 0;
        // Defaults to true; it picks the endpoint, the parsed entity type, the header selectors
        // and whether the popup exists.
        isItemBet = getIntent().getBooleanExtra("isItemBet", true);
        mPulllRwView = (PullToRefreshRecyclerView) findViewById(R.id.prw);

        mEAdapter = new BetHistoryAdapter(mContext, isItemBet);

        pb_Level = (ProgressBar) findViewById(R.id.pb_level);
        tv_Name = (TextView) findViewById(R.id.tv_name);
        iv_avator = (ImageView) findViewById(R.id.iv_avator);
        iv_isVip = findViewById(R.id.iv_is_vip);

        tv_userLevel = (TextView) findViewById(R.id.tv_user_level);
        iv_vipLevel = (ImageView) findViewById(R.id.iv_vip_level);
        tv_progress = (TextView) findViewById(R.id.tv_progress);

        ib_back = findViewById(R.id.ib_back);
        ll_loading = findViewById(R.id.ll_loading_view);
        pb_loading = (ProgressBar) ll_loading.findViewById(R.id.pb_loading);

        // A tap on the avatar opens the user-privilege page in WebActionActivity.
        iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", getString(R.string.user_privilege));
                intent.putExtra("pageurl", "http://q.quizapp.example/api/bets/user_privilege/");
                mContext.startActivity(intent);
            }
        });
        // Handled in onClick, where ib_back finishes the activity.
        ib_back.setOnClickListener(this);

        shareDialog = new ShareDialog(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // The callback only logs success and error; a cancelled share is ignored.
        shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {

            // 分享成功
            public void onSuccess(Sharer.Result result) {
                Logger.debug("zzzz", "facebook onSuccess");
            }

            // 取消分享
            public void onCancel() {
            }

            // 分享失败
            public void onError(FacebookException error) {
                Logger.debug("zzzz", "facebook onError" + error.toString());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPulllRwView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        mPulllRwView.getRefreshableView().setLayoutManager(manager);

        mListHeader = getLayoutInflater().inflate(HEADER, null, false);
        // Must run before initMatchlist below, because getHistoryList reads band2's checked button
        // to choose the endpoint.
        initHeader(mListHeader);
        mEAdapter.setHeaderView(mListHeader);
        mPulllRwView.getRefreshableView().setAdapter(mEAdapter);

        // mPopwindow exists only in item-bet mode, and refresh() uses it only in that branch.
        if (isItemBet) {
            initPopwindow(); // 开箱箱子！
        }

        // The loading view stays up until UpdateDataTask.onPostExecute calls showNormalView.
        showLoadingView();
        mPulllRwView.setMode(PullToRefreshBase.Mode.BOTH);
        initMatchlist();
        mPulllRwView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down goes through initList, which resets the offset and drops the cached
                // history.
                initList(btrh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up keeps mOffset as refresh() left it, so it fetches the following page.
                getHistoryList(mContext, btrh, isItemBet);
            }
        });
    }

    /**
     * Nulling both histories makes updateMatches replace the stored entity with the next response
     * instead of appending to it.
     */
    private void initList(TextResponserHandle textResponserHandle){
        mOffset = 0;
        mItemHistory = null;
        mMcoinHitory = null;
        getHistoryList(mContext, textResponserHandle, isItemBet);
    }

    /**
     * In item-bet mode band1 picks the stats period shown by refreshListHeader and band2 picks the
     * game, which selects the endpoint; in mcoin mode band1 has a single this-week choice.
     */
    private void initHeader(View header) {
        band1 = (Band)header.findViewById(R.id.band1);
        band2 = (Band) header.findViewById(R.id.band2);
        tv_bet_count = (TextView) header.findViewById(R.id.tv_bet_count);
        tv_win_rate = (TextView) header.findViewById(R.id.tv_win_rate);
        tv_total = (TextView) header.findViewById(R.id.tv_total);
        if (isItemBet) {
            band1.setSelectors(mContext.getResources().getStringArray(R.array.bet_history_income_selector));
            // rb_2 is the default, which refreshListHeader maps to the overall count, win-rate and
            // earnings fields.
            band1.getSelectorRadioGroup().check(R.id.rb_2);
            band1.getSelectorRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Changing the period only re-reads stats already held in mItemHistory; no
                    // request is sent.
                    refreshListHeader(checkedId);
                }
            });

            band2.setSelectors(mContext.getResources().getStringArray(R.array.bet_history_game_selector));
            // When neither game check matches, no button is checked here.
            if(GameTypeUtils.isOtherGame(mContext)){
                band2.getSelectorRadioGroup().check(R.id.rb_0);
            }else if(GameTypeUtils.isCsgo(mContext)){
                band2.getSelectorRadioGroup().check(R.id.rb_1);
            }
            band2.getSelectorRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Changing the game reloads from offset 0 behind a modal dialog; the handler
                    // passes each outcome to the activity's own onSuccess or onFailure and then
                    // closes the dialog.
                    final ProgressDialog progressDialog = DialogManager.showLoadingDialog(mContext, "", "", true);
                    initList(new TextResponserHandle(new OnTextResponseListener() {
                        @Override
                        public void onSuccess(String url, int statusCode, String content) {
                            BetHistoryActivity.this.onSuccess(url, statusCode, content);
                            // The dismiss is skipped once the activity is finishing or the dialog
                            // is already hidden.
                            if (!isFinishing() && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(String url, int statusCode, String content) {
                            BetHistoryActivity.this.onFailure(url, statusCode, content);
                            if (!isFinishing() && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }));
                }
            });
        } else {
            // refreshListHeader ignores checkedId in mcoin mode, so this one button only marks the
            // period shown.
            band1.setSelector(mContext.getResources().getString(R.string.this_week), null);
            band1.getSelectorRadioGroup().check(R.id.rb_0);
        }
    }

    /**
     * Fills the header counters from cached stats: rb_2, rb_0 and rb_1 select the overall, weekly
     * and monthly fields for item bets, while mcoin uses the week stats; without data all three
     * stay empty strings.
     */
    private void refreshListHeader(int checkedId) {
        String count = "";
        String win_rate = "";
        String earn_money = "";
        if (isItemBet && mItemHistory != null && mItemHistory.getUserStateEntity() != null) {

            UserStateEntity userStateEntity = mItemHistory.getUserStateEntity();

            switch (checkedId) {
                case R.id.rb_2: {
                    count = userStateEntity.getCount();
                    win_rate = userStateEntity.getWin_rate();
                    earn_money = userStateEntity.getEarn_money();
                    break;
                }
                case R.id.rb_0: {
                    count = userStateEntity.getWeekly_count();
                    win_rate = userStateEntity.getWeekly_win_rate();
                    earn_money = userStateEntity.getWeekly_earn_money();
                    break;
                }
                case R.id.rb_1: {
                    count = userStateEntity.getMonthly_count();
                    win_rate = userStateEntity.getMonthly_win_rate();
                    earn_money = userStateEntity.getMonthly_earn_money();
                    break;
                }
            }
        } else if (!isItemBet && mMcoinHitory != null && mMcoinHitory.getWeek_stat() != null) {
            McoinWeekStat weekStat = mMcoinHitory.getWeek_stat();
            count = weekStat.getCount();
            win_rate = weekStat.getWinRate();
            earn_money = weekStat.getCoin();
        }

        // A leading minus sign colours the total with direColor; an empty or non-negative value
        // uses radiantColor.
        if(!TextUtils.isEmpty(earn_money) && earn_money.startsWith("-")) {
            tv_total.setTextColor(tv_total.getResources().getColor(R.color.direColor));
        } else {
            tv_total.setTextColor(tv_total.getResources().getColor(R.color.radiantColor));
        }

        tv_bet_count.setText(count);
        tv_win_rate.setText(NumberFormatUtil.formatPercent(win_rate, 0, false));

        if (!ValidationUtil.isEmpty(earn_money)) {
            // The magnitude picks the format, so the sign only affects colour; for "-12.3", 12.3
            // is below 99.5 but at least 9.95, so formatMoneyMedium is used. A non-numeric string
            // makes parseDouble throw NumberFormatException.
            double tmpMoney = Math.abs(Double.parseDouble(earn_money));
            if (tmpMoney >= 99.5d) {
                tv_total.setText(AppUtils.formatMoneyLarge(earn_money));
            } else if (tmpMoney >= 9.95d) {
                tv_total.setText(AppUtils.formatMoneyMedium(earn_money));
            } else {
                tv_total.setText(AppUtils.formatMoneySmall(earn_money));
            }
        } else {
            tv_total.setText("");
        }
    }

    /**
     * The popup is sized from the window's layout params and initialised once here; refresh()
     * decides when it is shown.
     */
    private void initPopwindow() {
        WindowManager.LayoutParams wmParams = getWindow().getAttributes();
        View view = getLayoutInflater().inflate(R.layout.popwindow_treasure, null, false);
        if (isItemBet) {
            mPopwindow = new TreasurePopwindow(view, wmParams.width,
                    wmParams.height, this, this);
            mPopwindow.init();
        }
    }

    @Override
    public void registerEvents() {

    }

    /**
     * Builds the request URL from the endpoint plus mOffset and mLimit, sends a GET whose reply
     * goes to handle, and returns the URL; with offset 30 the query ends "&offset=30&limit=30".
     * The isItemBet parameter hides the field of the same name.
     */
    public String getHistoryList(Activity context, TextResponserHandle handle, boolean isItemBet) {
        String url = "";
        if (isItemBet) {

            // A checked id other than rb_0 or rb_1 leaves historyUrl at its previous value.
            if (band2.getSelectorRadioGroup().getCheckedRadioButtonId() == R.id.rb_0) {
                /** 投注历史 */
                historyUrl = "http://q.quizapp.example/api/bets/get_bets_history_v2/?";
            } else if(band2.getSelectorRadioGroup().getCheckedRadioButtonId() == R.id.rb_1){
                /** 投注历史 */
                historyUrl = "http://q.quizapp.example/api/bets/csgo_get_bets_history/?";
            }
            url = historyUrl + "&offset=" + mOffset + "&limit=" + mLimit;
        } else {
            url = "http://q.quizapp.example/api/bets/mcoin/bets_history/?" + "&offset=" + mOffset + "&limit=" + mLimit;
        }
        ApiRequestClient.get(context, url, null, handle);
        return url;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so refresh broadcasts are acted on only
        // while the activity is started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneren.refresh.betHistory");
        mContext.registerReceiver(mBroadcastReciver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(mBroadcastReciver);
    }

    private class StreamRefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts at offset 0 and empties the item list in place before re-requesting; for
            // mcoin, updateMatches clears the old list because the offset is 0.
            if (intent.getAction().equals("com.elneren.refresh.betHistory")) {
                mOffset = 0;
                if (mItemHistory != null && mItemHistory.getHistoryEntity() != null
                        && mItemHistory.getHistoryEntity().getBet_historyEntity() != null) {
                    mItemHistory.getHistoryEntity().getBet_historyEntity().clear();
                }
                getHistoryList(mContext, btrh, isItemBet);
            }
        }
    }

    private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();

    /**
     * Parses off the main thread in doInBackground, then updates the views in onPostExecute on the
     * UI thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateMatches(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            showNormalView();
            // When nothing has been parsed for the current mode, only the loading view is hidden.
            if ((isItemBet && mItemHistory != null) || (!isItemBet && mMcoinHitory != null)) {
                refresh();
            }
        }
    }

    /**
     * Redraws the level header, the stats header and the list, may show the popup, then advances
     * mOffset. The popup check reads mOffset before the advance, so only a page loaded from offset
     * 0 can show it: first load 0 shows it, and afterwards mOffset is 30.
     */
    private synchronized void refresh() {
        refreshHeader();
        refreshListHeader(band1.getSelectorRadioGroup().getCheckedRadioButtonId());
        if (isItemBet) {
            List tList = mItemHistory != null
                    && mItemHistory.getHistoryEntity() != null ? mItemHistory
                    .getHistoryEntity().getBet_historyEntity() : null;
            // The whole merged list is handed over, not just the newest page.
            mEAdapter.refreshList(tList);
            if (mItemHistory.getHistoryEntity() != null) {
                String show_gatpher = mItemHistory.getHistoryEntity().getShow_gold_box();
                if (mOffset == 0 && show_gatpher != null
                        && show_gatpher.equals("1")) {
                    if (!mPopwindow.isShowing()) {
                        mPopwindow.showAtLocation((View) findViewById(R.id.rl_parent),
                                Gravity.CENTER, 0, 0);
                    }
                    mPopwindow.refreshWindow(mItemHistory);
                }
            }
        } else {
            List tList = mMcoinHitory != null ? mMcoinHitory
                    .getMatchListEntity() : null;
            mEAdapter.refreshList(tList);
        }
        // The offset grows by mLimit even when the page held fewer rows.
        mOffset += mLimit;
        mEAdapter.notifyDataSetChanged();
    }

    /**
     * Shows level info from the current entity; vip_exp 40 and total_exp 100 give a bar of 40 out
     * of 100 and the text "40/100", with "40" in vip_level colour and "/100" in text_color5. A
     * non-numeric exp makes parseInt throw NumberFormatException.
     */
    private void refreshHeader() {
        LevelInfoEntity levelInfoEntity = null;
        MyApplication.getUser_2();

        if (isItemBet) {
            levelInfoEntity = mItemHistory.getLevelInfoEntity();
        } else {
            levelInfoEntity = mMcoinHitory.getLevelInfoEntity();
        }
        AppUtils.setVipAvatarBorder(iv_avator, levelInfoEntity.getVip_level());
        // An empty level or "0" is shown as having no bet level.
        if (ValidationUtil.isEmpty(levelInfoEntity.getVip_level()) || levelInfoEntity.getVip_level().equals("0")) {
            tv_Name.setText(R.string.no_bet_level);
        } else {
            tv_Name.setText(R.string.current_level);
        }

        int progress = Integer.parseInt(levelInfoEntity.getVip_exp());
        int total = Integer.parseInt(levelInfoEntity.getTotal_exp());
        pb_Level.setMax(total);
        pb_Level.setProgress(progress);

        SpannableString ss = new SpannableString(progress + "/" + total);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.vip_level)), 0, ("" + progress).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color5)), ("" + progress).length(), ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_progress.setText(ss);

        // The level icon is shown for any non-empty level, "0" included.
        if (!ValidationUtil.isEmpty(levelInfoEntity.getVip_level())) {
            iv_vipLevel.setVisibility(View.VISIBLE);
            AppUtils.setVipLevelIcon(iv_vipLevel, levelInfoEntity.getVip_level());
        } else {
            iv_vipLevel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView() {
        // Only the local ll_loading view is toggled here.
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        ll_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        AppUtils.checkResponse(content);
        if (AppUtils.checkApiError(content, mContext)) {
            return;
        }
        // A response from another endpoint, such as one left over from before a game switch, is
        // not parsed; the pull indicator is still completed below.
        if ((!isItemBet && url.contains("http://q.quizapp.example/api/bets/mcoin/bets_history/?"))
                || (isItemBet && url.contains(historyUrl))) {
            new UpdateDataTask().execute(content);
            // The last-updated label uses the current time.
            mPulllRwView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    getString(R.string.update_time) + AppUtils.formatTime(Long.toString(System.currentTimeMillis())));
        }
        mPulllRwView.onRefreshComplete();
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // reload() later re-requests at the current mOffset.
        showReloadView(getString(R.string.network_error));
        mPulllRwView.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        getHistoryList(mContext, btrh, isItemBet);
    }

    /**
     * First request, sent with mOffset at the 0 set in installViews.
     */
    public void initMatchlist() {
        getHistoryList(mContext, btrh, isItemBet);
    }

    //解析更新列表数据
    public synchronized void updateMatches(String result) {
        BaseObj res = JSON.parseObject(result, BaseObj.class);
        // A null or not-ok reply leaves all stored state unchanged.
        if (res != null && res.isOk()) {
            if (isItemBet) {
                HistoryResultEntity tempHistory = JSON.parseObject(res.getResult(), HistoryResultEntity.class);
                // parseAll runs on the fresh entity before its nested list is inspected.
                if (tempHistory != null)
                    tempHistory.parseAll();
                boolean oldListEmpty = mItemHistory != null && mItemHistory.getHistoryEntity() != null
                        && mItemHistory.getHistoryEntity().getBet_historyEntity() != null ? false : true;
                boolean newListEmpty = tempHistory != null && tempHistory.getHistoryEntity() != null
                        && tempHistory.getHistoryEntity().getBet_historyEntity() != null ? false : true;
                if (mOffset == 0 && !oldListEmpty) {
                    mItemHistory.getHistoryEntity().getBet_historyEntity().clear();
                }

                if (!newListEmpty && !oldListEmpty) {
                    mItemHistory.getHistoryEntity().getBet_historyEntity()
                            .addAll(tempHistory.getHistoryEntity().getBet_historyEntity());
                } else {
                    if (tempHistory != null)
                        mItemHistory = tempHistory;
                }
            } else {
                McoinHistory tempHistory = JSON.parseObject(res.getResult(), McoinHistory.class);
                if (tempHistory != null)
                    tempHistory.parseAll();
                boolean oldListEmpty = mMcoinHitory != null && mMcoinHitory.getMatchListEntity() != null ? false : true;
                boolean newListEmpty = tempHistory != null && tempHistory.getMatchListEntity() != null ? false : true;
                if (mOffset == 0 && !oldListEmpty) {
                    mMcoinHitory.getMatchListEntity().clear();
                }

                if (!newListEmpty && !oldListEmpty) {
                    mMcoinHitory.getMatchListEntity().addAll(tempHistory.getMatchListEntity());
                } else {
                    if (tempHistory != null)
                        mMcoinHitory = tempHistory;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callbackManager so the share callback registered in
        // installViews is invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the gold box URL of the current item history, so it requires mItemHistory with its
     * history and gold box entities present.
     */
    @Override
    public void onShareListen() {
        String title = getString(R.string.bet_share_title);
        String content = getString(R.string.bet_share_content);
        String link = mItemHistory.getHistoryEntity().getGold_boxEntity().getUrl();
        String img = "http://cdn.quizapp.example/image/ghost/app/sharing/pic.png";
        AppUtils.shareToFacebook(mContext, shareDialog, title, content, link, img, content);
    }

    /**
     * The remaining ShareCallback hooks do nothing on this screen.
     */
    @Override
    public void onFollowListen() {
    }

    @Override
    public void onUnFollowListen() {
    }

    @Override
    public void onBindListen() {
    }

    @Override
    public void onUnBindListen() {
    }
}
