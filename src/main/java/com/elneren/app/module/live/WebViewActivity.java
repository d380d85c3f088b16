/*
 * Shows a web page for either a video or a live stream, chosen by intent extras, in full screen.
 * onCreate sets up the WebView, hides the system bars, installs a WebViewClient and a
 * WebChromeClient and loads one URL built with AppUtils.buildRequestUrl. When the page asks for
 * full-screen media, showCustomView moves the given view into mVideoContainer and hides the
 * WebView; hideCustomView and onBackPressed undo this. mCustomView and mCallback hold that
 * full-screen state between these calls, and onDestroy releases the WebView.
 */
package com.elneren.app.module.live;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class WebViewActivity  extends BaseActivity {
    private WebView mWebView;
    private ViewGroup mVideoContainer;
    private String url,mType,live_type,live_id,mLink,mVideo;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry "type": its value is compared with equals further down and a
        // missing extra would throw there.
        mType =getIntent().getStringExtra("type");
        live_type=getIntent().getStringExtra("live_type");
        live_id=getIntent().getStringExtra("live_id");
        mLink=getIntent().getStringExtra("link");
        mVideo=getIntent().getStringExtra("video");
        setContentView(R.layout.activity_webview);
        mWebView = (WebView)findViewById(R.id.video_view);
        mVideoContainer = (ViewGroup)findViewById(R.id.video_container);
        mWebView.getSettings().setJavaScriptEnabled(true);
        /**
         * Enable plugins.
         */
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        /**
         * Enable open windows.
         */
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * AllowFileAccess disabled.
         */
        mWebView.getSettings().setAllowFileAccess(false);
        /**
         * Charset.
         */
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setVisibility(View.VISIBLE);
        // 显示隐藏状态栏和导航条
        // 隐藏
        showLoadingView();
        // From KITKAT on, the sticky immersive flags hide the status and navigation bars and let
        // them reappear briefly after a swipe; older versions only get the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   // hide navBar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
       /*
        Set new webview client.
         */
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView rather than being handed to another app;
                // returning true tells the WebView the load has been dealt with.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // On a certificate error the user decides: confirm lets the load continue, cancel
                // stops it.
                DialogManager.showCustomDialog(mContext,
                        getString(R.string.prompt),
                        getString(R.string.ssl_error_hint), getString(R.string.confirm),
                        getString(R.string.cancel),
                        new IDialogClickCallback() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                handler.cancel();
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                handler.proceed();
                                dialog.dismiss();
                            }
                        });
            }
        });
            mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Only a finished load (progress 100) swaps the loading view for the page;
                    // partial progress leaves it showing.
                    if(newProgress ==100){
                        showNormalView();
                    }
                }
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);

                    showCustomView(view, callback);

                }
                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();

                    hideCustomView();

                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                                         JsResult result) {
                    // Script alerts become toasts and are confirmed at once, so the page's script
                    // continues without waiting for a dialog.
                    ToastUtil.show(message);
                    result.confirm();
                    return true;
                }
            });
        // "video" loads mVideo when given, else the video detail page for mLink; any other type
        // loads the live detail page for live_type and live_id.
        if(mType.equals("video")){
            if(!ValidationUtil.isEmpty(mVideo)) {
                mWebView.loadUrl(AppUtils.buildRequestUrl(this,mVideo));
            }else{
                mWebView.loadUrl(AppUtils.buildRequestUrl(this,"http://api2.gamestream.example/api/video/detail/h5/?link="+mLink));
            }
        }else{
            String detailUrl = String.format("http://api2.gamestream.example/api/live/detail/h5/?live_type=%s&live_id=%s",live_type,live_id);
            mWebView.loadUrl(AppUtils.buildRequestUrl(this,detailUrl));
        }
    }
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Logger.error("zzzz", "showCustomView:" + mCustomView +"," + view);
        // Only one custom view at a time: if one is already showing, the new request is refused by
        // telling its callback straight away that it is hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
        } else {
            mWebView.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.addView(view);
            mCustomView = view;
            mCallback = callback;
        }
    }
    private void hideCustomView() {
        Logger.error("zzzz", "hideCustomView:" + mCustomView);
        if (mCustomView != null) {
            mWebView.setVisibility(View.VISIBLE);
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            mCustomView = null;
            // The saved callback is told the view is gone after the container is emptied, so the
            // page can leave its full-screen state.
            mCallback.onCustomViewHidden();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first leaves full-screen media, then steps back through the page history, and only
        // then closes the activity.
        if (mCustomView != null) {
            hideCustomView();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
