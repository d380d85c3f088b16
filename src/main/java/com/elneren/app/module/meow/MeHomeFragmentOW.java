/*
 * Drives an account home screen: it loads the signed-in user's home data, caches it per user, and
 * draws the bound player's card, a daily report card, a most-used hero card and a follow list.
 * When no player is bound it shows an input panel. A typed tag is sent to refresh_and_bind, the
 * exist endpoint is then polled with growing delays, and the home data is reloaded until a binding
 * appears or the retries run out. Changing the binding first unbinds and keeps the old player and
 * server, so that cancelling can bind them again. Every request's response comes back through
 * onSuccess or onFailure and is told apart by its url. Pending retries, the progress animator and
 * the delay_refresh flag all share state across these steps.
 */
package com.elneren.app.module.meow;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.me.Objs.AccountInfoOWObj;
import com.elneren.app.module.me.Objs.BindInfoOWObj;
import com.elneren.app.module.me.Objs.MostPlayedHeroOWObj;
import com.elneren.app.module.meow.bean.LatestBestHeroObj;
import com.elneren.app.module.meow.bean.OwPlayerObj;
import com.elneren.app.module.meow.bean.meDailySummary.Latest_day_minstats;
import com.elneren.app.module.meow.util.FavHeroHolder;
import com.elneren.app.module.search.SearchOWActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the no-id panel and overrides the base fragment's loading,
 * reload and normal view hooks, so the input panel can be kept in step with those states.
 */
public class MeHomeFragmentOW extends BaseFragment{
	
	private ImageView mIVUserIcon;
	private String imgUrl ="";
	private String nickname = "";
	private String mToken = "";
	private Map<String, TextView> mMap = new HashMap<String, TextView>();
	/**
	 * Registered in onStart and unregistered in onDestroy; other screens send its action to make
	 * this fragment reload.
	 */
	private RefreshBroadcastReciver				mRefreshBroadReciverMehome = new RefreshBroadcastReciver();
	private LayoutInflater mInflater;
	private LinearLayout ll_home;
	private LinearLayout ll_bind_info;
	private LinearLayout ll_follow;
	private RelativeLayout ll_fav_hero;
	private View view_daily;
	private TextView tv_desc;
	private EditText et_bn_tag;
	private TextView tv_progress;
	private LinearLayout ll_input_loading;
	private LinearLayout ll_nosteamid_content;
	private ValueAnimator animator;
	private Spinner sp_area; 
	private ImageView iv_avatar_point;
	private TextView tv_server;
	private TextView tv_bind_desc;
	private RelativeLayout rl_nosteamid_touch;
	private View view_more_report;
	private TextView tv_re_input,tv_cancel_change;
	private TextView tv_data_input;
	private TextView id_title_right;
	protected View loadingView_1, emptyView_1, failView_1;
	private ImageView iv_is_vip;
	private PullToRefreshScrollView mScrollView;
	private View band3;
	private View band4;
	private View v;
	private ImageView iv_search;
	private View view_daily_report_help;
	private ProgressDialog mDialog_web;
	private FavHeroHolder mBestHeroHolder;

	/**
	 * Every delayed step (the first exist check, the exist retries, the timed home reloads and the
	 * deferred redraw) is posted here, so removeCallbacksAndMessages(null) stops a whole bind wait
	 * at once.
	 */
	Handler mHandle;
	/**
	 * Number of exist retries already scheduled; it is reset to 0 when polling starts and the wait
	 * gives up once it reaches 3.
	 */
	private int existRetryCount = 0;
	/**
	 * Number of home reloads scheduled while waiting for a new binding; at 9 the wait stops,
	 * giving 10 home checks in total.
	 */
	private int bindRetryCount = 0;
	/**
	 * Player id as sent to the server, with '#' replaced by '-'; it is reused by the exist url and
	 * compared with the player in error_infos.
	 */
	private String player;
	private String server = "cn";
	/**
	 * True while a bind is pending. reloadPage then keeps the progress panel instead of showing
	 * the loading view, and updateAccountInfo delays or holds back redrawing.
	 */
	private Boolean delay_refresh = false;
	/**
	 * Seconds to wait, read from the refresh_and_bind result as a string and multiplied by 1000
	 * wherever it is used; it starts at "15".
	 */
	private String refresh_waiting_time= "15";
	/**
	 * Set when the user confirms a change of binding, so the input panel offers the cancel button;
	 * it is cleared by a bound home response or by cancel.
	 */
	private Boolean is_change_bind = false;
	/**
	 * Saved from the stored user before unbinding so that tv_cancel_change can restore the
	 * previous binding.
	 */
	private String oldPlayer = "";
	private String oldServer = "";

	/**
	 * Binds every view, fills the area spinner and sets up pull-to-refresh, then wires the
	 * listeners last, because registerEvents needs these fields to be set already.
	 */
	@Override
	public void installViews(View v) {
		setContentView(R.layout.fragment_home_ow);
		loadingView_1 = v.findViewById(R.id.loadingView_1);
		failView_1 = v.findViewById(R.id.failView_1);
		mHandle = new Handler();

		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		mInflater = (LayoutInflater)mContext.getSystemService("layout_inflater");
		((TextView)v.findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_account));
		v.findViewById(R.id.v_devider).setVisibility(View.GONE);
		((TextView)v.findViewById(R.id.tv_title)).setText(R.string.zhaopai_hero);

		id_title_right = (TextView)v.findViewById(R.id.band1).findViewById(R.id.tv_right_btn_white);
		id_title_right.setText(R.string.change_bind);
		id_title_right.setVisibility(View.VISIBLE);

