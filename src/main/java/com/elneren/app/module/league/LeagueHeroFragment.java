/*
 * Shows per-hero statistics for one league in a pull-to-refresh list, sortable by match count, ban
 * count, KDA or win rate. A fetch starts in installViews, on pull and in reload; onSuccess hands
 * the response to UpdateDataTask, which parses it off the main thread into
 * mLeagueHeroStatsListFromWeb, and onGetLeagueHeroStatsCompleted then copies that into the
 * adapter's list. Sorting is driven by mSortField and mSortType: header clicks set them, sort
 * applies them, and both initSortText and the row binder read them to highlight the active column.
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
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.league.LeagueHeroStatsObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeagueHeroFragment extends BaseFragment {

	private PullToRefreshListView lv_main;

	/**
	 * Rebuilt on each fetch; onSuccess matches response URLs against it.
	 */
	private String getLeagueHeroStatsURL;

	private CommonAdapter<LeagueHeroStatsObj> mHeroStatsCommonAdapter;

	private TextView tv_hero_sort_match_count;
	private TextView tv_hero_sort_ban_count;
	private TextView tv_hero_sort_kda;
	private TextView tv_hero_sort_win_rate;

	private static final String LEAGUE_ID = "league_id";

	private String leagueId;

	/**
	 * The adapter is created with this exact instance, so it is only ever cleared and refilled,
	 * never replaced.
	 */
	private List<LeagueHeroStatsObj> mLeagueHeroStatsList = new ArrayList<>();
	/**
	 * Written by the background task only when the response parses as OK, so a failed parse leaves
	 * the previous result in place.
	 */
	private List<LeagueHeroStatsObj> mLeagueHeroStatsListFromWeb;

	/**
	 * Sort direction: -1 puts larger values first, 1 puts smaller values first.
	 */
	private int mSortType = -1;
	private String mSortField;

	private static final String MATCH_COUNT = "match_count";
	private static final String BAN_COUNT = "ban_count";
	private static final String KDA = "kda";
	private static final String WIN_RATE = "win_rate";

	/**
	 * The league id travels in the arguments bundle and is read back in installViews.
	 */
	public static LeagueHeroFragment newInstance(String leagueId) {
		LeagueHeroFragment fragment = new LeagueHeroFragment();
		Bundle args = new Bundle();
		args.putString(LEAGUE_ID, leagueId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void installViews(View view) {
		setContentView(R.layout.fragment_league_hero);

		if( getArguments() != null){
			leagueId = getArguments().getString(LEAGUE_ID);
		}

		lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);

		tv_hero_sort_match_count = (TextView) view.findViewById(R.id.tv_hero_sort_match_count);
		tv_hero_sort_ban_count = (TextView) view.findViewById(R.id.tv_hero_sort_ban_count);
		tv_hero_sort_kda = (TextView) view.findViewById(R.id.tv_hero_sort_kda);
		tv_hero_sort_win_rate = (TextView) view.findViewById(R.id.tv_hero_sort_win_rate);

		tv_hero_sort_match_count.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_hero_sort_ban_count.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_hero_sort_kda.setTypeface(ImageAssets.loadIconFont(mContext));
		tv_hero_sort_win_rate.setTypeface(ImageAssets.loadIconFont(mContext));

		mHeroStatsCommonAdapter = new CommonAdapter<LeagueHeroStatsObj>(mContext, mLeagueHeroStatsList, R.layout.item_league_hero) {
			@Override public void onBindViewHolder(CommonViewHolder holder, LeagueHeroStatsObj obj) {
				// Rows without hero info get a cleared image and empty name, so no field is left
				// over from an earlier bind.
				if (obj.getHero_info() != null) {
					ImageUtils.displayImageDefault(LeagueHeroFragment.this.mContext, ImageAssets.getHeroImageUrl(LeagueHeroFragment.this.mContext, obj.getHero_info().getImg_name()),
							(ImageView) holder.getView(R.id.iv_hero_img));

					holder.setText(R.id.tv_hero_name, obj.getHero_info().getHero_name());
				} else {
					((ImageView) holder.getView(R.id.iv_hero_img)).setImageDrawable(null);
					holder.setText(R.id.tv_hero_name, "");
				}

				// All four value columns are reset to the normal colour first, so that after the
				// sort field changes only the current sort column is black.
				holder.setText(R.id.tv_match_count, obj.getMatch_count());
				holder.setTextColor(R.id.tv_match_count, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.textColor_1));
				holder.setText(R.id.tv_ban_count, obj.getBan_count());
				holder.setTextColor(R.id.tv_ban_count, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.textColor_1));
				holder.setText(R.id.tv_kda, AppUtils.formatKda(obj.getKda()));
				holder.setTextColor(R.id.tv_kda, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.textColor_1));
				holder.setText(R.id.tv_win_rate, AppUtils.formatWinRate(obj.getWin_rate()) + "%");
				holder.setTextColor(R.id.tv_win_rate, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.textColor_1));

				if(MATCH_COUNT.equals(mSortField)){
					holder.setTextColor(R.id.tv_match_count, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.black));
				} else if (BAN_COUNT.equals(mSortField)){
					holder.setTextColor(R.id.tv_ban_count, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.black));
				} else if (KDA.equals(mSortField)){
					holder.setTextColor(R.id.tv_kda, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.black));
				} else if (WIN_RATE.equals(mSortField)){
					holder.setTextColor(R.id.tv_win_rate, LeagueHeroFragment.this.mContext.getResources().getColor(R.color.black));
				}
			}
		};
		lv_main.getRefreshableView().setAdapter(mHeroStatsCommonAdapter);

		lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getLeagueHeroStats();
			}
		});

		// The loading view shows only for this first fetch; pull-to-refresh fetches keep the list
		// visible.
		showLoadingView();

		getLeagueHeroStats();
	}

	@Override public void registerEvents() {
		super.registerEvents();
		tv_hero_sort_match_count.setOnClickListener(this);
		tv_hero_sort_ban_count.setOnClickListener(this);
		tv_hero_sort_kda.setOnClickListener(this);
		tv_hero_sort_win_rate.setOnClickListener(this);

		lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one higher than indices into mLeagueHeroStatsList, so
				// position 0 and out-of-range positions are ignored, as are rows without hero
				// info.
				if(position - 1 >= 0 && position -1 < mLeagueHeroStatsList.size() &&
						mLeagueHeroStatsList.get(position - 1).getHero_info() != null){
					Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
					intent.putExtra("hero_name", mLeagueHeroStatsList.get(position - 1).getHero_info().getHero_name());
					intent.putExtra("img_name", mLeagueHeroStatsList.get(position - 1).getHero_info().getImg_name());
					mContext.startActivity(intent);
				}

			}
		});
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hero_sort_match_count:
				if(MATCH_COUNT.equals(mSortField)){
					// A second click on the active column flips the direction, e.g. -1 becomes 1;
					// choosing a new column always starts at -1.
					mSortType = -mSortType;
				} else {
					mSortField = MATCH_COUNT;
					mSortType = -1;
				}
				sort();
				break;
			case R.id.tv_hero_sort_ban_count:
				if(BAN_COUNT.equals(mSortField)){
					mSortType = -mSortType;
				} else {
					mSortField = BAN_COUNT;
					mSortType = -1;
				}
				sort();
				break;
			case R.id.tv_hero_sort_kda:
				if(KDA.equals(mSortField)){
					mSortType = -mSortType;
				} else {
					mSortField = KDA;
					mSortType = -1;
				}
				sort();
				break;
			case R.id.tv_hero_sort_win_rate:
				if(WIN_RATE.equals(mSortField)){
					mSortType = -mSortType;
				} else {
					mSortField = WIN_RATE;
					mSortType = -1;
				}
				sort();
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	private void getLeagueHeroStats(){
		// When no arguments were given, leagueId is null and the URL ends in the text null.
		getLeagueHeroStatsURL = "http://api.example/api/league/get_league_hero_stats/?league_id=" + leagueId;
		ApiRequestClient.get(mContext, getLeagueHeroStatsURL, null, btrh);
	}

	private void onGetLeagueHeroStatsCompleted(){
		// Returns when the fragment is no longer attached, because the steps below touch its views
		// and resources.
		if (!isAdded()){
			return;
		}
		// A null here (no successful parse yet) leaves the list and the sort untouched.
		if(mLeagueHeroStatsListFromWeb != null){
			mLeagueHeroStatsList.clear();
			mLeagueHeroStatsList.addAll(mLeagueHeroStatsListFromWeb);
			mHeroStatsCommonAdapter.notifyDataSetChanged();
			// Clearing the field makes the click below take the new-column branch, so every fresh
			// load is sorted by match count, larger first, instead of flipping the previous
			// direction.
			mSortField = null;
			tv_hero_sort_match_count.performClick();
		}
	}

	private void sort(){
		if(mSortField != null){
			initSortText();
			// Sorts in place the list the adapter displays, then rebinds and scrolls back to the
			// top.
			Collections.sort(mLeagueHeroStatsList, new LeagueHeroComparator(mSortField, mSortType));
			mHeroStatsCommonAdapter.notifyDataSetChanged();
			lv_main.getRefreshableView().setSelection(0);
		}
	}

	private void initSortText(){
		String sortTypeStr = "";
		// Any other mSortType leaves the marker empty; only the active column gets the marker and
		// black text.
		if(mSortType == 1){
			sortTypeStr = "\uf106";
		} else if (mSortType == -1){
			sortTypeStr = "\uf107";
		}
		tv_hero_sort_match_count.setText(getFragmentString(R.string.use));
		tv_hero_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
		tv_hero_sort_ban_count.setText(getFragmentString(R.string.ban));
		tv_hero_sort_ban_count.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
		tv_hero_sort_kda.setText(getFragmentString(R.string.kda_short));
		tv_hero_sort_kda.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
		tv_hero_sort_win_rate.setText(getFragmentString(R.string.winrate));
		tv_hero_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.textColor_1));
		if(MATCH_COUNT.equals(mSortField)){
			tv_hero_sort_match_count.setText(getFragmentString(R.string.use) + sortTypeStr);
			tv_hero_sort_match_count.setTextColor(mContext.getResources().getColor(R.color.black));
		} else if (BAN_COUNT.equals(mSortField)){
			tv_hero_sort_ban_count.setText(getFragmentString(R.string.ban) + sortTypeStr);
			tv_hero_sort_ban_count.setTextColor(mContext.getResources().getColor(R.color.black));
		} else if (KDA.equals(mSortField)){
			tv_hero_sort_kda.setText(getFragmentString(R.string.kda_short) + sortTypeStr);
			tv_hero_sort_kda.setTextColor(mContext.getResources().getColor(R.color.black));
		} else if (WIN_RATE.equals(mSortField)){
			tv_hero_sort_win_rate.setText(getFragmentString(R.string.winrate) + sortTypeStr);
			tv_hero_sort_win_rate.setTextColor(mContext.getResources().getColor(R.color.black));
		}
	}

	/**
	 * Same fetch as the first load, with the loading view shown again.
	 */
	@Override public void reload() {
		showLoadingView();
		getLeagueHeroStats();
	}

	/**
	 * Both branches end the pull-to-refresh state so the indicator does not stay spinning.
	 */
	@Override public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.isFailedResponse(content, mContext)) {
			showNormalView();
			lv_main.onRefreshComplete();
			// Only responses whose URL contains the current stats URL are parsed.
			if (url.contains(getLeagueHeroStatsURL)) {
				new UpdateDataTask().execute(content);
			}
		} else {
			showReloadView(getFragmentString(R.string.network_error));
			lv_main.onRefreshComplete();
		}
	}

	@Override public void onFailure(String url, int statusCode, String content) {
		showReloadView(getFragmentString(R.string.network_error));
		lv_main.onRefreshComplete();
	}

	/**
	 * Reads its own field and direction, fixed when it is built, not the fragment's fields of the
	 * same names.
	 */
	class LeagueHeroComparator implements Comparator<LeagueHeroStatsObj> {
		String mSortField;
		int mSortType;

		/**
		 * Defaults to direction 1, smaller values first.
		 */
		public LeagueHeroComparator(String sortField) {
			this(sortField, 1);
		}

		public LeagueHeroComparator(String sortField, int sortType) {
			super();
			this.mSortField = sortField;
			this.mSortType = sortType;
		}

		@Override public int compare(LeagueHeroStatsObj lhs, LeagueHeroStatsObj rhs) {
			int result = 0;
			if(MATCH_COUNT.equals(mSortField)){
				// The string counts are parsed on every comparison; a value that does not parse
				// throws NumberFormatException out of Collections.sort. Example with direction -1:
				// 5 vs 3 gives -1 * 2 = -2, so 5 sorts first.
				result = mSortType * (Integer.valueOf(lhs.getMatch_count()) - Integer.valueOf(rhs.getMatch_count()));
			} else if(BAN_COUNT.equals(mSortField)){
				result = mSortType * (Integer.valueOf(lhs.getBan_count()) - Integer.valueOf(rhs.getBan_count()));
			} else if(KDA.equals(mSortField)){
				// Only the sign of the difference is used, because converting a float gap such as
				// 2.7 - 2.3 = 0.4 to an int would give 0 and treat the two values as equal.
				float comp = Float.valueOf(lhs.getKda()) - Float.valueOf(rhs.getKda());
				if(comp > 0){
					return mSortType;
				} else if (comp < 0){
					return -mSortType;
				} else {
					return 0;
				}
			} else if(WIN_RATE.equals(mSortField)){
				float comp = Float.valueOf(lhs.getWin_rate()) - Float.valueOf(rhs.getWin_rate());
				if(comp > 0){
					return mSortType;
				} else if (comp < 0){
					return -mSortType;
				} else {
					return 0;
				}
			}
			// An unrecognised field leaves result at 0, so the order is unchanged.
			return result;
		}
	}

	/**
	 * Parsing runs in doInBackground; onPostExecute then updates the list and views on the main
	 * thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override protected synchronized String[] doInBackground(String... params) {
			BaseObj resultObj = null;
			resultObj = JSON.parseObject(params[0], BaseObj.class);
			// A null or not-OK result leaves the stored list as it was, yet onPostExecute still
			// runs the completion step.
			if (resultObj != null && resultObj.isOk()) {
				mLeagueHeroStatsListFromWeb = JSON.parseArray(resultObj.getResult(), LeagueHeroStatsObj.class);
			}
			return null;
		}

		@Override protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			onGetLeagueHeroStatsCompleted();
		}
	}

}
