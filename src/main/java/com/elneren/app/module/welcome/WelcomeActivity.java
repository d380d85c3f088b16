/*
 * Runs the splash screen. It picks up an inviter id from a Facebook App Link and reports it once.
 * If a cached ad image is valid, it shows that image. Then it routes to the main screen, the login
 * screen or, on first launch, TestActivity. A background thread compares version codes and posts
 * to handler, which either leaves for TestActivity on first launch or schedules checkShowMain
 * after adsShowTime. The shared flags isForceFinish, isNewVersion and adsClicked stop that timed
 * routing once another path has left the screen, so a tap on the ad or the skip button wins over
 * the timer.
 */
package com.elneren.app.module.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import bolts.AppLinks;

import com.facebook.applinks.AppLinkData;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.discovery.TestActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.File;

import org.apache.http.Header;

public class WelcomeActivity extends BaseFragmentActivity {
	RelativeLayout background;
	/**
	 * Must be true for checkShowMain to route. setEntranceAnimation sets it and checkShowMain
	 * clears it after routing, so the timer can route only once.
	 */
	private boolean anim_end_flag = false;
	private boolean isNewVersion = false;
	private boolean isForceFinish = false;
	private User user = null;
	String adUrl;
	String adTitle;
	String show_time;
	String game_type;
	String size = "0d";
	double sizeDouble = 0;
	/**
	 * Upper limit on how long an ad stays up, in milliseconds.
	 */
	long adsShowMaxTime = 5000;
	/**
	 * Delay in milliseconds before checkShowMain. It stays at 10 when no ad is shown.
	 */
	long adsShowTime = 10;
	boolean adsClicked = false;
	/**
	 * Inviter id taken from the max_id query parameter of an App Link. It stays empty until a link
	 * provides one.
	 */
	String inviterMaxid = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// On the first launch the guide page takes over; it records the launch and routes on by
		// itself. Any other message starts the countdown. Its what value is only logged.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.warn("welcomeActivity", "whatvalue   " + msg.what);
			Logger.warn("wecome",
					"first open" + AppPrefs.isFirstLaunched(WelcomeActivity.this));
			if (AppPrefs.isFirstLaunched(WelcomeActivity.this)) {
				// Also keeps checkShowMain from routing a second time.
				isForceFinish = true;
				startActivity(new Intent(WelcomeActivity.this, TestActivity.class));
				finish();
				return;
			}
			setEntranceAnimation();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setupWindow(WelcomeActivity.this);
		setContentView(R.layout.activity_welcome);

