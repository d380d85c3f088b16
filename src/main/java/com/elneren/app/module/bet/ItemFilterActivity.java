/*
 * Filter screen with a rarity grid, a type (prefab) grid and three hero grids. installViews builds
 * the grids and requests the filter options. UpdateDataTask parses the response on a worker thread
 * into five list fields and hands them to the adapters on the main thread. Hero clicks record
 * their choice in states1 under keys that combine a grid prefix and a position. The confirm button
 * turns these choices into names and returns "hero_name", "rarity" and "prefab" with RESULT_OK
 * before finishing.
 */
package com.elneren.app.module.bet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.ItemFilterAdapter;
import com.elneren.app.module.bet.adapter.ItemHeroFilterAdapter;
import com.elneren.app.module.bet.bean.ItemFilterObj;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItemFilterActivity extends BaseActivity {
	private ItemFilterAdapter mAdapter_rarity;
	private ItemFilterAdapter mAdapter_prefab;
	private ItemHeroFilterAdapter mAdapter_strength,mAdapter_agility,mAdapter_intellect;
	/**
	 * Replaced as a whole by updateNewsInfo rather than filled in place. The adapters receive the
	 * new lists in onPostExecute.
	 */
	private ArrayList<ItemFilterObj> rarity_list = new ArrayList<ItemFilterObj>();
	private ArrayList<ItemFilterObj> prefab_list = new ArrayList<ItemFilterObj>();
	private ArrayList<String> agility_list = new ArrayList<String>();
	private ArrayList<String> intellect_list = new ArrayList<String>();
	private  ArrayList<String> strength_list = new ArrayList<String>();
	/**
	 * The check mark shown most recently in any of the three hero grids, so a click in one grid
	 * hides a mark left in another.
	 */
	private ImageView old_checked;
	/**
	 * Maps keys like "str3", "agi0" or "int12" to checked. Each click sets every entry to false
	 * before setting its own, so at most one entry is true.
	 */
	private HashMap<String, Boolean> states1 = new HashMap<String, Boolean>();

	private ExpandableHeightGridView gv_filter_rarity,gv_filter_prefab,gv_hero_strength,gv_hero_agility,gv_hero_intellect;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_item_filter);
		((TextView)findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getString(R.string.rarity));
		((TextView)findViewById(R.id.band2).findViewById(R.id.tv_band_title)).setText(getString(R.string.type));
		((TextView)findViewById(R.id.band3).findViewById(R.id.tv_band_title)).setText(getString(R.string.hero));

		gv_filter_rarity = (ExpandableHeightGridView) findViewById(R.id.gv_filter_rarity);
		gv_filter_prefab = (ExpandableHeightGridView) findViewById(R.id.gv_filter_prefab);
		gv_hero_strength = (ExpandableHeightGridView) findViewById(R.id.gv_hero_strength);
		gv_hero_agility = (ExpandableHeightGridView) findViewById(R.id.gv_hero_agility);
		gv_hero_intellect = (ExpandableHeightGridView) findViewById(R.id.gv_hero_intellect);
		
		mAdapter_rarity = new ItemFilterAdapter(mContext);
		mAdapter_prefab = new ItemFilterAdapter(mContext);
		mAdapter_strength = new ItemHeroFilterAdapter(mContext);
		mAdapter_agility = new ItemHeroFilterAdapter(mContext);
		mAdapter_intellect = new ItemHeroFilterAdapter(mContext);

		gv_filter_rarity.setAdapter(mAdapter_rarity);
		gv_filter_rarity.setExpanded(true);
		gv_filter_prefab.setAdapter(mAdapter_prefab);
		gv_filter_prefab.setExpanded(true);

		gv_hero_strength.setAdapter(mAdapter_strength);
		gv_hero_strength.setExpanded(true);
		gv_hero_agility.setAdapter(mAdapter_agility);
		gv_hero_agility.setExpanded(true);
		gv_hero_intellect.setAdapter(mAdapter_intellect);
		gv_hero_intellect.setExpanded(true);

		mTitleBar.setTitle(getString(R.string.screening));
		mTitleBar.setTitleAndRight(getString(R.string.screening), getString(R.string.confirm));
		mTitleBar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A key such as "agi5" selects agility_list index 5, because substring(3) drops
				// the three-letter prefix. An empty key, meaning nothing is checked, gives "all".
				String hero_name = null;
				String hero_cur = getCheckedHeroPosition();
				if (!ValidationUtil.isEmpty(hero_cur)){
					if (hero_cur.contains("str")){
						hero_name = strength_list.get(Integer.parseInt(hero_cur.substring(3)));
					}else if (hero_cur.contains("agi")){
						hero_name = agility_list.get(Integer.parseInt(hero_cur.substring(3)));
					}else if (hero_cur.contains("int")){
						hero_name = intellect_list.get(Integer.parseInt(hero_cur.substring(3)));
					}else {
						hero_name = "all";
					}
				}else {
					hero_name = "all";
				}
				// Confirm does nothing until both rarity and type lists are loaded and non-empty.
				// getCheckedPosition returns the index as a string, which is parsed and used to
				// pick the entry's English name.
				if (rarity_list != null && rarity_list.size()>0 && prefab_list!=null && prefab_list.size()>0){
					String rarity = rarity_list.get(Integer.parseInt(mAdapter_rarity.getCheckedPosition())).getEn_name();
					String prefab = prefab_list.get(Integer.parseInt(mAdapter_prefab.getCheckedPosition())).getEn_name();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("hero_name", hero_name);
					bundle.putString("rarity", rarity);
					bundle.putString("prefab", prefab);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// Shows the loading view until UpdateDataTask completes or a failure replaces it.
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api.example/api/bets/eitem_filter/?",null, btrh);
	}

	/**
	 * Returns the first key whose value is true, or "" when none is. The unspecified HashMap order
	 * does not matter because at most one value is true.
	 */
	public String getCheckedHeroPosition() {
		String checkPosition = "";
		for (final Map.Entry<String, Boolean> entry : states1.entrySet()) {
			if (entry.getValue()) {
				checkPosition = entry.getKey();
				break;
			}
		}
		return checkPosition;
	}

	@Override
	public void registerEvents() {
		gv_hero_strength.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
				// A position never clicked has no key and counts as unchecked. Clicking strength
				// item 2 the first time stores "str2"=true and shows its mark. Clicking it again
				// stores false and hides the mark, which leaves no hero selected and makes confirm
				// send "all".
				Boolean isChecked = states1.get("str"+position) != null?states1.get("str"+position):false;
				for (String key : states1.keySet()) {
					states1.put(key, false);
				}
				states1.put("str"+position, !isChecked);
				// Clears the mark of the previous choice, even when it sits in another grid,
				// because states1 now holds only one true entry.
				if (old_checked != null) {
					old_checked.setVisibility(View.GONE);
				}

				if (!isChecked) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.GONE);
				}
				old_checked = imageView;
			}
		});

		gv_hero_agility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
				// Same toggle as the strength grid, under the "agi" prefix.
				Boolean isChecked = states1.get("agi"+position) != null?states1.get("agi"+position):false;
				for (String key : states1.keySet()) {
					states1.put(key, false);
				}
				states1.put("agi"+position, !isChecked);
				if (old_checked != null) {
					old_checked.setVisibility(View.GONE);
				}

				if (!isChecked) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.GONE);
				}
				old_checked = imageView;
			}
		});

		gv_hero_intellect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
				// Same toggle as the strength grid, under the "int" prefix.
				Boolean isChecked = states1.get("int"+position) != null?states1.get("int"+position):false;
				for (String key : states1.keySet()) {
					states1.put(key, false);
				}
				states1.put("int"+position, !isChecked);
				if (old_checked != null) {
					old_checked.setVisibility(View.GONE);
				}

				if (!isChecked) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.GONE);
				}
				old_checked = imageView;
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String response) {
		// Only the filter request is handled. A response with an error leaves the loading view in
		// place.
		if (!AppUtils.hasError(response, mContext)){
			if (url.contains("http://api.example/api/bets/eitem_filter/?")){
				new UpdateDataTask().execute(response);
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String response) {
		if (url.contains("http://api.example/api/bets/eitem_filter/?")){
			showReloadView(getString(R.string.network_error));
		}
	}

	@Override
	public void reload() {
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api.example/api/bets/eitem_filter/?",null, btrh);
	}

	/**
	 * Runs on the worker thread. It pulls "rarity_desc", "prefab_desc" and "hero_info" out of the
	 * result, then the "strength", "agility" and "intellect" string arrays out of "hero_info". A
	 * null or not-ok response leaves all five lists as they were, empty on the first load.
	 */
	public synchronized void updateNewsInfo(String result) {
		BaseObj obj = JSON.parseObject(result, BaseObj.class);
		if (obj != null && obj.isOk()) {
			String result_ok = obj.getResult();
			String rarity_desc = AppUtils.getJsonField(result_ok,"rarity_desc");
			String prefab_desc = AppUtils.getJsonField(result_ok,"prefab_desc");
			String hero_info = AppUtils.getJsonField(result_ok,"hero_info");

			synchronized (rarity_list) {
				rarity_list = (ArrayList<ItemFilterObj>) JSON.parseArray(rarity_desc, ItemFilterObj.class);
			}
			synchronized (prefab_list) {
				prefab_list = (ArrayList<ItemFilterObj>) JSON.parseArray(prefab_desc, ItemFilterObj.class);
			}
			synchronized (strength_list) {
				strength_list = (ArrayList<String>) JSON.parseArray(AppUtils.getJsonField(hero_info, "strength"), String.class);
			}
			synchronized (agility_list) {
				agility_list = (ArrayList<String>) JSON.parseArray(AppUtils.getJsonField(hero_info,"agility"), String.class);
			}
			synchronized (intellect_list) {
				intellect_list = (ArrayList<String>) JSON.parseArray(AppUtils.getJsonField(hero_info,"intellect"), String.class);
			}
		}
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected synchronized String[] doInBackground(String... datas) {
			updateNewsInfo(datas[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// Runs on the main thread after updateNewsInfo, so the adapters get the lists that
			// were just assigned.
			mAdapter_rarity.refresh(rarity_list);
			mAdapter_prefab.refresh(prefab_list);

			mAdapter_strength.refresh(strength_list);
			mAdapter_agility.refresh(agility_list);
			mAdapter_intellect.refresh(intellect_list);

			// The normal view is shown even when parsing kept the old lists, which then show as
			// empty grids on a first load.
			showNormalView();
			super.onPostExecute(result);
		}
	}
}
