/*
 * Shows the details of one betting match and lets the user act on it, in either item mode or coin
 * mode, chosen by isItemBet. onCreate builds the list header and the fixed top header, then
 * initMatchlist requests data through getTeamInfo. onSuccess branches on the request URL. Match
 * detail is parsed off the main thread by UpdateDataTask into mTeamDetail, and refreshAdapter then
 * redraws every section from it. Team-vs data is parsed by JsonTask into mTeamVsEntity for
 * refreshVsHistory. Bet, revert, change-side and alarm actions send requests whose responses
 * re-fetch the detail, and a bidding countdown ends by broadcasting a refresh that the receiver
 * picks up while the screen is started.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.ItemListAdapter;
import com.elneren.app.module.bet.adapter.TeamVsAdapter;
import com.elneren.app.module.bet.asynctask.RequestTradeRideTask;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.ViewHolder;
import com.elneren.app.module.bet.bean.BetDetail.Match_infoEntity;
import com.elneren.app.module.bet.bean.BetDetail.TeamVsEntity;
import com.elneren.app.module.bet.bean.Beted_itemsEntity;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.Quiz_InfoEntity;
import com.elneren.app.module.bet.bean.Team_infoEntity;
import com.elneren.app.module.bet.bean.Team_logoEntity;
import com.elneren.app.module.bet.callback.OnTradeRideCompleteListener;
import com.elneren.app.module.bet.popupwindow.BetChangeWindow;
import com.elneren.app.module.bet.popupwindow.BetGuidePopWindow;
import com.elneren.app.module.bet.popupwindow.McoinInPopWindow;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.module.datacsgo.MatchListCsgoActivity;
import com.elneren.app.module.live.LiveActivity;
import com.elneren.app.module.live.WebViewActivity;
import com.elneren.app.module.team.TeamInfoActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.TeamMMRLineChart;
import com.elneren.app.module.view.holder.BaseIncludeHolder;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.popwindow.popwindow.BasePopupwindow;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.CryptoUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Acts as the ranking RadioGroup listener, which switches the list order, and as the coin popup's
 * submit listener, so a confirmed coin amount arrives in betMcoin.
 */
public class BetDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, McoinInPopWindow.SubmitListener {

	/**
	 * Shows the bet history rows below the header. refreshAdapter feeds it only in item mode, and
	 * onCheckedChanged switches its order.
	 */
	private ItemListAdapter mAdapter;

	private View listHeader;
	/**
	 * Wrap the included "my wager" and team comparison layouts inside listHeader, so their child
	 * views can be looked up and shown or hidden as a group.
	 */
	private BaseIncludeHolder wagerHolder, compareHolder;
	private RelativeLayout rl_dataLive, rl_videoLive;
	private View band_wager, band_list, ll_live;
	private View listSelector;
	private PullToRefreshListView mListview;
	private ProgressBar pb_loading;
	/**
	 * Written by parseJson on a background thread and read by refreshVsHistory on the main thread.
	 * Both methods synchronize on the activity.
	 */
	private TeamVsEntity mTeamVsEntity;
	/**
	 * Latest parsed match detail, replaced by updateMatches on each successful response and
	 * cleared in onDestroy. The header, state and click handlers dereference it directly, so they
	 * are only wired up by refreshAdapter after it has been set.
	 */
	private Match_infoEntity mTeamDetail;
	private TextView tv_myTeam, tv_cancelBet;
	private ImageView iv_flag_left;
	PopupWindow guidePopupWindow;
	private ImageView iv_flag_right;
	private TextView tv_teamName_left;
	private TextView tv_teamName_right;
	private TextView tv_reward_left;
	private TextView tv_reward_right;
	private TextView tv_buy_left;
	private TextView tv_buy_right;
	private TextView tv_desc;
	private ImageView iv_background;
	private Bitmap backGroundBitmap;
	private TextView tv_state;
	private ImageButton ib_back;
	private CheckBox cb_bet_alarm;
	/**
	 * Time in milliseconds of the last refresh broadcast sent by freshTime. It starts at 0, so the
	 * first broadcast is never throttled.
	 */
	private double lastBroadcast = 0;
	private TextView tv_liveState;
	private TextView tv_inputLeft, tv_inputRight, tv_mbDesc;
	private View ll_loading;
	/**
	 * Holds either ORDER_TIME or ORDER_MONEY and is passed to the adapter on every list refresh
	 * and radio change.
	 */
	private int currentOrder = ORDER_TIME;
	private String str_matchId;
	/**
	 * Read from the intent with true as the default. It selects the endpoints, percentage fields,
	 * cost fields and visible sections used throughout the screen.
	 */
	private boolean isItemBet = true;// false 时为全币下注
	private boolean isGuideMode = false;// 是否由新手引导来到此页面
	/**
	 * At most one timer is kept. setState cancels the old one before starting another, and
	 * onDestroy cancels the last one.
	 */
	private CountDownTimer mCountDownTask;

	/**
	 * ChooseItemActivity is started with this code, and a RESULT_OK return re-fetches the match
	 * detail.
	 */
	private static final int REQUESTCODE_PICK_ITEM = 0;
	private int requestStateTimes = 0;
	private static final int MAX_REQUEST_CHANGE_STATE = 10;

	/**
	 * Mode values for onBetChange. They decide whether selection and coin cost are added to the
	 * payload and which endpoint receives it.
	 */
	private static final int TRADE_FOR_CHANGE_SIDE = 1;
	private static final int TRADE_FOR_REVERT_BET = 2;
	public static final int ORDER_TIME = 101;
	public static final int ORDER_MONEY = 102;

