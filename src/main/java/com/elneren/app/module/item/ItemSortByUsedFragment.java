/*
 * Lists the entries that use this item, ordered by count from highest to lowest, and opens a hero
 * page when a row is tapped. It takes the same overview response as ItemDetailInfoFragment, either
 * pushed through onItemDetailReady or loaded by its own cache-or-network methods, with the same
 * AppPrefs keys and four-hour limit. UpdateDataTask parses and sorts into mItemArray on a
 * background thread, then hands that list to the adapter on the main thread.
 */
package com.elneren.app.module.item;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemSortByUsedFragment extends BaseFragment {

	private String mItemImgName;
	/**
	 * Buffers a string received before the fragment was added; installViews replays it.
	 */
	private String mItemDetailString;
	private ListView mListView;
	private HeroUsedItemAdapter mAdapter;
	private ArrayList<HeroUsedItemObj> mItemArray;
	
	@Override
	public void installViews(View contentView) {
		setContentView(R.layout.fragment_all_hero_info_most_used);
		mListView = (ListView) contentView
				.findViewById(R.id.lv_fragment_all_hero_info_most_used);
		// The same 10dp top padding with clipping off as the detail fragment, applied only inside
		// SingleItemActivity.
		if (getActivity() instanceof SingleItemActivity) {
			mListView.setClipChildren(false);
			mListView.setClipToPadding(false);
			mListView.setPadding(0, AppUtils.dpToPx(mContext, 10f), 0, 0);
		}
		mAdapter = new HeroUsedItemAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mItemImgName = getArguments().getString("ItemImgName");
		showLoadingView();
		if (mItemDetailString != null) {
			onItemDetailReady(mItemDetailString);
		}
	}
	
	@Override
	public void registerEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on positions 0 and 1 do nothing; from position 2 on, the row's hero name
				// and image name are passed to SingleHeroInfoActivity.
				if (position > 1) {
					Intent intent = new Intent(mContext,
							SingleHeroInfoActivity.class);
					intent.putExtra("hero_name",
							((HeroUsedItemObj) parent
									.getItemAtPosition(position)).getHero_info()
									.getHero_name());
					intent.putExtra("img_name",
							((HeroUsedItemObj) parent
									.getItemAtPosition(position)).getHero_info()
									.getImg_name());
					mContext.startActivity(intent);
				}
			}
		});
	}

	private void init() {
		long curTime = System.currentTimeMillis();
		String cacheDetailStr = AppPrefs.getPrefValue(mContext,
				"ItemDetailFragment", "ItemDetailFragment" + mItemImgName);
		long lastUpdateTime = 0;
		String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext,
				"ItemDetailFragment", "ItemDetailFragment" + mItemImgName
						+ "LastUpdateTime");
		if (!ValidationUtil.isEmpty(lastUpdateTimeStr)) {
			lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
		}
		// Cached data counts as fresh for at most 14,400,000 ms, four hours; a missing timestamp
		// leaves lastUpdateTime at 0, and the current time minus 0 always fails the check.
		if (!ValidationUtil.isEmpty(cacheDetailStr)
				&& (curTime - lastUpdateTime <= 4 * 60 * 60 * 1000)) {
			showLoadingView();
			new UpdateDataTask().execute(cacheDetailStr);
		} else {
			showLoadingView();
			getItemUsedList();
		}
	}
	
	/**
	 * Same contract as in ItemDetailInfoFragment. A detail is parsed now or buffered until
	 * installViews; an empty one shows the reload view, also once buffered.
	 */
	public void onItemDetailReady(String detail) {
		if (!ValidationUtil.isEmpty(detail)) {
			if (isAdded()) {
				new UpdateDataTask().execute(detail);
			} else {
				mItemDetailString = detail;
			}
		} else {
			if (isAdded()) {
				showReloadView(getFragmentString(R.string.network_error));
			} else {
				mItemDetailString = detail;
			}
		}
	}
	
	@Override
	public void onSuccess(String urlString, int responseCode, String responseString) {
		if (AppUtils.isErrorResponse(responseString, mContext)) {
			return;
		}
		// The response and its time are cached under the keys the other two classes read, then
		// parsed.
		if (urlString.contains("http://www.app-host.example/api/item/detail/overview/?name=")) {
			AppPrefs.putPrefValue(mContext, "ItemDetailFragment",
					"ItemDetailFragment" + mItemImgName, responseString);
			AppPrefs.putPrefValue(mContext, "ItemDetailFragment",
					"ItemDetailFragment" + mItemImgName + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
			new UpdateDataTask().execute(responseString);
		}
	}

	private void getItemUsedList() {
		String url = "http://www.app-host.example/api/item/detail/overview/?name=" + mItemImgName;
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	/**
	 * Runs on the background thread. Only an ok envelope with a non-null item list replaces
	 * mItemArray; otherwise it keeps its earlier value.
	 */
	private void updateHeroUsedItemList(String response) {
		BaseObj obj = JSON.parseObject(response, BaseObj.class);
		if (obj != null && obj.isOk()) {
			HeroUsedItemListObj mHeroUsedItemObj = JSON.parseObject(
					obj.getResult(), HeroUsedItemListObj.class);

			if (mHeroUsedItemObj.getItemInfoList() != null) {
				mItemArray = mHeroUsedItemObj.getItemInfoList();

				for (int i = 0; i < mItemArray.size(); i++) {
					// Each count string is turned into an int once, so the sort compares numbers:
					// as strings "9" would come before "40", but as ints 40 comes first. A count
					// that is not a whole number makes parseInt throw here.
					mItemArray.get(i).setCountInt(Integer.parseInt(mItemArray.get(i).getCount()));
				}

				// The negated compareTo gives descending order, so counts 12, 40, 7 sort to 40,
				// 12, 7.
				Collections.sort(mItemArray, new Comparator<HeroUsedItemObj>() {
					@Override
					public int compare(HeroUsedItemObj itemObj, HeroUsedItemObj otherItemObj) {
						int count = itemObj.getCountInt();
						int otherCount = otherItemObj.getCountInt();
						return -Integer.valueOf(count).compareTo(otherCount);
					}
				});
			}
		}
	}
	
	@Override
	public void onFailure(String urlString, int responseCode, String responseString) {
		// On failure, a cache of any age is used with a toast; with no cache, the reload view is
		// shown.
		String cacheDetailStr = AppPrefs.getPrefValue(mContext,
				"ItemDetailFragment", "ItemDetailFragment" + mItemImgName);
		if (!ValidationUtil.isEmpty(cacheDetailStr)) {
			showLoadingView();
			new UpdateDataTask().execute(cacheDetailStr);
			ToastUtil.show(getString(R.string.network_error_please_check_your_network));
		} else {
			showReloadView(getString(R.string.network_error));
		}
	}
	
	@Override
	public void reload() {
		// Fetches again without checking the cache.
		showLoadingView();
		getItemUsedList();
	}
	
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			updateHeroUsedItemList(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			showNormalView();
			// The loading view is replaced, then the adapter gets whatever list the background
			// step left.
			mAdapter.refreshList(mItemArray);
		}
	}
}
