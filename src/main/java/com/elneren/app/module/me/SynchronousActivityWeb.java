/*
 * Screen where the user enters a web account name and password to link that account. A tap on the
 * button checks that both fields are non-empty and that the network is available, shows a loading
 * dialog, and sends the request through UserApiClient. The returned URL is kept in SynUrl. The
 * response comes back through onSuccess or onFailure. An ok result broadcasts a refresh action and
 * closes the screen; any other result shows a toast.
 */
package com.elneren.app.module.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * 同步网页账号
 */
public class SynchronousActivityWeb extends BaseActivity implements
        View.OnClickListener, OnTextResponseListener {

    private Button       bt_click_login;
    private TextView     tv_phone_login;
    private EditText     et_webname, et_pwd;
    private Activity     mActivity;
    private ProgressDialog   mDialog;
    /**
     * SynUrl holds the URL returned when the request was issued. onSuccess parses only responses
     * whose URL contains it.
     */
    private String webname = "", pwd = "", SynUrl;

    @Override
    public void installViews() {

        // The login layout is reused: the phone-login link is hidden and the button is relabelled
        // for syncing.
        mTitleBar.setTitle(getString(R.string.sync_web_account));
        setContentView(R.layout.activity_login_web);
        mActivity = this;
        et_webname = (EditText) findViewById(R.id.et_number);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        bt_click_login = (Button) findViewById(R.id.bt_click_login);
        tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
        tv_phone_login.setVisibility(View.GONE);
        bt_click_login.setText(getString(R.string.sync));
        setListener();
    }

    private void setListener() {
        bt_click_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_click_login:
                // 网络验证
                if (ValidationUtil.checkEmptyError(mActivity, et_webname,
                        getString(R.string.account_empty))
                        || ValidationUtil.checkEmptyError(mActivity, et_pwd,
                                getString(R.string.pwd_empty_msg))) {
                } else {
                    if (AppUtils.checkNetwork(mActivity, true)) {
                        mDialog = DialogManager.showLoadingDialog(mActivity,
                                "", getString(R.string.syncing), false);
                        // The values are trimmed, so leading and trailing spaces are never sent.
                        webname = et_webname.getText().toString().trim();
                        pwd = et_pwd.getText().toString().trim();
                        // The listener is this activity and btrh is passed as it stands. The
                        // returned URL lets onSuccess recognise the reply.
                        SynUrl = UserApiClient.syncBindInfoFromWeb(this, btrh,
                                webname, pwd);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (mDialog != null) {
            // The dialog is dismissed before the content is checked, so it closes on every success
            // callback, whatever the result.
            mDialog.dismiss();
        }
        if (!AppUtils.isErrorResponse(content, this)) {
            if (url.contains(SynUrl)) {
                getRequestSyn(content);
            }

        }

    }

    /** 解析同步结果 */
    private void getRequestSyn(String content) {
        // A null parse result falls to the default error toast. A non-ok result shows the server's
        // message.
        BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
        if (baseObj != null) {// 结果非空
            if (baseObj.isOk()) {// 操作成功
                ToastUtil.show(getString(R.string.sync_success));
                Intent intent = new Intent();
                // Any receiver registered for this action is notified before the screen finishes.
                intent.setAction("com.elneren.refresh.mehome");
                sendBroadcast(intent);
                finish();
            } else {
                ToastUtil.show(baseObj.getMsg());
            }
        } else {
            ToastUtil.showDefaultError();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        ToastUtil.showDefaultError();
        // The dialog is dismissed after the error toast.
        mDialog.dismiss();
    }
}
