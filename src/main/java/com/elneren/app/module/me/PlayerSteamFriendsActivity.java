/*
 * Shows a paged list of friends for the Steam id passed in the intent, with pull-down to start
 * again at offset 0 and pull-up to fetch the next page. Each friends response is cached in
 * AppPrefs under the Steam id, parsed off the UI thread by UpdateDataTask into mSteamFriendList
 * and then shown. That parse also stores a summary URL, which the task then requests, and the
 * reply is parsed by UpdatePlayerStatuTask into the status list. onSuccess tells the two replies
 * apart by URL. mOffset is shared state: the refresh handlers move it, and both parse methods
 * clear their list only when it is 0.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.SteamFriendObj;
import com.elneren.app.bean.SteamFriendStatuObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerSteamFriendsActivity extends BaseFragmentActivity{
	private PullToRefreshListView listview_steam_friends;
	private SteamFriendsAdaper    mFriendsListAdapter;
	
	/**
	 * Holds all pages loaded so far; the same list object is handed to the adapter on each
	 * refresh.
	 */
	private ArrayList<SteamFriendObj>  mSteamFriendList = new ArrayList<SteamFriendObj>();
	private ArrayList<SteamFriendStatuObj>  mSteamFriendStatuList = new ArrayList<SteamFriendStatuObj>();
	/**
	 * Start index of the page last requested; 0 marks a fresh load, which makes the parse methods
	 * replace rows instead of appending them.
	 */
	private int mOffset;
	private int mLimit = 30;//基数
	/**
	 * Set to true when a parsed page came back with no friends.
	 */
	private boolean canNotLoadAnyMore = false;
	private String mSteamIdnumber;
	/**
	 * Taken from the last friends response; while it is empty, no status request is sent and no
	 * reply is matched as a status reply.
	 */
	private String mSummary_url = "";
	

	@Override
	public void registerEvents() {
	}

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.steam_friend));
		setContentView(R.layout.activity_player_steam_friends);
		listview_steam_friends = (PullToRefreshListView) findViewById(R.id.listview_steam_friends);

		mFriendsListAdapter = new SteamFriendsAdaper(mContext);
		listview_steam_friends.getRefreshableView().setAdapter(mFriendsListAdapter);
		listview_steam_friends.setMode(PullToRefreshBase.Mode.BOTH);
		// The activity needs a "steamid" extra; with no extras at all, getExtras() returns null
		// and this line throws.
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		mOffset = 0;
		// Shows any cached page and sends the first request before the pull labels and listener
		// below are set up.
		initPlayerSteamFriendsInfo(mSteamIdnumber,mOffset,mLimit);
		
		ILoadingLayout startLabes = listview_steam_friends
				.getLoadingLayoutProxy(true, false);

		startLabes.setPullLabel(getString(R.string.pull_down_to_refresh)
				+ "...");
		startLabes.setRefreshingLabel(getString(R.string.loading));
		startLabes.setReleaseLabel(getString(R.string.release_to_refresh));

		ILoadingLayout endLabels = listview_steam_friends
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.pull_up_to_refresh) + "...");
		endLabels.setRefreshingLabel(getString(R.string.loading));
		endLabels.setReleaseLabel(getString(R.string.release_to_refresh));

		listview_steam_friends
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = getString(R.string.pull_down_to_refresh);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down starts over: the list is emptied and the offset is reset, so
						// the reply is parsed as a fresh first page.
						mSteamFriendList.clear();
				        mOffset = 0;
				        getPlayerSteamFrendsInfo(mContext, btrh, mSteamIdnumber,mOffset,mLimit); 
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Update the LastUpdatedLabel
						String label = getString(R.string.pull_up_to_refresh);
						// The offset moves before the request, so with mLimit 30 each pull-up asks
						// for offsets 30, 60, 90 and so on.
						mOffset = mOffset + mLimit;
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						getPlayerSteamFrendsInfo(mContext, btrh, mSteamIdnumber,mOffset,mLimit);
					}
				});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isResponseError(content, mContext)) {
			// Friends reply: cached under the Steam id so the next launch can show it at once
			// through initPlayerSteamFriendsInfo, then parsed in the background.
			if (url.contains("http://api.gamestats.example/api/player/steam_friends/?steam_id=")) {
				AppPrefs.putPrefValue(mContext, "PLAYERFRIENDS", mSteamIdnumber,
						content);
				new UpdateDataTask().execute(content);
			}

			// A status reply is recognised by containing the summary URL saved during the friends
			// parse.
			if (!ValidationUtil.isEmpty(mSummary_url) && url.contains(mSummary_url)) {
				new UpdatePlayerStatuTask().execute(content);
			}

			showNormalView();
		}
	}
	
	
	/**
	 * Parses a status reply on a background thread, then passes the status list to the adapter on
	 * the UI thread.
	 */
	private class UpdatePlayerStatuTask extends AsyncTask<String, String, String> {
		@Override
		protected synchronized String doInBackground(String... params) {		
			updateSteamFriendsStatus(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String msg) {
			showNormalView();
			mFriendsListAdapter.refreshPlayerStatusList(mSteamFriendStatuList);
			super.onPostExecute(msg);
			
		}
	}

	/**
	 * Parses a friends reply on a background thread, then updates the list, the footer and the
	 * refresh state on the UI thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String> {
		@Override
		protected synchronized String doInBackground(String... params) {		
			updateSteamFriends(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String msg) {
			showNormalView();
			// If the last page was empty and the user has scrolled past the first row, the rows
			// stay as they are and the no-more footer is shown; otherwise the adapter gets the
			// list and the footer is hidden.
			if (canNotLoadAnyMore
					&& listview_steam_friends.getRefreshableView()
							.getFirstVisiblePosition() > 0) {
				listview_steam_friends.getmCanNotLoadAnyMoreView().setVisibility(
						View.VISIBLE);
			} else {
				mFriendsListAdapter.refreshList(mSteamFriendList);
				listview_steam_friends.getmCanNotLoadAnyMoreView().setVisibility(
						View.GONE);
			}
			listview_steam_friends.onRefreshComplete();
			// Chains the status request after each friends update, so statuses are fetched for the
			// rows just shown.
			if (!ValidationUtil.isEmpty(mSummary_url)) {
				ApiRequestClient.get(mContext,mSummary_url, null, btrh);
			}

			super.onPostExecute(msg);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		showReloadView(getString(R.string.network_error));

	}

	@Override
	public void reload() {
		showLoadingView();
		mSteamFriendList.clear();
        mOffset = 0;
        getPlayerSteamFrendsInfo(mContext, btrh,mSteamIdnumber,mOffset,mLimit); 
	}

	/**
	 * The offset argument is sent as given, but mOffset is reset to 0 here, so the parsed reply
	 * replaces the list. Cached JSON, when present, is shown before the network reply arrives;
	 * otherwise the loading view is shown.
	 */
	public void initPlayerSteamFriendsInfo(String steamId,final int offset,final int limit){
		mSteamFriendList.clear();
        mOffset = 0;
		String str = AppPrefs.getPrefValue(mContext, "PLAYERFRIENDS",
				steamId);
		if (!ValidationUtil.isEmpty(str)) {
			new UpdateDataTask().execute(str);
		}else {
			showLoadingView();
		}
		getPlayerSteamFrendsInfo(mContext, btrh, steamId,offset,limit); 
		
	}
	
	/**
	 * Builds the friends URL from the steam_id, offset and limit query values (for example offset
	 * 30, limit 30 for the second page), sends the request through the given handler and returns
	 * the URL it used.
	 */
	public static String getPlayerSteamFrendsInfo(Context ctx,
			AsyncHttpResponseHandler btrh,String steamid,final int offset,final int limit){
		String mUrl = "http://api.gamestats.example/api/player/steam_friends/?steam_id=" + steamid
				+ "&offset=" + offset + "&limit=" + limit;
		ApiRequestClient.get(ctx,mUrl, null, btrh);
		return mUrl;
	}
	
	
	/**
	 * Runs on a background thread, synchronized on the activity. It reads steam_friends and
	 * summary_url from the result of an OK response and does nothing when parsing yields null or
	 * the response is not OK.
	 */
	public synchronized void updateSteamFriends(String str) {
		BaseObj requestResult = JSON.parseObject(str, BaseObj.class);
		if (requestResult != null) {
			if (requestResult.isOk()) {
				String mlist = AppUtils.getJsonValue(requestResult.getResult(),
						"steam_friends");
				// Overwritten on every OK response, even with an empty value, which turns off the
				// status request that follows.
				mSummary_url = AppUtils.getJsonValue(requestResult.getResult(), "summary_url");
				if (!ValidationUtil.isEmpty(mlist)) {
					ArrayList<SteamFriendObj> list = (ArrayList<SteamFriendObj>) JSON
							.parseArray(mlist, SteamFriendObj.class);

					if (list != null && !list.isEmpty()) {
						canNotLoadAnyMore = false;
					} else {
						canNotLoadAnyMore = true;
					}
					
					// At offset 0 earlier rows are dropped; at any other offset the page is
					// appended.
					if(mOffset == 0){
						mSteamFriendList.clear();
					}
					
					for (int i = 0; i < list.size(); i++) {
						mSteamFriendList.add(list.get(i));
					}
					
				}
			}
		}
	}
	
	/**
	 * The status reply nests its list as response.players; nothing changes when that list is
	 * empty.
	 */
	public synchronized void updateSteamFriendsStatus(String str) {
			String mPlayerStatu_err = AppUtils.getJsonValue(str, "response");
			String mlist = AppUtils.getJsonValue(mPlayerStatu_err,"players");
			if (!ValidationUtil.isEmpty(mlist)) {
				ArrayList<SteamFriendStatuObj> list = (ArrayList<SteamFriendStatuObj>) JSON
						.parseArray(mlist, SteamFriendStatuObj.class);
				
				// Same offset rule as the friends list: a fresh load replaces the statuses, and
				// later pages are appended.
				if(mOffset == 0){
					mSteamFriendStatuList.clear();
				}
				
				for (int i = 0; i < list.size(); i++) {
					mSteamFriendStatuList.add(list.get(i));
				}
			}
	}

}
