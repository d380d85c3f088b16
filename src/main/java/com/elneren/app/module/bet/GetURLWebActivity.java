/*
 * Loads a page named in the launching intent into a pull-to-refresh WebView and, after each page
 * finishes, runs a script that reads the value of the element with id trade_offer_access_url and
 * passes it to a Java bridge. The bridge posts that value to the offer-URL endpoint only while the
 * current page's host matches the host of the starting URL; this check is redone on every page
 * start. The WebView callbacks, the refresh listener and reload() share insideError, so a
 * completed load shows either the normal view or the reload view. Responses to the post are
 * matched by endpoint URL in onSuccess and onFailure. These show a result dialog and, on a
 * confirmed success, finish with RESULT_OK.
 */
package com.elneren.app.module.bet;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

public class GetURLWebActivity extends BaseActivity {
    private PullToRefreshWebView mWebView;
    private WebViewProgressBar mProgressBar;

    /**
     * Set by onReceivedError and cleared before each refresh or reload, so it describes only the
     * most recent load attempt.
     */
    private boolean insideError = false;
    /**
     * Volatile because showSource is called on the JavaScript bridge thread, while onPageStarted
     * writes this flag on the UI thread.
     */
    private volatile boolean trustedPage = true;
    private String title_bgColor = "";
    private String title_textColor = "";
    private String title="";
    private String pageurl="";
    //是否开启下拉刷新
    private String isPullRefresh = "";

    @Override
    public void installViews() {

        setContentView(R.layout.activity_news_pull);

        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.rl_all);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.black));

        // The intent must carry extras, because getExtras() is dereferenced directly; pageurl is
        // also the reference host for isSameHost.
        pageurl = getIntent().getExtras().getString("pageurl");
        title_bgColor = getIntent().getExtras().getString("title_bgColor");
        title_textColor = getIntent().getExtras().getString("title_textColor");
        title = getIntent().getExtras().getString("title");

        mTitleBar.setTitle(title);

        if(!ValidationUtil.isEmpty(title_bgColor)){
        }

        if(!ValidationUtil.isEmpty(title_textColor)){
        }

        mWebView = (PullToRefreshWebView)findViewById(R.id.webView_news);
        //WebView settings
        (mWebView.getRefreshableView()).getSettings().setJavaScriptEnabled(true);
        (mWebView.getRefreshableView()).addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getRefreshableView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        (mWebView.getRefreshableView()).loadUrl(pageurl);

        mProgressBar = (WebViewProgressBar)findViewById(R.id.webView_progress);

        //WebView Listeners
        mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Clear the error flag before reloading so an earlier failure does not force the
                // reload view once the refreshed page reaches 100 percent.
                insideError = false;
                (mWebView.getRefreshableView()).reload();
            }
        });
        if(!ValidationUtil.isEmpty(isPullRefresh) && isPullRefresh.equals("false")) {
            mWebView.setPullToRefreshEnabled(false);
        }
        mWebView.getRefreshableView().setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                insideError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed for every navigation, including redirects and links followed through
                // shouldOverrideUrlLoading, so the bridge's gate tracks the page now loading.
                trustedPage = isSameHost(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // If the page has no element with that id, getElementById returns null and reading
                // .value throws in the script, so showSource is not called. If the field exists
                // but is empty, showSource receives an empty string and posts nothing.
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('trade_offer_access_url').value);");

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link here and returning true keeps navigation inside this WebView,
                // so each followed link passes through onPageStarted and the host check again.
                view.loadUrl(url);

                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Loading waits for the user's choice: proceed continues this load, and cancel
                // aborts it.
                DialogManager.showCustomDialog(mContext, getString(R.string.prompt), getString(R.string.ssl_error_hint),
                        getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback(){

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
        mWebView.getRefreshableView().setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                Logger.debug("zzzz", "setProgress" + newProgress + "    insideError" + insideError);
                // The outcome is decided only at full progress. With no recorded error, the normal
                // view appears one second later; otherwise the reload view shows the network error
                // text. In both cases the progress bar is hidden and the pull-to-refresh gesture
                // is ended.
                if(newProgress == 100){
                    if(!insideError)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNormalView();
                            }
                        }, 1000);
                    else
                        showReloadViewAlways(getString(R.string.network_error));
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.onRefreshComplete();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {


                return super.onJsAlert(view, url, message, result);
            }
        });
    }



    @Override
    public void registerEvents() {

    }



    @Override
    public void reload() {
        showLoadingView();
        // Clears the error flag for the same reason as the pull-to-refresh handler, then loads the
        // original pageurl again rather than the current page.
        insideError = false;
        (mWebView.getRefreshableView()).loadUrl(pageurl);
    }

    private boolean isSameHost(String url) {
        String host = Uri.parse(pageurl).getHost();
        return url != null && host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /* Js与Android交互接口 */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {

            // Both conditions must hold: the page host matched at its last start, and the script
            // returned a non-empty value.
            if(trustedPage && !ValidationUtil.isEmpty(html)){
                RequestParams params = new RequestParams();
                params.put("link", html);
                // The endpoint string here must stay identical to the one tested in onSuccess and
                // onFailure, because those methods pick out this request with url.contains.
                ApiRequestClient.post(mContext,"https://q.example/api/bets/set_offer_url/?",params,btrh);
            }



            Logger.debug("zzzz",html);

        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Responses flagged as errors by AppUtils, and responses for any other URL, are ignored
        // here.
        if (!AppUtils.isResponseError(content, mContext)) {
            if (url.contains("https://q.example/api/bets/set_offer_url/?")) {
                Logger.debug("zzzz", "onSuccess\n" + content);
                BaseObj status = JSON.parseObject(content, BaseObj.class);
                // Success requires a parsed object, isOk(), and a result equal to the string "1";
                // anything else, including a parse that yields null, shows the failure dialog.
                if(status != null && status.isOk() && "1".equals(status.getResult())){
                    // The success dialog is skipped if the activity is already finishing, so it is
                    // not shown over a closing screen.
                    if (!isFinishing()) {
                        DialogManager.showCustomDialog(mContext, getString(R.string.offer_url_success), null,
                                getString(R.string.done), "", new IDialogClickCallback() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // The caller receives RESULT_OK only after the user
                                        // confirms the success dialog; dismissing it through the
                                        // negative callback leaves the activity open.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                    }
                }else{
                    DialogManager.showCustomDialog(mContext, getString(R.string.offer_url_failed), null,
                            getString(R.string.confirm), "", new IDialogClickCallback() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        }
    }




    @Override
    public void onFailure(String url, int statusCode, String content) {

        // Shows the same failure dialog for network or HTTP failures of the offer-URL post;
        // failures of other requests are ignored.
        if (url.contains("https://q.example/api/bets/set_offer_url/?")){
            if (!isFinishing()) {
                DialogManager.showCustomDialog(mContext, getString(R.string.offer_url_failed), null,
                        getString(R.string.confirm), "", new IDialogClickCallback() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }

        }
    }
}
