/*
 * Runs the first step of phone registration: requesting a verification code and checking it. A
 * click on the code control validates the number, sends the request and starts a one-second Timer.
 * The timer's ticks are posted to mHandler, which counts resendSecond down on the control and
 * re-enables it when the count ends. A click on submit validates the number and typed code and
 * asks for a registration sid. getRequestCheckVerify then opens RegisterSetPwdActivity with the
 * sid, number and invitation code. The agreement checkbox enables or disables submit, and
 * onFailure and onDestroy stop the countdown.
 */
package com.elneren.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetRegisterSidObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterGetCodeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,OnTextResponseListener {

    private Activity mActivity;
    private ProgressDialog mDialog;

    /**
     * The countdown task and its timer are recreated on each code request. They are cancelled when
     * the count ends, when the code request fails, or when the activity is destroyed.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Used as the minimum-length check for the phone field.
     */
    private final int NUMBER_LENGTH = 11; // 手机号码长度
    /**
     * bt_achieve_code is both the code-request control and the countdown display, even though it
     * is declared as an EditText.
     */
    private EditText bt_achieve_code,et_code ;
    private EditText et_reg_number, et_refer_number;
    private String number = "";
    /**
     * Invitation code captured when a code is requested and forwarded from there to the password
     * step.
     */
    private String refer_number = "";
    private Button bt_click_code;
    private CheckBox ck_agreement;
    private TextView tv_agreement;

    /**
     * Seconds shown in the countdown, restored to 60 whenever the count ends.
     */
    private int resendSecond = 60;

    /**
     * 60秒倒计时
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each tick lowers the count while it is above 1. Starting from 60, the control shows
            // 59s down to 1s over 59 ticks, and the 60th tick resets it, about a minute in all.
            if (resendSecond>1) {
                resendSecond = resendSecond - 1;
                bt_achieve_code.setText("" + resendSecond+"s");
                bt_achieve_code.setEnabled(false);
                bt_achieve_code.setClickable(false);
                bt_achieve_code.setTextColor(mActivity.getResources().getColor(R.color.gray)); 
            } else {
                // The ending tick cancels the task and timer so no further ticks arrive, then
                // restores the label, the color and the 60-second count.
                task.cancel();
                timer.cancel();
                bt_achieve_code.setText(getString(R.string.resend));
                bt_achieve_code.setEnabled(true);
                bt_achieve_code.setClickable(true);
                resendSecond = 60;
                bt_achieve_code.setTextColor(mActivity.getResources().getColor(R.color.buttonColor_blue)); 
            }
        };
    };

    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.register_button));
        setContentView(R.layout.activity_register_one);

        mActivity = this;
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        et_reg_number = (EditText) findViewById(R.id.et_reg_number);
        et_refer_number = (EditText) findViewById(R.id.et_refer_number);
        // The hint combines the invitation label with the optional marker in a separate color,
        // rendered from HTML.
        String string = getString(R.string.input_invitation_code)+ "<font color=#6f8daf>"+getString(R.string.optional)+"</font>";
        et_refer_number.setHint(Html.fromHtml(string));
        
        bt_click_code = (Button) findViewById(R.id.bt_click_code);
        bt_achieve_code = (EditText) findViewById(R.id.bt_achieve_code);
        ck_agreement = (CheckBox) findViewById(R.id.ck_agreement);
        et_code = (EditText) findViewById(R.id.et_code);
        
        setListener();
    }

    private void setListener() {
        tv_agreement.setOnClickListener(this);
        bt_click_code.setOnClickListener(this);
        bt_achieve_code.setOnClickListener(this);
        ck_agreement.setOnCheckedChangeListener(this);
        et_reg_number.setOnFocusChangeListener(this);
        et_code.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                // Opens the agreement page in the in-app news viewer, passing the title and page
                // address as extras.
                final Intent intent = new Intent(mContext, NewsShowActivityOld.class); // 跳到隐私协议界面
                intent.putExtra("title", getString(R.string.privacy_agreement));
                intent.putExtra("newsuri", "http://api.gamehub.example/api/terms/");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case R.id.bt_achieve_code:
                // Checks stop at the first failure, in this order: non-empty, at least
                // NUMBER_LENGTH characters, phone format, then network access.
                if (!ValidationUtil.checkEmptyToast(mActivity, et_reg_number, getString(R.string.phonenum_empty_msg))
                        && !ValidationUtil.checkMinLengthToast(mActivity, et_reg_number, NUMBER_LENGTH,getString(R.string.input_phonenumber), true)
                        && ValidationUtil.checkPhoneToast(mActivity, et_reg_number, true)
                        && AppUtils.checkNetworkToast(mActivity, true)) {
                    // This progress dialog is closed in onSuccess or onFailure.
                    mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.sending_verification_code), true);
                    
                    number = et_reg_number.getText().toString().trim();
                    // The invitation code is captured here rather than at submit, and this value
                    // is what gets forwarded to the password step.
                    refer_number = et_refer_number.getText().toString().trim();
                    UserApiClient.requestRegisterCode(mActivity,btrh,number);

                    // Any running timer is cancelled before a new one is made, so only the new
                    // timer keeps ticking; resendSecond itself is not reset here.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The daemon timer runs the task on its own thread after one second and then
                    // every second. The task only posts a message, which leaves all view changes
                    // to mHandler on the thread that created it.
                    timer = new Timer(true);
                    task = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    };
                    timer.schedule(task, 1000, 1000);
                }
                break;
            case R.id.bt_click_code:
                // Submit repeats the phone checks, then requires a code of at least 4 characters,
                // then network access. No dialog is shown for this request.
                if (!ValidationUtil.checkEmptyToast(mActivity, et_reg_number, getString(R.string.phonenum_empty_msg))
                        && !ValidationUtil.checkMinLengthToast(mActivity, et_reg_number, NUMBER_LENGTH,
                                getString(R.string.input_phonenumber), true)
                        && ValidationUtil.checkPhoneToast(mActivity, et_reg_number, true)
                        && !ValidationUtil.checkEmptyToast(mActivity, et_code, getString(R.string.verification_code_empty))
                        && !ValidationUtil.checkMinLengthToast(mActivity, et_code, 4,
                                getString(R.string.input_verification_code), true)
                        && AppUtils.checkNetworkToast(mActivity, true)) {
                    
                    String code = et_code.getText().toString().trim();
                    // The number is re-read here so that the sid request and the password step use
                    // the current field value.
                    number = et_reg_number.getText().toString().trim();
                    UserApiClient.getRegisterSid(mActivity,btrh,number,code);
                }
                break;
        }
    }
    @Override
    public void onSuccess(String url, int statusCode, String responseString) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (!AppUtils.isResponseError(responseString, this)) {
            // Replies are routed by a substring of their request URL after the shared error check.
            if (url.contains("/account/get_register_code/?")) {
                getRequestSendVerify(responseString);
            } else if (url.contains("/account/get_register_sid/?")) {
                getRequestCheckVerify(responseString);
            }
        }
    }

    private void getRequestSendVerify(String responseString) {

    }
    /**
     * 验证码校验通过后跳转到设置密码界面
     */
    private void getRequestCheckVerify(String responseString) {
        BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
        if (baseObj != null) {
            if (baseObj.isOk()) {
                // The sid from the result, the phone number and the invitation code are passed to
                // the password step as extras.
                GetRegisterSidObj getRegisterSidObj = JSON.parseObject(baseObj.getResult(), GetRegisterSidObj.class);
                
                final Intent intent = new Intent(mActivity, RegisterSetPwdActivity.class);
                intent.putExtra("sid", getRegisterSidObj.getSid());
                intent.putExtra("number", number);
                intent.putExtra("refer_number", refer_number);
                startActivity(intent);
            } else {
                ToastUtil.showToast(baseObj.getMsg());
            }
        } else {
            ToastUtil.showNetworkError();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String responseString) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        ToastUtil.showNetworkError();
        // When the code request fails, queued ticks are dropped and a single message is sent with
        // the count set to 1. The handler then takes its ending branch, which re-enables the
        // control and returns the count to 60.
        if (url != null && url.contains("/account/get_register_code/?") && timer != null) {
            timer.cancel();
            mHandler.removeMessages(1);
            resendSecond = 1;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing all handler messages keeps ticks from updating views
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The agreement checkbox gates submission. Checking it enables the submit button with its
        // normal background, and unchecking it disables the button and turns it grey.
        if (isChecked) {
            bt_click_code.setEnabled(true);
            bt_click_code.setBackgroundResource(R.drawable.oval_bg_login);
        }else {
            bt_click_code.setEnabled(false);
            bt_click_code.setBackgroundResource(R.drawable.oval_bg_login_gray);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
            case R.id.et_code:
                break;
            case R.id.et_reg_number:
                break;
            default:
                break;
            }
        }
    }
}
