/*
 * Shows kill, death, assist and KDA statistics per player for one league, in a pull-to-refresh
 * list sorted by four column headers. newInstance stores the league id in the arguments.
 * installViews reads it, builds the row adapter over mLeaguePlayerStatsList and sends the first
 * request. onSuccess passes the reply to UpdateDataTask, which parses it off the UI thread.
 * onGetLeaguePlayerStatsCompleted then copies the result into the displayed list and simulates a
 * tap on the kill header. Header taps go through onClick, which sets mSortField and mSortType, and
 * then sort, which redraws the headers, sorts the list in place and scrolls to the top.
 */
package com.elneren.app.module.league;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeaguePlayerStatsObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaguePlayerFragment extends BaseFragment {
	/**
	 * These sort keys are shared by the comparator, the header taps, the header text and the row
	 * colouring; each one selects a single stat field.
	 */
	private static final String ASSIST_SORT_KEY = "a";
	private static final String DEATH_SORT_KEY = "d";
	private static final String KILL_SORT_KEY = "k";
	private static final String KDA = "kda";

	/**
	 * Argument key written by newInstance and read back in installViews.
	 */
	private static final String LEAGUE_ID = "league_id";

	/**
	 * Orders players by the stat named in mSortField: a mSortType of 1 gives ascending order and
	 * -1 gives descending. Stat strings are parsed on every comparison. An unknown field compares
	 * as 0, so Collections.sort keeps the existing order.
	 */
	class LeaguePlayerComparator implements Comparator<LeaguePlayerStatsObj> {
		String mSortField;
		int mSortType;

		public LeaguePlayerComparator(String sortField) {
			// The one-argument form defaults to ascending order.
			this(sortField, 1);
		}

		public LeaguePlayerComparator(String sortField, int sortType) {
			this.mSortField = sortField;
			this.mSortType = sortType;
		}

		@Override
		public int compare(LeaguePlayerStatsObj obj1, LeaguePlayerStatsObj obj2) {
			int sortResult = 0;
			if (KILL_SORT_KEY.equals(mSortField)) {
				sortResult = Integer.valueOf(obj1.getK())
						- Integer.valueOf(obj2.getK());
				// For example, kills "5" against "3" give 2, which becomes -2 with mSortType -1,
				// so the player with 5 kills sorts first.
				sortResult = sortResult * mSortType;
			} else if (DEATH_SORT_KEY.equals(mSortField)) {
				sortResult = Integer.valueOf(obj1.getD())
						- Integer.valueOf(obj2.getD());
				sortResult = sortResult * mSortType;
				;
			} else if (ASSIST_SORT_KEY.equals(mSortField)) {
				sortResult = (Integer.valueOf(obj1.getA())
						- Integer.valueOf(obj2.getA()));
				sortResult = sortResult * mSortType;
			} else if (KDA.equals(mSortField)) {
				// KDA values are fractional, so only the sign of the difference is used. A
				// difference of 2.5 minus 2.1 is 0.4, which cast to int would become 0, a tie.
				float kdaResult = Float.valueOf(obj1.getKda())
						- Float.valueOf(obj2.getKda());
				if (kdaResult > 0) {
					sortResult = mSortType;
				} else if (kdaResult < 0) {
					sortResult = -mSortType;
				} else {
					sortResult = 0;
				}
			}
			return sortResult;
		}
	}

	public static LeaguePlayerFragment newInstance(String leagueId) {
		LeaguePlayerFragment f = new LeaguePlayerFragment();
		Bundle args = new Bundle();
		args.putString(LEAGUE_ID, leagueId);
		f.setArguments(args);
		return f;
	}

	private PullToRefreshListView lv_main;
	private String leagueId;
	private CommonAdapter<LeaguePlayerStatsObj> mPlayerStatsCommonAdapter;
	/**
	 * Active sort key, or null when no column is chosen; the row binder also reads it to darken
	 * the sorted column.
	 */
	private String mSortField;
	/**
	 * Sort direction, -1 for descending and 1 for ascending; onClick either flips it or resets it
	 * to -1.
	 */
	private int mSortType = -1;
	private TextView tv_player_sort_k;
	private TextView tv_player_sort_d;
	private TextView tv_player_sort_a;
	private TextView tv_player_sort_kda;
	/**
	 * The adapter was built over this list, so it is cleared and refilled in place to keep the
	 * adapter's reference valid.
	 */
	private List<LeaguePlayerStatsObj> mLeaguePlayerStatsList = new ArrayList<LeaguePlayerStatsObj>();
	/**
	 * Written on the background thread by the last ok reply; it stays null until such a reply
	 * arrives.
	 */
	private List<LeaguePlayerStatsObj> mLeaguePlayerStatsListFromWeb;
	/**
	 * URL of the latest request; onSuccess only parses replies whose URL contains it.
	 */
	private String getLeaguePlayerStatsURL;

	@Override
	public void installViews(View v) {
		setContentView(R.layout.fragment_league_player);
		if (getArguments() != null) {
			leagueId = getArguments().getString(LEAGUE_ID);
		}
		lv_main = (PullToRefreshListView) v.findViewById(R.id.lv_main);
		tv_player_sort_k = (TextView) v.findViewById(R.id.tv_player_sort_k);
		tv_player_sort_d = (TextView) v.findViewById(R.id.tv_player_sort_d);
		tv_player_sort_a = (TextView) v.findViewById(R.id.tv_player_sort_a);
		tv_player_sort_kda = (TextView) v.findViewById(R.id.tv_player_sort_kda);

		tv_player_sort_k.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_player_sort_d.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_player_sort_a.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_player_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));

		mPlayerStatsCommonAdapter = new CommonAdapter<LeaguePlayerStatsObj>(
				mContext, mLeaguePlayerStatsList, R.layout.item_league_player) {

			@Override
			public void onBindViewHolder(CommonViewHolder holder,
					LeaguePlayerStatsObj obj) {
				ImageUtils.displayImage(mContext, obj.getImage_url(),
						(ImageView) holder.getView(R.id.iv_player_img));
				holder.setText(R.id.tv_personaname, obj.getPersonaname());
				TextView tv_is_verified = (TextView) holder
						.getView(R.id.tv_is_verified);
				// The icon-font glyph appears only when is_verified is exactly "1". Any other
				// value, including null, clears the text, so a recycled row loses an earlier
				// badge.
				if ("1".equals(obj.getIs_verified())) {
					tv_is_verified.setTypeface(ImageAssets
							.loadIconFont(mContext));
					tv_is_verified.setTextColor(mContext.getResources()
							.getColor(R.color.Blue));
					tv_is_verified.setText("\uf058");
				} else {
					tv_is_verified.setText("");
				}
				// Every stat column is first reset to the normal colour, so a reused row does not
				// keep the dark colour of a different sort.
				holder.setText(R.id.tv_k, obj.getK());
				holder.setTextColor(R.id.tv_k, mContext.getResources()
						.getColor(R.color.textColor_1));
				holder.setText(R.id.tv_d, obj.getD());
				holder.setTextColor(R.id.tv_d, mContext.getResources()
						.getColor(R.color.textColor_1));
				holder.setText(R.id.tv_a, obj.getA());
				holder.setTextColor(R.id.tv_a, mContext.getResources()
						.getColor(R.color.textColor_1));
				holder.setText(R.id.tv_kda, AppUtils.formatNumber(obj.getKda()));
				holder.setTextColor(R.id.tv_kda, mContext.getResources()
						.getColor(R.color.textColor_1));

				// Only the column matching the current sort key is darkened, which matches the
				// header highlighted by initSortText.
				if (KILL_SORT_KEY.equals(mSortField)) {
					holder.setTextColor(R.id.tv_k, mContext.getResources()
							.getColor(R.color.black));
				} else if (DEATH_SORT_KEY.equals(mSortField)) {
					holder.setTextColor(R.id.tv_d, mContext.getResources()
							.getColor(R.color.black));
				} else if (ASSIST_SORT_KEY.equals(mSortField)) {
					holder.setTextColor(R.id.tv_a, mContext.getResources()
							.getColor(R.color.black));
				} else if (KDA.equals(mSortField)) {
					holder.setTextColor(R.id.tv_kda, mContext.getResources()
							.getColor(R.color.black));
				}
			}
		};
		lv_main.getRefreshableView().setAdapter(mPlayerStatsCommonAdapter);
		// Pulling repeats the same full request; this list has no paging.
		lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getLeaguePlayerStats();
			}

		});
		showLoadingView();
		getLeaguePlayerStats();
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		tv_player_sort_k.setOnClickListener(this);
		tv_player_sort_d.setOnClickListener(this);
		tv_player_sort_a.setOnClickListener(this);
		tv_player_sort_kda.setOnClickListener(this);
		lv_main.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position is shifted by one because of the pull-to-refresh header
						if (position - 1 >= 0
								&& position - 1 < mLeaguePlayerStatsList.size()
								&& mLeaguePlayerStatsList.get(position - 1) != null) {
							// The checks above ignore taps whose shifted index falls outside the
							// loaded list, such as the header row at position 0.
							LeaguePlayerStatsObj obj = mLeaguePlayerStatsList
									.get(position - 1);
							Intent i = new Intent(mContext,
									PlayerMeActivity.class);
							i.putExtra("steamid", obj.getSteam_id());
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Tapping the active header flips mSortType, for example from -1 to 1. Tapping a different
		// header switches to that column in descending order. Every branch then calls sort.
		switch (v.getId()) {
		case R.id.tv_player_sort_k:
			if (KILL_SORT_KEY.equals(mSortField)) {
				mSortType = -mSortType;
			} else {
				mSortField = KILL_SORT_KEY;
				mSortType = -1;
			}
			sort();
			break;
		case R.id.tv_player_sort_d:
			if (DEATH_SORT_KEY.equals(mSortField)) {
				mSortType = -mSortType;
			} else {
				mSortField = DEATH_SORT_KEY;
				mSortType = -1;
			}
			sort();
			break;
		case R.id.tv_player_sort_a:
			if (ASSIST_SORT_KEY.equals(mSortField)) {
				mSortType = -mSortType;
			} else {
				mSortField = ASSIST_SORT_KEY;
				mSortType = -1;
			}
			sort();
			break;
		case R.id.tv_player_sort_kda:
			if (KDA.equals(mSortField)) {
				mSortType = -mSortType;
			} else {
				mSortField = KDA;
				mSortType = -1;
			}
			sort();
			break;
		}
		// The base class click handling runs after the sort for every clicked view.
		super.onClick(v);
	}

	private void getLeaguePlayerStats() {
		// The URL is rebuilt on every call, so onSuccess compares replies against the latest
		// request.
		getLeaguePlayerStatsURL = "http://api.esports-app.example/api/league/get_league_player_stats/?league_id=" + leagueId;
		ApiRequestClient.get(mContext, getLeaguePlayerStatsURL, null, btrh);
	}

	private void onGetLeaguePlayerStatsCompleted() {
		// The update is skipped when the fragment is no longer added or no ok reply has been
		// parsed yet; in the second case the list keeps its current rows.
		if (isAdded() == false || mLeaguePlayerStatsListFromWeb == null) {
			return;
		}
		mLeaguePlayerStatsList.clear();
		mLeaguePlayerStatsList.addAll(mLeaguePlayerStatsListFromWeb);
		mPlayerStatsCommonAdapter.notifyDataSetChanged();
		// Clearing the field makes performClick take the new-column branch. So every completed
		// load ends sorted by kills in descending order, even if the user had picked another
		// column or direction.
		mSortField = null;
		tv_player_sort_k.performClick();
	}

	private void sort() {
		// Nothing happens while no column is chosen.
		if (mSortField != null) {
			initSortText();
			Collections.sort(mLeaguePlayerStatsList,
					new LeaguePlayerComparator(mSortField, mSortType));
			mPlayerStatsCommonAdapter.notifyDataSetChanged();
			// Scrolls back to the first row so the top of the new order is visible.
			lv_main.getRefreshableView().setSelection(0);
		}
	}

	private void initSortText() {
		String sortTypeStr = "";
		// Values other than 1 or -1 leave the arrow text empty, although onClick only ever sets
		// those two.
		if (mSortType == 1) {
			sortTypeStr = "\uf106";
		} else if (mSortType == -1) {
			sortTypeStr = "\uf107";
		}
		// All four headers return to plain text and the normal colour before the active one gets
		// its direction glyph and the dark colour, so at most one header is marked.
		tv_player_sort_k.setText(getFragmentString(R.string.kill));
		tv_player_sort_k.setTextColor(mContext.getResources().getColor(
				R.color.textColor_1));
		tv_player_sort_d.setText(getFragmentString(R.string.death));
		tv_player_sort_d.setTextColor(mContext.getResources().getColor(
				R.color.textColor_1));
		tv_player_sort_a.setText(getFragmentString(R.string.assist));
		tv_player_sort_a.setTextColor(mContext.getResources().getColor(
				R.color.textColor_1));
		tv_player_sort_kda.setText(getFragmentString(R.string.kda_short));
		tv_player_sort_kda.setTextColor(mContext.getResources().getColor(
				R.color.textColor_1));

		if (KILL_SORT_KEY.equals(mSortField)) {
			tv_player_sort_k.setText(getFragmentString(R.string.kill)
					+ sortTypeStr);
			tv_player_sort_k.setTextColor(mContext.getResources().getColor(
					R.color.black));
		} else if (DEATH_SORT_KEY.equals(mSortField)) {
			tv_player_sort_d.setText(getFragmentString(R.string.death)
					+ sortTypeStr);
			tv_player_sort_d.setTextColor(mContext.getResources().getColor(
					R.color.black));
		} else if (ASSIST_SORT_KEY.equals(mSortField)) {
			tv_player_sort_a.setText(getFragmentString(R.string.assist)
					+ sortTypeStr);
			tv_player_sort_a.setTextColor(mContext.getResources().getColor(
					R.color.black));
		} else if (KDA.equals(mSortField)) {
			tv_player_sort_kda.setText(getFragmentString(R.string.kda_short)
					+ sortTypeStr);
			tv_player_sort_kda.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
	}

	@Override
	public void reload() {
		showLoadingView();
		getLeaguePlayerStats();
	}

	/**
	 * Parses the reply off the UI thread and leaves the list swap to onPostExecute, which runs on
	 * the UI thread where the adapter's list is read.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			BaseObj plBaseObj = JSON.parseObject(params[0], BaseObj.class);
			// A non-ok reply leaves mLeaguePlayerStatsListFromWeb as it was, so the completion
			// step re-applies the previous data and re-sorts it by kills.
			if (plBaseObj != null && plBaseObj.isOk()) {
				mLeaguePlayerStatsListFromWeb = JSON.parseArray(
						plBaseObj.getResult(), LeaguePlayerStatsObj.class);
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] bundleUrl) {
			super.onPostExecute(bundleUrl);
			onGetLeaguePlayerStatsCompleted();
		}
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isResponseFailed(content, mContext)) {
			// The loading view and the pull animation end before parsing, so the old rows stay
			// visible until onPostExecute swaps them.
			showNormalView();
			lv_main.onRefreshComplete();
			if (url.contains(getLeaguePlayerStatsURL)) {
				new UpdateDataTask().execute(content);
			}
		} else {
			// A failed body here and a network failure in onFailure both show the same reload view
			// and stop the pull animation.
			showReloadView(getFragmentString(R.string.network_error));
			lv_main.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		showReloadView(getFragmentString(R.string.network_error));
		lv_main.onRefreshComplete();
	}
}
