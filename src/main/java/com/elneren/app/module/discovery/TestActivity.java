/*
 * Shows a bundled HTML guide page in a WebView that loads from the app's assets, with JavaScript
 * enabled, and keeps the welcome image on screen until the page has loaded. The WebViewClient
 * watches every link the page opens. When a link uses the "maxjia" scheme, the guide counts as
 * finished: the first-launch flag is cleared, and the user goes to the main screen or to login.
 */
package com.elneren.app.module.discovery;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

public class TestActivity extends BaseActivity {
    private ImageView iv;
    private WebView mWebView;

    @Override
    public void installViews() {
        setContentView(R.layout.guide_activity);
        mWebView = (WebView) findViewById(R.id.wv_guide);
        mWebView.getSettings().setJavaScriptEnabled(true);
        ((WebView) findViewById(R.id.wv_guide)).loadUrl("file:///android_asset/yindaoye_ad/yindaoye_ad_2.html");
        iv = (ImageView) findViewById(R.id.welcome_img);
        // 有时候网页需要自己处理一些操作
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The page is reported as loaded only at 100 percent. At that point the WebView is
                // shown and the placeholder image is removed, so the user never sees a half-drawn
                // guide.
                if (progress == 100) {
                    mWebView.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.warn("MyDota2", url);
                // Any ordinary link is loaded again in this same WebView, so navigation stays
                // inside the guide rather than opening another app.
                if (!url.startsWith("maxjia")) {
                    view.loadUrl(url);
                } else {
                    // The guide page signals completion through the "maxjia" scheme
                    AppPrefs.setFirstLaunched(mContext, false);
                    Logger.warn("TestActivity", "AppPref.savefirstopen(mContext, false);");
                    // The cached user's login flag picks the next screen. In both branches the
                    // activity finishes, so Back does not return to the guide.
                    if (MyApplication.getUser_2().isLoginFlag()) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        mContext.finish();
                    } else {
                        Intent intent = new Intent(mContext, RegisterOrLoginActivity.class);
                        startActivity(intent);
                        mContext.finish();
                    }
                }
                // Returning true tells the WebView the URL has been handled here, so it does not
                // load it a second time itself.
                return true;
            }
        });
    }

}
