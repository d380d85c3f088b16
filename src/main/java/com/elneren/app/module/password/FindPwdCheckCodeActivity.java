/*
 * Runs the code-entry step of password recovery: it shows the masked phone number, runs a resend
 * countdown and sends either a resend request or a check of the typed code. A daemon Timer posts a
 * message every second to mHandler, which updates the resend control on the thread that built the
 * activity. That one Timer is shared: each countdown gets a fresh TimerTask, the handler cancels
 * only the task, and onDestroy cancels the whole Timer. Responses are routed by URL path to the
 * resend or check handler, and a passed check opens FindPwdSetPwdActivity with the phone number
 * and sid.
 */
package com.elneren.app.module.password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetRegisterSidObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdCheckCodeActivity extends BaseActivity implements OnClickListener,OnFocusChangeListener,OnTextResponseListener{
	private EditText bt_achieve_code;
	private TextView tv_send_number;
	private EditText et_code;
	private ImageView remove_code;
	private Button bt_check_code;
	private TextView tv_no_code;
	private ProgressDialog mDialog;
	private String FindPwdsendVerifyUrl;
	private String FindPwdcheckVerifyUrl;
	private Activity mActivity;
	/**
	 * Passed both to the clear-button binding and to the minimum-length check run before the code
	 * is submitted.
	 */
	private final int CODE_LENGTH = 4;
	private String phonenumber ="";
	private String code ="";
	private String remain_time="";
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left before resending is allowed; the handler counts it down and a successful resend
	 * sets it back to 60.
	 */
	private int resendSecond=60;
	
	public void installViews() {
		setContentView(R.layout.activity_findpwd_two);
		mActivity = this;
		mTitleBar.setTitle(getString(R.string.verify_verification_code));
		
		phonenumber = getIntent().getStringExtra("phonenumber");
		code = getIntent().getStringExtra("code");
		remain_time = getIntent().getStringExtra("remain_time");
		
		tv_send_number = (TextView) findViewById(R.id.tv_send_number);//发送号码
		StringBuilder sb = new StringBuilder();
		// Needs at least 11 characters or substring throws; for example "12345678901" becomes
		// "123****8901".
		sb.append(phonenumber.substring(0, 3)).append("****").append(phonenumber.substring(7, 11));
		tv_send_number.setText(getString(R.string.verification_code_send)+sb.toString());
		tv_no_code = (TextView) findViewById(R.id.tv_no_code);//提示
		tv_no_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		et_code = (EditText) findViewById(R.id.et_code);//输入验证码
		remove_code = (ImageView) findViewById(R.id.remove_code);//清空
		bt_check_code = (Button) findViewById(R.id.bt_check_code);//验证
		bt_achieve_code = (EditText) findViewById(R.id.bt_achieve_code);//重新获取
		
		et_code.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            // Any non-empty input enables the check button; the full length check waits until the
            // button is pressed.
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                	bt_check_code.setEnabled(true);
                	bt_check_code.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_green));
                }else{
                	bt_check_code.setEnabled(false);
                	bt_check_code.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.btn_green_click));
                }
            }
        });  
		
		ValidationUtil.bindClearableInput(et_code, remove_code, CODE_LENGTH, false);
		
		// A daemon thread, so the timer alone does not keep the process alive.
		timer = new Timer(true);
		task = new TimerTask() {
			public void run() {//发送消息，由mHandler更新倒计时
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// The first tick fires after one second and then every second until the handler cancels
		// the task.
		timer.schedule(task, 1000, 1000); //1秒后开始，以后每隔1秒执行一次
	}
	
	/**
	 * TimerTask runs on the Timer's thread, so view updates are routed through this handler rather
	 * than done in run().
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Starting from 60, ticks show 59 down to 1; the tick after that finds 1, ends the
			// countdown and enables resending, about 60 seconds in all.
			if(resendSecond>1){
				bt_achieve_code.setText((--resendSecond) + getString(R.string.resend_verification_code_in_sec));
				bt_achieve_code.setEnabled(false);
				bt_achieve_code.setClickable(false);
			}else{
				// Cancels only this task; the Timer stays alive so getRequestSendVerify can
				// schedule a new one.
				task.cancel();
				bt_achieve_code.setText(getString(R.string.resend));
				bt_achieve_code.setBackgroundColor(mActivity.getResources().getColor(R.color.text_01));
				bt_achieve_code.setEnabled(true);
				bt_achieve_code.setClickable(true);
			}
		}
	};

	public void registerEvents() {
		bt_achieve_code.setOnClickListener(this);
		bt_check_code.setOnClickListener(this);
		tv_no_code.setOnClickListener(this);
		et_code.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_achieve_code:
            if (AppUtils.checkNetwork(mActivity, true)) {
                mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.sending_verification_code), true);
                // Sends the same request as the first screen, for the phone number that screen
                // passed in.
                FindPwdsendVerifyUrl = UserApiClient.findPasswordByEmail(mActivity, btrh, phonenumber);
            }
            break;
        case R.id.bt_check_code:
            // On error the clear icon is hidden and no request is sent.
            boolean isError = ValidationUtil.checkMinLengthError(mActivity, et_code, CODE_LENGTH, getString(R.string.input_verification_code),true);
            if(isError){
                remove_code.setVisibility(View.GONE);
                return;
            }
            
            if (AppUtils.checkNetwork(mActivity, true)) {
                mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.verification_code_verifying), true);
                // This local value, not the code extra from the intent, is what gets sent to the
                // server.
                String code = et_code.getText().toString().trim();
                FindPwdcheckVerifyUrl = UserApiClient.getPasswordSid(mActivity, btrh, phonenumber, code);
            }
            break;
	    }
	}

	@Override
	public void onSuccess(String url, int statusCode, String response) {
		// mDialog was set in onClick just before the request went out.
		mDialog.dismiss();
        Logger.debug("pwdflow", "***************** apiUrl="+url);
		if (!AppUtils.hasResponseError(response,this)) {
            // Matches on fixed path fragments, not on the stored request URLs, to decide which
            // handler gets the response.
            if(url.contains("/account/findpwd/email/?web_id=")){//发送验证码
                getRequestSendVerify(response);
            }else if(url.contains("/account/get_pwd_sid/?")){//验证验证码
                getRequestCheckVerify(response);
            }
        }
	
	}
	
	/**
     * 发送验证码
     * */
	private void getRequestSendVerify(String response){
	    BaseObj responseObj = JSON.parseObject(response, BaseObj.class);
        if (responseObj != null) {
            if (responseObj.isOk()) {
                // Reset before the new task is scheduled, so the first tick shows 59 again.
                resendSecond = 60;//倒计时重置
                bt_achieve_code.setBackgroundColor(mActivity.getResources().getColor(R.color.text_01));
                bt_achieve_code.setEnabled(false);
                bt_achieve_code.setClickable(false);
                // A cancelled TimerTask cannot be scheduled again, so each restart needs a new
                // instance.
                task = new TimerTask() {
                    public void run() {//发送消息，由mHandler更新倒计时
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                };
                timer.schedule(task, 1000, 1000); //1秒后开始，以后每隔1秒执行一次
            } else {
                ToastUtil.show(responseObj.getMsg());
            }
        } else {
            ToastUtil.showNetworkError();
        }
	}
	
	/**
     * 验证 验证码
     * */
    private void getRequestCheckVerify(String response){
        Logger.debug("pwdflow", "***************** getRequestCheckVerify");
        BaseObj responseObj = JSON.parseObject(response, BaseObj.class);
        if (responseObj != null) {
            if (responseObj.isOk()) {
                // The sid taken from the result is what lets the next screen set the new password.
                GetRegisterSidObj obj = JSON.parseObject(responseObj.getResult(), GetRegisterSidObj.class);
                Intent intentone = new Intent (mActivity,FindPwdSetPwdActivity.class);
                intentone.putExtra("phonenumber", phonenumber);
                intentone.putExtra("sid", obj.getSid());
                // This screen stays open; FindPwdSetPwdActivity closes it through ActivityStack
                // once the password is set.
                startActivity(intentone);
            } else {
                ToastUtil.show(responseObj.getMsg());
            }
        } else {
            ToastUtil.showNetworkError();
        }
    }

	@Override
	public void onFailure(String url, int statusCode, String responseString) {
		// Only the loading dialog is closed; no message is shown and the user can press the button
		// again.
		mDialog.dismiss();
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread first so no new tick can post after the queued messages are
		// removed.
		timer.cancel();
		mHandler.removeMessages(1);
		super.onDestroy();
	}
}
