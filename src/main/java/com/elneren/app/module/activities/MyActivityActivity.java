/*
 * Shows a pull-to-refresh list of activity entries, filled first from a cached JSON response kept
 * in preferences and then from a network request whose successful reply replaces that cache.
 * Parsing runs in an AsyncTask that writes the shared mList field, and its onPostExecute hands
 * that list to the adapter. Tapping an entry reads its link, which must start with "maxjia": the
 * text after "://" up to the first "#/" picks an action, and the segments between later "#/"
 * markers are its arguments. The actions open a web page, share through a Facebook ShareDialog,
 * show an alert, open a player card or open the quest center. A broadcast receiver registered in
 * onStart and removed in onStop requests the data again when a refresh broadcast arrives.
 */
package com.elneren.app.module.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.ActivityInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MyActivityActivity extends BaseActivity {

	/**
	 * Its refresh state is ended in both onSuccess and onFailure, so the spinner stops whatever
	 * the outcome.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;
	private ExpandableHeightListView listview;
	private ActivitiesAdapter mAdapter;
	/**
	 * Written by updateSummary on a background thread and read in onPostExecute; a reply that is
	 * not ok leaves the previous list in place.
	 */
	private ArrayList<ActivityInfoObj> mList;
	/**
	 * These four share fields are set by the ShareUrl action and read by setShareContent.
	 */
	private String shareTitle = "";
	private String shareUrl = "";
	private String shareDesc = "";
	private String shareImgUrl = "";
	/**
	 * Created once and reused; each registration in onStart is paired with the unregistration in
	 * onStop.
	 */
	private DataLiveRefreshBroadcastReciver mBroadcastReciver = new DataLiveRefreshBroadcastReciver();
	/**
	 * Receives the results forwarded from onActivityResult, which is how the share callbacks below
	 * get called.
	 */
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_my_activity);
		// Must exist before registerCallback binds the share dialog to it.
		callbackManager = CallbackManager.Factory.create();        // 初始化facebook
		shareDialog = new ShareDialog(this);
		// Share outcomes are only logged; a cancel does nothing.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {//分享成功
				Logger.debug("zzzz", "facebook onSuccess");
			}

			@Override
			public void onCancel() {//取消了分享操作
			}

			@Override
			public void onError(FacebookException error) {//分享失败
				Logger.debug("zzzz", "facebook onError" + error.toString());

			}
		});
		mTitleBar.setTitle(R.string.thematic);
		View titleView = findViewById(R.id.band1);
		TextView mTextView = (TextView) titleView.findViewById(R.id.tv_band_title);
		mTextView.setText(getString(R.string.thematic));
		listview = (ExpandableHeightListView) findViewById(R.id.listview);
		mAdapter = new ActivitiesAdapter(mContext);
		listview.setExpanded(true);
		listview.setAdapter(mAdapter);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				updateNetwork();
			}
		});
		// Runs after the adapter is set, because UpdateDataTask may hand a cached list to
		// mAdapter.
		initInfo();
	}

	public void initInfo() {
		// The key includes the game type, so each game type keeps its own cached response.
		String strCache = AppPrefs.getPrefValue(mContext, "activity_data", "activity_data" + GameTypeUtils.getGameType(mContext));
		// A cached copy is shown at once; the network request below is still sent either way.
		if (!ValidationUtil.isEmpty(strCache)) {
			new UpdateDataTask().execute(strCache);
		}
		updateNetwork();
	}


	public void updateNetwork() {
		String url = "https://api.gamecenter.example/api/activity/data/?";
		// onSuccess recognises the reply by checking its tag against this same URL string, so the
		// two must stay identical.
		ApiRequestClient.get(mContext, url, null, btrh);
	}


	/**
	 * Sends the same request as updateNetwork; the broadcast receiver calls it.
	 */
	public void getLiveStatus() {
		String url = "https://api.gamecenter.example/api/activity/data/?";
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	/**
	 * Expects an envelope whose result holds an "activity_list" array, which is parsed into mList.
	 */
	public synchronized void updateSummary(String resultString) {
		BaseObj baseObj = JSON.parseObject(resultString, BaseObj.class);
		if (baseObj != null && baseObj.isOk()) {
			String result = baseObj.getResult();
			String listString = AppUtils.getJsonValue(result, "activity_list");
			Log.i("devlog", resultString);
			mList = (ArrayList<ActivityInfoObj>) JSON.parseArray(listString, ActivityInfoObj.class);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action checked in onReceive.
		intentFilter.addAction("com.elneren.refresh.datalive");
		mContext.registerReceiver(mBroadcastReciver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		mContext.unregisterReceiver(mBroadcastReciver);     // 注销广播接收者
	}

	@Override
	public void registerEvents() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityInfoObj activityInfoObj = (ActivityInfoObj) mAdapter.getItem(position);
				String maxjiaUrl = activityInfoObj.getMaxjia();
				// An empty link shows the not-bound toast; a non-empty link that does not start
				// with "maxjia" does nothing.
				if (!ValidationUtil.isEmpty(maxjiaUrl)) {
					if (maxjiaUrl.startsWith("maxjia")) {
						String funcName = getFuncNameFromMaxURL(maxjiaUrl);
						String title_bgColor = "";
						String title_textColor = "";
						String title = "";
						String pageurl = "";
						String isPullRefresh = "";
						ArrayList<String> params = getParamsFromMaxURL(maxjiaUrl + "#/");
						Logger.warn("MyDota2", funcName);
						Logger.warn("MyDota2 params=", params.toString());
						if (funcName.equals("OpenWindow")) { // 打开网页窗口
							// At least five arguments are needed; with fewer, every field stays
							// empty and the page opens with blank extras.
							if (params.size() > 4) {
								title_bgColor = params.get(0);
								title_textColor = params.get(1);
								title = params.get(2);
								pageurl = params.get(3);
								isPullRefresh = params.get(4);
							}
							Intent intent = new Intent(mContext, WebActionActivity.class);
							intent.putExtra("title_bgColor", title_bgColor);
							intent.putExtra("title_textColor", title_textColor);
							intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
							intent.putExtra("pageurl", pageurl);
							intent.putExtra("isPullRefresh", isPullRefresh);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} else if (funcName.equals("ShareUrl")) {// 分享
							String shareTitle = "";
							String shareUrl = "";
							String shareDesc = "";
							String shareImageUrl = "";
							// At least four arguments are needed; otherwise the share goes out
							// with empty text and the default image.
							if (params.size() > 3) {
								shareTitle = params.get(0);
								shareUrl = params.get(1);
								shareDesc = params.get(2);
								shareImageUrl = params.get(3);
							}
							shareTitle = AppUtils.decodeTitle(shareTitle);
							// Copied into the fields because setShareContent reads the fields, not
							// these locals.
							MyActivityActivity.this.shareTitle = shareTitle;
							MyActivityActivity.this.shareUrl = shareUrl;
							shareDesc = AppUtils.urlDecode(shareDesc, "utf-8");
							MyActivityActivity.this.shareDesc = shareDesc;
							MyActivityActivity.this.shareImgUrl = shareImageUrl;
							setShareContent();
						} else if (funcName.equals("OpenShareWindow")) {// 打开可分享的Webview
							String shareTitle = "";
							String shareUrl = "";
							String shareDesc = "";
							String shareImgUrl = "";
							// All nine arguments are needed; with fewer, both the window fields
							// and the share fields stay empty.
							if (params.size() > 8) {
								title_bgColor = params.get(0);
								title_textColor = params.get(1);
								title = params.get(2);
								pageurl = params.get(3);
								isPullRefresh = params.get(4);
								shareTitle = params.get(5);
								shareUrl = params.get(6);
								shareDesc = params.get(7);
								shareImgUrl = params.get(8);
							}
							Intent intent = new Intent(mContext, WebActionActivity.class);
							intent.putExtra("title_bgColor", title_bgColor);
							intent.putExtra("title_textColor", title_textColor);
							intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
							intent.putExtra("pageurl", pageurl);
							intent.putExtra("isPullRefresh", isPullRefresh);
							intent.putExtra("shareTitle", AppUtils.decodeTitle(shareTitle));
							intent.putExtra("shareUrl", shareUrl);
							intent.putExtra("shareDesc", AppUtils.urlDecode(shareDesc, "utf-8"));
							intent.putExtra("shareImgUrl", shareImgUrl);
							mContext.startActivity(intent);
						} else if (funcName.equals("Alert")) {//弹窗
							String content = "";
							try {
								// A missing first argument or bad percent-encoding falls back to
								// the generic error text.
								content = URLDecoder.decode(params.get(0), "utf-8");
							} catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException e) {
								content = getString(R.string.error);
							}
							DialogManager.showCustomDialog(mContext, "", content, getString(R.string.confirm), "", new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
						} else if (funcName.equals("OpenMaxId")) {// 打开选手信息卡
							// The first argument must be a JSON envelope whose result carries
							// "maxid"; if it is not ok, nothing opens.
							String openMaxIdJsonStr = params.isEmpty() ? "" : params.get(0);
							BaseObj baseObj = JSON.parseObject(openMaxIdJsonStr, BaseObj.class);
							if (baseObj != null && baseObj.isOk()) {
								String result = baseObj.getResult();
								String maxid = AppUtils.getJsonValue(result, "maxid");
								Intent intent = new Intent(mContext, PlayerCardActivity.class);
								intent.putExtra("max_ids", maxid);
								mContext.startActivity(intent);
							}
						} else if (funcName.equals("OpenTaskWindow")) {// 跳转到任务中心
							Intent intent = new Intent(mContext, QuestCenterActivity.class);
							mContext.startActivity(intent);
						}
					}
				} else {
					ToastUtil.show(getString(R.string.not_bind_character));
				}
			}
		});
	}

	// 解析链接结构
	private ArrayList<String> getParamsFromMaxURL(String url) {
		// Each piece of text between two consecutive "#/" markers becomes one entry. Tracing
		// "x#/a#/b#/": the first marker is found, "a" is added, then "b", and then no marker is
		// left, so the result is ["a","b"]. Adjacent markers add an empty string, and a URL with
		// fewer than two markers gives an empty list.
		ArrayList<String> paramsList = new ArrayList<String>();
		String delim = "#/";
		int indexBegin = url.indexOf(delim);
		if (indexBegin != -1) {
			while (true) {
				int indexEnd = url.indexOf(delim, indexBegin + delim.length());
				if (indexEnd != -1) {
					String parameter = url.substring(indexBegin + delim.length(), indexEnd);
					paramsList.add(parameter);
					indexBegin = indexEnd;
				} else {
					break;
				}
			}
		}
		return paramsList;
	}

	private String getFuncNameFromMaxURL(String url) {
		String funcName;
		String stringBegin = "://";
		String delim = "#/";
		int indexBegin = url.indexOf(stringBegin, 0);
		int indexEnd = url.indexOf(delim, indexBegin + stringBegin.length());
		if (indexEnd != -1) {
			funcName = url.substring(indexBegin + stringBegin.length(), indexEnd);
		} else {
			funcName = url.substring(indexBegin + stringBegin.length());
		}
		return funcName;
	}

	@Override
	public void onSuccess(String tag, int statusCode, String content) {
		// A response is cached and parsed only when AppUtils.isResponseError reports no error.
		if (!AppUtils.isResponseError(content, mContext)) {
			if (tag.contains("https://api.gamecenter.example/api/activity/data/?")) {
				// The raw reply is stored so the next initInfo can show it before the network
				// answers.
				AppPrefs.putPrefValue(mContext, "activity_data", "activity_data" + GameTypeUtils.getGameType(mContext), content);
				new UpdateDataTask().execute(content);
				mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.update_time) + AppUtils.formatTimestamp(Long.toString(System.currentTimeMillis())));
			}
		}
		// Runs for error responses too, so the pull gesture always completes.
		mPullRefreshScrollView.onRefreshComplete();

	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... strings) {
			// Returns null; the parsed list is handed over through mList instead.
			updateSummary(strings[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] endResult) {
			// Runs on the UI thread, so the adapter update is made there.
			mAdapter.refreshList(mList);
			showNormalView();
			super.onPostExecute(endResult);
		}
	}

	private class DataLiveRefreshBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.elneren.refresh.datalive")) {
				getLiveStatus();
			}
		}
	}

	@Override
	public void onFailure(String tag, int statusCode, String errorMsg) {
		mPullRefreshScrollView.onRefreshComplete();
		// The reload view leads to reload(), which shows loading and asks again.
		showReloadView(getString(R.string.network_error));
	}

	@Override
	public void reload() {
		showLoadingView();
		updateNetwork();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to callbackManager lets the ShareDialog callback registered in installViews
		// get the share outcome.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置分享内容
	 */
	public void setShareContent() {
		// A default image is used when the action gave none; the final text argument is the title
		// and URL joined by a space.
		String shareImgUrl = "";
		if (!ValidationUtil.isEmpty(this.shareImgUrl)) {
			shareImgUrl = this.shareImgUrl;
		} else {
			shareImgUrl = "http://cdn.gamecenter.example/image/ghost/app/sharing/pic.png";
		}
		AppUtils.share(mContext, shareDialog, shareTitle, shareDesc, shareUrl, shareImgUrl, shareTitle + " " + shareUrl);
	}
}
