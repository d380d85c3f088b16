/*
 * Shows the logged-in user's followed players in a pull-to-refresh list, fed from the network, a
 * local cache and a refresh broadcast. installViews sets up the adapter and requests the follow
 * list. onSuccess caches the raw response under the user's first non-empty identifier, then parses
 * it on a background task; that task passes the list to the adapter and, if the response carried a
 * summary URL, requests player statuses. On failure the cached response for the same identifier is
 * replayed, or a reload view is shown. The broadcast receiver only sets isRefresh, so the reload
 * happens on the next onResume.
 */
package com.elneren.app.module.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.SteamFriendStatuObj;
import com.elneren.app.bean.account.FollowPlayerObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MeHomeFollowList extends BaseActivity{
	private MeHomeFollowListAdapter mFollowListAdapter;
    /**
     * updateAccountInfo replaces this reference with a newly parsed list instead of filling it.
     * The adapter keeps a clone, so later changes only show after refreshList is called again.
     */
    private ArrayList<FollowPlayerObj> mFollowPlayerList = new ArrayList<FollowPlayerObj>();
    /**
     * Filled in place by updateSteamFriendsStatus and passed to the adapter, which clones it.
     */
    private ArrayList<SteamFriendStatuObj> mSteamFriendStatuList = new ArrayList<SteamFriendStatuObj>();

    PullToRefreshListView listview_followlist;
    private RefreshBroadcastReciver mRefreshBroadReciverFollow = new RefreshBroadcastReciver();
    /**
     * Set by the receiver and cleared once a follow-list load finishes or fails, so a broadcast
     * leads to a reload in onResume.
     */
    private Boolean isRefresh = false;
    /**
     * Empty until a parsed follow-list response supplies one. When non-empty it triggers the
     * status request, and onSuccess and onFailure recognise the status response by substring match
     * against it.
     */
    private String summary_url = "";

	@Override
	public void installViews() {
		setContentView(R.layout.fragment_me_followlist);
		mTitleBar.setTitleSmall(getString(R.string.follow_list));
		listview_followlist = (PullToRefreshListView) findViewById(R.id.listview_followlist);

		mFollowListAdapter = new MeHomeFollowListAdapter(mContext);
		listview_followlist.setAdapter(mFollowListAdapter);
		// Login is checked once, at view creation, so the pull listener is attached only if the
		// user was already logged in.
		if (MyApplication.getCurrentUser().isLoginFlag()) {
			listview_followlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					initAccountInfo();
				}
			});
		}

        // initAccountInfo replaces this loading view with the normal view on both its branches,
        // immediately or when a response arrives.
        showLoadingView();
		initAccountInfo();
	}

    @Override
    public void onResume() {
        // The receiver may have set the flag while the activity was in the background; the fetch
        // is repeated here, before the superclass call.
        if (isRefresh) {
            initAccountInfo();
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(RefreshBroadcastReciver.Action_Refresh_FollowList);
        mContext.registerReceiver(mRefreshBroadReciverFollow, mFilter);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mRefreshBroadReciverFollow);
        super.onDestroy();
    }
	@Override
	public void registerEvents() {
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
        // Error responses return early, before caching, parsing, or resetting the loading view and
        // the refresh indicator.
        if (AppUtils.isResponseError(content,mContext)) return;

        if (url.contains("https://api2.app.example/api/account/follow_list/?")) {
            // The cache key is the first non-empty value among phone number, web id, Facebook id
            // and Steam id. onFailure reads in the same order, so the fallback finds this entry.
            // If all four are empty, nothing is cached.
            if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum()))
            {
                AppPrefs.putPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getTelephoneNum(), content);
            }
            else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid()))
            {
                AppPrefs.putPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getWebid(), content);
            }
            else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid()))
            {
                AppPrefs.putPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getFacebookid(), content);
            }
            else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id()))
            {
                AppPrefs.putPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getAuth_steam_id(), content);
            }

			// Parsing runs off the UI thread. The status request is chained from the task because
			// summary_url is known only after parsing.
			new UpdateDataTask().execute(content);
		}

		// The branch is skipped until a parsed follow list has set summary_url.
		if (!ValidationUtil.isEmpty(summary_url) &&  url.contains(summary_url)) {
			new UpdatePlayerStatuTask().execute(content);
		}

        showNormalView();
		listview_followlist.onRefreshComplete();
	}

	@Override
	public void onFailure(String url, int statusCode, String error) {
		listview_followlist.onRefreshComplete();
        showNormalView();

        // A failed status request leaves the list unchanged and skips the cache fallback.
        if (!ValidationUtil.isEmpty(summary_url) && url.contains(summary_url)) {
            return;
        }

        // Stays empty when no identifier is set, which leads to the reload view below.
        String content = "";
        if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum()))
        {
            content = AppPrefs.getPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getTelephoneNum());
        }
        else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid()))
        {
            content = AppPrefs.getPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getWebid());
        }
        else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid()))
        {
            content = AppPrefs.getPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getFacebookid());
        }
        else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id()))
        {
            content = AppPrefs.getPrefValue(mContext, "followlist", AppPrefs.loadUser(mContext).getAuth_steam_id());
        }

		// Example: the device is offline and a response is cached under the phone number. The list
		// is drawn from the cache, and if that response holds a summary URL, statuses are still
		// requested.
		if (!ValidationUtil.isEmpty(content)) {
            new UpdateDataTask().execute(content);
        } else {
            showReloadView(getString(R.string.network_error));
        }

        isRefresh = false;
	}

	/**
	 * Parses the follow-list JSON in the background. On the UI thread it then hands the list to
	 * the adapter and chains the status request.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... args) {
			String content = args[0];
			updateAccountInfo(content);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			mFollowListAdapter.refreshList(mFollowPlayerList);
            showNormalView();
            isRefresh = false;

			if (!ValidationUtil.isEmpty(summary_url)) {
				// Uses the same handler as the follow-list request, so the reply comes back
				// through onSuccess or onFailure and is told apart by URL.
				ApiRequestClient.get(mContext, summary_url, null, btrh);
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Parses the status JSON in the background, then hands the status list to the adapter on the
	 * UI thread.
	 */
	private class UpdatePlayerStatuTask extends AsyncTask<String, String, String> {
		@Override
		protected synchronized String doInBackground(String... args) {
			String content = args[0];
			updateSteamFriendsStatus(content);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String result) {
            showNormalView();
			mFollowListAdapter.refreshPlayerStatusList(mSteamFriendStatuList);
			super.onPostExecute(result);
		}

	}

    private class RefreshBroadcastReciver extends BroadcastReceiver {

        public static final String Action_Refresh_FollowList = "com.elneren.refresh.followlist";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Action_Refresh_FollowList) ) {
                isRefresh = true;

            }
        }
    }

	@Override
	public void reload() {
		showLoadingView();
		updatePlayerInfoNetwork();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

		super.onClick(v);
	}

	/**
	 * When logged out, no request is sent; the loading view is cleared and the pull indicator
	 * stopped right away.
	 */
	public void initAccountInfo() {
		if (MyApplication.getCurrentUser().isLoginFlag()) {
			updatePlayerInfoNetwork();
		} else {
            showNormalView();
			listview_followlist.onRefreshComplete();
		}
	}

	public void updatePlayerInfoNetwork() {
		getAccountInfo(mContext,btrh);
	}

	/**
	 * Expects an envelope whose result holds follow_list and summary_url. A null or not-ok
	 * envelope leaves the previous list and summary_url in place.
	 */
	public synchronized void updateAccountInfo(String resultStr) {
		BaseObj baseObj = JSON.parseObject(resultStr,BaseObj.class);
		if (baseObj != null && baseObj.isOk()) {
			String result = baseObj.getResult();
			String follow_list = AppUtils.getJsonValue(result, "follow_list");
			summary_url = AppUtils.getJsonValue(result, "summary_url");

			mFollowPlayerList.clear();
			// Clearing empties the old list object, but the field then points at the newly parsed
			// list.
			mFollowPlayerList = (ArrayList<FollowPlayerObj>)JSON.parseArray(follow_list,FollowPlayerObj.class);
		}

	}

	public synchronized void updateSteamFriendsStatus(String resultStr) {
        // Expects a nested response.players array. If it is missing or empty, the previous status
        // list is kept.
        String response = AppUtils.getJsonValue(resultStr, "response");
        String playerArray = AppUtils.getJsonValue(response, "players");
		if (!ValidationUtil.isEmpty(playerArray)) {
            ArrayList<SteamFriendStatuObj> playerlist  = (ArrayList<SteamFriendStatuObj>) JSON.parseArray(playerArray, SteamFriendStatuObj.class);
            mSteamFriendStatuList.clear();

            for (int i = 0;i < playerlist.size();i++) {
                mSteamFriendStatuList.add(playerlist.get(i));
            }
		}
	}

    /**
     * Static, so it needs only a context and a handler. It returns the requested URL, the same one
     * onSuccess matches.
     */
    public static String getAccountInfo(Context mContext,AsyncHttpResponseHandler btrh) {
        String getByIdUrl = "https://api2.app.example/api/account/follow_list/?";
        ApiRequestClient.get(mContext, getByIdUrl, null, btrh);
        return getByIdUrl;
    }

}
