/*
 * Shows a player's peak statistics in a pull-to-refresh list, optionally narrowed to one hero, and
 * can render the list under a screen header as one tall bitmap. Data arrives either from a request
 * built in getPlayerSummary and answered in onSuccess, or as JSON handed in through
 * onPlayerSummaryReady. Both paths start UpdateDataTask, which parses in the background into
 * maxValueList and the two streak strings, then pushes them to the adapter on the UI thread and
 * sets pageLoaded. getListViewBitmap keeps its result in mBitmapPool until recycleScreenShot frees
 * it.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.MaxValuesObj;
import com.elneren.app.bean.PlayerSummaryObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息 – 巅峰数据
 */
public class MeFragmentMaxValue extends BaseFragment {
	PullToRefreshListView listview_maxvalue;//下拉刷新
	private MaxValueListAdapter mMaxValueListAdapter;//listview的adapter
	/**
	 * Set by updatePlayerSummary to hero-specific or overall streak counts, depending on heroId
	 * and the response.
	 */
	private String mMaxWin, mMaxLose;//连胜、连败
	private String heroId;
	private String steamIdnumber;//steamid
	/**
	 * False from the moment a request is sent until the next parsed result reaches the adapter;
	 * read through pageLayoutDone.
	 */
	private boolean pageLoaded;//是否已装载完毕
	private ArrayList<MaxValuesObj> maxValueList = new ArrayList<>();//巅峰数据数组
	/**
	 * Only written by onPlayerSummaryReady while the fragment is not yet added, so JSON that
	 * arrives early is replayed by installViews.
	 */
	private String mPlayerSummaryString;//以前的巅峰数据缓存
	/**
	 * Holds the composite bitmap from the last capture so recycleScreenShot can free it; emptied,
	 * not recycled, at the start of each capture.
	 */
	private ArrayList<Bitmap> mBitmapPool = new ArrayList<>();

