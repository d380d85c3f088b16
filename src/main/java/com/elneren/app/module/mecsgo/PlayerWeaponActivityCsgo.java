/*
 * Shows the player's most-used weapons using the cache-then-network pattern: initWeaponsInfo
 * displays any JSON cached under WEAPONSLIST_CSGO for the steam id and always requests fresh data.
 * A successful response is cached, then parsed by UpdateDataTask on a background thread into
 * weaponInfoList. The adapter is refreshed with that list on the UI thread. Tapping a weapon opens
 * a web page with details for that steam id and weapon id.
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
import com.elneren.app.module.mecsgo.Objs.PlayerSummaryObjCsgo;
import com.elneren.app.module.mecsgo.Objs.PlayerWeaponInfoObjCsgo;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class PlayerWeaponActivityCsgo extends BaseActivity{
	
	private ListView              listview_weapons;
	private WeaponInfoListAdapter     mWeaponInfoListAdapter;
	private ArrayList<PlayerWeaponInfoObjCsgo> weaponInfoList = new ArrayList<>();
	
	private String                mSteamIdnumber;
	
	@Override
	public void installViews() {
		mTitleBar.setTitle("常用武器");
		setContentView(R.layout.activity_weapon_list_csgo);
		listview_weapons = (ListView)findViewById(R.id.listview_weapons);
		mWeaponInfoListAdapter = new WeaponInfoListAdapter(mContext);
		listview_weapons.setAdapter(mWeaponInfoListAdapter);
		// The steamid extra is required; every request, the cache key and the detail URL use it.
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		initWeaponsInfo(mSteamIdnumber);
	}

	@Override
	public void registerEvents() {

		listview_weapons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, WebActionActivity.class);
				intent.putExtra("title", ((PlayerWeaponInfoObjCsgo)mWeaponInfoListAdapter.getItem(position)).getName());
				// The detail URL combines the player's steam id with the tapped item's weapon id.
				intent.putExtra("pageurl", "http://api.gamestats.example/api/csgo/player/weapon/detail/?steam_id=" + mSteamIdnumber + "&weapon_id=" +
						((PlayerWeaponInfoObjCsgo)mWeaponInfoListAdapter.getItem(position)).getWeapon_id());
				mContext.startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void reload() {
		showLoadingView();
		// Sends the same request as initWeaponsInfo but skips the cache read, so the loading view
		// stays up until a response arrives.
		PlayerWeaponActivityCsgo.getPlayerWeapons(mContext, btrh, mSteamIdnumber);
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.hasResponseError(content, mContext)) {
			// Only the weapons endpoint is cached and parsed; the URL is matched by the prefix
			// that getPlayerWeapons builds.
			if (url.contains("http://api.gamestats.example/api/csgo/player/weapons/?steam_id=")) {
				AppPrefs.putPrefValue(mContext, "WEAPONSLIST_CSGO", mSteamIdnumber, content);
				new UpdateDataTask().execute(content);
			}
			showNormalView();
		}
	}
	
	@Override
	public void onFailure(String url, int statusCode, String content) {
		showReloadView("网络异常");
	}
	
	/**
	 * Cached content is parsed and shown first; the loading view is used only when the cache is
	 * empty. The network request is always sent afterwards.
	 */
	public void initWeaponsInfo(String steamid){
		String content = AppPrefs.getPrefValue(mContext, "WEAPONSLIST_CSGO", steamid);
		if (!ValidationUtil.isEmpty(content)) {
			new UpdateDataTask().execute(content);
		}else{
			showLoadingView();
		}
		PlayerWeaponActivityCsgo.getPlayerWeapons(mContext, btrh, steamid);
	}
	
	public static String getPlayerWeapons(Context context, AsyncHttpResponseHandler responseHandler, String steamid){
		String url = "http://api.gamestats.example/api/csgo/player/weapons/?steam_id=" + steamid;
		ApiRequestClient.get(context, url, null, responseHandler);
		return url;
	}
	
	/**
	 * Runs on a background thread from UpdateDataTask. Because it is synchronized on the activity,
	 * the cached parse and the network parse cannot clear and refill weaponInfoList at the same
	 * time.
	 */
	public synchronized void updatePlayerWeapons(String result){
		BaseObj obj = JSON.parseObject(result, BaseObj.class);
		if (obj!=null && obj.isOk()) {
			if (obj.isOk()) {
				// The result field is itself JSON and is parsed as a summary object, of which only
				// the weapon list is used. The list is cleared only after the outer response is
				// ok, so a failed outer parse keeps the old weapons, while a null weapon list
				// leaves the list empty.
				PlayerSummaryObjCsgo objnew = JSON.parseObject(obj.getResult(), PlayerSummaryObjCsgo.class);
				weaponInfoList.clear();
				if (objnew.getWeaponList()!=null) {
					for (int i = 0; i < objnew.getWeaponList().size(); i++) {
						weaponInfoList.add(objnew.getWeaponList().get(i));
					}
				}
			}
		}
	}
	
	/**
	 * Each execution parses one JSON string. onPostExecute shows the page and hands weaponInfoList
	 * to the adapter on the UI thread.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			updatePlayerWeapons(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			showNormalView();
			mWeaponInfoListAdapter.refreshList(weaponInfoList);
			super.onPostExecute(result);
		}
	}
}
