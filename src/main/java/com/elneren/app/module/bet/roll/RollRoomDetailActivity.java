/*
 * Shows one roll room's details and lets a logged-in user join it. Loading starts in installViews
 * through refreshView, and every network reply comes back to onSuccess or onFailure, which pick
 * the handler by matching the request URL. The room JSON is parsed off the main thread into
 * mRoomDetailEntity, and every section of the page is then redrawn from that one shared field.
 * Joining is a chain of steps: a trade-info request, then TradeRideTask calling onComplete, then
 * either a room-password dialog or a captcha dialog, and finally an encrypted join POST whose
 * success triggers a fresh detail load.
 */
package com.elneren.app.module.bet.roll;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.bet.asynctask.RequestCaptchaTask;
import com.elneren.app.module.bet.asynctask.TradeRideTask;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.BasePlayerGridAdapter;
import com.elneren.app.module.bet.base.BasePrizeListAdapter;
import com.elneren.app.module.bet.bean.roll.EarnInfoEntity;
import com.elneren.app.module.bet.bean.roll.RoomDetailEntity;
import com.elneren.app.module.bet.bean.roll.UserInfoParticipateEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.bet.widget.ExpandedGridView;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.callback.OnCaptchaConfirmListener;
import com.elneren.app.module.view.callback.OnPwdConfirmListener;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.CryptoUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the TradeRideTask listener so that the parsed trade-info reply carries the join flow
 * on in onComplete.
 */
public class RollRoomDetailActivity extends BaseActivity implements TradeRideTask.OnCompleteListener {
    /**
     * Read from the "roomId" extra, then used in the title, the detail query, the join body and
     * the extras passed to CheckAllActivity.
     */
    private String roomId;
    /**
     * Written on the background thread in parseJson and read by every refresh method and by
     * onComplete; it stays null until the first successful parse, and a later reply that is not ok
     * leaves the old value in place.
     */
    private RoomDetailEntity mRoomDetailEntity;
    private ExpandedGridView mGridview_participate, mGridview_prizePoll;
    private ListView mListview_myPrize, mListView_winner;
    private PullToRefreshScrollView mPullScrollView;
    private View rl_participate;
    //host
    private TextView tv_user_level, tv_nickNameHost, tv_startTimeHost, tv_prizeLimit, tv_band2Des, tv_band5Des, tv_theme,
            tv_participate;
    private ImageView iv_avatorHost, iv_vip_level;
    private View iv_vipHost, tv_offical;
    /**
     * band1 to band5 are section headers built from one shared sub-layout; more1 to more4 are the
     * "check all" rows under them.
     */
    private View include_thme, band1, band2, band3, band4, band5, more1, more2, more3, more4;
    /**
     * Loading dialog shown while the join POST is pending; it is dismissed on the join reply in
     * onSuccess or on any failure.
     */
    private ProgressDialog joinDialog;

    /**
     * These limits are compared in checkMore against the real totals; at 0, more2 appears as soon
     * as the user has at least one won item.
     */
    public static final int MY_PRIZE_MAX = 0;// 没有都需要显示更多
    /**
     * Also caps the prize-pool grid adapter's count, so the grid never shows more rows than the
     * limit even when the room has more.
     */
    public static final int PRIZE_POOL_MAX = 8;// 奖池最多显示8条
    public static final int PRIZE_WINNER_MAX = 4;// 中奖者榜，最多显示4条
    public static final int PRIZE_PARTICIPATE_MAX = 10;// 参与玩家，最多显示10条

