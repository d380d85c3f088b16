/*
 * Shows a player's teammate and opponent statistics in two lists inside a pull-to-refresh scroll
 * view, and can render them under a screen header as one bitmap. initPlayerInfo shows the JSON
 * cached in AppPrefs under the steam id, if there is any, and always requests fresh data as well.
 * Each successful response is cached again and handed to UpdateDataTask. That task parses into
 * mParsedOurList and mParsedEnemyList in the background, then, on the UI thread and under the
 * fragment's lock, copies them into the lists the adapters and click handlers use. pageLoaded
 * tracks whether the latest request has been shown.
 */
package com.elneren.app.module.me;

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
import com.elneren.app.bean.PlayerTeammatesDetailObj;
import com.elneren.app.bean.PlayerTeammatesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * 个人信息 – 队友统计
 */
public class MeFragmentTeammates extends BaseFragment {
	private LinearLayout mll_content;
	private RelativeLayout rl_teammates_more;//更多队友
	private ExpandableHeightListView listview_our, listview_enemy;//队友、敌人的listview
	private TextView tv_teammates_more_arrow;//更多队友的箭头图标
	private TeammatesListAdapter mOurValueListAdapter, mEnemyValueListAdapter;//队友、敌人的adapter
	private String steamIdnumber;
	private boolean pageLoaded;
	/**
	 * Backing lists for the adapters and the row click handlers; changed only in onPostExecute on
	 * the UI thread.
	 */
	private ArrayList<PlayerTeammatesDetailObj> mOurValueList = new ArrayList<>();
	private ArrayList<PlayerTeammatesDetailObj> mEnemyValueList = new ArrayList<>();
	/**
	 * Handoff from the background parse to the UI thread; null until the first successful parse
	 * and only touched under the fragment's lock.
	 */
	private ArrayList<PlayerTeammatesDetailObj> mParsedOurList, mParsedEnemyList;

