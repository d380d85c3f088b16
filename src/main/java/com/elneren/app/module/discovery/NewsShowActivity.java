/*
 * Shows a news article in a WebView and lets the user post a comment on it. installViews reads the
 * article fields from the fragment arguments, configures the WebView and loads the page with the
 * app version appended as a query parameter. Its clients route image links to an image viewer, ask
 * the user about certificate errors, and switch to the normal or reload view when progress reaches
 * 100. Video full screen is handed to the host NewsAndCommentActivity through fullScreenVideo and
 * backToNews. registerEvents enables sending only for non-blank text, and onSuccess and onFailure
 * report the result of the comment post.
 */
package com.elneren.app.module.discovery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.maxplus.maxplus.R;

/**
 * 展示新闻的webview界面
 */

public class NewsShowActivity extends BaseFragment {

	private EditText et_comment;
	private TextView tv_send;
	private WebViewProgressBar mProgressBar;
	ProgressBar progressBar;
	WebView webView;
	private View videoView;
	private boolean canSendComment = false;
	/**
	 * Set by onReceivedError and read when progress hits 100; only reload resets it, so after a
	 * failed load the reload view keeps showing until reload runs.
	 */
	private boolean insideError = false;

	private String title;
	private String newsurl;
	private String newstitle = "欢迎您使用newsapp 官方APP NewsApp";
	private String newsimg;
	private String newsid;
	private String showshare;
	/**
	 * Non-null while a video view is shown; it is used to tell the WebView that view has been
	 * hidden.
	 */
	private WebChromeClient.CustomViewCallback callback;

