/*
 * Shows a news article and its comments as two tabs of a pager, and lets the user favourite and
 * share the article. installViews reads the article's fields from the launching intent and passes
 * the same values to both fragments as arguments. It also picks the star icon from a locally
 * stored favourite state, or from the intent's flag when nothing is stored. A star tap sends an
 * add or delete request depending on collected, and the flag, the icon and the stored value change
 * only when onSuccess sees the response. The news fragment calls fullScreenVideo and backToNews to
 * swap the whole content view for a video view and back, and back-press checks whether the content
 * is attached to decide which to do.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.view.ActivityWithTitleAndViewPager;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * 新闻与评论界面  在viewpager中嵌入两个fragment
 */
public class NewsAndCommentActivity extends ActivityWithTitleAndViewPager implements View.OnClickListener{

	/**
	 * Both fragments are created in installViews and receive the same argument bundle.
	 */
	private NewsShowActivity mNewsFragment;
	private AllCommentsActivity mCommentFragment;

	/**
	 * The initial newstitle text is replaced in installViews by the intent extra, which is null if
	 * the extra is absent.
	 */
	private String title,newsurl,newstitle = "Welcome to use NewsApp" ,newsimg,newsid;

	/**
	 * callbackManager only learns share results through onActivityResult, which forwards them to
	 * it.
	 */
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	private String favour;
	/**
	 * True when the article is favourited; it chooses which request a star tap sends and is
	 * changed only in onSuccess.
	 */
	boolean collected;
	/**
	 * ll_allContent is the page's main content; parent is its container, kept so the content can
	 * be swapped for a full-screen video and put back.
	 */
	private View ll_allContent;
	private ViewGroup parent;

	@Override
	public void installViews() {

		ll_allContent = findViewById(R.id.ll_allContent);
		parent = (ViewGroup) ll_allContent.getParent();

		mNewsFragment = new NewsShowActivity();
		mCommentFragment = new AllCommentsActivity();

		callbackManager = CallbackManager.Factory.create();

		shareDialog = new ShareDialog(this);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.debug("zzzz","facebook onSuccess");
			}
	
			@Override
			public void onCancel() {
				
			}
	
