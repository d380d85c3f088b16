/*
 * Shows a paged list of verified players in a pull-to-refresh list. It fetches pages with an
 * offset/limit request and caches each raw response in preferences, keyed by offset and limit.
 * Cached or fresh JSON is parsed on an AsyncTask into the shared FamousPlayerList. The result is
 * then copied into the adapter on the UI thread. Pulling down resets to offset 0, and pulling up
 * moves forward by one page. Tapping a player row opens their profile by steam id.
 */
package com.elneren.app.module.famousplayer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.famousplayer.FamousPlayerObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class FamousPlayerFragment extends BaseFragment {
	private FamousPlayerListAdaper mFamousPlayerListAdapter;
	/**
	 * Holds the accumulated rows across pages. It is written from the background task and read on
	 * the UI thread, so changes are made under this fragment's monitor.
	 */
	private ArrayList<FamousPlayerObj> FamousPlayerList = new ArrayList<FamousPlayerObj>();
	private int mOffset =0 ;
	/**
	 * The page size is 30. mOffset is the start of the most recent page and moves up by 30 on each
	 * pull-up.
	 */
	private int mLimit =30 ; 
	/**
	 * Set when the last parsed page came back empty. It decides whether the "no more" footer is
	 * shown.
	 */
	private boolean canNotLoadAnyMore =false;
	private PullToRefreshListView listview_FamousPlayer;

	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_famousplayer);
		listview_FamousPlayer = (PullToRefreshListView) view.findViewById(R.id.listview_famousplayer);
		if(getActivity() instanceof FamousPlayerActivity){
			listview_FamousPlayer.getRefreshableView().setClipChildren(false);
			listview_FamousPlayer.getRefreshableView().setClipToPadding(false);
			listview_FamousPlayer.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);
		}
		mFamousPlayerListAdapter = new FamousPlayerListAdaper(mContext);
		listview_FamousPlayer.getRefreshableView().setAdapter(mFamousPlayerListAdapter);
		listview_FamousPlayer.setMode(PullToRefreshBase.Mode.BOTH);
		// Loads the first page: cached content, if any, is shown at once, and a network request
		// refreshes it.
		initFamousPlayerInfo(mOffset,mLimit);
		ILoadingLayout label = listview_FamousPlayer.getLoadingLayoutProxy(true, false);
		label.setPullLabel(getString(R.string.pull_down_to_refresh)+"...");
		label.setRefreshingLabel(getString(R.string.loading));
		label.setReleaseLabel(getString(R.string.release_to_refresh));
		ILoadingLayout label2 = listview_FamousPlayer.getLoadingLayoutProxy(false, true);
		label2.setPullLabel(getString(R.string.pull_up_to_refresh)+"...");
		label2.setRefreshingLabel(getString(R.string.loading));
		label2.setReleaseLabel(getString(R.string.release_to_refresh));
		listview_FamousPlayer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_down_to_refresh);
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				synchronized (FamousPlayerFragment.this) {
					FamousPlayerList.clear();
				}
				// Clearing and resetting to offset 0 means the next response replaces the list
				// instead of adding to it.
				mOffset = 0;
				getFamousPlayerInfo(mContext, btrh,mOffset, mLimit);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_up_to_refresh);
				// Moves to the next page before the request. For example, offset 0 becomes 30,
				// which asks for offset=30&limit=30.
				mOffset+=mLimit;
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				getFamousPlayerInfo(mContext, btrh,mOffset, mLimit);
			}
		});
	}

	@Override
	public void registerEvents() {
		listview_FamousPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				// Positions 0 and 1 are the pull-to-refresh header and the list header row
				if(position>1 && FamousPlayerList.size()>0){
					Intent playerme = new Intent(mContext,
							PlayerMeActivity.class);
					playerme.putExtra("steamid", FamousPlayerList.get(position-2).getAccount_id());
					playerme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(playerme);
				}
			}
		});
	}
	
	
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.hasError(content, mContext)) {
			if(url.contains("http://api2.gamedata.example/api/player/verified_list/?offset=")){
				// The cache key joins the prefix, the offset and the limit as text, so the first
				// page is stored under "FamousPlayer_V172030" and the second under
				// "FamousPlayer_V1723030".
				AppPrefs.putPrefValue(mContext, "FamousPlayer_V172" + String.valueOf(mOffset)+String.valueOf(mLimit), "famousplayer", content);
				new UpdateDataTask().execute(content);
			}
		}
		showNormalView();
		listview_FamousPlayer.onRefreshComplete();
	}


	@Override
	public void onFailure(String url, int statusCode, String content) {
		showReloadView(getString(R.string.network_error));
		listview_FamousPlayer.onRefreshComplete();
	}

	@Override
	public void reload() {
		showLoadingView();
		getFamousPlayerInfo(mContext, btrh, mOffset, mLimit);
	}
	public void initFamousPlayerInfo(int offset,int limit){
		synchronized (this) {
			FamousPlayerList.clear();
		}
		mOffset = 0;
		// This reads the same key shape that onSuccess writes, so a cached first page can be drawn
		// before the network answers. The loading view shows only when nothing is cached.
		String value = AppPrefs.getPrefValue(mContext, "FamousPlayer_V172" + String.valueOf(offset)+String.valueOf(limit), "famousplayer");
		if (!ValidationUtil.isEmpty(value)) {
			new UpdateDataTask().execute(value);
		} else {
			showLoadingView();
		}
		// The network request always follows, even when cached data was shown, so the cache only
		// fills the screen until fresh data arrives.
		getFamousPlayerInfo(mContext, btrh, offset, limit);
	}
	public static String getFamousPlayerInfo(Context mContext, AsyncHttpResponseHandler btrh, int offset,int limit){
		String url = "http://api2.gamedata.example/api/player/verified_list/?offset=" + offset + "&limit=" + limit;
		ApiRequestClient.get(mContext, url, null, btrh);
		return url;
	}
	
	/**
	 * Parses the response envelope, then parses its result as an array of players. A null or empty
	 * array marks the end of paging. It runs on the background thread and is synchronized with the
	 * UI-side list access.
	 */
	public synchronized void updateFamousPlayerInfo(String content){
		BaseObj obj = JSON.parseObject(content, BaseObj.class);
		if (obj != null && obj.isOk()) {
			ArrayList<FamousPlayerObj> list = (ArrayList<FamousPlayerObj>) JSON.parseArray(obj.getResult(), FamousPlayerObj.class);
			
				if(list == null || list.isEmpty()){
					canNotLoadAnyMore = true;
				}else{
					canNotLoadAnyMore = false;
				}
			
			// At offset 0 the new page replaces the list. Otherwise it is added after the earlier
			// pages.
			if(mOffset == 0){
				FamousPlayerList.clear();
			}
			if(list != null){
				for(int i=0;i<list.size();i++){
					FamousPlayerList.add(list.get(i));
				}
			}
		}
	}


	

	/**
	 * Does the JSON parsing off the UI thread and then updates the views in onPostExecute. The
	 * same task serves both cached and fresh content.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			updateFamousPlayerInfo(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			
			showNormalView();
			// When paging has ended and the user has scrolled past the top, the footer is shown
			// and the adapter keeps its current rows. In every other case the adapter gets a fresh
			// copy of the list and the footer is hidden.
			if(canNotLoadAnyMore && listview_FamousPlayer.getRefreshableView().getFirstVisiblePosition() > 0){
				listview_FamousPlayer.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
			}else{
				synchronized (FamousPlayerFragment.this) {
					mFamousPlayerListAdapter.refreshList(FamousPlayerList);
				}
				listview_FamousPlayer.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}
	

}