	/**
	 * Shared by both buy buttons. clickBet tells left from right by the clicked view's id.
	 */
	private View.OnClickListener mBetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickBet(v);
		}
	};
	/**
	 * setBuyState puts this on the button of the team the user did not pick, in place of
	 * mBetListener, when a side change is allowed.
	 */
	private View.OnClickListener mChangeSideListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			clickChangSide(v);
		}
	};

	// 保存请求密码的临时变量
	private String change_selection = "";
	/**
	 * Set together with change_selection by requestChangeSide before the asynchronous trade task
	 * runs. onBetChange reads both later, once the task completes.
	 */
	private Long change_cost = Long.valueOf(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is made transparent before the layout is set, which is why intitHeader
		// later grows the background image by the status bar height.
		AppUtils.setTransparentStatusBar(this);
		setContentView(R.layout.activity_bet_detail);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Intent extras are read first. The saved state is used only when the intent carried no
		// matchId, so intent values take precedence, and isGuideMode is never restored from saved
		// state.
		if (getIntent() != null) {
			str_matchId = getIntent().getStringExtra("matchId");
			isItemBet = getIntent().getBooleanExtra("isItemBet", true);
			isGuideMode = getIntent().getBooleanExtra("isGuideMode", false);
		}
		if (savedInstanceState != null && str_matchId == null) {
			str_matchId = savedInstanceState.getString("matchId");
			isItemBet = savedInstanceState.getBoolean("isItemBet");
		}
		ll_loading = findViewById(R.id.ll_loading_view);
		pb_loading = (ProgressBar) ll_loading.findViewById(R.id.pb_loading);
		// The loading view stays up until refreshAdapter receives a parsed detail and calls
		// showNormalView.
		showLoadingView();
		// initHeaderList must run before initListview, because initListview adds listHeader to the
		// list and then starts the first request. Responses are handled after onCreate returns, by
		// which time intitHeader has found the top header views.
		initHeaderList();
		initListview();// 初始化列表
		intitHeader();
	}

	@Override
	public void showLoadingView(){
		// failView comes from the base class and is hidden so the reload view does not overlap the
		// spinner.
		failView.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void showNormalView(){
		super.showNormalView();
		ll_loading.setVisibility(View.GONE);
	}

	/**
	 * 初始化ListHeader中的view
	 */
	private void initHeaderList() {
		// Inflated with no parent so it can be added to the ListView as a header view.
		listHeader = getLayoutInflater().inflate(R.layout.bet_detail_header, null, false);
		band_wager = listHeader.findViewById(R.id.item_wagerBand);
		View wager = listHeader.findViewById(R.id.item_wager);
		View band_compare = listHeader.findViewById(R.id.item_compareBand);
		View compare = listHeader.findViewById(R.id.compare);
		band_list = listHeader.findViewById(R.id.item_betlistBand);
		listSelector = listHeader.findViewById(R.id.listHeader);
		RadioGroup rg = (RadioGroup) listSelector.findViewById(R.id.rg_list_rank);
		tv_myTeam = (TextView) band_wager.findViewById(R.id.tv_myTeam);
		tv_cancelBet = (TextView) band_wager.findViewById(R.id.tv_cancelBet);
		IncludeUtils.setBandTitle(band_wager, R.string.quiz_item);
		IncludeUtils.setBandTitle(band_compare, R.string.team_detail);
		IncludeUtils.setBandTitle(band_list, R.string.bet_history);
		wagerHolder = new BaseIncludeHolder(mContext, wager);
		compareHolder = new BaseIncludeHolder(mContext, compare);
		final View more = compareHolder.getView(R.id.view_more);

		((ExpandableHeightGridView) wagerHolder.getView(R.id.gridview)).setExpanded(true);
		// The wager band, wager section, history band and order selector start hidden. setMyWager
		// and refreshListHeader reveal them once data arrives.
		tv_myTeam.setVisibility(View.VISIBLE);
		band_wager.setVisibility(View.GONE);
		wagerHolder.goneSlef();
		band_list.setVisibility(View.GONE);
		listSelector.setVisibility(View.GONE);

		rg.setOnCheckedChangeListener(this);

		tv_cancelBet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBetRevert(v);
			}
		});

		// In coin mode the "more" link and the history parts stay hidden. refreshListHeader also
		// only makes the history parts visible in item mode.
		if (!isItemBet) {
			more.setVisibility(View.GONE);
			band_list.setVisibility(View.GONE);
			listSelector.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore branch in onCreate, which uses these values only when the intent
		// lacks a matchId.
		outState.putString("matchId", str_matchId);
		outState.putBoolean("isItemBet", isItemBet);
	}

	private void initListview() {
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		mListview.getRefreshableView().addHeaderView(listHeader);
		mAdapter = new ItemListAdapter(mContext);
		mListview.getRefreshableView().setAdapter(mAdapter);

		// Only pull-down-from-top refresh is enabled on this list.
		mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Starts the first detail request once the list and adapter exist.
		initMatchlist();

		// Set the pull labels of the header and the footer.
		ILoadingLayout proxy = mListview.getLoadingLayoutProxy(true, false);
		proxy.setPullLabel(getString(R.string.pull_down_to_refresh) + "...");
		proxy.setRefreshingLabel(getString(R.string.refreshing));
		proxy.setReleaseLabel(getString(R.string.release_to_refresh));

		proxy = mListview.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel(getString(R.string.pull_up_to_refresh) + "...");
		proxy.setRefreshingLabel(getString(R.string.loading));
		proxy.setReleaseLabel(getString(R.string.release_to_refresh));

		// A pull re-issues the same requests as initMatchlist. The refresh spinner is stopped in
		// onSuccess for the detail URL, or in onFailure.
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_down_to_refresh);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				getTeamInfo(mContext, btrh);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the item picker re-fetches. Cancelled picks leave the
		// screen as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case (REQUESTCODE_PICK_ITEM): {
					initMatchlist();
				}
				break;
			}
		}
	}

	/**
	 * 获取比赛列表信息
	 */
	public String getTeamInfo(Activity activity, TextResponserHandle trh) {
		// Path segments are the platform code followed by the match id, both filled in by
		// String.format.
		String url = String.format("http://quiz.example/api/bets/get_match_detail/%s/%s/?", GameTypeUtils.getPlatformCode(activity), str_matchId);
		ApiRequestClient.get(activity, url, null, trh);
		if (!isItemBet) {
			String matchInfoUrl = "http://quiz.example/api/bets/get_bet_teams_info/?" + "&act_id=" + GameTypeUtils.getPlatformCode(activity) + "&match_id=" + str_matchId;
			ApiRequestClient.get(activity, matchInfoUrl, null, trh);
		}
		return url;
	}

	@Override
	public void betMcoin(Long num, Team_infoEntity teamEntity) {
		String url = "http://quiz.example/api/bets/mcoin/bet_one_match/?" + "&match_id=" + str_matchId + "&selection=" + teamEntity.getTeam_id()
				+ "&act_id=" + GameTypeUtils.getPlatformCode(mContext) + "&coin=" + num;
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	/**
	 * 撤销下注按钮响应
	 */
	public void onBetRevert(View v) {
		long costMoney;
		String revertTime;
		final BetChangeWindow changeWindow = new BetChangeWindow(mContext);
		changeWindow.setMode(1);
		if (isItemBet) {// item下注
			if (!AppUtils.isValidNumber(mTeamDetail.getRevert_bet_cost_mcoin())) {
				return;
			}
			// The string is parsed only after isValidNumber accepted it in the check above.
			costMoney = Long.parseLong(mTeamDetail.getRevert_bet_cost_mcoin());
			revertTime = mTeamDetail.getCan_revert_bet_time();
		} else {
			if (!AppUtils.isValidNumber(mTeamDetail.getMcoin_revert_bet_cost_mcoin())) {
				return;
			}
			costMoney = Long.parseLong(mTeamDetail.getMcoin_revert_bet_cost_mcoin());
			revertTime = mTeamDetail.getMcoin_can_revert_bet_time();
		}
		changeWindow.setOnConfrimListener(new BasePopupwindow.OnConfirmListener() {

			@Override
			public void onConfirm(View v) {
				new RequestTradeRideTask(mContext, new OnTradeRideCompleteListener() {

					@Override
					public void onComplete(String params, String paramsKey) {
						onBetChange(params, paramsKey, TRADE_FOR_REVERT_BET);
					}

					@Override
					public void onFailure(String reason, int statusCode, String errorMsg) {
						ToastUtil.dismissToast();
					}
				}).request();
				// The window is dismissed immediately. The trade task carries on without it and
				// reports through the listener.
				changeWindow.dismissWindow();
			}
		});
		changeWindow.setCostMoney(costMoney);
		changeWindow.setChangtime(revertTime);

		changeWindow.showIncenter();
	}

	/**
	 * 改变下注的页面按钮响应
	 */
	private void onBetChange(String tradeRid, String tradePwd, int mode) {
		if (mode == TRADE_FOR_CHANGE_SIDE && ValidationUtil.isEmpty(change_selection)) {
			return;
		}

		JSONObject json = new JSONObject();
		// The trade rid from RequestTradeRideTask is converted by AppUtils.toTradeRid before
		// sending. The trade password is added only when non-empty.
		json.put("trade_rid", AppUtils.toTradeRid(tradeRid));
		if (!ValidationUtil.isEmpty(tradePwd)) {
			json.put("trade_pwd", tradePwd);
		}

		// Exactly one identity field is sent, taken in order of precedence: phone number, then web
		// id, then Facebook id, then Steam id. If all are empty, none is sent.
		if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
			json.put("phone_num", AppPrefs.loadUser(mContext).getTelephoneNum());
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
			json.put("web_id", AppPrefs.loadUser(mContext).getWebid());
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
			json.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
			json.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
		}

		json.put("act_id", GameTypeUtils.getPlatformCode(mContext));
		json.put("match_id", str_matchId);
		// Only change-side carries the target team and the coin cost, and the cost is sent as a
		// decimal string.
		if (mode == TRADE_FOR_CHANGE_SIDE) {
			json.put("selection", change_selection);
			json.put("mcoin", String.valueOf(change_cost));
		}
		String plainText = json.toJSONString();
		// A new random key is made for every request. The ciphertext and the derived key travel as
		// the "params" and "paramskey" form fields.
		String passwd = AppUtils.randomKey(8);
		String encryString = CryptoUtils.encrypt(plainText, passwd);
		String derivePasswd = CryptoUtils.deriveKey(passwd);

		if (ValidationUtil.isEmpty(derivePasswd) || ValidationUtil.isEmpty(encryString)) {
			// encryption failed
			return;
		}
		RequestParams params = new RequestParams();
		params.put("params", encryString);
		params.put("paramskey", derivePasswd);

		// Each caller passes one of the two mode constants, so url is always replaced by one of
		// the four endpoints.
		String url = "";
		if (mode == TRADE_FOR_CHANGE_SIDE) {
			url = isItemBet ? "http://quiz.example/api/bets/change_bet_side_v2/?" : "http://quiz.example/api/bets/mcoin/change_bid_side/?";
		} else if (mode == TRADE_FOR_REVERT_BET) {
			url = isItemBet ? "http://quiz.example/api/bets/revert_bet/?" : "http://quiz.example/api/bets/mcoin/revert_bid/?";
		}
		ApiRequestClient.post(mContext, url, params, btrh);
		Logger.debug("betdetail_post", "post...");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_timeOrder:
				currentOrder = ORDER_TIME;
				break;
			case R.id.rb_moneyOrder:
				currentOrder = ORDER_MONEY;
				break;
		}
		mAdapter.switchCurrentOrder(currentOrder);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Created once. onStart registers it and onStop unregisters it, so refresh broadcasts are only
	 * acted on while the screen is started.
	 */
	private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneren.refresh.team");
		mContext.registerReceiver(mBroadcastReciver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		mContext.unregisterReceiver(mBroadcastReciver);
	}

	/**
	 * Re-fetches the match detail when the refresh action arrives, including the one freshTime
	 * sends when the bid countdown ends.
	 */
	private class StreamRefreshBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.elneren.refresh.team")) {
				getTeamInfo(mContext, btrh);
			}
		}

	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		AppUtils.logJson(content, "betdetailactivity");
		if (AppUtils.isErrorResponse(content, mContext)) {
			return;
		}
		if (url.contains("http://quiz.example/api/bets/get_match_detail/")) {
			// The raw content is saved before being parsed on a background thread. Parsing and
			// redrawing then continue in UpdateDataTask.
			AppUtils.saveMatchDetail(content);
			new UpdateDataTask().execute(content);

			// The last-updated label shows the current time formatted by AppUtils, and the
			// pull-to-refresh spinner is stopped.
			String label = getString(R.string.update_time) + AppUtils.formatTime(Long.toString(System.currentTimeMillis()));
			mListview.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			mListview.onRefreshComplete();

		}
		// Team-vs data is only requested in coin mode, so JsonTask and refreshVsHistory only run
		// in that mode.
		if (url.contains("http://quiz.example/api/bets/get_bet_teams_info/?")) {
			new JsonTask().execute(content);

		}
		// The server message is shown whatever the outcome, and the detail is re-fetched so the
		// new coin totals appear.
		if (url.contains("http://quiz.example/api/bets/mcoin/bet_one_match/?")) {
			BaseObj bet = JSON.parseObject(content, BaseObj.class);
			DialogManager.showCustomDialog(mContext, "", bet.msg, getString(R.string.confirm), "", new IDialogClickCallback() {
				@Override
				public void onPositiveClick(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onNegativeClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
			getTeamInfo(mContext, btrh);
		}

		if (url.contains("http://quiz.example/api/bets/change_bet_side_v2/?")) {
			// The raw response is stored in preferences under "changsideJson" before the outcome
			// dialog is chosen. The detail is re-fetched on both success and failure.
			AppPrefs.putPrefValue(mContext, "changsideJson", "changsideJson", content);
			BaseObj bet = JSON.parseObject(content, BaseObj.class);
			if (bet.isOk()) {
				DialogManager.showMesgDialog(bet.getMsg(), mContext);
			} else {
				DialogManager.showMesgDialog(mContext.getString(R.string.changeside_fail), mContext);
			}
			initMatchlist();
		}
		// For item revert, coin revert and coin change-side, the raw response text is shown in a
		// dialog and the detail is re-fetched.
		if (url.contains("http://quiz.example/api/bets/revert_bet/?") || url.contains("http://quiz.example/api/bets/mcoin/revert_bid/?") || url.contains("http://quiz.example/api/bets/mcoin/change_bid_side/?")) {
			DialogManager.showMesgDialog(mContext, content);

			initMatchlist();
		}

	}

	/**
	 * 刷新对战历史
	 */
	private synchronized void refreshVsHistory() {
		intitVsHistory();

		View vs_team_compare_detail = compareHolder.getView(R.id.trend);
		ImageView iv_team1_logo = compareHolder.iv(R.id.iv_team1_logo);
		TextView tv_team1_name = compareHolder.tv(R.id.tv_team1_name);
		TeamMMRLineChart line_chart_team1_mmr = (TeamMMRLineChart) compareHolder.getView(R.id.line_chart_team1_mmr);
		ImageView iv_team2_logo = compareHolder.iv(R.id.iv_team2_logo);
		TextView tv_team2_name = compareHolder.tv(R.id.tv_team2_name);
		TeamMMRLineChart line_chart_team2_mmr = (TeamMMRLineChart) compareHolder.getView(R.id.line_chart_team2_mmr);
		ListView listView = (ListView) compareHolder.getView(R.id.expanded).findViewById(R.id.listView);

		// 刷新队伍详情
		TeamVsAdapter teamVsAdapter = (TeamVsAdapter) listView.getAdapter();
		teamVsAdapter.refreshAdapter(this.mTeamVsEntity);
		teamVsAdapter.notifyDataSetChanged();

		// The adapter above is refreshed even when mTeamVsEntity is null. Only the trend block is
		// skipped.
		if (mTeamVsEntity == null || mTeamVsEntity.getTeam1_mmrList() == null || mTeamVsEntity.getTeam2_mmrList() == null) {
			// 如果对战数据为空，则不刷新
			compareHolder.setGone(vs_team_compare_detail);
			return;
		}

		// 刷新队伍mmr趋势
		compareHolder.setVisiable(vs_team_compare_detail);
		// 设置队伍logo
		if (mTeamVsEntity.getQuiz_infoEntity() != null && mTeamVsEntity.getQuiz_infoEntity().getTeam1_infoEntity() != null) {
			// Team 1's logo is read as a JSON string and its "url" is used. If the string is
			// empty, the previous image stays. Team 2 uses the parsed logo entity and falls back
			// to the default drawable.
			if (!ValidationUtil.isEmpty(mTeamVsEntity.getQuiz_infoEntity().getTeam1_infoEntity().getLogo())) {
				JSONObject logo1 = JSONObject.parseObject(mTeamVsEntity.getQuiz_infoEntity().getTeam1_infoEntity().getLogo());
				ImageUtils.displayImageFade(mContext, (String) logo1.get("url"), iv_team1_logo, R.drawable.team_default);
			}
			tv_team1_name.setText(mTeamVsEntity.getQuiz_infoEntity().getTeam1_infoEntity().getTag());
		}

		line_chart_team1_mmr.setList(mTeamVsEntity.getTeam1_mmrList());

		if (mTeamVsEntity.getQuiz_infoEntity() != null && mTeamVsEntity.getQuiz_infoEntity().getTeam2_infoEntity() != null) {
			compareHolder.setVisiable(vs_team_compare_detail);
			if (mTeamVsEntity.getQuiz_infoEntity().getTeam2_infoEntity().getLogoEntity() != null) {
				Team_logoEntity logoEntity = mTeamVsEntity.getQuiz_infoEntity().getTeam2_infoEntity().getLogoEntity();
				ImageUtils.displayImageFade(mContext, logoEntity.getUrl(), iv_team2_logo, R.drawable.team_default);
			} else {
				iv_team2_logo.setImageResource(R.drawable.team_default);
			}
			tv_team2_name.setText(mTeamVsEntity.getQuiz_infoEntity().getTeam2_infoEntity().getTag());
		}

		line_chart_team2_mmr.setList(mTeamVsEntity.getTeam2_mmrList());
	}

	/**
	 * A ViewStub has a parent only until it is inflated, so the expanded view, its adapter and the
	 * band title are set up once. In item mode the stub is never inflated here.
	 */
	private void intitVsHistory() {
		ViewStub stub = (ViewStub) compareHolder.getView(R.id.vs_team_compare_more);
		Logger.debug("initVS", "11");
		if (!isItemBet && stub.getParent() != null) {// 如果展开view已经初始化了，缓存view就不再初始化了
			Logger.debug("initVS", "222");

			stub.setLayoutResource(R.layout.vs_team_compare_more);
			stub.inflate();

			ListView listView = (ListView) compareHolder.getView(R.id.expanded).findViewById(R.id.listView);
			TeamVsAdapter adapter = new TeamVsAdapter(mContext, false);
			adapter.setNoCompareView(true);
			listView.setAdapter(adapter);

			IncludeUtils.setBandTitle(compareHolder.getSelf(), R.string.recent_achievement);
		}

	}

	/**
	 * 刷新数据
	 */
	private synchronized void refreshAdapter() {
		/**
		 * 1.刷新header
		 * 2.刷新listview中的内容
		 */
		Match_infoEntity teamDetail = mTeamDetail;
		if (teamDetail == null) {
			return;
		}

		// 刷新恢复正常状态接口
		showNormalView();

		// 新手引导
		showGuideWindow();

		if (teamDetail.getQuiz_infoEntity() != null) {
			// 刷新header
			refreshHeader();

			// 刷新listheader
			refreshListHeader();

			// 刷新listview
			if (isItemBet) {
				mAdapter.refreshList(teamDetail, currentOrder);

				mAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * The order selector is shown only when the rich list has entries, and the history band only
	 * when either list has entries. In both cases item mode is required. Empty lists hide them in
	 * either mode.
	 */
	private void refreshListHeader() {

		setTeamCompare(compareHolder);

		// 判断是否显示我的下注
		setMyWager(wagerHolder);

		ArrayList<Beted_itemsEntity> betAll = mTeamDetail.getBeted_eitemsList();
		ArrayList<Beted_itemsEntity> rankList = mTeamDetail.getRich_eitemsList();
		if (ValidationUtil.isListEmpty(rankList)) {
			listSelector.setVisibility(View.GONE);
		} else if (isItemBet) {
			listSelector.setVisibility(View.VISIBLE);
		}
		if (ValidationUtil.isListEmpty(betAll) && ValidationUtil.isListEmpty(rankList)) {
			band_list.setVisibility(View.GONE);
		} else if (isItemBet) {
			band_list.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置2个队伍的数据
	 * 
	 * @param holder
	 *            队伍对比的holder
	 */
	private void setTeamCompare(BaseIncludeHolder holder) {

		Team_infoEntity leftTeamEntity = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();
		Team_infoEntity rightTeamEntity = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();

		TextView tv_suportLine_left = holder.tv(R.id.tv_suportLine_left);
		TextView tv_suportLine_right = holder.tv(R.id.tv_suportLine_right);
		TextView tv_teamName_left = holder.tv(R.id.tv_teamName_left);
		TextView tv_teamName_right = holder.tv(R.id.tv_teamName_right);
		TextView tv_suportFigure_left = holder.tv(R.id.tv_suportFigure_left);
		TextView tv_suportFigure_right = holder.tv(R.id.tv_suportFigure_right);
		TextView tv_mmr_left = holder.tv(R.id.tv_mmr_left);
		TextView tv_mmr_right = holder.tv(R.id.tv_mmr_right);
		TextView tv_winRate_left = holder.tv(R.id.tv_winRate_left);
		TextView tv_winRate_right = holder.tv(R.id.tv_winRate_right);
		View more = holder.getView(R.id.view_more);
		TextView tv_checkAll = (TextView) more.findViewById(R.id.tv_checkAll);
		View ll_suportLine = holder.getView(R.id.ll_suportLine);

		tv_checkAll.setText(R.string.check_more);

		String percent_left, percent_right;
		if (isItemBet) {
			percent_left = leftTeamEntity.getBets_eitem_percent();
			percent_right = rightTeamEntity.getBets_eitem_percent();
		} else {
			percent_left = leftTeamEntity.getMcoin_user_percent();
			percent_right = rightTeamEntity.getMcoin_user_percent();
		}

		// 左边队伍支持度
		tv_teamName_left.setText(leftTeamEntity.getTag());
		BetUtils.setSuportWeight(tv_suportLine_left, percent_left);
		tv_suportFigure_left.setText(AppUtils.formatPercent(percent_left) + "%");
		BetUtils.setMmr(leftTeamEntity, tv_mmr_left);
		BetUtils.setWinrate(leftTeamEntity, tv_winRate_left);

		// 右边面队伍支持度
		tv_teamName_right.setText(rightTeamEntity.getTag());
		BetUtils.setSuportWeight(tv_suportLine_right, percent_right);
		tv_suportFigure_right.setText(AppUtils.formatPercent(percent_right) + "%");

		BetUtils.setMmr(rightTeamEntity, tv_mmr_right);
		BetUtils.setWinrate(rightTeamEntity, tv_winRate_right);

		BetUtils.setSuportColorAndLine(tv_suportLine_left, tv_suportFigure_left, tv_suportLine_right, tv_suportFigure_right,
				leftTeamEntity, rightTeamEntity);
		ll_suportLine.requestLayout();

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TeamVsDetailActivity.class);
				intent.putExtra("matchId", mTeamDetail.getMatch_id());
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * 显示我的下注队伍，上次下注情况
	 * 判断是否要显示我的下注
	 * @param holder
	 *            我的下注的holder
	 */
	private void setMyWager(BaseIncludeHolder holder) {
		ArrayList<ItemEntity> myWager = mTeamDetail.getMy_beted_eitemsListEntity();//我投注的饰品
		Team_infoEntity leftTeamEntity = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();//左边队伍
		Team_infoEntity rightTeamEntity = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();//右边队伍
		ExpandableHeightGridView gridView = (ExpandableHeightGridView) holder.getView(R.id.gridview);

		TextView tv_itemWager_desc = holder.tv(R.id.tv_itemWager_desc);
		TextView tv_itemWager = holder.tv(R.id.tv_itemWager);
		TextView tv_mbWager_desc = holder.tv(R.id.tv_mbWager_desc);
		TextView tv_mbWager = holder.tv(R.id.tv_mbWager);
		View more = holder.getView(R.id.more);
		BaseItemGridAdapter myWagerAdapter = (BaseItemGridAdapter) gridView.getAdapter();

		boolean isItemBeted = !ValidationUtil.isListEmpty(myWager);//是否有下注饰品
		boolean isCoinBeted = !(TextUtils.isEmpty(leftTeamEntity.getMy_coin()) && TextUtils.isEmpty(rightTeamEntity.getMy_coin()));//是否有下注全币数

		Logger.debug("betdetail1234", "1");
		if (isItemBeted && isItemBet) {// 是否有item下注
			Logger.debug("betdetail1234", "2");
			band_wager.setVisibility(View.VISIBLE);
			holder.visibleSelf();

			holder.setGone(tv_mbWager_desc, tv_mbWager);
			holder.setVisiable(gridView, tv_itemWager_desc, tv_itemWager);


			// 设置下注金额
			tv_itemWager.setText(AppUtils.formatPrice(mTeamDetail.getMy_beted_price()));

			// 设置我的下注列表
			setMyItemWager(holder, myWager, gridView, more, myWagerAdapter);

			// 设置当前是否可以撤销下注
			if ("bidding".equals(mTeamDetail.getProgress()) && "1".equals(mTeamDetail.getCan_revert_bet())) {
				Logger.debug("betdetail1234", "2.1");
				tv_cancelBet.setVisibility(View.VISIBLE);
			} else {
				tv_cancelBet.setVisibility(View.GONE);
			}

			// 设置当前下注队伍
			String my_selection = mTeamDetail.getMy_selection();
			// If my_selection matches neither team id, tv_myTeam keeps whatever text it had
			// before.
			if (!TextUtils.isEmpty(my_selection) && my_selection.equals(leftTeamEntity.getTeam_id())) {
				Logger.debug("betdetail1234", "2.6");
				String my_team_name = leftTeamEntity.getTag();
				tv_myTeam.setText(mContext.getString(R.string.current_buy_team) + my_team_name);
			} else if (!TextUtils.isEmpty(my_selection) && my_selection.equals(rightTeamEntity.getTeam_id())) {
				String my_team_name = rightTeamEntity.getTag();
				tv_myTeam.setText(mContext.getString(R.string.current_buy_team) + my_team_name);
			}

		} else if (!isItemBet && isCoinBeted) {// 是否有mcoin下注
			Logger.debug("betdetail1234", "3");
			band_wager.setVisibility(View.VISIBLE);
			holder.visibleSelf();

			holder.setVisiable(tv_mbWager_desc, tv_mbWager);
			holder.setGone(gridView, tv_itemWager_desc, tv_itemWager, more);

			//设置当前下注队伍和金额
			String my_mcoin_money = !TextUtils.isEmpty(leftTeamEntity.getMy_coin()) ? leftTeamEntity.getMy_coin() : rightTeamEntity.getMy_coin();
			boolean isLeftTeamBeted = !TextUtils.isEmpty(leftTeamEntity.getMy_coin());
			tv_mbWager.setText(my_mcoin_money);

			//设置当前是否可以撤销下注
			if ("bidding".equals(mTeamDetail.getProgress()) && "1".equals(mTeamDetail.getMcoin_can_revert_bet())) {
				Logger.debug("betdetail1234", "3.1");
				tv_cancelBet.setVisibility(View.VISIBLE);
			} else {
				tv_cancelBet.setVisibility(View.GONE);
			}

			if (isLeftTeamBeted) {
				String my_team_name = leftTeamEntity.getTag();
				Logger.debug("betdetail1234", "3.2");
				tv_myTeam.setText(mContext.getString(R.string.current_buy_team) + my_team_name);
			} else {
				String my_team_name = rightTeamEntity.getTag();
				tv_myTeam.setText(mContext.getString(R.string.current_buy_team) + my_team_name);
			}

		} else {// 不显示我的下注
			Logger.debug("betdetail1234", "4.2");
			band_wager.setVisibility(View.GONE);
			holder.goneSlef();

		}

	}

	/**
	 * 设置我的下注饰品列表
	 * 
	 * @param myWager
	 *            我的下注饰品列表
	 * @param more
	 *            更多view
	 */
	private void setMyItemWager(BaseIncludeHolder holder, final ArrayList<ItemEntity> myWager, ExpandableHeightGridView gridView,
								View more, BaseItemGridAdapter adapter) {

		if (gridView.getAdapter() == null) {
			Logger.debug("betdetail1234", "2.2");
			final int columnWidth = BetUtils.getItemHeight(mContext, 3, 10, 20, 0);
			adapter = new BaseItemGridAdapter(mContext, columnWidth)

			{

				// 最多显示6个
				@Override
				public int getCount() {
					// Caps the grid at six cells: 4 items give 4, and 9 items give 6.
					return AppUtils.sizeOf(mItemList) < 6 ? super.getCount() : 6;
				}

				@Override
				protected void setView(ViewHolder holder, int position) {
					super.setView(holder, position);
					showPriceInfo(holder, false);
				}

			};
			gridView.setAdapter(adapter);
		}
		adapter.refreshAdapter(myWager);
		adapter.notifyDataSetChanged();

		if (AppUtils.sizeOf(myWager) > 6) {
			holder.setVisiable(more);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AllWagerActivity.class);
					intent.putExtra("itemList", myWager);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.setGone(more);
		}

	}

	/**
	 * Parses the team-vs response off the main thread, then updates the comparison views on the
	 * main thread in onPostExecute.
	 */
	private class JsonTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			parseJson(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			refreshVsHistory();
		}
	}

	/**
	 * mTeamVsEntity is replaced only when the response is ok. Otherwise the previous value is kept
	 * and refreshVsHistory redraws it.
	 */
	private synchronized void parseJson(String result) {
		BaseObj betTeamInfoResult = JSON.parseObject(result, BaseObj.class);
		if (betTeamInfoResult.isOk()) {
			TeamVsEntity teamVsEntity = JSON.parseObject(betTeamInfoResult.getResult(), TeamVsEntity.class);
			teamVsEntity.parseAll();
			mTeamVsEntity = teamVsEntity;
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		if (url.contains("http://quiz.example/api/bets/change_bet_side_v2/?")) {
			ToastUtil.showToast(Integer.valueOf(R.string.change_fail));
		}
		else if(url.contains("http://quiz.example/api/bets/revert_bet/?")){
			ToastUtil.showToast(Integer.valueOf(R.string.revert_fail));
		}
		else {
			showReloadView(getString(R.string.network_error));
		}
		mListview.onRefreshComplete();
	}

	@Override
	public void reload() {
		showLoadingView();
		getTeamInfo(mContext, btrh);
	}

	/**
	 * 请求比赛详情
	 */
	public void initMatchlist() {
		getTeamInfo(mContext, btrh);
	}

	/**
	 * Finds the fixed top header views and wires the back button and alarm checkbox. The checkbox
	 * shows its toast and sends "1" or "0" as soon as it is tapped, and the observe response
	 * matches none of onSuccess's branches.
	 */
	private void intitHeader() {
		iv_flag_left = (ImageView) findViewById(R.id.iv_teamFlag_left);
		iv_flag_right = (ImageView) findViewById(R.id.iv_teamFlag_right);
		tv_teamName_left = (TextView) findViewById(R.id.tv_teamName_left);
		tv_teamName_right = (TextView) findViewById(R.id.tv_teamName_right);
		tv_reward_left = (TextView) findViewById(R.id.tv_reward_left);
		tv_reward_right = (TextView) findViewById(R.id.tv_reward_right);
		tv_buy_left = (TextView) findViewById(R.id.tv_buy_left);
		tv_buy_right = (TextView) findViewById(R.id.tv_buy_right);
		tv_desc = (TextView) findViewById(R.id.tv_game_desc);
		iv_background = (ImageView) findViewById(R.id.iv_background);
		tv_state = (TextView) findViewById(R.id.tv_state);
		rl_dataLive = (RelativeLayout) findViewById(R.id.rl_data_live);
		rl_videoLive = (RelativeLayout) findViewById(R.id.rl_video_live);
		ib_back = (ImageButton) findViewById(R.id.ib_icon_back);
		cb_bet_alarm = (CheckBox) findViewById(R.id.cb_bet_alarm);
		ll_live = findViewById(R.id.ll_live);
		tv_liveState = (TextView) findViewById(R.id.tv_live_state);
		tv_inputLeft = (TextView) findViewById(R.id.tv_inputLeft);
		tv_inputRight = (TextView) findViewById(R.id.tv_inputRight);
		tv_mbDesc = (TextView) findViewById(R.id.tv_mb_desc);

		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		cb_bet_alarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cbv = (CheckBox) v;
				String need_alarm = "";
				if (cbv.isChecked()) {
					ToastUtil.showToast(Integer.valueOf(R.string.bet_alarm_on));
					need_alarm = "1";
				} else {
					ToastUtil.showToast(Integer.valueOf(R.string.bet_alarm_off));
					need_alarm = "0";
				}
				requestObserve(need_alarm);
			}
		});

		// From KitKat on, content draws under the transparent status bar, so the background is
		// 160dp plus the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					AppUtils.dpToPx(mContext, 160) + AppUtils.getStatusBarHeight());
			iv_background.setLayoutParams(lp);
		}
		iv_background.setImageResource(R.drawable.guess_back);
	}

	/**
	 * 显示新手引导
	 */
	public void showGuideWindow() {

		if (AppPrefs.isFirstBetAlarm(this) && (guidePopupWindow == null || !guidePopupWindow.isShowing()) && cb_bet_alarm != null) {
			final View anchor = cb_bet_alarm;
			cb_bet_alarm.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (anchor.getVisibility() == View.VISIBLE) {
						ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext)
								.inflate(R.layout.popup_guide_bet_alarm, null);
						final ViewGroup container = (ViewGroup) viewGroup.findViewById(R.id.ll_content_container);
						guidePopupWindow = new PopupWindow(viewGroup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
						guidePopupWindow.setTouchable(true);
						guidePopupWindow.setAnimationStyle(R.style.popup_guide);
						if (!mContext.isFinishing() && guidePopupWindow != null) {
							// Drops down from the checkbox, shifted up by 10dp.
							guidePopupWindow.showAsDropDown(anchor, 0, -AppUtils.dpToPx(mContext, 10));
							AppPrefs.setFirstBetAlarm(mContext, false);
						}
						container.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hiddenGuideWindow();
							}
						});
					}
				}
			}, 1500);
		}

	}

	/**
	 * 隐藏新手引导
	 */
	public void hiddenGuideWindow() {
		if (!mContext.isFinishing() && guidePopupWindow != null) {
			new Handler().post(new Runnable() {
				public void run() {
					guidePopupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * 刷新头部
	 */
	public void refreshHeader() {
		boolean isCsgo  = "csgo".equals(mTeamDetail.getCategory_type());
		//队伍的logo和名字的点击事件
		View.OnClickListener teamInfoListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tapped flag's id picks team 1 or team 2. Navigation happens only when that
				// team has a non-empty game_team_id.
				if (mTeamDetail != null&&mTeamDetail.getQuiz_infoEntity()!=null) {// 队伍详情不为空才跳转
					Quiz_InfoEntity quiz_info = mTeamDetail.getQuiz_infoEntity();
					Team_infoEntity teamInfo = null;
					switch (v.getId()) {
						case R.id.iv_teamFlag_left:
							teamInfo = quiz_info.getTeam1_infoEntity();

							break;
						case R.id.iv_teamFlag_right:
							teamInfo = quiz_info.getTeam2_infoEntity();

							break;
					}
					//当队伍没有game_team_id属性时不允许跳转到队伍信息
					if(!TextUtils.isEmpty(teamInfo.getGame_team_id())){
						String teamName = teamInfo.getTag();
						String teamId = teamInfo.getGame_team_id();
						String teamIcon = teamInfo.getLogoEntity() != null ? teamInfo.getLogoEntity().getUrl() : null;
						Intent intent = new Intent(mContext, TeamInfoActivity.class);
						intent.putExtra("team_name", teamName);
						intent.putExtra("team_id", teamId);
						intent.putExtra("team_icon", teamIcon);
						startActivity(intent);
					}
				}
			}
		};
		iv_flag_left.setOnClickListener(teamInfoListener);
		iv_flag_right.setOnClickListener(teamInfoListener);

		findViewById(R.id.tv_separator).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_gainrate_text_left).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_gainrate_text_right).setVisibility(View.VISIBLE);

		// The checkbox is hidden when the server sent no observed value, and checked only when the
		// value is "1".
		if (mTeamDetail.getMatch_observed() == null) {
			cb_bet_alarm.setVisibility(View.GONE);
		} else {
			cb_bet_alarm.setVisibility(View.VISIBLE);
			cb_bet_alarm.setChecked(mTeamDetail.getMatch_observed().equals("1"));
		}

		final Match_infoEntity teamInfo = mTeamDetail;
		View.OnClickListener liveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.rl_video_live:
						onLiveClick();
						break;
					case R.id.rl_data_live:
						onDataLiveClick();
						break;
				}
			}
		};

		rl_videoLive.setOnClickListener(liveListener);
		// Video live is tappable only with a non-empty show type. Data live is always tappable for
		// csgo, where its label changes and it opens the match list instead.
		rl_videoLive.setEnabled(!TextUtils.isEmpty(teamInfo.getLive_show_type()));//根据是否可以直播来改变是否可点击

		//csgo界面数据直播改为查看详情
		((TextView)rl_dataLive.findViewById(R.id.tv_data_live)).setText(isCsgo ? getString(R.string.realtime_score) : getString(R.string.data_live));
		rl_dataLive.setOnClickListener(liveListener);
		rl_dataLive.setEnabled(isCsgo || !TextUtils.isEmpty(teamInfo.getData_live_url()));//根据是否可以直播来改变是否可点击

		Team_infoEntity team1 = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();
		Team_infoEntity team2 = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();
		Team_logoEntity team1Logo = team1.getLogoEntity();
		Team_logoEntity team2Logo = team2.getLogoEntity();

		BetUtils.setFlagBackground(iv_flag_left, team1);
		if (team1Logo != null) {
			ImageUtils.displayImageDefault(mContext, team1Logo.getUrl(), iv_flag_left);
		} else {
			iv_flag_left.setImageResource(R.drawable.team_default);
		}
		tv_teamName_left.setText(team1.getTag());

		String percent_left, percent_right;
		if (isItemBet) {
			percent_left = team1.getBets_eitem_gain_percent();
			percent_right = team2.getBets_eitem_gain_percent();
		} else {
			percent_left = team1.getMcoin_gain_percent();
			percent_right = team2.getMcoin_gain_percent();
		}
		// The percentage fields come from item-bet gains or coin gains, matching the mode, and
		// BetUtils sets both reward labels from them.
		BetUtils.setTextColorByGainPercent(tv_reward_left, percent_left, tv_reward_right, percent_right);

		// mBetListener is attached before setState runs, so setBuyState can then swap in the
		// change-side listener without being overwritten.
		tv_buy_left.setOnClickListener(mBetListener);

		BetUtils.setFlagBackground(iv_flag_right, team2);
		if (team2Logo != null) {
			ImageUtils.displayImageDefault(mContext, team2Logo.getUrl(), iv_flag_right);
		} else {
			iv_flag_right.setImageResource(R.drawable.team_default);
		}
		tv_teamName_right.setText(team2.getTag());

		tv_buy_right.setOnClickListener(mBetListener);

		// The description text is only reset when it is empty or differs from the server value.
		if (ValidationUtil.isEmpty(tv_desc.getText().toString()) || !tv_desc.getText().toString().equals(teamInfo.getDesc())) {
			tv_desc.setText(teamInfo.getDesc());
		}
		setState();
		// setState has just made the buy buttons visible if the match is bidding. The guide popup
		// is shown only then and only in guide mode. Tapping a highlighted button opens the item
		// picker for that team and clears isGuideMode.
		if (isGuideMode && (tv_buy_left.getVisibility() == View.VISIBLE || tv_buy_right.getVisibility() == View.VISIBLE)) {
			final BetGuidePopWindow pop = new BetGuidePopWindow(mContext);
			pop.setGuideTip(200, 60, R.string.bet_guide2);
			Logger.debug("loactionDp", "" + 97);
			pop.setGuideNoticeSection(10, 55, 97, AppUtils.getStatusBarHeight(), null);
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ChooseItemActivity.class);
					// Unlike other requests, the match id here is read again from the launching
					// intent rather than from str_matchId.
					intent.putExtra("matchId", mContext.getIntent().getStringExtra("matchId"));
					if (v.getId() == R.id.tv_buy_left) {
						intent.putExtra("Team_infoEntity", mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity());
					} else {
						intent.putExtra("Team_infoEntity", mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity());
					}
					intent.putExtra("isGuideMode", isGuideMode);
					if (GameTypeUtils.isOtherGame(mContext))
						intent.putExtra("game_type", "dota2");
					else if (GameTypeUtils.isCsgo(mContext)) {
						intent.putExtra("game_type", "csgo");
					}
					mContext.startActivityForResult(intent, REQUESTCODE_PICK_ITEM);

					pop.dismiss();
					isGuideMode = false;
				}
			};
			if (tv_buy_left.getVisibility() == View.VISIBLE) {
				pop.setGuideLeftListener(listener);
			}
			if (tv_buy_right.getVisibility() == View.VISIBLE) {
				pop.setGuideRightListener(listener);
			}
			pop.showAtLocation(tv_buy_left, Gravity.CENTER, 0, 0);
		}

	}

	@Override
	protected void onDestroy() {
		if (guidePopupWindow != null && guidePopupWindow.isShowing()) {
			guidePopupWindow.dismiss();
		}
		super.onDestroy();
		if (backGroundBitmap != null && !backGroundBitmap.isRecycled()) {
			backGroundBitmap.recycle();
			backGroundBitmap = null;
		}

		if (mTeamDetail != null) {
			mTeamDetail.clearAll();
			mTeamDetail = null;
		}

		if (mCountDownTask != null) {
			mCountDownTask.cancel();
		}
	}

	/**
	 * 下注队伍
	 *
	 * @param v
	 *            被点击的下注按钮
	 */
	public void clickBet(View v) {
		if (!MyApplication.getUser_2().isLoginFlag()) {
			DialogManager.showLoginTipDialog(mContext);
			return;
		}

		Match_infoEntity teamInfo = mTeamDetail;
		String matchId = mContext.getIntent().getStringExtra("matchId");
		if (!isItemBet) {// 如果是mcoin下注
			// The coin popup is 260 by 220 dp and is given the pop_background view.
			McoinInPopWindow mcoin = new McoinInPopWindow(mContext, AppUtils.dpToPx(mContext, 260), AppUtils.dpToPx(mContext, 220),
					findViewById(R.id.pop_background));
			// Only the two buy buttons use this listener, so one of the two cases always applies.
			Team_infoEntity teamEntity = null;
			switch (v.getId()) {
				case R.id.tv_buy_left:
					teamEntity = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();
					break;
				case R.id.tv_buy_right:
					teamEntity = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();
					break;
				default:
					break;
			}
			mcoin.init(matchId, teamEntity, teamInfo);
			mcoin.setOnSubmitListener(this);
			mcoin.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {// item下注
			switch (v.getId()) {
				case R.id.tv_buy_left:
					Intent leftIntent = new Intent(mContext, ChooseItemActivity.class);
					leftIntent.putExtra("matchId", mContext.getIntent().getStringExtra("matchId"));
					leftIntent.putExtra("Team_infoEntity", mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity());
					if (GameTypeUtils.isCsgo(mContext))
						leftIntent.putExtra("game_type", "csgo");
					else if (GameTypeUtils.isOtherGame(mContext))
						leftIntent.putExtra("game_type", "dota2");
					mContext.startActivityForResult(leftIntent, REQUESTCODE_PICK_ITEM);
					break;
				case R.id.tv_buy_right:
					Intent rightIntent = new Intent(mContext, ChooseItemActivity.class);
					rightIntent.putExtra("matchId", mContext.getIntent().getStringExtra("matchId"));
					rightIntent.putExtra("Team_infoEntity", mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity());
					if (GameTypeUtils.isCsgo(mContext))
						rightIntent.putExtra("game_type", "csgo");
					else if (GameTypeUtils.isOtherGame(mContext))
						rightIntent.putExtra("game_type", "dota2");
					mContext.startActivityForResult(rightIntent, REQUESTCODE_PICK_ITEM);
					break;
			}

		}

	}

	/**
	 * 请求开启比赛通知
	 */
	private void requestObserve(String need_alarm) {
		String url = "http://quiz.example/api/bets/observe_match/?" + "act_id=" + GameTypeUtils.getPlatformCode(mContext) + "&match_id=" + str_matchId
				+ "&observe=" + need_alarm;
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	/**
	 * 请求改变下注队伍
	 *
	 * @param selection_id 新的下注队伍id
	 * @param cost         改变所需要花费的全币
	 */
	private void requestChangeSide(final String selection_id, final Long cost) {
		change_selection = selection_id;
		change_cost = cost;
		new RequestTradeRideTask(mContext, new OnTradeRideCompleteListener() {

			@Override
			public void onComplete(String params, String paramsKey) {
				onBetChange(params, paramsKey, TRADE_FOR_CHANGE_SIDE);
			}

			@Override
			public void onFailure(String reason, int statusCode, String errorMsg) {
				ToastUtil.dismissToast();
			}
		}).request();
	}

	/**
	 * Resets the live block, state label, buy buttons and coin inputs to their defaults, then sets
	 * them per progress value. Pre-bid and cancelled use the finished shape. in_game shows the
	 * live label. bidding shows the buy buttons, the coin summary in coin mode, and the countdown.
	 * The wait and after states keep the in-game shape, and unknown values use the finished shape.
	 */
	private void setState() {
		int bgId = R.drawable.bet_state_shape_in_game_detail;

		Match_infoEntity teamInfo = mTeamDetail;
		Team_infoEntity leftTeamEntity = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();
		Team_infoEntity rightTeamEntity = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();

		ll_live.setVisibility(View.GONE);
		tv_liveState.setVisibility(View.GONE);
		tv_state.setVisibility(View.VISIBLE);

		// 显示是否可以下注的按钮;默认都不显示
		tv_buy_left.setVisibility(View.GONE);
		tv_buy_right.setVisibility(View.GONE);

		tv_mbDesc.setVisibility(View.GONE);
		tv_inputLeft.setVisibility(View.GONE);
		tv_inputRight.setVisibility(View.GONE);

		String tip = teamInfo.getProgress_desc();
		switch (teamInfo.getProgress()) {
			case "init":
			case "before_bid":
			case "cancled":
				bgId = R.drawable.bet_state_shape_finish;
				break;
			case "in_game":
				tv_state.setVisibility(View.GONE);
				ll_live.setVisibility(View.VISIBLE);
				tv_liveState.setVisibility(View.VISIBLE);
				tv_liveState.setBackgroundResource(R.drawable.bet_state_shape_in_game_detail);
				tv_liveState.setText(tip);
				break;
			case "bidding":
				// During bidding the label starts with the formatted end time. The countdown
				// started below replaces it every second.
				tip = AppUtils.formatBidEndTime(teamInfo.getEnd_bid_time());
				tv_buy_left.setVisibility(View.VISIBLE);
				tv_buy_right.setVisibility(View.VISIBLE);
				if (!isItemBet) {
					tv_inputLeft.setVisibility(View.VISIBLE);
					tv_inputRight.setVisibility(View.VISIBLE);
					tv_mbDesc.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(leftTeamEntity.getMy_coin())) {
						tv_inputLeft.setText(leftTeamEntity.getMy_coin());
					} else {
						tv_inputLeft.setText(leftTeamEntity.getMy_coin());
					}
					if (!TextUtils.isEmpty(rightTeamEntity.getMy_coin())) {
						tv_inputRight.setText(rightTeamEntity.getMy_coin());
					} else {
						tv_inputRight.setText(rightTeamEntity.getMy_coin());
					}
					// Empty counts show as "0". For example, user count "" and sum "1200" give
					// "0", the label text and "1200".
					String userCount = mTeamDetail.getMcoin_user_count();
					String mcoinSum = mTeamDetail.getMcoin_sum();
					String userStr = TextUtils.isEmpty(userCount) ? "0" : userCount;
					String coinStr = TextUtils.isEmpty(mcoinSum) ? "0" : mcoinSum;
					String str = userStr + mContext.getString(R.string.participate_and_total_wagert) + coinStr;
					tv_mbDesc.setText(str);
				}
				setBuyState(leftTeamEntity, rightTeamEntity);

				bgId = R.drawable.bet_state_shape_bidding;
				break;
			case "wait_calc":
			case "after_match":
			case "after_bid":
			case "finish":
				break;
			default:
				bgId = R.drawable.bet_state_shape_finish;
				break;
		}

		tv_state.setBackgroundResource(bgId);
		tv_state.setText(tip);
		// 开始倒数
		if (mCountDownTask != null) {
			mCountDownTask.cancel();
		}
		if (mTeamDetail.getProgress().equals("bidding")) {
			startCountDown(mTeamDetail);
		}

	}

	/**
	 * Counts down the milliseconds AppUtils.parseBidEndMillis derives from the end bid time,
	 * ticking every 1000 ms. On finish it broadcasts a throttled refresh through freshTime and
	 * shows the stop text.
	 */
	private void startCountDown(Match_infoEntity teamInfo) {
		long delta = AppUtils.parseBidEndMillis(teamInfo.getEnd_bid_time());
		mCountDownTask = new CountDownTimer(delta, 1000) {
			// tv_state is held through a WeakReference inside the timer.
			WeakReference<TextView> softTv = new WeakReference<TextView>(tv_state);

			@Override
			public void onTick(long millisUntilFinished) {
				softTv.get().setText(AppUtils.formatCountdown(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				freshTime();
				softTv.get().setText(mContext.getString(R.string.stop_time));
			}
		}.start();
	}

	/**
	 * Item mode works from my_selection. The picked side reads "add wager", and the other side
	 * becomes "change side" when can_change_side is "1" or is hidden otherwise. With no selection
	 * both read "bet". Coin mode works from each team's my_coin amount instead.
	 */
	private void setBuyState(Team_infoEntity left, Team_infoEntity right) {
		Match_infoEntity teamInfo = mTeamDetail;
		String selection = teamInfo.getMy_selection();
		String id_left = left.getTeam_id();
		String id_right = right.getTeam_id();

		if (isItemBet) {
			String my_can_change_side = teamInfo.getCan_change_side();
			if (!TextUtils.isEmpty(selection) && selection.equals(id_left)) {
				tv_buy_left.setText(mContext.getString(R.string.add_wager));
				// 是否显示修改下注队伍

				if (!TextUtils.isEmpty(my_can_change_side) && my_can_change_side.equals("1")) {
					tv_buy_right.setText(mContext.getString(R.string.change_side));
					tv_buy_right.setOnClickListener(mChangeSideListener);
				} else {
					tv_buy_right.setVisibility(View.GONE);
				}
			} else if (!TextUtils.isEmpty(selection) && selection.equals(id_right)) {
				tv_buy_right.setText(mContext.getString(R.string.add_wager));

				if (!TextUtils.isEmpty(my_can_change_side) && my_can_change_side.equals("1")) {
					tv_buy_left.setText(mContext.getString(R.string.change_side));
					tv_buy_left.setOnClickListener(mChangeSideListener);
				} else {
					tv_buy_left.setVisibility(View.GONE);
				}
			} else {
				tv_buy_left.setVisibility(View.VISIBLE);
				tv_buy_right.setVisibility(View.VISIBLE);
				tv_buy_left.setText(R.string.bet_down);
				tv_buy_right.setText(R.string.bet_down);
			}

		} else {
			// Both teams with coins show "add wager" on both. With left at 300 and right empty,
			// left shows "add wager" and right shows "change side".
			boolean isLeftWager = IsBetMB(left);
			boolean isRightWager = IsBetMB(right);

			if (!isLeftWager && !isRightWager) {// 如果都没下注过
				tv_buy_left.setText(mContext.getString(R.string.bet_down));
				tv_buy_right.setText(mContext.getString(R.string.bet_down));
			} else {
				if (isLeftWager) {// 显示加注
					tv_buy_left.setText(mContext.getString(R.string.add_wager));
				} else {// 显示改变下注队伍
					tv_buy_left.setText(R.string.change_side);
					if ("1".equals(mTeamDetail.getMcoin_can_change_side())) {
						tv_buy_left.setVisibility(View.VISIBLE);
						tv_buy_left.setOnClickListener(mChangeSideListener);
					} else {
						// INVISIBLE keeps the button's space in the layout, and removing the
						// listener stops taps while it is hidden.
						tv_buy_left.setVisibility(View.INVISIBLE);
						tv_buy_left.setOnClickListener(null);
					}
				}

				if (isRightWager) {
					tv_buy_right.setText(mContext.getString(R.string.add_wager));
				} else {
					tv_buy_right.setText(R.string.change_side);
					if ("1".equals(mTeamDetail.getMcoin_can_change_side())) {
						tv_buy_right.setVisibility(View.VISIBLE);
						tv_buy_right.setOnClickListener(mChangeSideListener);
					} else {
						tv_buy_right.setVisibility(View.INVISIBLE);
						tv_buy_right.setOnClickListener(null);
					}
				}

			}
		}

	}

	/**
	 * A team counts as bet only when my_coin is non-empty and parses to more than zero, so "0"
	 * counts as no bet.
	 */
	private boolean IsBetMB(Team_infoEntity left) {
		return !TextUtils.isEmpty(left.getMy_coin()) && Long.parseLong(left.getMy_coin()) > 0;
	}

	/**
	 * Parses the detail JSON in the background, then runs refreshAdapter on the main thread once
	 * parsing has finished.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {
			updateMatches(params[0]);

			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] rankList) {
			refreshAdapter();
		}

	}

	/**
	 * A null or not-ok response keeps the previous mTeamDetail, so the screen redraws old data.
	 * Synchronized on the activity, like refreshAdapter, so the swap and a redraw do not
	 * interleave.
	 */
	public synchronized void updateMatches(String teamDetail) {

		BaseObj temp = JSON.parseObject(teamDetail, BaseObj.class);
		if (temp == null || !temp.isOk()) {
			return;
		} else {
			Match_infoEntity temp_match_info = JSON.parseObject(temp.getResult(), Match_infoEntity.class);
			temp_match_info.parseAll();
			mTeamDetail = temp_match_info;
		}
	}

	/**
	 * Sends at most one refresh broadcast per second. A second call 400 ms after the first is
	 * ignored.
	 */
	private synchronized void freshTime() {
		if ((System.currentTimeMillis() - lastBroadcast) > 1000.0) {
			lastBroadcast = System.currentTimeMillis();
			Intent intent = new Intent("com.elneren.refresh.team");
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * 直播点击响应
	 */
	private void onLiveClick() {
		Match_infoEntity teamInfo = mTeamDetail;
		String liveType = teamInfo.getLive_show_type();
		if (ValidationUtil.isEmpty(liveType)) {
			return;
		}
		if (liveType.equals("h5")) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("type", "live");
			intent.putExtra("live_type", teamInfo.getLive_type());
			intent.putExtra("live_id", teamInfo.getLive_id());
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, LiveActivity.class);
			intent.putExtra("live_type", teamInfo.getLive_type());
			intent.putExtra("live_id", teamInfo.getLive_id());
			if (teamInfo.getLive_url_info() != null) {
				intent.putExtra("url_info", teamInfo.getLive_url_infoEntity().getUrl());
				intent.putExtra("Referer", teamInfo.getLive_url_infoEntity().getReferer());
				intent.putExtra("User_Agent", teamInfo.getLive_url_infoEntity().getUser_Agent());
			}
			mContext.startActivity(intent);
		}

	}

	/**
	 * 数据直播点击响应 for csgo改为查看详情
	 */
	private void onDataLiveClick() {
		if("csgo".equals(mTeamDetail.getCategory_type())){
			startActivity(new Intent(mContext,MatchListCsgoActivity.class));
		}else{
			String pageUrl = mTeamDetail.getData_live_url();
			if (ValidationUtil.isEmpty(pageUrl)) {
				return;
			}
			Team_infoEntity team1 = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();
			Team_infoEntity team2 = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();

			Intent intent = new Intent(mContext, WebActionActivity.class);
			String replaceSub = team1.getTag() + "   VS   " + team2.getTag();
			intent.putExtra("title", replaceSub);
			String url = "";
			try {
				url = URLDecoder.decode(pageUrl, "utf-8");

			} catch (UnsupportedEncodingException e) {
				Logger.warn("MyDota2", "UnsupportedEncodingException");
			}
			intent.putExtra("pageurl", url);
			mContext.startActivity(intent);
		}

	}

	/**
	 * 改变下注队伍点击响应
	 *
	 */
	private void clickChangSide(View v) {
		long costMoney;
		String changeTime;
		final String changSelection;
		final BetChangeWindow changeWindow = new BetChangeWindow(mContext);

		if (isItemBet) {
			if (!AppUtils.isValidNumber(mTeamDetail.getChange_side_cost_mcoin())) {
				return;
			}
			costMoney = Long.parseLong(mTeamDetail.getChange_side_cost_mcoin());
			changeTime = mTeamDetail.getCan_change_time();
			changSelection = getMyAgainTeam();
		} else {
			if (!AppUtils.isValidNumber(mTeamDetail.getMcoin_change_side_cost_mcoin())) {
				return;
			}
			costMoney = Long.parseLong(mTeamDetail.getMcoin_change_side_cost_mcoin());
			changeTime = mTeamDetail.getMcoin_can_change_time();
			changSelection = getMyMcoinAgainTeam();
		}

		// Copied into a final local so the confirm listener can capture it.
		final long cost = costMoney;

		changeWindow.setOnConfrimListener(new BasePopupwindow.OnConfirmListener() {

			@Override
			public void onConfirm(View v) {
				requestChangeSide(changSelection, cost);
				changeWindow.dismissWindow();
			}
		});
		changeWindow.setCostMoney(costMoney);
		changeWindow.setChangtime(changeTime);

		changeWindow.showIncenter();

	}

	/**
	 * 获取我投注的队伍的对手
	 */
	private String getMyAgainTeam() {
		String my_selection = mTeamDetail.getMy_selection();
		String id_team_left = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity().getTeam_id();
		String id_team_right = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity().getTeam_id();

		String change_to_selection = "";
		if (!TextUtils.isEmpty(my_selection)) {
			if (my_selection.equals(id_team_left)) {// 如果下注的是左队
				change_to_selection = id_team_right;
			} else if (my_selection.equals(id_team_right)) {
				change_to_selection = id_team_left;
			}
		}
		return change_to_selection;
	}

	/**
	 * 获取我投注的全币队伍的对手
	 *
	 * @return 对手队伍id，无法改变时为空字符串
	 */
	private String getMyMcoinAgainTeam() {
		Team_infoEntity left = mTeamDetail.getQuiz_infoEntity().getTeam1_infoEntity();
		Team_infoEntity right = mTeamDetail.getQuiz_infoEntity().getTeam2_infoEntity();
		boolean isLeftWager = IsBetMB(left);
		boolean isRightWager = IsBetMB(right);
		String id_team_left = left.getTeam_id();
		String id_team_right = right.getTeam_id();
		String change_to_selection = "";

		// 如果2队都有下注就不能改变下注队伍
		if (!isLeftWager || !isRightWager) {
			if (!isLeftWager) {
				change_to_selection = id_team_left;
			} else if (!isRightWager) {
				change_to_selection = id_team_right;
			}
		}

		return change_to_selection;
	}

}