    /**
     * Sets the layout first, because every findViewById call that follows needs it.
     */
    @Override
    public void installViews() {
        setContentView(R.layout.activity_roll_detail);
        // If the extra is absent this is null, and string concatenation then puts the text "null"
        // into the title.
        roomId = getIntent().getStringExtra("roomId");
        mTitleBar.setTitle(getString(R.string.room_title) + roomId);
        mGridview_participate = (ExpandedGridView) findViewById(R.id.gridView_participate);
        mGridview_prizePoll = (ExpandedGridView) findViewById(R.id.gridView_prizePoll);
        mListview_myPrize = (ListView) findViewById(R.id.listView_myPrze);
        mListView_winner = (ListView) findViewById(R.id.listView_winner);

        // Each band includes the same sub-layout, so its title view must be looked up inside that
        // band and not from the activity root.
        band1 = findViewById(R.id.band1);
        ((TextView) band1.findViewById(R.id.tv_band_title)).setText(R.string.roll_detail_band1);
        band2 = findViewById(R.id.band2);
        ((TextView) band2.findViewById(R.id.tv_band_title)).setText(R.string.roll_detail_band2);
        band3 = findViewById(R.id.band3);
        ((TextView) band3.findViewById(R.id.tv_band_title)).setText(R.string.roll_detail_band3);
        band4 = findViewById(R.id.band4);
        ((TextView) band4.findViewById(R.id.tv_band_title)).setText(R.string.roll_detail_band4);
        band5 = findViewById(R.id.band5);
        ((TextView) band5.findViewById(R.id.tv_band_title)).setText(R.string.roll_detail_band5);
        // Only band2 and band5 show a subtitle plus value pair; their values, the total price and
        // the participant count, are filled in later by refreshContent.
        TextView tv_SubDes2 = (TextView) band2.findViewById(R.id.tv_SubDes);
        TextView tv_SubDes5 = (TextView) band5.findViewById(R.id.tv_SubDes);
        tv_band2Des = (TextView) band2.findViewById(R.id.tv_SubDesContent);
        tv_band5Des = (TextView) band5.findViewById(R.id.tv_SubDesContent);

        tv_SubDes2.setVisibility(View.VISIBLE);
        tv_band2Des.setVisibility(View.VISIBLE);
        tv_SubDes2.setText(mContext.getString(R.string.total_price));

        tv_SubDes5.setVisibility(View.VISIBLE);
        tv_band5Des.setVisibility(View.VISIBLE);
        tv_SubDes5.setText(mContext.getString(R.string.people_participate));
        tv_band5Des.setTextColor(mContext.getResources().getColor(R.color.text_02));

        // The theme block is a shared include: its price row is hidden here and the prize-limit
        // row is shown in its place.
        include_thme = findViewById(R.id.theme);
        include_thme.findViewById(R.id.ll_price).setVisibility(View.GONE);
        include_thme.findViewById(R.id.ll_prizeLimit).setVisibility(View.VISIBLE);
        // about theme
        iv_avatorHost = (ImageView) include_thme.findViewById(R.id.iv_head);
        tv_user_level = (TextView) include_thme.findViewById(R.id.tv_user_level);
        iv_vip_level = (ImageView) include_thme.findViewById(R.id.iv_vip_level);
        iv_vipHost = include_thme.findViewById(R.id.iv_is_vip);
        tv_offical = include_thme.findViewById(R.id.tv_offical);
        tv_nickNameHost = (TextView) include_thme.findViewById(R.id.tv_nickname);
        tv_startTimeHost = (TextView) include_thme.findViewById(R.id.tv_time);

        tv_prizeLimit = (TextView) include_thme.findViewById(R.id.tv_prizeLimit);

        this.rl_participate = findViewById(R.id.rl_participate);
        tv_participate = (TextView) findViewById(R.id.tv_participate);
        tv_theme = (TextView) findViewById(R.id.tv_rollTheme);
        //底部more
        more1 = findViewById(R.id.more1);
        more2 = findViewById(R.id.more2);
        more3 = findViewById(R.id.more3);
        more4 = findViewById(R.id.more4);
        ((TextView) more2.findViewById(R.id.tv_checkAll)).setText(R.string.my_repertory_title);

        // All four rows use this activity's onClick, which tells them apart by view id.
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        more3.setOnClickListener(this);
        more4.setOnClickListener(this);
        // init listener
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Pulling is allowed only from the top; the refresh simply reissues the detail request,
        // and the spinner is stopped in onPostExecute or onFailure.
        mPullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        refreshView();
                    }
                });

        // The join row does nothing unless AppUtils.checkLogin returns true for the current
        // context.
        rl_participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.checkLogin(mContext)) {
                    requestJoin();
                }
            }
        });
        // The loading view stays up until the first successful parse calls showNormalView in
        // onPostExecute.
        showLoadingView();
        initView();
    }

    /**
     * First step of joining: it posts with no parameters, and onSuccess passes the reply to
     * TradeRideTask, which later calls onComplete.
     */
    private void requestJoin() {
        ApiRequestClient.post(mContext, "http://api.example/api/bets/get_trade_pwd_info_and_rid/?", null, btrh);
    }

    /**
     * Calls the base handler first, then routes the four more rows. more2 opens the store and
     * returns at once; any other id returns without starting anything.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent itTemp = new Intent(mContext, CheckAllActivity.class);
        // The list extra is always empty; the target screen gets only the mode and roomId to work
        // from.
        itTemp.putExtra("itemList", new ArrayList());
        String itemtTitle = null;
        switch (v.getId()) {
            case R.id.more1:
                itemtTitle = mContext.getString(R.string.roll_all_prize);
                itTemp.putExtra("mode", CheckAllActivity.MODE_ALL_PRIZE);
                break;
            case R.id.more2:
                Intent intent = new Intent(mContext, BetStoreActivity.class);
                startActivity(intent);
                return;
            case R.id.more3:
                itemtTitle = mContext
                        .getString(R.string.roll_detail_band4);
                itTemp.putExtra("mode", CheckAllActivity.MODE_ALL_WIN);
                break;
            case R.id.more4:
                itemtTitle = mContext
                        .getString(R.string.roll_detail_band5);
                itTemp.putExtra("mode", CheckAllActivity.MODE_ALL_PEOPELE);
                break;
            default:
                return;
        }
        itTemp.putExtra("title", itemtTitle);
        itTemp.putExtra("roomId", roomId);
        startActivity(itTemp);
    }


    private void initView() {
        refreshView();
    }

    /**
     * Puts the room_id pair straight onto the base URL without adding a separator. onSuccess
     * recognises this reply by checking that the URL contains the same base, so the two must stay
     * in step.
     */
    private void refreshView() {
        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(ApiUrls.getRollRoomDetailUrl(mContext))
                .append("room_id=").append(roomId);
        ApiRequestClient.get(mContext, urlStringBuilder.toString(), null, btrh);
    }

    /**
     * Parses in doInBackground and touches views only in onPostExecute on the main thread. The
     * list and grid refreshes run before refreshMore because checkMore reads the adapters they
     * install.
     */
    private class RollDetailTastk extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... jsonString) {
            parseJson(jsonString[0]);
            return null;
        }

        @Override
        protected void onPostExecute(final Void o) {
            // If no entity exists yet, the views stay as they are and the loading view remains,
            // but the pull spinner is still stopped.
            if (mRoomDetailEntity != null) {
                refreshWinnerList();
                refreshMyPrizeList();
                refreshPlayer();
                refreshPrizePool();
                refreshContent();
                refreshMore();
                showNormalView();
            }
            mPullScrollView.onRefreshComplete();
        }
    }


    @Override
    public void onSuccess(String url, int statusCode, String content) {
        AppUtils.printLog(content);
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains(ApiUrls.getRollRoomDetailUrl(mContext))) {
                new RollDetailTastk().execute(content);
            }
            if (url.contains("http://api.example/api/bets/get_trade_pwd_info_and_rid/?")) {
                new TradeRideTask(mContext, this).execute(content);
            }
            if (url.contains("http://api.example/api/bets/join_roll_room/?")) {
                // Reloads the details so the join button shows the new in-room state, then shows
                // the server's reply text and closes the joining dialog.
                refreshView();
                DialogManager.showMesgDialog(mContext, content);
                if (joinDialog != null && !isFinishing()) {
                    joinDialog.dismiss();
                }
            }
        }
    }

    /**
     * Password-free path: downloads a captcha bitmap, shows the verify dialog, and on confirm
     * passes the typed code to takePartInVerified; cancelling just closes the dialog and ends the
     * join.
     */
    private void takePartIn(final String rid, final String pwd, final String pwdRoom) {
        RequestCaptchaTask requestCaptchaTask = new RequestCaptchaTask(mContext, new RequestCaptchaTask.OnCompleteListener() {
            @Override
            public void onComplete(Bitmap captchaBitmap, String content) {
                DialogManager.showVerifyCodeDialog(mContext, "http://api.example/api/bets/get_captha/?", mContext.getString(R.string.roll_room_verify_reason), captchaBitmap, new OnCaptchaConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String captcha, String other) {
                        dialog.dismiss();
                        takePartInVerified(rid, pwd, pwdRoom, captcha);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
        requestCaptchaTask.execute("http://api.example/api/bets/get_captha/?");
    }

    /**
     * Builds the join body. Empty password, room password and captcha fields are left out, and
     * exactly one identity field is sent, taken from the first non-empty value among phone, web
     * id, facebook id and steam id. For example, a user with an empty phone but a web id sends
     * only web_id.
     */
    private void takePartInVerified(String trade_rid, String pwd, String pwdRoom, String captcha) {
        JSONObject json = new JSONObject();
        json.put("trade_rid", AppUtils.encodeParam(trade_rid));
        if (!ValidationUtil.isEmpty(pwd)) {
            json.put("trade_pwd", pwd.trim());
        }
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
            json.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
            json.put("web_id", AppPrefs.loadUser(mContext).getWebid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
            json.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
            json.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
        }
        if (!ValidationUtil.isEmpty(pwdRoom)) {
            json.put("passwd", pwdRoom.trim());
        }
        if (!ValidationUtil.isEmpty(captcha)) {
            json.put("user_code", captcha);
        }
        json.put("act_id", GameTypeUtils.getPlatformCode(mContext));
        json.put("room_id", roomId);

        String sPostJSON = json.toJSONString();

        // the request body is encrypted with a random key, which is sent encrypted as well
        String secretKey = AppUtils.randomString(8);
        String params = CryptoUtils.encrypt(sPostJSON, secretKey);
        String paramsKey = CryptoUtils.encryptKey(secretKey);

        // If either encrypted value comes back empty, nothing is posted and no dialog appears, so
        // the join ends silently.
        if (!ValidationUtil.isEmpty(paramsKey) && !ValidationUtil.isEmpty(params)) {
            RequestParams allParam = new RequestParams();
            allParam.put("params", params);
            allParam.put("paramskey", paramsKey);
            // The dialog is also handed to the request client along with the listener.
            joinDialog = DialogManager.showLoadingDialog(mContext, "", getString(R.string.joining), true);
            ApiRequestClient.post(mContext, "http://api.example/api/bets/join_roll_room/?", allParam, btrh, joinDialog);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String errContent) {
        AppUtils.printLog(errContent);
        mPullScrollView.onRefreshComplete();
        showReloadView(getString(R.string.network_error));
        if (joinDialog != null && !isFinishing()) {
            joinDialog.dismiss();
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        refreshView();
    }

    @Override
    public void onComplete(String rid, String pwdMe) {
        if ("true".equals(mRoomDetailEntity.getHas_pwd())) {

            DialogManager.showPwdInputDialog(mContext, mContext.getString(R.string.plz_input_room_pwd), 1, 20,
                    new OnPwdConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String other) {
                            takePartInVerified(rid, pwdMe, other, null);
                            dialog.dismiss();
                        }
                    });
        } else {
            takePartIn(rid, pwdMe, null);
        }
    }

    /**
     * 刷新我的库存
     */
    private void refreshMyPrizeList() {
        // The single own-prize entry is wrapped in a one-element list. The adapter is created once
        // and then reused, and the list is hidden when there is no entry.
        EarnInfoEntity my_prize_entity = mRoomDetailEntity
                .getMy_prize_entity();
        if (my_prize_entity != null) {
            mListview_myPrize.setVisibility(View.VISIBLE);
            BasePrizeListAdapter adapter;
            if (mListview_myPrize.getAdapter() == null) {
                adapter = new BasePrizeListAdapter(mContext);
                mListview_myPrize.setAdapter(adapter);
            } else {
                adapter = (BasePrizeListAdapter) mListview_myPrize.getAdapter();
            }
            ArrayList<EarnInfoEntity> entitys = new ArrayList<EarnInfoEntity>();
            entitys.add(my_prize_entity);
            adapter.refreshAdapter(entitys);
            adapter.notifyDataSetChanged();
        } else {
            mListview_myPrize.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs each adapter with its limit, its more row and the band that heads it.
     */
    private void refreshMore() {
        checkMore(mGridview_prizePoll.getAdapter(), PRIZE_POOL_MAX, more1, band2);
        checkMore(mListview_myPrize.getAdapter(), MY_PRIZE_MAX, more2, band3);
        checkMore(mListView_winner.getAdapter(), PRIZE_WINNER_MAX, more3, band4);
        checkMore(mGridview_participate.getAdapter(), PRIZE_PARTICIPATE_MAX, more4, band5);
    }

    /**
     * A band is visible when its adapter has rows, which are already capped by each getCount
     * override. A more row is visible only when the real total is above the limit: for example, 12
     * roll items against a limit of 8 shows 8 tiles and also shows more1. more4 parses
     * join_user_count as an int.
     */
    private void checkMore(ListAdapter adapter, int maxValue, View more, View band) {
        if (adapter != null && adapter.getCount() > 0) {
            band.setVisibility(View.VISIBLE);
        } else {
            band.setVisibility(View.GONE);
        }
        int tempValue = 0;
        switch (more.getId()) {
            case R.id.more1:
                tempValue = AppUtils.sizeOf(mRoomDetailEntity.getRoll_items_entity());
                break;
            case R.id.more2:
                // For more2 the total is only 0 or 1, so with a limit of 0 the row appears exactly
                // when the user has at least one won item.
                if (mRoomDetailEntity.getMy_prize_entity() != null && AppUtils.sizeOf(mRoomDetailEntity.getMy_prize_entity().getWin_itemsEntity()) > 0) {
                    tempValue = 1;
                }
                break;
            case R.id.more3:
                tempValue = AppUtils.sizeOf(mRoomDetailEntity.getEarn_info_List_entity());
                break;
            case R.id.more4:
                tempValue = Integer.parseInt(mRoomDetailEntity.getJoin_user_count());
                break;
        }
        if (tempValue > maxValue) {
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新奖池信息
     */
    private void refreshPrizePool() {
        // Unlike the other lists, this one calls setAdapter on every refresh instead of
        // notifyDataSetChanged. The tile size is computed from BetUtils only when the adapter is
        // first created.
        BaseItemGridAdapter adapter;
        if (mGridview_prizePoll.getAdapter() == null) {
            int width = 4;
            int mode = 5, border = 10;
            int spacingCount = 0;
            int itemSize = BetUtils.getItemHeight(mContext, width,
                    mode, border, spacingCount);
            adapter = new BaseItemGridAdapter(mContext, itemSize) {
                @Override
                public int getCount() {
                    // Caps the tiles shown at PRIZE_POOL_MAX; the full count is checked separately
                    // in checkMore.
                    return super.getCount() > PRIZE_POOL_MAX ? PRIZE_POOL_MAX : super.getCount();
                }
            };
        } else {
            adapter = (BaseItemGridAdapter) mGridview_prizePoll.getAdapter();
        }
        adapter.refreshAdapter((ArrayList) mRoomDetailEntity.getRoll_items_entity());
        mGridview_prizePoll.setAdapter(adapter);
    }

    /**
     * 刷新参与玩家的显示
     */
    private void refreshPlayer() {
        // With no joined users, band5 is hidden here. The cast below requires the entity to hold
        // an ArrayList, or it fails at run time.
        List<UserInfoParticipateEntity> joinEntitys = mRoomDetailEntity
                .getJoin_users_entity();
        if (joinEntitys != null && joinEntitys.size() > 0) {
            band5.setVisibility(View.VISIBLE);
            BasePlayerGridAdapter adapter;
            if (mGridview_participate.getAdapter() == null) {
                adapter = new BasePlayerGridAdapter(mContext) {
                    @Override
                    public int getCount() {
                        // Shows at most PRIZE_PARTICIPATE_MAX players; the true count comes from
                        // join_user_count in checkMore.
                        return super.getCount() > PRIZE_PARTICIPATE_MAX ? PRIZE_PARTICIPATE_MAX : super.getCount();
                    }
                };
                mGridview_participate.setAdapter(adapter);
            } else {
                adapter = (BasePlayerGridAdapter) mGridview_participate
                        .getAdapter();
            }
            adapter.refreshAdapter((ArrayList<UserInfoParticipateEntity>) joinEntitys);
            adapter.notifyDataSetChanged();
        } else {
            band5.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新顶部头像、头衔、底部奖赏、抽奖时间
     */
    private void refreshContent() {
        // host content
        ImageUtils.displayImage(mContext, mRoomDetailEntity.getHost_avartar(), iv_avatorHost);
        // When level info is missing, tv_user_level keeps whatever visibility it had before.
        if (mRoomDetailEntity.getHost_level_info() != null) {
            if (!ValidationUtil.isEmpty(mRoomDetailEntity.getHost_level_info().getLevel())) {
                tv_user_level.setVisibility(View.VISIBLE);
                AppUtils.setLevelText(tv_user_level, mRoomDetailEntity.getHost_level_info().getLevel());
            } else {
                tv_user_level.setVisibility(View.GONE);
            }
        }
        tv_nickNameHost.setText(mRoomDetailEntity.getHost_nickname());

        tv_startTimeHost.setText(BetUtils.getRollTime(mRoomDetailEntity.getRoll_time()));
        // 抽奖条件
        tv_prizeLimit.setText(mRoomDetailEntity.getGet_prize_user_num());
        tv_theme.setText(mRoomDetailEntity.getRoom_desc());
        if ("true".equals(mRoomDetailEntity.getHas_pwd())) {
            Drawable dLock = mContext.getResources().getDrawable(R.drawable.roll_lock_selector);
            // setCompoundDrawables does not size the drawable itself, so the bounds are set by
            // hand to the drawable's minimum size.
            dLock.setBounds(0, 0, dLock.getMinimumWidth(), dLock.getMinimumHeight());
            tv_participate.setCompoundDrawables(dLock, null, null, null);// 把图片☆--在左边
        } else {
            tv_participate.setCompoundDrawables(null, null, null, null);
        }

        boolean isWinner = !ValidationUtil.isEmpty(mRoomDetailEntity.getMy_prize());
        boolean inRoom = "1".equals(mRoomDetailEntity.getIn_room());
        //参与：
        boolean isOver = "1".equals(mRoomDetailEntity.getOver());
        //隐藏按钮
        rl_participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_participate_selector));
        rl_participate.setEnabled(false);
        tv_participate.setEnabled(false);
        if (isWinner) {
            tv_participate.setText(getString(R.string.already_win));
            // A winner gets enabled text and a different background, but the row itself stays
            // disabled, so tapping it does not join.
            tv_participate.setEnabled(true);
            tv_participate.setTextColor(0xFFFFFFFF);
            rl_participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_participate_win_selector));
        } else if (isOver) {
            if (inRoom) {
                tv_participate.setText(getString(R.string.not_win));
            } else {
                tv_participate.setText(getString(R.string.already_over));
            }
        } else if (inRoom) {
            tv_participate.setText(getString(R.string.already_participate));
        } else {
            rl_participate.setEnabled(true);
            tv_participate.setEnabled(true);
            tv_participate.setText(getString(R.string.participate_in));
        }

        if ("1".equals(mRoomDetailEntity.getHost_is_vip())) {
            iv_vipHost.setVisibility(View.VISIBLE);
        } else {
            iv_vipHost.setVisibility(View.GONE);
        }
        if ("1".equals(mRoomDetailEntity.getOfficial())) {
            tv_offical.setVisibility(View.VISIBLE);
        } else {
            tv_offical.setVisibility(View.GONE);
        }

        tv_band2Des.setText(AppUtils.formatPrice(mRoomDetailEntity.getTotal_price()));
        tv_band5Des.setText(mRoomDetailEntity.getJoin_user_count());
    }

    /**
     * 刷新中奖者榜
     */
    private void refreshWinnerList() {
        // Shows at most PRIZE_WINNER_MAX winners, reusing the adapter after the first call, and
        // hides the list when it is empty.
        List<EarnInfoEntity> enrichListEntities = mRoomDetailEntity.getEarn_info_List_entity();
        if (enrichListEntities != null && enrichListEntities.size() > 0) {
            mListView_winner.setVisibility(View.VISIBLE);
            BasePrizeListAdapter adapter;
            if (mListView_winner.getAdapter() == null) {
                adapter = new BasePrizeListAdapter(mContext) {
                    @Override
                    public int getCount() {
                        return super.getCount() > PRIZE_WINNER_MAX ? PRIZE_WINNER_MAX : super.getCount();
                    }
                };
                mListView_winner.setAdapter(adapter);
            } else {
                adapter = (BasePrizeListAdapter) mListView_winner.getAdapter();
            }
            adapter.refreshAdapter((ArrayList<EarnInfoEntity>) enrichListEntities);
            adapter.notifyDataSetChanged();
        } else {
            mListView_winner.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the background thread. Only a reply with an ok result replaces the entity, and
     * parseAll is run on the new entity before any refresh method reads it.
     */
    private void parseJson(String content) {
        BaseObj mBaseObj = JSON.parseObject(content, BaseObj.class);
        if (mBaseObj.isOk()) {
            mRoomDetailEntity = JSON.parseObject(mBaseObj.getResult(),
                    RoomDetailEntity.class);
            mRoomDetailEntity.parseAll();
        }
    }


}
