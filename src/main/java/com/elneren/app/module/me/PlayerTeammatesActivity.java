/*
 * Shows teammate statistics for the Steam id in the intent as one list, refreshed by pull-down,
 * with no paging. A cached response stored in AppPrefs under the Steam id is shown first, then a
 * network request is sent. Each OK reply is cached again and parsed by UpdateDataTask on a
 * background thread into mOurValueList, which replaces the adapter's content. Tapping a row opens
 * PlayerMeActivity for that teammate's account id.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.PlayerTeammatesDetailObj;
import com.elneren.app.bean.PlayerTeammatesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerTeammatesActivity extends BaseFragmentActivity{
	private PullToRefreshListView listview_teammates;
	private TeammatesListAdapter    mOurValueListAdapter;
	/**
	 * Filled only from the ourData part of the response and rebuilt in full on each parse.
	 */
	private ArrayList<PlayerTeammatesDetailObj> mOurValueList = new ArrayList<PlayerTeammatesDetailObj>();
	private String mSteamIdnumber;

	@Override
	public void registerEvents() {
		listview_teammates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, PlayerMeActivity.class);
				// The clicked position is one ahead of the adapter index, so one is subtracted
				// before the item is looked up.
				intent.putExtra("steamid", ((PlayerTeammatesDetailObj)mOurValueListAdapter.getItem(position-1)).getAccount_info().getAccount_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
	}

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.teammate_statistics));
		setContentView(R.layout.activity_player_teammates);
		listview_teammates = (PullToRefreshListView) findViewById(R.id.listview_teammates);
		mOurValueListAdapter = new TeammatesListAdapter(mContext);
		listview_teammates.setAdapter(mOurValueListAdapter);

		listview_teammates
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = getString(R.string.pull_down_to_refresh);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						getPlayerTeammates(mContext, btrh,mSteamIdnumber);
					}
				});
		
		// Read after the listener is set and before initPlayerTeammates, which needs it; a missing
		// extras bundle makes this line throw.
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		initPlayerTeammates(mSteamIdnumber);
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Both branches end the pull refresh, so the spinner stops whether or not the reply is an
		// error.
		if (!AppUtils.isResponseError(content, mContext)) {
			if (url.contains("http://api.gamestats.example/api/player/teamplayers_stats/?steam_id=")) {
				AppPrefs.putPrefValue(mContext, "TEAMPLAYES", mSteamIdnumber,
						content);
				new UpdateDataTask().execute(content);
			}
			// Called at once, before the background parse ends; the task calls it again when it
			// posts its result.
			showNormalView();
			listview_teammates.onRefreshComplete();
		} else {
			showReloadView(getString(R.string.network_error));
			listview_teammates.onRefreshComplete();
		}

	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		showReloadView(getString(R.string.network_error));
		listview_teammates.onRefreshComplete();
	}

	@Override
	public void reload() {
		showLoadingView();
		getPlayerTeammates(mContext, btrh,mSteamIdnumber);	
	}

	/**
	 * Shows cached JSON at once if there is any, or the loading view if not, then always requests
	 * fresh data.
	 */
	public void initPlayerTeammates(String steamId){
		
		String str = AppPrefs.getPrefValue(mContext, "TEAMPLAYES",
				steamId);
		if (!ValidationUtil.isEmpty(str)) {
			new UpdateDataTask().execute(str);
		}else {
			showLoadingView();
		}
		
		getPlayerTeammates(mContext, btrh,steamId);	
	}
	
	/**
	 * The URL carries only steam_id, so every request fetches the whole teammate list.
	 */
	public static String getPlayerTeammates(Context ctx,AsyncHttpResponseHandler btrh,String steamId){
		String mUrl = "http://api.gamestats.example/api/player/teamplayers_stats/?steam_id=" + steamId;
		ApiRequestClient.get(ctx,mUrl, null, btrh);
		return mUrl;
	}
	
	/**
	 * Synchronized on the activity and called from the background task. Nothing changes when
	 * parsing yields null or the response is not OK.
	 */
	public synchronized void updatePlayerTeammates(String str) {
		
		BaseObj requestResult = JSON.parseObject(str, BaseObj.class);
		if (requestResult != null) {
			if (requestResult.isOk()) {
				PlayerTeammatesObj teammatesObj = JSON.parseObject(requestResult.getResult(), PlayerTeammatesObj.class);
				// Cleared before filling so that a refresh replaces the rows instead of adding
				// duplicates.
				mOurValueList.clear();
				for (int i = 0; i < teammatesObj.getOurData().size(); i++) {
					mOurValueList.add(teammatesObj.getOurData().get(i));
				}	
			}
		}
	}
	
	/**
	 * Parses on a background thread, then hands the rebuilt list to the adapter on the UI thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {		
			updatePlayerTeammates(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] msg) {
			showNormalView();
			mOurValueListAdapter.refreshList(mOurValueList);
			super.onPostExecute(msg);
		}
	}

}