	PullToRefreshScrollView mPullRefreshScrollView;

	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_me_teammates);
		((TextView)view.findViewById(R.id.teammates).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.teammate_statistics));
		((TextView)view.findViewById(R.id.enemy).findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.opponent_statistics));

		listview_our = (ExpandableHeightListView) view.findViewById(R.id.listview_our);
		listview_enemy = (ExpandableHeightListView) view.findViewById(R.id.listview_enemy);
		listview_our.setExpanded(true);
		listview_enemy.setExpanded(true);
		rl_teammates_more = (RelativeLayout) view.findViewById(R.id.rl_teammates_more);
		rl_teammates_more.setOnClickListener(this);

		mOurValueListAdapter = new TeammatesListAdapter(mContext);
		mEnemyValueListAdapter = new TeammatesListAdapter(mContext);

		listview_our.setAdapter(mOurValueListAdapter);
		listview_enemy.setAdapter(mEnemyValueListAdapter);

		mll_content = (LinearLayout) view.findViewById(R.id.ll_fragment_teammates);
		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		// When nested in MeFragment the scroll view gets 10dp of top padding with clipping turned
		// off, as in the peak-data page.
		if (getParentFragment() instanceof MeFragment) {
			mPullRefreshScrollView.getRefreshableView().setClipChildren(false);
			mPullRefreshScrollView.getRefreshableView().setClipToPadding(false);
			mPullRefreshScrollView.getRefreshableView().setPadding(0, AppUtils.dipToPx(mContext, 10.0F), 0, 0);
		}
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				updatePlayerInfoNetwork(steamIdnumber);
			}
		});

		steamIdnumber = getArguments().getString("STEAMID");
		// Unlike the peak-data page, this fragment loads its own data whether or not it is nested.
		initPlayerInfo(steamIdnumber);
	}

	@Override
	public void registerEvents() {
		listview_our.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, PlayerMeActivity.class);
				// position indexes mOurValueList directly, which holds the same rows the adapter
				// was last given.
				intent.putExtra("steamid", mOurValueList.get(position).getAccount_info().getAccount_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		listview_enemy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, PlayerMeActivity.class);
				// Indexes mEnemyValueList the same way for the opponent list.
				intent.putExtra("steamid", mEnemyValueList.get(position).getAccount_info().getAccount_id());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isResponseError(content, mContext)) {
			if (url.contains("http://api2.stats.example/api/player/teammates/?steam_id=")) {
				// The raw response is cached per steam id before parsing, so the next
				// initPlayerInfo for that player can show it at once; error responses are never
				// cached.
				AppPrefs.putPrefValue(mContext, "PLAYERTEAMMATES", steamIdnumber, content);
				new UpdateDataTask().execute(content);

				String upDateTime = getFragmentString(R.string.update_time) + AppUtils.formatTime(Long.toString(System.currentTimeMillis()));
				mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(upDateTime);
			}

			mPullRefreshScrollView.onRefreshComplete();
			showNormalView();
		} else {
			mPullRefreshScrollView.onRefreshComplete();
			showReloadView(getFragmentString(R.string.network_error));
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		mPullRefreshScrollView.onRefreshComplete();
		showReloadView(getFragmentString(R.string.network_error));
	}

	@Override
	public void reload() {
		showLoadingView();
		updatePlayerInfoNetwork(steamIdnumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The more-teammates row opens the full list for the same steam id.
			case R.id.rl_teammates_more:
				Intent intent = new Intent(mContext, PlayerTeammatesActivity.class);
				intent.putExtra("steamid", steamIdnumber);
				mContext.startActivity(intent);
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	public void initPlayerInfo(String steamIdnumber) {
		// With a cached copy the old data is parsed and shown without the loading view; either way
		// the network request that follows replaces it.
		String playerTeammatesString = AppPrefs.getPrefValue(mContext, "PLAYERTEAMMATES", steamIdnumber);
		if (!ValidationUtil.isEmpty(playerTeammatesString)) {
			new UpdateDataTask().execute(playerTeammatesString);
		} else {
			showLoadingView();
		}
		updatePlayerInfoNetwork(steamIdnumber);
	}

	public void updatePlayerInfoNetwork(String steamIdnumber) {
		getPlayerSummary(mContext, btrh, steamIdnumber);
	}

	/**
	 * 解析数据并存储到数组
	 *
	 * @param playerSummary json数据
	 */
	public synchronized void updatePlayerSummary(String playerSummary) {
		// A response that is not ok leaves the parsed lists untouched, so onPostExecute re-shows
		// the previous rows, or empty lists if nothing has ever been parsed.
		BaseObj baseObj = JSON.parseObject(playerSummary, BaseObj.class);
		if (baseObj != null && baseObj.isOk()) {
			PlayerTeammatesObj playerTeammatesObj = JSON.parseObject(baseObj.getResult(), PlayerTeammatesObj.class);
			// Each list is rebuilt, so a response replaces rather than appends; the shown lists are
			// refilled from these on the UI thread.
			ArrayList<PlayerTeammatesDetailObj> ourList = new ArrayList<>();
			for (int i = 0; i < playerTeammatesObj.getOurData().size(); i++) {
				ourList.add(playerTeammatesObj.getOurData().get(i));
			}
			ArrayList<PlayerTeammatesDetailObj> enemyList = new ArrayList<>();
			for (int i = 0; i < playerTeammatesObj.getEnemyData().size(); i++) {
				enemyList.add(playerTeammatesObj.getEnemyData().get(i));
			}
			// Both fields are assigned inside this fragment-synchronized method, so onPostExecute,
			// which takes the same lock, never sees one list updated without the other.
			mParsedOurList = ourList;
			mParsedEnemyList = enemyList;
		}
	}

	/**
	 * 队友敌人api调用
	 */
	public String getPlayerSummary(Context mContext, AsyncHttpResponseHandler mAsyncHttpResponseHandler,
			String steamidnumber) {
		// 根据steamid获取队友数据
		String getPlayerSummaryUrl = "http://api2.stats.example/api/player/teammates/?steam_id=" + steamidnumber;

		ApiRequestClient.get(mContext, getPlayerSummaryUrl, null, mAsyncHttpResponseHandler);

		// Resetting here makes pageLoadDone report false until the response has been parsed and
		// shown.
		pageLoaded = false;
		return getPlayerSummaryUrl;
	}

	/**
	 * 异步处理task
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... strings) {
			updatePlayerSummary(strings[0]);//解析数据
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// The task's own synchronized methods lock the task object, so this block locks the
			// fragment explicitly to match updatePlayerSummary.
			synchronized (MeFragmentTeammates.this) {
				// Only the "our" list is checked, because both parsed lists are always assigned
				// together.
				if (mParsedOurList != null) {
					mOurValueList.clear();
					mOurValueList.addAll(mParsedOurList);
					mEnemyValueList.clear();
					mEnemyValueList.addAll(mParsedEnemyList);
				}
			}
			mOurValueListAdapter.refreshList(mOurValueList);//队友的刷新
			mEnemyValueListAdapter.refreshList(mEnemyValueList);//敌人的刷新

			// The content container is made visible here once data has been bound.
			mll_content.setVisibility(View.VISIBLE);//可见性
			showNormalView();//正常页面显示
			pageLoaded = true;
			super.onPostExecute(result);
		}
	}

	/**
	 * 截取此fragment下的scrollview位图
	 */
	public Bitmap getListViewBitmap() {
		int top = 0;
		// The heights of the scroll view's direct children add up to the full content height,
		// including parts scrolled out of view.
		for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i ++) {
			top += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
		}
		// Width is the screen width. Height is the content plus a 130dp header, drawn at the top
		// from getHeadBitMap.
		Bitmap bitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(mContext), top + AppUtils.dipToPx(getActivity(), 130.0F), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(getHeadBitMap(), 0, 0, null);
		// getBitmapByScrollView returns null when the content has zero height; then only the
		// header is drawn.
		if (getBitmapByScrollView() != null) {
			canvas.drawBitmap(getBitmapByScrollView(), 0, AppUtils.dipToPx(getActivity(), 130.0F), null);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * 截取scrollview位图
	 */
	public Bitmap getBitmapByScrollView()
	{
		int h = 0;
		Bitmap bitmap = null;

		for (int i = 0; i < mPullRefreshScrollView.getRefreshableView().getChildCount(); i ++) {
			h += mPullRefreshScrollView.getRefreshableView().getChildAt(i).getHeight();
		}
		// With no measured content the method returns null instead of creating a zero-height
		// bitmap.
		if (h > 0) {
			bitmap = Bitmap.createBitmap(mPullRefreshScrollView.getRefreshableView().getWidth(), h, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			mPullRefreshScrollView.getRefreshableView().draw(canvas);
		}

		return bitmap;
	}

	/**
	 * 截取此fragment位图
	 */
	public Bitmap getHeadBitMap() {
		// Captures the decor view through its drawing cache and crops a screen-wide, 130dp strip
		// starting below the status bar, taken as the top of the visible display frame.
		View view = getActivity().getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		Rect rect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		Bitmap bitmapResult = Bitmap.createBitmap(bitmap, 0, statusBarHeight, AppUtils.getScreenWidth(mContext), AppUtils.dipToPx(getActivity(), 130.0F));
		// The decor view's cache is released once the cropped strip has been created.
		view.destroyDrawingCache();
		return bitmapResult;
	}

	/**
	 * 判断此页面是否装载完毕
	 */
	public boolean pageLoadDone () {
		// True only after the latest request's data has been bound by onPostExecute.
		return pageLoaded;
	}
}
