/*
 * Shows the coin ranking in a pull-to-refresh list. The initial load, the pull gesture and reload
 * all send the same rankings request. A good response is saved in preferences under
 * "bet"/"mcoin_rank" and parsed by UpdateDataTask, which refreshes the adapter on the main thread.
 * An error response or a failed request falls back to the saved copy and shows a reload view only
 * when none exists.
 */
package com.elneren.app.module.bet;

import android.os.AsyncTask;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.McoinRankAdapter;
import com.elneren.app.module.bet.bean.WeeklyRankItemObj;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class McoinRankActivity extends BaseActivity{
	PullToRefreshListView ptr_listview;
	private ArrayList<WeeklyRankItemObj> mList = new ArrayList<WeeklyRankItemObj>();
	private McoinRankAdapter mAdapter;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_mcoin_rank);
		mTitleBar.setTitleSmall(getString(R.string.rich_rank));

		ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		mAdapter = new McoinRankAdapter(mContext);
		ptr_listview.setAdapter(mAdapter);
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling repeats the request. Both onSuccess and onFailure end with
				// onRefreshComplete, so the refresh indicator stops either way.
				ApiRequestClient.get(mContext, "http://api.example/api/bets/mcoin/rankings/?",null, btrh);
			}
		});
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api.example/api/bets/mcoin/rankings/?",null, btrh);
	}

	@Override
	public void onSuccess(String url, int statusCode, String response) {
		if (!AppUtils.hasError(response, mContext)){
			if (url.contains("http://api.example/api/bets/mcoin/rankings/?")){
				// Only responses that pass hasError are cached, and they are cached before
				// parsing.
				AppPrefs.putPrefValue(mContext, "bet", "mcoin_rank", response);
				new UpdateDataTask().execute(response);
			}
		} else {
			// An error response takes the failure path, so cached data is shown instead.
			onFailure(url, statusCode, response);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String response) {
		ptr_listview.onRefreshComplete();
		String rank_cache = AppPrefs.getPrefValue(mContext, "bet", "mcoin_rank");
		if (!ValidationUtil.isEmpty(rank_cache)){
			new UpdateDataTask().execute(rank_cache);
		}else {
			showReloadView(getString(R.string.network_error));
		}
	}

	@Override
	public void reload() {
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api.example/api/bets/mcoin/rankings/?",null, btrh);
	}

	/**
	 * Runs on the worker thread. The old list is cleared and the field then points to the newly
	 * parsed list. A not-ok response leaves mList unchanged, and the adapter is redrawn with the
	 * previous rows.
	 */
	public synchronized void updateData(String result) {
		BaseObj obj = JSON.parseObject(result, BaseObj.class);
		if (obj != null && obj.isOk()) {
			synchronized (mList) {
				mList.clear();
				mList = (ArrayList<WeeklyRankItemObj>) JSON.parseArray(obj.getResult(), WeeklyRankItemObj.class);
			}
		}
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... datas) {
			updateData(datas[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// Runs on the main thread, after updateData has replaced mList.
			mAdapter.refreshList(mList);
			showNormalView();
			ptr_listview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
