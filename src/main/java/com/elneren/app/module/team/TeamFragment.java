/*
 * Shows a paged, pull-to-refresh list of teams and opens a team detail screen when a row is
 * tapped. Data comes either from the cached first page in AppPrefs or from getTeamInfo. A response
 * arriving in onSuccess is cached under a key built from offset and limit, then passes through
 * UpdateDataTask into updateTeamInfo. TeamList accumulates the pages and mOffset holds the offset
 * of the last page requested: pulling down resets both, and pulling up advances mOffset by mLimit.
 * The adapter works from its own copy of TeamList, handed over in onPostExecute.
 */
package com.elneren.app.module.team;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.team.TeamObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.famousplayer.FamousPlayerActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class TeamFragment extends BaseFragment {

	private ArrayList<TeamObj> TeamList = new ArrayList<TeamObj>();
	private TeamListAdaper mTeamListAdapter;
	private PullToRefreshListView listview_team;
	/**
	 * Offset of the most recently requested page; updateTeamInfo reads it to decide whether to
	 * replace or append.
	 */
	private int mOffset = 0;
	private int mLimit = 30;
	/**
	 * Set when the last parsed page held no teams; it stays false for a response that fails to
	 * parse.
	 */
	private boolean canNotLoadAnyMore = false;
	

	@Override
	public void installViews(View self) {
		setContentView(R.layout.fragment_team);

		listview_team = (PullToRefreshListView) self.findViewById(R.id.listview_team);
		// Inside FamousPlayerActivity the list gets a 10dp top padding, and children may draw into
		// that padding.
		if(getActivity() instanceof FamousPlayerActivity){
			listview_team.getRefreshableView().setClipChildren(false);
			listview_team.getRefreshableView().setClipToPadding(false);
			listview_team.getRefreshableView().setPadding(0, AppUtils.dpToPx(mContext, 10), 0, 0);
		}
		ViewGroup band = (ViewGroup)mInflater.inflate(R.layout.band,
				(ViewGroup) listview_team.getRefreshableView(), false);
		((TextView)band.findViewById(R.id.tv_band_title)).setText(getString(R.string.professional_clan));
		ViewGroup header = (ViewGroup) mInflater.inflate(R.layout.item_team_header,
				(ViewGroup) listview_team.getRefreshableView(), false);
		mTeamListAdapter = new TeamListAdaper(mContext);
		// Both headers are added as non-selectable, so they do not respond as list items.
		listview_team.getRefreshableView().addHeaderView(band, null, false);
		listview_team.getRefreshableView().addHeaderView(header, null, false);
		listview_team.setAdapter(mTeamListAdapter);

		// BOTH enables pull down, which reloads from offset 0, and pull up, which requests the
		// next page.
		listview_team.setMode(PullToRefreshBase.Mode.BOTH);
		listview_team.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_down_to_refresh);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				TeamList.clear();
				mOffset = 0;
				getTeamInfo(mContext, btrh, mOffset, mLimit);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = getString(R.string.pull_up_to_refresh);
				// With a limit of 30, the first pull up requests offset 30 and the next one offset
				// 60.
				mOffset += mLimit;
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getTeamInfo(mContext, btrh, mOffset, mLimit);
			}

		});

		showLoadingView();
		initTeamInfo();

	}

	@Override
	public void registerEvents() {
		listview_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// the list has three header rows before the first team
				if (TeamList != null && TeamList.size() > 0 && pos - 3 >= 0 && pos - 3 < TeamList.size()) {
					Intent intent = new Intent(mContext, TeamInfoActivity.class);
					intent.putExtra("team_id", TeamList.get(pos - 3).getTeam_id());
					intent.putExtra("team_name", TeamList.get(pos - 3).getTeam_info().getTag());
					intent.putExtra("team_icon", TeamList.get(pos - 3).getTeam_info().getLogo());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (AppUtils.isResponseInvalid(content, mContext)) {
			showReloadView(getString(R.string.network_error));
			listview_team.onRefreshComplete();
			return;
		}
		// Only team list responses are handled here. The cache key joins the current offset and
		// limit, so the first page is stored as "TeamList030".
		if (url.contains("http://api.example/api/team/list/?offset=")) {
			AppPrefs.putPrefValue(mContext, "TeamList" + String.valueOf(mOffset) + String.valueOf(mLimit), "TeamList",
					content);
			new UpdateDataTask().execute(content);
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String error) {
		// The reload view lets reload() repeat the same request with the current mOffset.
		showReloadView(getString(R.string.network_error));
		listview_team.onRefreshComplete();
	}

	@Override
	public void reload() {
		showLoadingView();
		getTeamInfo(mContext, btrh, mOffset, mLimit);
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		/**
		 * The content is passed on to onPostExecute, which updates the list on the main thread.
		 * The adapter gets its copy there too.
		 */
		protected synchronized String[] doInBackground(String... params) {
			return params;
		}

		protected synchronized void onPostExecute(String[] result) {
			updateTeamInfo(result[0]);
			// If the last page was empty and the list is scrolled away from the top, the
			// end-of-list view is shown and the adapter keeps its old data. Otherwise the adapter
			// gets a fresh copy of TeamList and the end view is hidden.
			if (canNotLoadAnyMore
					&& listview_team.getRefreshableView().getFirstVisiblePosition() > 0) {
				listview_team.getmCanNotLoadAnyMoreView().setVisibility(View.VISIBLE);
			} else {
				mTeamListAdapter.refreshList(TeamList);
				listview_team.getmCanNotLoadAnyMoreView().setVisibility(View.GONE);
			}
			super.onPostExecute(result);
			showNormalView();
			listview_team.onRefreshComplete();
		}
	}

	public void initTeamInfo() {
		TeamList.clear();
		mOffset = 0;
		// This key matches the one onSuccess writes for offset 0. A cached first page is shown
		// without making any network request from here.
		String localInfo = AppPrefs.getPrefValue(mContext, "TeamList" + String.valueOf(mOffset) + String.valueOf(mLimit), "TeamList");
		if (!ValidationUtil.isEmpty(localInfo)) {
			new UpdateDataTask().execute(localInfo);
		} else {
			showLoadingView();
			getTeamInfo(mContext, btrh, mOffset, mLimit);
		}
	}

	public static String getTeamInfo(Context context, AsyncHttpResponseHandler httpHandler,int mOffset,int mLimit) {

		// The returned URL begins with the same prefix that onSuccess checks for.
		String url = "http://api.example/api/team/list/?offset=" + mOffset + "&limit=" + mLimit;
		ApiRequestClient.get(context, url, null, httpHandler);
		return url;
	}
	
	public synchronized void updateTeamInfo(String content) {
		
		BaseObj obj = JSON.parseObject(content, BaseObj.class);
		// A response that cannot be parsed or is not ok leaves TeamList and canNotLoadAnyMore
		// unchanged.
		if (obj != null && obj.isOk()) {
			ArrayList<TeamObj> teams = (ArrayList<TeamObj>) JSON.parseArray(obj.getResult(), TeamObj.class);

			if (teams == null || teams.isEmpty()) {
				canNotLoadAnyMore = true;
			} else {
				canNotLoadAnyMore = false;
			}

			// A page at offset 0 replaces the list instead of appending, so reloading or reading
			// the cache does not duplicate teams.
			if (mOffset == 0) {
				TeamList.clear();
			}

			// The null check in the loop condition keeps a null page from reaching teams.size().
			for (int i = 0; teams != null && i < teams.size(); i++) {
				TeamList.add(teams.get(i));
			}
		}
	}

}
