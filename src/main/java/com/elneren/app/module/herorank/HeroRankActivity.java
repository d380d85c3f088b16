/*
 * Shows the hero ranking list. installViews builds the list and sends a GET request. onSuccess
 * passes an accepted body to UpdateDataTask, which parses it off the UI thread into mRankInfoList.
 * onPostExecute then fills the adapter or shows the reload view. The background step and the UI
 * step share the foundJSONException flag, which reload clears before it repeats the request.
 */
package com.elneren.app.module.herorank;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.elneren.app.bean.MatchPlayerInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class HeroRankActivity extends BaseActivity {

	private ListView mListView;
	private HeroRankListAdapter mAdapter;
	private ArrayList<MatchPlayerInfoObj> mRankInfoList = new ArrayList<MatchPlayerInfoObj>();
	private boolean foundJSONException = false;
	private boolean debug = true;

	@Override
	public void installViews() {
		setContentView(R.layout.fragment_all_hero_info_most_used);
		showLoadingView();

		mTitleBar.setTitle(getString(R.string.hero_rank));

		mListView = (ListView) findViewById(R.id.lv_fragment_all_hero_info_most_used);
		mAdapter = new HeroRankListAdapter(mContext, false);
		mListView.setAdapter(mAdapter);

		ApiRequestClient.get(mContext, "http://api.herostats.example/api/hero/rankings/?", null, btrh);
	}

	@Override
	public void registerEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The handler treats rows 0 and 1 as non-data and reads the item at position minus
				// two. For example, a tap at position 3 reads item 1 and passes that hero's image
				// name and hero name to the detail screen.
				if (position > 1) {
					Intent intent = new Intent(mContext, HeroRankDetailActivity.class);
					intent.putExtra("heroImgName", ((MatchPlayerInfoObj) parent.getItemAtPosition(position - 2)).getHero_info().getImg_name());
					intent.putExtra("heroName", ((MatchPlayerInfoObj) parent.getItemAtPosition(position - 2)).getHero_info().getHero_name());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (!AppUtils.checkResponseError(content, mContext)) {
			new UpdateDataTask().execute(content);
		} else {
			showReloadView(getString(R.string.data_error));
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String errorString) {
		showReloadView(getString(R.string.network_error));
	}

	@Override
	public void reload() {
		// Clears the flag left by an earlier bad parse; otherwise onPostExecute would show the
		// error view again even when the new response parses.
		foundJSONException = false;
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api.herostats.example/api/hero/rankings/?", null, btrh);
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@SuppressWarnings("unchecked")
		@Override
		protected synchronized String[] doInBackground(String... params) {
			try {
				// parse content
				BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
				// When the envelope is not ok, mRankInfoList keeps its earlier contents (at first
				// an empty list), and onPostExecute still shows the normal view.
				if (baseObj != null && baseObj.isOk()) {
					mRankInfoList = (ArrayList<MatchPlayerInfoObj>) JSON.parseArray(
							baseObj.getResult(),
							MatchPlayerInfoObj.class);
				}
			} catch (JSONException e) {
				// A malformed body only sets the flag here, and onPostExecute reads it on the UI
				// thread to choose the error view.
				foundJSONException = true;
			}
			// The return value is not used; the parsed list reaches onPostExecute through the
			// field.
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			if (!foundJSONException) {
				showNormalView();
				mAdapter.refreshList(mRankInfoList);
			} else {
				showReloadView(getString(R.string.data_error));
			}
		}
	}

}
