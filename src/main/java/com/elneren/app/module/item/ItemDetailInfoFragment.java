/*
 * Shows one item's detail page: name, image, attribute and description text, gold cost, cooldown
 * and mana cost, plus two grids of related items. The overview JSON arrives in one of two ways: it
 * is pushed in through onItemDetailReady, or it comes from this fragment's own cache-or-network
 * path in init, onSuccess, onFailure and reload. Every path ends in UpdateDataTask, which parses
 * on a background thread into mItem_detailObj, mListTemp, mBuildInfoListTemp and dName, then binds
 * them on the main thread. Cached responses live in AppPrefs under keys built from the item image
 * name, shared with the activity and the sibling fragment, so one download serves all three.
 */
package com.elneren.app.module.item;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class ItemDetailInfoFragment extends BaseFragment {
	private String dName;
	private ScrollView sv_main;
	private TextView tv_item_name, tv_item_detail, tv_item_des;
	private String mItemImgName;
	private TextView tv_item_gold, tv_item_cd, tv_item_mc,
			tv_hecheng, tv_build_info;
	/**
	 * Parsed detail, null until the first successful parse; onResume and onPostExecute check it
	 * before broadcasting or binding.
	 */
	private ItemDetailInfoObj mItem_detailObj;
	private ExpandableHeightGridView gv_item_more, gv_build_info;
	private GridViewItemAdapter mGvAdapter, mGvAdapter_buildinfo;
	private ImageView iv_item_img;
	private String item_detail_info;
	/**
	 * Filled on the background thread and read in onPostExecute; cleared before each parse, so a
	 * cache pass followed by a network pass does not double the entries.
	 */
	private ArrayList<String> mListTemp = new ArrayList<String>();
	private ArrayList<String> mBuildInfoListTemp = new ArrayList<String>();
	/**
	 * Holds a string handed to onItemDetailReady before the fragment was added; installViews
	 * replays it once the views exist.
	 */
	private String mItemDetailString;

	@Override
	public void installViews(View contentView) {
		setContentView(R.layout.item_detail);
		sv_main = (ScrollView) contentView.findViewById(R.id.sv_main);
		// Only inside SingleItemActivity: a 10dp top padding with clipping off, so content can
		// scroll up into the padded strip.
		if (getActivity() instanceof SingleItemActivity) {
			sv_main.setClipChildren(false);
			sv_main.setClipToPadding(false);
			sv_main.setPadding(0, AppUtils.dpToPx(mContext, 10f), 0, 0);
		}
		
		View bandView = (contentView).findViewById(R.id.band);
		((TextView) bandView.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.steam_item_detail));
		tv_item_name = (TextView) contentView.findViewById(R.id.tv_item_name);
		tv_item_detail = (TextView) contentView
				.findViewById(R.id.tv_item_detail);
		tv_item_des = (TextView) contentView.findViewById(R.id.tv_item_des);
		iv_item_img = (ImageView) contentView.findViewById(R.id.iv_item_img);
		tv_item_gold = (TextView) contentView.findViewById(R.id.tv_item_gold);
		tv_item_cd = (TextView) contentView.findViewById(R.id.tv_item_cd);
		tv_item_mc = (TextView) contentView.findViewById(R.id.tv_item_mc);
		tv_hecheng = (TextView) contentView.findViewById(R.id.tv_hecheng);
		tv_build_info = (TextView) contentView
				.findViewById(R.id.tv_build_info);
		gv_item_more = (ExpandableHeightGridView) contentView
				.findViewById(R.id.gv_item_more);
		mGvAdapter = new GridViewItemAdapter(mContext);
		gv_item_more.setAdapter(mGvAdapter);
		gv_item_more.setExpanded(true);
		gv_build_info = (ExpandableHeightGridView) contentView
				.findViewById(R.id.gv_build_info);
		mGvAdapter_buildinfo = new GridViewItemAdapter(mContext);
		gv_build_info.setAdapter(mGvAdapter_buildinfo);
		gv_build_info.setExpanded(true);
		// Set by SingleItemActivity; it keys the cache and builds the request and image URLs.
		mItemImgName = getArguments().getString("ItemImgName");
		// The loading view stays until onPostExecute calls showNormalView, or until a failure path
		// shows the reload view.
		showLoadingView();
		// A buffered empty string is non-null too, so it is replayed and, now that the fragment is
		// added, shows the reload view.
		if (mItemDetailString != null) {
			onItemDetailReady(mItemDetailString);
		}
	}

	private void init() {
		long curTime = System.currentTimeMillis();
		String cacheDetailStr = AppPrefs.getPrefValue(mContext,
				"ItemDetailFragment", "ItemDetailFragment" + mItemImgName);
		// With no stored timestamp this stays 0, so the age check below fails and a network
		// request is made.
		long lastUpdateTime = 0;
		String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext,
				"ItemDetailFragment", "ItemDetailFragment" + mItemImgName
						+ "LastUpdateTime");
		if (!ValidationUtil.isEmpty(lastUpdateTimeStr)) {
			lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
		}
		// The cache is used only if present and at most 4 * 60 * 60 * 1000 = 14,400,000 ms (four
		// hours) old; a copy written three hours ago gives 10,800,000 ms, so it is parsed instead
		// of fetching.
		if (!ValidationUtil.isEmpty(cacheDetailStr)
				&& (curTime - lastUpdateTime <= 4 * 60 * 60 * 1000)) {
			showLoadingView();
			new UpdateDataTask().execute(cacheDetailStr);
		} else {
			showLoadingView();
			getItemUsedList();
		}
	}
	
	@Override
	public void registerEvents() {
	}
	
	/**
	 * Receives the response string shared by SingleItemActivity. An empty string shows the reload
	 * view; before the fragment is added it is held, like a detail, until installViews.
	 */
	public void onItemDetailReady(String detail) {
		if (!ValidationUtil.isEmpty(detail)) {
			if (isAdded()) {
				new UpdateDataTask().execute(detail);
			} else {
				mItemDetailString = detail;
			}
		} else {
			if (isAdded()) {
				showReloadView(getFragmentString(R.string.network_error));
			} else {
				mItemDetailString = detail;
			}
		}
	}
	
	@Override
	public void onSuccess(String urlString, int responseCode, String responseString) {
		// An error response returns early and leaves the current view as it is.
		if (AppUtils.isErrorResponse(responseString, mContext)) {
			return;
		}
		// Only the overview request is handled. The raw response and the current time are stored
		// first, so the next age check sees it as fresh, and then it is parsed.
		if (urlString.contains("http://www.app-host.example/api/item/detail/overview/?name=")) {
			AppPrefs.putPrefValue(mContext, "ItemDetailFragment",
					"ItemDetailFragment" + mItemImgName, responseString);
			AppPrefs.putPrefValue(mContext, "ItemDetailFragment",
					"ItemDetailFragment" + mItemImgName + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
			new UpdateDataTask().execute(responseString);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-sends the item name so the header shows it again when this fragment resumes; nothing
		// is sent before a first parse.
		if (mItem_detailObj != null && !ValidationUtil.isEmpty(mItem_detailObj.getDname())) {
			Intent intent = new Intent();
			intent.setAction("com.elneren.refresh.header.name");
			intent.putExtra("headername", mItem_detailObj.getDname());
			mContext.sendBroadcast(intent);
		}
	}

	private void getItemUsedList() {
		String url = "http://www.app-host.example/api/item/detail/overview/?name=" + mItemImgName;
		ApiRequestClient.get(mContext, url, null, btrh);
	}

	/**
	 * Runs on the background thread. The envelope is parsed first, and its result is parsed only
	 * when it reports ok; the item_detail_info string inside that is parsed a second time into
	 * ItemDetailInfoObj. A not-ok envelope leaves all fields as an earlier parse left them.
	 */
	private void updateItemDetail(String response) {
		BaseObj obj = JSON.parseObject(response, BaseObj.class);
		if (obj != null && obj.isOk()) {
			HeroUsedItemListObj mHeroUsedItemObj = JSON.parseObject(
					obj.getResult(), HeroUsedItemListObj.class);
			item_detail_info = mHeroUsedItemObj.getItem_detail_info();

			mItem_detailObj = JSON.parseObject(item_detail_info,
					ItemDetailInfoObj.class);
			mListTemp.clear();
			mBuildInfoListTemp.clear();
			// Copied element by element into the fragment's own lists, so the adapters receive
			// these lists rather than those of the parsed object.
			if (mHeroUsedItemObj.getBuildInfoList() != null) {
				for (int i = 0; i < mHeroUsedItemObj.getBuildInfoList().size(); i++) {
					mBuildInfoListTemp.add(mHeroUsedItemObj
							.getBuildInfoList().get(i));
				}
			}
			if (mItem_detailObj.getComponentList() != null) {
				for (int i = 0; i < mItem_detailObj.getComponentList().size(); i++) {
					mListTemp.add(mItem_detailObj.getComponentList().get(i));
				}
			}
			dName = mItem_detailObj.getDname();
			Logger.debug("devlog", "devlog **************** updateItemDetail mListTemp=" + mListTemp.toString());
		}
	}
	
	/**
	 * Falls back to cached data of any age, with a toast; the reload view is shown only when there
	 * is no cache at all.
	 */
	@Override
	public void onFailure(String urlString, int responseCode, String responseString) {
		String cacheDetailStr = AppPrefs.getPrefValue(mContext,
				"ItemDetailFragment", "ItemDetailFragment" + mItemImgName);
		if (!ValidationUtil.isEmpty(cacheDetailStr)) {
			showLoadingView();
			new UpdateDataTask().execute(cacheDetailStr);
			ToastUtil.show(getFragmentString(R.string.network_error_please_check_your_network));
		} else {
			showReloadView(getFragmentString(R.string.network_error));
		}
	}
	
	/**
	 * Goes straight to the network, skipping the cache age check.
	 */
	@Override
	public void reload() {
		showLoadingView();
		getItemUsedList();
	}
	
	/**
	 * Carries no result: doInBackground fills the fragment's fields, and onPostExecute reads them
	 * after the background step finishes.
	 */
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			updateItemDetail(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// The normal view is shown even if parsing produced nothing; with mItem_detailObj
			// null, no widget is filled.
			showNormalView();
			if (mItem_detailObj != null) {
				tv_item_name.setText(mItem_detailObj.getDname());
				ImageUtils.displayImageDefault(mContext, ImageAssets.getItemImageUrl(mContext, mItemImgName), iv_item_img);
				tv_item_detail.setText(mItem_detailObj.getAttrib());
				tv_item_des.setText(mItem_detailObj.getDesc());
				tv_item_gold.setText(mItem_detailObj.getCost() + mContext.getResources().getString(R.string.gold));

				// The value "false" hides the row; any other value is shown after the label, so
				// "60" gives the cooldown label followed by 60.
				if (!mItem_detailObj.getCd().equals("false")) {
					tv_item_cd.setText(getFragmentString(R.string.cd) + mItem_detailObj.getCd());
				} else {
					tv_item_cd.setVisibility(View.GONE);
				}

				if (!mItem_detailObj.getMc().equals("false")) {
					tv_item_mc.setText(getFragmentString(R.string.mana_cost) + mItem_detailObj.getMc());
				} else {
					tv_item_mc.setVisibility(View.GONE);
				}

				// With no components, the heading is hidden and the grid keeps whatever it held;
				// dName goes to the adapter along with the list.
				if (mListTemp != null && mListTemp.size() > 0) {
					mGvAdapter.refreshList(mListTemp, dName);
				} else {
					tv_hecheng.setVisibility(View.GONE);
				}
				
				if (mBuildInfoListTemp != null && mBuildInfoListTemp.size() > 0) {
					mGvAdapter_buildinfo.refreshList(
							mBuildInfoListTemp, dName);
				} else {
					tv_build_info.setVisibility(View.GONE);
				}
				
				// Broadcasts the name for the header, the same message onResume sends.
				if (!ValidationUtil.isEmpty(mItem_detailObj.getDname())) {
					Intent intent = new Intent();
					intent.setAction("com.elneren.refresh.header.name");
					intent.putExtra("headername", mItem_detailObj.getDname());
					mContext.sendBroadcast(intent);
				}
			}
		}
	}
}
