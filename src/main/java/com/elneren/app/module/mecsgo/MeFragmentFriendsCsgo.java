/*
 * Shows a player's friends list and can capture the page as one tall screenshot. The flow is cache
 * first, then network: initPlayerInfo shows any JSON cached in AppPrefs for the steam id and
 * always sends a fresh request. A pull-to-refresh or a reload sends the same request again. A
 * successful response is cached, then parsed by UpdateDataTask off the UI thread and handed to the
 * adapter on the UI thread. The screenshot helpers share mBitmapPool, which holds every bitmap
 * they create until recycleScreenShot frees them.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.mecsgo.Objs.PlayerFriendsInfoObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class MeFragmentFriendsCsgo extends BaseFragment {

	private ExpandableHeightListView       listview_friends;
	private FriendsListAdapter       	   mFriendsListAdapter;

	private LinearLayout 		  	 	   mll_content;
	private String					 	   steamIdnumber;

	private RelativeLayout   rl_friends_more;
	
	/**
	 * The list the adapter is refreshed with and the one item clicks index into. It is only
	 * cleared and refilled in onPostExecute, on the UI thread.
	 */
	private ArrayList<PlayerInfoObjCsgo>   mFriendsList = new ArrayList<>();
	
	private int Count = 5;
	
	PullToRefreshScrollView  mPullRefreshScrollView;
	private TextView 		 tv_friends_more_arrow;
	/**
	 * Set to false by getPlayerSummary when a request is sent, and to true only when a friends
	 * response passes the error check; pageLoadDone reports it.
	 */
	private boolean   		 pageLoaded;
	
	/**
	 * Holds every bitmap made by getListViewBitmap, getBitmapByScrollView and getHeadBitMap, so
	 * that recycleScreenShot can free them together.
	 */
	private ArrayList<Bitmap>				mBitmapPool = new ArrayList<>();

	@Override
	public void installViews(View view) {

		setContentView(R.layout.fragment_me_friends_csgo);
		// The title text view is looked up inside the view with id friends, not at the top of the
		// layout.
		TextView tv_title = (TextView)view.findViewById(R.id.friends).findViewById(R.id.tv_band_title);
		tv_title.setText(getString(R.string.csgo_friends));
		listview_friends = (ExpandableHeightListView) view.findViewById(R.id.listview_friends);
		listview_friends.setExpanded(true);
		mFriendsListAdapter = new FriendsListAdapter(mContext);
		listview_friends.setAdapter(mFriendsListAdapter);
		mll_content = (LinearLayout)view.findViewById(R.id.ll_fragment_friends);
		rl_friends_more = (RelativeLayout) view.findViewById(R.id.rl_friends_more);
		rl_friends_more.setOnClickListener(this);

		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		// When the fragment is nested in MeFragmentCsgo, the scroll view gets a 10dp top padding,
		// and its children may draw into that padding because clipping is off.
		if(getParentFragment() instanceof MeFragmentCsgo){
			mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
			mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
			mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dipToPx(mContext, 10.0F), 0, 0);
		}
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				// Refreshing reuses steamIdnumber, which is assigned below; a pull can only happen
				// after installViews has returned.
				updatePlayerInfoNetwork(steamIdnumber);
			}
		});
		// The STEAMID argument is required: the cache lookup, the request URL and the more-friends
		// screen all depend on it.
		steamIdnumber = getArguments().getString("STEAMID");
		initPlayerInfo(steamIdnumber);
	}

	@Override
	public void registerEvents() {
		listview_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, PlayerMeActivityCsgo.class);
				// The position maps straight onto mFriendsList because the adapter is refreshed
				// with that same list.
				intent.putExtra("steamid", mFriendsList.get(position).getSteam_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.hasResponseError(content, mContext)) {
			// Only the friends endpoint is cached and parsed; the URL is matched by the prefix
			// that getPlayerSummary builds.
			if (url.contains("http://api.gamestats.example/api/csgo/player/steam_friends/?steam_id=")) {
				pageLoaded = true;
				// The cache is keyed by steam id, so the next initPlayerInfo for this player can
				// show this content before the network answers.
				AppPrefs.putPrefValue(mContext, "PLAYERFRIENDS_CSGO", steamIdnumber, content);
				new UpdateDataTask().execute(content);
				mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.update_time) + AppUtils.formatUpdateTime(Long.toString(System.currentTimeMillis())));
			}
			// The refresh spinner is stopped on success here, and on error in onFailure.
			mPullRefreshScrollView.onRefreshComplete();
			showNormalView();
		}else{
			onFailure(url, statusCode, content);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		mPullRefreshScrollView.onRefreshComplete();
		showReloadView(getString(R.string.network_error));
	}

	@Override
	public void reload() {
		showLoadingView();
		updatePlayerInfoNetwork(steamIdnumber);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_friends_more:
			Intent intent = new Intent(mContext, FriendsListActivityCsgo.class);
			intent.putExtra("steamid", steamIdnumber);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(view);
	}
	
	/**
	 * If nothing is cached, the loading view covers the page until a response arrives. The network
	 * request is sent either way, so cached data is always followed by fresh data.
	 */
	public void initPlayerInfo(String steamid){
		String content = AppPrefs.getPrefValue(mContext, "PLAYERFRIENDS_CSGO", steamid);
		if (!ValidationUtil.isEmpty(content)) {
			new UpdateDataTask().execute(content);
		}else{
			showLoadingView();
		}
		updatePlayerInfoNetwork(steamid);
	}
	
	public void updatePlayerInfoNetwork(String steamid){
		getPlayerSummary(mContext, btrh, steamid);
	}
	
	/**
	 * Returns a new list only when the response parses and isOk(), else null, so a failed parse
	 * keeps the previous entries; a null friend list gives an empty list.
	 */
	public ArrayList<PlayerInfoObjCsgo> updatePlayerSummary(String result){
		BaseObj obj = JSON.parseObject(result, BaseObj.class);
		ArrayList<PlayerInfoObjCsgo> list = null;
		if (obj!=null&&obj.isOk()) {
			PlayerFriendsInfoObjCsgo objnew = JSON.parseObject(obj.getResult(), PlayerFriendsInfoObjCsgo.class);
			list = new ArrayList<>();
			if (objnew!=null&&objnew.getFriendList()!=null) {
				for (int i = 0; i < objnew.getFriendList().size(); i++) {
					list.add(objnew.getFriendList().get(i));
				}
				
			}
		}
		return list;
	}
	
	/**
	 * The request runs asynchronously and its response comes back through onSuccess or onFailure.
	 * The returned URL is the same string that onSuccess matches by prefix.
	 */
	public String getPlayerSummary(Context context, AsyncHttpResponseHandler responseHandler, String steamid){
		String url = "http://api.gamestats.example/api/csgo/player/steam_friends/?steam_id=" + steamid;
		ApiRequestClient.get(context, url, null, responseHandler);
		pageLoaded = false;
		return url;
	}

	/**
	 * Parses into a task-local list on the background thread. Only onPostExecute, on the UI
	 * thread, swaps the result into mFriendsList, so the adapter's list is never changed off the
	 * UI thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		private ArrayList<PlayerInfoObjCsgo> parsed;

		@Override
		protected synchronized String[] doInBackground(String... params) {
			parsed = updatePlayerSummary(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// A null result, meaning a failed parse or a response that is not ok, keeps the
			// current entries, but the page is still refreshed and shown.
			if (parsed != null) {
				mFriendsList.clear();
				mFriendsList.addAll(parsed);
			}
			mFriendsListAdapter.refreshList(mFriendsList);
			mll_content.setVisibility(View.VISIBLE);
			showNormalView();
			super.onPostExecute(result);
		}
	}
	
	// Screenshot: the 130dp header on top, the whole scroll content below it
	public Bitmap getListViewBitmap(){
		// Clearing the pool drops references to earlier captures without recycling them;
		// recycleScreenShot only frees the bitmaps that are in the pool when it runs.
		mBitmapPool.clear();
		// The sum of the children's heights is the full scrolled content height. For example,
		// children of 800px and 400px give 1200px; with a 130dp header at density 2 (260px), the
		// bitmap is 1460px tall.
		int h = 0;
		for(int i=0; i<mPullRefreshScrollView.getRefreshableView().getChildCount(); i++){
			h+= mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext), h+AppUtils.dipToPx(getActivity(),130.0F), Bitmap.Config.ARGB_4444);
		mBitmapPool.add(bitmap);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(getHeadBitMap(), 0,0, null);
		// The scroll content is drawn directly below the header, offset by the same 130dp.
		canvas.drawBitmap(getBitmapByScrollView(), 0,AppUtils.dipToPx(getActivity(),130.0F), null);
		canvas.save( Canvas.ALL_SAVE_FLAG );
		canvas.restore();
		return bitmap;
	}
	
	public void recycleScreenShot(){
		for(Bitmap b : mBitmapPool){
			if(b != null){
				b.recycle();
			}
		}
		System.gc();
		
	}
	
	/**
	 * Renders the whole scroll view into a bitmap as tall as its content, including any part that
	 * is scrolled off screen. Returns null when the content height is 0.
	 */
	public Bitmap getBitmapByScrollView() {
		int h = 0;
		for(int i=0; i<mPullRefreshScrollView.getRefreshableView().getChildCount(); i++){
			h+= mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
		}
		Bitmap bitmap = null;
		if (h > 0) {
			bitmap = Bitmap.createBitmap(mPullRefreshScrollView.getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
			mBitmapPool.add(bitmap);
			Canvas canvas = new Canvas(bitmap);
			mPullRefreshScrollView.getRefreshableView().draw(canvas);
		}
		return bitmap;
	}
	
	/**
	 * Crops the header from the window's drawing cache. The crop b is a separate bitmap that stays
	 * in the pool after the cache is destroyed.
	 */
	public Bitmap getHeadBitMap(){
		View view = getActivity().getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap =  view.getDrawingCache();
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		// Cropping starts at frame.top, the top of the visible display frame, so the area above it
		// is left out. The strip is one screen wide and 130dp tall.
		Bitmap b = Bitmap.createBitmap(bitmap, 0, frame.top, AppUtils.getScreenWidth(mContext), AppUtils.dipToPx(getActivity(), 130.0F));
		mBitmapPool.add(b);
		view.destroyDrawingCache();
		return b;
	}
	
	public boolean pageLoadDone(){
		return pageLoaded;
	}
}