	@Override
	public void installViews(View view) {

		setContentView(R.layout.activity_news);
		et_comment = (EditText)view.findViewById(R.id.et_comment);
		et_comment.setHint(getString(R.string.write_comments));
		tv_send = (TextView)view.findViewById(R.id.tv_send_comment);

		newsurl = getArguments().getString("newsuri");
		title = getArguments().getString("title");
		newstitle = getArguments().getString("newstitle");
		newsimg = getArguments().getString("newsimg");
		newsid = getArguments().getString("newsid");
		webView = (WebView) view.findViewById(R.id.webView_news);

		if(getActivity() instanceof NewsAndCommentActivity){//嵌入NewsAndCommentActivity时设置背景色与顶部间距
			view.setBackgroundColor(mContext.getResources().getColor(R.color.actionbarColor));
			view.setPadding(0,AppUtils.dip2px(mContext,10.0F),0,0);
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// A "?" is added when missing so the "&version=" suffix always lands in a query. For
		// example, "a/b" becomes "a/b?&version=1.0" and "a?x=1" becomes "a?x=1&version=1.0".
		// reload reuses this adjusted newsurl.
		if(!newsurl.contains("?"))newsurl+="?";

		Logger.warn("newsweb","new url=******" + newsurl + "&version=" + AppUtils.getVersionName(mContext));
		webView.loadUrl(newsurl + "&version=" + AppUtils.getVersionName(mContext));
		mProgressBar = (WebViewProgressBar) view.findViewById(R.id.webView_progress);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				insideError = true;
				Logger.debug("newsweb", "newsweb************** onReceivedError=");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.warn("newsweb","download url=" + url);
				if(!url.startsWith("maxjia")){

					view.loadUrl(url);
				}else{
					// 图片链接：打开图片浏览界面
					String imageUrls = getImageURLs(url);
					String index = getImageIndex(url) + "";
					Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
					intent.putExtra("urls", imageUrls);
					intent.putExtra("index", index);
					mContext.startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler,
										   SslError error) {
				// The load waits on the user: confirm calls proceed and cancel stops it.
				DialogManager.showCustomDialog(mContext, getString(R.string.prompt), getString(R.string.ssl_error_hint), getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
					@Override
					public void onNegativeClick(Dialog instance) {
						handler.cancel();
						instance.dismiss();
					}

					@Override
					public void onPositiveClick(Dialog instance) {
						handler.proceed();
						instance.dismiss();
					}
				});
			}
		});

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.debug("newsweb", "newsweb************** progress=" + newProgress);
				mProgressBar.setProgress(newProgress);
				// At 100 the page view appears after a one-second delay if no error was seen;
				// otherwise the reload view appears with a network error. The bar is hidden in
				// both cases.
				if(newProgress == 100){
					if(!insideError) {
						// 加载成功
						Handler h=new Handler();
						h.postDelayed(new Runnable() {

							@Override
							public void run() {
								showNormalView();
							}
						},1000);
					} else {
						showReloadViewAlways(getFragmentString(R.string.network_error));
					}
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
				Logger.debug("newsFragment","showVideo");

				// If a video view is already tracked, the old callback is told it is hidden and
				// cleared, and this new view is not shown.
				if (callback != null) {
					callback.onCustomViewHidden();
					callback = null;
					return;
				}else{
					callback = customViewCallback;
				}
				videoView = view;

				((NewsAndCommentActivity)mContext).fullScreenVideo(videoView);
			}

			@Override
			public void onHideCustomView() {
				if(videoView != null){//说明还处于全屏状态
					if (callback != null) {
						callback.onCustomViewHidden();
						callback = null;

					}
					((NewsAndCommentActivity)mContext).backToNews();
					// Clearing videoView makes a repeated hide call do nothing.
					videoView = null;
				}
				Logger.debug("newsFragment","hideVideo");
			}

		});

	}

	@Override
	public void registerEvents() {
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send colour and canSendComment always change together, so the grey colour
				// means a tap is ignored.
				if(TextUtils.isEmpty(et_comment.getText().toString().trim())){
					canSendComment = false;
					tv_send.setTextColor(getResources().getColor(R.color.text_02));
				}else{
					canSendComment = true;
					tv_send.setTextColor(getResources().getColor(R.color.Blue));
				}
			}
		});

		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Blank text or a missing login stops here, and in both cases the typed text is
				// kept.
				if(!canSendComment)return;
				if(!AppUtils.needLogin(mContext)){
					String txt = et_comment.getText().toString();
					ApiRequestClient.post(mContext, "https://news.app.example/news/comment/postcomment?", getRequestParams(txt), btrh);
				}else{
					return;
				}

				((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						view.getWindowToken(), 0);
				// The box is cleared as soon as the request is sent, before the result is known,
				// so a failed post loses the text.
				et_comment.setText("");
				et_comment.setHint(getString(R.string.write_comments));
				et_comment.clearFocus();
				tv_send.setTextColor(getResources().getColor(R.color.text_02));
				canSendComment = false;
			}
		});
	}



	@Override
	public void reload() {
		showLoadingView();
		insideError = false;
		// newsurl already holds a "?" or a query from installViews, so the same version suffix
		// applies.
		webView.loadUrl(newsurl + "&version=" + AppUtils.getVersionName(mContext));
	}



	@Override
	public void onSuccess(String apiurl, int statusCode, String responseString) {
		if(apiurl.contains("https://news.app.example/news/comment/postcomment?")){

			ToastUtil.show(getString(R.string.comment_success));

		}
	}


	@Override
	public void onFailure(String apiurl, int statusCode, String responseString) {
		if(apiurl.contains("https://news.app.example/news/comment/postcomment?")){

			ToastUtil.show(getString(R.string.comment_fail));

		}

	}

	@SuppressWarnings("deprecation")
	private RequestParams getRequestParams(String txt) {
		RequestParams params = new RequestParams();
		params.put("newsid", newsid);

		// The user id comes from the stored user, while the activity's favourite request reads the
		// in-memory current user.
		params.put("userid", AppPrefs.loadUser(mContext).getMaxid());
		params.put("text", txt);
		Logger.warn("NewsShowActivity",txt+"    txt ");
		// Every comment posted from this screen sends both replyid and rootid as -1.
		params.put("replyid", -1);
		params.put("rootid", -1);

		// Milliseconds since the epoch, sent as a string.
		String time_stamp =System.currentTimeMillis()+"";
		Logger.warn("NewsShowActivity","time_stamp"+"   "+time_stamp);
		params.put("send_timestamp",time_stamp);

		return params;
	}

	@Override
	public void onPause() {
		super.onPause();
		// WebView pause and resume are called only when the SDK level is above Honeycomb.
		if(AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB){
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB){
			webView.onResume();
		}
	}

	/**
	 * Returns everything after the second "#/" marker; for example "p#/3#/a,b" gives "a,b".
	 */
	private String getImageURLs(String url){
		int index = url.indexOf("#/");
		index = url.indexOf("#/", index+2);
		return url.substring(index+2);
	}

	/**
	 * Parses the text between the first and second "#/" as an integer; for example "p#/3#/a,b"
	 * gives 3. Returns -1 when either marker is missing, and a non-numeric segment makes parseInt
	 * throw.
	 */
	private int getImageIndex(String url){
		int index = url.indexOf("#/");
		int p = index;
		index = url.indexOf("#/", index+2);
		int result = -1;
		int p2 = index;
		if(p != -1 && p2 != -1){
			result = Integer.parseInt(url.substring(p+2, p2));
		}
		return result;
	}
}
