/*
 * Shows the player's favourite maps using the cache-then-network pattern: initMapsInfo displays
 * any JSON cached under PLAYERMAP_CSGO for the steam id and always requests fresh data. A
 * successful response is cached, then parsed by UpdateDataTask on a background thread into
 * mapInfoList. The adapter is refreshed with that list on the UI thread. Tapping a map opens a web
 * page with details for that steam id and map id.
 */
package com.elneren.app.module.mecsgo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.mecsgo.Objs.PlayerMapInfoObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerSummaryObjCsgo;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerMapActivityCsgo extends BaseActivity{
	
	private ListView                     listview_maps;
	private MapInfoListAdapter     		 mMapInfoListAdapter;
	private ArrayList<PlayerMapInfoObjCsgo>  mapInfoList = new ArrayList<>();
	
	private String                       mSteamIdnumber;
	
	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.fav_map));
		setContentView(R.layout.activity_player_map_csgo);
		listview_maps = (ListView)findViewById(R.id.listview_maps);
		mMapInfoListAdapter = new MapInfoListAdapter(mContext);
		listview_maps.setAdapter(mMapInfoListAdapter);
		// The steamid extra is required; every request, the cache key and the detail URL use it.
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		initMapsInfo(mSteamIdnumber);
	}

	@Override
	public void registerEvents() {

		listview_maps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, WebActionActivity.class);
				intent.putExtra("title", ((PlayerMapInfoObjCsgo)mMapInfoListAdapter.getItem(position)).getName());
				// The detail URL combines the player's steam id with the tapped item's map id.
				intent.putExtra("pageurl", "http://api.gamestats.example/api/csgo/player/map/detail/?steam_id=" + mSteamIdnumber + "&map_id=" +
						((PlayerMapInfoObjCsgo)mMapInfoListAdapter.getItem(position)).getMap_id());
				mContext.startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void reload() {
		showLoadingView();
		// Sends the same request as initMapsInfo but skips the cache read, so the loading view
		// stays up until a response arrives.
		PlayerMapActivityCsgo.getPlayerMaps(mContext, btrh, mSteamIdnumber);
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.hasResponseError(content, mContext)) {
			// Only the maps endpoint is cached and parsed; the URL is matched by the prefix that
			// getPlayerMaps builds.
			if (url.contains("http://api.gamestats.example/api/csgo/player/maps/?steam_id=")) {
				AppPrefs.putPrefValue(mContext, "PLAYERMAP_CSGO", mSteamIdnumber, content);
				new UpdateDataTask().execute(content);
			}
			showNormalView();
		}
	}
	
	@Override
	public void onFailure(String url, int statusCode, String content) {
		showReloadView(getString(R.string.network_error));
	}
	
	/**
	 * Cached content is parsed and shown first; the loading view is used only when the cache is
	 * empty. The network request is always sent afterwards.
	 */
	public void initMapsInfo(String steamid){
		String content = AppPrefs.getPrefValue(mContext, "PLAYERMAP_CSGO", steamid);
		if (!ValidationUtil.isEmpty(content)) {
			new UpdateDataTask().execute(content);
		}else{
			showLoadingView();
		}
		PlayerMapActivityCsgo.getPlayerMaps(mContext, btrh, steamid);
	}
	
	public static String getPlayerMaps(Context context, AsyncHttpResponseHandler responseHandler, String steamid){
		String url = "http://api.gamestats.example/api/csgo/player/maps/?steam_id=" + steamid;
		ApiRequestClient.get(context, url, null, responseHandler);
		return url;
	}
	
	/**
	 * Runs on a background thread from UpdateDataTask. Because it is synchronized on the activity,
	 * the cached parse and the network parse cannot clear and refill mapInfoList at the same time.
	 */
	public synchronized void updatePlayerMaps(String result){
		BaseObj obj = JSON.parseObject(result, BaseObj.class);
		if (obj!=null && obj.isOk()) {
			if (obj.isOk()) {
				// The result field is itself JSON and is parsed as a summary object, of which only
				// the map list is used. The list is cleared only after the outer response is ok,
				// so a failed outer parse keeps the old maps, while a null map list leaves the
				// list empty.
				PlayerSummaryObjCsgo objnew = JSON.parseObject(obj.getResult(), PlayerSummaryObjCsgo.class);
				mapInfoList.clear();
				if (objnew.getMapList()!=null) {
					for (int i = 0; i < objnew.getMapList().size(); i++) {
						mapInfoList.add(objnew.getMapList().get(i));
					}
				}
			}
		}
	}
	
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			updatePlayerMaps(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			showNormalView();
			mMapInfoListAdapter.refreshList(mapInfoList);
			super.onPostExecute(result);
		}
	}

}
