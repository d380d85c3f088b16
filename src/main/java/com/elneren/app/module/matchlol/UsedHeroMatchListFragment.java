/*
 * Lists a player's recent matches in a pull-to-refresh list, optionally filtered to one hero, and
 * loads them 30 rows per page. installViews reads the area, player and hero ids from the fragment
 * arguments and sends the first request. The pull listeners in registerEvents send the request
 * again with a reset or advanced offset. onSuccess and onFailure handle the result, and a valid
 * body is parsed off the main thread by UpdateDataTask, which replaces or extends matchesList
 * before handing it to the adapter. mOffset is shared by the URL builders, the rollback on failure
 * and the parse step.
 */
package com.elneren.app.module.matchlol;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.melol.MatchesListAdapterLOL;
import com.elneren.app.module.melol.Objs.MatchesObjLOL;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class UsedHeroMatchListFragment extends BaseFragment {

	private String areaID,UID,heroid;
	
	private TextView hero_rank,hero_damage_ratio,hero_battle_ratio,gold_per_min;
	
	private MatchesListAdapterLOL mMatchesListAdapter;
	private PullToRefreshListView listview_matches;
	private String httpRequest;
	private ArrayList<MatchesObjLOL> matchesList = new ArrayList<MatchesObjLOL>();
	/**
	 * Row offset of the last requested page; it starts at 0 and only ever moves by mLimit, so it
	 * stays a multiple of 30.
	 */
	private int mOffset;
	private int mLimit = 30;
	/**
	 * Appended last to every request URL, after the optional hero filter.
	 */
	private String type = "&type=all";

	@Override
	public void installViews(View view) {
		areaID = this.getArguments().getString("areaID");
		UID = this.getArguments().getString("UID");
		heroid = this.getArguments().getString("heroid");
		setContentView(R.layout.fragment_used_hero_match_list);
		
		hero_rank = (TextView) view.findViewById(R.id.hero_rank);
		hero_damage_ratio = (TextView) view.findViewById(R.id.hero_damage_ratio);
		hero_battle_ratio = (TextView) view.findViewById(R.id.hero_battle_ratio);
		gold_per_min = (TextView) view.findViewById(R.id.gold_per_min);
		
		listview_matches = (PullToRefreshListView) view.findViewById(R.id.listview_matches);
		TextView tv=(TextView)view.findViewById(R.id.band1).findViewById(R.id.tv_band_title);
		tv.setText(getString(R.string.recent_game));

		mMatchesListAdapter = new MatchesListAdapterLOL(mContext);
		listview_matches.getRefreshableView().setAdapter(mMatchesListAdapter);
		listview_matches.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Each time the view is installed, the list starts fresh at page 0.
		matchesList.clear();
		mOffset = 0;
		// An empty or null heroid leaves out hero_id, so the list covers all of the player's
		// matches; at offset 0 the query ends in offset=0&limit=30&type=all.
		if(TextUtils.isEmpty(heroid)){
			httpRequest = String.format("https://api2.matchstats.example"+"/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",areaID,UID,mOffset,mLimit)+type;
		}else{
			httpRequest = String.format("https://api2.matchstats.example"+"/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",areaID,UID,mOffset,mLimit)+"&hero_id="+heroid+type;
		}
		ApiRequestClient.get(mContext,httpRequest, null, btrh);
		
	}

	@Override
	public void registerEvents() {
		listview_matches.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads the first page, and because mOffset is 0 the parse step
				// clears matchesList before adding the rows.
				mOffset = 0;
				if(TextUtils.isEmpty(heroid)){
					httpRequest = String
							.format("https://api2.matchstats.example"
									+ "/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",
									areaID, UID, mOffset, mLimit)+type;
				}else{
					httpRequest = String
							.format("https://api2.matchstats.example"
									+ "/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",
									areaID, UID, mOffset, mLimit)
							+ "&hero_id=" + heroid+type;
				}
				ApiRequestClient.get(mContext,
						httpRequest, null, btrh);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page: from offset 0 it asks for offset=30, then 60,
				// and so on.
				mOffset += mLimit;
				if(TextUtils.isEmpty(heroid)){
					httpRequest = String
							.format("https://api2.matchstats.example"
									+ "/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",
									areaID, UID, mOffset, mLimit)+type;
				}else{
					httpRequest = String
							.format("https://api2.matchstats.example"
									+ "/ajax/player/matches/?area_id=%s&uid=%s&offset=%d&limit=%d",
									areaID, UID, mOffset, mLimit)
							+ "&hero_id=" + heroid+type;
				}
				ApiRequestClient.get(mContext,
						httpRequest, null,
						btrh);

			}
		});
		listview_matches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the match screen for the tapped row and passes along its game id and the
				// area id.
				Intent intent = new Intent(mContext, MatchActivityLOL.class);
				// the pull-to-refresh header occupies position 0
				intent.putExtra("gameid", matchesList.get(position - 1).getGame_id());
				intent.putExtra("areaID", areaID);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if(!AppUtils.isInvalidResponse(content, mContext)){
			new UpdateDataTask().execute(content);	
		}else{
			// Undoes the pull-up advance so that the next pull-up asks for the same page again;
			// for example, 60 falls back to 30, and at 0 nothing is undone.
			if(mOffset>0){
				mOffset -= mLimit;
			}
			// The spinner is stopped here because no parse task will run to stop it.
			listview_matches.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// Same rollback as for an invalid response, so a failed page is not skipped on the next
		// pull-up.
		if(mOffset>0){
			mOffset -= mLimit;
		}
		listview_matches.onRefreshComplete();
		super.onFailure(url, statusCode, content);
	}

	@Override
	public void reload() {
		super.reload();
	}

	private class UpdateDataTask extends AsyncTask<String, String, String> {
		@Override
		protected synchronized String doInBackground(String... params) {
			// A null or not-ok response leaves matchesList unchanged, but onPostExecute still
			// shows the normal view and stops the spinner.
			BaseObj bo = JSON.parseObject(params[0],BaseObj.class);
			if(bo!=null&&bo.isOk()){
				ArrayList<MatchesObjLOL> temp = (ArrayList<MatchesObjLOL>) JSON.parseArray(bo.getResult(),MatchesObjLOL.class);
				// Offset 0 means a first load or a pull-down, so the new rows replace the old
				// ones; any other offset appends the page to the end.
				if (mOffset==0) {
					matchesList.clear();
				}
				for(int i=0;i<temp.size();i++){
					matchesList.add(temp.get(i));
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String result) {
			showNormalView();
			// This runs on the main thread, so the adapter gets the list only after the background
			// step has finished changing it.
			mMatchesListAdapter.refreshList(matchesList);
			listview_matches.onRefreshComplete();
			super.onPostExecute(result);
		}
	}


}
