/*
 * Edits a nickname and, depending on the server reply, updates either the user's profile or a
 * group alias. installViews reads an optional title, a group id and a pre-filled nickname from the
 * intent extras. The Save button in the title bar runs a chain of checks before it sends the
 * profile update. onSuccess tells the two reply kinds apart by URL: a profile success updates the
 * cached user, broadcasts a refresh and finishes, while a group-alias success stores the alias and
 * broadcasts a group refresh.
 */
package com.elneren.app.module.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.DeviceUtil;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class SetNickNameActivity extends BaseActivity implements
		OnClickListener, OnTextResponseListener {

	private EditText et_nickname;
	private ImageView remove_nickname;
	/**
	 * When this title is non-empty it replaces the default title, and Save then skips the profile
	 * update.
	 */
	private String mTitle;
	private String csrftoken = "";
	private boolean isSettingGroupName = false;
	/**
	 * Group id from the extras; it is used only when building the group-alias pref key and the
	 * refresh broadcast.
	 */
	private String mGroupID;

	@Override
	public void installViews() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			mTitle = getIntent().getExtras().getString("title");
			mGroupID = getIntent().getExtras().getString("groupID");
		}
		if (!ValidationUtil.isEmpty(mTitle)) {
			mTitleBar.setTitleAndRight(mTitle, getString(R.string.save));
		} else {
			mTitleBar.setTitleAndRight(getString(R.string.set_nickname),
					getString(R.string.save));
		}

		setContentView(R.layout.activity_set_nickname);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		if (getIntent().getStringExtra("nickname") != null) {
			et_nickname.setText(getIntent().getStringExtra("nickname"));
		}
		remove_nickname = (ImageView) findViewById(R.id.remove_nickname);
		ValidationUtil.bindClearableInput(et_nickname, remove_nickname,
				16, false);
		setListener();
		// Puts the cursor after any pre-filled nickname so the user can type at the end.
		et_nickname.setSelection(et_nickname.getText().length());
	}

	private void setListener() {
		mTitleBar.setRightBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: unchanged name, empty
				// field (the clear icon is hidden), no network, then display length over 8. Only
				// when all pass and no title was given does the update go out.
				User user = AppPrefs.loadUser(mContext);
				if (user.getNickName().equals(et_nickname.getText().toString())) {
					return;
				}
				if (ValidationUtil.checkEmptyError(mContext, et_nickname,
						getString(R.string.nickname_empty))) {
					remove_nickname.setVisibility(View.GONE);
					return;
				}
				if (!AppUtils.checkNetwork(mContext, true)) {
					return;
				}
				if (DeviceUtil.getDisplayLength(ValidationUtil.trimSpaces(et_nickname.getText().toString())) > 8){
					ToastUtil.show(getString(R.string.nickname_max_msg));
					return;
				}
				if (ValidationUtil.isEmpty(mTitle)) {
					UserApiClient.updateProfile(mContext, btrh,
							getRequestParams());
					ToastUtil.show(getString(R.string.commiting));
				}

			}
		});
	}

	private RequestParams getRequestParams() {
		// The stored sex is sent together with the new nickname, so both profile fields are in
		// each update request.
		RequestParams params = new RequestParams();
		params.put("sex", AppPrefs.loadUser(mContext).getSex());
		params.put("nickname", ValidationUtil.trimSpaces(et_nickname.getText().toString()));
		return params;
	}

	@Override
	public void onClick(View v) {

	}

	public String getToken() {
		String url_token = "http://api2.service.example/api/get_csrftoken/?";
		ApiRequestClient.get(mContext, url_token, null, btrh);
		return url_token;
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (AppUtils.isErrorResponse(content, this)) {
			return;
		}
		if (url.contains("http://api2.portal.example/api/account/update_profile/?")) {
			// A null parse result shows a generic error. A parsed object that is not ok shows the
			// server's message and leaves the activity open.
			User userinfo = JSON.parseObject(content, User.class);
			if (userinfo != null) {
				if (userinfo.isOk()) {
					ToastUtil.show(getString(R.string.set_success));
					User user = MyApplication.getCurrentUser();
					// Only after the server confirms is the cached user given the new nickname and
					// saved, so the local copy never runs ahead of the server.
					user.setNickName(ValidationUtil.trimSpaces(et_nickname.getText().toString()));
					AppPrefs.saveUser(mContext, user);
					Intent i = new Intent();
					i.setAction("com.elneren.refresh.mehome");
					mContext.sendBroadcast(i);
					finish();
				} else {
					ToastUtil.show(userinfo.getMsg());
				}
			} else {
				ToastUtil.showError();
			}
		}
		if (url.contains("group/update_alias")) {
			// The alias is stored under a key built from "groupID" plus mGroupID; for example,
			// group 42 gives the key "groupID42". The broadcast carries the id so listeners can
			// refresh that group.
			AppPrefs.putPrefValue(mContext, "USER_AVARTAR_UPDATE_TIME_TEST", "groupID"
					+ mGroupID, et_nickname.getText().toString());
			// 发送通知
			Intent i = new Intent();
			i.setAction("com.elneren.refresh.group");
			i.putExtra("groupID", mGroupID);
			mContext.sendBroadcast(i);
			ToastUtil.show(getString(R.string.set_success));
			mContext.finish();
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String content) {
		// Only group-alias failures produce a toast here; other failed URLs pass silently.
		if (url.contains("group/update_alias")) {
			ToastUtil.show(getString(R.string.set_fail));
		}
	}
}
