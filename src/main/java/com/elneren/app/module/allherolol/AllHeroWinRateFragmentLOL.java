/*
 * Shows the win-rate hero list, with the same cache-or-network flow as the usage-rate list but
 * under its own preference keys and endpoint. Setup shows the loading view first, then either
 * parses the stored response if it is no more than four hours old or requests a fresh list. A good
 * response is saved with the current time and parsed in a background task. That task fills mHeros
 * and passes it to the adapter on the UI thread. A failed request falls back to the cache of any
 * age with a toast, or to a reload view if no cache exists.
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

public class AllHeroWinRateFragmentLOL extends BaseFragment {

	private ListView mListView;

	private HeroListListViewAdaperLOL mHeroListAdapter;

	/**
	 * Set only by a successful parse in doInBackground; a null value here leaves the adapter's
	 * rows as they were.
	 */
	private ArrayList<SingleHeroInfoOfHeroListLOL> mHeros;
	
	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_all_hero_info_most_used);
		// Shown before either branch, so both the cache path and the network path start from the
		// loading view.
		showLoadingView();
		mListView = (ListView) view.findViewById(R.id.lv_fragment_all_hero_info_most_used);
		if (getActivity() instanceof AllHeroActivityLOL) {
			mListView.setClipChildren(false);
			mListView.setClipToPadding(false);
			mListView.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
		}
		// true puts the adapter in win-rate mode: win rate drives the bar and usage rate fills the
		// last column.
		mHeroListAdapter = new HeroListListViewAdaperLOL(mContext, true);
		mListView.setAdapter(mHeroListAdapter);

		long currentTime = System.currentTimeMillis();
		String cacheJsonString = AppPrefs.getPrefValue(mContext, "AllHeroWinRateFragmentLOL", "AllHero");
		String lastUpdateTimeString = AppPrefs.getPrefValue(mContext, "AllHeroWinRateFragmentLOL", "LastUpdateTime");
		// With no stored timestamp the age is measured from 0, so the cache counts as stale and
		// the list is fetched.
		long lastUpdateTime = ValidationUtil.isEmpty(lastUpdateTimeString) ? 0 : Long.parseLong(lastUpdateTimeString);

		// The limit is 14,400,000 ms (four hours); for example, data saved 2 hours ago is reused
		// without a request.
		if (!ValidationUtil.isEmpty(cacheJsonString) && 
				(currentTime - lastUpdateTime <= 1000 * 60 * 60 * 4)) {
			new UpdateDataTask().execute(cacheJsonString);
		} else {
			ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/hero/list/?", null, btrh);
		}
	}

	@Override
	public void registerEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips the title row and the column-label row, since getItem subtracts 2 from the
				// position.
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
			// The content and its save time are stored together; the freshness check in
			// installViews needs both.
			AppPrefs.putPrefValue(mContext, "AllHeroWinRateFragmentLOL", "AllHero", content);
			AppPrefs.putPrefValue(mContext, "AllHeroWinRateFragmentLOL", "LastUpdateTime", Long.toString(System.currentTimeMillis()));
			new UpdateDataTask().execute(content);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String error) {
		// The cache is read again without its timestamp, so stale data is still preferred over an
		// empty screen.
		String cacheJsonString = AppPrefs.getPrefValue(mContext,
				"AllHeroWinRateFragmentLOL", "AllHero");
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
		ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/hero/list/?", null, btrh);
	}

	/**
	 * Update data in background
	 * 
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... content) {
			BaseObj baseobj = JSON.parseObject(content[0], BaseObj.class);
			// A response that is absent or not ok leaves mHeros unchanged.
			if (baseobj != null && baseobj.isOk()) {
				mHeros = (ArrayList<SingleHeroInfoOfHeroListLOL>) JSON.parseArray(baseobj.getResult(), SingleHeroInfoOfHeroListLOL.class);
			}
			// Nothing is returned; results are shared through mHeros instead.
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Replaces the loading view, then refreshes the rows from mHeros.
			showNormalView();
			mHeroListAdapter.refreshList(mHeros);
		}
	}
}
