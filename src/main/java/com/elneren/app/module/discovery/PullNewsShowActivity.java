/*
 * Shows a single page in a pull-to-refresh WebView, with zoom and a wide viewport enabled and a
 * progress bar driven by load progress. Pulling down reloads the launch URL rather than the
 * current page. Only when a load reaches 100 percent does the progress bar hide and the refresh
 * indicator stop, so the progress callback is what ends every pull.
 */
package com.elneren.app.module.discovery;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class PullNewsShowActivity extends BaseActivity {
    private String newsurl;
    private String title;
    PullToRefreshWebView webView;
    private WebViewProgressBar mProgressBar; // webview 进度条

    @Override
    public void installViews() {
        setContentView(R.layout.activity_news_pull);
        // Reads both values from the launching intent's extras, which must be present; a missing
        // key gives null.
        newsurl = this.getIntent().getExtras().getString("newsuri");
        title = this.getIntent().getExtras().getString("title");


        webView = (PullToRefreshWebView) findViewById(R.id.webView_news);
        // Always reloads newsurl, so after following links a pull returns to the first page.
        webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                webView.getRefreshableView().loadUrl(newsurl);
            }
        });
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        // Zoom with built-in controls, a wide viewport and overview mode let a desktop-width page
        // open zoomed out to fit the screen.
        webView.getRefreshableView().getSettings().setSupportZoom(true);
        webView.getRefreshableView().getSettings().setBuiltInZoomControls(true);
        webView.getRefreshableView().getSettings().setUseWideViewPort(true);
        webView.getRefreshableView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getRefreshableView().getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This mode needs API 21; earlier versions keep the WebView default.
            webView.getRefreshableView().getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Loading begins before the clients below are attached.
        webView.getRefreshableView().loadUrl(newsurl);

        mProgressBar = (WebViewProgressBar) findViewById(R.id.webView_progress);
        webView.getRefreshableView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,final SslErrorHandler handler, SslError error) {
                // Loading waits for the user; confirm calls proceed, cancel calls cancel, and both
                // then dismiss the dialog.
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

        });
        // With no title extra, the generic news title string is used.
        if (ValidationUtil.isEmpty(title)) {
            mTitleBar.setTitle(this.getString(R.string.max_news));
        } else {
            mTitleBar.setTitle(title);
        }
        webView.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // 设置页面每一次装载百分比的进度
                mProgressBar.setProgress(progress);
                // At 100 the bar hides and onRefreshComplete stops the pull indicator; any lower
                // value makes the bar visible again.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    webView.onRefreshComplete();
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }



    @Override
    public void onPause() {
        super.onPause();
        // HONEYCOMB is API 11, so this pause, like the resume below, runs only on API 12 and
        // later.
        if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB) {
            webView.getRefreshableView().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB) {
            webView.getRefreshableView().onResume();
        }
    }
}
