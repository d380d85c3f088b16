/*
 * Shows the About screen: the version label, the privacy agreement, email feedback, an update
 * check, store rating and an FAQ row that starts hidden. onClick routes each row to a web page, an
 * external intent or the version-check request. onSuccess handles that reply and, if an update is
 * offered, leads the user through one or two dialogs to UpdateService.
 */
package com.elneren.app.module.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class SettingAboutActivity extends BaseActivity {
	private TextView tv_version_number, tv_agreement;
	private RelativeLayout rl_check_update, rl_rate, rl_faq_help;
	private ViewGroup vg_feedback_steam_group, vg_feedback_facebook,
			vg_feedback_twitter, vg_feedback_email;
	private TextView iv_feedback_steam_group;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_setting_about);
		mTitleBar.setTitle(getString(R.string.about_us));
		vg_feedback_email = (ViewGroup) findViewById(R.id.vg_feedback_email);
		vg_feedback_email.setOnClickListener(this);
		rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
		rl_check_update.setOnClickListener(this);
		rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);
		rl_rate.setOnClickListener(this);
		rl_faq_help = (RelativeLayout) findViewById(R.id.rl_faq_help);
		rl_faq_help.setOnClickListener(this);
		// The FAQ row keeps its click listener but starts GONE, so it cannot be tapped unless it
		// is made visible elsewhere.
		rl_faq_help.setVisibility(View.GONE);
		tv_version_number = (TextView) findViewById(R.id.tv_version_number);
		tv_version_number.setText("Max+ v" + AppUtils.getVersionName((Context) mContext));
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement: // 隐私协议
			Intent i = new Intent(mContext, NewsShowActivityOld.class);
			i.putExtra("title", getString(R.string.privacy_agreement));
			i.putExtra("newsuri", "http://api.service.example/api/terms/");
			// FLAG_ACTIVITY_NEW_TASK is added because the start goes through mContext rather than
			// the activity call directly.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
			break;
		case R.id.vg_feedback_email: // 发送反馈邮件
			// ACTION_SENDTO with a mailto URI targets mail apps only. When no app can handle it, a
			// toast is shown instead of a crash.
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:feedback@mail.example"));
			data.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			data.putExtra(Intent.EXTRA_TEXT, "");
			try {
				startActivity(data);
			} catch (ActivityNotFoundException anfe) {
				ToastUtil.showToast(R.string.app_not_found);
			}
			break;
		case R.id.rl_check_update: // 检查更新
			String url_check_update = "http://api2.service.example/api/account/version_control_info/?";
			// The reply is handled in onSuccess, which matches this same URL.
			ApiRequestClient.get(mContext, url_check_update, null, btrh);
			break;
		case R.id.rl_rate: // 去应用市场评分
			String appPackageName = getPackageName(); // 当前应用包名

			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
			break;
		case R.id.rl_faq_help: // 问题和帮助
			Intent j = new Intent(mContext, NewsShowActivityOld.class);
			j.putExtra("title", getString(R.string.FAQ));
			// The FAQ page depends on the game type: lol users get one endpoint and every other
			// type gets the dota2 one.
			if(GameTypeUtils.isLol(mContext)){
				j.putExtra("newsuri", "http://api2.gamesite.example/api/lol/faq/?");
			}else{
				j.putExtra("newsuri", "http://api2.service.example/api/dota2/faq/");
			}
			j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(j);
			break;
		default:
			break;
		}
		// The base handler runs after the switch for every click, including ids not matched above.
		super.onClick(v);
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		if (AppUtils.isErrorResponse(content, this)) {
			return;
		}
		if (url.contains("http://api2.service.example/api/account/version_control_info/?")) {
			BaseObj obj = JSON.parseObject(content, BaseObj.class);
			// A null or non-ok reply does nothing: no dialog and no toast.
			if (obj != null && obj.isOk()) {
				String need_update = AppUtils.getJsonValue(obj.getResult(), "need_update");
				// Only the exact string "1" offers an update. An empty value, "0" or any other
				// value shows the "no update" toast.
				if (!ValidationUtil.isEmpty(need_update)
						&& need_update.equals("1")) {
					final String download_url = AppUtils.getJsonValue(obj.getResult(), "address");
					final String msg = AppUtils.getJsonValue(obj.getResult(), "msg");
					DialogManager.showCustomDialog(mContext,
							getString(R.string.new_version_ready), msg,
							getString(R.string.update),
							getString(R.string.cancel),
							new IDialogClickCallback() {

								@Override
								public void onPositiveClick(
										Dialog dialog) {
									// 开始下载
									dialog.dismiss();
									// On Wi-Fi the download starts at once. Otherwise a second
									// dialog asks whether to continue on the current network or
									// open system settings.
									if (AppUtils.isWifiConnected((Context) mContext)) {
										Intent i = new Intent(mContext,
												com.elneren.app.module.setting.UpdateService.class);
										i.putExtra("download_url", download_url);
										mContext.startService(i);
									} else {
										String goon = getString(R.string.go_on);
										String setting = getString(R.string.setting);
										DialogManager.showCustomDialog(
												mContext,
												getString(R.string.prompt),
												getString(R.string.no_wifi_notify),
												goon,
												setting,
												new IDialogClickCallback() {

													@Override
													public void onPositiveClick(
															Dialog dialog) {
														// 开始下载
														dialog.dismiss();
														Intent i = new Intent(
																mContext,
																com.elneren.app.module.setting.UpdateService.class);
														i.putExtra(
																"download_url",
																download_url);
														mContext.startService(i);
													}

													// The negative button of the no-Wi-Fi dialog opens
													// the system settings screen instead of downloading,
													// and then dismisses the dialog.
													@Override
													public void onNegativeClick(
															Dialog dialog) {
														// 跳转到设置界面
														Intent intent = new Intent(
																Settings.ACTION_SETTINGS);
														mContext.startActivity(intent);
														dialog.dismiss();
													}
												});
									}
								}

								@Override
								public void onNegativeClick(
										Dialog dialog) {
									dialog.dismiss();
								}
							});
				} else {
					ToastUtil.show(getString(R.string.no_update));
				}
			}
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String content) {
		// Every failed request on this screen, whatever its URL, shows the same generic error
		// toast.
		ToastUtil.showError();
	}


}
