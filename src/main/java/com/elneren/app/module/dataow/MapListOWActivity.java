/*
 * Shows a pull-to-refresh list of maps, each row with an image and a name, and opens a detail
 * screen for a tapped map. installViews builds the header and adapter, then getMapListFromCache
 * either replays the stored response or asks the network, whose replies arrive at onSuccess or
 * onFailure. Every path that has a response string runs it through UpdateDataTask, which parses it
 * in the background into mMapListFromWeb and then calls onGetMapListCompleted to copy it into
 * mMapList, the list the adapter renders. The raw response and its save time are kept in AppPrefs,
 * so a fresh cache spares a request.
 */
package com.elneren.app.module.dataow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.dataow.bean.MapInListOWObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class MapListOWActivity extends BaseActivity {

	/**
	 * Holds the list URL that onSuccess and onFailure match incoming URLs against, so it has to be
	 * set before a request goes out; both loaders set it first.
	 */
	private String getMapListURL;

	/**
	 * Latest parsed result, written by UpdateDataTask in the background; it keeps its previous
	 * contents when a response fails to parse, so a bad reply leaves the shown list as it was.
	 */
	private List<MapInListOWObj> mMapListFromWeb = new ArrayList<MapInListOWObj>();
	/**
	 * Backing list handed to the adapter; onGetMapListCompleted refills this same object and never
	 * swaps it, because the adapter holds this reference.
	 */
	private List<MapInListOWObj> mMapList = new ArrayList<MapInListOWObj>();
	private CommonAdapter<MapInListOWObj> mMapListAdapter;

	private PullToRefreshListView lv_main;

	public static Intent getIntent(Context mContext) {
		return new Intent(mContext, MapListOWActivity.class);
	}

	@Override
	public void installViews() {
		setContentView(R.layout.activity_map_list_ow);
		mTitleBar.setTitle(getString(R.string.map));

		lv_main = (PullToRefreshListView) findViewById(R.id.lv_main);
		// set ListView header
		ViewGroup topDataBandLayout = (ViewGroup) mInflater.inflate(R.layout.item_map_ow_header, (ViewGroup) lv_main.getRefreshableView(), false);
		View mapListBandLayout = topDataBandLayout.findViewById(R.id.band1);
		((TextView) mapListBandLayout.findViewById(R.id.tv_band_title)).setText(getString(R.string.map_list));

		// Added as non-selectable with no data object, yet it still counts as a list row, which is
		// why registerEvents offsets item positions.
		lv_main.getRefreshableView().addHeaderView(topDataBandLayout, null, false);

		// set ListView adapter
		mMapListAdapter = new CommonAdapter<MapInListOWObj>(this, mMapList, R.layout.item_map_ow) {
			@Override
			public void onBindViewHolder(CommonViewHolder mViewHolder, MapInListOWObj infoObj) {
				ImageView iv_img = (ImageView) mViewHolder.getView(R.id.iv_img);
				ImageUtils.displayImageDefault(MapListOWActivity.this.mContext, infoObj.getImg(), iv_img);
				mViewHolder.setText(R.id.tv_name, infoObj.getName());
			}
		};
		lv_main.getRefreshableView().setAdapter(mMapListAdapter);
		// set onRefreshListener
		lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMapListFromNet();
			}
		});

		showLoadingView();
		getMapListFromCache();
	}

	@Override
	public void registerEvents() {
		lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long mId) {
				// Data rows start at list position 2, so position minus 2 is the index into
				// mMapList: position 5 opens the map at index 3, and taps on header rows fall
				// outside the range and are ignored.
				if ((position - 2 >= 0) && (position - 2 < mMapList.size())) {
					// check network status
					if (AppUtils.isNetworkAvailable(mContext)) {
						mContext.startActivity(MapDetailOWActivity.getIntent(mContext, mMapList.get(position - 2).getId()));
					} else if (AppPrefs.isFirstWifiAlarmMapOw(mContext)) {
						DialogManager.showCustomDialog(mContext, getString(R.string.prompt), getString(R.string.wifi_disconnect_notify), getString(R.string.go_on),
								getString(R.string.prepare_guide_2), new IDialogClickCallback() {
							@Override
							public void onNegativeClick(Dialog dialog) {
								// The negative button sends the user to the system settings screen
								// instead of opening the map.
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								mContext.startActivity(intent);
								dialog.dismiss();
							}

							@Override
							public void onPositiveClick(Dialog dialog) {
								mContext.startActivity(MapDetailOWActivity.getIntent(mContext, mMapList.get(position - 2).getId()));
								dialog.dismiss();
							}
						});
						AppPrefs.setFirstWifiAlarmMapOw(mContext, false);
					} else {
						mContext.startActivity(MapDetailOWActivity.getIntent(mContext, mMapList.get(position - 2).getId()));
					}
				}
			}
		});
	}

	private void getMapListFromCache() {
		getMapListURL = "http://api2.statsapp.example/api/ow/map/list/?";
		long nowTimeMillis = System.currentTimeMillis();

		String mMapListFromCache = AppPrefs.getPrefValue(mContext, "MapListOWActivity", "MapListOWActivity");
		String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "MapListOWActivity", "MapListOWActivityLastUpdateTime");
		// A missing timestamp counts as 0, which makes the cache look stale so the network is
		// used.
		long lastUpdateTimeMillis = ValidationUtil.isEmpty(lastUpdateTimeStr) ? 0L : Long.parseLong(lastUpdateTimeStr);
		// Goes to the network when nothing is cached or the saved copy is older than
		// ApiUrls.fourHoursMillis; otherwise the stored JSON is parsed without a request.
		if (ValidationUtil.isEmpty(mMapListFromCache) || nowTimeMillis - lastUpdateTimeMillis > ApiUrls.fourHoursMillis) {
			getMapListFromNet(); // 4小时内有缓存就不刷新
		} else {
			new UpdateDataTask().execute(mMapListFromCache);
		}
	}

	private void getMapListFromNet() {
		getMapListURL = "http://api2.statsapp.example/api/ow/map/list/?";
		ApiRequestClient.get(mContext, getMapListURL, null, btrh);
	}

	/**
	 * Runs on the main thread; it ends the loading and refresh states first, and an empty or null
	 * parse result keeps whatever list is already shown.
	 */
	private void onGetMapListCompleted() {
		showNormalView();
		lv_main.onRefreshComplete();

		if (mMapListFromWeb == null || mMapListFromWeb.isEmpty()) {
			return;
		} else {
			mMapList.clear();
			mMapList.addAll(mMapListFromWeb);
			mMapListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void reload() {
		showLoadingView();
		getMapListFromCache();
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// An unusable response still ends the loading state, re-showing the last parsed list if
		// there is one, and is neither cached nor parsed.
		if (AppUtils.isUnusableResponse(content, mContext)) {
			onGetMapListCompleted();
		} else if (url.contains(getMapListURL)) {
			// The response and the current time are saved together so getMapListFromCache can
			// judge freshness later.
			AppPrefs.putPrefValue(mContext, "MapListOWActivity", "MapListOWActivity", content);
			AppPrefs.putPrefValue(mContext, "MapListOWActivity", "MapListOWActivityLastUpdateTime", Long.toString(System.currentTimeMillis()));
			new UpdateDataTask().execute(content);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// A cached response is reused if present, with a toast; without one the reload view is
		// shown, and its reload() repeats the cache-then-network path.
		if (url.contains(getMapListURL)) {
			String mMapListFromCache = AppPrefs.getPrefValue(mContext, "MapListOWActivity", "MapListOWActivity");
			if (!ValidationUtil.isEmpty(mMapListFromCache)) {
				new UpdateDataTask().execute(mMapListFromCache); // 刷新失败，有缓存的情况下直接使用缓存刷新
				ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
			} else {
				showReloadView(getString(R.string.network_error));
			}
		}
		// Runs for every failed URL so the pull indicator stops.
		lv_main.onRefreshComplete();
	}

	/**
	 * Parses the response string in params[0] into mMapListFromWeb off the main thread, then
	 * applies it to the list on the main thread; each call site creates a new instance.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {
			BaseObj maplistObj = JSON.parseObject(params[0], BaseObj.class);
			// Only an ok BaseObj replaces the parsed list; its result field holds the JSON array
			// of maps.
			if ((maplistObj != null) && maplistObj.isOk()) {
				mMapListFromWeb = JSON.parseArray(maplistObj.getResult(), MapInListOWObj.class);
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			onGetMapListCompleted();
		}
	}
}
