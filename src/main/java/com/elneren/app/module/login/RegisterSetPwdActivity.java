/*
 * Collects an email and a password typed twice, checks them locally, and sends an email
 * registration request that carries the session id from the previous step and, when one was
 * passed, a referrer number. The URL returned by the UserApiClient call is kept in setPwdUrl so
 * that onSuccess can recognise the response to this request. On success the current user is filled
 * from the result, saved, and sent to either the main screen or game-type selection, and both
 * registration screens are closed. The loading dialog shown after sending is dismissed in both
 * onSuccess and onFailure.
 */
package com.elneren.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.analytics.HitBuilders;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.DeviceUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSetPwdActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, OnTextResponseListener {

    private final int PWD_LENGTH = 20;

    private Activity mActivity;
    private ImageView remove_pwd, remove_pwd_again;

    private EditText et_email, et_pwd, et_pwd_again;
    private Button bt_submit;

    /**
     * These default to "", so if the result cannot be parsed pkey stays "" and the check before
     * setPkey leaves the user's existing key alone.
     */
    private String number = "", refer_number = "", sid = "", pkey = "";
    private ProgressDialog mDialog;

    private String setPwdUrl;
    private AccountDetailObj mAccountDetail;

    @Override
    public void installViews() {
        mTitleBar.setTitle(getString(R.string.register));
        setContentView(R.layout.activity_register_three);

        mActivity = this;

        // Extras from the previous registration step; when refer_number is missing, the request
        // without a referrer is chosen on submit.
        number = getIntent().getStringExtra("number");
        sid = getIntent().getStringExtra("sid");
        refer_number = getIntent().getStringExtra("refer_number");

        et_email = (EditText) findViewById(R.id.et_email);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        setListener();
    }

    private void setListener() {
        bt_submit.setOnClickListener(this);
        et_pwd.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit: {
                // The typed email replaces the number taken from the intent, so the email is what
                // gets sent and later saved as webid.
                number = et_email.getText().toString();

                // Each failed check stops the submit, so only the first problem is reported, in
                // this order: mismatch, email, empty password, length, simplicity, network. The
                // fields are compared untrimmed, so "abc123" and "abc123 " count as different.
                if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
                    ToastUtil.show(getString(R.string.diff_pwd_msg));
                    return;
                } else if (ValidationUtil.isEmpty(number) || !AppUtils.isValidEmail(number)) {
                    ToastUtil.show(getString(R.string.invalid_email));
                    return;
                }
                if (ValidationUtil.checkEmptyToast(mActivity, et_pwd, getString(R.string.pwd_empty_msg))) {
                    return;
                }
                // Passwords must be 6 to 20 characters long; for example, a 5-character password
                // stops here.
                if (ValidationUtil.checkLengthRange(mActivity, et_pwd, 6, 20, getString(R.string.pwd_requirements), true)) {
                    return;
                }
                // The password that is checked for simplicity and sent is trimmed, so "  secret1 "
                // typed identically in both fields is sent as "secret1".
                String pwd = et_pwd.getText().toString().trim();
                // 检验用户名和密码是否通过验证
                if ("".equals(number) || "".equals(pwd)) {
                    return;
                } else if (DeviceUtil.isSimplePassword(et_pwd.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.pwd_simple_msg));
                    return;
                }
                if (!AppUtils.isNetworkAvailable(mActivity, true)) {
                    return;
                }
                if (!ValidationUtil.isEmpty(refer_number)) { // 不为空，注册时带了refer_number
                    setPwdUrl = UserApiClient.registerEmailWithReferrer(mActivity, btrh, number, pwd, sid, refer_number);
                } else {
                    setPwdUrl = UserApiClient.registerEmail(mActivity, btrh, number, pwd, sid);
                }
                // The dialog is opened only after the request has been issued; each callback
                // dismisses it.
                mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.commiting), true);
            }
            break;
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String responseString) {
        mDialog.dismiss();
        // A true result ends handling before the URL is even checked.
        if (AppUtils.checkResponseError(responseString, RegisterSetPwdActivity.this)) {
            return;
        }
        // Only the response whose URL contains the registration URL is handled; any other response
        // that reaches this listener is ignored.
        if (url.contains(setPwdUrl)) {
            BaseObj mInfoObj = JSON.parseObject(responseString, BaseObj.class);
            if (mInfoObj != null) {
                if (mInfoObj.isOk()) {// 注册成功
                    ToastUtil.show(getString(R.string.register_success));
                    // 解析用户id数据
                    try {
                        Logger.warn("wangtf", "reg*** register result received");
                        // The result field is itself a JSON string holding pkey and
                        // account_detail. A JSONException skips the rest of the block, so
                        // mAccountDetail can stay null, and the null check below covers that case.
                        JSONObject jboj = new JSONObject(mInfoObj.getResult());
                        pkey = jboj.getString("pkey");
                        mAccountDetail = JSON.parseObject(jboj.getString("account_detail"), AccountDetailObj.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The shared current user is changed in place: it is marked logged in, and its
                    // steam binding is reset before the profile fields are copied.
                    User user = MyApplication.getCurrentUser();
                    if (!ValidationUtil.isEmpty(pkey)) {
                        user.setPkey(pkey);
                    }
                    user.setIs_binded_steam_id("false");
                    user.setSteam_id("");
                    user.setWebid(number);
                    user.setLoginFlag(true);

                    if (mAccountDetail != null) {
                        // 用户ID
                        user.setMaxid(mAccountDetail.getMaxid());
                        // 昵称
                        user.setNickName(mAccountDetail.getNickname());
                        // 性别
                        user.setSex(mAccountDetail.getSex());
                        // 头像
                        user.setHead_pic(mAccountDetail.getAvartar());
                        // 金币
                        user.setMaxcoin(mAccountDetail.getMax_coin());
                    }
                    // 保存用户登录信息
                    boolean hasGameType = !ValidationUtil.isEmpty(user.getGametype());
                    // hasGameType is captured before the default is written, so a user with no
                    // type is still saved with one but is routed to the game-type screen.
                    if (!hasGameType) {
                        user.setGametype("dota2");
                    }
                    AppPrefs.saveUser(this, user);

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("注册登录").setAction("邮箱注册成功").build());
                    if (hasGameType) {// 是否设置过类型;
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        startActivity(new Intent(this, SetGameTypeActivity.class));
                    }

                    // Both registration screens are finished after the next screen is started, so
                    // pressing back does not return into the registration flow.
                    ActivityStack stack = ActivityStack.getInstance();
                    if (stack != null) {
                        stack.finishActivity(RegisterSetPwdActivity.class);
                        stack.finishActivity(RegisterGetCodeActivity.class);
                    }
                } else {// 注册失败
                    // The server's own message is shown when it refuses the registration.
                    ToastUtil.show(mInfoObj.getMsg());
                }
            } else {
                // Reached when the response body could not be parsed into a BaseObj.
                ToastUtil.showDefaultError();
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String responseString) {
        // Only the dialog is closed; no message is shown here.
        mDialog.dismiss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
