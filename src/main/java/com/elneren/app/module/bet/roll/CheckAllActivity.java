/*
 * Shows the full prize, winner or participant list of one roll room, chosen by the "mode" intent
 * extra, in either a pull-to-refresh grid or a pull-to-refresh list. installViews builds both
 * views, initMode picks the request URL, the visible view and the adapter, and initList starts a
 * fresh load. Each response is parsed by JsonTask off the main thread, appended to the current
 * mode's list and pushed to its adapter, after which mOffset moves forward one page. Pulling down
 * reloads from offset zero, and pulling up requests the next page.
 */
package com.elneren.app.module.bet.roll;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.base.BaseItemGridAdapter;
import com.elneren.app.module.bet.base.BasePlayerGridAdapter;
import com.elneren.app.module.bet.base.BasePrizeListAdapter;
import com.elneren.app.module.bet.bean.ItemEntity;
import com.elneren.app.module.bet.bean.roll.EarnInfoEntity;
import com.elneren.app.module.bet.bean.roll.UserInfoParticipateEntity;
import com.elneren.app.module.bet.utils.BetUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class CheckAllActivity extends BaseActivity{
	public static final int MODE_ALL_PRIZE = 1;
	public static final int MODE_ALL_WIN = 2;
	public static final int MODE_ALL_PEOPELE = 3;
	
	private int mode;
	private String roomId;

	/**
	 * Paging cursor sent as the offset parameter. initList resets it to 0, and it grows by mLimit
	 * after each parsed page, so the second request asks for offset 15 with limit 15.
	 */
	private int mOffset = 0;
	private int mLimit = 15;

	private PullToRefreshGridView mPullGridView;
	private GridView mGridView;

	private PullToRefreshListView mPullListView;
	private View include_listview;
	private ListView mListView;

	private BasePrizeListAdapter allWinAdapter;
	private ArrayList<ItemEntity> allPrizeList = new ArrayList<ItemEntity>();
	private ArrayList<UserInfoParticipateEntity> allPeopleList = new ArrayList<UserInfoParticipateEntity>();
	private ArrayList<EarnInfoEntity> allWinList = new ArrayList<EarnInfoEntity>();
	private BasePlayerGridAdapter allPepleAdapter;
	private BaseItemGridAdapter allPrizeAdapter;
	private String requestUrl;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_check_all);
		String title = this.getIntent().getStringExtra("title");
		// A missing mode extra falls back to the prize grid.
		mode = this.getIntent().getIntExtra("mode", MODE_ALL_PRIZE);
		roomId = this.getIntent().getStringExtra("roomId");
		mTitleBar.setTitle(title);
		showLoadingView();
		allWinAdapter = new BasePrizeListAdapter(mContext);
		allPepleAdapter = new BasePlayerGridAdapter(mContext);
		int _itemHeight = BetUtils.getItemHeight(mContext, 3, 10, 20, 0);
		allPrizeAdapter = new BaseItemGridAdapter(mContext,_itemHeight);
		include_listview = findViewById(R.id.pullToRefresh);
		mPullListView = (PullToRefreshListView) include_listview.findViewById(R.id.listView);
		mListView = mPullListView.getRefreshableView();
		mPullGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
		mGridView = mPullGridView.getRefreshableView();
		// Both views start out allowing pulls in both directions. initMode runs afterwards, so
		// prize mode can narrow the grid to pull-down only.
		mPullGridView.setMode(Mode.BOTH);
		mPullListView.setMode(Mode.BOTH);
		initMode();
		mPullGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				initList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				refreshList();
			}
		});
		mPullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshList();
			}
		});
		initList();
	}

	private void initMode() {
		switch (mode) {
		case MODE_ALL_PRIZE:
			requestUrl = ApiUrls.getRollRoomEitemsUrl(mContext);
			include_listview.setVisibility(View.GONE);
			mPullGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(allPrizeAdapter);
			mGridView.setNumColumns(3);
			// The prize list is not paged, so pulling up is switched off for it.
			mPullGridView.setMode(Mode.PULL_FROM_START);
			break;
		case MODE_ALL_WIN:
			requestUrl = ApiUrls.getRollRoomWinInfoUrl(mContext);
			include_listview.setVisibility(View.VISIBLE);
			mPullGridView.setVisibility(View.GONE);
			mListView.setAdapter(allWinAdapter);
			break;
		case MODE_ALL_PEOPELE:
			requestUrl = "http://q.example/api/bets/get_roll_room_joined_users/?";
			include_listview.setVisibility(View.GONE);
			mPullGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(allPepleAdapter);
			mGridView.setNumColumns(5);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears all three lists, not only the current mode's list, before requesting the first page
	 * again.
	 */
	private void initList() {
		mOffset = 0;
		allPeopleList.clear();
		allPrizeList.clear();
		allWinList.clear();
		refreshList();
	}

	private void refreshList() {
		// Each parameter is appended to requestUrl with a leading ampersand. For example, offset
		// 30 gives "&room_id=<roomId>&offset=30&limit=15".
		String url = requestUrl + "&room_id=" + roomId;
		// 奖品列表不分页
		if(mode!=MODE_ALL_PRIZE){
			url += "&offset=" + mOffset + "&limit=" + mLimit;
		}
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	@Override
	public void onSuccess(String url, int statusCode, String result) {
		if (!AppUtils.isResponseError(result, mContext)) {
			// refreshList always builds its URL from requestUrl, so only responses to this
			// screen's own requests are parsed.
			if(url.contains(requestUrl)){
				new JsonTask().execute(result);
			}
		} else {
			showNormalView();
			// Both indicators are stopped because either view may have started the request.
			mPullGridView.onRefreshComplete();
			mPullListView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String msg) {
		showReloadView(mContext.getString(R.string.network_error));
		mPullGridView.onRefreshComplete();
		mPullListView.onRefreshComplete();
	}

	private class JsonTask extends AsyncTask<String, Void, List> {

		@Override
		protected List doInBackground(String... params) {
			// Runs on a background thread. It returns null when the response is not ok, and
			// onPostExecute treats that as a load that ended without data.
			BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
			if (baseObj.isOk()) {
				switch (mode) {
				case MODE_ALL_WIN:
					return parseAllWin(baseObj.getResult());
				case MODE_ALL_PRIZE:
					return parseAllPrize(baseObj.getResult());
				case MODE_ALL_PEOPELE:
					return parseAllPeople(baseObj.getResult());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List result) {
			// Runs on the main thread, so the adapters and views are updated here.
			showNormalView();
			if (result == null) {
				mPullGridView.onRefreshComplete();
				mPullListView.onRefreshComplete();
				return;
			}
			switch (mode) {
			case MODE_ALL_WIN:
				mPullListView.onRefreshComplete();
				setAllWin(result);
				// The offset advances only after a page has been added. A null page leaves it
				// unchanged, so the next pull-up asks for the same page again.
				mOffset += mLimit;
				break;
			case MODE_ALL_PRIZE:
				mPullGridView.onRefreshComplete();
				setAllPrize(result);
				mOffset += mLimit;
				break;
			case MODE_ALL_PEOPELE:
				mPullGridView.onRefreshComplete();
				setAllPeople(result);
				mOffset += mLimit;
				break;
			}
		}
	}
	
	private List parseAllPeople(String result) {
		// The parsed list is returned as it is. If it is null, it reaches the null branch of
		// onPostExecute.
		List list = JSON.parseArray(result, UserInfoParticipateEntity.class);
		return list;
	}

	private void setAllPeople(List list) {
		// Appends the new page to the accumulated list, then hands the whole list to the adapter
		// before notifying it.
		allPeopleList.addAll(list);
		allPepleAdapter.refreshAdapter(allPeopleList);
		allPepleAdapter.notifyDataSetChanged();
	}

	/**
	 * 中奖名单
	 */
	private List parseAllWin(String result) {
		List<EarnInfoEntity> list = JSON.parseArray(result, EarnInfoEntity.class);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Each entry's parseAll runs here, on the background thread, so onPostExecute
				// receives entries that are ready to show.
				list.get(i).parseAll();
			}
		}
		return list;
	}

	private void setAllWin(List list) {
		allWinList.addAll(list);
		allWinAdapter.refreshAdapter(allWinList);
		allWinAdapter.notifyDataSetChanged();
	}

	/**
	 * 所有奖品
	 */
	private List parseAllPrize(String result) {
		List<ItemEntity> list = JSON.parseArray(result, ItemEntity.class);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).parseAll();
			}
		}
		return list;
	}

	private void setAllPrize(List list) {
		allPrizeList.addAll(list);
		allPrizeAdapter.refreshAdapter(allPrizeList);
		allPrizeAdapter.notifyDataSetChanged();
	}

	@Override
	public void reload() {
		// Requests the page at the current offset again without clearing any list. onFailure shows
		// the reload view that leads here.
		showLoadingView();
		refreshList();
	}
}
