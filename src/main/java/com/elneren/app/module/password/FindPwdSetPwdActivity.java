/*
 * Runs the last step of password recovery: the user enters a new password twice and it is sent
 * with the phone number and the sid that FindPwdCheckCodeActivity passed in the intent. Submit is
 * enabled once the first field has at least six characters. On click the two fields must match,
 * the phone number and trimmed password must not be empty, and DeviceUtil.isSimplePassword must
 * reject the password, before the request goes out. A successful response opens the login screen
 * and asks ActivityStack to close the recovery screens.
 */
package com.elneren.app.module.password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.login.LoginActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.DeviceUtil;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

public class FindPwdSetPwdActivity extends BaseActivity implements OnClickListener,OnFocusChangeListener,OnTextResponseListener{
	private EditText et_pwd;
	private ImageView remove_pwd;
	private EditText et_pwd_again;
	private ImageView remove_pwd_again;
	private Button bt_submit;
	private ProgressDialog mDialog;
	private String FindPwdsetPwdUrl;
	private Activity mActivity;
	/**
	 * Passed to the clear-button binding of both password fields.
	 */
	private final int PWD_LENGTH = 20;
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.set_new_pwd));
		setContentView(R.layout.activity_findpwd_three);
		mActivity = this;
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);//重置密码
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);//清空密码
		et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);//重复密码
		remove_pwd_again = (ImageView) findViewById(R.id.remove_pwd_again);//清空密码
		bt_submit = (Button) findViewById(R.id.bt_submit);//提交
		
		ValidationUtil.bindClearableInput(et_pwd, remove_pwd, PWD_LENGTH, false);
		ValidationUtil.bindClearableInput(et_pwd_again, remove_pwd_again, PWD_LENGTH, false);
		et_pwd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) {
                // A length above 5 means six or more characters enable submit; only the first
                // field counts.
                if(s.length() > 5){
                	bt_submit.setEnabled(true);
                	bt_submit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_green));
                }else{
                	bt_submit.setEnabled(false);
                	bt_submit.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_green));
                }
            }
        });
		
	}

	@Override
	public void registerEvents() {
		bt_submit.setOnClickListener(this);
		et_pwd.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			String uid = getIntent().getStringExtra("phonenumber");
			String sid = getIntent().getStringExtra("sid");
			String hashedPassword = et_pwd.getText().toString().trim();
			
			// Compares the raw texts without trimming, so a trailing space in only one field
			// counts as a mismatch.
			if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
				ToastUtil.show(getString(R.string.diff_pwd_msg));
				return;
			}
			
			// An empty phone number or a password that is only spaces stops here with no message.
			if ("".equals(uid) || "".equals(hashedPassword)) {
				return;
			} else if (DeviceUtil.isSimplePassword(et_pwd.getText().toString().trim())) {
				ToastUtil.show(getString(R.string.pwd_simple_msg));
				return;
			}

			if (AppUtils.checkNetwork(mActivity, true)) {
				mDialog = DialogManager.showLoadingDialog(mActivity, "",getString(R.string.setting_new_pwd), true);
				// The sid proves the code check passed; the returned URL is kept to match the
				// response in onSuccess.
				FindPwdsetPwdUrl = UserApiClient.modifyPasswordWithCode(mActivity, btrh, uid, hashedPassword, sid);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String response) {
		mDialog.dismiss();
		if (!AppUtils.hasResponseError(response,this)) {
			// Responses whose URL does not contain the stored request URL are ignored.
			if(apiUrl.contains(FindPwdsetPwdUrl)){
				BaseObj responseObj = JSON.parseObject(response, BaseObj.class);
				if (responseObj != null) {
					if (responseObj.isOk()) {
					    // The login screen is started before the stack is cleared, so the app is
					    // not left without a screen.
					    Intent	intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
						ActivityStack activityStack = ActivityStack.getInstance();
						if (activityStack != null) {
							// Closes every recovery step plus any LoginActivity entry on the
							// stack, by class.
							activityStack.finishActivity(FindPwdGetCodeActivity.class);
							activityStack.finishActivity(FindPwdCheckCodeActivity.class);
							activityStack.finishActivity(FindPwdSetPwdActivity.class);
							activityStack.finishActivity(LoginActivity.class);
						}
					} else {
						ToastUtil.show(responseObj.getMsg());
					}
				} else {
					ToastUtil.showNetworkError();
				}
			}
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String response) {
		// Only the dialog is closed; the typed passwords stay so the user can submit again.
		mDialog.dismiss();
		
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
}
