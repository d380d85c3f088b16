/*
 * Screen that checks the old, new and repeated passwords locally, then sends the change request
 * and handles its reply. A tap on submit runs the checks in order and stops at the first failure
 * with a toast. Only then, and only with a network, does it show a loading dialog and send the
 * request, keeping the returned request url. onSuccess uses that url to pick out this request's
 * reply.
 */
package com.elneren.app.module.password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.DeviceUtil;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * Changes the password of the signed-in web account: the old password and the new one typed
 * twice.
 */
public class UpdatePwdActivity extends BaseActivity implements OnClickListener,OnTextResponseListener {
	private EditText et_old_pwd;
	private EditText et_pwd;
	private EditText et_pwd_again;
	private Button bt_submit;
	private ProgressDialog mDialog;
	private String updatePwdUrl;
	private Activity mActivity;
	/**
	 * Allowed length of the new password, with both bounds passed to checkLengthRange.
	 */
	private final int PWD_LENGTH_MIN = 6;
	private final int PWD_LENGTH_MAX = 20;

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.set_new_pwd));
		setContentView(R.layout.activity_update_pwd);
		mActivity = this;
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	public void registerEvents() {
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Each check returning true stops the submit. The || short-circuits, so only the first
			// failing check's toast shows. The repeated field is not checked for emptiness here;
			// the equality test below catches it being empty.
			if (ValidationUtil.checkEmptyToast(mActivity, et_old_pwd, getString(R.string.pwd_empty_msg))
					|| ValidationUtil.checkEmptyToast(mActivity, et_pwd, getString(R.string.pwd_empty_msg))
					|| ValidationUtil.checkLengthRange(mActivity, et_pwd, PWD_LENGTH_MIN, PWD_LENGTH_MAX,
							getString(R.string.pwd_requirements), true)) {
				return;
			}
			// Both entries are trimmed before being compared, so "abc123 " and "abc123" count as
			// the same password.
			String newPwd = et_pwd.getText().toString().trim();
			if (!newPwd.equals(et_pwd_again.getText().toString().trim())) {
				ToastUtil.show(getString(R.string.diff_pwd_msg));
				return;
			}
			if (DeviceUtil.isSimplePassword(newPwd)) {
				ToastUtil.show(getString(R.string.pwd_simple_msg));
				return;
			}
			// Without a network nothing is sent and no loading dialog appears.
			if (AppUtils.checkNetwork(mActivity, true)) {
				mDialog = DialogManager.showLoadingDialog(mActivity, "", getString(R.string.setting_new_pwd), true);
				// The returned url is kept so onSuccess can tell this request's reply from others.
				updatePwdUrl = UserApiClient.modifyPasswordWithOldPassword(mActivity, btrh,
						et_old_pwd.getText().toString().trim(), newPwd);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String response) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// A reply is handled only if it has no error, a request was sent, and its url contains the
		// stored one. Otherwise it only closes the dialog.
		if (!AppUtils.hasResponseError(response, this) && updatePwdUrl != null && apiUrl.contains(updatePwdUrl)) {
			BaseObj responseObj = JSON.parseObject(response, BaseObj.class);
			if (responseObj != null) {
				if (responseObj.isOk()) {
					ToastUtil.show(getString(R.string.set_success));
					// The screen closes only when the server accepts the change; a refusal shows
					// the server's own message and leaves the fields as typed.
					finish();
				} else {
					ToastUtil.show(responseObj.getMsg());
				}
			} else {
				ToastUtil.showNetworkError();
			}
		}
	}

	/**
	 * A failed request only closes the loading dialog; no toast is shown here.
	 */
	@Override
	public void onFailure(String apiUrl, int statusCode, String response) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
