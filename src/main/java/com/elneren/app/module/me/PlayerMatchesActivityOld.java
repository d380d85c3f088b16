/*
 * Shows a paged, pull-to-refresh list of a player's matches, optionally narrowed to one hero or to
 * one day. installViews reads the steam id, hero id, mode and date from the intent and starts the
 * first fetch; the pull handlers, reload and initPlayerMatchesInfo each pick one of three request
 * builders, whose responses return through btrh to onSuccess or onFailure. Each match response is
 * cached in AppPrefs under a key built from hero, offset, limit and date, then parsed by
 * UpdateDataTask off the main thread into the shared matchesList before the adapter is refreshed.
 * mOffset is shared state: requests, cache keys and the replace-or-append choice all read its
 * current value.
 */
package com.elneren.app.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.MatchesObj;
import com.elneren.app.bean.PlayerMatchesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PlayerMatchesActivityOld extends BaseActivity {
	private PullToRefreshListView listview_matches;
	private MatchesListAdapter mMatchesListAdapter;
	private ArrayList<MatchesObj> matchesList = new ArrayList<MatchesObj>();
	PlayerMatchesObj mPlayerMatchesObj;
	private String mHeroId;
	/**
	 * Start index of the page being requested; reset to 0 on refresh, raised by mLimit on each
	 * pull-up, and read again when the response arrives to build the cache key.
	 */
	private int mOffset;
	private int mLimit = 30;
	private String mSteamIdnumber;
	/**
	 * Set after parsing when the latest page held no matches; onPostExecute uses it to show the
	 * end-of-list view instead of refreshing the adapter.
	 */
	private boolean canNotLoadAnyMore = false;
	/**
	 * Appended to request URLs as-is, with no separator added.
	 */
	private String mMode;
	/**
	 * When non-empty, every fetch goes to the daily endpoint and the daily overview panel is
	 * shown.
	 */
	private String mDate;
	// 	daily_overview
	private TextView tv_match_count, tv_kda, tv_win_rate, tv_duration;
	private ViewGroup vg_daily_overview;
	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.recent_game));
		setContentView(R.layout.activity_player_matches_old);

		listview_matches = (PullToRefreshListView) findViewById(R.id.listview_matches);
		mMatchesListAdapter = new MatchesListAdapter(mContext);
		listview_matches.getRefreshableView().setAdapter(mMatchesListAdapter);
		// BOTH enables the pull-down gesture (refresh from offset 0) and the pull-up gesture (next
		// page), handled by the listener below.
		listview_matches.setMode(PullToRefreshBase.Mode.BOTH);

		vg_daily_overview = (ViewGroup)findViewById(R.id.vg_daily_overview);
		//		daily_overview
		((TextView) findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getString(R.string.meta));
		tv_match_count = (TextView) findViewById(R.id.tv_match_count);
		tv_kda = (TextView) findViewById(R.id.tv_kda);
		tv_win_rate = (TextView) findViewById(R.id.tv_win_rate);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		((TextView) findViewById(R.id.band2).findViewById(R.id.tv_band_title)).setText(getString(R.string.game_unit));


		// getExtras() is read directly, so the intent must carry extras; mode and date are
		// optional.
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		mHeroId = getIntent().getExtras().getString("heroid");
		mMode = getIntent().getStringExtra("mode");
		mDate = getIntent().getStringExtra("date");
		mOffset = 0;
		// The offset passed here is 0; initPlayerMatchesInfo also resets mOffset itself.
		initPlayerMatchesInfo(mSteamIdnumber,mHeroId,mOffset, mLimit);

		ILoadingLayout label = listview_matches.getLoadingLayoutProxy(true, false);
		label.setPullLabel(getString(R.string.pull_down_to_refresh)+ "...");// 刚下拉时，显示的提示
		label.setRefreshingLabel(getString(R.string.loading));// 刷新时
		label.setReleaseLabel(getString(R.string.release_to_refresh));// 下来达到一定距离时，显示的提示

		ILoadingLayout label1 = listview_matches .getLoadingLayoutProxy(false, true);
		label1.setPullLabel(getString(R.string.pull_up_to_refresh)+ "...");
		label1.setRefreshingLabel(getString(R.string.loading));// 刷新时
		label1.setReleaseLabel(getString(R.string.release_to_refresh));
		// Both handlers choose the request the same way: a date sends the daily request whatever
		// the hero, otherwise the hero-filtered or unfiltered match request is sent.
		listview_matches.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_down_to_refresh);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to 0 makes updatePlayerMatchesInfo clear matchesList, so the fresh
				// first page replaces what was shown.
				mOffset = 0;
				if(ValidationUtil.isEmpty(mHeroId)){
					if(!ValidationUtil.isEmpty(mDate)){
						getPlayerDailyMatches();
					}else{
						getPlayerMatchesInfo(mContext, btrh,mSteamIdnumber,mOffset, mLimit);
					}
				}else{
					if(!ValidationUtil.isEmpty(mDate)) {
						getPlayerDailyMatches();
					} else {
						getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mHeroId, mOffset, mLimit);
					}
				}
			}


			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_up_to_refresh);
				// Advances before the request so the URL and the later cache key use the new page;
				// with mLimit 30, successive pulls request offsets 30, 60, 90.
				mOffset = mOffset + mLimit;
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(ValidationUtil.isEmpty(mHeroId)){
					if(!ValidationUtil.isEmpty(mDate)){
						getPlayerDailyMatches();
					}else{
						getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mOffset, mLimit);
					}
				}else{
					if(!ValidationUtil.isEmpty(mDate)){
						getPlayerDailyMatches();
					}else{
						getPlayerMatchesInfo(mContext, btrh, mSteamIdnumber, mHeroId, mOffset, mLimit);
					}
				}

			}
		});
		if (!ValidationUtil.isEmpty(mDate)) {
			vg_daily_overview.setVisibility(View.VISIBLE);
			// The date extra is parsed to epoch seconds and multiplied by the long 1000L to get
			// milliseconds, and the title then shows month abbreviation, day and year in the
			// default locale.
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
			Date date = new Date();
			date.setTime(AppUtils.parseDateToSeconds(mDate) * 1000L);
			String dateString = formatter.format(date);
			mTitleBar.setTitle(dateString);
		} else {
			vg_daily_overview.setVisibility(View.GONE);
		}

	}

	@Override
	public void registerEvents() {
		listview_matches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's header row takes position 0, so the item index is position - 1. Taps at
				// or beyond the adapter count are ignored.
				if (position - 1 < mMatchesListAdapter.getCount()) {
					// Rep_state "1" or "2" opens MatchVIPActivity; any other value, including
					// null, opens MatchActivity; both receive the match id.
					if ("1".equals(((MatchesObj) mMatchesListAdapter.getItem(position - 1)).getRep_state()) || "2".equals(((MatchesObj) mMatchesListAdapter.getItem(position - 1)).getRep_state()))
					{
						Intent intent = new Intent(mContext, MatchVIPActivity.class);
						intent.putExtra("matchid", ((MatchesObj) mMatchesListAdapter.getItem(position - 1)).getMatch_id());
						mContext.startActivity(intent);
					} else {

						Intent intent = new Intent(mContext, MatchActivity.class);
						intent.putExtra("matchid", ((MatchesObj) mMatchesListAdapter.getItem(position - 1)).getMatch_id());
						mContext.startActivity(intent);
					}
				}
			}
		});
	}


	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Responses that isResponseError flags skip caching, parsing and showNormalView entirely.
		if(!AppUtils.isResponseError(content, mContext)) {
			// Only the two match endpoints are cached and parsed; any other URL reaching this
			// handler just gets showNormalView.
			if (url.contains("http://api.statsapp.example/api/player/matches/?steam_id=") || url.contains("http://api.statsapp.example/api/player/daily_matches/?steam_id=")) {
				if (ValidationUtil.isEmpty(mHeroId)) {
					if (!ValidationUtil.isEmpty(mDate)) {
						// The key uses the current mOffset, so an unfiltered page at offset 30
						// with limit 30 is stored as "PLAYERMATCHES3030", with the date appended
						// when set, alongside the steam id.
						AppPrefs.putPrefValue(mContext, "PLAYERMATCHES" + String.valueOf(mOffset) + String.valueOf(mLimit) + mDate, mSteamIdnumber, content);
					} else {
						AppPrefs.putPrefValue(mContext, "PLAYERMATCHES" + String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber, content);
					}
				} else {
					if (!ValidationUtil.isEmpty(mDate)) {
						AppPrefs.putPrefValue(mContext, "PLAYERMATCHES" + mHeroId + String.valueOf(mOffset) + String.valueOf(mLimit) + mDate, mSteamIdnumber, content);
					} else {
						// With hero id "12", offset 0 and limit 30 the key is
						// "PLAYERMATCHES12030".
						AppPrefs.putPrefValue(mContext, "PLAYERMATCHES" + mHeroId + String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber, content);
					}
				}
				// Parsing runs on a background thread; the adapter is updated later in
				// onPostExecute.
				new UpdateDataTask().execute(content);
				listview_matches.getLoadingLayoutProxy().setLastUpdatedLabel( getString(R.string.update_time) + AppUtils.formatUpdateTime(Long.toString(System.currentTimeMillis())));
			}
			showNormalView();
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// Looks up the same cache key onSuccess would have written for the current offset, hero
		// and date, and shows that cached page as if it had just arrived.
		if(ValidationUtil.isEmpty(mHeroId)) {
			String jsonString ="";
			if(!ValidationUtil.isEmpty(mDate)){
				 jsonString = AppPrefs.getPrefValue(mContext, "PLAYERMATCHES" + String.valueOf(mOffset) + String.valueOf(mLimit) + mDate, mSteamIdnumber);
			}else{
				 jsonString = AppPrefs.getPrefValue(mContext, "PLAYERMATCHES" + String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber);
			}
			if (!ValidationUtil.isEmpty(jsonString)) {
				new UpdateDataTask().execute(jsonString);
				return;
			}
		}else{
			String jsonString ="";
			if(!ValidationUtil.isEmpty(mDate)){
				jsonString = AppPrefs.getPrefValue(mContext, "PLAYERMATCHES" + mHeroId + String.valueOf(mOffset) + String.valueOf(mLimit) + mDate, mSteamIdnumber);
			}else{
				jsonString = AppPrefs.getPrefValue(mContext, "PLAYERMATCHES" + mHeroId + String.valueOf(mOffset) + String.valueOf(mLimit), mSteamIdnumber);
			}

			if (!ValidationUtil.isEmpty(jsonString)) {
				new UpdateDataTask().execute(jsonString);
				return;
			}
		}
		// Reached only when no cached page exists for that key.
		showReloadView(getString(R.string.network_error));
	}

	@Override
	public void reload() {
		showLoadingView();
		// Clearing the list and resetting the offset make the next response replace the list from
		// the first page.
		matchesList.clear();
		mOffset = 0;
		if(ValidationUtil.isEmpty(mHeroId)){
			if(!ValidationUtil.isEmpty(mDate)){
				getPlayerDailyMatches();
			}else{
				getPlayerMatchesInfo(mContext, btrh,mSteamIdnumber,mOffset, mLimit);
			}
		}else{
			if(!ValidationUtil.isEmpty(mDate)){
				getPlayerDailyMatches();
			}else{
				getPlayerMatchesInfo(mContext, btrh,  mSteamIdnumber,mHeroId, mOffset, mLimit);
			}

		}
	}


	/**
	 * Resets state and shows the loading view before the first request; the daily branch ignores
	 * the steamid and heroid arguments and reads the fields instead.
	 */
	public void initPlayerMatchesInfo(String steamid,String heroid, int offset, int limit)
	{
		matchesList.clear();
		mOffset = 0;
		if(ValidationUtil.isEmpty(heroid)){
			showLoadingView();
			if(!ValidationUtil.isEmpty(mDate)){
				getPlayerDailyMatches();
			}else{
				getPlayerMatchesInfo(mContext, btrh,steamid,offset, limit);
			}
		}else{
			showLoadingView();
			if(!ValidationUtil.isEmpty(mDate)){
				getPlayerDailyMatches();
			}else{
				getPlayerMatchesInfo(mContext, btrh, steamid,heroid, offset, limit);
			}
		}
	}

	public String getPlayerMatchesInfo(Context context, AsyncHttpResponseHandler responseHandler,String steamid ,int offset, int limit)
	{
		// mMode is appended after limit; the returned url is the same string passed to
		// ApiRequestClient, and the response goes to responseHandler.
		String url = "http://api.statsapp.example/api/player/matches/?steam_id=" + steamid + "&offset=" + offset + "&limit=" + limit;
		if(!ValidationUtil.isEmpty(mMode)){
			url += mMode;
		}

		ApiRequestClient.get(context, url, null, responseHandler);

		return url;
	}

	public String getPlayerMatchesInfo(Context context, AsyncHttpResponseHandler responseHandler,String steamid,String heroid ,int offset, int limit)
	{
		String url = "http://api.statsapp.example/api/player/matches/?steam_id=" + steamid + "&hero_id="+heroid+"&offset=" + offset + "&limit=" + limit;
		if(!ValidationUtil.isEmpty(mMode)){
			url += mMode;
		}

		ApiRequestClient.get(context, url, null, responseHandler);

		return url;
	}

	/**
	 * Uses the fields rather than arguments and never sends the hero id, so only steam id, paging,
	 * mode and date reach the daily endpoint; it also empties matchesList before the request.
	 */
	private String getPlayerDailyMatches(){
		matchesList.clear();
		String url = "http://api.statsapp.example/api/player/daily_matches/?steam_id=" + mSteamIdnumber + "&offset=" + mOffset + "&limit=" + mLimit;
		if(!ValidationUtil.isEmpty(mMode)){
			url += mMode;
		}
		if(!ValidationUtil.isEmpty(mDate)){
			url += "&date="+mDate;
		}

		ApiRequestClient.get(mContext, url, null, btrh);
		return url;
	}

	/**
	 * Parses the response envelope, then its result as a PlayerMatchesObj kept in
	 * mPlayerMatchesObj for the daily overview. A null or non-ok envelope leaves the list and the
	 * end flag unchanged.
	 */
	public synchronized void updatePlayerMatchesInfo(String jsonString){
		BaseObj obj = JSON.parseObject(jsonString, BaseObj.class);
		if ( obj != null && obj.isOk() == true){

			mPlayerMatchesObj = JSON.parseObject(obj.getResult(),PlayerMatchesObj.class);

			// Offset 0 means a fresh first page, so the list is replaced; any other offset appends
			// the page.
			if( mOffset == 0)
				matchesList.clear();

			// An empty or missing page marks the end of the data; a non-empty page clears the
			// mark.
			if( mPlayerMatchesObj.getMatchesData() == null || mPlayerMatchesObj.getMatchesData().isEmpty())
				canNotLoadAnyMore = true;
			else
				canNotLoadAnyMore = false;
			if (mPlayerMatchesObj.getMatchesData() != null) {
				for (int i = 0; i < mPlayerMatchesObj.getMatchesData().size(); i++) {
					matchesList.add(mPlayerMatchesObj.getMatchesData().get(i));
				}
			}

		}
	}
	/**
	 * Parses the one JSON string given to execute() in the background, then updates views on the
	 * main thread.
	 */
	private  class UpdateDataTask extends AsyncTask<String, String, String> {
		@Override
		protected synchronized String doInBackground(String... params) {
			updatePlayerMatchesInfo(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String result) {
			showNormalView();
			// When the end is reached and the list is scrolled past its first row, the end marker
			// is shown and the adapter is not refreshed; otherwise the adapter gets the current
			// list and the marker is hidden.
			if( canNotLoadAnyMore && listview_matches.getRefreshableView().getFirstVisiblePosition() > 0)
				listview_matches.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
			else
			{
				mMatchesListAdapter.refreshList(matchesList);
				listview_matches.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
			}
			// Stops the pull indicator in both cases.
			listview_matches.onRefreshComplete();

			// Overview fields are filled only in daily mode, and each keeps its previous text when
			// the response leaves it empty.
			if(!ValidationUtil.isEmpty(mDate) && mPlayerMatchesObj != null) {
				if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getMatch_count())) {
					tv_match_count.setText(mPlayerMatchesObj.getMatch_count());
				}

				if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getKda())) {
					tv_kda.setText(mPlayerMatchesObj.getKda());
				}
				if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getWin_rate())) {
					tv_win_rate.setText(mPlayerMatchesObj.getWin_rate());
				}

				if (!ValidationUtil.isEmpty(mPlayerMatchesObj.getDuration())) {
					tv_duration.setText(mPlayerMatchesObj.getDuration());
				}
			}
			super.onPostExecute(result);
		}
	}
}