	@Override
	public void installViews(View view) {
		setContentView(R.layout.fragment_me_maxvalue);
		listview_maxvalue = (PullToRefreshListView) view.findViewById(R.id.listview_maxvalue);

		// When nested in MeFragment the list gets 10dp of top padding with clipping turned off, so
		// rows can still draw inside the padded area.
		if (getParentFragment() instanceof MeFragment) {
			listview_maxvalue.getRefreshableView().setClipChildren(false);
			listview_maxvalue.getRefreshableView().setClipToPadding(false);
			listview_maxvalue.getRefreshableView().setPadding(0, AppUtils.dipToPx(mContext, 10.0F), 0, 0);
		}
		mMaxValueListAdapter = new MaxValueListAdapter(mContext);
		listview_maxvalue.setAdapter(mMaxValueListAdapter);

		listview_maxvalue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				updatePlayerInfoNetwork(steamIdnumber);
			}
		});

		// The refresh listener reads steamIdnumber only when a pull happens, so assigning it after
		// registering the listener still works.
		steamIdnumber = getArguments().getString("STEAMID");//steamid
		heroId = getArguments().getString("heroid");//引用时的heroid

		// 显示以前的巅峰缓存
		if (mPlayerSummaryString != null) {
			// Parses JSON that onPlayerSummaryReady stored before the fragment was attached.
			showLoadingView();
			new UpdateDataTask().execute(mPlayerSummaryString);
		}

		// 如果不是嵌套显示则直接刷新主页数据
		if (!(getParentFragment() instanceof MeFragment)) {
			// A standalone fragment fetches its own data; a nested one waits for the parent to
			// call onPlayerSummaryReady.
			initPlayerInfo(steamIdnumber);
		}
	}

	@Override
	public void registerEvents() {
		listview_maxvalue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without a match id do nothing on click; otherwise the VIP flag decides
				// which match screen opens.
				if (!ValidationUtil.isEmpty(mMaxValueListAdapter.getItemMatchId(position))) {
					if (GameTypeUtils.isVip()) {
						Intent intent = new Intent(mContext, MatchVIPActivity.class);
						intent.putExtra("matchid", mMaxValueListAdapter.getItemMatchId(position));
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, MatchActivity.class);
						intent.putExtra("matchid", mMaxValueListAdapter.getItemMatchId(position));
						mContext.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Attached: parse now. Not attached: keep the JSON for installViews. Empty JSON shows the
	 * error view, but only when attached, and is not stored.
	 */
	public void onPlayerSummaryReady(String mPlayerSummaryString) {
		if (!ValidationUtil.isEmpty(mPlayerSummaryString)) {
			if (isAdded()) {
				new UpdateDataTask().execute(mPlayerSummaryString);
			} else {
				this.mPlayerSummaryString = mPlayerSummaryString;
			}
		} else {
			if (isAdded()) {
				showReloadView(getFragmentString(R.string.network_error));
			}
		}
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isResponseError(content, mContext)) {
			// Only peak-list responses are parsed; any other successful URL still ends the refresh
			// and shows the normal view.
			if (url.contains("http://api2.stats.example/api/player/peak_list/?steam_id=")) {
				new UpdateDataTask().execute(content);

				// The label uses the current time in milliseconds, passed to formatTime as a
				// string.
				String upDateTime = getFragmentString(R.string.update_time) + AppUtils.formatTime(Long.toString(System.currentTimeMillis()));
				listview_maxvalue.getLoadingLayoutProxy().setLastUpdatedLabel(upDateTime);
			}

			showNormalView();
			listview_maxvalue.onRefreshComplete();//停止刷新
		} else {
			listview_maxvalue.onRefreshComplete();
			showReloadView(getFragmentString(R.string.network_error));
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		listview_maxvalue.onRefreshComplete();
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

		}
		super.onClick(v);
	}

	public void initPlayerInfo(String steamIdnumber) {
		showLoadingView();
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
		// Runs on a background thread and is synchronized on the fragment, so two overlapping
		// tasks cannot interleave the clear and refill. A response that is not ok leaves the list
		// and streaks unchanged, and onPostExecute re-shows the old data.
		BaseObj baseObj = JSON.parseObject(playerSummary, BaseObj.class);
		if (baseObj != null && baseObj.isOk()) {
			PlayerSummaryObj playerSummaryObj = JSON.parseObject(baseObj.getResult(), PlayerSummaryObj.class);
			// Clearing first makes each response replace the rows instead of appending to them.
			maxValueList.clear();
			for (int i = 0; i < playerSummaryObj.getMaxValuesData().size(); i++) {
				maxValueList.add(playerSummaryObj.getMaxValuesData().get(i));
			}

			// Hero streaks are used only when heroId is non-empty and both hero streak objects are
			// present. For example, with heroId "12" and a null losing streak, both values fall
			// back to the overall streaks.
			if (!ValidationUtil.isEmpty(heroId) && playerSummaryObj.getMax_hero_ser_win() != null
					&& playerSummaryObj.getMax_hero_ser_lose() != null) {
				mMaxWin = playerSummaryObj.getMax_hero_ser_win().getCount();//连胜
				mMaxLose = playerSummaryObj.getMax_hero_ser_lose().getCount();//连败
			} else {
				mMaxWin = playerSummaryObj.getMax_ser_win();
				mMaxLose = playerSummaryObj.getMax_ser_lose();
			}
		}
	}

	/**
	 * 巅峰数据api调用
	 */
	public String getPlayerSummary(Context mContext, AsyncHttpResponseHandler mAsyncHttpResponseHandler,
			String steamidnumber) {
		// 根据steamid获取巅峰数据个人信息
		String getPlayerSummaryUrl = "http://api2.stats.example/api/player/peak_list/?steam_id=" + steamidnumber;
		// The hero filter is added only when heroId came in the arguments.
		if (!ValidationUtil.isEmpty(heroId)) {
			getPlayerSummaryUrl += "&hero_id=" + heroId;
		}
		ApiRequestClient.get(mContext, getPlayerSummaryUrl, null, mAsyncHttpResponseHandler);

		// Resetting here makes pageLayoutDone report false until the response has been parsed and
		// shown.
		pageLoaded = false;
		return getPlayerSummaryUrl;
	}

	/**
	 * 异步处理atask
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... strings) {
			updatePlayerSummary(strings[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// The adapter receives the same maxValueList instance that updatePlayerSummary
			// refills.
			mMaxValueListAdapter.refreshList(maxValueList, mMaxWin, mMaxLose);

			showNormalView();
			pageLoaded = true;
			super.onPostExecute(result);
		}
	}

	/**
	 * 截取此fragment下的listview位图
	 */
	public Bitmap getListViewBitmap() {
		// mBitmapPool保存截图生成的位图，每次截图前清空
		mBitmapPool.clear();
		// Every row is inflated fresh from the adapter with no recycled view, measured at the
		// list's exact width with unbounded height, and its height is added to the total.
		int listViewWidth = listview_maxvalue.getRefreshableView().getWidth();
		ListAdapter listAdapter = listview_maxvalue.getRefreshableView().getAdapter();
		int top = 0;
		List<View> itemViews = new ArrayList<>();
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View view = listAdapter.getView(i, null, null);
			view.measure(View.MeasureSpec.makeMeasureSpec(listViewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			itemViews.add(view);
			top += view.getMeasuredHeight();
		}
		// Height is the sum of the rows plus a 130dp header. For example, three 200px rows at
		// density 3 give 600 + 390 = 990px.
		Bitmap bitmap = Bitmap.createBitmap(listViewWidth, top + AppUtils.dipToPx(getActivity(), 130.0F), Bitmap.Config.ARGB_4444);//内存消耗为正常的一半
		mBitmapPool.add(bitmap);
		Canvas bigCanvas = new Canvas(bitmap);
		// The header is the 130dp strip of the window just below the status bar, from
		// getHeadBitMap.
		bigCanvas.drawBitmap(getHeadBitMap(), 0, 0, null);
		// 列表项从头部位图下方开始绘制
		top = AppUtils.dipToPx(getActivity(), 130.0F);
		for (int i = 0, len = itemViews.size(); i < len; i++) {
			View view = itemViews.get(i);
			// 构建Cache并获取其位图返回值
			int viewHeight = view.getMeasuredHeight();
			// A null cache is skipped, but top still advances, so that row's band stays blank.
			Bitmap bitmaScreen = viewToBitmap(view, listViewWidth, viewHeight);
			// 将位图画到新位图上并销毁小位图
			if (bitmaScreen != null) {
				bigCanvas.drawBitmap(bitmaScreen, 0, top, null);
			}
			top += viewHeight;

			// Frees each row's drawing cache once it has been copied onto the large canvas.
			view.destroyDrawingCache();
		}

		bigCanvas.save(Canvas.ALL_SAVE_FLAG);
		bigCanvas.restore();
		return bitmap;
	}

	/**
	 * 截取此fragment位图
	 */
	public Bitmap getHeadBitMap() {
		// Captures the whole decor view through its drawing cache, then crops a strip starting
		// below the status bar that is screen-width wide and 130dp tall; the cache is destroyed
		// once the crop exists.
		View view = getActivity().getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		Rect rect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = rect.top;
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, AppUtils.getScreenWidth(mContext),
				AppUtils.dipToPx(getActivity(), 130.0F));
		view.destroyDrawingCache();
		return bmp;
	}

	/**
	 * 将一个View转换成位图
	 *
	 * @param view   View
	 * @param width  View的Bitmap宽度
	 * @param height View的Bitmap高度
	 * @return 返回值可能为空
	 */
	private Bitmap viewToBitmap(View view, int width, int height) {
		Bitmap screenShot = null;
		// The inflated rows were never attached, so they must be laid out at their measured size
		// before the drawing cache can hold their pixels.
		view.layout(0, 0, width, height);
		view.setDrawingCacheEnabled(true);
		screenShot = view.getDrawingCache();
		return screenShot;
	}

	/**
	 * 释放截图的位图资源
	 */
	public void recycleScreenShot() {
		// Recycles only what the last capture added to the pool, so the bitmap returned by
		// getListViewBitmap must not be drawn after this call.
		for (Bitmap bmp : mBitmapPool) {
			if (bmp != null) {
				bmp.recycle();
			}
		}
		System.gc();
	}

	/**
	 * 判断此页面是否装载完毕
	 */
	public boolean pageLayoutDone() {
		return pageLoaded;
	}
}
