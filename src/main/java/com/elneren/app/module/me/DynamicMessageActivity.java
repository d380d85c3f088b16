/*
 * Loads the signed-in account's recent games from the detail-matches endpoint and shows them in a
 * list through DynamicMessageAdapter. installViews and reload both send the same GET request with
 * the base class callback btrh. The reply arrives in onSuccess, which parses the BaseObj envelope
 * and then its result into AccountInfoObj. A failed request or a reply that is not ok shows the
 * reload view instead.
 */
package com.elneren.app.module.me;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.account.AccountInfoObj;
import com.elneren.app.bean.account.RecentGamesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DynamicMessageActivity extends BaseActivity {


	private ListView mListView;
	private DynamicMessageAdapter mAdater;
	/**
	 * Rebuilt on every successful reply. The adapter's refresh stores its own shallow copy, so
	 * later changes to this list only appear after refresh is called again.
	 */
	private ArrayList<RecentGamesObj> mRecentGamesList = new ArrayList<RecentGamesObj>();


	@Override
	public void installViews() {
		setContentView(R.layout.fragment_all_hero_info_most_used);
		mListView = (ListView) findViewById(R.id.lv_fragment_all_hero_info_most_used);


		mAdater = new DynamicMessageAdapter(mContext);
		mListView.setAdapter(mAdater);

		mTitleBar.setTitle(getString(R.string.dynamic_msg));

		//获得数据
		ApiRequestClient.get(mContext, "http://api.statsapp.example/api/account/detail_matches/?", null, btrh);

	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {

		//解析Result
		BaseObj baseObj = JSON.parseObject(content,BaseObj.class);
		// A null envelope, or one that is not ok, shows the same reload view and network-error
		// text as a transport failure in onFailure.
		if (baseObj != null && baseObj.isOk()){
			AccountInfoObj accountInfoObj = JSON.parseObject(baseObj.getResult(),AccountInfoObj.class);

			// Clearing first means a reload replaces the old rows instead of appending to them.
			mRecentGamesList.clear();
			for (int i = 0; i < accountInfoObj.getRecentGamesData().size(); i++) {
				mRecentGamesList.add(accountInfoObj.getRecentGamesData().get(i));
			}

			mAdater.refresh(mRecentGamesList);
			showNormalView();


		} else {
			showReloadViewAlways(getString(R.string.network_error));
		}


	}//OnSuccess


	@Override
	public void onFailure(String url, int statusCode, String error_msg){

		showReloadViewAlways(getString(R.string.network_error));

	}

	@Override
	public void reload() {
		// The loading view covers the screen until onSuccess or onFailure swaps it for the list or
		// the reload view.
		showLoadingView();
		//网络请求
		ApiRequestClient.get(mContext, "http://api.statsapp.example/api/account/detail_matches/?", null, btrh);
	}


}//class
