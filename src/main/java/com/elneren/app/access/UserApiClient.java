/*
 * Wraps each account endpoint in a static method that builds the request and sends it through the
 * post or get inherited from ApiRequestClient; the reply goes to the caller's
 * AsyncHttpResponseHandler. Most credential methods pass the phone, web id and passwords through
 * CryptoUtils.encrypt and put them in the form body, while codes, sids and ids go in the query
 * string. Each method returns the URL it sent to, or null when a check stopped the request.
 * Registration runs requestRegisterCode, then getRegisterSid to trade the code for a sid, then a
 * register call carrying that sid. Phone recovery likewise gets a sid in getPasswordSid before
 * modifyPasswordWithCode.
 */
package com.elneren.app.access;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.CryptoUtils;

import java.net.URLEncoder;

public class UserApiClient extends ApiRequestClient {

	private final static String TAG = "UserClient";

	// 登录、登陆只有手机号和密码
	public static String login(Context context, AsyncHttpResponseHandler responseHandler, String phone, String password) {
		String url = null;
		// Raw inputs are checked before encryption and the encrypted values again afterwards. If
		// either check fails, nothing is posted and null is returned.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
			phone = CryptoUtils.encrypt(phone);
			password = CryptoUtils.encrypt(password);
			if (!ValidationUtil.isEmpty(phone) && !ValidationUtil.isEmpty(password)) {
				url = "https://api2.portal.example/api/account/login/?";

				RequestParams params = new RequestParams();

                params.put("phone_num", phone);

                params.put("pwd", password);

                post(context, "https://api2.portal.example/api/account/login/?", params, responseHandler);
			}
		}

