/*
 * Shows the same item statistics ordered by win rate. It requests the same URL as the match-count
 * list but keeps its own preference file, so the two caches age separately. installViews builds
 * the list and calls init, which uses the cached body if it is under four hours old and requests
 * the endpoint otherwise. Fresh responses are stored with a timestamp. Either body then goes
 * through UpdateDataTask, which parses in the background and refreshes the adapter on the UI
 * thread.
 */
package com.elneren.app.module.item;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllItemWinRateFragment extends BaseFragment {

	private ListView mListView;
	private TextView tv_column2;
	private TextView tv_column3;
	private ArrayList<ItemObject> mItems;
	private AllItemListAdapter mItemAdapter;
	
	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_single_hero_item);
		
		mListView = (ListView) view.findViewById(R.id.lv_item_list);
		if(getActivity() instanceof AllItemListActivity){
			mListView.setClipChildren(false);
			mListView.setClipToPadding(false);
			mListView.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
		}
		
		mItemAdapter = new AllItemListAdapter(mContext);
		mListView.setAdapter(mItemAdapter);
		// True puts the shared adapter class into its win-rate mode.
		mItemAdapter.setIsWinRate(true);
		
		init();
	}

	@Override
	public void registerEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 open nothing. From position 2 on, the tapped item's image name
				// and name go to SingleItemActivity.
				if (position > 1) {
					Intent intent = new Intent(mContext, SingleItemActivity.class);
					intent.putExtra("ItemImgName", ((ItemObject) parent.getItemAtPosition(position)).getImg_name());
					intent.putExtra("ItemName", ((ItemObject) parent.getItemAtPosition(position)).getItem_name());
					mContext.startActivity(intent);
				}
			}
		});
	}

	private void init() {

		long currentTime = System.currentTimeMillis();
		String data = AppPrefs.getPrefValue(mContext, "AllItemWinRateFragment", "AllItemWinRateFragment");
		String lastUpdateTime = AppPrefs.getPrefValue(mContext, "AllItemWinRateFragment", "LastUpdateTime");

		// A missing timestamp becomes 0, which makes the cache count as expired. A timestamp saved
		// 14,400,001 ms ago also triggers a fresh request.
		long savedTime = ValidationUtil.isEmpty(lastUpdateTime) ? 0 : Long.parseLong(lastUpdateTime);

		// cached data is reused for up to four hours
		if (ValidationUtil.isEmpty(data) || currentTime - savedTime > 14400000L) {
			showLoadingView();
			getItemList(mContext, btrh);
		} else {
			showLoadingView();
			new UpdateDataTask().execute(new String[] { data });
		}

	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isInvalidResponse(content, mContext)) {
			if (url.contains("http://www.stats-host.example/api/item/stat/?")) {
				// Stored under this fragment's own preference name, so the match-count fragment's
				// cache is not touched.
				AppPrefs.putPrefValue(mContext, "AllItemWinRateFragment", "AllItemWinRateFragment", content);
				AppPrefs.putPrefValue(mContext, "AllItemWinRateFragment", "LastUpdateTime", Long.toString(System.currentTimeMillis()));
				new UpdateDataTask().execute(new String[] { content });
			}
		}
	}

	/**
	 * Synchronized on the fragment, so two parse tasks cannot replace mItems at the same time.
	 */
	private synchronized void updateItemList(String createResult) {

		BaseObj baseObj = JSON.parseObject(createResult, BaseObj.class);
		// If the wrapper is null or not ok, mItems keeps its previous value, and onPostExecute
		// passes that value on.
		if (baseObj != null && baseObj.isOk()) {

			mItems = (ArrayList<ItemObject>) JSON.parseArray(baseObj.getResult(), ItemObject.class);
			if (mItems != null) {
				for (int i = 0; i < mItems.size(); i++) {
					// win_rate arrives as text and is parsed to a float once per item, so the
					// comparator works on numbers.
					mItems.get(i).setWinRate(Float.parseFloat(mItems.get(i).getWin_rate()));
				}
				Collections.sort(mItems, new Comparator<ItemObject>() {

					@Override
					public int compare(ItemObject lhs, ItemObject rhs) {
						// The negated comparison sorts in descending order: 0.55, 0.61, 0.48
						// become 0.61, 0.55, 0.48.
						return -Float.valueOf(lhs.getWinRate()).compareTo(Float.valueOf(rhs.getWinRate()));
					}
				});
			}

		}

	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {

			updateItemList(params[0]);

			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] strings) {
			super.onPostExecute(strings);

			showNormalView();
			// Runs on the UI thread once parsing has finished, replacing the loading view.
			mItemAdapter.refreshList(mItems);
		}

	}

	private void getItemList(Context context, AsyncHttpResponseHandler btrh) {
		ApiRequestClient.get(context, "http://www.stats-host.example/api/item/stat/?", null, btrh);
	}

	@Override
	public void reload() {
		showLoadingView();
		getItemList(mContext, btrh);
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		String data = AppPrefs.getPrefValue(mContext, "AllItemWinRateFragment", "AllItemWinRateFragment");
		// Falls back to the stored body whatever its age and shows a toast. With nothing stored,
		// it shows the reload view.
		if (!ValidationUtil.isEmpty(data)) {
			showLoadingView();
			new UpdateDataTask().execute(new String[] { data });
			ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
		} else {
			showReloadView(getString(R.string.network_error));
		}
	}
}
