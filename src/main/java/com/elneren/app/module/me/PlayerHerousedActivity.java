/*
 * Shows the hero usage list for the player whose steam id arrives in the launching intent. Any
 * response cached in prefs for that id is drawn first, and a network request always follows. Each
 * successful response is cached again and parsed on a background task into heroUsedInfoList. That
 * task's onPostExecute hands the list to the adapter and sets the MMR panel's visibility.
 * Pull-to-refresh and reload send the same request, and tapping a row opens PlayerMatchesActivity
 * for that hero.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.HeroUsedInfoObj;
import com.elneren.app.bean.PlayerHeroUsedObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * 玩家英雄使用情况
 * 
 */

public class PlayerHerousedActivity extends BaseFragmentActivity {
	/** 玩家使用英雄列表UI */
	private PullToRefreshListView listview_heroused;
	/** 玩家使用英雄Adapter */
	private HerousedListAdapter mHerousedListAdapter;
	/** 玩家使用英雄Obj */
	private ArrayList<HeroUsedInfoObj> heroUsedInfoList = new ArrayList<HeroUsedInfoObj>();
	/**
	 * Read from the "steamid" extra; it is both the request parameter and the prefs key the
	 * response is cached under.
	 */
	private String mSteamIdnumber;
	/**
	 * Panel whose visibility is decided by whether the first list entry has MMR info.
	 */
	private LinearLayout ll_mmr;

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.hero_used));
		setContentView(R.layout.activity_player_heroused);
		listview_heroused = (PullToRefreshListView) findViewById(R.id.listview_heroused);
		mHerousedListAdapter = new HerousedListAdapter(mContext);
		listview_heroused.setAdapter(mHerousedListAdapter);
		ll_mmr = (LinearLayout) findViewById(R.id.ll_mmr);
		listview_heroused
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = getString(R.string.pull_down_to_refresh);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Only starts the request; the spinner stops in onSuccess or onFailure.
						getPlayerHerousedInfo(mContext, btrh, mSteamIdnumber);

					}
				});
		// Must be set before initPlayerHerousedInfo; the refresh listener above reads it only when
		// a refresh happens.
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		initPlayerHerousedInfo(mSteamIdnumber);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elneren.app.module.base.BaseFragmentActivity#registerEvents()
	 */
	@Override
	public void registerEvents() {
		listview_heroused
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,
								PlayerMatchesActivity.class);
						intent.putExtra("steamid", mSteamIdnumber);
						// Subtracts one from the list position to get the adapter index, so
						// position 1 reads item 0.
						intent.putExtra("heroid", ((HeroUsedInfoObj) mHerousedListAdapter
								.getItem(position - 1)).getHero_id());
						intent.putExtra("heroname", ((HeroUsedInfoObj) mHerousedListAdapter
								.getItem(position - 1)).getHero_info().getHero_name());
						mContext.startActivity(intent);
					}
				});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elneren.app.module.base.BaseFragmentActivity#reload()
	 */
	@Override
	public void reload() {
		showLoadingView();
		getPlayerHerousedInfo(mContext, btrh, mSteamIdnumber);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elneren.app.module.base.BaseFragmentActivity#onSuccess(java.lang.
	 * String, int, java.lang.String)
	 */
	@Override
	public void onSuccess(String requestUrl, int statusCode, String content) {
		if (!AppUtils.isErrorResponse(content, mContext)) {
			// Only the hero request caches data and rebuilds the list; for any other URL,
			// non-error responses just restore the normal view.
			if (requestUrl.contains("http://api2.app.example/api/player/heroes/?steam_id=")) {
				// 保存最近一次查询结果
				AppPrefs.putPrefValue(mContext, "PLAYERHEROUSED",
						mSteamIdnumber, content);
				// Parsing runs off the main thread, so the update label below is set before the
				// list changes.
				new UpdateDataTask().execute(content);
				listview_heroused
						.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								getString(R.string.update_time)
										+ AppUtils.formatTimestamp(Long
												.toString(System
														.currentTimeMillis()))); // 设置更新时间
			}
			// When isErrorResponse is true, nothing here changes the view state or stops the
			// refresh spinner.
			showNormalView();
			listview_heroused.onRefreshComplete();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elneren.app.module.base.BaseFragmentActivity#onFailure(java.lang.
	 * String, int, java.lang.String)
	 */
	@Override
	public void onFailure(String requestUrl, int statusCode, String content) {
		showReloadView(getString(R.string.network_error));
		listview_heroused.onRefreshComplete();
	}

	/**
	 * 获取本地英雄使用情况
	 * 
	 * @param steamID
	 */
	public void initPlayerHerousedInfo(String steamID) {
		String playerHeroUsedListString = AppPrefs.getPrefValue(mContext,
				"PLAYERHEROUSED", steamID);
		// With a cached response, the list fills at once while the request below runs; with none,
		// the loading view stays until a response arrives.
		if (!ValidationUtil.isEmpty(playerHeroUsedListString)) {
			new UpdateDataTask().execute(playerHeroUsedListString);
		} else {
			showLoadingView();
		}
		getPlayerHerousedInfo(mContext, btrh, steamID);
	}

	/**
	 * 加载玩家使用的英雄信息-缓存与刷新通用
	 * 
	 * @param context
	 * @param handler
	 * @param steamID
	 * @return
	 */
	public static String getPlayerHerousedInfo(Context context,
			AsyncHttpResponseHandler handler,
			String steamID) {
		// The steam id is appended unencoded; onSuccess identifies this request by checking for
		// the same prefix with contains.
		String url = "http://api2.app.example/api/player/heroes/?steam_id=" + steamID;
		ApiRequestClient.get(context, url, null, handler);
		return url;
	}

	/**
	 * 更新玩家使用英雄listview
	 * 
	 * @param PlayerHeroUsedListString
	 */
	public synchronized void updatePlayerHerousedInfo(String PlayerHeroUsedListString) {

		BaseObj obj = JSON.parseObject(PlayerHeroUsedListString,
				BaseObj.class);
		// If parsing fails or the result is not ok, the list keeps its old entries, and
		// onPostExecute still redraws them.
		if (obj != null && obj.isOk()) {
			PlayerHeroUsedObj mPlayerHeroUsedObj = JSON.parseObject(obj.getResult(), PlayerHeroUsedObj.class);
			// 加载玩家使用英雄列表
			synchronized (heroUsedInfoList) {
				heroUsedInfoList.clear();
				for (int i = 0; i < mPlayerHeroUsedObj.getHeroUsedInfoData().size(); i++) {
					heroUsedInfoList.add(mPlayerHeroUsedObj.getHeroUsedInfoData().get(i));
				}
			}
		}
	}

	/**
	 * Used for both cached and fresh content; doInBackground parses and returns null, so the
	 * result passed on is unused.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		protected synchronized String[] doInBackground(String... params) {
			updatePlayerHerousedInfo(params[0]);
			return null;
		}

		protected synchronized void onPostExecute(String result[]) {
			showNormalView();
			synchronized (heroUsedInfoList) {
				mHerousedListAdapter.refreshList(heroUsedInfoList);
				if (heroUsedInfoList.size() > 0) {
					// Only the first entry decides the MMR panel; an empty list leaves its
					// visibility unchanged.
					if(heroUsedInfoList.get(0).getHero_mmr_info() != null){
						ll_mmr.setVisibility(View.VISIBLE);
					}else{
						ll_mmr.setVisibility(View.GONE);
					}
				}
			}
			super.onPostExecute(result);
		}
	};
}