		return url;
	}

	// 使用web_id登录
	public static String loginWithWebId(Context context, AsyncHttpResponseHandler responseHandler, String webId,
			String password, Dialog dialog) {
		String url = null;
        // Same two-stage check as login, but the account is named by web_id, and the dialog is
        // handed to the post overload that takes one.
        if (!TextUtils.isEmpty(webId) && !TextUtils.isEmpty(password)) {
            webId = CryptoUtils.encrypt(webId);
            password = CryptoUtils.encrypt(password);
            if (!ValidationUtil.isEmpty(webId) && !ValidationUtil.isEmpty(password)) {
                RequestParams params = new RequestParams();
                params.put("web_id", webId );

                params.put("pwd", password);
                url = "https://api2.portal.example/api/account/login/?";
                post(context, "https://api2.portal.example/api/account/login/?", params, responseHandler, dialog);
            }
		}
		return url;
	}

	// 使用facebook登录
	public static String loginWithFacebook(Context context, AsyncHttpResponseHandler responseHandler, String facebookId,
			RequestParams params) {
		// The facebook id goes into the query unencoded and unchecked, and the body is whatever
		// params the caller built, so this call always sends.
		String url = "http://api2.portal.example/api/account/facebook/login/?facebook_id=" + facebookId;
		post(context, url, params, responseHandler);

		return url;
	}

	// 使用steam_id登录
	public static String loginWithSteam(Context context, AsyncHttpResponseHandler responseHandler, String steamId,
			String pkey, RequestParams params, Dialog dialog) {
		// The steam id and pkey are stored on the shared user and saved before the request goes
		// out, so they stay saved whatever the server answers.
		User user = MyApplication.getCurrentUser();
		user.setAuth_steam_id(steamId);
		user.setPkey(pkey);
		AppPrefs.saveUser(context, user);
		post(context, "http://api2.portal.example/api/account/steam/login/?", params, responseHandler, dialog);

		return "http://api2.portal.example/api/account/steam/login/?";
	}

	// 同步Web用户绑定信息

	public static String syncBindInfoFromWeb(Context context, AsyncHttpResponseHandler responseHandler, String webId,
			String password) {
		String url = null;
		if (!TextUtils.isEmpty(webId) && !TextUtils.isEmpty(password)) {
			webId = CryptoUtils.encrypt(webId);
			password = CryptoUtils.encrypt(password);
			// The phone number comes from the user stored by AppPrefs, not from an argument, and
			// its encrypted form must also be non-empty for the request to be sent.
			String phone = CryptoUtils.encrypt(AppPrefs.loadUser(context).getTelephoneNum());
			if (!ValidationUtil.isEmpty(webId) && !ValidationUtil.isEmpty(password) && !ValidationUtil.isEmpty(phone)) {
				RequestParams params = new RequestParams();
				params.put("phone_num", phone);
				params.put("_web_id", webId);
				params.put("_web_pwd", password);
				url = "https://api2.portal.example/api/account/sync_bind_info_from_web/?";
				post(context, "https://api2.portal.example/api/account/sync_bind_info_from_web/?", params, responseHandler);
			}
		}
		return url;
	}

	// 重置密码
	public static String resetPassword(Context context, AsyncHttpResponseHandler responseHandler, String phone,
			String verifyCode, String newPassword) {
		// Phone and verifyCode are joined in raw, and only newPassword is URL-encoded, by the
		// one-argument URLEncoder.encode that uses the platform default charset. The GET is always
		// sent.
		String url = "https://api2.portal.example/api/" + "agent" + "?Phone=" + phone + "&verifyCode=" + verifyCode
				+ "&newPassword=" + URLEncoder.encode(newPassword);
		get(context, url, null, responseHandler);
		return url;
	}

	// 绑定STEAM
	public static String bindSteamId(Context context, AsyncHttpResponseHandler responseHandler) {
		get(context, "http://api2.portal.example/api/account/bind_steam_id/?steam_id=", null, responseHandler);
		// No check and no body: the GET always goes out and the fixed URL is returned.
		return "http://api2.portal.example/api/account/bind_steam_id/?steam_id=";
	}

	// 解绑绑定STEAM
	public static String unbindSteamId(Context context, AsyncHttpResponseHandler responseHandler) {
		get(context, "http://api2.portal.example/api/account/unbind_steam_id/?", null, responseHandler);
		return "http://api2.portal.example/api/account/unbind_steam_id/?";
	}

	// 解绑lol账号
	public static String unbindLolId(Context context, AsyncHttpResponseHandler responseHandler) {

		get(context, "http://api2.stats.example/api/account/unbind_lol_id/foreign/?", null, responseHandler);
		// Unlike the other unbind calls, this one targets the stats API host.
		return "http://api2.stats.example/api/account/unbind_lol_id/foreign/?";

	}

	// 解绑ow账号
	public static String unbindOw(Context context, AsyncHttpResponseHandler responseHandler) {

		get(context, "http://api2.portal.example/api/ow/account/unbind/?", null, responseHandler);
		return "http://api2.portal.example/api/ow/account/unbind/?";

	}

	// 注册1，获取注册验证码
	public static String requestRegisterCode(Context context, AsyncHttpResponseHandler responseHandler, String phone) {
		String url = null;
		// The URL is set first and cleared only when the encrypted phone is empty, so null here
		// means nothing was posted.
		url = "http://api2.portal.example/api/account/get_register_code/?";
		phone = CryptoUtils.encrypt(phone);
		if (ValidationUtil.isEmpty(phone)) {
			url = null;
		} else {
			RequestParams params = new RequestParams();
			params.put("phone_num", phone);

			post(context, "http://api2.portal.example/api/account/get_register_code/?", params, responseHandler);
		}

		return url;
	}

	// 注册2，获取验证码验证返回sid
	public static String getRegisterSid(Context context, AsyncHttpResponseHandler responseHandler, String phone,
			String code) {
		String url = null;
		// The code goes in the query string while the encrypted phone goes in the form body.
		url = "http://api2.portal.example/api/account/get_register_sid/?" + "&code=" + code;
		phone = CryptoUtils.encrypt(phone);
		if (ValidationUtil.isEmpty(phone)) {
			url = null;
		} else {
			RequestParams params = new RequestParams();
			params.put("phone_num", phone);
			post(context, url, params, responseHandler);
		}

		return url;
	}

	// 邮箱注册，只有邮箱和密码
	public static String registerEmail(Context context, AsyncHttpResponseHandler responseHandler, String webId,
			String password, String sid) {

		String url = null;
		url = "https://api2.portal.example/api/account/register/email/?" + "&sid=" + sid;
		webId = CryptoUtils.encrypt(webId);
		// old holds the encrypted new password, not a previous one. It and the encrypted web id
		// must both be non-empty, or the URL is dropped and nothing is sent.
		String old = CryptoUtils.encrypt(password);
		if (!ValidationUtil.isEmpty(webId) && !ValidationUtil.isEmpty(old)) {
			RequestParams params = new RequestParams();
			params.put("web_id", webId );

			params.put("pwd", old);

			post(context, url, params, responseHandler);
		} else {
			url = null;
		}

		return url;
	}

	// 注册，邮箱+推荐人+sid+password
	public static String registerEmailWithReferrer(Context context, AsyncHttpResponseHandler responseHandler,
			String webId, String password, String sid, String referrer) {

		String url = null;

		// Only the referrer is URL-encoded; sid is appended as given.
		url = "https://api2.portal.example/api/account/register/email/?" + "&sid=" + sid + "&referrer=" + URLEncoder.encode(referrer);
		webId = CryptoUtils.encrypt(webId);
		String old = CryptoUtils.encrypt(password);
		if (!ValidationUtil.isEmpty(webId) && !ValidationUtil.isEmpty(old)) {
			RequestParams params = new RequestParams();
			params.put("web_id",webId);

			params.put("pwd",old);

			post(context, url, params, responseHandler);
		} else {
			url = null;
		}

		return url;

	}

	// 设置接口
	public static String updateProfile(Context context, AsyncHttpResponseHandler responseHandler, RequestParams params) {
		// Posts the caller's params unchanged; nothing is encrypted here.
		post(context, "http://api2.portal.example/api/account/update_profile/?", params, responseHandler);
		return "http://api2.portal.example/api/account/update_profile/?";

	}

	// 1通过绑定邮箱找回密码
	public static String findPasswordByEmail(Context context, AsyncHttpResponseHandler responseHandler, String webId) {
		// The web id is URL-encoded but, unlike in the login calls, not encrypted.
		String url = "http://api2.portal.example/api/account/findpwd/email/?web_id=" + URLEncoder.encode(webId);

		get(context, url, null, responseHandler);
		return url;

	}

	// 2手机找回密码，返回sid
	public static String getPasswordSid(Context context, AsyncHttpResponseHandler responseHandler, String phone,
			String code) {
		String url = null;
		// Step two of phone recovery, built like getRegisterSid: the code in the query, the
		// encrypted phone in the body.
		url = "http://api2.portal.example/api/account/get_pwd_sid/?" + "&code=" + code;
		phone = CryptoUtils.encrypt(phone);
		if (ValidationUtil.isEmpty(phone)) {

			url = null;
		} else {
			RequestParams params = new RequestParams();
			params.put("phone_num", phone);
			post(context, url, params, responseHandler);
		}

		return url;
	}

	// 3.手机找回密码，重置密码
	public static String modifyPasswordWithCode(Context context, AsyncHttpResponseHandler responseHandler,
			String phone, String pwd, String sid) {
		String url = null;
		// The sid from getPasswordSid goes in the query. Phone and new password are encrypted into
		// the body, with old again holding the encrypted password.
		url = "https://api2.portal.example/api/account/modify_pwd_with_code/?" + "&sid=" + sid;
		phone = CryptoUtils.encrypt(phone);
		String old = CryptoUtils.encrypt(pwd);
		if (!ValidationUtil.isEmpty(phone) && !ValidationUtil.isEmpty(old)) {
			RequestParams params = new RequestParams();
			params.put("phone_num", phone);

			params.put("pwd", old);

			post(context, url, params, responseHandler);
		} else {
			url = null;
		}

		return url;

	}

	// 4，使用旧密码修改密码
	public static String modifyPasswordWithOldPassword(Context context, AsyncHttpResponseHandler responseHandler,
			String oldpwd, String newpwd) {

		String url = null;
		oldpwd = CryptoUtils.encrypt(oldpwd);
		newpwd = CryptoUtils.encrypt(newpwd);
		// The account is named by the web id of the user stored in AppPrefs, and all three
		// encrypted values must be non-empty before anything is sent.
		String webId = CryptoUtils.encrypt(AppPrefs.loadUser(context).getWebid());
		if (!ValidationUtil.isEmpty(oldpwd) && !ValidationUtil.isEmpty(newpwd) && !ValidationUtil.isEmpty(webId)) {
			RequestParams params = new RequestParams();
			params.put("web_id", webId );

			// The current password is sent under "old" and the replacement under "pwd".
			params.put("old", oldpwd);

			params.put("pwd", newpwd);
			post(context, "https://api2.portal.example/api/account/modify_pwd_with_old_pwd/?", params, responseHandler);
			url = "https://api2.portal.example/api/account/modify_pwd_with_old_pwd/?";
		}

		return url;

	}

	// 按key查询数据
	public static String queryApi(Context context, AsyncHttpResponseHandler responseHandler, String key) {
		// The key is appended unencoded, and the GET is always sent.
		String url = "http://api2.portal.example/api" + "?key=" + key;
		get(context, url, null, responseHandler);

		return url;
	}
}
