/*
 * Shows the betting home list. installViews builds a pull-to-refresh list whose adapter has a
 * header (function shortcuts plus a wallet or notification row) and a "more" footer, then requests
 * the match list. A reply with status "ok" is parsed off the UI thread by UpdateDataTask into
 * mResultEntity; its onPostExecute refreshes the list and header, writes unread and setting flags
 * to AppPrefs, and wires the parent's league selector. isItemBet switches labels, targets and
 * wallet figures between item mode and coin mode. Every fetch reads the bet-type filter from the
 * static mType, and a receiver registered in onStart and removed in onStop triggers refetches.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.activities.ActivitiesFragment;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.adapter.BetListAdapter;
import com.elneren.app.module.bet.bean.MatchV2.DesValuePair;
import com.elneren.app.module.bet.bean.MatchV2.MatchResult_V2Entity;
import com.elneren.app.module.bet.bean.User_bets_infoEntity;
import com.elneren.app.module.bet.callback.OnSelectorClickListener;
import com.elneren.app.module.bet.popupwindow.BetSelectorPopWindow;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.bet.utils.TimeCounter;
import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * 饰品竞猜首页逻辑
 *
 */
public class ItemBetFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshRecyclerView mPulllRwView;
    /**
     * True selects item mode, false selects coin mode; it drives the header labels, click targets,
     * wallet figures and the adapter, and is final once installViews has run.
     */
    private boolean isItemBet = true;
    private ProgressDialog giftDialog;
    private BaseIncludeHolder mNotificationHolder;
    private BaseIncludeHolder mPocketHolder;
    private BaseIncludeHolder mFuncHolder;
    private TimeCounter timeCounter;
     /**
      * Static, so one value is shared by every instance of this fragment; installViews resets it
      * to "all", and the league selector overwrites it before the next fetch.
      */
     private static String mType;  //饰品竞猜为      ——全部
    private boolean isGuideMode = false;
    private BetListAdapter mRwAdapter;
    private ImageView iv_user_max_icon;
    private ImageView iv_is_vip;
    private ImageView iv_point3;
    private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();
    private String mBroadcastReciverActions = "com.elneren.refresh.match.item";
    /**
     * Last successfully parsed match-list reply; stays null until the first "ok" response has been
     * parsed by updateMatches.
     */
    private MatchResult_V2Entity mResultEntity;

    @Override
    public void installViews(View rootView) {
        setContentView(R.layout.fragment_match_itembet);

        ViewStub stub = (ViewStub) rootView.findViewById(R.id.vs_bet_titlebar);

        // In these game types a custom title bar is inflated from the stub, with a help icon that
        // opens BetSettingActivity and a back control that finishes the host activity.
        if (GameTypeUtils.isLol(mContext) || GameTypeUtils.isOw(mContext)) {
            // This value is not final: when arguments exist, the read below replaces it and falls
            // back to true if the key is absent.
            isItemBet = false;
            View inflate = stub.inflate();
            View iv_setting = inflate.findViewById(R.id.iv_help);
            TextView tv_content = (TextView) inflate.findViewById(R.id.tv_title_content);
            View ll_back = inflate.findViewById(R.id.ib_title_back);
            tv_content.setText(getFragmentString(R.string.gambling));
            iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BetSettingActivity.class);
                    mContext.startActivity(intent);
                }
            });
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();

                }
            });
        }
        // 默认显示全部竞猜类型
        mType= "all";
        if (getArguments() != null) {
            isItemBet = getArguments().getBoolean("isItemBet", true);
        }
        mPulllRwView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.prw);
        // When nested in ActivitiesFragment outside CSGO, the list gets a 10dp top padding, and
        // clipping is turned off so rows can still draw into that padding while scrolling.
        if (getParentFragment() instanceof ActivitiesFragment && !GameTypeUtils.isCsgo(mContext)) {
            mPulllRwView.getRefreshableView().setClipChildren(false);
            mPulllRwView.getRefreshableView().setClipToPadding(false);
            mPulllRwView.getRefreshableView().setPadding(0, AppUtils.dp2px(mContext, 10.0f), 0, 0);
        }
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.bet_list_header, null, false);
        initHeader(headerView);
        timeCounter = new TimeCounter();
        // The adapter is built after initHeader and the isItemBet resolution, so it receives the
        // final mode and the same timeCounter that onStart and onStop drive.
        mRwAdapter = new BetListAdapter(mContext,isItemBet,timeCounter);
        mRwAdapter.setHeaderView(headerView);
        // Tapping the footer opens the full list in BetListAllActivity, passing the current mode
        // along.
        View footerView = mContext.getLayoutInflater().inflate(R.layout.layout_list_view_more, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent moreIntent = new Intent(mContext, BetListAllActivity.class);
                moreIntent.putExtra("isItemBet", isItemBet);
                startActivity(moreIntent);
            }
        });
        mRwAdapter.setFooterView(footerView);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPulllRwView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        mPulllRwView.getRefreshableView().setLayoutManager(mLinearLayoutManager);
        mPulllRwView.getRefreshableView().setAdapter(mRwAdapter);
        // Only pull-down refresh is enabled; more entries are reached through the footer rather
        // than by loading further pages here.
        mPulllRwView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initMatchlist();
        mPulllRwView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull re-fetches with the current mType, so a filter chosen in the league
                // selector stays in effect.
                getMatchList(mContext, btrh,mType);
            }
        });
    }
    private void initHeader(View headerView) {
        View rl_func = headerView.findViewById(R.id.include_func);
        View rl_pocket = headerView.findViewById(R.id.include_pocket);
        View rl_notification = headerView.findViewById(R.id.include_notification);
        mNotificationHolder = new BaseIncludeHolder(mContext, rl_notification);
        mPocketHolder = new BaseIncludeHolder(mContext, rl_pocket);
        mFuncHolder = new BaseIncludeHolder(mContext, rl_func);
        mNotificationHolder.iv(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the time of the shown message as dismissed; refreshNotification then
                // finds it equal to the stored value and hides the row. mResultEntity is set here
                // because refreshNotification makes this row visible only after a reply has been
                // parsed.
                AppPrefs.putPrefValue(mContext, "notification_time", "time", mResultEntity.getTime());
                refreshNotification();
            }
        });
        setFuncView(mFuncHolder);
    }

    /**
     * The three header entries change label and target by mode: "my" opens the repository or the
     * coin shop, and the middle entry opens the store for CSGO coin mode and the weekly rank
     * otherwise.
     */
    private void setFuncView(BaseIncludeHolder mFuncHolder) {
        View rl_my = mFuncHolder.getView(R.id.rl_myRespository);
        View rl_bet = mFuncHolder.getView(R.id.rl_bet_spec);
        View rl_history = mFuncHolder.getView(R.id.rl_bet_history);

        TextView tv_speci = mFuncHolder.tv(R.id.tv_bet_spec);
        ImageView iv_spec = mFuncHolder.iv(R.id.iv_bet_spec);

        String str_nameMy;
        TextView tv_my = mFuncHolder.tv(R.id.tv_myRespository);
        ImageView iv_my = mFuncHolder.iv(R.id.iv_myRespository);
        if (isItemBet) {
            iv_my.setImageResource(R.drawable.my_repository);
            str_nameMy = mContext.getString(R.string.my_repertory_title);
        } else {
            iv_my.setImageResource(R.drawable.bet_mcoin_shop);
            str_nameMy = mContext.getString(R.string.mCoinShop);
        }
        tv_my.setText(str_nameMy);

        if (GameTypeUtils.isCsgo(mContext) && !isItemBet) {
            iv_spec.setImageResource(R.drawable.my_repository);
            tv_speci.setText(R.string.my_repertory_title);
        } else {
            iv_spec.setImageResource(R.drawable.bet_famous);
            tv_speci.setText(R.string.bet_famous_title);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_myRespository:
                        if (isItemBet) {
                            Intent intentRepository = new Intent(mContext, BetStoreActivity.class);
                            mContext.startActivity(intentRepository);
                        } else {
                            // Opening the coin shop clears the market unread flag that
                            // UpdateMarketUnreadStatus sets to "true" when the server reports a
                            // newer value.
                            BetUtils.startMbMall(mContext);
                            String has_unread_message = AppPrefs.getPrefValue(mContext, "notify", "hasMarketUnreadMsg");
                            if (!ValidationUtil.isEmpty(has_unread_message) && has_unread_message.equals("true"))
                                AppPrefs.putPrefValue(mContext, "notify", "hasMarketUnreadMsg", "false");
                        }

                        break;
                    case R.id.rl_bet_spec:
                        if (GameTypeUtils.isCsgo(mContext) && !isItemBet) {
                            Intent intentSpec = new Intent(mContext, BetStoreActivity.class);
                            mContext.startActivity(intentSpec);
                        } else {
                            Intent intentLive = new Intent(mContext, BetWeeklyRankActivity.class);
                            intentLive.putExtra("isItemBet", isItemBet);
                            mContext.startActivity(intentLive);
                        }
                        break;
                    case R.id.rl_bet_history:
                        // When AppUtils.needLogin returns true, the history screen is not opened.
                        if (AppUtils.needLogin(mContext))
                            return;
                        Intent intentHistory = new Intent(mContext, BetHistoryActivity.class);
                        intentHistory.putExtra("isItemBet", isItemBet);
                        mContext.startActivity(intentHistory);
                        break;
                    default:
                        break;
                }
            }
        };
        rl_bet.setOnClickListener(listener);
        rl_history.setOnClickListener(listener);
        rl_my.setOnClickListener(listener);
    }

    /**
     * Precondition: mResultEntity is non-null. It is called only from the hasPocket branch of
     * refreshNotification, which in item mode guarantees the bets info is present and in coin mode
     * guarantees both coin strings are non-empty.
     */
    private void setPocket(BaseIncludeHolder mPocketHolder) {

        User_bets_infoEntity infoentity = mResultEntity.getUser_bets_infoEntity();
        TextView tv_money_total = mPocketHolder.tv(R.id.tv_money_available);
        TextView tv_money_bet = mPocketHolder.tv(R.id.tv_money_bet);

        TextView tv_money_desc = mPocketHolder.tv(R.id.tv_money_desc);
        String desc;
        if (isItemBet) {
            String total_money = infoentity.getTotal_price_can_bet();
            String bet_money = infoentity.getTotal_price_in_bet();
            desc = mContext.getString(R.string.money_available);
            tv_money_total.setText(AppUtils.formatMoney(total_money));
            tv_money_bet.setText(AppUtils.formatMoney(bet_money));
        } else {
            String total_money = mResultEntity.getM_coin();
            String bet_money = mResultEntity.getM_coin_betting();
            desc = mContext.getString(R.string.mcoin_available);
            tv_money_total.setText(AppUtils.formatMcoin(total_money));
            tv_money_bet.setText(AppUtils.formatMcoin(bet_money));
        }
        tv_money_desc.setText(desc);

    }

    /**
     * Static so it can be called with any Activity. It appends the game-type parameter and the
     * language, and adds bet_type only when non-empty: for "all" it adds "&bet_type=all", and for
     * null or "" the parameter is left out. It returns the URL it requested.
     */
    public static String getMatchList(Activity activity, TextResponserHandle handle, String betType) {
        String url = "http://q.app.example/api/bets/get_match_list_v2/3/?" + GameTypeUtils.getGameTypeParam(activity) + "&lang=zh-cn";
        if (!TextUtils.isEmpty(betType)) {
            url = url + "&bet_type=" + betType;
        }
        ApiRequestClient.get(activity, url, null, handle);
        return url;
    }

    @Override
    public void registerEvents() {

    }


    public void getBetGift() {
        // Uses the same handler as the list fetch; onSuccess ignores every URL except the match
        // list, so this reply has no effect in onSuccess.
        ApiRequestClient.get(mContext, "http://q.app.example/api/bets/get_newbee_gift/?", null, btrh);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(mBroadcastReciverActions);
        mIntentFilter.addAction("com.elneren.refreshMenue");
        // Paired with unregisterReceiver in onStop; the platform throws when unregistering a
        // receiver that is not registered, so the two calls must stay balanced.
        mContext.registerReceiver(mBroadcastReciver, mIntentFilter);  //注册广播接收者
        timeCounter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(mBroadcastReciver);
        timeCounter.stop();
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to the minimum size
     * first; without this the arrow would draw with empty bounds.
     */
    private void setIcon(TextView tv, boolean isUp) {
        Drawable icon_point;
        if (isUp) {
            icon_point = getResources().getDrawable(R.drawable.bet_arrow_up);
        } else {
            icon_point = getResources().getDrawable(R.drawable.bet_arrow_down);
        }
        icon_point.setBounds(0, 0, icon_point.getMinimumWidth(), icon_point.getMinimumHeight());
        tv.setCompoundDrawables(null, null, icon_point, null);
    }

    private void showSelectorPop(View v, BetSelectorPopWindow popwindow) {

        float pop_width = getResources().getDimension(R.dimen.bet_selector_width);
        Logger.debug("itemBetFragmentpop", "Pop" + pop_width);
        int tv_wdith = v.getMeasuredWidth();
        Logger.debug("itemBetFragmentpop", "tv" + tv_wdith);
        // Centres the popup under the anchor: a 200px anchor and a 300px popup give (200 - 300) /
        // 2 = -50, shifting it 50px left.
        int xOffSet = (int) ((tv_wdith - pop_width) / 2);
        popwindow.showAsDropDown(v, xOffSet, 0);
        // Dims the whole window while the popup is open; onSelectorPopDimiss restores full opacity
        // through the dismiss listener.
        setBackAlpha(0.5f);
    }


    /**
     * 设置后台透明度
     */
    private void setBackAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The alpha applies to the host activity's entire window, not only to this fragment's
        // views.
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private void onSelectorPopDimiss() {
        setBackAlpha(1.0f);
    }


    public void autoRefresh() {
        // Puts the list into the refreshing state, which runs the refresh listener set in
        // installViews and therefore re-fetches with the current mType.
        mPulllRwView.setRefreshing(true);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        AppUtils.logResponse(content, "itembetfragment");
        // Only the match-list reply is handled here. In both branches onRefreshComplete is called
        // so the pull header does not stay in the refreshing state.
        if (!AppUtils.isErrorResponse(content, mContext)) {
            /**解析更新数据*/
            if (url.contains("http://q.app.example/api/bets/get_match_list_v2/3/?")) {
                // Only status "ok" is parsed, on a background thread; any other status shows the
                // reload view instead.
                if ("ok".equals(AppUtils.getJsonField(content, "status")))
                    new UpdateDataTask().execute(content);
                else
                    showReloadView(getFragmentString(R.string.network_error));
                mPulllRwView.onRefreshComplete();
            }

        } else if (url.contains("http://q.app.example/api/bets/get_match_list_v2/3/?")) {
            showReloadView(getFragmentString(R.string.network_error));
            mPulllRwView.onRefreshComplete();
        }
    }

    private int getGuideLoaction(int col_num, int row_num) {
        return 86 * (col_num + 1) + 146 + 58 * row_num;
    }

    private int[] getBiddingPosition() {

        int x = 0;
        int y = 0;
        return new int[]{x, y};
    }


    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Any failed request, whatever its URL, replaces the content with the reload view and ends
        // the pull state.
        showReloadView(getFragmentString(R.string.network_error));
        mPulllRwView.onRefreshComplete();
    }

    @Override
    public void reload() {
        // Does the same as initMatchlist: shows the loading view, then requests the list with the
        // current filter.
        showLoadingView();
        getMatchList(mContext, btrh,mType);
    }

    public void initMatchlist() {
        showLoadingView();
        getMatchList(mContext, btrh,mType);
    }

    /**
     * 异步更新参赛列表
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected synchronized String[] doInBackground(String... strings) {
            // Parsing runs off the UI thread; updateMatches replaces mResultEntity only when the
            // reply parses as ok, otherwise the earlier entity is kept.
            updateMatches(strings[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] aVoid) {

            // Runs on the UI thread and reads mResultEntity; if the parse kept the previous
            // entity, that data is displayed again.
            showNormalView();
            mRwAdapter.refreshList(mResultEntity.getCategory_listEntity());
            mRwAdapter.notifyDataSetChanged();
            refreshNotification();
            // Publishes the per-bet item limit from this reply globally through MyApplication.
            MyApplication.setMax_bet_item_count_one_time(mResultEntity.getMax_bet_item_count_one_time());
            UpdateMarketUnreadStatus();
            UpdateFaqUnreadStatus();
            UpdateBetOnlyDotaStatus();
            UpdateOfferlink();
            if (getParentFragment() instanceof ActivitiesFragment) {
                ((ActivitiesFragment) getParentFragment()).updateUnreadStatus();
                // Each completed fetch attaches a new click listener to the parent's league view,
                // replacing the earlier one, so the selector always offers the bet types from the
                // latest reply.
                final TextView tv_league = ((ActivitiesFragment) getParentFragment()).getTv_league();
                tv_league.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnSelectorClickListener listener = new OnSelectorClickListener() {
                            @Override
                            public void onClick(DesValuePair pair) {
                                tv_league.setText(pair.getDesc());
                                // Writing the static mType before calling the parent's autoRefresh
                                // makes the triggered fetch use the chosen filter.
                                mType = pair.getValue();
                                ((ActivitiesFragment) getParentFragment()).autoRefresh();
                            }
                        };
                        setIcon(tv_league, true);
                        BetSelectorPopWindow pop = new BetSelectorPopWindow(mContext, mResultEntity.getBet_types(), listener);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setIcon(tv_league, false);
                                onSelectorPopDimiss();
                            }
                        });
                        showSelectorPop(view, pop);
                    }
                });
            }
        }
    }

    /**
     * Shows at most one of the two header rows, and the notification takes priority over the
     * wallet. With reply time "5", stored time "4" and a non-empty message, the notification is
     * shown; after its cancel icon stores "5", the next call falls through to the wallet row if
     * wallet data exists.
     */
    private void refreshNotification() {

        boolean hasPocket = false;
        boolean hasNotification = false;
        if (mResultEntity == null) {
            mPocketHolder.goneSlef();
            mNotificationHolder.goneSlef();
        } else {
            if (isItemBet && mResultEntity.getUser_bets_infoEntity() != null) {
                hasPocket = true;
            }
            if (!isItemBet && !TextUtils.isEmpty(mResultEntity.getM_coin()) && !TextUtils.isEmpty(mResultEntity.getM_coin_betting())) {
                hasPocket = true;
            }
            String time = AppPrefs.getPrefValue(mContext, "notification_time", "time");
            if (!TextUtils.isEmpty(mResultEntity.getTime()) && !mResultEntity.getTime().equals(time) && !TextUtils.isEmpty(mResultEntity.getMessage())) {
                hasNotification = true;
            }
            if (hasNotification) {
                mNotificationHolder.visibleSelf();
                mPocketHolder.goneSlef();
                String message = mResultEntity.getMessage();
                TextView mNotificationTextview = mNotificationHolder.tv(R.id.tv_content);
                // Skipping setText when the text is unchanged leaves the view as it is; both
                // branches return, so the wallet row is not updated while a notification is shown.
                if (!TextUtils.isEmpty(mNotificationTextview.getText().toString()) && mNotificationTextview.getText().toString().equals(message)) {
                    Logger.debug("mNotificationTextview", "return");
                    return;
                } else {
                    mNotificationTextview.setText(message);
                    Logger.debug("mNotificationTextview", "settext");
                    return;
                }

            } else if (hasPocket) {
                mPocketHolder.visibleSelf();
                mNotificationHolder.goneSlef();
                setPocket(mPocketHolder);
            } else {
                mPocketHolder.goneSlef();
                mNotificationHolder.goneSlef();
            }
        }
    }

    /**
     * The reply wraps the payload in a BaseObj, so it is parsed twice. parseAll runs before the
     * assignment, so other code never sees a partly prepared entity.
     */
    public synchronized void updateMatches(String result) {
        BaseObj rootObj = JSON.parseObject(result, BaseObj.class);
        if (rootObj != null && rootObj.isOk()) {
            MatchResult_V2Entity entity = JSON.parseObject(rootObj.getResult(), MatchResult_V2Entity.class);
            entity.parseAll();
            mResultEntity = entity;
        }
    }


    private class StreamRefreshBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //监听账户信息变化
            if (action.equals("com.elneren.refreshMenue")) {
                if (intent.getExtras() == null)
                    return;
                String match_max_id = intent.getExtras().getString("avartar");
                if (iv_user_max_icon != null) {
                    ImageUtils.displayImage(mContext, match_max_id, iv_user_max_icon);
                }

                if (iv_is_vip != null) {
                    AppUtils.setVipIcon(iv_is_vip, intent.getExtras(), 0);
                }
            }

            // A match refresh broadcast re-fetches with the current filter; this check is
            // independent of the one above.
            if (action.equals(mBroadcastReciverActions))
                getMatchList(mContext, btrh,mType);
        }
    }

    /**
     * Compares the server's market value with the one last stored, both parsed as doubles and
     * truncated to long; empty counts as 0. With stored "10" and server "12.5", 12 > 10, so "12.5"
     * is stored and the unread flag set; the next reply with "12.5" compares 12 with 12 and
     * changes nothing.
     */
    private void UpdateMarketUnreadStatus() {
        String time_str = AppPrefs.getPrefValue(mContext, "notify", "market_notify_time");
        long time_modify, time_api;
        if (ValidationUtil.isEmpty(mResultEntity.getMax_store_red_spot()))
            time_api = 0;
        else
            time_api = (long) Double.parseDouble(mResultEntity.getMax_store_red_spot());

        if (ValidationUtil.isEmpty(time_str))
            time_modify = 0;
        else
            time_modify = (long) Double.parseDouble(time_str);

        if (time_api > time_modify) {
            AppPrefs.putPrefValue(mContext, "notify", "market_notify_time", mResultEntity.getMax_store_red_spot());
            AppPrefs.putPrefValue(mContext, "notify", "hasMarketUnreadMsg", "true");
        }
    }

    /**
     * Same rule as the market check, using the FAQ value and the hasFaqUnreadMsg flag; a smaller
     * or equal server value leaves both prefs untouched.
     */
    private void UpdateFaqUnreadStatus() {
        String time_str = AppPrefs.getPrefValue(mContext, "notify", "faq_notify_time");
        long time_modify, time_api;
        if (ValidationUtil.isEmpty(mResultEntity.getFaq_red_spot()))
            time_api = 0;
        else
            time_api = (long) Double.parseDouble(mResultEntity.getFaq_red_spot());
        if (ValidationUtil.isEmpty(time_str))
            time_modify = 0;
        else
            time_modify = (long) Double.parseDouble(time_str);

        if (time_api > time_modify) {
            AppPrefs.putPrefValue(mContext, "notify", "faq_notify_time", mResultEntity.getFaq_red_spot());
            AppPrefs.putPrefValue(mContext, "notify", "hasFaqUnreadMsg", "true");
        }
    }

    /**
     * Rewritten on every reply: only the exact string "1" stores "true"; empty, null or any other
     * value stores "false".
     */
    private void UpdateBetOnlyDotaStatus() {
        if (!ValidationUtil.isEmpty(mResultEntity.getOnly_bets_dota()) && mResultEntity.getOnly_bets_dota().equals("1"))
            AppPrefs.putPrefValue(mContext, "SettingActivity", "BetOnlyDota", "true");
        else {
            AppPrefs.putPrefValue(mContext, "SettingActivity", "BetOnlyDota", "false");
        }
    }

    /**
     * Stores the server's link when it is non-empty, otherwise a fixed fallback link, so the pref
     * is always overwritten after each parsed reply.
     */
    private void UpdateOfferlink() {
        if (!ValidationUtil.isEmpty(mResultEntity.getGet_safe_trade_offer_link())) {
            AppPrefs.putPrefValue(mContext, "SettingActivity", "BetOfferLink", mResultEntity.getGet_safe_trade_offer_link());
        } else {
            AppPrefs.putPrefValue(mContext, "SettingActivity", "BetOfferLink", "https://steamcommunity.com/id/sampleuser/tradeoffers/privacy");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
