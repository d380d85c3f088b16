/*
 * Shows a news or login page passed in through intent extras inside a WebView, with a
 * load-progress bar, a prompt on SSL errors and an optional share button in the title bar. When
 * the launched URL is the login page, each finished page load reads that URL's cookies and pulls
 * out the logonsteamid and logonpkey values. Once both are found, they go back to the caller as an
 * OK result and the activity closes. Sharing runs through a ShareDialog whose outcome reaches its
 * callback only because onActivityResult forwards results to the shared CallbackManager.
 */
package com.elneren.app.module.discovery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class NewsShowActivityOld extends BaseActivity {
	private TextView tv_send;
	private String newsurl; // 新闻链接
	private String title; // 新闻标题
	/**
	 * installViews always overwrites this default with the newstitle extra, and Bundle.getString
	 * returns null when that key is missing.
	 */
	private String newstitle="欢迎您使用Gamehub 官方APP Gamehub+"; // 新闻标题
	/**
	 * Kept as a string; the share button appears only when it equals "true".
	 */
	private String showshare; // 是否显示分享按钮
	private String newsimg; // 新闻配图
	private String newsid; // 新闻id
	WebView webView;
	ProgressBar progressBar;
	private String csrftoken = "";
	private boolean canSendComment = false;
	private WebViewProgressBar mProgressBar; // webview 进度条
	ShareDialog shareDialog;
	CallbackManager callbackManager;
	@Override
	public void installViews() {
		setContentView(R.layout.activity_news_old);

		// Must exist before registerCallback below, and onActivityResult feeds it so the share
		// callback can fire.
		callbackManager = CallbackManager.Factory.create();

		shareDialog = new ShareDialog(this);

		// Every outcome is only logged; nothing in the activity changes after a share.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result o) {
				Logger.debug("zzzz", "facebook onSuccess");
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException e) {
				Logger.debug("zzzz", "facebook onError"+e.toString());
			}
		});



		// Expects the launching intent to carry extras, and each value is read as a string, so any
		// key that is absent becomes null.
		Bundle bundle = getIntent().getExtras();
		newsurl = bundle.getString("newsuri");
		title = bundle.getString("title");
		this.newstitle = bundle.getString("newstitle");
		showshare = bundle.getString("showshare");
		newsimg = bundle.getString("newsimg");
		newsid = bundle.getString("newsid");

		webView = (WebView) findViewById(R.id.webView_news);
		webView.getSettings().setJavaScriptEnabled(true);
		// MIXED_CONTENT_COMPATIBILITY_MODE exists from API 21 and lets an HTTPS page pull some
		// HTTP resources; older versions keep their default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings()
					.setMixedContentMode(
							android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		Logger.debug("dev_user", "new url=******" + newsurl);
		webView.loadUrl(newsurl);
		mProgressBar = (WebViewProgressBar) findViewById(R.id.webView_progress);
		webView.setWebViewClient(new WebViewClient(){
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Loading waits until the user picks a button; confirm calls proceed, cancel calls
				// cancel, and each branch then dismisses the dialog.
				DialogManager.showCustomDialog(mContext,getString(R.string.prompt), getString(R.string.ssl_error_hint), getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
					@Override
					public void onPositiveClick(Dialog dialog) {
						handler.proceed();
						dialog.dismiss();
					}

					@Override
					public void onNegativeClick(Dialog dialog) {
						handler.cancel();
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Creates the sync manager, which older platforms need before CookieManager is
				// used.
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				String tmpCookies = cookieManager.getCookie(newsurl);
				// The check uses newsurl, the URL the activity was launched with, not the page
				// that just finished, so every page load in a login session repeats it.
				if(!ValidationUtil.isEmpty(tmpCookies)&&newsurl.contains("http://login.portal.example/openid/steam/login/?os_type=Android")){
					// For "a=1; logonsteamid=765; logonpkey=abc" the second part "
					// logonsteamid=765" loses its prefix and is trimmed to "765", and the third
					// gives "abc"; if several parts contain a name, the last one wins.
					String[] logoninfos = tmpCookies.split(";");
					String logonsteamid="";
					String logonpkey="";
					for(int lg=0;lg<logoninfos.length;lg++){
						if(logoninfos[lg].contains("logonsteamid")){
							logonsteamid = logoninfos[lg].replace("logonsteamid=","").trim();
						}
						if(logoninfos[lg].contains("logonpkey")){
							logonpkey = logoninfos[lg].replace("logonpkey=","").trim();
						}
					}
					// Both values are required; the caller gets them as extras under the same keys
					// before finish closes the screen.
					if(!ValidationUtil.isEmpty(logonsteamid)&&!ValidationUtil.isEmpty(logonpkey)){
						Intent mIntent = new Intent();

						Bundle bundledata = new Bundle();
						bundledata.putString("logonsteamid",logonsteamid);
						bundledata.putString("logonpkey",logonpkey);
						mIntent.putExtras(bundledata);
						setResult(Activity.RESULT_OK, mIntent);
						finish();
					}
				}


				super.onPageFinished(view, url);
			}
		});
		// Falls back to the generic news title when no title extra was given.
		if (ValidationUtil.isEmpty(title)) {
			mTitleBar.setTitle(this.getString(R.string.max_news));
		} else {
			mTitleBar.setTitle(title);
		}
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// 设置页面每一次装载百分比的进度
				mProgressBar.setProgress(progress);
			}
		});

		// showshare is checked for emptiness first, so the equals call never runs on null.
		if (!ValidationUtil.isEmpty(showshare) && showshare.equals("true")) {
			mTitleBar.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setShareContent();
				}
			});
			mTitleBar.setRightShare();
		}
	}

	@Override
	public void registerEvents() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the ShareDialog result never reaches the callback registered in
		// installViews.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String response) {
		// A response that AppUtils reports as an error is not logged at all; otherwise a
		// comment-post URL gets an extra log line.
		if (!AppUtils.isResponseError(response, mContext)) {
			if (apiUrl
					.contains("http://news.newsfeed.example/newsapp/comment/postcomment?")) {
				Logger.warn("NewsShowActivity", "post comments success" + "   "
						+ response);
			}

			Logger.warn("NewsShowActivity", "apiUrl" + "    " + "success"
					+ "    " + apiUrl);
		}
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String response) {
		if (apiUrl
				.contains("http://news.newsfeed.example/newsapp/comment/postcomment?")) {
			Logger.warn("NewsShowActivity", "post comments failed");
		}

		Logger.warn("NewsShowActivity", "apiUrl" + "    " + "fail" + "     "
				+ apiUrl);
	}

	private RequestParams getRequestParams(String txt) {
		RequestParams params = new RequestParams();
		params.put("newsid", "1201507311");
		params.put("userid", AppPrefs.loadUser(mContext).getMaxid());
		params.put("text", txt);
		Logger.warn("NewsShowActivity", txt+"    txt ");
		params.put("replyid", -1);
		params.put("rootid", -1);
		return params;
	}

	@TargetApi(11)
	@Override
	public void onPause() {
		super.onPause();
		// HONEYCOMB is API 11, so WebView pause and resume run only on API 12 and later.
		if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@TargetApi(11)
	@Override
	public void onResume() {
		super.onResume();
		if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
	}

	/**
	 * Shares newstitle and newsurl, using the image extra when set and a fixed image URL
	 * otherwise; for title "T" and URL "u" the share text is "T u".
	 */
	public void setShareContent() {
		String imageurl = "http://cdn.newsfeed.example/image/ghost/app/sharing/pic.png";
		if (!ValidationUtil.isEmpty(newsimg)) {
			imageurl = newsimg;
		}
		AppUtils.showShareDialog(mContext, shareDialog,
				getString(R.string.max_news),
				newstitle,newsurl,imageurl,newstitle + " " + newsurl);
	}
}
