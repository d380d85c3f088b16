/*
 * Shows betting leaderboards in a pull-to-refresh list. When showAllRanke holds, weekly rankings
 * (daily, gain and loss lists) are requested along with the coin ranking, and a tab selector picks
 * which list the adapter shows. Otherwise the selector is hidden, a band header is added and only
 * the coin ranking is shown. Each successful response is cached in the "bet" preferences, parsed
 * on an AsyncTask into the list fields, and pushed to the adapter on the main thread. On failure
 * the cached copy for that request is parsed instead; the reload view appears only when no cache
 * exists.
 */
package com.elneren.app.module.bet;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.BetWeeklyRankAdapter;
import com.elneren.app.module.bet.bean.WeeklyRankItemObj;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.common.ListSelectorHolder;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class BetWeeklyRankActivity extends BaseActivity implements ListSelectorHolder.OnTitleCheckedListener{
	PullToRefreshListView ptr_listview;

	private BetWeeklyRankAdapter mAdapter;

	private ArrayList<WeeklyRankItemObj> mDailyList = new ArrayList<>();
	private ArrayList<WeeklyRankItemObj> mIncomeList= new ArrayList<>();
	private ArrayList<WeeklyRankItemObj> mLossList= new ArrayList<>();
	/**
	 * Tab identifiers held in curremtRank; RANK_BET selects the daily list.
	 */
	private static final int RANK_INCOME=101;
	private static final int RANK_LOSS=102;
	private static final int RANK_BET=103;
	private static final int RANK_MCOIN=104;

	/**
	 * Starts at the gain list, matching the selector being checked at position 1 in installViews.
	 */
	private int curremtRank=RANK_INCOME;

	private ArrayList<WeeklyRankItemObj> mMcoinRankList= new ArrayList<>();

	private ListSelectorHolder listSelectorHolder;

	/**
	 * 是否有每日排行榜，状态如果已经处于每日排行榜则转到收益排行榜
	 * 默认每日排行榜为显示，如果接口返回不存在则更改
	 */
	private boolean withDailyRank=true;
	private boolean isItemBet=true;

	/**
	 * True for other games, or when isCsgo holds and isItemBet is true; it decides both the layout
	 * and which requests are made.
	 */
	private boolean showAllRanke;
	@Override
	public void installViews() {
		setContentView(R.layout.activity_bet_weekly_rank);

		// A missing extra defaults to item bets.
		isItemBet = getIntent().getBooleanExtra("isItemBet", true);

		showAllRanke =  GameTypeUtils.isOtherGame(mContext) || (GameTypeUtils.isCsgo(mContext) && isItemBet);

		View header_selector = findViewById(R.id.header_selector);
		listSelectorHolder = IncludeUtils.getListSelectorHolder(mContext,header_selector);
		listSelectorHolder.setTitles(mContext.getResources().getStringArray(R.array.bet_rank_selector));

		if(isItemBet) {
			mTitleBar.setTitleSmall(getString(R.string.gambling_rank));
		} else {
			mTitleBar.setTitleSmall(getString(R.string.mcoin_rank));
		}
		ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);

		if(showAllRanke){
			listSelectorHolder.check(1);
		}else{
			View band_include = getLayoutInflater().inflate(R.layout.band,
					(ViewGroup) ptr_listview.getRefreshableView(), false);
			ptr_listview.getRefreshableView().addHeaderView(band_include);
			IncludeUtils.setBandTitle(band_include,R.string.mcoin_rank);
			listSelectorHolder.goneSlef();
		}

		mAdapter = new BetWeeklyRankAdapter(mContext);
		ptr_listview.setAdapter(mAdapter);

		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				BetWeeklyRankActivity.this.makeRequest();
			}
		});

		showLoadingView();
		makeRequest();

		listSelectorHolder.setOnTitleCheckedListener(this);
	}

	private void makeRequest(){
		// The weekly request is sent only with showAllRanke, but the coin request is always sent.
		// Two responses can therefore finish in either order, and each one refreshes the adapter.
		if(showAllRanke)
			ApiRequestClient.get(mContext, "http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/?", null, btrh);
		ApiRequestClient.get(mContext, "http://api.wagerhub.example/api/bets/mcoin/rankings/?", null, btrh);
	}

	@Override
	public void onSuccess(String url,int statusCode, final String content) {
		// A response rejected by checkResponse is handled as a failure, so the cached copy is
		// shown instead.
		if (AppUtils.checkResponse(content,mContext)){
			onFailure(url, statusCode, content);
			return;
		}
		if(url.contains("http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/?") ||
				url.contains("http://api.wagerhub.example/api/bets/mcoin/rankings/?")){
			if(url.contains("http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/?")){
				// Raw content is cached per request so that onFailure can replay it.
				AppPrefs.putPrefValue(mContext, "bet", "weekly_rank", content);
			} else {
				AppPrefs.putPrefValue(mContext, "bet", "mcoin_rank", content);
			}
			new UpdateDataTask().execute(content,url);
		}
	}

	@Override
	public void onFailure(String url,int statusCode, String error) {
		ptr_listview.onRefreshComplete();
		// The cache key follows the request URL: the weekly key for the weekly request, the coin
		// key for any other.
		String re = AppPrefs.getPrefValue(mContext, "bet",
				url.contains("http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/?") ? "weekly_rank" : "mcoin_rank");
		if(!ValidationUtil.isEmpty(re)){
			new UpdateDataTask().execute(re,url);
		}else{
			showReloadView(getString(R.string.network_error));
		}
	}

	@Override
	public void reload() {
		showLoadingView();
		makeRequest();
	}


	@Override
	public void onTitleChecke(RadioGroup radioGroup, RadioButton radioButtom, int position) {
		// without the daily tab every position shifts by one
		if(!withDailyRank){
			// For example, with no daily tab, tapping position 0 becomes 1 and shows the gain
			// list.
			position=position+1;
		}
		// Re-selecting the tab already shown does not refresh the adapter.
		switch (position) {
		case 0:
			if(curremtRank!=RANK_BET){
				curremtRank=RANK_BET;
				mAdapter.refreshList(mDailyList);
			}
			break;
		case 1:
			if(curremtRank!=RANK_INCOME){
				curremtRank=RANK_INCOME;
				mAdapter.refreshList(mIncomeList);
			}
			break;
		case 2:
			if(curremtRank!=RANK_LOSS){
				curremtRank=RANK_LOSS;
				mAdapter.refreshList(mLossList);
			}
			break;
		case 3:
			if(curremtRank!=RANK_MCOIN){
				curremtRank=RANK_MCOIN;
				mAdapter.refreshList(mMcoinRankList);
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Replaces the coin list with the parsed result array; a non-ok response or a null parse
	 * result keeps the previous list.
	 */
	public synchronized void updateDataMcoin(String content){
		BaseObj resultObj = JSON.parseObject(content,
				BaseObj.class);
		if (resultObj!=null) {
			if(resultObj.isOk()){
				synchronized (mMcoinRankList) {
					mMcoinRankList.clear();
					mMcoinRankList = (ArrayList<WeeklyRankItemObj>) JSON.parseArray(resultObj.getResult(),WeeklyRankItemObj.class);
				}
			}
		}
	}

	/**
	 * Each of the three lists is replaced only when its field in the result is non-empty, so a
	 * response lacking daily_ranking keeps the old daily list.
	 */
	public synchronized void updateData(String content){
		BaseObj resultObj = JSON.parseObject(content,
				BaseObj.class);
		if(resultObj!=null){
			if(resultObj.isOk()){
				String gainList=AppUtils.getJsonString(resultObj.getResult(), "gain");
				String lostList=AppUtils.getJsonString(resultObj.getResult(), "lost");
				String dailyList=AppUtils.getJsonString(resultObj.getResult(), "daily_ranking");
				if(!ValidationUtil.isEmpty(dailyList)){
					synchronized (mDailyList) {
						mDailyList.clear();
						mDailyList =(ArrayList<WeeklyRankItemObj>) JSON.parseArray(dailyList,WeeklyRankItemObj.class);
					}
				}
				if(!ValidationUtil.isEmpty(gainList)){
					synchronized (mIncomeList) {
						mIncomeList.clear();
						mIncomeList =(ArrayList<WeeklyRankItemObj>) JSON.parseArray(gainList,WeeklyRankItemObj.class);
					}
				}
				if(!ValidationUtil.isEmpty(lostList)){
					synchronized (mLossList) {
						mLossList.clear();
						mLossList =(ArrayList<WeeklyRankItemObj>) JSON.parseArray(lostList,WeeklyRankItemObj.class);
					}
				}
			}
		}
	}


	/**
	 * Params are the content and then the request URL. doInBackground parses off the main thread,
	 * and onPostExecute touches views on it.
	 */
	private class UpdateDataTask extends AsyncTask<String,String, String[]> {


		@Override
		protected synchronized String[] doInBackground(String... params) {
			if(params[1].contains("http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/?"))
				updateData(params[0]);
			else
				updateDataMcoin(params[0]);
			return params;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// Only a weekly result updates the selector. It gets the titles with the daily tab if
			// the daily list has items; otherwise it gets the shorter titles, and a daily
			// selection moves to gain.
			if(result[1].contains("http://api.wagerhub.example/api/bets/get_weekly_rankings_v2/?")){
				if(mDailyList!=null&&mDailyList.size()>0){
					withDailyRank=true;
					listSelectorHolder.setTitles(mContext.getResources().getStringArray(R.array.bet_rank_selector));
				}else{
					listSelectorHolder.setTitles(mContext.getResources().getStringArray(R.array.bet_rank_selector_notoday));
					withDailyRank=false;
					if(curremtRank==RANK_BET){
						curremtRank=RANK_INCOME;
					}
				}
			}

			// Without showAllRanke only the coin list is ever shown, whatever curremtRank holds.
			if(showAllRanke){
				if(curremtRank==RANK_BET){
					mAdapter.refreshList(mDailyList);
				}else if(curremtRank==RANK_INCOME){
					mAdapter.refreshList(mIncomeList);
				}else if(curremtRank==RANK_LOSS){
					mAdapter.refreshList(mLossList);
				}else if(curremtRank==RANK_MCOIN){
					mAdapter.refreshList(mMcoinRankList);
				}
			} else {
				mAdapter.refreshList(mMcoinRankList);
			}
			showNormalView();
			ptr_listview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
