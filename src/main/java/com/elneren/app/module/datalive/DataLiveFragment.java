/*
 * Shows a paged list of live matches in a pull-to-refresh list and opens a detail page when a
 * match is tapped. Every load, whether from onResume, a pull down, a pull up or reload, goes
 * through getdataliveInfo, which requests one page by offset and limit and sends the reply to
 * onSuccess or onFailure. A successful match-list reply is parsed off the main thread by
 * UpdateDataTask and appended to dataliveList, and the list is then copied into the adapter on the
 * main thread. Because dataliveList is shared between those threads, clearing it, appending to it
 * and handing it to the adapter are each done while holding the activity's lock.
 */
package com.elneren.app.module.datalive;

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
import com.elneren.app.bean.datalive.DataLiveObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.PullNewsShowActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DataLiveFragment extends BaseActivity {
	private PullToRefreshListView listview_datalive;
	private ArrayList<DataLiveObj> dataliveList = new ArrayList<DataLiveObj>();
	private DataLiveListAdaper mdataliveListAdapter;
	/**
	 * mOffset is the index of the first match the next request asks for, and mLimit is the page
	 * size. After two pull ups, for example, the request asks for offset 20 with limit 10.
	 */
	private int mOffset = 0;
	private int mLimit = 10;
	
	@Override
	public void installViews() {
		setContentView(R.layout.fragment_datalive);
		mTitleBar.setTitle(getString(R.string.data_live));
		listview_datalive = (PullToRefreshListView) findViewById(R.id.listview_datalive);
		mdataliveListAdapter = new DataLiveListAdaper(mContext);
		listview_datalive.setAdapter(mdataliveListAdapter);
		listview_datalive.setMode(PullToRefreshBase.Mode.BOTH);
		listview_datalive.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_down_to_refresh);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The clear is done under the activity lock so that it cannot run at the same
				// moment as a background append in updatedataliveInfo.
				synchronized (DataLiveFragment.this) {
					dataliveList.clear();
				}
				mOffset = 0;
			
				getdataliveInfo(mContext, btrh, mOffset, mLimit);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_up_to_refresh);
				// The offset is advanced before the request is sent, and the new page is appended
				// to the matches already loaded rather than replacing them.
				mOffset = mOffset + mLimit;
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getdataliveInfo(mContext, btrh, mOffset, mLimit);
				
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the screen returns to the foreground, it shows the loading view and starts
		// again from the first page.
		initdataliveInfo();
	}

	@Override
	public void registerEvents() {
		listview_datalive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// the first two positions are the refresh header and the adapter's title row
				if(position>1 && dataliveList.size()>0 && dataliveList.get(position-2).getLobby_id() != null){
					// Tapping position 2, for example, opens the detail page for dataliveList
					// index 0, with that match's lobby id appended to the detail URL.
					Intent intent = new Intent(mContext, PullNewsShowActivity.class);
					intent.putExtra("title",getString(R.string.data_live));
					intent.putExtra("newsuri", "http://api.datalive.example/api/live/match_detail/?lobby_id="+dataliveList.get(position-2).getLobby_id());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isFailedResponse(content,mContext)) {
			// Parsing starts only for the match-list request URL. The normal view and the end of
			// the refresh spinner apply to any reply that is not a failure.
			if (url.contains("http://api.datalive.example/api/live/matches/?offset=")) {
				new UpdateDataTask().execute(content);
			}
			showNormalView();
			listview_datalive.onRefreshComplete();
		} else {
			showReloadView(getString(R.string.network_error));
			listview_datalive.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String content) {
		showReloadView(getString(R.string.network_error));
		listview_datalive.onRefreshComplete();
	}

	@Override
	public void reload() {
		showLoadingView();
		// Reload repeats the request with the current mOffset instead of resetting it, so it
		// retries the page that failed.
		getdataliveInfo(mContext, btrh, mOffset, mLimit);
	}
	public void initdataliveInfo(){
		showLoadingView();
		synchronized (this) {
			dataliveList.clear();
		}
		mOffset = 0;
		getdataliveInfo(mContext, btrh, mOffset, mLimit);
	}
	/**
	 * The method is static and returns the URL it requested. That URL starts with the same prefix
	 * that onSuccess checks.
	 */
	public static String getdataliveInfo(Context mContext,
			AsyncHttpResponseHandler btrh,int offset,int limit) {
		String url = "http://api.datalive.example/api/live/matches/?offset="+offset+"&limit="+limit;
		ApiRequestClient.get(mContext, url, null, btrh);
		return url;
	}

	public synchronized void updatedataliveInfo(String content) {
	
		// The reply is an envelope whose result string holds the match array. When the envelope is
		// missing or not ok, nothing is appended, yet onPostExecute still refreshes the adapter
		// with the unchanged list.
		BaseObj bs = JSON.parseObject(content, BaseObj.class);
		if (bs != null && bs.isOk()) {
			ArrayList<DataLiveObj> listResult = (ArrayList<DataLiveObj>) JSON.parseArray(bs.getResult(),DataLiveObj.class);
			for(int i=0;i<listResult.size();i++){
				dataliveList.add(listResult.get(i));
			}
		}
	
	}

	/**
	 * Parsing and appending run on a background thread, while onPostExecute pushes the result to
	 * the adapter on the main thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... params) {
			updatedataliveInfo(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			showNormalView();
			synchronized (DataLiveFragment.this) {
				mdataliveListAdapter.refreshList(dataliveList);
			}
			super.onPostExecute(result);
		}
	}
	
}
