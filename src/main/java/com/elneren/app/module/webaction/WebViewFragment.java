/*
 * Hosts a pull-to-refresh WebView that loads the URL from the fragment arguments, after setting
 * identity cookies for app hosts. Action links clicked in the page are caught and opened as native
 * screens. When a match id is given, it also asks a replay-state endpoint whether the page can be
 * shown. onSuccess then shows either the normal page or an empty view whose button requests a
 * re-parse, which is followed by a reload. That choice is mirrored into preferences under keys
 * ending in the match id, and the broadcast receiver, registered in onStart and removed in onStop,
 * also writes those keys.
 */
package com.elneren.app.module.webaction;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.mecsgo.MeFragmentCsgo;
import com.elneren.app.module.melol.MeFragmentLOL;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 内置一个webview
 */
public class WebViewFragment extends BaseFragment {
	//=============================================
	// widgets
	//=============================================
	private PullToRefreshWebView		mWebView;
	/**
	 * Container behind the web page; its background changes only for one argument value.
	 */
	private RelativeLayout loading;
	//=============================================
	// local variables
	//=============================================
	private String                  mURL;
	/**
	 * Set to true by onReceivedError and cleared before every reload, pull-to-refresh or
	 * successful re-parse.
	 */
	private boolean					foundError 				= false;
	/**
	 * Becomes true once the empty view is shown and is never cleared here. After that, load errors
	 * no longer show the reload view and reload() no longer shows the loading view, so the empty
	 * view stays up.
	 */
	private boolean				    showEmptyview 			= false;
	private String                  mMatchId;
	/**
	 * Created with the fragment and registered or unregistered in onStart and onStop. The two
	 * calls must stay paired, because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private RefreshDataBroadcastReciver mRefreshBroadReciver = new RefreshDataBroadcastReciver();
	//=============================================
	// overrided methods
	//=============================================

	@Override
	public void installViews(View contentView) {
		setContentView(R.layout.webview_layout);
		this.loading = (RelativeLayout)contentView.findViewById(R.id.rl_webview);
		this.mWebView = (PullToRefreshWebView) contentView.findViewById(R.id.wv);
		// Inside the listed hosts the content gets the action-bar colour and a 10dp top gap.
		if (getActivity() instanceof MatchVIPActivity || 	getParentFragment() instanceof MeFragmentCsgo || getParentFragment() instanceof MeFragmentLOL) {
			contentView.setBackgroundColor(mContext.getResources().
					getColor(R.color.actionbarColor));
			contentView.setPadding(0, AppUtils.dp2px(mContext, 10.0F), 0, 0);
		}
		// getArguments() must be non-null. "url" may still be absent, in which case the log line
		// prints a placeholder.
		mURL = getArguments().getString("url");
		mMatchId = getArguments().getString("match_id");
		String csgodata = getArguments().getString("");
		if (!ValidationUtil.isEmpty(csgodata) && csgodata.equals("yes")){
			loading.setBackgroundColor(getResources().getColor(R.color.bg_1_csgo));
		}
		Logger.warn("", mURL == null?"url is null":mURL);
		mWebView.getRefreshableView().getSettings().setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getRefreshableView().getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

		// Cookies must be written before loadUrl so that the first request carries them. mURL
		// keeps the built URL that reload() uses later.
		mURL = addParamForUrl(mURL);
		CookieManager.getInstance().getCookie(mURL);
		mWebView.getRefreshableView().loadUrl(mURL);
		// The replay state is requested only when a match id was passed. Its response is
		// recognised by URL in onSuccess and onFailure.
		if(!ValidationUtil.isEmpty(mMatchId)) {
			String replayStateURL="http://api.app.example/api/player/get_replay_state/?&match_id="+mMatchId;
			ApiRequestClient.get(mContext, replayStateURL, null, btrh);
		}
		// Pull-to-refresh repeats the same steps as a successful re-parse in onSuccess: clear the
		// error flag, reload, and poll the replay state again.
		mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				foundError = false;
				mWebView.getRefreshableView().reload();
				if(!ValidationUtil.isEmpty(mMatchId)) {
					String replayStateURL="http://api.app.example/api/player/get_replay_state/?&match_id="+mMatchId;
					ApiRequestClient.get(mContext, replayStateURL, null, btrh);
				}
			}
		});
		mWebView.getRefreshableView().setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
			    // The pull indicator closes only when loading reaches 100 percent.
			    if (progress == 100) {
			    	mWebView.onRefreshComplete();
			    }
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		mWebView.getRefreshableView().setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Logger.warn("WebFragment", "error");
				foundError = true;
				// Once the empty view is up, a load error must not replace it with the reload
				// view.
				if(!showEmptyview) {
					showReloadViewAlways(getFragmentString(R.string.network_error));
				}
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler,
					SslError error) {
				// The user chooses: confirm lets the page keep loading despite the certificate
				// error, and cancel stops that load.
				DialogManager.showCustomDialog(mContext, getString(R.string.prompt),
						getString(R.string.ssl_error_hint),
						getString(R.string.confirm), getString(R.string.cancel),
						new IDialogClickCallback() {

							@Override
							public void onPositiveClick(Dialog dialog) {
								handler.proceed();
								dialog.dismiss();
							}

							@Override
							public void onNegativeClick(Dialog dialog) {
								handler.cancel();
								dialog.dismiss();
							}
						});
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Every navigation passes through here and the method returns true, so the WebView
				// never follows a link itself. Only the recognised actions below do anything.
				// Parameters come from AppUtils.parseUrlParams on the URL with "#/" appended.
				Logger.warn("loldata",url);
				String action = AppUtils.getUrlAction(url);
				ArrayList<String> params = AppUtils.parseUrlParams(url+"#/");
				String titlebgColor="",titlefColor="",nextpageURL="",title = "",pullRefresh="",shareTitle="",shareURL="",shareDesc = "",img = "";
				BaseObj baseObj = null;
				// The next four branches read the first parameter as JSON. A screen opens only
				// when it parses to a BaseObj whose isOk() is true, and the ids are then taken
				// from its result.
				if (action.equals("PageConfigJson")) {
					Intent i = new Intent(mContext, ConfigedActivity.class);
					i.putExtra("json", params.get(0));
					mContext.startActivity(i);
				} else if (action.equals("OpenPlayerInfo")) {
					baseObj = JSON.parseObject(params.get(0), BaseObj.class);
					if (baseObj != null && baseObj.isOk()){
						Intent intent = new Intent(mContext, PlayerMeActivityLOL.class);
						intent.putExtra("areaID", AppUtils.getJsonString(baseObj.getResult(),"area_id"));
						intent.putExtra("UID", AppUtils.getJsonString(baseObj.getResult(), "user_id"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}

				} else if  (action.equals("OpenMatchDetail")) {
						baseObj = JSON.parseObject(params.get(0), BaseObj.class);
						if (baseObj != null && baseObj.isOk()){
							Intent intent1 = new Intent(mContext, MatchActivityLOL.class);
							intent1.putExtra("gameid", AppUtils.getJsonString(baseObj.getResult(), "game_id"));
							intent1.putExtra("areaID", AppUtils.getJsonString(baseObj.getResult(), "area_id"));
							mContext.startActivity(intent1);
						}
				} else if (action.equals("OpenDotaMatchDetail")){
					baseObj = JSON.parseObject(params.get(0), BaseObj.class);
					if (baseObj != null && baseObj.isOk()){
						Intent intent2 = new Intent(mContext, MatchVIPActivity.class);
						intent2.putExtra("matchid", AppUtils.getJsonString(baseObj.getResult(), "match_id"));
						mContext.startActivity(intent2);
					}
				} else if (action.equals("OpenMaxId")){
					baseObj = JSON.parseObject(params.get(0), BaseObj.class);
					if (baseObj != null && baseObj.isOk()){
						Intent intent3 = new Intent(mContext,PlayerCardActivity.class);
						intent3.putExtra("max_ids", AppUtils.getJsonString(baseObj.getResult(), "maxid") );
						mContext.startActivity(intent3);
					}
				}
				// This chain is separate from the one above, but an action equals only one string,
				// so at most one branch runs.
				if (action.equals("OpenWindow")){
					// Five parameters are needed. With four or fewer, every field stays empty, yet
					// WebActionActivity still opens, with an empty title and page URL.
					if (params.size() > 4) {
						titlebgColor = params.get(0);
						titlefColor = params.get(1);
						title = params.get(2);
						nextpageURL = params.get(3);
						pullRefresh = params.get(4);
					}
					Intent intent = new Intent(mContext, WebActionActivity.class);
					intent.putExtra("title_bgColor", titlebgColor);
					intent.putExtra("title_textColor", titlefColor);
					String decodedTitle = "";
					// The title arrives URL-encoded, so "a%20b" becomes "a b". If decoding fails,
					// the title stays empty.
					try {
						decodedTitle = URLDecoder.decode(title, "utf-8");
					} catch (UnsupportedEncodingException e) {
						Logger.warn("MyDota2", "UnsupportedEncodingException");
					}
					intent.putExtra("title", decodedTitle);
					intent.putExtra("pageurl", nextpageURL);
					intent.putExtra("isPullRefresh", pullRefresh);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);

				} else if (action.equals("OpenShareWindow")){
					// Nine parameters are needed. With fewer, the share window opens with every
					// field empty.
					if (params.size() > 8) {
						titlebgColor = params.get(0);
						titlefColor = params.get(1);
						title = params.get(2);
						nextpageURL = params.get(3);
						pullRefresh = params.get(4);
						shareTitle = params.get(5);
						shareURL = params.get(6);
						shareDesc = params.get(7);
						img = params.get(8);
					}
					Intent intent = new Intent(mContext, WebActionActivity.class);
					intent.putExtra("title_bgColor", titlebgColor);
					intent.putExtra("title_textColor", titlefColor);
					intent.putExtra("title", AppUtils.decodeUrl(title, "utf-8"));
					intent.putExtra("pageurl", nextpageURL);
					intent.putExtra("isPullRefresh", pullRefresh);
					intent.putExtra("shareTitle", AppUtils.decodeUrl(shareTitle, "utf-8"));
					intent.putExtra("shareUrl", shareURL);
					intent.putExtra("shareDesc", AppUtils.decodeUrl(shareDesc, "utf-8"));
					intent.putExtra("shareImgUrl",img);
					mContext.startActivity(intent);

				}  else if (action.equals("Alert")){
					String alerttxt = null;
					// A missing first parameter (IndexOutOfBoundsException) or bad percent escapes
					// (IllegalArgumentException) show the generic error text instead.
					try {
						alerttxt = URLDecoder.decode(params.get(0), "utf-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException e) {

						alerttxt = getFragmentString(R.string.error);
					}
					DialogManager.showCustomDialog(mContext, "", alerttxt,
							  getFragmentString(R.string.confirm), "", new IDialogClickCallback() {
								
								@Override
								public void onPositiveClick(Dialog dialog) {
									dialog.dismiss();
								}
								
								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
				} else if (action.equals("OpenTaskWindow")) {
					Intent intent = new Intent(mContext, QuestCenterActivity.class);
					mContext.startActivity(intent);
				} else if (action.equals("/showPictureDetail")){//webview点击图片的处理
					final String urls = getImageURLs(url);
					final String imgindex = "" + getImageIndex(url) ;

					Intent intent =  new Intent(mContext, DownloadWebViewImageActivity.class);
					intent.putExtra("urls", urls);
					intent.putExtra("index", imgindex);
					mContext.startActivity(intent);

				}
				return true;
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Responses that AppUtils.isResponseError rejects are ignored for both requests.
		if (!AppUtils.isResponseError(content, mContext)) {
			// A successful re-parse request, sent from the empty view's button, reloads the page
			// and polls the replay state again.
			if (url.contains("http://api.app.example/api/player/parse_replay/?")) {//重新上传战报
				foundError = false;
				mWebView.getRefreshableView().reload();
				if(!ValidationUtil.isEmpty(mMatchId)) {
					String replayStateURL="http://api.app.example/api/player/get_replay_state/?&match_id="+mMatchId;
					ApiRequestClient.get(mContext, replayStateURL, null, btrh);
				}
			}
			else if (url.contains("http://api.app.example/api/player/get_replay_state/?")) {//status返回为空时展示页
				// The result stays 0, meaning the empty view, unless the response parses, isOk()
				// holds and the state check passes.
				int replaystatus = 0;
				String replayDesc = "";
				BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
				if (baseObj != null && baseObj.isOk()){
					replayDesc = AppUtils.getJsonString(baseObj.getResult(), "message");
					if ("".equalsIgnoreCase(AppUtils.getJsonString(baseObj.getResult(), "state"))) {
						replaystatus = 1;
					}
				}
				if (replaystatus!=0) {//显示正常页面
					Logger.error("zzzz", "showWwebViewshowNormalView();");
					showNormalView();
					// Preferences record that this match's page should not be empty.
					AppPrefs.putPrefValue(mContext, "matchrep",
						  "showempty" + mMatchId, "false");
				} else {//显示空白页面
					// The flag is set before showEmptyView so that later load errors and reloads
					// leave this view in place.
					showEmptyview = true;
					showEmptyView(""+replayDesc);

					View btn = getRefreshButton();
					// getRefreshButton() may return null, and a re-parse needs a match id. Without
					// either, the empty view has no working button.
					if (btn != null && !ValidationUtil.isEmpty(mMatchId)) {
						final String parseReplayURL="http://api.app.example/api/player/parse_replay/?&match_id="+mMatchId;
						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v)
							{

								showLoadingView();
								ApiRequestClient.get(mContext, parseReplayURL, null, btrh);
							}
						});
					}
					// The keys carry the match id, so match 123 writes "showempty123" = "true" and
					// "showemptydesc123" = the message.
					AppPrefs.putPrefValue(mContext, "matchrep",
						  "showempty" + mMatchId, "true");
					AppPrefs.putPrefValue(mContext, "matchrep",
						  "showemptydesc" + mMatchId, replayDesc);
				}
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// Only a failed replay-state request shows the reload view; other failures are ignored
		// here.
		if (url.contains("http://api.app.example/api/player/get_replay_state/?")) {
			showReloadView(getFragmentString(R.string.network_error));
		}
	}
	//=============================================
	// methods
	//=============================================

	@Override
	public void reload() {
		Logger.warn("webF","reload");
		foundError = false;
		// While the empty view is shown, no loading view covers it.
		if (!showEmptyview) {
			showLoadingView();
		}
		// mURL was already built in installViews. addCookieForUrl returns it unchanged, so
		// reloading does not build it twice.
		mURL = addCookieForUrl(mURL);
		mWebView.getRefreshableView().loadUrl(mURL);
	}

	@Override
	public void onStart() {
		// The receiver listens for the replay-refresh action only while the fragment is started.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elneren.refresh.rep");
		mContext.registerReceiver(mRefreshBroadReciver,intentFilter);
		super.onStart();
	}

	@Override
	public void onStop() {
		mContext.unregisterReceiver(mRefreshBroadReciver);
		super.onStop();
	}
	/**
	 * Picks the first non-empty identity in this order: phone number, web id, Facebook id, Steam
	 * id. With none, it uses phone_num with an encoded empty value. Cookies are set only when
	 * WebActionActivity.isAppHost accepts the URL, and pkey is added only if present. The return
	 * value is whatever AppUtils.buildUrl makes of the URL.
	 */
	public String addParamForUrl(String url) {
		String cookieKVPair = !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())
		  ? "phone_num=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getTelephoneNum())
			: !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())
			?"web_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getWebid())
			: !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())
			?"facebook_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getFacebookid())
			: !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())
			?"auth_steam_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getAuth_steam_id())
			: "phone_num=" + AppUtils.encodeParam("");
		// CookieSyncManager.getInstance() throws IllegalStateException unless createInstance was
		// called first, so this order must hold.
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (WebActionActivity.isAppHost(url)) {
			cookieManager.setCookie(url, cookieKVPair);
		}
		if (WebActionActivity.isAppHost(url) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPkey())) {
			cookieManager.setCookie(url, "pkey="+ AppPrefs.loadUser(mContext).getPkey());
		}
		CookieSyncManager.getInstance().sync();
		return AppUtils.buildUrl(mContext, url);
    }

	/**
	 * Same identity choice as addParamForUrl, but session and stored cookies are removed first.
	 * Only the identity and pkey cookies then remain, and the URL is returned unchanged.
	 */
	public String addCookieForUrl(String url) {
		String cookieKVPair = !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())
		  ? "phone_num=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getTelephoneNum())
		  : !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())
		  ?"web_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getWebid())
		  : !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())
		  ?"facebook_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getFacebookid())
		  : !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())
		  ?"auth_steam_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getAuth_steam_id())
		  : "phone_num=" + AppUtils.encodeParam("");
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		if (WebActionActivity.isAppHost(url)) {
			cookieManager.setCookie(url, cookieKVPair);
		}
		if (WebActionActivity.isAppHost(url) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPkey())) {
			cookieManager.setCookie(url, "pkey=" + AppPrefs.loadUser(mContext).getPkey());
		}
		CookieSyncManager.getInstance().sync();
		cookieManager.getCookie(url);
		return url;
	}
	
	/**
	 * Captures the window's decor view from its drawing cache and crops from the top-left to the
	 * screen width. The height is the smaller of the bitmap and screen heights. It returns null
	 * when the screen size is not positive, and frees the cache afterwards.
	 */
	public Bitmap getHeadBitMap() {
		View view = getActivity().getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		int statusBarHeight = frame.top;
		int width = AppUtils.getScreenWidth(mContext);
		int height = AppUtils.getScreenHeight(mContext);
		Bitmap croppedBitmap = null;
		if (width > 0 && height > 0) {
			height = bitmap.getHeight() < height ? bitmap.getHeight() : height;
			croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		}
		view.destroyDrawingCache();
		return croppedBitmap;
	}
	
	private String getImageURLs(String url) {
		int firstPos = url.indexOf("#/", 0);
		int secondPos  = url.indexOf("#/", firstPos+2);
		return url.substring(secondPos+2);
	}

	/**
	 * Returns the number between the first and second "#/" markers, or -1 if either marker is
	 * missing. Text that is not an integer throws NumberFormatException.
	 */
	private int getImageIndex(String url) {
		int firstPos = url.indexOf("#/", 0);
		int secondPos  = url.indexOf("#/", firstPos+2);
		String imgindex = "-1";
		if ( firstPos != -1 && secondPos != -1 ) {
			imgindex = url.substring(firstPos+2, secondPos);
		}
		return Integer.parseInt(imgindex);
	}

	/**
	 * Handles the replay-refresh broadcast by updating the same match-keyed preferences that
	 * onSuccess writes. It reads "rep_status", "rep_status_desc" and a third extra from the
	 * intent.
	 */
	private class RefreshDataBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.elneren.refresh.rep")) {
				String repstatus = intent.getExtras().getString("rep_status");
				String repstatusdesc = intent.getExtras().getString("rep_status_desc");
				String loldata = intent.getExtras().getString("");
				Logger.warn("devlog", "shoudao rep broadcast rep_status="+repstatus+"rep_status_desc="+repstatusdesc+""+loldata);
				// The first case marks the page as not empty. Otherwise, only when mURL is one of
				// two replay pages does it mark the page empty and store the description.
				if (loldata.equals("1") && repstatus.equals("")) {
					AppPrefs.putPrefValue(mContext, "matchrep",
						  "showempty" + mMatchId, "false");

				} else if (mURL.contains("http://api.app.example/api/rep/vision_v2/?match_id=")
					  || mURL.contains("http://api.app.example/api/rep/chart/?match_id=")) {
					AppPrefs.putPrefValue(mContext, "matchrep",
						  "showempty" + mMatchId, "true");
					AppPrefs.putPrefValue(mContext, "matchrep",
						  "showemptydesc" + mMatchId, repstatusdesc);

				}
			}
		}
	}
}
