/*
 * Signs a user in with an account name and password, then stores the returned profile and opens
 * the main screen. A click on the login button validates both fields and network access, shows a
 * progress dialog and sends the request, keeping the returned request URL in loginUrl. The reply
 * arrives through onSuccess or onFailure, and both close that dialog. onSuccess hands a matching
 * reply to getRequestLogin, which merges the result into the application's shared User, saves it
 * and replaces this screen. Other links open password recovery or switch to the phone login
 * screen.
 */
package com.elneren.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetLoginInfoObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.password.FindPwdGetCodeActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class LoginActivityWeb extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,OnTextResponseListener {
    private Activity mActivity;
    private ProgressDialog mDialog;

    /**
     * Holds the trimmed account text from the last login attempt. getRequestLogin later stores it
     * as the user's web id, so it must be set before the request is sent.
     */
    private String number = "";
    private String pwd = "";
    private EditText et_pwd, et_number;
    private Button bt_click_login;
    private TextView tv_find_pwd, tv_phone_login;

    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.login));
        setContentView(R.layout.activity_login_web);
        mActivity = this;

        et_number = (EditText) findViewById(R.id.et_number);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_find_pwd = (TextView) findViewById(R.id.tv_find_pwd);
        bt_click_login = (Button) findViewById(R.id.bt_click_login);

        tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
        setListener();
    }

    private void setListener() {
        bt_click_login.setOnClickListener(this);
        et_number.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        tv_phone_login.setOnClickListener(this);
        tv_find_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_pwd:
                startActivity(new Intent(mActivity, FindPwdGetCodeActivity.class));
                break;
            case R.id.bt_click_login:
                // The checks run left to right and stop at the first failure, so the network check
                // and the request happen only when both fields pass. The empty checks are negated,
                // so a field passes when its check returns false.
                if (!ValidationUtil.checkEmptyToast(mActivity, et_number, getString(R.string.account_empty))
                        && !ValidationUtil.checkEmptyToast(mActivity, et_pwd, getString(R.string.pwd_empty_msg))
                        && AppUtils.checkNetworkToast(mActivity, true)) {

                    // The same dialog is also handed to the client and is dismissed in onSuccess
                    // or onFailure.
                    mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.logining), false);
                    number = et_number.getText().toString().trim();
                    pwd = et_pwd.getText().toString().trim();
                    // Keeps the URL the client returns so that onSuccess can tell this login reply
                    // apart from other responses by substring matching.
                    loginUrl = UserApiClient.loginWithWebId(this, btrh, number, pwd, mDialog);
                }
                break;
            case R.id.tv_phone_login:
                startActivity(new Intent(mActivity, LoginActivity.class));
                // Finishing here removes this screen, so going back from the phone login screen
                // does not return to it.
                finish();
                break;
        }
    }

	private String loginUrl;
	@Override
	public void onSuccess(String url, int statusCode, String responseString) {
		// The dialog is closed before the error check, so it goes away for error responses too.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (!AppUtils.isResponseError(responseString, this)) {
			if (url.contains(loginUrl)) {
				getRequestLogin(responseString);
			}
		}
	}

	/**
     * 解析登录结果，保存用户信息并跳转
     */
    private void getRequestLogin(String responseString) {
        // The reply is parsed twice: first into the envelope with its ok flag, message and result,
        // then the result string into the login details.
        BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
        if (baseObj != null) {
            if (baseObj.isOk()) {
                ToastUtil.showToast(getString(R.string.login_success));
                GetLoginInfoObj getLoginInfoObj = JSON.parseObject(baseObj.getResult(),
                        GetLoginInfoObj.class);

                // Values are written into the application-wide User object. The guarded string
                // fields below are copied only when non-empty, so a blank reply value leaves
                // whatever the user already had.
                User user = MyApplication.getUser_2();
                if (!ValidationUtil.isEmpty(getLoginInfoObj.getPkey())) {
                    user.setPkey(getLoginInfoObj.getPkey());
                }
                if (!ValidationUtil.isEmpty(getLoginInfoObj.getIs_binded_steam_id())) {
                    user.setIs_binded_steam_id(getLoginInfoObj.getIs_binded_steam_id());
                }
                if (!ValidationUtil.isEmpty(getLoginInfoObj.getIs_verified_steam_id())) {
                    user.setIs_verified_steam_id(getLoginInfoObj.getIs_verified_steam_id());
                }

                if (getLoginInfoObj.getSteam_id_info() != null
                        && !ValidationUtil.isEmpty(getLoginInfoObj.getSteam_id_info().getSteam_id())) {
                    user.setSteam_id(getLoginInfoObj.getSteam_id_info().getSteam_id());
                }

                if (!ValidationUtil.isEmpty(getLoginInfoObj.getGame_type())) {
                    user.setGametype(getLoginInfoObj.getGame_type());
                }

                if (getLoginInfoObj.getLol_id_info() != null) {
                    if (!ValidationUtil.isEmpty(getLoginInfoObj.getLol_id_info().getArea_id())) {
                        user.setArea_id(getLoginInfoObj.getLol_id_info().getArea_id());
                    }
                    if (!ValidationUtil.isEmpty(getLoginInfoObj.getLol_id_info().getUid())) {
                        user.setUid(getLoginInfoObj.getLol_id_info().getUid());
                    }
                }

                // Account details, when present, are copied without emptiness checks, and level
                // data is copied only if that nested object exists.
                if (getLoginInfoObj.getAccount_detail() != null) {
                    user.setMaxid(getLoginInfoObj.getAccount_detail().getMaxid());
                    user.setNickName(getLoginInfoObj.getAccount_detail().getNickname());
                    user.setSex(getLoginInfoObj.getAccount_detail().getSex());
                    user.setHead_pic(getLoginInfoObj.getAccount_detail().getAvartar());
                    user.setMaxcoin(getLoginInfoObj.getAccount_detail().getMax_coin());

                    if (getLoginInfoObj.getAccount_detail().getLevel_info() != null) {
                        user.setExp(getLoginInfoObj.getAccount_detail().getLevel_info().getExp());
                        user.setIs_vip(getLoginInfoObj.getAccount_detail().getLevel_info().getIs_vip());
                        user.setLevel(getLoginInfoObj.getAccount_detail().getLevel_info().getLevel());
                        user.setMax_exp(getLoginInfoObj.getAccount_detail().getLevel_info().getMax_exp());
                        user.setVip_expire_time(getLoginInfoObj.getAccount_detail().getLevel_info().getVip_expire_time());
                    }
                }

                // The web id is the trimmed account text captured at click time, not a value from
                // the reply.
                user.setWebid(number);
                user.setLoginFlag(true);

                // Falls back to "dota2" when neither the reply nor earlier state supplied a game
                // type.
                if (ValidationUtil.isEmpty(user.getGametype())) {
                    user.setGametype("dota2");
                }

                // 保存用户信息
                AppPrefs.saveUser(mActivity, user);

                // The user is saved before navigation begins. This screen is then finished through
                // the shared activity stack, and the null check covers an unavailable stack
                // instance.
                ActivityStack activityStack = ActivityStack.getInstance();
                if (activityStack != null) {
                    activityStack.finishActivity(LoginActivityWeb.class);
                }

                if (!ValidationUtil.isEmpty(user.getGametype())) {
                    startActivity(new Intent(mActivity, MainActivity.class));
                }else {
                    startActivity(new Intent(mActivity, SetGameTypeActivity.class));
                }
            } else {
                ToastUtil.showToast(baseObj.getMsg());
            }
        } else {
            // A reply that cannot be parsed into an envelope is reported as a network error.
            ToastUtil.showNetworkError();
        }
    }
    @Override
    public void onFailure(String url, int statusCode, String responseString) {
        // Failure shows a network-error toast and closes the dialog. The typed fields stay filled,
        // so the user can retry.
        ToastUtil.showNetworkError();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
            case R.id.et_number:
                break;
            case R.id.et_pwd:
                break;
            default:
                break;
            }
        }
    }

}