			@Override
			public void onError(FacebookException e) {
				Logger.debug("zzzz","facebook onError"+e.toString());
			}
		});
		// getExtras() must be non-null here, so the activity has to be started with these extras.
		newsurl = getIntent().getExtras().getString("newsuri");
		title = getIntent().getExtras().getString("title");
		newstitle = getIntent().getExtras().getString("newstitle");
		newsimg = getIntent().getExtras().getString("newsimg");
		newsid = getIntent().getExtras().getString("newsid");
		favour = getIntent().getExtras().getString("favour");

		// The stored state for this news id wins over the intent flag. Example: stored "false"
		// with favour "true" gives collected=false; nothing stored with favour "true" gives true;
		// nothing stored with any other favour gives false; any stored value other than "false"
		// gives true.
		String collectState = AppPrefs.getPrefValue(mContext,"NEWS",newsid);
		if(TextUtils.isEmpty(collectState)){
			if(TextUtils.isEmpty(favour))collected=false;
			else if(favour.equals("true"))collected=true;
			else collected=false;
		}else{
			if(collectState.equals("false")){
				collected=false;
			}else{
				collected=true;
			}
		}
		if(!collected){
			iv_collect.setImageResource(R.drawable.star_off);
		}else{
			iv_collect.setImageResource(R.drawable.star_on);
		}

		// Pager slots 2 and 3 are hidden, so only the news and comment tabs show.
		setFragmentsValue(mNewsFragment, mCommentFragment);
		setRadioHide(2);//隐藏后两个按钮
		setRadioHide(3);
		setRadioText(0,getString(R.string.news));
		setRadioText(1,getString(R.string.comment));

		// favour is not copied into the fragments' bundle.
		Bundle bundle=new Bundle();
		bundle.putString("newsuri", newsurl);
		bundle.putString("title", title);
		bundle.putString("newstitle", newstitle);
		bundle.putString("newsimg", newsimg);
		bundle.putString("newsid", newsid);

		mNewsFragment.setArguments(bundle);
		mCommentFragment.setArguments(bundle);

		setCollectOnClickListener(this);
		setShareOnClickListener(this);
		setBackOnClickListener(this);

		
		
	}
	
	/**
	 * Called by the news fragment when its page enters video full screen. The normal content is
	 * detached and the video view is centred in its place, with the window made full-screen and
	 * forced to landscape. The cast needs the container to give its children FrameLayout params.
	 */
	public void fullScreenVideo(View videoView) {
		parent.removeView(ll_allContent);
		parent.addView(videoView);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
		params.gravity = Gravity.CENTER;
		mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Undoes fullScreenVideo: portrait orientation, full-screen flag cleared, then the container
	 * is emptied before the content is re-added, which also drops the inserted video view.
	 */
	public void backToNews() {
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext.getWindow().setAttributes(attrs);
		mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		parent.removeAllViews();
		parent.addView(ll_allContent);
		
	}

	@Override
	public void onClick(View view) {
		Logger.warn("newsandComment","click");
		switch (view.getId()){
			case R.id.ib_back:
				mContext.finish();
				break;
			case R.id.iv_share:
				setShareContent();
				break;
			case R.id.iv_collect:
				Logger.warn("newsandComment","iv_collect");
				// Returns early when the user must log in first; the helper shows the given hint.
				if(AppUtils.needLoginWithHint(mContext,getString(R.string.to_save_news)))return;
				RequestParams params = new RequestParams();
				params.put("userid", MyApplication.getCurrentUser().getMaxid());
				params.put("newsid", newsid);

				Logger.warn("newsandComment","maxid  "+MyApplication.getCurrentUser().getMaxid());
				Logger.warn("newsandComment","newsid    "+newsid);
				// The request follows the current flag. Because the flag changes only when the
				// response arrives, a second tap before then sends the same request again.
				if(collected){
					ApiRequestClient.post(mContext, "http://news.app.example/news/favour/deletefavour?", params, btrh);//删除收藏
					Logger.warn("newsandComment","http://news.app.example/news/favour/deletefavour?");
				}else{
					ApiRequestClient.post(mContext, "http://news.app.example/news/favour/postfavour?", params, btrh);//添加收藏
					Logger.warn("newsandComment","http://news.app.example/news/favour/postfavour?");
				}
				break;
		}

	}


	/**
	 * Responses are told apart by the request URL. The share report sent from setShareContent uses
	 * the same handler and matches neither branch, so it is ignored here.
	 */
	@Override
	public void onSuccess(String apiurl, int statusCode, String responseString) {
		Logger.warn("newsandComment","onSuccess");
		if(apiurl.contains("http://news.app.example/news/favour/postfavour?")){
			ToastUtil.show(getString(R.string.saved));
			collected=true;
			iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
			// Storing the result lets the next opening of this article read it before the intent
			// flag.
			AppPrefs.putPrefValue(mContext,"NEWS",newsid,"true");
		}
		if(apiurl.contains("http://news.app.example/news/favour/deletefavour?") ){
			ToastUtil.show(getString(R.string.canceled));
			collected=false;
			iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.star_off));
			AppPrefs.putPrefValue(mContext,"NEWS",newsid,"false");
		}
	}



	/**
	 * A failure only shows a message; collected, the icon and the stored value stay as they were.
	 */
	@Override
	public void onFailure(String apiurl, int statusCode, String responseString) {
		Logger.warn("newsandComment","onFailure");
		Logger.warn("newsandComment","apiurl  "+apiurl);
		Logger.warn("newsandComment","responseString   "+responseString);
		if(apiurl.contains("http://news.app.example/news/favour/postfavour?")){
				ToastUtil.show(getString(R.string.collect_fail));
		}
		if(apiurl.contains("http://news.app.example/news/favour/deletefavour?")){
			ToastUtil.show(getString(R.string.cancel_collect_fail));
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				ib_back.getWindowToken(), 0);
	}

	/**
	 * The share is reported to the server only for logged-in users. The dialog then opens with the
	 * article image or a fixed fallback image when newsimg is empty, and the share text is the
	 * title, a space and the URL.
	 */
	public void setShareContent() {
		if(MyApplication.getCurrentUser().isLoginFlag()){
			ApiRequestClient.get(mContext, "http://api.app.example/api/activity/task/report_shared/?shared_type=normal", null, btrh);
		}
		String imgUrl;
		if(!ValidationUtil.isEmpty(newsimg)){
			imgUrl = newsimg;
		}else{
			imgUrl = "http://cdn.app.example/image/ghost/app/sharing/pic.png";
		}
		AppUtils.showShareDialog(mContext, shareDialog, getString(R.string.max_news), newstitle, newsurl,imgUrl, newstitle+" "+ newsurl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding here is what makes the share dialog's registered callback fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// fullScreenVideo detaches ll_allContent, so a null parent means a video is full screen
		// and back leaves full screen instead of closing.
		if(ll_allContent.getParent() != null )//没全屏
		{
			super.onBackPressed();
		}else{
			backToNews();
		}

	}

}
