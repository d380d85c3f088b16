/*
 * Shows and edits the saved user's profile: avatar, nickname, account label, password change, VIP
 * center and logout. Changing the avatar is a chain of activity results. A camera shot or gallery
 * pick goes to the system crop action, then UserApiClient.updateProfile uploads the sex, the
 * trimmed nickname and an optional image file. On a successful reply, onSuccess updates the cached
 * User, saves it with AppPrefs, sends a refresh broadcast and calls onResume, which redraws every
 * field from the saved user.
 */
package com.elneren.app.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.password.UpdatePwdActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.BitmapSaver;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateAccountActivity extends BaseActivity implements
		View.OnClickListener, IDialogClickCallback, OnTextResponseListener {

	private RelativeLayout rl_set_icon, rl_set_sex, rl_set_nick, rl_modify_pwd,
			rl_logout, rl_vip;
	private ImageView iv_icon;
	private TextView tv_nick, tv_sex, tv_maxid;
	private Dialog mLogoutDialog;
	private Activity mActivity;
	/**
	 * Shown when the saved user has no nickname. onSuccess writes this field back as the nickname.
	 */
	private String nick = "匿名";// 未设置
	/**
	 * Sent as the sex field with every profile update and copied into the saved user on success.
	 */
	private String sextype = "male";
	private SelectPicPopupWindow menuWindow;
	private String csrftoken = "";
	/**
	 * Request codes that tell the three onActivityResult steps apart. Gallery pick and camera
	 * capture both lead into the crop step.
	 */
	private static final int REQUESTCODE_PICK = 0; // 相册选图标记
	private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
	private String urlpath;
	/**
	 * Shared by the camera output and the crop fallback, so both refer to the same file in the
	 * "Max" folder.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * Dismisses the picture popup first, then starts either the camera or the gallery picker. If
	 * no app can pick an image, a toast is shown instead.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:
				// The folder must exist before the camera is told to write into it.
				File dirfile = new File(Environment
						.getExternalStorageDirectory() + File.separator + "Max"
						+ File.separator);
				if (!dirfile.exists()) {
					dirfile.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to this file, which the REQUESTCODE_TAKE branch
				// reads back by the same path.
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory() + "/Max/",
								IMAGE_FILE_NAME)));
				startActivityForResult(intent, REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:
				try {
					Intent i = new Intent(
							Intent.ACTION_PICK, null);
					i.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(i, REQUESTCODE_PICK);
				} catch (ActivityNotFoundException e) {
					ToastUtil.showToast(R.string.app_not_found);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.personal_info));
		setContentView(R.layout.activity_update_account);
		mActivity = this;
		initView();
	}

	private void initView() {
		rl_set_icon = (RelativeLayout) findViewById(R.id.rl_set_icon);
		rl_set_sex = (RelativeLayout) findViewById(R.id.rl_set_sex);
		rl_set_nick = (RelativeLayout) findViewById(R.id.rl_set_nick);
		rl_modify_pwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
		rl_vip = (RelativeLayout) findViewById(R.id.rl_vip);

		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_maxid = (TextView) findViewById(R.id.id_title_right2);

		((TextView) findViewById(R.id.band1).findViewById(R.id.tv_band_title))
				.setText(getString(R.string.about_us));
		((TextView) findViewById(R.id.band2).findViewById(R.id.tv_band_title))
				.setText(getString(R.string.vip_center));

		tv_maxid.setVisibility(View.VISIBLE);
		setListener();

		// The logout row is hidden when the in-memory user is not logged in.
		if (MyApplication.getUser_2().isLoginFlag() == false) {
			rl_logout.setVisibility(View.GONE);
		}

		// Password change is offered only when the saved user has neither of the two external
		// login ids.
		if (ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())
				&& ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
						.getAuth_steam_id())) {
			rl_modify_pwd.setVisibility(View.VISIBLE);
		} else {
			rl_modify_pwd.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		// Reloads every field from the saved user each time the screen shows. onSuccess also calls
		// this method to redraw after saving.
		if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getNickName())) {
			nick = AppPrefs.loadUser(mContext).getNickName();
		}
		tv_maxid.setText(getString(R.string.maxid) + " "
				+ AppPrefs.loadUser(mContext).getMaxid());
		tv_nick.setText(nick);

		// Account label priority is telephone, then web id, then the two external ids, then a
		// not-logged-in text. A phone number is masked by replacing its characters 3 to 6, so
		// "13812345678" becomes "138****5678". replace swaps every occurrence of that
		// four-character text, not just the one at index 3.
		if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
				.getTelephoneNum())) {
			String telephonenum = AppPrefs.loadUser(mContext)
					.getTelephoneNum();
			tv_sex.setText(telephonenum.replace(telephonenum.substring(3, 7),
					"****"));
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
				.getWebid())) {
			tv_sex.setText(AppPrefs.loadUser(mContext).getWebid());
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
				.getFacebookid())) {
			tv_sex.setText(AppPrefs.loadUser(mContext).getFacebookid());
		} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
				.getAuth_steam_id())) {
			tv_sex.setText(AppPrefs.loadUser(mContext).getAuth_steam_id());
		} else {
			tv_sex.setText(getString(R.string.not_login));
		}

		ImageUtils.displayImage(mContext, AppPrefs.loadUser(mContext)
				.getHead_pic(), iv_icon);

		super.onResume();
	}

	private void setListener() {
		rl_set_icon.setOnClickListener(this);
		rl_set_nick.setOnClickListener(this);
		rl_modify_pwd.setOnClickListener(this);
		rl_vip.setOnClickListener(this);
		rl_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_modify_pwd:
			Intent mIntent = new Intent(UpdateAccountActivity.this,
					UpdatePwdActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
			break;
		case R.id.rl_set_icon:
			// The popup opens at the bottom, and its buttons are handled by itemsOnClick.
			menuWindow = new SelectPicPopupWindow(mContext,
					itemsOnClick);
			menuWindow.showAtLocation(
					(View) findViewById(R.id.rl_set_icon),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_set_nick:
			Intent intent = new Intent(mContext, SetNickNameActivity.class);
			// Passes the nickname currently shown, which may be the anonymous fallback.
			intent.putExtra("nickname", tv_nick.getText().toString());
			mContext.startActivity(intent);
			break;
		case R.id.rl_logout:
			// The dialog is kept so that onPositiveClick can recognize the logout confirmation.
			mLogoutDialog = DialogManager
					.showCustomDialog(this, getString(R.string.dialog_confirm),
							"", getString(R.string.confirm),
							getString(R.string.cancel), this);
			break;
		case R.id.rl_vip:
			Intent intent5 = new Intent(this, VipCenterActivity.class);
			intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a GET on the token endpoint with btrh as the handler and returns the endpoint string
	 * itself, not a token.
	 */
	public String getToken() {
		ApiRequestClient.get(mContext, "http://api.example/api/get_csrftoken/?", null, btrh);
		return "http://api.example/api/get_csrftoken/?";
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// A true result from AppUtils.checkResponse ends handling. After that, only replies whose
		// url contains the update_profile path are processed.
		if (AppUtils.checkResponse(content, this))
			return;
		if (url.contains("http://api2.portal.example/api/account/update_profile/?")) {
			User o = JSON.parseObject(content, User.class);
			if (o != null) {
				if (o.isOk()) {
					ToastUtil.showToast(getString(R.string.set_success));
					Intent i = new Intent();
					i.setAction("com.elneren.refresh.mehome");
					mContext.sendBroadcast(i);

					// The in-memory user takes the current nick and sextype, plus the uploaded
					// image as its head picture when urlpath is set, before being saved.
					User user = MyApplication.getUser_2();
					user.setNickName(nick);
					user.setSex(sextype);
					if (urlpath != null) {
						user.setHead_pic("file://" + urlpath);
					}
					AppPrefs.saveUser(mActivity, user);
					// Calling onResume directly redraws the labels and avatar from the user just
					// saved.
					onResume();
				} else {
					ToastUtil.showToast(o.getMsg());
				}
			} else {
				ToastUtil.showRequestError();
			}
		}
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
	}

	@Override
	public void onNegativeClick(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onPositiveClick(Dialog dialog) {
		// Only the logout dialog acts on confirm; any other dialog using this callback stays open.
		if (dialog == mLogoutDialog) {
			AppUtils.logout((Context) this);
			dialog.dismiss();
		}
	}

	/**
	 * Builds the form for the profile update: sex, the nickname label with spaces trimmed, and the
	 * image file when urlpath is set. A FileNotFoundException only logs, and the request goes out
	 * without the file.
	 */
	private RequestParams getRequestParams() {
		RequestParams param = new RequestParams();
		param.put("sex", sextype);
		param.put("nickname", ValidationUtil.trimSpaces(tv_nick.getText()
				.toString()));
		try {
			if (urlpath != null)
				param.put("file", new File(urlpath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return param;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 结果码为确定时
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_PICK:// 直接从相册获取
				try {
					// A null intent here raises a NullPointerException, which is caught, so no
					// crop starts.
					startPhotoZoom(intent.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();// 用户点击取消操作
				}
				break;
			case REQUESTCODE_TAKE:// 调用相机拍照
				// Reads back the file the camera wrote through EXTRA_OUTPUT and sends it to
				// cropping.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/Max/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case REQUESTCODE_CUTTING:// 取得裁剪后的图片
				// With a returned "data" bitmap, setPicToView shows and saves it before upload. An
				// intent without that extra does nothing. A null intent falls back to uploading
				// the camera file by its fixed path.
				if (intent != null) {
					if (intent.hasExtra("data")) {
						setPicToView(intent);// 让刚才选择裁剪得到的图片显示在界面上
						if (AppUtils.checkNetwork(mActivity, true)) {
							UserApiClient.updateProfile(mActivity, btrh,
									getRequestParams());
							ToastUtil.showToast(getString(R.string.commiting));
						}

					}
				} else {
					urlpath = Environment.getExternalStorageDirectory()
							+ "/Max/" + IMAGE_FILE_NAME;
					String imgeurl = "file://" + urlpath;
					ImageUtils.displayImage(mContext, imgeurl, iv_icon);
					if (AppUtils.checkNetwork(mActivity, true)) {
						UserApiClient.updateProfile(mActivity, btrh,
								getRequestParams());
						ToastUtil.showToast(getString(R.string.commiting));
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		i.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置正方形
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		i.putExtra("outputX", 300);
		i.putExtra("outputY", 300);
		// Asks for the cropped bitmap in the result's "data" extra, which the REQUESTCODE_CUTTING
		// branch checks for.
		i.putExtra("return-data", true);
		startActivityForResult(i, REQUESTCODE_CUTTING);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		// The bitmap is saved as temphead.jpg, and urlpath points at the returned path, so
		// getRequestParams uploads this file and the avatar shows it.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得SDCard图片路径做显示
			Bitmap photo = extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(null, photo);
			// 将新头像保存
			urlpath = BitmapSaver.saveBitmap(mContext, "temphead.jpg", photo);
			String imgeurl = "file://" + urlpath;
			ImageUtils.displayImage(mContext, imgeurl, iv_icon);
		}
	}

}
