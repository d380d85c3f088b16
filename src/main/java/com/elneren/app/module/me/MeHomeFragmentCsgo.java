/*
 * Renders the signed-in user's home screen in one of three layouts, chosen by GameTypeUtils: LOL,
 * CSGO, or a default layout for any other game. installViews, reloadPage, onResume and
 * pull-to-refresh each send a GET to that layout's account-home endpoint. onSuccess caches the
 * reply and passes it to updateAccountInfoLOL, updateAccountInfoCsgo or updateAccountInfoDota2.
 * Each of these parses the reply, copies account details into the global User, may start follow-up
 * requests (online status and suggested follows) and then calls its drawViews method, which
 * rebuilds ll_home from scratch. onFailure redraws from the last cached reply when one exists.
 * isBind, isVerify, mMap and canSwitch are shared between parsing, drawing and the later status
 * reply; canSwitch stays false while a load is in flight.
 */
package com.elneren.app.module.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.SteamFriendStatuObj;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.account.AccountInfoObj;
import com.elneren.app.bean.account.CsgoItemCardObj;
import com.elneren.app.bean.account.HeroCardObj;
import com.elneren.app.bean.account.RecentGamesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.activities.MyActivityActivity;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.datacsgo.EconItemsCategoryListActivity;
import com.elneren.app.module.datacsgo.MapListCsgoActivity;
import com.elneren.app.module.datacsgo.MatchListCsgoActivity;
import com.elneren.app.module.datacsgo.TeamListCsgoActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.module.me.Objs.AccountInfoCsgoObj;
import com.elneren.app.module.me.Objs.AccountInfoLOLObj;
import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.csgo.CsgoItemCardHolder;
import com.elneren.app.module.view.holder.dota.DotaHeroCardHolder;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests here pass btrh, and onSuccess and onFailure tell the replies apart only by whether the
 * request URL contains a known address. Any new endpoint therefore needs its own branch in both
 * methods. mContext, mTitleBar and btrh come from BaseFragment.
 */
