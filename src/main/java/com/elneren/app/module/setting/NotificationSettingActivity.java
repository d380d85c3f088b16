/*
 * Lets the user turn two push notifications on or off, one for match results and one for breaking
 * news, with the state kept on the server. On start it requests the stored settings. The reply is
 * parsed on a background AsyncTask into two string fields, and the switches are set from those
 * fields back on the UI thread. Each switch click sends one set request. Every reply comes back
 * through onSuccess, which tells the requests apart by URL.
 */
package com.elneren.app.module.setting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.SwitchButton.SwitchButton;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class NotificationSettingActivity extends BaseActivity {
	private SwitchButton sb_match,sb_news;
	private String push_breaking_news,push_match_result;
	@Override
	public void installViews() {
		setContentView(R.layout.activity_notification_setting);
		mTitleBar.setTitleSmall(getString(R.string.notifications));
		((TextView)findViewById(R.id.band1).findViewById(R.id.tv_band_title)).setText(getString(R.string.notifications));
		sb_match = (SwitchButton)findViewById(R.id.sb_match);
		sb_news = (SwitchButton)findViewById(R.id.sb_news);
		sb_news.setOnClickListener(this);
		sb_match.setOnClickListener(this);
		// Loads the stored settings only after both switches have their listeners attached; the
		// reply is handled in onSuccess.
		initPushInfo();
	}

	public void initPushInfo(){
		ApiRequestClient.get(mContext, "http://api.service.example/api/account/get_settings/?", null, btrh);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String url = null;
		switch (v.getId()) {
			case R.id.sb_match:
				// The value sent is the inverse of the checked state read at click time: unchecked
				// sends 1 and checked sends 0. The news switch below follows the same pattern with
				// its own type key.
				if(!sb_match.isChecked()){
					url = "http://api.service.example/api/account/set_settings/?"+"&type=push_match_result&value="+1;
				}else{
					url = "http://api.service.example/api/account/set_settings/?"+"&type=push_match_result&value="+0;
				}
				ApiRequestClient.get(mContext, url, null, btrh);
				break;
			case R.id.sb_news:
				if(!sb_news.isChecked()){
					url = "http://api.service.example/api/account/set_settings/?"+"&type=push_breaking_news&value="+1;
				}else{
					url = "http://api.service.example/api/account/set_settings/?"+"&type=push_breaking_news&value="+0;
				}
				ApiRequestClient.get(mContext, url, null, btrh);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(String url, int socode, String response) {
		// Error replies stop here and leave the view as it is. For any other reply the URL picks
		// the branch, and the screen returns to the normal view.
		if(!AppUtils.isErrorResponse(response, mContext)){
			if(url.contains("http://api.service.example/api/account/get_settings/?")){
				new UpdateDataTask().execute(response);
			}
			if(url.contains("http://api.service.example/api/account/set_settings/?"+"&type=")){
				ToastUtil.showToast(R.string.success);
			}
			showNormalView();
		}
	}

	@Override
	public void onFailure(String url, int socode, String response) {
		showReloadView(getString(R.string.network_error));
	}
	/**
	 * Called from UpdateDataTask's background thread. If parsing gives null or a non-ok result,
	 * both fields keep their earlier values, so the switches show the previous state.
	 */
	public synchronized void updatePushInfo(String response){
		BaseObj mBaseObj = JSON.parseObject(response,BaseObj.class);
		if(mBaseObj!=null&&mBaseObj.isOk()){
			push_breaking_news = AppUtils.getJsonField(mBaseObj.getResult(),"push_breaking_news");
			push_match_result = AppUtils.getJsonField(mBaseObj.getResult(),"push_match_result");
		}
	}
	private class UpdateDataTask extends AsyncTask<String, String, String[]> {
		@Override
		protected synchronized String[] doInBackground(String... params) {
			updatePushInfo(params[0]);
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			// Only the exact string "1" turns a switch on. Null, empty, "0" or any other value
			// turns it off.
			if(!ValidationUtil.isEmpty(push_match_result)&&push_match_result.equals("1")){
				sb_match.setChecked(true);
			}else{
				sb_match.setChecked(false);
			}
			if(!ValidationUtil.isEmpty(push_breaking_news)&&push_breaking_news.equals("1")){
				sb_news.setChecked(true);
			}else{
				sb_news.setChecked(false);
			}
			// The switches become visible only after the loaded state has been applied.
			sb_match.setVisibility(View.VISIBLE);
			sb_news.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	@Override
	public void reload() {
		// Reached from the reload view that onFailure shows; it shows the loading view and repeats
		// the settings request.
		showLoadingView();
		initPushInfo();
	}

}