		// 处理App Link链接，取出邀请者的max_id
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		// A direct App Link carries max_id in its target URL, and that id is reported at once.
		if (targetUrl != null) {
			Logger.error("Facebook", "App Link Target URL:" + targetUrl.toString()+"|"+AppLinks.getAppLinkData(getIntent())+"|"+AppLinks.getAppLinkExtras(getIntent()));
			inviterMaxid = targetUrl.getQueryParameter("max_id");
			reportMaxid();
		} 
		// The deferred link is fetched only when the inbound intent gave no inviter. Its callback
		// can arrive after onCreate returns; it sets inviterMaxid and reports through the handler.
		if (ValidationUtil.isEmpty(inviterMaxid)) {
			Logger.error("Facebook", "fetchDeferredAppLinkData" );
			AppLinkData.fetchDeferredAppLinkData(mContext, new AppLinkData.CompletionHandler() {
				@Override
				public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
					if (null != appLinkData) {
						Logger.error("Facebook", "onDeferredAppLinkDataFetched:" + appLinkData.getTargetUri()+"|"+appLinkData.getRef()+"|"+appLinkData.getRefererData()+"|"+appLinkData.getArgumentBundle());
						if (null !=appLinkData.getTargetUri() ) {
							inviterMaxid = appLinkData.getTargetUri().getQueryParameter("max_id");
							reportMaxid();
						} 
						
					} else {
						Logger.error("Facebook", "appLinkData is null" );
					}
				}
			});
		}

		user = MyApplication.getCurrentUser();
		background = (RelativeLayout) findViewById(R.id.rl_welcome);

		String md5FromServer = AppPrefs.getPrefValue(mContext, "Ads", "md5FromServer");
		String md5FromLocal = AppPrefs.getPrefValue(mContext, "Ads", "md5FromLocal");
		String startTimeStr = AppPrefs.getPrefValue(mContext, "Ads", "startTime");
		String endTimeStr = AppPrefs.getPrefValue(mContext, "Ads", "endTime");
		adUrl = AppPrefs.getPrefValue(mContext, "Ads", "ad_url");
		adTitle = AppPrefs.getPrefValue(mContext, "Ads", "title");
		show_time = AppPrefs.getPrefValue(mContext, "Ads", "show_time");
		game_type = AppPrefs.getPrefValue(mContext, "Ads", "game_type");
		long startTime = 0;
		long endTime = 0;

		// Stored times are in seconds and are converted to milliseconds for comparison with
		// currentTimeMillis. For example, 120 becomes 120000.
		if (!TextUtils.isEmpty(startTimeStr)) {
			startTime = Long.parseLong(startTimeStr) * 1000;
		}
		if (!TextUtils.isEmpty(endTimeStr)) {
			endTime = Long.parseLong(endTimeStr) * 1000;
		}
		long currentTime = System.currentTimeMillis();

		File file = new File(Environment.getExternalStorageDirectory(),
				"DotamaxAdsImg.png");

		Logger.warn(
				"time",
				"start: " + startTime + "  end   " + endTime + "  current  "
						+ currentTime);
		// The ad shows only when every check passes. There must be a user, and the server and
		// local md5 values must be non-empty and equal. The image file must exist, and the current
		// time must lie within the start and end times, inclusive. The user's game type must be
		// non-empty and must equal the ad's game_type, unless the ad is for "all". Otherwise
		// adsShowTime stays 10 ms.
		if (user != null && !TextUtils.isEmpty(md5FromServer)
				&& !TextUtils.isEmpty(md5FromLocal)
				&& md5FromLocal.equals(md5FromServer) && file.exists()
				&& startTime <= currentTime && currentTime <= endTime
				&& !TextUtils.isEmpty(user.getGametype())
				&& (game_type.equals(user.getGametype()) || game_type.equals("all"))) {
			Logger.warn("welcome", file.getAbsolutePath());
			// show_time is in seconds and is capped by adsShowMaxTime. For example, show_time 8
			// gives min(5000, 8000) = 5000 ms, and show_time 3 gives 3000 ms.
			adsShowTime = Math.min(adsShowMaxTime,
					Long.parseLong(show_time) * 1000);

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
					options);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			// The ad becomes the layout's background, so the whole screen is the click target for
			// opening adUrl.
			background.setBackgroundDrawable(bd);

			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WebActionActivity.class);

					intent.putExtra("pageurl", adUrl);
					intent.putExtra("title", adTitle);
					intent.putExtra("welcome", "yes");

					// Setting this before leaving makes the pending checkShowMain return without
					// starting a second screen.
					adsClicked = true;
					startActivity(intent);
					finish();
				}
			});
			findViewById(R.id.iv_skip_ads).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_skip_ads).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Logger.warn("welcome", "skip clicked");
							// Skip routes the same way checkShowMain does, without waiting for the
							// timer.
							if (user.isLoginFlag()) {

								if (!ValidationUtil.isEmpty(user.getGametype())) {
									if (!GameTypeUtils.isDota2(mContext)
											&& !GameTypeUtils.isLol(mContext)
											&& !GameTypeUtils.isCsgo(mContext)
											&& !GameTypeUtils.isOw(mContext)) {
										ApiRequestClient
												.get(mContext,
														"http://api.gameapp.example/api/account/update_game_type/?game_type=dota2",
														null, btrh);
										GameTypeUtils.setGameType(mContext, "dota2");
										
									}
									Intent intent2 = new Intent(
											WelcomeActivity.this,
											MainActivity.class);
									startActivity(intent2);
									finish();
								} else {
									GameTypeUtils.setGameType(mContext, "dota2");
									
									Intent intent2 = new Intent(
											WelcomeActivity.this,
											MainActivity.class);
						
									startActivity(intent2);
									finish();
								}
							} else {
								Intent intent2 = new Intent(WelcomeActivity.this,
										RegisterOrLoginActivity.class);
								startActivity(intent2);
								finish();
							}
							// Set after the new screen starts, so the timer's later checkShowMain
							// does not route again.
							adsClicked = true;
						}
					});
		}

		// Runs whether or not an ad was set up, and this is what starts the countdown.
		showGuide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return leads on, to the login screen. Any other result is only logged.
		if (resultCode != RESULT_OK) {
			Logger.warn("onActivityResult", "RESULT_OK");
		} else {
			Logger.warn("onActivityResult", "RESULT_not ok");
			isNewVersion = false;
			anim_end_flag = true;
			Intent intent = new Intent(WelcomeActivity.this,
					RegisterOrLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void showGuide() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Version codes are read off the main thread, and the handler receives the result
				// in msg.what. That value is the current code when it is higher than the recorded
				// one, otherwise -1. For example, recorded 10 and current 12 give 12.
				int recordVcode = AppPrefs
						.getVersionCode(WelcomeActivity.this);

				int currentVcode = AppUtils.getCurrentVersionCode(WelcomeActivity.this);
				Logger.warn("WelcomeActivity", "recordVcode   " + recordVcode
						+ "currentVcode   " + currentVcode);
				Message setEntranceAnimationMsg = handler.obtainMessage();
				if (currentVcode > recordVcode) {
					setEntranceAnimationMsg.what = currentVcode;
				} else {
					setEntranceAnimationMsg.what = -1;
				}
				setEntranceAnimationMsg.sendToTarget();

			}
		}).start();

	}

	private void setEntranceAnimation() {
		// The flag is set before the delay so it is already true when the runnable calls
		// checkShowMain.
		anim_end_flag = true;

		// The delay is adsShowTime: 10 ms without an ad, and at most 5000 ms with one.
		handler.postDelayed(new Runnable() {
			public void run() {
				checkShowMain();
			}
		}, adsShowTime);
	}

	private void checkShowMain() {
		// Logged-in users go to MainActivity and everyone else goes to RegisterOrLoginActivity.
		// Any earlier exit through an ad tap, skip, or the first-launch path blocks this.
		if (anim_end_flag && !isForceFinish && !isNewVersion && !adsClicked) {
			if (user.isLoginFlag()) {
				if (!ValidationUtil.isEmpty(user.getGametype())) {
					// A game type that is none of dota2, lol, csgo and ow is replaced by dota2, both
					// on the server and locally.
					if (!GameTypeUtils.isDota2(mContext)
							&& !GameTypeUtils.isLol(mContext)
							&& !GameTypeUtils.isCsgo(mContext)
							&& !GameTypeUtils.isOw(mContext)) {
						ApiRequestClient
								.get(mContext,
										"http://api.gameapp.example/api/account/update_game_type/?game_type=dota2",
										null, btrh);
						GameTypeUtils.setGameType(mContext, "dota2");
						
					}
					Intent intent2 = new Intent(WelcomeActivity.this,
							MainActivity.class);
					startActivity(intent2);
					finish();
				} else {
					// An empty game type is set to dota2 only locally, without the server call
					// made in the branch above.
					GameTypeUtils.setGameType(mContext, "dota2");
					
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				Intent intent = new Intent(this, RegisterOrLoginActivity.class);
				startActivity(intent);
				finish();
			}
			// Cleared so that a second call cannot start another screen.
			anim_end_flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void reportMaxid() {
		// Posted to the handler so it runs on the main thread, including when it is called from
		// the deferred App Link callback.
		handler.post(new Runnable() {
			@Override
			public void run() {

				Logger.error("Facebook", "report maxid" );
				String reported = AppPrefs.getPrefValue(mContext, "report_maxid", "report_maxid");
				// The stored value "false" marks that a report has been sent. It is written before
				// the request, so each install reports at most once, and a failed request is not
				// retried on a later launch.
				if (!ValidationUtil.isEmpty(inviterMaxid) && !"false".equals(reported)) {
					// 上报邀请者的max_id
					AppPrefs.putPrefValue(mContext, "report_maxid", "report_maxid", "false");
					Logger.error("Facebook", " do report maxid:" + inviterMaxid);
					String url = "http://api.gameapp.example/api/ow/others/activity/report_finish_invite/?max_id="
							+ inviterMaxid;
					ApiRequestClient.get(mContext, url,
							null, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response, int statusCode,
								Header[] headers, byte[] responseBody) {
							
							Logger.error("Facebook", "report succeed:" +responseBody.toString()  );
							
						}

						@Override
						public void onFailure(String response, int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {

							Logger.error("Facebook", "report failed:" +responseBody.toString()+"|"+error.toString());
							
						}
					});
				} 
			}
		});
		
	}
	
}
