/*
 * Shows the usage-rate hero list from either a cached JSON response or the network. During setup
 * it reuses the response kept in preferences if that response was saved within the last four
 * hours; otherwise it requests a new list. A successful response is stored with its timestamp and
 * then parsed. Parsing runs in an AsyncTask that fills mHeros in the background and hands it to
 * the shared adapter on completion. If the request fails, the cached response is shown whatever
 * its age along with a toast, or a reload view appears when nothing is cached.
 */
package com.elneren.app.module.allherolol;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.allherolol.Objs.SingleHeroInfoOfHeroListLOL;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AllHeroMostUsedFragmentLOL extends BaseFragment {

	private ListView mListView;

	private HeroListListViewAdaperLOL mHeroListAdapter;

	/**
	 * Written by the background parse and read in onPostExecute; if it is still null there, the
	 * adapter ignores it and keeps its previous rows.
	 */
	private ArrayList<SingleHeroInfoOfHeroListLOL> mHeros;
	
	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_all_hero_info_most_used);
		mListView = (ListView) view.findViewById(R.id.lv_fragment_all_hero_info_most_used);
		// Top padding and disabled clipping are applied only when the host is AllHeroActivityLOL.
		if (getActivity() instanceof AllHeroActivityLOL) {
			mListView.setClipChildren(false);
			mListView.setClipToPadding(false);
			mListView.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
		}
		// false puts the adapter in usage mode: usage rate drives the bar and win rate fills the
		// last column.
		mHeroListAdapter = new HeroListListViewAdaperLOL(mContext, false);
		mListView.setAdapter(mHeroListAdapter);

		long currentTime = System.currentTimeMillis();
		String cacheJsonString = AppPrefs.getPrefValue(mContext, "AllHeroMostUsedFragmentLOL", "AllHero");
		String lastUpdateTimeString = AppPrefs.getPrefValue(mContext, "AllHeroMostUsedFragmentLOL", "LastUpdateTime");
		// A missing timestamp counts as 0, so any cached response is then treated as stale.
		long lastUpdateTime = ValidationUtil.isEmpty(lastUpdateTimeString) ? 0 : Long.parseLong(lastUpdateTimeString);

		// Fresh means at most 1000*60*60*4 = 14,400,000 ms old; a response saved 3 hours ago is
		// reused, while one saved 5 hours ago triggers a new request.
		if (!ValidationUtil.isEmpty(cacheJsonString) && 
				(currentTime - lastUpdateTime <= 1000 * 60 * 60 * 4)) {
			showLoadingView();
			new UpdateDataTask().execute(cacheJsonString);
		} else {
			showLoadingView();
			ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/hero/list/use_rate/?", null, btrh);
		}
	}

	@Override
	public void registerEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are the adapter's header rows, and getItem only works from
				// position 2 on.
				if (position > 1) {
					Intent intent = new Intent(mContext, ConfigedActivity.class);
					intent.putExtra("json", ((SingleHeroInfoOfHeroListLOL) parent.getItemAtPosition(position)).getParams());
					mContext.startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isResponseInvalid(content, mContext)) {
			// Both keys are written before parsing, so another setup within four hours reads this
			// response instead of the network.
			AppPrefs.putPrefValue(mContext, "AllHeroMostUsedFragmentLOL", "AllHero", content);
			AppPrefs.putPrefValue(mContext, "AllHeroMostUsedFragmentLOL", "LastUpdateTime", Long.toString(System.currentTimeMillis()));
			new UpdateDataTask().execute(content);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String error) {
		// No timestamp check here, so a failed request falls back to cached data of any age.
		String cacheJsonString = AppPrefs.getPrefValue(mContext,
				"AllHeroMostUsedFragmentLOL", "AllHero");
		if (!ValidationUtil.isEmpty(cacheJsonString)) {
			showLoadingView();
			new UpdateDataTask().execute(cacheJsonString);
			ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
		} else {
			showReloadView(getString(R.string.network_error));
		}
	}
	@Override
	public void reload() {
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/hero/list/use_rate/?", null, btrh);
	}

	/**
	 * Update data in background
	 * 
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... content) {
			BaseObj baseobj = JSON.parseObject(content[0], BaseObj.class);
			// If the result is missing or not ok, mHeros keeps its earlier value.
			if (baseobj != null && baseobj.isOk()) {
				mHeros = (ArrayList<SingleHeroInfoOfHeroListLOL>) JSON.parseArray(baseobj.getResult(),
						SingleHeroInfoOfHeroListLOL.class);
			}
			// The return value is unused; the parsed list reaches onPostExecute through mHeros.
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Runs on the UI thread once parsing ends, which is where the adapter may be touched.
			showNormalView();
			mHeroListAdapter.refreshList(mHeros);
		}
	}
}
