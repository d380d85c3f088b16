/*
 * Phone-number and password login screen. installViews binds the views and registers this activity
 * as their listener. The login button runs a chain of validations, shows a loading dialog and
 * calls UserApiClient.login, keeping the returned URL. Responses come back through onSuccess and
 * onFailure; onSuccess parses only responses whose URL contains that login URL. On success, the
 * result fields are copied into the shared User, which is saved with AppPrefs; LoginActivity is
 * finished through ActivityStack, and the user goes to MainActivity or SetGameTypeActivity
 * depending on the game type.
 */
package com.elneren.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetLoginInfoObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.ads.AdsImgDownLoadOperator;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.password.FindPwdGetCodeActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,OnTextResponseListener {
	private String TAG = "LoginActivity";
	private EditText et_number,et_pwd;
	private Button bt_click_login;
	private TextView tv_find_pwd,tv_web_login;
	private ImageView remove_number,remove_pwd,iv_login_weixin,iv_login_qq,iv_login_weibo,iv_login_web;
	private Activity activity;
	private String number = "";
	private String pwd = "";
	/**
	 * Minimum account length checked before login. PWD_MIN_LENGTH is the minimum password length.
	 */
	private final int NUMBER_LENGTH = 11;
	private final int PWD_LENGTH = 20;
	private final int PWD_MIN_LENGTH = 6;
	/**
	 * Holds the URL returned by UserApiClient.login; onSuccess uses it to recognise the login
	 * response.
	 */
	private String loginUrl;
	/**
	 * Shown while the login request is running, and dismissed in both onSuccess and onFailure.
	 */
	private ProgressDialog mDialog;

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.login_button));
		setContentView(R.layout.activity_login);
		activity = this;
		et_number = (EditText) findViewById(R.id.et_number);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		bt_click_login = (Button) findViewById(R.id.bt_click_login);
		tv_find_pwd = (TextView) findViewById(R.id.tv_find_pwd);
		iv_login_weixin = (ImageView) findViewById(R.id.iv_login_weixin);
		iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
		iv_login_weibo = (ImageView) findViewById(R.id.iv_login_weibo);
		iv_login_web = (ImageView) findViewById(R.id.iv_login_web);
		setListener();
	}
	
	private void setListener() {
		bt_click_login.setOnClickListener(this);
		tv_find_pwd.setOnClickListener(this);		
		et_number.setOnFocusChangeListener(this);
		et_pwd.setOnFocusChangeListener(this);
		iv_login_web.setOnClickListener(this);
		iv_login_weixin.setOnClickListener(this);
		iv_login_weibo.setOnClickListener(this);
		iv_login_qq.setOnClickListener(this);
	}
	String uid;
	String access_token;
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.tv_find_pwd:
			startActivity(new Intent(activity, FindPwdGetCodeActivity.class));
			break;
		case R.id.bt_click_login:
			// The checks short-circuit, so only the first failing one shows its toast. The empty
			// and minimum-length checks are negated and must return false; the phone and network
			// checks must return true.
			if(!ValidationUtil.checkEmptyToast(activity, et_number, getString(R.string.account_empty)) 
					&& !ValidationUtil.checkMinLengthToast(activity,
							et_number, NUMBER_LENGTH,
							getString(R.string.account_length_msg), true) 
					&& !ValidationUtil.checkEmptyToast(activity,
							et_pwd, getString(R.string.pwd_empty_msg)) 
					&& !ValidationUtil.checkMinLengthToast(activity, et_pwd,
							PWD_MIN_LENGTH, getString(R.string.pwd_min_msg), true)
					&& ValidationUtil.checkPhoneToast(activity, et_number, true) && AppUtils.checkNetworkAvailable(activity, true)) {
				mDialog = DialogManager.showLoadingDialog(activity, "", getString(R.string.logining), false);
				// Both values are trimmed before they are sent, and number is kept so it can be
				// saved on the user after success.
				number = et_number.getText().toString().trim();
				pwd = et_pwd.getText().toString().trim();
				loginUrl = UserApiClient.login(this, btrh, number, pwd);
			}
			break;
		case R.id.iv_login_web:
			startActivity(new Intent(activity, LoginActivityWeb.class));
			break;
			
		}
	}
	
	@Override
	public void onSuccess(String url, int statusCode, String responseString) {
		if(mDialog!=null){
			mDialog.dismiss();
		}
		Logger.debug("devlogin","+++++++++++login response length=" + (responseString == null ? 0 : responseString.length()));
		// When checkResponseError returns true, handling stops here and the response is not
		// parsed.
		if(AppUtils.checkResponseError(responseString, this)){			
			return;
		}
		if(url.contains(loginUrl)){
			getRequestLogin(responseString);
		}
	}

	private void getRequestLogin(String responseString) {
		Logger.debug("devlogin","************** login response length=" + (responseString == null ? 0 : responseString.length()));
		// A null parse result gives a generic error toast; a result that is not ok shows the
		// server's message.
		BaseObj mInfoObj = JSON.parseObject(responseString, BaseObj.class);
		Logger.debug("devlogin","************** login mInfoObj=" + mInfoObj);
		if(mInfoObj!=null){
			if(mInfoObj.isOk()){
				// The ads picture download starts before the login fields are copied.
				String ads = AppUtils.getJsonString(mInfoObj.getResult(), "ads");
				if(!TextUtils.isEmpty(ads)){
					AdsImgDownLoadOperator.getInstance().DownloadAdPic(ads,mContext);
				}
				ToastUtil.showToast(getString(R.string.login_success));
				// Most fields are copied only when non-empty, so a blank response value leaves the
				// user's existing value in place.
				GetLoginInfoObj loginInfo = JSON.parseObject(mInfoObj.getResult(), GetLoginInfoObj.class);
				User user = MyApplication.getUser_2();
				if (!ValidationUtil.isEmpty(loginInfo.getPkey())) {
					user.setPkey(loginInfo.getPkey());
				}
				if (!ValidationUtil
						.isEmpty(loginInfo.getIs_binded_steam_id())) {
					user.setIs_binded_steam_id(loginInfo
							.getIs_binded_steam_id());
				}
				if (!ValidationUtil.isEmpty(loginInfo
						.getIs_verified_steam_id())) {
					user.setIs_verified_steam_id(loginInfo
							.getIs_verified_steam_id());
				}
				if (loginInfo.getSteam_id_info() != null) {
					if (!ValidationUtil.isEmpty(loginInfo.getSteam_id_info()
							.getSteam_id())) {
						user
								.setSteam_id(loginInfo.getSteam_id_info()
										.getSteam_id());
					}
				}
				if (!ValidationUtil.isEmpty(loginInfo.getGame_type())) {
					user.setGametype(loginInfo.getGame_type());
				}
				if (loginInfo.getLol_id_info() != null) {
					if (!ValidationUtil.isEmpty(loginInfo.getLol_id_info()
							.getArea_id())) {
						user.setArea_id(loginInfo.getLol_id_info().getArea_id());
					}
					if (!ValidationUtil.isEmpty(loginInfo.getLol_id_info()
							.getUid())) {
						user.setUid(loginInfo.getLol_id_info().getUid());
					}
				}
				// Unlike the fields above, the account detail fields are copied without empty
				// checks whenever account_detail is present.
				if (loginInfo.getAccount_detail() != null) {
					user.setMaxid(loginInfo.getAccount_detail().getMaxid());
					user
							.setNickName(loginInfo.getAccount_detail()
									.getNickname());
					user.setSex(loginInfo.getAccount_detail().getSex());
					user.setHead_pic(loginInfo.getAccount_detail().getAvartar());
					user.setMaxcoin(loginInfo.getAccount_detail().getMax_coin());
					if (loginInfo.getAccount_detail().getLevel_info() != null) {
						user.setExp(loginInfo.getAccount_detail()
								.getLevel_info().getExp());
						user.setIs_vip(loginInfo.getAccount_detail()
								.getLevel_info().getIs_vip());
						user.setLevel(loginInfo.getAccount_detail()
								.getLevel_info().getLevel());
						user.setMax_exp(loginInfo.getAccount_detail()
								.getLevel_info().getMax_exp());
						user.setVip_expire_time(loginInfo.getAccount_detail()
								.getLevel_info().getVip_expire_time());
					}
				}

				// The phone number comes from the input field, not from the response.
				user.setTelephoneNum(number);
				user.setLoginFlag(true);
				// Saved only after every field and the login flag have been set.
				AppPrefs.saveUser(activity, user);
				ActivityStack activityStack = ActivityStack.getInstance();
				if (activityStack != null) {
					activityStack.finishActivity(LoginActivity.class);
				}
				// An empty game type sends the user to SetGameTypeActivity to choose one first.
				if (!ValidationUtil.isEmpty(user.getGametype())) {
					Intent _it = new Intent(activity, MainActivity.class);
					startActivity(_it);
				} else {
					Intent _it = new Intent(activity,
							SetGameTypeActivity.class);
					startActivity(_it);
				}
			}else{
				ToastUtil.showToast(mInfoObj.getMsg());
			}
		}else{
			ToastUtil.showError();
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String responseString) {
		// Logs the failure body, then shows a generic error toast.
		Logger.debug("devlogin","************** login onFailure responseString=" + responseString);
		ToastUtil.showError();
		mDialog.dismiss();
	}

	@Override
	public void onFocusChange(View view, boolean hasFoucs) {
		if(hasFoucs){
			switch(view.getId()) {
			case R.id.et_number:
				
				break;
			case R.id.et_pwd:
				break;
			}
		}
	}
}