        band3 = v.findViewById(R.id.band3);
		band4 = v.findViewById(R.id.band4);
		((TextView)band3.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_follow));
		((TextView)band4.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.daily_report));
		view_daily_report_help = band4.findViewById(R.id.rl_help);
		view_daily_report_help.setVisibility(View.VISIBLE);
		view_more_report = v.findViewById(R.id.view_more_report);
		ll_nosteamid_content = (LinearLayout)v.findViewById(R.id.ll_nosteamid_content);
		ll_nosteamid_content.setOnClickListener(this);
		ll_input_loading = (LinearLayout)v.findViewById(R.id.ll_input_loading);
		ll_follow = (LinearLayout)v.findViewById(R.id.ll_follow);
		et_bn_tag = (EditText) v.findViewById(R.id.et_bn_tag);
		tv_data_input = (TextView) v.findViewById(R.id.tv_data_input);
		tv_server = (TextView) v.findViewById(R.id.tv_server);
		tv_bind_desc = (TextView) v.findViewById(R.id.tv_bind_desc);
		tv_re_input=(TextView) v.findViewById(R.id.tv_re_input);
		tv_cancel_change =(TextView) v.findViewById(R.id.tv_cancel_change);
		tv_progress =(TextView) v.findViewById(R.id.tv_progress);
		sp_area = (Spinner) v.findViewById(R.id.sp_area);
		// The spinner shows area_name_ow, but the selection handler reads R.array.area at the same
		// position, so the two arrays must match index for index.
		String[] areas = getResources().getStringArray(R.array.area_name_ow);
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item,areas);
		areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_area.setAdapter(areaAdapter);

		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.ptsv_home);

		mIVUserIcon = (ImageView)v.findViewById(R.id.iv_user_max_icon);
		iv_is_vip = (ImageView)v.findViewById(R.id.iv_is_vip);
		iv_avatar_point = (ImageView)v.findViewById(R.id.iv_avatar_point);
		iv_search = (ImageView)v.findViewById(R.id.iv_search);
		ll_home = (LinearLayout)v.findViewById(R.id.ll_home);
		ll_bind_info = (LinearLayout)ll_home.findViewById(R.id.bind_info);
		ll_fav_hero = (RelativeLayout) ll_home.findViewById(R.id.fav_hero);
		view_daily = ll_home.findViewById(R.id.view_daily);
		// The holder fills view_daily in MODE_3; drawViews later pushes the daily best-hero
		// numbers into it.
		mBestHeroHolder = new FavHeroHolder(view_daily,FavHeroHolder.MODE_3,mContext);

		// Only a logged-in user starts on the loading view and gets pull-to-refresh, which just
		// requests the home data again; for anyone else pulling is disabled.
		if(MyApplication.getUser_2().isLoginFlag()){
			showLoadingView();
			mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					ApiRequestClient.get(mContext, "http://api.gamestats.example/api/ow/account/home/?", null, btrh);
				}
			});
		}else{
			mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		
		registerEvents();
	}
	/**
	 * Without a login it offers registration. Otherwise it normalises the typed tag and posts it
	 * to refresh_and_bind, whose reply starts the bind wait in onSuccess.
	 */
	private void inputData(){
		if(!MyApplication.getUser_2().isLoginFlag()){
			DialogManager.showCustomDialog(
					mContext,
					getFragmentString(R.string.not_register),
					getFragmentString(R.string.need_register_to_use),
					getFragmentString(R.string.register),
					getFragmentString(R.string.cancel),
					new IDialogClickCallback() {
						@Override
						public void onPositiveClick(Dialog dialog) {
							AppUtils.startRegister((Context) mContext);
							dialog.dismiss();
						}

						@Override
						public void onNegativeClick(Dialog dialog) {
							dialog.dismiss();
						}
					}
				);
		}else{
			String input_string =et_bn_tag.getText().toString();
			// Normalises the tag step by step, e.g. "Name＃1234\n" becomes "Name#1234", then
			// "Name#1234", then "Name-1234" as player; the '\\n' pattern is the regex for a
			// newline.
			input_string = input_string.replaceAll("＃","#");
			input_string = input_string.replaceAll("\\n","");
			Logger.debug("zzzz","player=="+input_string);
			player = input_string.replaceAll("#","-");
			RequestParams params = new RequestParams();
			params.put("player", player);
			Logger.debug("zzzz","player2=="+player);
			ApiRequestClient.post(mContext, "http://api.gamestats.example/api/ow/account/refresh_and_bind/?", params, btrh);
		}
	}
	/**
	 * Requests the home data again. Outside a bind wait it shows the loading view and hides the
	 * progress panel; during a wait both stay as they are, so the progress bar keeps running.
	 */
	public void reloadPage(){
		Logger.warn("home", "reloadPage");
		if(delay_refresh==false){
			showLoadingView();
			ll_input_loading.setVisibility(View.GONE);
		}
		// Cleared before the request so that a failed or unbound response does not keep the old
		// bound state; updateAccountInfo sets it again.
		isBind =false;
		imgUrl ="";
		nickname = "";
		ApiRequestClient.get(mContext, "http://api.gamestats.example/api/ow/account/home/?", null, btrh);
	}

	@Override
	public void registerEvents() {
		// Reads player and server from the last parsed mAccountInfoOWObj, so this click only works
		// after a home response has been parsed.
		ll_bind_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.debug("zzzz","click PlayerMeActivityOW");
				MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "me_stat_click"));
				Intent intent = new Intent(mContext,PlayerMeActivityOW.class);
				intent.putExtra("player",mAccountInfoOWObj.getBind_info().getPlayer());
				intent.putExtra("server", mAccountInfoOWObj.getBind_info().getServer());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}
		});
		// Stores the chosen area in lower case, e.g. an entry "CN" gives server "cn", and shows it
		// in tv_server.
		sp_area.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String[] areas = getResources().getStringArray(R.array.area);
				server = areas[position].toLowerCase();
				tv_server.setText(server);
				Logger.debug("zzzz","你点击的是"+areas[position]+"    id"+id);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// On confirmation it records the current player and server from the saved user before
		// unbinding, because the unbind success clears them from the user.
		id_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.showCustomDialog(
						mContext,
						getFragmentString(R.string.change_bind_confirm),
						"",
						getFragmentString(R.string.confirm),
						getFragmentString(R.string.cancel),
						new IDialogClickCallback() {
							@Override
							public void onPositiveClick(Dialog dialog) {
								MeHomeFragmentOW.this.is_change_bind = true;
								oldPlayer = AppPrefs.loadUser(mContext).getPlayer();
								oldServer = AppPrefs.loadUser(mContext).getServer();
								UserApiClient.unbindOw(mContext,btrh);
								dialog.dismiss();
							}

							@Override
							public void onNegativeClick(Dialog dialog) {
								dialog.dismiss();
							}
						}
				);
			}
		});
		// Marks the settings entry as seen in prefs so that onResume keeps the red point hidden,
		// then opens the drawer; the cast requires the host to be MainActivity.
		mIVUserIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAdded()){
					Logger.warn("MeHomrF", "onclick");
					String enterFlag = AppPrefs.getPrefValue(mContext, "enterflag", "setting_entered");
					if(ValidationUtil.isEmpty(enterFlag) || enterFlag.equals("false"))
						AppPrefs.putPrefValue(mContext, "enterflag", "setting_entered", "true");
					iv_avatar_point.setVisibility(View.GONE);
					((MainActivity)getActivity()).openDrawer();
				}
			}
		});
		// Ends a bind wait. delay_refresh is cleared first so that reloadPage shows the loading
		// view, then the animator and every pending poll or reload are stopped before a fresh home
		// request.
		tv_re_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay_refresh = false;
				// ValueAnimator exists only from Honeycomb on, so each animator use is guarded by
				// this version check.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if(animator != null)
						animator.cancel();
				}

				mHandle.removeCallbacksAndMessages(null);
				reloadPage();
			}
		});
		tv_data_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputData();
			}
		});
		// Treats the keyboard's done action or an Enter key press as submit; returning true
		// consumes the event so nothing else acts on it.
		et_bn_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					inputData();
					return true;
				}
				return false;
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchOWActivity.class);
				mContext.startActivity(intent);
			}
		});
		// Stops any pending wait the same way as re-input, then asks the bind endpoint to restore
		// the saved player and server. Only the player is URL-encoded.
		tv_cancel_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_change_bind = false;
				delay_refresh = false;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if(animator != null)
						animator.cancel();
				}
				mHandle.removeCallbacksAndMessages(null);
				String url = "http://api.gamestats.example/api/ow/account/bind/?player=" + Uri.encode(oldPlayer) +	"&server=" + oldServer;
				ApiRequestClient.get(mContext, url, null, btrh);
			}
		});
		view_more_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DailyReportListActivity.class);
				startActivity(intent);	}
		});
		// Opens the daily summary for the bound player; the game mode extra is added only when a
		// best-used hero is present.
		view_daily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OwDailySummaryActivity.class);
				intent.putExtra("player",mAccountInfoOWObj.getBind_info().getPlayer());
				intent.putExtra("server", mAccountInfoOWObj.getBind_info().getServer());
				if(mAccountInfoOWObj.getBind_info().getLatest_day_best_used_hero()!=null){
					intent.putExtra("gameMode",mAccountInfoOWObj.getBind_info().getLatest_day_best_used_hero().getGame_mode());
				}
				startActivity(intent);
			}
		});
		view_daily_report_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,WebActionActivity.class);
				intent.putExtra("title", getFragmentString(R.string.help));
				intent.putExtra("pageurl", "http://api.gamestats.example/api/ow/account/daily_stats_faq/?");
				mContext.startActivity(intent);
			}
		});
	}
	/**
	 * Registration here is paired with the unregister in onDestroy.
	 */
	@Override
	public void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elneren.refresh.mehome");
		mContext.registerReceiver(mRefreshBroadReciverMehome, intentFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandle != null)
			mHandle.removeCallbacksAndMessages(null);
		mContext.unregisterReceiver(mRefreshBroadReciverMehome);
	}
	/**
	 * The red point shows only when the settings entry has not been opened and
	 * GameTypeUtils.isCsgo is false. Each resume then refetches the home data and, until it
	 * arrives, chooses the panel from whether a player and a server are both saved.
	 */
	@Override
	public void onResume() {
		super.onResume();

		String enterFlag = AppPrefs.getPrefValue(mContext, "enterflag", "setting_entered");
		if(ValidationUtil.isEmpty(enterFlag) ||  enterFlag.equals("false") ){
			if(GameTypeUtils.isCsgo(mContext)){
				iv_avatar_point.setVisibility(View.GONE);
			}else{
				iv_avatar_point.setVisibility(View.VISIBLE);
			}
		}else{
			iv_avatar_point.setVisibility(View.GONE);
		}
		ApiRequestClient.get(mContext, "http://api.gamestats.example/api/ow/account/home/?", null, btrh);
		if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPlayer()) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getServer())){
			showMehome(true);
		}else{
			showMehome(false);
		}
	}
	/**
	 * Set by updateAccountInfo from is_binded and reset in reloadPage; showNormalView uses it to
	 * choose between the home content and the input panel.
	 */
	private boolean isBind = false;
	/**
	 * Does nothing while the loading, failure or input-progress view is showing, so it never
	 * covers them. true shows the scroll content; false shows the input panel, with the cancel
	 * button only during a change of binding.
	 */
	private void showMehome(Boolean flag){
		if (loadingView_1.getVisibility() == View.GONE && failView_1.getVisibility() == View.GONE && ll_input_loading.getVisibility()==View.GONE) {
			if(flag){
				ll_nosteamid_content.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
			}
			else {
				if(is_change_bind){
					tv_cancel_change.setVisibility(View.VISIBLE);
				}else{
					tv_cancel_change.setVisibility(View.GONE);
				}
				ll_nosteamid_content.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onSuccess(String url ,int statusCode, String content) {

		// Ends any pull-refresh spinner first; a response that handleResponseError reports as an
		// error stops here for every url.
		mScrollView.onRefreshComplete() ;
		if (AppUtils.handleResponseError(content, mContext))
			return;
		// The raw home response is cached under "accountdetail" plus the game type, keyed by phone
		// number or else by webid, and nothing is cached when both are empty. onFailure reads the
		// same key.
		if (url.contains("http://api.gamestats.example/api/ow/account/home/?")) {
			if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())){
				AppPrefs.putPrefValue(mContext, "accountdetail"+MyApplication.getUser_2().getGametype(),  AppPrefs.loadUser(mContext).getTelephoneNum(), content);// 缓存
			}else{
				if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())){
					AppPrefs.putPrefValue(mContext, "accountdetail"+MyApplication.getUser_2().getGametype(),  AppPrefs.loadUser(mContext).getWebid(), content);// 缓存
				}
			}
			updateAccountInfo(content);
		}
		if (url.contains("http://api.gamestats.example/api/ow/account/refresh_and_bind/?")) {
			Logger.warn("datainput",content);
			BaseObj obj = JSON.parseObject(content, BaseObj.class);
			if (obj != null) {
				if (obj.isOk()) {
					// A "binded" value of "true" means the player is already bound, so the page
					// reloads at once; any other value starts the progress panel and polling.
					refresh_waiting_time = AppUtils.getJsonValue(obj.getResult(), "refresh_waiting_time");
					String isBinded = AppUtils.getJsonValue(obj.getResult(), "binded");
					long waitingTime ;
					waitingTime = Long.parseLong(refresh_waiting_time) * 1000;
					if(!ValidationUtil.isEmpty(isBinded) && isBinded.equals("true")){
						reloadPage();
					}else{
						ll_nosteamid_content.setVisibility(View.GONE);
						ll_input_loading.setVisibility(View.VISIBLE);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

					    // Runs from 0 to 1000 tenths of a percent, so curValue 537 reads "53.7%".
					    // With the default 15 s wait the duration is 15000 + 125000 = 140000 ms,
					    // slowing down towards the end.
					    animator = ValueAnimator.ofInt(0, 1000);
						animator.setInterpolator(new DecelerateInterpolator());
						animator.setDuration(waitingTime+125000L);
						tv_progress.setVisibility(View.VISIBLE);
						animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {

								int curValue=(Integer) animation.getAnimatedValue();
								Log.d("zzzzz", "curValue=="+curValue/10);
								tv_progress.setText(curValue/10f +"%");
							}
						});
						animator.start();
						}else{
							tv_progress.setVisibility(View.GONE);
						}
						// Shows the typed player with '-' turned back into '#'.
						tv_bind_desc.setText(String.format(getFragmentString(R.string.input_loading), player.replaceAll("-", "#")));
						//如果刷新接口请求成功，等待2S在检索exist
						mHandle.postDelayed(new Runnable() {
							@Override
							public void run() {
								delay_refresh = true;
								existRetryCount = 0;
								bindRetryCount = 0;
								ApiRequestClient.get(mContext, "http://api.gamestats.example/api/ow/player/exist/?player=" +Uri.encode(player), null, btrh);
								Logger.debug("zzzzz", " AppConstantOW.PLAYER_EXIST  count=" + existRetryCount);
							}
						},2000);
					}
				}
			}
		}
		// Branches on player_info_exist. Empty or "fail" shows an error and stops the wait;
		// "refreshing" retries; "exist" reloads home after the wait time, and that reload enters
		// the bind loop in updateAccountInfo because delay_refresh is still true.
		if (url.contains("http://api.gamestats.example/api/ow/player/exist/?player=")) {
			BaseObj obj = JSON.parseObject(content, BaseObj.class);
			if (obj != null && obj.isOk()) {
				String existOrRefresh = AppUtils.getJsonValue(obj.getResult(), "player_info_exist");
				if(ValidationUtil.isEmpty(existOrRefresh)){
					Logger.debug("zzzzz", "exist empty");
					DialogManager.showCustomDialog(
							mContext,
							getFragmentString(R.string.ow_datainput_error_title),
							getFragmentString(R.string.ow_datainput_error_desc),
							getFragmentString(R.string.confirm),
							"", new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
					// Clearing delay_refresh before reloadPage makes the reload show the loading
					// view and drop the progress panel.
					delay_refresh = false;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						if(animator != null)
							animator.cancel();
					}
					reloadPage();
				}else if(existOrRefresh.equals("refreshing")){ //如果exist接口正在刷新，延时后重试，最多3次
					// Retries wait 4 s, 8 s and then 10 s as the counter goes 1, 2, 3; a response
					// that arrives with the counter already at 3 gives up. That allows at most
					// four exist requests, about 22 s apart in total.
					if(existRetryCount == 3){
						DialogManager.showCustomDialog(
								mContext,
								getFragmentString(R.string.ow_datainput_error_title),
								getFragmentString(R.string.ow_datainput_error_desc),
								getFragmentString(R.string.confirm),
								"", new IDialogClickCallback() {
									@Override
									public void onPositiveClick(Dialog dialog) {
										dialog.dismiss();
									}

									@Override
									public void onNegativeClick(Dialog dialog) {
										dialog.dismiss();
									}
								});
						delay_refresh = false;
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							if(animator != null)
								animator.cancel();
						}
						reloadPage();
						Logger.debug("zzzzz", "error time out");
					}else {
						existRetryCount++;
						int time = 1000;
						if(existRetryCount==1){
							time = 1000 * 4;
						}else if(existRetryCount==2){
							time = 1000 * 8;
						}else if(existRetryCount==3){
							time = 1000 * 10;
						}
						mHandle.postDelayed(new Runnable() {
							@Override
							public void run() {
								ApiRequestClient.get(mContext, "http://api.gamestats.example/api/ow/player/exist/?player=" +Uri.encode(player), null, btrh);
								Logger.debug("zzzzz", " AppConstantOW.PLAYER_EXIST  count=" + existRetryCount);
							}
						},time);
					}

				} else if(existOrRefresh.equals("fail")){
					DialogManager.showCustomDialog(
							mContext,
							getFragmentString(R.string.ow_datainput_no_exist_title),
							getFragmentString(R.string.ow_datainput_error_desc),
							getFragmentString(R.string.confirm),
							"", new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
					delay_refresh = false;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						if(animator != null)
							animator.cancel();
					}
					Logger.debug("zzzzz", "error no_exist");
					reloadPage();
				}else if(existOrRefresh.equals("exist")){ //如果exist接口结果为exist成功，进行刷新检测，检测刷新接口告诉的time时间后
					Logger.debug("zzzzz", " exist");
					// With refresh_waiting_time "15" this posts the reload 15000 ms later.
					long waitTime = Long.parseLong(refresh_waiting_time) * 1000;
					mHandle.postDelayed(new Runnable() {
						@Override
						public void run() {
							reloadPage();
						}
					},waitTime);
				}
			}else{
				Logger.debug("zzzzz", " not ok");
				DialogManager.showCustomDialog(
						mContext,
						getFragmentString(R.string.ow_datainput_error_title),
						getFragmentString(R.string.ow_datainput_error_desc),
						getFragmentString(R.string.confirm),
						"", new IDialogClickCallback() {
							@Override
							public void onPositiveClick(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onNegativeClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
				delay_refresh = false;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if(animator != null)
						animator.cancel();
				}
				reloadPage();
			}
		}
		// After a successful unbind the saved user loses its player and server, so the reloaded
		// page shows the input panel, with the cancel button because is_change_bind is still set.
		if (url.contains("http://api2.portal.example/api/ow/account/unbind/?")) {
			BaseObj obj = JSON.parseObject(content, BaseObj.class);
			if(obj!=null) {
				if (obj.isOk()) {
					ToastUtil.showResource(R.string.unbind_success);
					User user = MyApplication.getUser_2();
					user.setPlayer("");
					user.setServer("");
					AppPrefs.saveUser(mContext, user);
					reloadPage();
				} else {
					ToastUtil.showMessage(obj.getMsg());
				}
			}else{
				ToastUtil.showError();
			}
		}
		// This is the cancel-change rebind. Its refresh broadcast also reaches this fragment's own
		// receiver, so a reload comes from there as well as from the direct call below; the old
		// player and server are written back into the saved user.
		if (url.contains("http://api.gamestats.example/api/ow/account/bind/?player=")) {
			BaseObj obj = JSON.parseObject(content, BaseObj.class);
			if(obj!=null) {
				if (obj.isOk()) {
					Intent intent = new Intent();
					intent.setAction("com.elneren.refresh.mehome");
					if(isAdded())
						getActivity().sendBroadcast(intent);
					User user = MyApplication.getUser_2();
					user.setPlayer(oldPlayer);
					user.setServer(oldServer);
					AppPrefs.saveUser(mContext, user);
					reloadPage();
				} else {
					ToastUtil.showMessage(obj.getMsg());
				}
			}else{
				ToastUtil.showError();
			}
		}
	}
	/**
	 * Loads the cached home response for the current user under the same key onSuccess writes; if
	 * handleResponseError flags that cached text, no url-specific handling runs.
	 */
	@Override
	public void onFailure(String url ,int statusCode, String content) {
	mScrollView.onRefreshComplete() ;
		String content_cache ="";
		if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())){
			content_cache  = AppPrefs.getPrefValue(mContext, "accountdetail"+MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getTelephoneNum());
		}else{
			if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
				content_cache = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getWebid());
			}
		}
		if (AppUtils.handleResponseError(content_cache, mContext))
			return;
		// A failed home request draws from the cache when one exists and otherwise shows the
		// reload view.
		if (url.contains("http://api.gamestats.example/api/ow/account/home/?")) {
			if (!ValidationUtil.isEmpty(content_cache)) {
				updateAccountInfo(content_cache);
			}else {
				showReloadView(getFragmentString(R.string.network_error));
			}
		}
		if (url.contains("http://api.gamestats.example/api/ow/account/refresh_and_bind/?")) {
			ToastUtil.showResource(R.string.data_sync_fail);
		}
		// A failed exist request follows the same 4 s, 8 s, 10 s retry ladder as a "refreshing"
		// answer, and gives up at a count of 3.
		if (url.contains("http://api.gamestats.example/api/ow/player/exist/?player=")) {
			if(existRetryCount == 3){
				DialogManager.showCustomDialog(
						mContext,
						getFragmentString(R.string.ow_datainput_error_title),
						getFragmentString(R.string.ow_datainput_error_desc),
						getFragmentString(R.string.confirm),
						"", new IDialogClickCallback() {
							@Override
							public void onPositiveClick(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onNegativeClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
				delay_refresh = false;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if(animator != null)
						animator.cancel();
				}
				reloadPage();
				Logger.debug("zzzzz", "error time out");
			}else {
				existRetryCount++;
				int time = 1000;
				if(existRetryCount==1){
					time = 1000 * 4;
				}else if(existRetryCount==2){
					time = 1000 * 8;
				}else if(existRetryCount==3){
					time = 1000 * 10;
				}
				mHandle.postDelayed(new Runnable() {
					@Override
					public void run() {
						ApiRequestClient.get(mContext, "http://api.gamestats.example/api/ow/player/exist/?player=" +Uri.encode(player), null, btrh);
						Logger.debug("zzzzz", " AppConstantOW.PLAYER_EXIST  count=" + existRetryCount);
					}
				},time);
			}
		}
		if (url.contains("http://api.gamestats.example/api/ow/account/bind/?player=")) {
			ToastUtil.showResource(R.string.change_bind_fail);
		}
		if (url.contains("http://api2.portal.example/api/ow/account/unbind/?")) {
			ToastUtil.showResource(R.string.change_bind_fail);
		}
	}

    /**
     * Reloads the page whenever the refresh action arrives; the action is matched against the
     * literal the fragment registers for.
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        	 String action = intent.getAction();
        	 Logger.warn("RefreshBroadcastReciver", action);
             if (action.equals("com.elneren.refresh.mehome")) {
            	reloadPage();
             }
        }
    }

	/**
	 * Handles the no-id panel, which installViews wires to this method, by opening registration.
	 */
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_nosteamid_content:
				AppUtils.startRegister(mContext);
				break;
			default:
				break;
		}
	}
	/**
	 * mContext is used as an Activity here for its window and current focus; "input_method" is the
	 * value of Context.INPUT_METHOD_SERVICE. The keyboard is hidden only when some view has focus.
	 */
	private void hideSoftInput(){
           //隐藏软键盘
           if(mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
               if(mContext.getCurrentFocus() != null)
                   ((InputMethodManager)mContext.getSystemService("input_method")).hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
           }
    }
	/**
	 * Draws nothing unless both the parsed home object and its bind info are present, then fills
	 * the bind row, daily card, hero card and follow list from that one object.
	 */
	private void drawViews(){
		if(mAccountInfoOWObj!=null && mAccountInfoOWObj.getBind_info()!=null){
			hideSoftInput();
			if(mAccountInfoOWObj.getBind_info().getIs_binded()!=null){
				ImageView iv_player_img = (ImageView) ll_bind_info.findViewById(R.id.iv_player_img);
				ImageUtils.displayImage(mContext,mAccountInfoOWObj.getBind_info().getAvatar(),iv_player_img);

				((TextView)ll_bind_info.findViewById(R.id.tv_name)).setText(ValidationUtil.isEmpty(mAccountInfoOWObj.getBind_info().getPlayer()) ? "" : mAccountInfoOWObj.getBind_info().getPlayer().replaceAll("-","#"));
				ImageView iv_status = (ImageView) ll_bind_info.findViewById(R.id.iv_status);
				iv_status.setVisibility(View.GONE);

			}
			// The daily card, its band and the more-reports link appear only when both the
			// best-used hero and the day summary exist; otherwise all three are hidden.
			if(mAccountInfoOWObj.getBind_info().getLatest_day_best_used_hero()!=null && mAccountInfoOWObj.getBind_info().getLatest_day_summary_minstats()!=null){
				LatestBestHeroObj daily_hero = mAccountInfoOWObj.getBind_info().getLatest_day_best_used_hero();
				Latest_day_minstats daily_mode = mAccountInfoOWObj.getBind_info().getLatest_day_summary_minstats();
				mBestHeroHolder.setHero(daily_hero.getHero() , daily_hero.getHero_name());
				// Losses are games played minus games won, floored at 0; played "5" and won "3"
				// give 2, shown as "3/2".
				int loss = Integer.parseInt(daily_hero.getGames_Played()) - Integer.parseInt(daily_hero.getGames_Won());
				if(loss<0)loss=0;
				if(!ValidationUtil.isEmpty(daily_hero.getGame_mode()) && daily_hero.getGame_mode().equals("quick")){
					mBestHeroHolder.setMode(  getFragmentString(R.string.quick_mode));
				}else if(!ValidationUtil.isEmpty(daily_hero.getGame_mode()) && daily_hero.getGame_mode().equals("ranked")){
					mBestHeroHolder.setMode(  getFragmentString(R.string.competitive_mode));
				}
				// Day win rate is won / played as a float, e.g. 3 / 5 = 0.6, formatted by
				// formatPercent with one decimal place.
				float winrate = Float.parseFloat(daily_mode.getGames_Won())/Float.parseFloat(daily_mode.getGames_Played());
				mBestHeroHolder.setTopData(daily_mode.getGames_Played() , AppUtils.formatPercent(String.valueOf(winrate), 1, false));
				mBestHeroHolder.setMedal(daily_mode.getMatchAwardsEntity().getMedals___Gold(),daily_mode.getMatchAwardsEntity().getMedals___Silver(),daily_mode.getMatchAwardsEntity().getMedals___Bronze());

				String mmr_rank  = "--";
				String mmr_num = "--";
				String mmr_in_float = "";
				if (daily_hero.getMmr_info()!=null) {

					// "--" when the rate is empty; a rank below 1000 is shown as the rank itself
					// (rank "250" shows "250"); a larger rank shows the formatted rate followed by
					// "%".
					mmr_rank =  ValidationUtil.isEmpty(daily_hero.getMmr_info().getHeroMmrRankEntity().getRate()) ? "--" : Integer.parseInt(daily_hero.getMmr_info().getHeroMmrRankEntity().getRank()) < 1000 ? daily_hero.getMmr_info().getHeroMmrRankEntity().getRank()  : AppUtils.formatRate(daily_hero.getMmr_info().getHeroMmrRankEntity().getRate()) + "%";
					mmr_num =  ValidationUtil.isEmpty(daily_hero.getMmr_info().getHero_mmr()) ?  "--" :daily_hero.getMmr_info().getHero_mmr();
					mmr_in_float = daily_hero.getMmr_info().getHero_mmr_delta();
				}
				mBestHeroHolder.setMiddleData(daily_hero.getGames_Won() + "/" + String.valueOf(loss), mmr_num ,mmr_rank);
				mBestHeroHolder.setMiddleFloatData(mmr_in_float,"");
				float winrate_daily = Float.parseFloat(daily_hero.getGames_Won())/Float.parseFloat(daily_hero.getGames_Played());
				mBestHeroHolder.setBottomData( ValidationUtil.isEmpty(daily_hero.getKda()) ? "--" :AppUtils.formatKda(daily_hero.getKda()) , AppUtils.formatPercent(String.valueOf(winrate_daily), 1, false));
				mBestHeroHolder.setUpdataTime(daily_mode.getTime_from(), daily_mode.getTime());
				view_daily.setVisibility(View.VISIBLE);
				band4.setVisibility(View.VISIBLE);
				view_more_report.setVisibility(View.VISIBLE);
			}else{
				view_daily.setVisibility(View.GONE);
				band4.setVisibility(View.GONE);
				view_more_report.setVisibility(View.GONE);
			}

			// The hero card opens the bound player's page. The impact font is loaded from assets
			// on every draw and applied to the five stat labels.
			if(mAccountInfoOWObj.getBind_info().getMost_used_hero()!=null){
				MostPlayedHeroOWObj most_used_hero = mAccountInfoOWObj.getBind_info().getMost_used_hero();
				String name_cn = most_used_hero.getHero();
				String name = most_used_hero.getName();
				ll_fav_hero.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, AppUtils.getEventId(mContext, "me_herocard_click"));
						Intent intent = new Intent(mContext,PlayerMeActivityOW.class);
						intent.putExtra("player",mAccountInfoOWObj.getBind_info().getPlayer());
						intent.putExtra("server", mAccountInfoOWObj.getBind_info().getServer());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});

				ImageView iv_hero_bg = (ImageView)ll_fav_hero.findViewById(R.id.iv_hero_bg);
				ImageUtils.displayImageFade(mContext, most_used_hero.getBg_img(), iv_hero_bg, R.color.transparent);
				Typeface mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/impact.ttf");
				((TextView)ll_fav_hero.findViewById(R.id.tv_hero_name)).setTypeface(mTypeFace);
				((TextView)ll_fav_hero.findViewById(R.id.tv_time_cost)).setTypeface(mTypeFace);
				((TextView)ll_fav_hero.findViewById(R.id.tv_win_rate)).setTypeface(mTypeFace);
				((TextView)ll_fav_hero.findViewById(R.id.tv_kda)).setTypeface(mTypeFace);
				((TextView)ll_fav_hero.findViewById(R.id.tv_mmr)).setTypeface(mTypeFace);

				((TextView)ll_fav_hero.findViewById(R.id.tv_hero_name)).setText(name);
				((TextView)ll_fav_hero.findViewById(R.id.tv_time_cost)).setText(ValidationUtil.isEmpty(most_used_hero.getTime_cost()) ? "--" :most_used_hero.getTime_cost());
				((TextView)ll_fav_hero.findViewById(R.id.tv_win_rate)).setText(ValidationUtil.isEmpty(most_used_hero.getWin_rate()) ? "--" :most_used_hero.getWin_rate().contains("%") ? most_used_hero.getWin_rate() : AppUtils.formatPercent(most_used_hero.getWin_rate(), 1, false) );
				((TextView)ll_fav_hero.findViewById(R.id.tv_kda)).setText(ValidationUtil.isEmpty(most_used_hero.getKda()) ? "--" : AppUtils.formatKda(most_used_hero.getKda()));
				((TextView)ll_fav_hero.findViewById(R.id.tv_mmr)).setText( ValidationUtil.isEmpty(most_used_hero.getMmr()) || (AppUtils.isNumeric(most_used_hero.getMmr())&&Float.parseFloat(most_used_hero.getMmr())== 0) ? "--" :most_used_hero.getMmr());
				((TextView)ll_fav_hero.findViewById(R.id.tv_gold_count)).setText(most_used_hero.getGold());
				((TextView)ll_fav_hero.findViewById(R.id.tv_silver_count)).setText(most_used_hero.getSilver());
				((TextView)ll_fav_hero.findViewById(R.id.tv_bronze_count)).setText(most_used_hero.getBronze());
			}else{
				ll_fav_hero.setVisibility(View.GONE);
			}
			((ImageView)band3.findViewById(R.id.iv_add)).setImageResource(R.drawable.add_home);
			((ImageView)band3.findViewById(R.id.iv_add)).setVisibility(View.VISIBLE);
			band3.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SearchOWActivity.class);
					mContext.startActivity(intent);

				}
			});
			// The follow list is rebuilt from scratch on each draw. Each row captures its own
			// player and server in final locals, so a tap opens that row's player; an empty list
			// gets a single add-to-follow row instead.
			if(mAccountInfoOWObj.getMy_follow_list()!=null &&  mAccountInfoOWObj.getMy_follow_list().size()>0){
				ll_follow.removeAllViews();
				ArrayList<OwPlayerObj> list = mAccountInfoOWObj.getMy_follow_list();
				for(int i =0;i<list.size();i++){
					// ll_home is passed only for layout parameters; with attach false the row is
					// added to ll_follow below.
					final View view = mInflater.inflate(R.layout.table_row_ow_follow, ll_home,false);
					ImageView iv_player_img = (ImageView) view.findViewById(R.id.iv_player_img);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					final String follow_player = list.get(i).getPlayer();
					final String follow_server = list.get(i).getServer();
					tv_name.setText(list.get(i).getPlayer_info().getDisplay_name());
					ImageUtils.displayImage(mContext,list.get(i).getPlayer_info().getAvatar(), iv_player_img);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,PlayerMeActivityOW.class);
							intent.putExtra("player",follow_player);
							intent.putExtra("server", follow_server);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
					ll_follow.addView(view);
				}

			}else{
				ll_follow.removeAllViews();

				View view = mInflater.inflate(R.layout.layout_add_to_follow, ll_home, false);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, SearchOWActivity.class);
						mContext.startActivity(intent);

					}
				});
				ll_follow.addView(view);
			}
		}
	}

	/**
	 * Parses the home result and updates account details. A non-null is_binded other than "0"
	 * counts as bound and saves the player and server; any other reply clears them, and during a
	 * bind wait schedules another reload. The showDelay flags decide whether to draw now, after 2
	 * s, or not at all.
	 */
	private void updateAccountInfo(String content) {
		BaseObj obj = JSON.parseObject(content, BaseObj.class);
		Boolean showDelay_refresh = false;
		Boolean showDelay_refresh_common = true;
		if (obj != null) {
			if (obj.isOk()) {
				mAccountInfoOWObj = JSON.parseObject(obj.getResult(), AccountInfoOWObj.class);
				if (mAccountInfoOWObj != null) {
					UpdateAccountDetail(mAccountInfoOWObj.getAccount_detail());
					if (mAccountInfoOWObj.getBind_info() != null && mAccountInfoOWObj.getBind_info().getIs_binded()!=null && !mAccountInfoOWObj.getBind_info().getIs_binded().equals("0")) {
						isBind = true;
						User user = MyApplication.getUser_2();
						user.setPlayer(mAccountInfoOWObj.getBind_info().getPlayer());
						user.setServer(mAccountInfoOWObj.getBind_info().getServer());
						AppPrefs.saveUser(mContext, user);
						if (delay_refresh==true){
							showDelay_refresh = true;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								if(animator != null){
								// The current value is read before cancelling so that the bar
								// continues from there; e.g. 600 animates to 1000 over 2000 ms,
								// matching the 2 s delayed redraw below.
								int progress = (Integer)animator.getAnimatedValue();
								animator.cancel();
								animator = ValueAnimator.ofInt(progress, 1000);
								animator.setDuration(2000);
								animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
									@TargetApi(Build.VERSION_CODES.HONEYCOMB)
									@Override
									public void onAnimationUpdate(ValueAnimator animation) {

										int curValue = (Integer) animation.getAnimatedValue();
										Log.d("zzzzz", "curValue==" + curValue / 10);
										tv_progress.setText(curValue / 10f + "%");
									}
								});
								animator.start();
								}
							}
						}
						if(is_change_bind){
							is_change_bind = false;
						}
					} else {
						if (delay_refresh==true) {
							// While retries remain nothing is redrawn, so the progress panel stays
							// up between the 10 s reloads.
							showDelay_refresh_common = false;
							if(bindRetryCount ==9 ){   //总共推10次。
								delay_refresh = false;
								showDelay_refresh_common = true;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									if(animator != null)
									animator.cancel();
								}
								// Only the last error_infos entry is used, and only when its
								// player equals the one typed; otherwise a generic sync-failure
								// toast is shown.
								if(mAccountInfoOWObj.getError_infos()!=null && mAccountInfoOWObj.getError_infos().size()>0 && mAccountInfoOWObj.getError_infos().get(mAccountInfoOWObj.getError_infos().size()-1).getPlayer().equals(player)){
										String errorDialogTitle = mAccountInfoOWObj.getError_infos().get(mAccountInfoOWObj.getError_infos().size()-1).getError();
										String errorDialogContent = mAccountInfoOWObj.getError_infos().get(mAccountInfoOWObj.getError_infos().size()-1).getPlayer().replaceAll("-","#");
										DialogManager.showCustomDialog(
												mContext,
												errorDialogTitle,
												String.format(getFragmentString(R.string.ow_bind_error),errorDialogContent),
												getFragmentString(R.string.confirm),
												"", new IDialogClickCallback() {
													@Override
													public void onPositiveClick(Dialog dialog) {
														dialog.dismiss();
													}

													@Override
													public void onNegativeClick(Dialog dialog) {
														dialog.dismiss();
													}
												});
								}else{
										ToastUtil.showResource(R.string.data_sync_fail);
								}
							}else {
								bindRetryCount ++;
								mHandle.postDelayed(new Runnable() {
									@Override
									public void run() {
										reloadPage();
									}
								}, 10000);
							}
						}
						User user = MyApplication.getUser_2();
						user.setPlayer("");
						user.setServer("");
						AppPrefs.saveUser(mContext, user);
					}
					// The immediate path draws at once; after a bind wait the draw waits 2 s so
					// the bar can reach 100%. showNormalView then ends the wait state.
					if(showDelay_refresh_common==true) {
						if (!showDelay_refresh) {
							if (isBind) {
								drawViews();
							}
							showNormalView();
						} else {
							mHandle.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (isBind) {
										drawViews();
									}
									showNormalView();
								}
							}, 2000);
						}

					}
				}
			}
		}
	}
	/**
	 * Copies the account detail into the shared user, toggles the VIP badge when is_vip is "1",
	 * saves the user, tells the menu, and sets the push alias to the id when it is not empty.
	 */
	private void UpdateAccountDetail(AccountDetailObj detailobj){
		imgUrl = detailobj.getAvartar();
		ImageUtils.displayImage(mContext, imgUrl, mIVUserIcon);
		nickname = detailobj.getNickname();
		User user = MyApplication.getUser_2();
		user.setMaxid(detailobj.getMaxid());
		user.setNickName(nickname);
		user.setSex(detailobj.getSex());
		user.setHead_pic(imgUrl);
		user.setMaxcoin(detailobj.getMax_coin());
		if(detailobj.getLevel_info()!=null){
			user.setExp(detailobj.getLevel_info().getExp());
			user.setIs_vip(detailobj.getLevel_info().getIs_vip());
			if(detailobj.getLevel_info().getIs_vip().equals("1")){
				iv_is_vip.setVisibility(View.VISIBLE);
			}else{
				iv_is_vip.setVisibility(View.GONE);
			}
			user.setLevel(detailobj.getLevel_info().getLevel());
			user.setMax_exp(detailobj.getLevel_info().getMax_exp());
			user.setVip_expire_time(detailobj.getLevel_info().getVip_expire_time());
			user.setM_diamond(detailobj.getLevel_info().getM_diamond());
		}
		AppPrefs.saveUser(mContext, user);
		sendBrodcast(user);
		if (!TextUtils.isEmpty(detailobj.getMaxid())) {
            JPushInterface.setAlias(mContext, detailobj.getMaxid(), null);
			Logger.warn("zzzz", "setAlias ==" + detailobj.getMaxid());
        }
	}
	/**
	 * Sends the menu refresh only to this app's package, and only while the fragment is attached.
	 */
	private void sendBrodcast(User user) {
		Intent intent = new Intent();
		intent.setAction("com.elneren.refreshMenue");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("maxID", user.getMaxid());
		intent.putExtra("maxCoin", user.getMaxcoin());
		intent.putExtra("avartar", user.getHead_pic());
		intent.putExtra("nickName", user.getNickName());
		intent.putExtra("exp", user.getExp());
		intent.putExtra("is_vip", user.getIs_vip());
		intent.putExtra("level", user.getLevel());
		intent.putExtra("max_exp", user.getMax_exp());
		intent.putExtra("vip_expire_time", user.getVip_expire_time());
        if(isAdded())
		    mContext.sendBroadcast(intent);
	}

	/**
	 * Shows the loading view and hides the failure view, input panel and content together, so only
	 * one state is visible at a time.
	 */
	@Override
	public void showLoadingView() {
        if (loadingView_1 != null) {
            loadingView_1.setVisibility(View.VISIBLE);
            failView_1.setVisibility(View.GONE);
			ll_nosteamid_content.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
        }
	}
	/**
	 * The message shown comes from the network_error_click_to_reload resource, and tapping the
	 * failure view reloads.
	 */
	@Override
	public void showReloadView(String errormsg) {
        if (failView_1 != null) {
            loadingView_1.setVisibility(View.GONE);
            failView_1.setVisibility(View.VISIBLE);
			ll_nosteamid_content.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
            ((TextView)failView_1.findViewById(R.id.tv_fail)).setText(getFragmentString(R.string.network_error_click_to_reload));
            failView_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadPage();
                }
            });
        }
	}
	/**
	 * Loading and failure views are hidden and any bind wait is ended before showMehome runs,
	 * because showMehome does nothing while any of those views is still visible.
	 */
	@Override
	public void showNormalView() {
		loadingView_1.setVisibility(View.GONE);
		failView_1.setVisibility(View.GONE);
		if (mDialog_web != null)
			mDialog_web.dismiss();
		if(delay_refresh==true){
			delay_refresh = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if(animator != null)
					animator.cancel();
			}
			ll_input_loading.setVisibility(View.GONE);
		}
		if(isBind)
			showMehome(true);
		else
			showMehome(false);

	}

	/**
	 * Last parsed home result; drawViews and the click listeners read player, server and hero data
	 * from it.
	 */
	private AccountInfoOWObj mAccountInfoOWObj;
	private BindInfoOWObj mBindInfoOWObj;
	
}
