/*
 * Hosts the item page as two tabs, item detail and most-used, built from one shared argument
 * Bundle carrying the item image name; the third and fourth tabs are hidden. It loads the item
 * overview once, from the cache if it is under four hours old and otherwise from the network. It
 * then pushes the same string to both fragments through onItemDetailReady, and each fragment
 * parses it now or buffers it until its views are installed. Successful responses are cached with
 * a timestamp, so later opens within the limit skip the request.
 */
package com.elneren.app.module.item;

import android.net.Uri;
import android.os.Bundle;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class SingleItemActivity extends HeaderActivity {
	private ItemDetailInfoFragment mItemDetailFragment;
	private ItemSortByUsedFragment mItemSortByUsedFragment;
	private String mItemImgName;
	private String mItemName;

	@Override
	public void installViews() {
		mItemImgName = getIntent().getExtras().getString("ItemImgName");
		mItemName = getIntent().getExtras().getString("ItemName");
		mItemDetailFragment = new ItemDetailInfoFragment();
		mItemSortByUsedFragment = new ItemSortByUsedFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ItemImgName", mItemImgName);
		// One Bundle serves both fragments, so both key their cache and requests on the same item.
		mItemDetailFragment.setArguments(bundle);
		mItemSortByUsedFragment.setArguments(bundle);

		setFragmentsValue(mItemDetailFragment, mItemSortByUsedFragment);

		setRadioText(0, getString(R.string.item_detail));
		setRadioText(1, getString(R.string.most_used_on));

		setRadioHide(2);
		setRadioHide(3);
		setTitleText(mItemName);
		
		setHeadIconOrigin(ImageAssets.getItemImageUrl(mContext, mItemImgName));
		getItemDetailFromCache();
	}
	
	private void getItemDetailFromCache() {
		long curTime = System.currentTimeMillis();
		String cacheDetailStr = AppPrefs.getPrefValue(mContext, "ItemDetailFragment", "ItemDetailFragment" + mItemImgName);
		long lastUpdateTime = 0;
		String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "ItemDetailFragment", 
				"ItemDetailFragment" + mItemImgName + "LastUpdateTime");
		if (!ValidationUtil.isEmpty(lastUpdateTimeStr)) {
			lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
		}
		// Fresh means at most 14,400,000 ms old; a timestamp two hours back gives 7,200,000 ms,
		// and the cached string goes straight to the fragments.
		if (!ValidationUtil.isEmpty(cacheDetailStr)
				&& (curTime - lastUpdateTime <= 4 * 60 * 60 * 1000)) {
			onGetItemDetailCompleted(cacheDetailStr);
		} else {
			getItemDetailFromNet();
		}
	}
	
	private void getItemDetailFromNet() {
		String url = "http://www.app-host.example/api/item/detail/overview/?name=" + mItemImgName;
		ApiRequestClient.get(mContext, url, null, btrh);
	}
	
	/**
	 * Both fragments are created in installViews before any load starts, so both receive every
	 * result.
	 */
	private void onGetItemDetailCompleted(String detail) {
		if (mItemDetailFragment != null) {
			mItemDetailFragment.onItemDetailReady(detail);
		}
		if (mItemSortByUsedFragment != null) {
			mItemSortByUsedFragment.onItemDetailReady(detail);
		}
	}
	
	@Override
	public void onSuccess(String urlString, int responseCode, String responseString) {
		if (AppUtils.isErrorResponse(responseString, mContext)) {
			return;
		}
		// The URL is percent-decoded before matching, so an encoded form of the request still
		// matches the overview prefix.
		if (Uri.decode(urlString).contains("http://www.app-host.example/api/item/detail/overview/?name=")) {
			AppPrefs.putPrefValue(mContext, "ItemDetailFragment",
					"ItemDetailFragment" + mItemImgName, responseString);
			AppPrefs.putPrefValue(mContext, "ItemDetailFragment",
					"ItemDetailFragment" + mItemImgName + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
			onGetItemDetailCompleted(responseString);
		}
	}
	
	@Override
	public void onFailure(String urlString, int responseCode, String responseString) {
		// Falls back to cache of any age. With no cache, the fragments get the empty string and show
		// their reload view.
		if (Uri.decode(urlString).contains("http://www.app-host.example/api/item/detail/overview/?name=")) {
			String cacheDetailStr = AppPrefs.getPrefValue(mContext,
					"ItemDetailFragment", "ItemDetailFragment" + mItemImgName);
			onGetItemDetailCompleted(cacheDetailStr);
			// The toast appears only when cached data is shown after the failed request.
			if (!ValidationUtil.isEmpty(cacheDetailStr)) {
				ToastUtil.show(getString(R.string.network_error_please_check_your_network));
			}
		}
	}
}
