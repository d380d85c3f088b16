/*
 * Shows one region's ladder in a pull-to-refresh list, first from a cached reply and then from the
 * network. initLadderInfo replays any cached JSON through UpdateDataTask and always starts a
 * fetch. A good reply in onSuccess is cached under the region and parsed off the main thread by
 * updateLadderInfo. onPostExecute then swaps the parsed list in and hands it to the adapter.
 * Pull-to-refresh and reload both fetch again with the same region.
 */
package com.elneren.app.module.ladder;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.ladder.LadderObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LadderFragment extends BaseFragment {
	private ArrayList<LadderObj> ladderList = new ArrayList<LadderObj>();
	private LadderListAdaper mLadderListAdapter;
	private PullToRefreshListView listview_ladder;
	private String location;
	/**
	 * Written by the background parse and read in onPostExecute on the main thread; volatile makes
	 * the worker's write visible there. It keeps its last value when a parse fails.
	 */
	private volatile ArrayList<LadderObj> parsedList;


	@Override
	public void installViews(View v) {
		setContentView(R.layout.fragment_ladder);
		location = getArguments().getString("location");
		listview_ladder = (PullToRefreshListView) v
				.findViewById(R.id.listview_ladder);
		// Only inside LadderActivity does the list get 10dp of top padding with clipping turned
		// off, so rows can draw into the padded strip while scrolling.
		if(getActivity() instanceof LadderActivity){
			listview_ladder.getRefreshableView().setClipChildren(false);
			listview_ladder.getRefreshableView().setClipToPadding(false);
			listview_ladder.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
		}
		mLadderListAdapter = new LadderListAdaper(mContext);
		listview_ladder.setAdapter(mLadderListAdapter);
		listview_ladder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getFragmentString(R.string.pull_down_to_refresh);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getLadderInfo(mContext, btrh, location);
			}
		});
		
		initLadderInfo(location);
	}

	@Override
	public void registerEvents() {
		listview_ladder
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clicked positions run two ahead of ladderList: the adapter's header row
						// and one row ahead of the adapter come first, so position 2 opens
						// ladderList.get(0). Rows without an account_id do nothing, which matches
						// the adapter hiding their arrow.
						if (position > 1 && ladderList.get(position - 2) != null
								&& !ValidationUtil.isEmpty(ladderList.get(position - 2).getAccount_id())) {
							Intent player = new Intent(mContext,PlayerMeActivity.class);
							player.putExtra("steamid", ladderList.get(position - 2).getAccount_id());
							player.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(player);
						}
					}
				});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if(!AppUtils.isResponseError(content, mContext)){
			// Only replies to the ladder request are cached and parsed, and the cache key is this
			// fragment's region.
			if (url.contains("http://api2.app.example/api/player/ladder/?division=")) {
				AppPrefs.putPrefValue(mContext, "LADDER", location, content);
				new UpdateDataTask().execute(content);
			}
		}
		// Runs for every reply, including ones AppUtils flags as errors, so the refresh spinner
		// always stops.
		showNormalView();
		listview_ladder.onRefreshComplete();
	}

	@Override
	public void onFailure(String url, int statusCode, String error_msg) {
		showReloadView(getFragmentString(R.string.network_error));
		listview_ladder.onRefreshComplete();
	}

	@Override
	public void reload() {
		showLoadingView();
		getLadderInfo(mContext, btrh, location);
	}

	public void initLadderInfo(String location) {
		String cache = AppPrefs.getPrefValue(mContext, "LADDER", location);
		// With a cache, the old list shows at once and the loading view is skipped. The fetch
		// below still runs, so fresh data replaces the cached list.
		if (!ValidationUtil.isEmpty(cache)) {
			new UpdateDataTask().execute(cache);
		}else{
			showLoadingView();
		}
		getLadderInfo(mContext, btrh, location);
	}

	public static String getLadderInfo(Context context, AsyncHttpResponseHandler handler, String location) {
		String url = "http://api2.app.example/api/player/ladder/?division=" + location;
		ApiRequestClient.get(context, url, null, handler);
		return url;
	}

	public synchronized void updateLadderInfo(String result) {
		BaseObj baseObj = JSON.parseObject(result, BaseObj.class);
		// A null or not-ok reply leaves parsedList as it was, so onPostExecute shows the previous
		// list again.
		if (baseObj != null) {
			if (baseObj.isOk()) {
				// The field is replaced, not mutated, on the main thread in onPostExecute, which
				// hands the adapter a clone of it.
				parsedList = (ArrayList<LadderObj>) JSON.parseArray(
						baseObj.getResult(), LadderObj.class);
			}
		}
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			updateLadderInfo(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			showNormalView();
			if (parsedList != null) {
				ladderList = parsedList;
			}
			mLadderListAdapter.refreshList(ladderList);
			super.onPostExecute(result);
		}
	}

}
