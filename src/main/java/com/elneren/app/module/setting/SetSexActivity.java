/*
 * Lets the user choose male or female and saves it to the profile. The radio group's checked
 * button is mirrored into the sex field. Save sends the chosen sex together with the stored
 * nickname, and only a confirmed server reply updates the cached user and closes the screen.
 */
package com.elneren.app.module.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

public class SetSexActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	private RadioGroup rg_set_sex;
	private String csrftoken = "";
	/**
	 * Defaults to "male" and is overwritten by the "sextype" extra when one is present. Any value
	 * other than "female" checks the male button.
	 */
	private String sex = "male";
	
	@Override
	public void installViews() {
		mTitleBar.setTitleAndRight(getString(R.string.set_sex), getString(R.string.save));
		setContentView(R.layout.activity_set_sex);
		rg_set_sex = (RadioGroup)findViewById(R.id.rg_set_sex);
		if(getIntent().getStringExtra("sextype") != null){
			sex = getIntent().getStringExtra("sextype");
		}
		if(sex.equals("female")){
			rg_set_sex.check(R.id.sex_female);
		}else{
			rg_set_sex.check(R.id.sex_male);
		}
		// The change listener is attached after the initial check() call, so the pre-selection
		// does not fire onCheckedChanged; sex is already set from the extra.
		setListener();
	}
	private void setListener(){
		rg_set_sex.setOnCheckedChangeListener(this);
		mTitleBar.setRightBtnListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save does nothing when the choice equals the stored sex or when there is no
				// network. Otherwise it sends the update and shows a "committing" toast.
				User user = AppPrefs.loadUser(mContext);
				if(user.getSex().equals(sex)){
					return;
				}
				if (!AppUtils.checkNetwork(mContext, true)) {
					return;
				}
				UserApiClient.updateProfile(mContext, btrh, getRequestParams());
				ToastUtil.show(getString(R.string.commiting));
			}
		});
	}
	private RequestParams getRequestParams(){
		RequestParams params = new RequestParams();
		params.put("sex", sex);
		// The stored nickname is resent unchanged so the update request carries both profile
		// fields.
		params.put("nickname", AppPrefs.loadUser(mContext).getNickName());
		return params;
	}

	@Override
	public void onClick(View v) {}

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
			User userinfo = JSON.parseObject(content, User.class);
			if (userinfo != null) {
				// On success the in-memory user gets the new sex and is saved to prefs. The
				// refresh broadcast is sent before finish so the profile screen can redraw.
				if (userinfo.isOk()) {
					ToastUtil.show(getString(R.string.set_success));
					User user = MyApplication.getCurrentUser();
					user.setSex(sex);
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

	}

	@Override
	public void onFailure(String url, int errorCode, String content) {}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		case R.id.sex_male:
			sex = "male";
			break;

		case R.id.sex_female:
			sex = "female";
			break;
		}
	}
}
