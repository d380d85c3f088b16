/*
 * Runs the first step of password recovery: the user types a phone number, and the submit button
 * is enabled only while AppUtils.isValidPhone accepts it. Pressing submit asks the server to send
 * a code and keeps the returned request URL. When a response with that URL succeeds, the result's
 * code and remaining time go, with the number, to FindPwdCheckCodeActivity, and this screen
 * closes.
 */
package com.elneren.app.module.password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetRegisterCodeObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

public class FindPwdGetCodeActivity extends BaseActivity implements
		OnClickListener,OnTextResponseListener {
	private EditText et_number;
	private Button bt_submit;
	private final int NUMBER_LENGTH = 11;
	private ProgressDialog mDialog;
	private String FindPwdsendVerifyUrl;
	private String number = "";
	private Activity mActivity;
	
	@Override
	public void installViews() {
		setContentView(R.layout.activity_findpwd_one);
		mActivity = this;
		mTitleBar.setTitle(getString(R.string.find_pwd));
		et_number = (EditText) findViewById(R.id.et_number);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		
		et_number.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing or changing a digit disables the button
                // again at once.
                if(AppUtils.isValidPhone(s.toString())){
                	bt_submit.setEnabled(true);
                	bt_submit.setBackgroundResource(R.drawable.oval_bg_login);
                }else{
                	bt_submit.setEnabled(false);
                	bt_submit.setBackgroundResource(R.drawable.oval_bg_login_gray);
                }   
            }
        });  
		setListener();
	}

	private void setListener() {
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			if (AppUtils.checkNetwork(mActivity, true)) {
				mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.wait_toast_msg), true);
				// Captured at click time, so later edits do not change the number passed to the
				// next screen.
				number = et_number.getText().toString();
				// Kept so onSuccess can match the response to this request.
				FindPwdsendVerifyUrl = UserApiClient.findPasswordByEmail(mActivity, btrh, number);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String response) {
		// mDialog is shown in onClick before each request, so it exists by the time a response
		// arrives.
		mDialog.dismiss();
		
		if(!AppUtils.hasResponseError(response, this)){
		    // Matches the response against the URL stored when the request was made. On success
		    // the code check screen opens, and this screen shows a toast and closes.
		    if(apiUrl.contains(FindPwdsendVerifyUrl)){
		    getRequestFindPwdsendVerify(response);
		    }
		}
	}
	/**
	 * 发送验证码
	 * */
	private void getRequestFindPwdsendVerify(String response) {
		BaseObj responseObj = JSON.parseObject(response, BaseObj.class);
		if (responseObj != null) {
			if (responseObj.isOk()) {
				GetRegisterCodeObj obj = JSON.parseObject(responseObj.getResult(), GetRegisterCodeObj.class);
				Intent intentone = new Intent(mActivity, FindPwdCheckCodeActivity.class);
				// These extra keys must match the names FindPwdCheckCodeActivity reads in
				// installViews.
				intentone.putExtra("code", obj.getCode());
				intentone.putExtra("remain_time", obj.getRemain_time());
				intentone.putExtra("phonenumber", number);
				
				startActivity(intentone);
				ToastUtil.show(getString(R.string.success));
				// Closed after starting the next screen, so pressing back from the code screen
				// skips this step.
				finish();
			} else {
				ToastUtil.show(responseObj.getMsg());
			}
		} else {
			ToastUtil.showNetworkError();
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String response) {
		// A failed request only removes the loading dialog; the entered number stays in place for
		// another try.
		mDialog.dismiss();
		
	}
}
