package com.elneren.app.module.ads;

import android.content.Context;
import android.os.Environment;

import com.elneren.app.cache.ApiUrls;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.DigestUtil;
import com.elneren.app.util.Logger;
import com.elneren.app.util.StorageUtils;
import com.elneren.app.util.ValidationUtil;

import java.io.File;
import java.security.MessageDigest;

import org.apache.http.Header;

/**
 * Keeps the splash ad that WelcomeActivity shows. The ad info (fields img_url, md5, start_time,
 * end_time, ad_url, title, show_time, game_type) is stored in the "Ads" prefs, and the image is
 * downloaded to external storage. md5FromLocal is the MD5 of the saved file, so the splash shows
 * the ad only when the file matches the server's md5.
 */
public class AdsImgDownLoadOperator {
	private static AdsImgDownLoadOperator instance;

	public static synchronized AdsImgDownLoadOperator getInstance() {
		if (instance == null) {
			instance = new AdsImgDownLoadOperator();
		}
		return instance;
	}

	public void DownloadAdPic(String adInfo, final Context context) {
		String imgUrl = AppUtils.getJsonValue(adInfo, "img_url");
		String md5 = AppUtils.getJsonValue(adInfo, "md5");
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.md5ServerKey, md5);
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.startTimeKey, AppUtils.getJsonValue(adInfo, "start_time"));
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.endTimeKey, AppUtils.getJsonValue(adInfo, "end_time"));
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.adUrlKey, AppUtils.getJsonValue(adInfo, "ad_url"));
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.titleKey, AppUtils.getJsonValue(adInfo, "title"));
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.showTimeKey, AppUtils.getJsonValue(adInfo, "show_time"));
		AppPrefs.putPrefValue(context, ApiUrls.adsKey, "game_type", AppUtils.getJsonValue(adInfo, "game_type"));

		final File file = new File(Environment.getExternalStorageDirectory(), ApiUrls.adsImageName);
		// The image is fetched again only when the saved one is missing or differs from the ad.
		if (ValidationUtil.isEmpty(imgUrl) || (file.exists() && md5 != null
				&& md5.equals(AppPrefs.getPrefValue(context, ApiUrls.adsKey, ApiUrls.md5LocalKey)))) {
			return;
		}
		ApiRequestClient.get(context, imgUrl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody) {
				try {
					StorageUtils.writeBytes(file, responseBody);
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(responseBody);
					AppPrefs.putPrefValue(context, ApiUrls.adsKey, ApiUrls.md5LocalKey, DigestUtil.toHexString(digest));
				} catch (Exception e) {
					Logger.warn("AdsImgDownLoadOperator", "save ad image failed " + e);
				}
			}

			@Override
			public void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.warn("AdsImgDownLoadOperator", "download ad image failed " + statusCode);
			}
		});
	}
}