public class MeHomeFragmentCsgo extends BaseFragment {
	/**
	 * Scratch reference to whichever row was inflated last; almost every drawing step reassigns it
	 * before adding it to ll_home. Click handlers receive their own View parameter, which hides
	 * this field inside them, so they never see a stale row through it.
	 */
	private View v;
	/**
	 * Vertical container inside the pull-to-refresh scroll view. A successful home reply, or the
	 * cached reply in onFailure, clears it, and one drawViews method refills it top to bottom. Row
	 * order on screen is the order of the addView calls.
	 */
	private LinearLayout ll_home;
	/**
	 * Parsed result for the default (non-LOL, non-CSGO) layout. Click listeners made in
	 * drawViewsDota2 read it when tapped, not when drawn, so a later reply changes what those
	 * listeners use.
	 */
	private AccountInfoObj mAccountInfoObj;
	/**
	 * Parsed result for the CSGO layout; drawViewsCsgo and its listeners read it.
	 */
	private AccountInfoCsgoObj mAccountCsgoInfoObj;
	/**
	 * Parsed result for the LOL layout; drawViewsLOL dereferences it without a null check, so it
	 * must be set before that method runs.
	 */
	private AccountInfoLOLObj mAccountInfoLOLObj;
	/**
	 * Taken from the system inflater service in installViews, which must run before any drawViews
	 * call uses it.
	 */
	private LayoutInflater mInflater;
	// Personal Info
	private boolean isBind = false;
	/**
	 * isBind and isVerify hold the bind and verify state from the last home reply. reloadPage
	 * resets both to false, the update and draw methods set them, and showNormalView uses isBind
	 * to choose between the scroll view and the unbound panel. onResume also treats a true isBind
	 * as bound, which skips its refetch.
	 */
	private boolean isVerify = false;
	/**
	 * Steam profile from the default layout's bind info, set only when isBind is true. The profile
	 * row, the hero card and the account click handlers read its steam id.
	 */
	private PlayerInfoObj mPlayerInfo;
	/**
	 * Loading and failure overlays looked up in installViews; showLoadingView, showReloadView and
	 * showNormalView switch between them and the content views.
	 */
	protected View loadingView_1, failView_1, emptyView_1;
	private boolean shouldConnect = false;
	/**
	 * Pull-to-refresh wrapper around ll_home. Every reply, success or failure, calls
	 * onRefreshComplete on it so the pull indicator stops.
	 */
	private PullToRefreshScrollView mScrollView;
	/**
	 * Avatar address and nickname copied from the account detail by UpdateAccountDetail;
	 * reloadPage clears them.
	 */
	private String imgUrl = "", nickname = "";
	/**
	 * An empty value means no online-status request was made. onSuccess and onFailure check
	 * isEmpty before contains(summary_url), because contains with an empty string is true for
	 * every URL.
	 */
	private String summary_url = "";// 取玩家详细信息所需URL
	/**
	 * wait_to_finish_task_count is a count kept as a string. Empty or "0" hides the task badge;
	 * any other value is formatted into the wait_to_finish_task_count text.
	 */
	private String notifyTime, wait_to_finish_task_count;
	/**
	 * Each of these notify-time fields is a server timestamp kept as a string. It is parsed as a
	 * double and truncated to long, then compared with the long last saved under the same name in
	 * the "notify" prefs.
	 */
	private String event_center_notify_time;
	private String discovery_notify_time;
	private String video_notify_time;
	private String my_event_notify_time;
	private String data_notify_time;
	private int Count = 5;
	private View mSuggestview, mNotificationview;// 主页推荐的Views
	private RecyclerView mSuggestGridView;
	private String mToken = "";
	/**
	 * Created only in drawViewsDota2, together with mSuggestview. If the suggested-follows reply
	 * arrives before that, only mSuggestList is updated, and the next draw applies it. If it
	 * arrives after, the adapter is refreshed directly.
	 */
	private RecommendFollowAdapter mSuggestAdapter;
	// 无steamid时
	private LinearLayout ll_or, ll_nosteamid_content;
	/**
	 * Views of the unbound panel, shown instead of the scroll view while no account is bound.
	 */
	private RelativeLayout rl_nosteamid_touch, rl_signin_steam;
	private TextView tv_steam_icon, tv_steam_icon_dota2, tv_data_input_dota2, tv_verify_desc;
	private LinearLayout ll_signin_steam_dota2;
	private View csgo_card_view;
	private EditText et_name_dota2;
	private Map<String, TextView> mMap = new HashMap<String, TextView>();// <steamid,TextView>
																		 // 用于取steam在线状态信息后更改显示
	private ArrayList<PlayerInfoObj> mSuggestList = new ArrayList<PlayerInfoObj>();// 推荐关注玩家
	/**
	 * Both receivers are created with the fragment, registered in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	private RefreshBroadcastReciver mRefreshBroadReciverMehome = new RefreshBroadcastReciver();
	private RefreshMenuBroadcastReceiver mRefreshMenuBroadcastReceiver = new RefreshMenuBroadcastReceiver();

	/**
	 * Builds the parts of the screen that don't depend on the reply: title bar, search button,
	 * unbound panel with its bind entry and CSGO data shortcuts, and the scroll view. For a
	 * logged-in user it also sends the first home request and installs the pull-to-refresh
	 * listener. A logged-out user gets no request and pull-to-refresh is disabled.
	 */
	@Override
	public void installViews(View rootview) {
		setContentView(R.layout.fragment_home);
		mTitleBar.showMaxIcon();
		mTitleBar.showUsericon();

		mTitleBar.showRightFrameLayout();

		mTitleBar.setRightDrawable(R.drawable.head_search);
		mTitleBar.setRightBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// CSGO and every other non-LOL game share SearchActivity, and LOL has its own
				// search screen. If no game type matches, the tap does nothing.
				if (GameTypeUtils.isOtherGame(mContext) || GameTypeUtils.isCsgo(mContext)) {
					Intent i = new Intent(mContext, SearchActivity.class);
					mContext.startActivity(i);
				} else if (GameTypeUtils.isLol(mContext)) {
					Intent i = new Intent(mContext, SearchLOLActivity.class);
					mContext.startActivity(i);
				}
			}
		});

		showLoadingView();
		loadingView_1 = rootview.findViewById(R.id.loadingView_1);
		failView_1 = rootview.findViewById(R.id.failView_1);
		// The bind-help band reuses the shared band layout, so only its title is set here.
		View view_bindhelp = rootview.findViewById(R.id.band_nosteamid);
		((TextView) view_bindhelp.findViewById(R.id.tv_band_title)).setText(
				getFragmentString(R.string.my_account));
		rl_nosteamid_touch = (RelativeLayout) rootview.findViewById(R.id.rl_nosteamid_touch);
		ll_or = (LinearLayout) rootview.findViewById(R.id.ll_or);
		tv_steam_icon = (TextView) rootview.findViewById(R.id.tv_steam_icon);
		// The text is a code point in the icon font from ImageAssets.loadIconFont, so the typeface
		// must be set for the glyph to render.
		tv_steam_icon.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_steam_icon.setText("\uf1b7");
		rl_signin_steam = (RelativeLayout) rootview.findViewById(R.id.rl_signin_steam);
		tv_verify_desc = (TextView) rootview.findViewById(R.id.tv_verify_desc);
		rl_signin_steam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				signInSteam();
			}
		});
		// Taps on the unbound panel are routed by game type. Other games open player search. CSGO
		// opens the OpenID login page in the in-app web screen, with the user's pkey as the sid
		// parameter. LOL opens the LOL search screen.
		rl_nosteamid_touch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (GameTypeUtils.isOtherGame(mContext)) {
					Intent i = new Intent(mContext, SearchActivity.class);
					mContext.startActivity(i);
				} else if (GameTypeUtils.isCsgo(mContext)) {
					Intent i = new Intent(mContext, NewsShowActivityOld.class);
					i.putExtra("newsuri", "https://login.gamedata.example/openid/login/?sid="
							+ java.net.URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
					Logger.debug("devuser", "new url=******https://login.gamedata.example/openid/login/?sid=");
					i.putExtra("title", getFragmentString(R.string.steam_verify));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
					// Activity context.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
				} else if (GameTypeUtils.isLol(mContext)) {

					Intent it = new Intent(mContext, SearchLOLActivity.class);
					mContext.startActivity(it);
				}

			}
		});
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll_nosteamid_content = (LinearLayout) rootview.findViewById(R.id.ll_nosteamid_content);

		// Inflated with the panel as parent but not attached, so the panel's layout params apply,
		// then added explicitly below. The four shortcut rows open the item category, map, team
		// and live-match list screens.
		v = mInflater.inflate(R.layout.table_row_datacsgo, ll_nosteamid_content, false);
		View view_weapon = v.findViewById(R.id.band);
		((TextView) view_weapon.findViewById(R.id.tv_band_title)).setText(R.string.weapon);

		v.findViewById(R.id.ll_data_weapon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(EconItemsCategoryListActivity.getIntent(mContext));
			}
		});
		v.findViewById(R.id.ll_data_map).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(MapListCsgoActivity.getIntent(mContext));
			}
		});
		v.findViewById(R.id.ll_data_team).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(TeamListCsgoActivity.getIntent(mContext));
			}
		});
		v.findViewById(R.id.ll_data_realtime).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(MatchListCsgoActivity.getIntent(mContext));
			}
		});

		ll_nosteamid_content.addView(v);

		mScrollView = (PullToRefreshScrollView) rootview.findViewById(R.id.ptsv_home);
		ll_home = (LinearLayout) rootview.findViewById(R.id.ll_home);
		// Only a logged-in user triggers a request here; the login flag is read from the
		// application-wide user.
		if (MyApplication.getUser_2().isLoginFlag()) {

			// The three home endpoints are chosen by game type. onSuccess recognises exactly these
			// three addresses, so a changed or new endpoint must also be added there.
			if (GameTypeUtils.isLol(mContext)) {
				ApiRequestClient.get(mContext, "http://api2.arenastats.example/api/lol/account/home/?", null, btrh);
			} else if (GameTypeUtils.isCsgo(mContext)) {
				ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/csgo/account/home/?", null, btrh);
			} else {
				ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/account/home/?", null, btrh);

			}

			mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// canSwitch stays false until a drawViews method finishes, or until onFailure
					// falls back to the reload view.
					canSwitch = false;
					if (GameTypeUtils.isLol(mContext)) {
						ApiRequestClient.get(mContext, "http://api2.arenastats.example/api/lol/account/home/?", null, btrh);
					} else if (GameTypeUtils.isCsgo(mContext)) {
						ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/csgo/account/home/?", null, btrh);
					} else {
						ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/account/home/?", null, btrh);

					}
				}
			});
		} else {
			// With refresh disabled, a logged-out user can't pull to send a request that needs a
			// login.
			mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}

	/**
	 * A logged-out user gets a dialog offering to log in; the positive button opens login and both
	 * buttons dismiss it. A logged-in user goes to the same OpenID login page that the unbound
	 * panel opens for CSGO.
	 */
	private void signInSteam() {
		if (!MyApplication.getUser_2().isLoginFlag()) {

			DialogManager.showCustomDialog(mContext,
					getFragmentString(R.string.not_register),
					getFragmentString(R.string.need_register_to_use),
					getFragmentString(R.string.register), getFragmentString(R.string.cancel),
					new IDialogClickCallback() {

						@Override
						public void onNegativeClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onPositiveClick(Dialog dialog) {
							AppUtils.openLogin(mContext);
							dialog.dismiss();
						}
					});
		} else {
			Intent i = new Intent(mContext, NewsShowActivityOld.class);
			i.putExtra("newsuri", "https://login.gamedata.example/openid/login/?sid="
					+ java.net.URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
			Logger.debug("devuser", "new url=******https://login.gamedata.example/openid/login/?sid=");
			i.putExtra("title", getFragmentString(R.string.steam_verify));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}

	}

	/**
	 * Clears bind state and cached profile strings before asking again, so nothing from the
	 * previous reply decides what the next draw shows. It is called by the fail view, by the
	 * refresh broadcast and after a successful batch follow. mMap, mSuggestList and the parsed
	 * account objects are left as they are until the new reply replaces them.
	 */
	public void reloadPage() {
		Logger.warn("home", "reloadPage");
		canSwitch = false;
		// showLoadingView hides the other views at once but shows the spinner only after a delay.
		showLoadingView();
		isBind = false;
		isVerify = false;
		shouldConnect = false;
		imgUrl = "";
		nickname = "";
		summary_url = "";
		if (GameTypeUtils.isLol(mContext)) {

			ApiRequestClient.get(mContext, "http://api2.arenastats.example/api/lol/account/home/?", null, btrh);
		} else if (GameTypeUtils.isCsgo(mContext)) {
			ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/csgo/account/home/?", null, btrh);
		} else {
			ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/account/home/?", null, btrh);

		}

	}

	/**
	 * Decides on each resume whether the unbound panel is shown. For CSGO and other games, the
	 * account counts as bound if the saved User says bound or verified ("true"), or if isBind is
	 * set. Otherwise the panel is shown and a fresh home request is sent, so a bind made in
	 * another screen shows up on return. Logged-out users just see the panel.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.warn("MeHomeF", "onResume");
		if (GameTypeUtils.isOtherGame(mContext) || GameTypeUtils.isCsgo(mContext)) {
			Logger.warn("MeHomeF", "onResume dota2");
			if (MyApplication.getUser_2().isLoginFlag()) {
				// The saved flags are the strings "true" and "false" written by drawViewsDota2 and
				// drawViewsCsgo, so only the exact string "true" counts.
				if (AppPrefs.loadUser(mContext).getIs_binded_steam_id().equals("true")
						|| AppPrefs.loadUser(mContext).getIs_verified_steam_id().equals("true")
						|| isBind) {
					ll_nosteamid_content.setVisibility(View.GONE);
				} else {
					ll_nosteamid_content.setVisibility(View.VISIBLE);
					if (GameTypeUtils.isLol(mContext)) {

						ApiRequestClient.get(mContext, "http://api2.arenastats.example/api/lol/account/home/?", null, btrh);
					} else if (GameTypeUtils.isCsgo(mContext)) {
						ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/csgo/account/home/?", null, btrh);
					} else {
						ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/account/home/?", null, btrh);

					}
				}

			} else {
				ll_nosteamid_content.setVisibility(View.VISIBLE);
			}

		} else if (GameTypeUtils.isLol(mContext)) {
			Logger.warn("MeHomeF", "onResume lol");
			if (ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getArea_id())
					|| ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getUid())) {
				ll_nosteamid_content.setVisibility(View.VISIBLE);
			} else {
				ll_nosteamid_content.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Dispatches each reply by its URL. Every reply is first cached through AppUtils.cacheJson and
	 * stops the refresh indicator. Error replies, as judged by AppUtils.isResponseError, go no
	 * further. A single reply can match more than one branch below only if its URL contains more
	 * than one of the known addresses.
	 */
	@Override
	public void onSuccess(String urlString, int statusCode, String content) {
		AppUtils.cacheJson(content, "mehomefragmentjson");
		mScrollView.onRefreshComplete();
		if (!AppUtils.isResponseError(content, mContext)) {
			if (urlString.contains("http://api2.gamedata.example/api/account/home/?")
					|| urlString.contains("http://api2.arenastats.example/api/lol/account/home/?")
					|| urlString.contains("http://api2.gamedata.example/api/csgo/account/home/?")) {
				ll_home.removeAllViews();
				// The home reply is saved under the name "accountdetail" plus the game type. The
				// key is the phone number, or the web id when there is no phone number. onFailure
				// reads it back with the same choice of key, so the two must stay in step. With
				// neither id, nothing is stored and onFailure has no fallback.
				if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
					AppPrefs.putPrefValue(
							mContext,
							"accountdetail" + MyApplication.getUser_2().getGametype(),
							AppPrefs.loadUser(mContext).getTelephoneNum(), content);
				} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
					AppPrefs.putPrefValue(mContext, "accountdetail"
							+ MyApplication.getUser_2().getGametype(),
							AppPrefs.loadUser(mContext).getWebid(), content);
				}
				// The parser is picked by the current game type, not by which endpoint answered,
				// so switching games while a request is in flight parses the reply with the new
				// type.
				if (GameTypeUtils.isLol(mContext)) {
					updateAccountInfoLOL(content);
				} else if (GameTypeUtils.isCsgo(mContext)) {
					updateAccountInfoCsgo(content);
				} else {
					updateAccountInfoDota2(content);
				}
			}
			// Online-status reply: the players array sits under "response". Each player's steamid
			// minus steamId64Base gives the key used in mMap. For example, "76561197960265829"
			// becomes 101, which updates the status label stored under "101". Players with no
			// drawn row are skipped.
			if (!ValidationUtil.isEmpty(summary_url) && urlString.contains(summary_url)) {
				String players = AppUtils.getJsonField(AppUtils.getJsonField(content, "response"),
						"players");
				if (!ValidationUtil.isEmpty(players)) {
					ArrayList<SteamFriendStatuObj> playerStatuList = (ArrayList<SteamFriendStatuObj>) JSON
							.parseArray(players, SteamFriendStatuObj.class);
					if (playerStatuList != null) {
						Long temp;
						for (int i = 0; i < playerStatuList.size(); i++) {
							temp = Long.parseLong(playerStatuList.get(i).getSteamid())
									- steamId64Base;
							if (mMap.containsKey(temp.toString())) {
								TextView tv = mMap.get(temp.toString());
								// Only personastate "1" counts as playing. Any other value hides
								// the label in the default layout, and shows "offline" in CSGO,
								// where the label is always visible.
								if (playerStatuList.get(i).getPersonastate().equals("1")) {
									tv.setVisibility(View.VISIBLE);
									tv.setText(getFragmentString(R.string.playing));
									if (GameTypeUtils.isCsgo(mContext)) {
										tv.setTextColor(getResources().getColor(R.color.csgo_blueword));
									}
								} else {
									if (!GameTypeUtils.isCsgo(mContext)) {
										tv.setVisibility(View.GONE);
									} else {
										tv.setVisibility(View.VISIBLE);
										tv.setText(getFragmentString(R.string.offline));
									}

								}
							}
						}
					}
				}
			}
			// Suggested-follows reply: mSuggestList is replaced with the parsed result. When the
			// parsed list is null or empty, the suggestion view keeps the visibility it already
			// had; drawViewsDota2 leaves it hidden when no suggestions were known at draw time.
			if (urlString.contains("http://api2.gamedata.example/api/account/suggested_follows/?")) {
				BaseObj result = JSON.parseObject(content, BaseObj.class);
				if (result != null && result.isOk()) {
					mSuggestList = (ArrayList<PlayerInfoObj>) JSON.parseArray(result.getResult(),
							PlayerInfoObj.class);
					if (mSuggestList != null && mSuggestList.size() > 0) {
						if (mSuggestAdapter != null) {
							mSuggestAdapter.refreshList(mSuggestList);
						}
						if (mSuggestview != null) {
							mSuggestview.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// Batch follow succeeded. The suggestion block is marked dismissed for good through
			// the "suggest_follow_canceled" flag, and the page reloads so the new follows are
			// drawn.
			if (urlString.contains("http://api2.gamedata.example/api/account/follow_steam_id_list/?steam_id_list=")) {
				BaseObj result = JSON.parseObject(content, BaseObj.class);
				if (result != null && result.isOk()) {
					AppPrefs.putPrefValue(mContext, "enterflag",
							"suggest_follow_canceled", "true");
					reloadPage();
				}
			}
		}
	}

	/**
	 * On failure, the last saved home reply for this game type and user is read back. Failed
	 * status or suggestion requests change nothing on screen, and neither does a saved reply that
	 * is itself an error. Any other failed URL, including a batch follow, clears ll_home and
	 * redraws from the saved reply, or shows the reload view with canSwitch set to true when
	 * nothing was saved.
	 */
	@Override
	public void onFailure(String urlString, int statusCode, String content) {
		mScrollView.onRefreshComplete();
		String tempcontent = "";
		if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
			tempcontent = AppPrefs.getPrefValue(mContext, "accountdetail"
					+ MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext)
					.getTelephoneNum());
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
			tempcontent = AppPrefs.getPrefValue(mContext, "accountdetail"
					+ MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext)
					.getWebid());
		}
		if ((!ValidationUtil.isEmpty(summary_url) && urlString.contains(summary_url))
				|| urlString.contains("http://api2.gamedata.example/api/account/suggested_follows/?")
				|| AppUtils.isResponseError(tempcontent, mContext)) {

		} else {
			ll_home.removeAllViews();
			if (!ValidationUtil.isEmpty(tempcontent)) {
				if (GameTypeUtils.isLol(mContext)) {
					updateAccountInfoLOL(tempcontent);
				} else if (GameTypeUtils.isCsgo(mContext)) {
					updateAccountInfoCsgo(tempcontent);
				} else {
					updateAccountInfoDota2(tempcontent);
				}
			} else {
				showReloadView(getFragmentString(R.string.network_error));
				canSwitch = true;
			}
		}
	}

	/**
	 * Builds the default layout from mAccountInfoObj in this order: message banner, account band,
	 * profile row, hero card, activity banner, quest and activity row, follow band, suggestions,
	 * recent games. It ends by showing the normal view and setting canSwitch to true, even when
	 * mAccountInfoObj is null.
	 */
	public void drawViewsDota2() {
		if (mAccountInfoObj != null) {
			// Personal Info
			if (mAccountInfoObj.getBind_info() != null) {
				if (mAccountInfoObj.getBind_info().getSteam_info() != null) {
					isBind = true;
				} else {
					isBind = false;
				}
				// Verified only when the field equals "1"; comparing from the literal also treats
				// null as not verified.
				if ("1".equals(mAccountInfoObj.getBind_info().getIs_verified_steam_id())) {
					isVerify = true;
				} else {
					isVerify = false;
				}
				if (isBind) {
					mPlayerInfo = mAccountInfoObj.getBind_info().getSteam_info();

					User user = MyApplication.getUser_2();
					user.setIs_binded_steam_id("true");
					if (!ValidationUtil.isEmpty(mPlayerInfo.getSteam_id())) {
						user.setSteam_id(mPlayerInfo.getSteam_id());
					}
					if (isVerify) {
						user.setIs_verified_steam_id("true");
					} else {
						user.setIs_verified_steam_id("false");
					}
					AppPrefs.saveUser(mContext, user);
				} else {
					User user = MyApplication.getUser_2();
					user.setIs_binded_steam_id("false");
					user.setIs_verified_steam_id("false");
					AppPrefs.saveUser(mContext, user);
				}
			}

			// The banner appears only when there is message text and the server's message_time is
			// newer than the saved one. For example, server "1500" and saved "1400": 1400 < 1500,
			// so the banner shows. Closing it saves "1500" and removes the banner, so the next
			// draw skips it (1500 < 1500 is false).
			if (isBind || isVerify) {

				String message_time = AppPrefs.getPrefValue(mContext, "notify", "message_time");
				long cur_message_time = 0;
				if (!ValidationUtil.isEmpty(mAccountInfoObj.getMessage_time()))
					cur_message_time = (long) Double.parseDouble(mAccountInfoObj.getMessage_time());
				long saved_message_time = 0;
				if (!ValidationUtil.isEmpty(message_time)) {
					saved_message_time = Long.parseLong(message_time);
				}

				// 站内信
				if (!ValidationUtil.isEmpty(mAccountInfoObj.getMessage())
						&& saved_message_time < cur_message_time) {
					mNotificationview = mInflater.inflate(R.layout.layout_home_notification,
							ll_home, false);
					((RelativeLayout) mNotificationview.findViewById(R.id.rl_back))
							.setBackgroundResource(R.color.radiantColor);
					((TextView) mNotificationview.findViewById(R.id.tv_content)).setText(mAccountInfoObj.getMessage());
					((TextView) mNotificationview.findViewById(R.id.tv_content)).setTextColor(getResources().getColor(R.color.white));
					ImageView closebtn = (ImageView) mNotificationview.findViewById(R.id.iv_cancel);
					closebtn.setImageResource(R.drawable.home_message_cancel);

					closebtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AppPrefs.putPrefValue(mContext, "notify", "message_time", mAccountInfoObj.getMessage_time());
							ll_home.removeView(mNotificationview);
						}
					});
					ll_home.addView(mNotificationview);

				}

				// The account band's verify icon shows only while the account is unverified.
				// Tapping it shows a toast for web-id users. Everyone else gets a dialog: the
				// positive button opens web account sync, the negative one opens the OpenID login
				// page.
				v = mInflater.inflate(R.layout.band, ll_home, false);
				((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_account));
				ImageView iv_steamverify = (ImageView) v.findViewById(R.id.iv_add);
				iv_steamverify.setImageResource(R.drawable.steam_verify);
				if (isVerify) {
					iv_steamverify.setVisibility(View.GONE);
				} else {
					iv_steamverify.setVisibility(View.VISIBLE);
					iv_steamverify.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
								ToastUtil.show(getFragmentString(R.string.web_account_change_verify_msg));
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								builder.setMessage(getFragmentString(R.string.verify_effect))
										.setPositiveButton(getFragmentString(R.string.input_web_account_and_pwd), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												Intent i = new Intent(mContext, SynchronousActivityWeb.class);
												mContext.startActivity(i);
											}
										})
										.setNegativeButton(getFragmentString(R.string.login_steam_to_verify), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												ToastUtil.show(getFragmentString(R.string.plz_wait_steam_msg));

												Intent i = new Intent(mContext, NewsShowActivityOld.class);
												i.putExtra(
														"newsuri",
														"https://login.gamedata.example/openid/login/?sid="
																+ java.net.URLEncoder.encode(
																AppPrefs.loadUser(mContext).getPkey()));
												Logger.debug(
														"devuser",
														"new url=******https://login.gamedata.example/openid/login/?sid=");
												i.putExtra("title", getFragmentString(R.string.steam_verify));
												i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(i);
											}
										});
								builder.create().show();

							}
						}
					});
				}
				ll_home.addView(v);

				// The profile row is added whenever the account is bound or verified, but avatar,
				// name, verified mark and VIP icon are filled only when it is bound. A tap opens
				// the player page with mPlayerInfo's steam id.
				v = mInflater.inflate(R.layout.personal_bind_info, ll_home, false);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, PlayerMeActivity.class);
						i.putExtra("steamid", mPlayerInfo.getSteam_id());
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				});
				if (isBind) {

					ImageView iv_playerimg = (ImageView) v
							.findViewById(R.id.iv_player_img);
					ImageUtils.displayImage( mContext,
							mPlayerInfo.getAvatar_url(), iv_playerimg);
					if (mPlayerInfo != null) {
						TextView tv_name = (TextView) v
								.findViewById(R.id.tv_name);
						tv_name.setText(mPlayerInfo.getPersonaname());
					}
					if (isVerify == true) {
						ImageView iv_status = (ImageView) v
								.findViewById(R.id.iv_status);
						Drawable verified = mContext.getResources().getDrawable(
								R.drawable.verified);
						iv_status.setImageDrawable(verified);
					}
					// The VIP icon is set only when level info is present; otherwise the layout's
					// default icon stays.
					if (mPlayerInfo.getLevel_info() != null) {
						Logger.warn("devuser", "mPlayerInfo.getLevel_info() vip="
				        +mPlayerInfo.getLevel_info().getIs_vip());
						AppUtils.setVipIcon( (ImageView) v.findViewById(R.id.iv_is_vip), mPlayerInfo.getLevel_info(),0);
					}
				}
				ll_home.addView(v);
			}

			// 英雄卡
			if (mAccountInfoObj.getHero_card() != null) {
				HeroCardObj cardobj = mAccountInfoObj.getHero_card();
				v = mInflater.inflate(R.layout.layout_dota2_fav_hero, ll_home, false);
				DotaHeroCardHolder cardholder = IncludeUtils.getDotaHeroCardHolder(mContext, v);
				cardholder.setMidData(cardobj.getMatch_count(), cardobj.getWin_rate(), cardobj.getKda(), cardobj.getMmr(), cardobj.getMmr_rank(), cardobj.getHero_info().getHero_name());
				cardholder.setBackGround(cardobj.getHero_img());
				cardobj.getHero_info();
				cardobj.getKda();
				cardobj.getWin_rate();
				cardobj.getMmr_rank();
				cardobj.getMatch_count();
				cardobj.getHero_info().getHero_name();
				v.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, PlayerMeActivity.class);
						i.putExtra("steamid", mPlayerInfo.getSteam_id());
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				});
				ll_home.addView(v);
			}
			// 活动
			if (mAccountInfoObj.getActivity() != null) {
				if (!ValidationUtil.isEmpty(mAccountInfoObj.getActivity().getType())
						&& mAccountInfoObj.getActivity().getType().equals("0")) {
					v = mInflater.inflate(R.layout.table_row_activity, ll_home, false);
					ImageView imageView = (ImageView) v.findViewById(R.id.iv_icon);
					int padding = AppUtils.dp2px(mContext, 10);
					v.setPadding(padding, padding, padding, padding);
					ImageUtils.displayCroppedImage(mContext, imageView, mAccountInfoObj
							.getActivity().getIcon_url(), ViewUtils.dip2px(mContext, 8));
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String url = mAccountInfoObj.getActivity().getMaxjia();
							doWebAction(url);
						}
					});
					ll_home.addView(v);
				}

			}

			// The two-part row: the first part opens the quest centre, the second opens
			// activities. The unread-status updates run before mTitleBar.showUsericon, so the
			// flags they save are already written when the icon is refreshed.
			v = mInflater.inflate(R.layout.my_message2, ll_home, false);
			View view_qustion = v.findViewById(R.id.rl_sec1);
			View view_activity = v.findViewById(R.id.rl_sec2);
			TextView tv_task_count = (TextView) v.findViewById(R.id.tv_task_count);
			if (ValidationUtil.isEmpty(wait_to_finish_task_count)
					|| wait_to_finish_task_count.equals("0")) {
				tv_task_count.setVisibility(View.GONE);
			} else {
				tv_task_count.setText(String.format(
						getFragmentString(R.string.wait_to_finish_task_count),
						wait_to_finish_task_count));
				tv_task_count.setVisibility(View.VISIBLE);
			}
			UpdateMyMessageUnreadStatus();
			mTitleBar.showUsericon();
			view_qustion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Entering the quest centre is recorded as "questcenter_entered" in the
					// "enterflag" prefs.
					AppPrefs.putPrefValue(mContext, "enterflag",
							"questcenter_entered", "true");
					mTitleBar.showUsericon();
					Intent i = new Intent(mContext, QuestCenterActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);

				}
			});

			TextView tvact = (TextView) v.findViewById(R.id.tv_message_text2);
			ImageView ivhdicon = (ImageView) v.findViewById(R.id.iv_message_icon2);

			tvact.setText(getFragmentString(R.string.thematic));
			ivhdicon.setImageResource(R.drawable.home_activity);

			ImageView iv_activity_point = (ImageView) v.findViewById(R.id.iv_unread_flag2);
			// The activity dot appears once for each new server timestamp. With saved 100 and
			// server 200, the dot shows and 200 is saved at once, so the next draw compares 200 <
			// 200 and hides it. Tapping also hides it for the current draw.
			String my_event_flag = AppPrefs.getPrefValue(mContext, "notify", "my_event_notify_time");
			long mEventFlagTime = 0;
			if (!ValidationUtil.isEmpty(my_event_notify_time))
				mEventFlagTime = (long) Double.parseDouble(my_event_notify_time);
			long event_flag = 0;
			if (!ValidationUtil.isEmpty(my_event_flag)) {
				event_flag = Long.parseLong(my_event_flag);
			}
			if (event_flag < mEventFlagTime) {
				AppPrefs.putPrefValue(mContext, "notify", "my_event_notify_time", my_event_notify_time);
				iv_activity_point.setVisibility(View.VISIBLE);
			} else {
				iv_activity_point.setVisibility(View.GONE);
			}

			view_activity.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, MyActivityActivity.class);
					mContext.startActivity(i);
					iv_activity_point.setVisibility(View.GONE);
				}
			});
			ll_home.addView(v);

			// The follow band's right-hand button opens the full follow list.
			v = mInflater.inflate(R.layout.band, ll_home, false);
			((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_follow));
			v.findViewById(R.id.tv_right_btn_white).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.tv_right_btn_white)).setText(R.string.follow_list);
			((TextView) v.findViewById(R.id.tv_right_btn_white))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(mContext, MeHomeFollowList.class);
							mContext.startActivity(i);
						}
					});
			ll_home.addView(v);

			// 推荐关注
			String enterflag = AppPrefs.getPrefValue(mContext, "enterflag", "suggest_follow_canceled");
			if (ValidationUtil.isEmpty(enterflag) || !enterflag.equals("true")) {
				mSuggestview = mInflater.inflate(R.layout.layout_suggest_follow, ll_home, false);
				mSuggestview.findViewById(R.id.tv_ignore).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AppPrefs.putPrefValue(mContext, "enterflag",
								"suggest_follow_canceled", "true");
						ll_home.removeView(mSuggestview);
					}
				});
				mSuggestview.findViewById(R.id.bt_follow).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mSuggestAdapter != null && mSuggestAdapter.getmSelected() != null
								&& mSuggestAdapter.getmSelected().size() > 0) {
							String selectedids = "";
							for (int i = 0; i < mSuggestAdapter.getmSelected().size(); i++) {
								if (i == 0)
									selectedids += mSuggestAdapter.getmSelected().get(i);
								else
									selectedids += "," + mSuggestAdapter.getmSelected().get(i);
							}
							if (!ValidationUtil.isEmpty(selectedids)) {
								ApiRequestClient.get(mContext,
										"http://api2.gamedata.example/api/account/follow_steam_id_list/?steam_id_list=" + selectedids, null, btrh);
							}

						}
					}
				});
				mSuggestGridView = (RecyclerView) mSuggestview.findViewById(R.id.gv_users);
				mSuggestGridView.setHasFixedSize(true);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				mSuggestGridView.setLayoutManager(linearLayoutManager);
				// The adapter is given the follow button, so the list and the button are built
				// together each draw; a new adapter replaces the old one every time this block is
				// drawn.
				mSuggestAdapter = new RecommendFollowAdapter(mContext,
						(Button) mSuggestview.findViewById(R.id.bt_follow));
				mSuggestGridView.setAdapter(mSuggestAdapter);
				if (mSuggestList != null && mSuggestList.size() > 0) {
					mSuggestAdapter.refreshList(mSuggestList);
					mSuggestview.setVisibility(View.VISIBLE);
				} else {
					mSuggestview.setVisibility(View.GONE);
				}
				ll_home.addView(mSuggestview);
			}

			// mMap is cleared and refilled here. Each recent-game row registers its status label
			// under its steam_id; when ids repeat, the first row keeps the entry. The later status
			// reply updates labels through these entries.
			final ArrayList<RecentGamesObj> games = mAccountInfoObj.getRecentGamesData();
			mMap.clear();
			if (games != null && games.size() > 0) {

				for (int i = 0; i < games.size(); i++) {

					v = mInflater.inflate(R.layout.table_row_recent_game, ll_home, false);
					final ImageView vipIcon = (ImageView) v
							.findViewById(R.id.iv_is_vip);
					final ImageView player_img = (ImageView) v
							.findViewById(R.id.iv_player_img);
					final TextView player_name = (TextView) v
							.findViewById(R.id.tv_player_name);
					final TextView win_result = (TextView) v
							.findViewById(R.id.tv_win_result);
					final TextView match_level = (TextView) v
							.findViewById(R.id.tv_match_level);
					final TextView tv_KDA = (TextView) v.findViewById(R.id.tv_kda);
					final TextView match_time = (TextView) v.findViewById(R.id.tv_match_time);
					final ImageView hero_img = (ImageView) v
							.findViewById(R.id.iv_hero_img);
					final TextView playerContent = (TextView)v.findViewById(R.id.id_player_content);
					final TextView playerStatu = (TextView)v.findViewById(R.id.id_player_status);
					if (!mMap.containsKey(games.get(i).getSteam_id())) {
						mMap.put(games.get(i).getSteam_id(), playerStatu);
					}
					player_name.setText(games.get(i).getPersonaname());
					// A non-empty verified_name replaces the persona name and shows the icon-font
					// glyph in blue. In every other case the label stays visible with empty text.
					if(!ValidationUtil.isEmpty(games.get(i).getVerified_info())){
						String verify_info=AppUtils.getJsonField(games.get(i).getVerified_info(), "verified_name");
						if(!ValidationUtil.isEmpty(verify_info)){
							player_name.setText(verify_info);
							playerContent.setVisibility(View.VISIBLE);
							playerContent.setTypeface(ImageAssets.loadIconFont(mContext));
							playerContent.setText("\uf058");
							playerContent.setTextColor(mContext.getResources().getColor(R.color.Blue));

						}
						else{
							playerContent.setVisibility(View.VISIBLE);
							playerContent.setText("");
						}
					}else{
						playerContent.setVisibility(View.VISIBLE);
						playerContent.setText("");
					}
					AppUtils.setVipIcon(vipIcon, games.get(i).getLevel_info(),0);
					ImageUtils.displayImage(mContext,
							games.get(i).getAvatar_url(), player_img);
					// A win value of "0" is a loss; any other value is shown as a win.
					if (games.get(i).getRecent_game().getWin().equals("0")) {
						win_result.setText(getFragmentString(R.string.lose));
						win_result.setTextColor(mContext.getResources().getColor(
								R.color.direColor));
					} else {
						win_result.setText(getFragmentString(R.string.win));
						win_result.setTextColor(mContext.getResources().getColor(
								R.color.radiantColor));
					}
					// Skill colours: "High" gets text_color1, "Very High" gets texthl1Color, and
					// "Normal" or any other text gets text_color2.
					String score = games.get(i).getRecent_game().getSkill_desc();
					match_level.setText(score);
					if (score.equals("Normal")) {
						match_level.setTextColor(mContext.getResources().getColor(
								R.color.text_color2));
					} else if (score.equals("High")) {
						match_level
								.setTextColor(mContext.getResources().getColor(
										R.color.text_color1));
					} else if (score.equals("Very High")) {
						match_level.setTextColor(mContext.getResources().getColor(
								R.color.texthl1Color));
					} else {
						match_level.setTextColor(mContext.getResources().getColor(
								R.color.text_color2));
					}
					// Shown as kills/deaths/assists, for example 7/2/11.
					tv_KDA.setText(games.get(i).getRecent_game().getKills() + "/"
							+ (games.get(i).getRecent_game().getDeaths()) + "/"
							+ (games.get(i).getRecent_game().getAssists()));
					match_time.setText(AppUtils.formatTime(games.get(i).getRecent_game()
							.getFinish_time()));
					ImageUtils.displayImageDefault(mContext, ImageAssets
							.getHeroImageUrl(mContext,
									games.get(i).getRecent_game().getHero_info()
											.getImg_name()), hero_img);

					// pos is a final copy of i for the listeners. A row tap opens the VIP match
					// screen when rep_state is "1", otherwise the normal match screen. An avatar
					// tap opens that player's page.
					final int pos = i;
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String repState = games.get(pos).getRecent_game().getRep_state();

							if ("1".equals(repState)) {
								Intent intent = new Intent(mContext, MatchVIPActivity.class);
								intent.putExtra("matchid", games.get(pos).getRecent_game().getMatch_id());
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							} else{
								Intent intent = new Intent(mContext, MatchActivity.class);
								intent.putExtra("matchid", games.get(pos).getRecent_game().getMatch_id());
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}
						}
					});
					player_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, PlayerMeActivity.class);
							intent.putExtra("steamid", games.get(pos).getSteam_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);

						}
					});
					ll_home.addView(v);
				}
			}

		}
		// Runs even when mAccountInfoObj is null, so the overlays are cleared and canSwitch always
		// returns to true after a draw.
		showNormalView();
		canSwitch = true;
	}

	/**
	 * Builds the LOL layout. When bound, it adds a band and a profile row whose tap passes the
	 * area id and qquin as "areaID" and "UID". It then adds the quest row, where the whole view
	 * opens the quest centre, and a "my game" band. Recent games are only written to the log, not
	 * drawn as rows.
	 */
	private void drawViewsLOL() {
		if (isBind) {
			v = mInflater.inflate(R.layout.band, ll_home, false);
			((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.bind_character_short));
			ll_home.addView(v);
			v = mInflater.inflate(R.layout.personal_bind_info, ll_home, false);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, PlayerMeActivityLOL.class);
					i.putExtra("areaID", mAccountInfoLOLObj.getBind_info()
							.getPlayer_info().getArea_id());
					i.putExtra("UID", mAccountInfoLOLObj.getBind_info()
							.getPlayer_info().getQquin());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
				}
			});

			if (mAccountInfoLOLObj != null && mAccountInfoLOLObj.getBind_info() != null) {
				if (mAccountInfoLOLObj.getBind_info().getPlayer_info() != null) {
					ImageView iv_playerimg = (ImageView) v
							.findViewById(R.id.iv_player_img);
					ImageUtils.displayImage( mContext,
							mAccountInfoLOLObj.getBind_info().getPlayer_info()
									.getImage_url(), iv_playerimg);

					TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
					tv_name.setText(mAccountInfoLOLObj.getBind_info()
							.getPlayer_info().getName());
					((ImageView) v.findViewById(R.id.iv_status)).setVisibility(View.GONE);
				}
			}
			ll_home.addView(v);
		}
		v = mInflater.inflate(R.layout.my_message, ll_home, false);
		TextView tv_task_count = (TextView) v.findViewById(R.id.tv_task_count);
		if (ValidationUtil.isEmpty(wait_to_finish_task_count)
				|| wait_to_finish_task_count.equals("0")) {
			tv_task_count.setVisibility(View.GONE);
		} else {
			tv_task_count.setText(String.format(
					getFragmentString(R.string.wait_to_finish_task_count),
					wait_to_finish_task_count));
			tv_task_count.setVisibility(View.VISIBLE);
		}
		UpdateMyMessageUnreadStatus();
		mTitleBar.showUsericon();
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPrefs.putPrefValue(mContext, "enterflag",
						"questcenter_entered", "true");
				mTitleBar.showUsericon();
				Intent i = new Intent(mContext, QuestCenterActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);

			}
		});
		ll_home.addView(v);

		// 比赛记录
		v = mInflater.inflate(R.layout.band, ll_home, false);
		((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_game));
		ll_home.addView(v);
		Logger.warn("MehomeFLOLRG", mAccountInfoLOLObj.getRecent_games());
		showNormalView();
		
		Logger.warn("drawlol", "done");
		canSwitch = true;

	}

	/**
	 * Builds the CSGO layout: account band, profile row, item card, activity banner, quest and
	 * activity row, data shortcuts, follow band and followed players. There is no message banner,
	 * hero card or suggestion block, and the drawing tail matches drawViewsDota2.
	 */
	public void drawViewsCsgo() {
		if (mAccountCsgoInfoObj != null) {
			// Personal Info
			if (mAccountCsgoInfoObj.getBind_info() != null) {
				if (mAccountCsgoInfoObj.getBind_info().getSteam_info() != null) {
					isBind = true;
				} else {
					isBind = false;
				}
				// Unlike the default layout, the getter's result is compared directly, so this
				// expects is_verified_steam_id to be present whenever bind_info is.
				if (mAccountCsgoInfoObj.getBind_info().getIs_verified_steam_id()
						.equals("1")) {
					isVerify = true;
				} else {
					isVerify = false;
				}
				if (isBind) {
					User user = MyApplication.getUser_2();
					user.setIs_binded_steam_id("true");
					if (!ValidationUtil.isEmpty(mAccountCsgoInfoObj.getBind_info()
							.getSteam_info().getSteam_id())) {
						user.setSteam_id(mAccountCsgoInfoObj.getBind_info()
								.getSteam_info().getSteam_id());
					}
					if (isVerify) {
						user.setIs_verified_steam_id("true");
					} else {
						user.setIs_verified_steam_id("false");
					}
					AppPrefs.saveUser(mContext, user);
				} else {
					User user = MyApplication.getUser_2();
					user.setIs_binded_steam_id("false");
					user.setIs_verified_steam_id("false");
					AppPrefs.saveUser(mContext, user);
				}
			}
			if (isBind || isVerify) {

				v = mInflater.inflate(R.layout.band, ll_home, false);
				((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_account));
				ImageView iv_steamverify = (ImageView) v.findViewById(R.id.iv_add);
				iv_steamverify.setImageResource(R.drawable.steam_verify);
				if (isVerify) {
					iv_steamverify.setVisibility(View.GONE);
				} else {
					iv_steamverify.setVisibility(View.VISIBLE);
					iv_steamverify.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
								ToastUtil.show(getFragmentString(R.string.web_account_change_verify_msg));
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mContext);
								builder.setMessage(getFragmentString(R.string.verify_effect))
										.setPositiveButton(getFragmentString(R.string.input_web_account_and_pwd), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												Intent i = new Intent(mContext, SynchronousActivityWeb.class);
												mContext.startActivity(i);
											}
										})
										.setNegativeButton(getFragmentString(R.string.login_steam_to_verify), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												ToastUtil.show(getFragmentString(R.string.plz_wait_steam_msg));
												Intent i = new Intent(mContext, NewsShowActivityOld.class);
												i.putExtra(
														"newsuri",
														"https://login.gamedata.example/openid/login/?sid="
																+ java.net.URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
												Logger.debug(
														"devuser",
														"new url=******https://login.gamedata.example/openid/login/?sid=");
												i.putExtra(
														"title",
														getFragmentString(R.string.steam_verify));
												i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(i);

											}
										});
								builder.create().show();
							}
						}
					});
				}
				ll_home.addView(v);

				// A tap on the profile row reads the steam id from mAccountCsgoInfoObj when
				// tapped, opening the CSGO player page for whatever reply was parsed last.
				v = mInflater.inflate(R.layout.personal_bind_info, ll_home, false);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, PlayerMeActivityCsgo.class);
						i.putExtra(
								"steamid",
								mAccountCsgoInfoObj.getBind_info().getSteam_info()
										.getSteam_id());
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				});
				if (isBind) {

					ImageView iv_playerimg = (ImageView) v
							.findViewById(R.id.iv_player_img);
					ImageUtils.displayImage( mContext,
							mAccountCsgoInfoObj.getBind_info().getSteam_info()
									.getAvatar(), iv_playerimg);

					TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
					tv_name.setText(mAccountCsgoInfoObj.getBind_info()
							.getSteam_info().getName());
					if (isVerify == true) {
						ImageView iv_status = (ImageView) v
								.findViewById(R.id.iv_status);
						iv_status.setImageResource(R.drawable.verified);
					}
					AppUtils.setVipIcon( (ImageView) v.findViewById(R.id.iv_is_vip), mAccountCsgoInfoObj.getBind_info()
							.getSteam_info(),0);
				}

				ll_home.addView(v);
			}

			// 饰品卡
			v = mInflater.inflate(R.layout.layout_csgo_item_card, ll_home, false);
			CsgoItemCardHolder holder = IncludeUtils.getCsgoItemCardHolder(mContext, v);
			final String eitem_url;
			if (mAccountCsgoInfoObj.getEitem_card() != null) {
				CsgoItemCardObj cardobj = mAccountCsgoInfoObj.getEitem_card();
				eitem_url = cardobj.getMaxjia();
				// StatTrak label: empty when there is no StatTrak name, the name alone when there
				// is no count, and otherwise "name: count", for example "S" and "42" give "S: 42".
				String statTrak = ValidationUtil.isEmpty(cardobj.getStatTrak()) ? "" : (ValidationUtil
						.isEmpty(cardobj.getStatTrak_count()) ? cardobj
						.getStatTrak() : (cardobj.getStatTrak() + ": " + cardobj
						.getStatTrak_count()));
				// Both unit price and total price are shown with "$" in front of
				// AppUtils.formatPrice's output.
				holder.setMidData(
						"$" + AppUtils.formatPrice(cardobj.getPrice()),
						cardobj.getRarity(),
						cardobj.getExterior(),
						"$" + AppUtils.formatPrice(cardobj.getTotal_price()),
						cardobj.getTotal_amount(),
						cardobj.getName(), statTrak);
				holder.setAvatar(cardobj.getAvatar_2x());
				holder.setBackGroundRes(R.drawable.csgo_econitems_bg);
			} else {
				holder.showEmpty();
				eitem_url = mAccountCsgoInfoObj.getMaxjia();
			}
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doWebAction(eitem_url);
				}
			});
			ll_home.addView(v);

			// 活动
			if (mAccountCsgoInfoObj.getActivity() != null) {
				if (!ValidationUtil.isEmpty(mAccountCsgoInfoObj.getActivity().getType())
						&& mAccountCsgoInfoObj.getActivity().getType().equals("0")) {
					v = mInflater.inflate(R.layout.table_row_activity, ll_home, false);
					ImageView imageView = (ImageView) v.findViewById(R.id.iv_icon);
					int padding = AppUtils.dp2px(mContext, 10);
					v.setPadding(padding, padding, padding, padding);
					ImageUtils.displayCroppedImage(mContext, imageView, mAccountCsgoInfoObj
							.getActivity().getIcon_url(), ViewUtils.dip2px(mContext, 8));
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String url = mAccountCsgoInfoObj.getActivity().getMaxjia();
							doWebAction(url);
						}
					});
					ll_home.addView(v);
				}

			}

			v = mInflater.inflate(R.layout.my_message2, ll_home, false);
			View view_qustion = v.findViewById(R.id.rl_sec1);
			View view_activity = v.findViewById(R.id.rl_sec2);
			TextView tv_task_count = (TextView) v.findViewById(R.id.tv_task_count);

			if (ValidationUtil.isEmpty(wait_to_finish_task_count)
					|| wait_to_finish_task_count.equals("0")) {
				tv_task_count.setVisibility(View.GONE);
			} else {
				tv_task_count.setText(String.format(
						getFragmentString(R.string.wait_to_finish_task_count),
						wait_to_finish_task_count));
				tv_task_count.setVisibility(View.VISIBLE);
			}
			UpdateMyMessageUnreadStatus();
			mTitleBar.showUsericon();
			view_qustion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mTitleBar.showUsericon();
					AppPrefs.putPrefValue(mContext, "enterflag",
							"questcenter_entered", "true");
					Intent i = new Intent(mContext, QuestCenterActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);

				}
			});

			TextView tvact = (TextView) v.findViewById(R.id.tv_message_text2);
			ImageView ivhdicon = (ImageView) v.findViewById(R.id.iv_message_icon2);

			tvact.setText(getFragmentString(R.string.thematic));
			ivhdicon.setImageResource(R.drawable.home_activity);

			ImageView iv_activity_point = (ImageView) v.findViewById(R.id.iv_unread_flag2);
			// Uses its own saved key, "my_csgo_event_notify_time", so the CSGO dot is tracked
			// apart from the default layout's dot.
			String my_event_flag = AppPrefs.getPrefValue(mContext, "notify", "my_csgo_event_notify_time");
			long mEventFlagTime = 0;
			if (!ValidationUtil.isEmpty(my_event_notify_time))
				mEventFlagTime = (long) Double.parseDouble(my_event_notify_time);
			long event_flag = 0;
			if (!ValidationUtil.isEmpty(my_event_flag)) {
				event_flag = Long.parseLong(my_event_flag);
			}
			if (event_flag < mEventFlagTime) {
				AppPrefs.putPrefValue(mContext, "notify", "my_csgo_event_notify_time", my_event_notify_time);
				iv_activity_point.setVisibility(View.VISIBLE);
			} else {
				iv_activity_point.setVisibility(View.GONE);
			}

			view_activity.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, MyActivityActivity.class);
					mContext.startActivity(i);
					iv_activity_point.setVisibility(View.GONE);
				}
			});
			ll_home.addView(v);
			// The same shortcut rows as in the unbound panel, inflated again for ll_home and
			// titled "loadout" here.
			v = mInflater.inflate(R.layout.table_row_datacsgo, ll_home, false);
			View view_weapon = v.findViewById(R.id.band);
			((TextView) view_weapon.findViewById(R.id.tv_band_title)).setText(R.string.loadout);

			v.findViewById(R.id.ll_data_weapon).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(EconItemsCategoryListActivity.getIntent(mContext));
				}
			});
			v.findViewById(R.id.ll_data_map).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(MapListCsgoActivity.getIntent(mContext));
				}
			});
			v.findViewById(R.id.ll_data_team).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(TeamListCsgoActivity.getIntent(mContext));
				}
			});
			v.findViewById(R.id.ll_data_realtime).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(MatchListCsgoActivity.getIntent(mContext));
				}
			});
			ll_home.addView(v);

			v = mInflater.inflate(R.layout.band, ll_home, false);
			((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_follow));
			v.findViewById(R.id.tv_right_btn_white).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.tv_right_btn_white)).setText(R.string.follow_list);
			((TextView) v.findViewById(R.id.tv_right_btn_white))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(mContext, MeHomeFollowList.class);
							mContext.startActivity(i);

						}
					});
			ll_home.addView(v);

			// 关注的玩家
			final ArrayList<PlayerInfoObjCsgo> games = mAccountCsgoInfoObj.getFollowPlayerData();
			mMap.clear();
			if (games != null && games.size() > 0) {

				for (int i = 0; i < games.size(); i++) {

					v = mInflater.inflate(R.layout.table_row_recent_game_csgo, ll_home, false);
					final String steamId = games.get(i).getSteam_id();
					final ImageView vipIcon = (ImageView) v
							.findViewById(R.id.iv_is_vip);
					final ImageView player_img = (ImageView) v
							.findViewById(R.id.iv_player_img);
					final TextView player_name = (TextView) v
							.findViewById(R.id.tv_player_name);
					final TextView tv_kd = (TextView) v.findViewById(R.id.tv_kd);
					final TextView tv_mvp = (TextView) v
							.findViewById(R.id.tv_mvp);
					final TextView tv_bestweapon = (TextView) v
							.findViewById(R.id.tv_fav_weapon);
					final TextView tv_hitrate = (TextView) v
							.findViewById(R.id.tv_accuracy);
					final TextView tv_status = (TextView) v
							.findViewById(R.id.tv_win_result);

					if (!mMap.containsKey(games.get(i).getSteam_id())) {
						mMap.put(games.get(i).getSteam_id(), tv_status);
					}
					player_name.setText(games.get(i).getName());
					AppUtils.setVipIcon( vipIcon, games.get(i),0);
					ImageUtils.displayImage( mContext,
							games.get(i).getAvatar(), player_img);
					// Defaults of "offline" and "--" are set first, so rows without stats still
					// read sensibly. The status label changes only if the online-status reply
					// lists that player.
					tv_status.setText(getFragmentString(R.string.offline));
					tv_kd.setText("KD --");
					tv_mvp.setText("MVP --");
					tv_bestweapon.setText(getFragmentString(R.string.best_weapon)+" --");
					tv_hitrate.setText(getFragmentString(R.string.hit_rate)+" --");
					if (games.get(i).getStats() != null) {
						// KD and accuracy go through AppUtils.formatKd and formatPercent; the MVP
						// count and favourite weapon name are shown as received.
						tv_kd.setText("KD "+AppUtils.formatKd(games.get(i).getStats().getKd()));
						tv_mvp.setText("MVP "+games.get(i).getStats().getTotal_mvps());
						tv_bestweapon
								.setText(getFragmentString(R.string.best_weapon)+" "
										+ games.get(i).getStats().getFav_weapon_name());
						tv_hitrate.setText(getFragmentString(R.string.hit_rate)
								+ " "
								+ AppUtils.formatPercent(games.get(i).getStats()
										.getShots_accuracy()));
					}
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, PlayerMeActivityCsgo.class);
							intent.putExtra("steamid", steamId);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
					ll_home.addView(v);

				}
			}
		}
		showNormalView();
		canSwitch = true;
	}

	/**
	 * Runs the four per-channel checks used when drawing the quest row.
	 */
	private void UpdateMyMessageUnreadStatus() {
		UpdateDataUnreadStatus();
		UpdateDiscoveryUnreadStatus();
		UpdateEventUnreadStatus();
		UpdateVideoUnreadStatus();
	}

	/**
	 * Each channel check follows the same pattern. The saved pref is parsed as a long, and the
	 * server string as a double truncated to long. If the server value is newer, the server string
	 * is saved and the has…UnreadMsg flag is set to "true". For example, saved 300 and server
	 * "450" gives a saved value of "450" and the flag set. These methods only ever set the flag to
	 * true.
	 */
	private void UpdateDataUnreadStatus() {
		String data_status = AppPrefs.getPrefValue(mContext, "notify", "data_notify_time");
		long mDataTime = 0;
		if (!ValidationUtil.isEmpty(data_notify_time))
			mDataTime = (long) Double.parseDouble(data_notify_time);
		long data_time = 0;
		if (!ValidationUtil.isEmpty(data_status)) {
			data_time = Long.parseLong(data_status);
		}
		if (data_time < mDataTime) {
			AppPrefs.putPrefValue(mContext, "notify", "data_notify_time", data_notify_time);
			AppPrefs.putPrefValue(mContext, "notify", "hasDataUnreadMsg", "true");

		}

	}

	private void UpdateDiscoveryUnreadStatus() {
		String data_status = AppPrefs
				.getPrefValue(mContext, "notify", "discovery_notify_time");
		long mDataTime = 0;
		if (!ValidationUtil.isEmpty(discovery_notify_time))
			mDataTime = (long) Double.parseDouble(discovery_notify_time);
		long data_time = 0;
		if (!ValidationUtil.isEmpty(data_status)) {
			data_time = Long.parseLong(data_status);
		}
		if (data_time < mDataTime) {
			AppPrefs.putPrefValue(mContext, "notify", "discovery_notify_time",
					discovery_notify_time);
			AppPrefs.putPrefValue(mContext, "notify", "hasDiscoveryUnreadMsg", "true");

		}

	}

	private void UpdateEventUnreadStatus() {
		String data_status = AppPrefs.getPrefValue(mContext, "notify", "event_center_notify_time");
		long mDataTime = 0;
		if (!ValidationUtil.isEmpty(event_center_notify_time))
			mDataTime = (long) Double.parseDouble(event_center_notify_time);
		long data_time = 0;
		if (!ValidationUtil.isEmpty(data_status)) {
			data_time = Long.parseLong(data_status);
		}
		if (data_time < mDataTime) {
			AppPrefs.putPrefValue(mContext, "notify", "event_center_notify_time", event_center_notify_time);
			AppPrefs.putPrefValue(mContext, "notify", "hasEventUnreadMsg", "true");

		}

	}

	private void UpdateVideoUnreadStatus() {
		String data_status = AppPrefs
				.getPrefValue(mContext, "notify", "video_notify_time");
		long mDataTime = 0;
		if (!ValidationUtil.isEmpty(video_notify_time))
			mDataTime = (long) Double.parseDouble(video_notify_time);
		long data_time = 0;
		if (!ValidationUtil.isEmpty(data_status)) {
			data_time = Long.parseLong(data_status);
		}
		if (data_time < mDataTime) {
			AppPrefs.putPrefValue(mContext, "notify", "video_notify_time", video_notify_time);
			AppPrefs.putPrefValue(mContext, "notify", "hasVideoUnreadMsg", "true");

		}

	}

	/**
	 * Parses the default home reply. A null BaseObj does nothing, and a not-ok reply shows the
	 * data-error reload view. An ok reply fills mAccountInfoObj and the notify fields from the raw
	 * result, requests online status when summary_url is set and suggestions unless dismissed,
	 * updates the User, sets panel visibility and draws. If the parsed object is null, nothing is
	 * drawn.
	 */
	private void updateAccountInfoDota2(String content) {
		BaseObj result = JSON.parseObject(content, BaseObj.class);
		if (result != null) {
			if (result.isOk()) {
				mAccountInfoObj = JSON.parseObject(result.getResult(), AccountInfoObj.class);
				notifyTime = AppUtils.getJsonField(result.getResult(), "notify_time");
				data_notify_time = AppUtils.getJsonField(result.getResult(), "data_notify_time");
				discovery_notify_time = AppUtils.getJsonField(result.getResult(), "discovery_notify_time");
				event_center_notify_time = AppUtils.getJsonField(result.getResult(), "event_center_notify_time");
				video_notify_time = AppUtils.getJsonField(result.getResult(), "video_notify_time");
				wait_to_finish_task_count = AppUtils.getJsonField(result.getResult(), "wait_to_finish_task_count");
				my_event_notify_time = AppUtils.getJsonField(result.getResult(), "my_event_notify_time");
				String heroCardString = AppUtils.getJsonField(result.getResult(), "hero_card");
				if (mAccountInfoObj != null) {
					summary_url = mAccountInfoObj.getSummary_url();
					if (!ValidationUtil.isEmpty(summary_url)) {
						ApiRequestClient.get(mContext, summary_url, null, btrh);
					}
					String enterflag = AppPrefs.getPrefValue(mContext, "enterflag",
							"suggest_follow_canceled");
					if (ValidationUtil.isEmpty(enterflag) || !enterflag.equals("true")) {
						ApiRequestClient.get(mContext, "http://api2.gamedata.example/api/account/suggested_follows/?", null,
								btrh);// 取推荐关注
					}
					UpdateAccountDetail(mAccountInfoObj.getAccount_detail());
					if (mAccountInfoObj.getBind_info() != null) {
						if (mAccountInfoObj.getBind_info().getSteam_info() != null) {
							// Here isBind can only become true; reloadPage is what resets it, and
							// drawViewsDota2 then recomputes it from bind_info.
							isBind = true;
						}
						if (isBind) {
							ll_nosteamid_content.setVisibility(View.GONE);
						} else {
							ll_nosteamid_content.setVisibility(View.VISIBLE);
						}
					}
					drawViewsDota2();
				}
			} else {
				showReloadView(getFragmentString(R.string.data_error));
			}

		}

	}

	/**
	 * The LOL parser sends no follow-up requests. Any non-null is_binded_lol_id other than "0"
	 * counts as bound. A null or not-ok BaseObj both lead to the data-error reload view.
	 */
	private void updateAccountInfoLOL(String content) {
		BaseObj result = JSON.parseObject(content, BaseObj.class);
		if (result != null && result.isOk()) {
			mAccountInfoLOLObj = JSON.parseObject(result.getResult(),
					AccountInfoLOLObj.class);
			notifyTime = AppUtils.getJsonField(result.getResult(), "notify_time");
			data_notify_time = AppUtils.getJsonField(result.getResult(), "data_notify_time");
			discovery_notify_time = AppUtils.getJsonField(result.getResult(), "discovery_notify_time");
			event_center_notify_time = AppUtils.getJsonField(result.getResult(), "event_center_notify_time");
			video_notify_time = AppUtils.getJsonField(result.getResult(), "video_notify_time");
			wait_to_finish_task_count = AppUtils.getJsonField(result.getResult(), "wait_to_finish_task_count");
			if (mAccountInfoLOLObj != null) {
				UpdateAccountDetail(mAccountInfoLOLObj.getAccount_detail());
				if (mAccountInfoLOLObj.getBind_info() != null
						&& mAccountInfoLOLObj.getBind_info().getIs_binded_lol_id() != null)
					if (!mAccountInfoLOLObj
							.getBind_info().getIs_binded_lol_id().equals("0")) {
						isBind = true;
					}
				if (isBind) {
					ll_nosteamid_content.setVisibility(View.GONE);
				} else {
					ll_nosteamid_content.setVisibility(View.VISIBLE);
				}
				Logger.warn("mehomef", "drawViewsLOL");
				drawViewsLOL();
			}
		} else {
			showReloadView(getFragmentString(R.string.data_error));
		}

	}

	/**
	 * Same flow as updateAccountInfoDota2, but only the online-status request is sent; suggested
	 * follows are not fetched for CSGO.
	 */
	private void updateAccountInfoCsgo(String content) {
		BaseObj result = JSON.parseObject(content, BaseObj.class);
		if (result != null) {
			if (result.isOk()) {
				mAccountCsgoInfoObj = JSON.parseObject(result.getResult(),
						AccountInfoCsgoObj.class);
				notifyTime = AppUtils.getJsonField(result.getResult(), "notify_time");
				data_notify_time = AppUtils.getJsonField(result.getResult(), "data_notify_time");
				discovery_notify_time = AppUtils.getJsonField(result.getResult(), "discovery_notify_time");
				event_center_notify_time = AppUtils.getJsonField(result.getResult(), "event_center_notify_time");
				video_notify_time = AppUtils.getJsonField(result.getResult(), "video_notify_time");
				wait_to_finish_task_count = AppUtils.getJsonField(result.getResult(), "wait_to_finish_task_count");
				if (mAccountCsgoInfoObj != null) {
					summary_url = mAccountCsgoInfoObj.getSummary_url();
					if (!ValidationUtil.isEmpty(summary_url)) {
						ApiRequestClient.get(mContext, summary_url, null, btrh);
					}
					UpdateAccountDetail(mAccountCsgoInfoObj.getAccount_detail());
					if (mAccountCsgoInfoObj.getBind_info() != null) {
						if (mAccountCsgoInfoObj.getBind_info().getSteam_info() != null) {
							isBind = true;
						}
						if (isBind) {
							ll_nosteamid_content.setVisibility(View.GONE);
						} else {
							ll_nosteamid_content.setVisibility(View.VISIBLE);
						}
					}

					drawViewsCsgo();
				}
			} else {
				showReloadView(getFragmentString(R.string.data_error));
			}

		}

	}

	/**
	 * Copies the account detail into the global User and saves it. Level fields are copied only
	 * when level_info exists, otherwise the User keeps its old values. The method then broadcasts
	 * the menu refresh, refreshes the title-bar icon and, for a non-empty max id, sets it as the
	 * JPushInterface alias. accountDetail must not be null.
	 */
	private void UpdateAccountDetail(AccountDetailObj accountDetail) {
		imgUrl = accountDetail.getAvartar();
		nickname = accountDetail.getNickname();

		User user = MyApplication.getUser_2();
		user.setMaxid(accountDetail.getMaxid());
		user.setNickName(nickname);
		user.setSex(accountDetail.getSex());
		user.setHead_pic(imgUrl);
		user.setMaxcoin(accountDetail.getMax_coin());
		if (accountDetail.getLevel_info() != null) {
			user.setExp(accountDetail.getLevel_info().getExp());
			user.setIs_vip(accountDetail.getLevel_info().getIs_vip());
			user.setIs_svip(accountDetail.getLevel_info().getIs_svip());
			user.setLevel(accountDetail.getLevel_info().getLevel());
			user.setMax_exp(accountDetail.getLevel_info().getMax_exp());
			user.setVip_expire_time(accountDetail.getLevel_info()
					.getVip_expire_time());
			user.setM_diamond(accountDetail.getLevel_info().getM_diamond());
		}
		AppPrefs.saveUser(mContext, user);
		sendBrodcast(user);
		mTitleBar.showUsericon();
		if (!TextUtils.isEmpty(accountDetail.getMaxid())) {
			JPushInterface.setAlias(mContext, accountDetail.getMaxid(), null);
			Logger.warn("zzzz", "setAlias ==" + accountDetail.getMaxid());
		}
	}

	/**
	 * The broadcast is limited to this app's package, and it is sent only while the fragment is
	 * added. This fragment's own RefreshMenuBroadcastReceiver listens for the same action and
	 * refreshes the user icon.
	 */
	private void sendBrodcast(User myuser) {
		Intent intent = new Intent();
		intent.setAction("com.elneren.refreshMenue");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("maxID", myuser.getMaxid());
		intent.putExtra("maxCoin", myuser.getMaxcoin());
		intent.putExtra("avartar", myuser.getHead_pic());
		intent.putExtra("nickName", myuser.getNickName());
		intent.putExtra("exp", myuser.getExp());
		intent.putExtra("is_vip", myuser.getIs_vip());
		intent.putExtra("is_svip", myuser.getIs_svip());
		intent.putExtra("level", myuser.getLevel());
		intent.putExtra("max_exp", myuser.getMax_exp());
		intent.putExtra("vip_expire_time", myuser.getVip_expire_time());
		if (isAdded())
			mContext.sendBroadcast(intent);
	}

	/**
	 * True only after a draw finishes or after onFailure shows the reload view; reloadPage and
	 * pull-to-refresh set it to false. isCanSwitch exposes it to other code.
	 */
	private boolean canSwitch = false;

	public boolean isCanSwitch() {
		return canSwitch;
	}

	// Load状态封装
	@Override
	public void showLoadingView() {
		// Hides the failure view, the panel and the scroll view at once. The spinner appears after
		// 350 ms, and only if none of those three has become visible in the meantime, so a fast
		// reply never flashes the spinner.
		if (loadingView_1 != null) {

			failView_1.setVisibility(View.GONE);
			ll_nosteamid_content.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);

			final ProgressBar pb = (ProgressBar) loadingView_1
					.findViewById(R.id.pb_loading);
			Runnable runnable2 = new Runnable() {
				public void run() {
					if (failView_1.getVisibility() == View.VISIBLE
							|| ll_nosteamid_content.getVisibility() == View.VISIBLE
							|| mScrollView.getVisibility() == View.VISIBLE) {
					} else {
						loadingView_1.setVisibility(View.VISIBLE);
						pb.setVisibility(View.VISIBLE);
						pb.requestFocus();
					}
				}
			};
			pb.postDelayed(runnable2, 350);

		}
	}

	@Override
	public void showReloadView(String error) {
		// Shows only the failure view, with the fixed reload message; tapping it calls reloadPage.
		if (failView_1 != null) {
			loadingView_1.setVisibility(View.GONE);
			failView_1.setVisibility(View.VISIBLE);
			ll_nosteamid_content.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			TextView tv_fail = (TextView) failView_1
					.findViewById(R.id.tv_fail);
			tv_fail.setText(getFragmentString(R.string.network_error_click_to_reload));
			failView_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reloadPage();
				}
			});
		}
	}

	@Override
	public void showNormalView() {
		// Hides both overlays, then shows the scroll view when bound or the unbound panel
		// otherwise; the two are never visible together.
		loadingView_1.setVisibility(View.GONE);
		failView_1.setVisibility(View.GONE);
		if (isBind) {
			ll_nosteamid_content.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
		} else {
			ll_nosteamid_content.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
		}

	}

	// Load状态封装over

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Both receivers are registered on mContext and must stay paired with the unregister calls
		// in onDestroy. unregisterReceiver throws IllegalArgumentException for a receiver that was
		// never registered.
		super.onActivityCreated(savedInstanceState);
		if (mRefreshBroadReciverMehome != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.elneren.refresh.mehome");
			mContext.registerReceiver(mRefreshBroadReciverMehome, intentFilter);
		}
		if (mRefreshMenuBroadcastReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.elneren.refreshMenue");
			mContext.registerReceiver(mRefreshMenuBroadcastReceiver, intentFilter);
		}

	}

	@Override
	public void onDestroy() {
		// Unregisters the two receivers registered in onActivityCreated.
		super.onDestroy();
		if (mRefreshBroadReciverMehome != null)
			mContext.unregisterReceiver(mRefreshBroadReciverMehome);
		if (mRefreshMenuBroadcastReceiver != null)
			mContext.unregisterReceiver(mRefreshMenuBroadcastReceiver);
	}

	/**
	 * Message code 0 saves the "hasUnreadMsg" flag and refreshes the title-bar icon; every other
	 * code is ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 设置小红点提示
				AppPrefs.putPrefValue(mContext, "notify", "hasUnreadMsg", "true");
				mTitleBar.showUsericon();
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Subtracted from the 64-bit steamid in the online-status reply to match the keys in mMap. For
	 * example, base + 5 becomes key "5".
	 */
	final Long steamId64Base = 76561197960265728L;

	/**
	 * A refresh broadcast reloads the page only for a logged-in user, since the home request needs
	 * a login.
	 */
	private class RefreshBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.warn("RefreshBroadcastReciver", action);
			if (action.equals("com.elneren.refresh.mehome")) {
				if (MyApplication.getUser_2().isLoginFlag()) {
					reloadPage();
				}
			}
		}

	}

	/**
	 * Answers the menu-refresh broadcast, which UpdateAccountDetail also sends, by redrawing the
	 * title-bar user icon.
	 */
	private class RefreshMenuBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.elneren.refreshMenue")) {
				mTitleBar.showUsericon();
			}

		}

	}

	/**
	 * Opens a non-empty link through AppUtils.openUrl; an empty or null link shows the not_login
	 * toast instead.
	 */
	private void doWebAction(String url) {
		if (!ValidationUtil.isEmpty(url)) {
			AppUtils.openUrl(null, url, mContext, null, null);
		} else {
			ToastUtil.show(getFragmentString(R.string.not_login));
		}
	}
	
	
}
