/*
 * Shows a paged list of one league's matches: pull down reloads from the start, pull up appends
 * the next page, and tapping a row opens the match screen. installViews reads the league id and
 * sends the first request, and registerEvents wires taps and both refresh directions. Replies that
 * succeed reach onSuccess, which hands the body to UpdateDataTask. The task parses it on a
 * background thread into mMatchList through getLeagueMatchList. On the UI thread it then advances
 * mOffset and gives the adapter the updated list.
 */
package com.elneren.app.module.league;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.team.TeamMatchObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class LeagueMatchActivity extends BaseActivity {

	/**
	 * Holds every page loaded since the last pull-down; the adapter only ever receives a clone of
	 * it.
	 */
	private ArrayList<TeamMatchObj> mMatchList = new ArrayList<TeamMatchObj>();
	private ArrayList<TeamMatchObj> mNewList ;
	private PullToRefreshListView mListView;
	private LeagueMatchListAdapter mAdapter;
	private String mLeagueName;
	private String mLeagueID;
	/**
	 * Offset of the next page to request: it starts at 0, grows by mLimit after each ok response
	 * and returns to 0 on pull-down.
	 */
	private int mOffset;
	private final int mLimit = 30;
	private BaseObj mBaseObj;
	/**
	 * Set by getLeagueMatchList and read by onPostExecute to choose between refreshing the list
	 * and showing a data-error toast.
	 */
	private boolean foundJSONException = false;
	/**
	 * URL of the most recent request; onSuccess only processes replies whose URL contains it.
	 */
	private String mHttpRequest;
	
	@Override
	public void installViews() {
		setContentView(R.layout.league_match);
		mTitleBar.setTitle(getString(R.string.recent_game));
		mLeagueID = getIntent().getExtras().getString("LeagueID");
		Logger.warn("leaguematch", "oncreate");
		Logger.warn("leagueID", mLeagueID);
		mLeagueName =getIntent().getExtras().getString("LeagueName");
		mListView = (PullToRefreshListView) findViewById(R.id.ptrlv_league_match_list);
		mAdapter = new LeagueMatchListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// mOffset is still 0 here, so the first request asks for rows 0 to 29.
		mHttpRequest = String.format("http://api.esports-app.example/api/league/matches/?league_id=%s&offset=%d&limit=%d",mLeagueID,mOffset,mLimit);
		showLoadingView();
		ApiRequestClient.get(mContext, mHttpRequest, null, btrh);
	}

	@Override
	public void registerEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent(mContext, MatchVIPActivity.class);
                // position is shifted by one because of the pull-to-refresh header
                intent.putExtra("matchid", ((TeamMatchObj) mAdapter.getItem(position - 1)).getMatch_id());
                mContext.startActivity(intent);
			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is cleared before the request, so the offset-0 reply rebuilds it rather
				// than appending to the old rows.
				mMatchList.clear();
				mOffset = 0;
				mHttpRequest = String.format("http://api.esports-app.example/api/league/matches/?league_id=%s&offset=%d&limit=%d",mLeagueID,mOffset,mLimit);
				ApiRequestClient.get(mContext, mHttpRequest, null, btrh);
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// mOffset already points past the loaded pages, so after two ok pages it is 60 and
				// this request fetches the third page.
				mHttpRequest = String.format("http://api.esports-app.example/api/league/matches/?league_id=%s&offset=%d&limit=%d",mLeagueID,mOffset,mLimit);
				ApiRequestClient.get(mContext, mHttpRequest, null, btrh);
			}
			
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isResponseFailed(content, mContext)) {
			// Late replies to an older request are dropped. After a pull-up moves the offset from
			// 0 to 30, a reply whose URL holds offset=0 no longer contains mHttpRequest and is
			// ignored.
			if(url.contains(mHttpRequest)){
				new UpdateDataTask().execute(content);
			}
		} else {
			// A failed response still stops the loading view and the pull animation, so the list
			// can be pulled again.
			showNormalView();
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		ToastUtil.show(getString(R.string.network_error_please_check_your_network));
		mListView.onRefreshComplete();
	}
	
	public class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			getLeagueMatchList(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			showNormalView();
			if (!foundJSONException) {
				// The offset advances only for an ok response. That includes a page shorter than mLimit.
				if (mBaseObj != null && mBaseObj.isOk()) {
					mOffset = mOffset + mLimit;
				}
				// The adapter gets the whole accumulated list, including when a non-ok response
				// left it unchanged.
				mAdapter.refreshList(mMatchList);
            }else{
				ToastUtil.show(getString(R.string.data_error));
            }
            mListView.onRefreshComplete();
		}
	}
	
	public void getLeagueMatchList(String data){
		// The flag is reset on every parse, so an earlier JSON error does not carry over to a
		// later good response.
		foundJSONException = false;
		try{
			mBaseObj = JSON.parseObject(data, BaseObj.class);
			if (mBaseObj != null && mBaseObj.isOk()) {
				// Rows are only appended when the response is ok; otherwise mMatchList stays as it
				// was, and onPostExecute still runs.
				mNewList = (ArrayList<TeamMatchObj>) JSON.parseArray(mBaseObj.getResult(), TeamMatchObj.class);
                           for(int i=0;i<mNewList.size();i++){
                               	mMatchList.add(mNewList.get(i));;
                           }
			}
		} catch (JSONException e) {
			foundJSONException = true;
		}
	}
}
