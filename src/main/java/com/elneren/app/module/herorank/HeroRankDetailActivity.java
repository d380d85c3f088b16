/*
 * Shows the player ranking for one hero, named by the heroImgName and heroName extras that
 * HeroRankActivity puts into the intent. installViews shows the name and a vertical hero image,
 * then requests the detail endpoint using the image name as the query parameter. UpdateDataTask
 * parses the response off the UI thread into mRankDetail, and onPostExecute passes its player list
 * to the adapter or shows the reload view. Tapping a player row opens PlayerMeActivity for that
 * player, and the back image closes the screen.
 */
package com.elneren.app.module.herorank;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.me.PlayerMeActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class HeroRankDetailActivity extends BaseActivity {
	ImageView ib_back;
	ImageView iv_personal;
	TextView tv_name;
	private String heroImgName;
	private String heroName;

	private ListView mListView;
	private HeroRankDetailListAdapter mAdapter;
	private HeroDetailRakingObj mRankDetail;
	private boolean foundJSONException = false;

	@Override
	public void installViews() {
		showLoadingView();
		setContentView(R.layout.activity_hero_rank_detail);
		ib_back = (ImageView) findViewById(R.id.ib_back);
		iv_personal = (ImageView) findViewById(R.id.iv_personal);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Both extras are read from the launching intent's extras bundle, which has to be present
		// for these calls to work.
		heroImgName = getIntent().getExtras().getString("heroImgName");
		heroName = getIntent().getExtras().getString("heroName");
		tv_name.setText(heroName);
		ImageUtils.displayImage(mContext, ImageAssets.getHeroVertImageUrl(this, heroImgName), iv_personal);

		mListView = (ListView) findViewById(R.id.lv_hero_player_rank);
		mAdapter = new HeroRankDetailListAdapter(mContext);
		mListView.setAdapter(mAdapter);

		// The same URL is rebuilt in reload, so heroImgName must stay set for the lifetime of the
		// screen.
		ApiRequestClient.get(mContext, "http://api.herostats.example/api/hero/rankings/detail/?name=" + heroImgName, null, btrh);
	}

	@Override
	public void registerEvents() {

		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row 0 is the adapter's header. For later rows the adapter's getItem already
				// subtracts one, so the raw position is passed.
				if (position > 0) {
					Intent intent = new Intent(mContext, PlayerMeActivity.class);
					// The player's account id travels under the key "steamid".
					intent.putExtra("steamid", ((PlayerInfoWithMMRObj) parent.getItemAtPosition(position)).getSteam_id_info().getAccount_id());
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
		// Resets the flag from a failed parse so that a good retry can reach the normal view.
		foundJSONException = false;
		showLoadingView();
		ApiRequestClient.get(mContext, "http://api.herostats.example/api/hero/rankings/detail/?name=" + heroImgName, null, btrh);
	}

	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			try {
				// parse content
				BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
				if (baseObj != null && baseObj.isOk()) {
					// The result field is parsed as one object holding the player list, not as an
					// array.
					mRankDetail = JSON.parseObject(baseObj.getResult(), HeroDetailRakingObj.class);
				}
			} catch (JSONException e) {
				foundJSONException = true;
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Unlike the list screen, a null mRankDetail also shows the data error view. That
			// happens when the envelope is not ok and no earlier parse succeeded.
			if (!foundJSONException && mRankDetail != null) {
				showNormalView();
				mAdapter.refreshList(mRankDetail.getPlayerList());
			} else {
				showReloadView(getString(R.string.data_error));
			}
		}
	}

}
