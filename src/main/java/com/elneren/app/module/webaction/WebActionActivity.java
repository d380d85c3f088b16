package com.elneren.app.module.webaction;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.team.TeamInfoActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/** 加载网页页面的Activity. */
public class WebActionActivity extends BaseActivity  {
    /**
     * Created in installViews; its refreshable view is the WebView that every load, reload and
     * client callback in this class goes through.
     */
    private PullToRefreshWebView mWebView;
    private WebViewProgressBar mProgressBar;
    /**
     * Set by the WebViewClient's onReceivedError and read and reset once progress reaches 100, so
     * each page load decides on its own between the normal view and the reload view.
     */
    private boolean insideError = false;
    private String title_bgColor = "";
    private String title_textColor = "";
    private String title = "";
    /**
     * Start URL from the "pageurl" extra; installViews rewrites it with addParamForUrl, and
     * reload() later rewrites it again through addCookieForUrl.
     */
    private String pageurl = "";
    private String isPullRefresh = "";
    /**
     * The four share fields start from intent extras and are overwritten by the ShareUrl and
     * ShareSinaUrl page commands; setShareContent reads whatever they hold at the time of the tap
     * or command.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareDesc = "";
    private String shareImgUrl = "";
    /**
     * Equals "yes" when the page was opened from the welcome flow; it changes back navigation and
     * how leaving links are opened.
     */
    private String comeFromWelcome;

    /**
     * A single CallbackManager serves both dialogs; onActivityResult must forward to it or neither
     * registered callback runs.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Its success callback loads jumpurl, which the shareToFriends command sets before the invite
     * is shown.
     */
    private AppInviteDialog appInviteDialog;

    /**
     * Stays null until a shareToFriends command runs; the empty check in the invite callback skips
     * loading when no command has set it.
     */
    private String jumpurl;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_news_pull);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug("zzzz", "facebook onSuccess");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Logger.debug("zzzz", "facebook onError" + error.toString());
            }
        });
        // facebook邀请游戏
        appInviteDialog = new AppInviteDialog(mContext);
        // After a successful invite the page is sent on to jumpurl, so the web side can react to
        // the result.
        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                Logger.error("zzzz", "Invite Succeed!" + result.getData());
                ToastUtil.show(WebActionActivity.this.getString(R.string.share_success));
                if (!ValidationUtil.isEmpty(jumpurl)) {
                    mWebView.getRefreshableView().loadUrl(jumpurl);
                }
            }

            @Override
            public void onCancel() {
                Logger.error("zzzz", "onCancel");
                ToastUtil.show(WebActionActivity.this.getString(R.string.cancel));
            }

            @Override
            public void onError(FacebookException e) {
                Logger.error("zzzz", "onError:" + e.toString());
                ToastUtil.show(WebActionActivity.this.getString(R.string.error));
            }
        });

        // Each extra is read with getExtras(), so this activity must be started with an extras
        // bundle; any missing key gives null here.
        pageurl = getIntent().getExtras().getString("pageurl");
        comeFromWelcome = getIntent().getExtras().getString("welcome");
        title_bgColor = getIntent().getExtras().getString("title_bgColor");
        title_textColor = getIntent().getExtras().getString("title_textColor");
        title = getIntent().getExtras().getString("title");
        isPullRefresh = getIntent().getExtras().getString("isPullRefresh");
        shareTitle = getIntent().getExtras().getString("shareTitle");
        shareUrl = getIntent().getExtras().getString("shareUrl");
        shareDesc = getIntent().getExtras().getString("shareDesc");
        shareImgUrl = getIntent().getExtras().getString("shareImgUrl");
        Logger.warn("MyDota2", "******url" + pageurl);
        Logger.warn("MyDota2", "******title_bgColor" + title_bgColor);
        Logger.warn("MyDota2", "******title_textColor" + title_textColor);
        Logger.warn("MyDota2", "******title" + title);
        Logger.warn("MyDota2", "******isPullRefresh" + isPullRefresh);
        Logger.warn("MyDota2", "******shareTitle" + shareTitle);
        Logger.warn("MyDota2", "******shareUrl" + shareUrl);
        Logger.warn("MyDota2", "******shareDesc" + shareDesc);
        Logger.warn("MyDota2", "******shareImgUrl" + shareImgUrl);
        // With no title extra the title bar falls back to a fixed resource string.
        if (ValidationUtil.isEmpty(title)) {
            Logger.warn("MyDota2", "******title我的数据专题");
            mTitleBar.setTitle(getString(R.string.my_data_project));
        } else {
            Logger.warn("MyDota2", "******title else " + title);
            mTitleBar.setTitle(title);
        }

        if (!ValidationUtil.isEmpty(title_bgColor)) {
        }

        if (!ValidationUtil.isEmpty(title_textColor)) {
        }
        // The share button is only added when a share URL came in the extras; tapping it shares
        // the current field values.
        if (!ValidationUtil.isEmpty(shareUrl)) {
            mTitleBar.setRightBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setShareContent();

                }
            });
            mTitleBar.setRightShare();
        }
        // When opened from the welcome flow, the title bar's back button repeats the routing in
        // onBackPressed, so both places must change together.
        if (!TextUtils.isEmpty(comeFromWelcome) && comeFromWelcome.equals("yes")) {
            Logger.warn("webA", "comefromwel");
            mTitleBar.setLeftBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    User user = MyApplication.getCurrentUser();
                    if (user.isLoginFlag()) {
                        if (!ValidationUtil.isEmpty(user.getGametype())) {
                            Intent intent = new Intent(WebActionActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // 默认进入dota2模块
                            GameTypeUtils.setGameType(mContext, "dota2");
                            Intent intent = new Intent(WebActionActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    } else {

                        Intent intent = new Intent(WebActionActivity.this, RegisterOrLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }

        mWebView = (PullToRefreshWebView) findViewById(R.id.webView_news);
        //开启 Javascript 支持
        mWebView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        // Mixed-content settings exist only from API 21, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getRefreshableView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (!pageurl.contains("?")) {
            pageurl = addParamForUrl(pageurl + "?");
        } else {
            pageurl = addParamForUrl(pageurl);
        }
        mWebView.getRefreshableView().loadUrl(pageurl);
        mProgressBar = (WebViewProgressBar) findViewById(R.id.webView_progress);


        // Pull to refresh reloads the WebView directly, which does not set the cookies again the
        // way the activity's reload() does.
        mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
                mWebView.getRefreshableView().reload();

            }
        });
        // Only the exact string "false" turns pulling off; a missing extra or any other value
        // leaves it on.
        if (!ValidationUtil.isEmpty(isPullRefresh) && isPullRefresh.equals("false")) {
            mWebView.setPullToRefreshEnabled(false);
        }

        mWebView.getRefreshableView().setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Progress runs from 0 to 100, and only the value 100 ends a load below.
                mProgressBar.setProgress(newProgress);

                // On success the normal view appears after a 1000 ms delay on a main-thread
                // Handler; on error the reload view is shown at once with the network error text.
                if (newProgress == 100) {
                    if (!insideError) {
                        new Handler()
                                .postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showNormalView();
                                            }
                                        }, 1000);

                    } else {
                        showReloadViewAlways(getString(R.string.network_error));
                    }
                    // Clearing the flag here means an error on one load does not mark the next
                    // load as failed.
                    insideError = false;
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.onRefreshComplete();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.getRefreshableView().setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only marks the load as failed; the view switch waits for onProgressChanged to
                // reach 100.
                insideError = true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {

                DialogManager.showCustomDialog(mContext, WebActionActivity.this.getString(R.string.prompt),
                        WebActionActivity.this.getString(R.string.ssl_error_hint), WebActionActivity.this.getString(R.string.confirm),
                        WebActionActivity.this.getString(R.string.cancel), new IDialogClickCallback() {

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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.warn("MyDota2", url);

                if (!url.startsWith("")) {
                    if (url.endsWith(".apk")
                            || (!ValidationUtil.isEmpty(comeFromWelcome) && comeFromWelcome.equals("yes"))) {
                        Logger.warn("comeFromWelcome", url);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } else {
                        url = AppUtils.urlDecode(url, "UTF-8");
                        String newURL = addCookieForUrl(url);
                        view.loadUrl(newURL);
                    }
                    return true;
                } else {
                    String functionName = getFuncNameFromMaxURL(url);//获取前端调用的方法名
                    ArrayList<String> params = getParamsFromMaxURL(url + "#/");//获取前端传回的参数

                    // These locals hide the fields of the same names, so plain writes below change
                    // only the locals, and branches that update the activity's share state assign
                    // through WebActionActivity.this.
                    String title_color = "";
                    String title_textColor = "";
                    String title = "";
                    String pageurl = "";
                    String isPullRefresh = "";
                    String shareTitle = "";//分享标题
                    String shareUrl = "";//分享链接
                    String shareDesc = "";//分享描述
                    String shareImgUrl = "";//分享图片链接

                    String messages = "";

                    Logger.warn("MyDota2", functionName);//方法名
                    Logger.warn("MyDota2 params=", params.toString());

                    // Opens a new page of this activity. It takes five arguments: background
                    // colour, text colour, title, URL and pull switch. With fewer than five, all
                    // of them stay empty strings.
                    if (functionName.equals("OpenWindow")) {
                        if (params.size() > 4) {

                            title_color = params.get(0);
                            title_textColor = params.get(1);
                            title = params.get(2);
                            pageurl = params.get(3);
                            isPullRefresh = params.get(4);
                        }
                        Intent intent = new Intent(mContext, WebActionActivity.class);
                        intent.putExtra("title_bgColor", title_color);
                        intent.putExtra("title_textColor", title_textColor);
                        title = AppUtils.urlDecode(title, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("title", title);
                        pageurl = AppUtils.urlDecode(pageurl, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("pageurl", pageurl);
                        intent.putExtra("isPullRefresh", isPullRefresh);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (functionName.equals("ShareUrl")) {
                        if (params.size() > 3) {

                            shareTitle = params.get(0);
                            shareUrl = params.get(1);
                            shareDesc = params.get(2);
                            shareImgUrl = params.get(3);
                        }
                        shareTitle = AppUtils.urlDecode(shareTitle, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        WebActionActivity.this.shareTitle = shareTitle;
                        WebActionActivity.this.shareUrl = shareUrl;
                        WebActionActivity.this.shareDesc = shareDesc;
                        WebActionActivity.this.shareImgUrl = shareImgUrl;
                        setShareContent();
                    } else if (functionName.equals("ShareSinaUrl")) {
                        if (params.size() > 3) {

                            shareTitle = params.get(0);
                            shareUrl = params.get(1);
                            shareDesc = params.get(2);
                            shareImgUrl = params.get(3);
                        }
                        shareTitle = AppUtils.urlDecode(shareTitle, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        WebActionActivity.this.shareTitle = shareTitle;
                        WebActionActivity.this.shareUrl = shareUrl;

                        shareDesc = AppUtils.urlDecode(shareDesc, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        WebActionActivity.this.shareDesc = shareDesc;
                        WebActionActivity.this.shareImgUrl = shareImgUrl;
                        setShareContent();
                    } else if (functionName.equals("OpenShareWindow")) {
                        if (params.size() > 8) {
                            title_color = params.get(0);
                            title_textColor = params.get(1);
                            title = params.get(2);
                            pageurl = params.get(3);
                            isPullRefresh = params.get(4);
                            shareTitle = params.get(5);
                            shareUrl = params.get(6);
                            shareDesc = params.get(7);
                            shareImgUrl = params.get(8);
                        }
                        Intent intent = new Intent(mContext, WebActionActivity.class);
                        intent.putExtra("title_bgColor", title_color);
                        intent.putExtra("title_textColor", title_textColor);

                        title = AppUtils.urlDecode(title, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("title", title);
                        pageurl = AppUtils.urlDecode(pageurl, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("pageurl", pageurl);
                        intent.putExtra("isPullRefresh", isPullRefresh);
                        shareTitle = AppUtils.urlDecode(shareTitle, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("shareTitle", shareTitle);
                        intent.putExtra("shareUrl", shareUrl);
                        shareDesc = AppUtils.urlDecode(shareDesc, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("shareDesc", shareDesc);
                        intent.putExtra("shareImgUrl", shareImgUrl);
                        mContext.startActivity(intent);
                    } else if (functionName.equals("shareToFriends")) {
                        try {
                            // params.toString() wraps the items as "[a, b]", so a single JSON
                            // object argument {"applink":...} becomes the array [{"applink":...}]
                            // and object 0 is read. Any parse failure or missing key ends in the
                            // catch and a failure toast.
                            JSONArray obj = JSONArray.parseArray(params.toString());
                            String applink = obj.getJSONObject(0).getString("applink");
                            String promotionText = obj.getJSONObject(0).getString("");
                            jumpurl = obj.getJSONObject(0).getString("jumpurl");//邀请好友成功后需要调用的js链接
                            User user = MyApplication.getCurrentUser();
                            boolean isLogined = user.isLoginFlag();
                            String max_id = user.getMaxid();
                            if (isLogined && !ValidationUtil.isEmpty(max_id)) {
                                if (!applink.endsWith("/")) {
                                    applink += "/";
                                }
                                applink += "?max_id=" + max_id;
                            }
                            Logger.error("MyDota2", applink + "|" + promotionText);
                            // If the invite dialog cannot be shown on this device, the user only
                            // sees the failure toast.
                            if (AppInviteDialog.canShow()) {
                                AppInviteContent content = new AppInviteContent.Builder()
                                        .setApplinkUrl(applink)
                                        .setPreviewImageUrl(promotionText)
                                        .build();
                                AppInviteDialog.show(mContext, content);
                            } else {
                                ToastUtil.show(WebActionActivity.this.getString(R.string.collect_fail));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(WebActionActivity.this.getString(R.string.collect_fail));
                        }

                    } else if (functionName.equals("closeView")) {
                        // Ends this activity, so the page can close itself.
                        WebActionActivity.this.mContext.finish();
                    } else if (functionName.equals("Alert")) {
                        // The first argument is URL-decoded for the message. A missing argument, a
                        // bad escape or an unsupported charset all fall back to the generic error
                        // text.
                        try {
                            messages = URLDecoder.decode(params.get(0), "utf-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException e) {
                            messages = getString(R.string.error);
                        }
                        // Skips the dialog while the activity is finishing, since it would have no
                        // live window to attach to.
                        if (!WebActionActivity.this.isFinishing()) {
                            DialogManager.showCustomDialog(
                                    mContext, "", messages,
                                    WebActionActivity.this.getString(R.string.confirm),
                                    "", new IDialogClickCallback() {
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
                    } else if (functionName.equals("OpenMaxId")) {
                        // This and the next four Open... commands need at least one argument,
                        // because get(0) on an empty list throws. The argument is parsed as a
                        // BaseObj, and a screen opens only when it parses and isOk() holds. Each
                        // command reads its own keys from the result.
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {

                            Intent intent = new Intent(mContext, PlayerCardActivity.class);
                            intent.putExtra("max_ids", AppUtils.getJsonValue(baseObj.getResult(), "maxid"));
                            mContext.startActivity(intent);
                        }


                    } else if (functionName.equals("OpenPlayerInfo")) {
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {

                            Intent intent = new Intent(mContext, PlayerMeActivityLOL.class);
                            intent.putExtra("areaID", AppUtils.getJsonValue(baseObj.getResult(), "area_id"));
                            intent.putExtra("UID", AppUtils.getJsonValue(baseObj.getResult(), "user_id"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    } else if (functionName.equals("OpenMatchDetail")) {
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, MatchActivityLOL.class);
                            intent.putExtra("gameid", AppUtils.getJsonValue(baseObj.getResult(), "game_id"));
                            intent.putExtra("areaID", AppUtils.getJsonValue(baseObj.getResult(), "area_id"));
                            mContext.startActivity(intent);
                        }
                    } else if (functionName.equals("OpenDotaMatchDetail")) {// 打开dota2比赛详情
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, MatchVIPActivity.class);
                            intent.putExtra("matchid", AppUtils.getJsonValue(baseObj.getResult(), "match_id"));
                            mContext.startActivity(intent);
                        }
                    } else if (functionName.equals("OpenDotaProfessionTeam")) {// 打开dota2职业战队
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, TeamInfoActivity.class);
                            intent.putExtra("team_id", AppUtils.getJsonValue(baseObj.getResult(), "team_id"));
                            intent.putExtra("team_icon", AppUtils.getJsonValue(baseObj.getResult(), "team_logo_url"));
                            intent.putExtra("team_name", AppUtils.getJsonValue(baseObj.getResult(), "team_name"));
                            mContext.startActivity(intent);
                        }
                    } else if (functionName.equals("PageConfigJson")) {
                        // Passes the raw first argument as JSON to ConfigedActivity without
                        // parsing it here.
                        Intent intent = new Intent(mContext, ConfigedActivity.class);
                        intent.putExtra("json", params.get(0));
                        mContext.startActivity(intent);
                    } else if (functionName.equals("OpenConfigWindow")) {
                        // Reads title, pageUrl and isRefresh from one JSON argument. The title and
                        // URL are URL-decoded, and the values then open a new page of this
                        // activity.
                        String json = params.get(0);
                        Intent intent = new Intent(mContext, WebActionActivity.class);
                        title = AppUtils.getJsonValue(json, "title");
                        title = AppUtils.urlDecode(title, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("title", title);
                        pageurl = AppUtils.getJsonValue(json, "pageUrl");
                        pageurl = AppUtils.urlDecode(pageurl, "utf-8");
                        Logger.warn("MyDota2", "UnsupportedEncodingException");

                        intent.putExtra("pageurl", pageurl);
                        isPullRefresh = AppUtils.getJsonValue(json, "isRefresh");
                        intent.putExtra("isPullRefresh", isPullRefresh);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (functionName.equals("OpenTaskWindow")) {
                        Intent intent = new Intent(mContext, QuestCenterActivity.class);
                        mContext.startActivity(intent);
                    } else if (functionName.equals("/showPictureDetail")) {
                        String images = getImageURLs(url);
                        String index = getImageIndex(url) + "";
                        Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                        intent.putExtra("urls", images);
                        intent.putExtra("index", index);
                        mContext.startActivity(intent);
                    }
                    return true;
                }
            }

        });
    }

    @Override
    public void onSuccess(String action, int status, String responseBody) {

    }

    @Override
    public void onFailure(String action, int status, String errorMessage) {

    }

    @Override
    public void registerEvents() {

    }

    /**
     * Re-sets the account cookies for pageurl and loads it again. addCookieForUrl returns the URL
     * unchanged, so pageurl keeps the parameters added in installViews.
     */
    @Override
    public void reload() {
        pageurl = addCookieForUrl(pageurl);
        mWebView.getRefreshableView().loadUrl(pageurl);
    }

    private boolean needShowLoginDialog() {
        if (!MyApplication.getCurrentUser().isLoginFlag()) {
            DialogManager.showCustomDialog(mContext, getString(R.string.not_login),
                    getString(R.string.need_register_to_use), getString(R.string.register), getString(R.string.cancel),
                    new IDialogClickCallback() {

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            AppUtils.startRegisterActivity(mContext);
                            dialog.dismiss();
                        }
                    });
            return true;
        }
        return false;
    }

    private String getFuncNameFromMaxURL(String url) {
        // If "://" is absent, indexOf returns -1 and the name starts at index 2 of the URL.
        int position = url.indexOf("://", 0);//获取方法名的起始位置
        int position1 = url.indexOf("#/", position + 3);//获取方法名的结束位置
        String functionName;//方法名

        if (position1 != -1) {
            functionName = url.substring(position + 3, position1);
        } else {
            functionName = url.substring(position + 3);
        }
        return functionName;
    }

    /**
     * Collects the text between each pair of consecutive "#/" markers. Text after the last marker
     * is dropped, which is why the caller appends a closing "#/".
     */
    private ArrayList<String> getParamsFromMaxURL(String url) {
        ArrayList<String> list = new ArrayList<String>();
        int start = url.indexOf("#/");
        while (start != -1) {
            int oldStart = start;
            // Searching from start + 2 skips past the current marker, so "#/#/" yields one empty
            // argument rather than looping forever.
            start = url.indexOf("#/", start + 2);
            if (start == -1) {
                break;
            }
            list.add(url.substring(oldStart + 2, start));
        }
        return list;
    }

    /**
     * Returns everything after the second "#/"; the images string is passed on as one piece
     * without being split.
     */
    private String getImageURLs(String url) {
        int position = url.indexOf("#/", 0);
        int position1 = url.indexOf("#/", position + 2);
        // 图片地址位于第二个 "#/" 之后
        return url.substring(position1 + 2);
    }

    /**
     * Reads the number between the first two "#/" markers, for example "a#/3#/u" gives 3. It
     * returns -1 when there are fewer than two markers.
     */
    private int getImageIndex(String url) {
        int position = url.indexOf("#/", 0);
        int position1 = url.indexOf("#/", position + 2);

        // 图片序号位于前两个 "#/" 之间
        if (position != -1 && position1 != -1) {
            String indexValue = url.substring(position + 2, position1);
            // The segment must be a plain decimal integer for parseInt, such as "3" but not " 3"
            // or "3a".
            return Integer.parseInt(indexValue);
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//facebook开放sdk
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Facebook CallbackManager so the share and invite callbacks
        // registered in installViews receive it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks one identity cookie by the priority in the comment below. If nothing is stored, it
     * falls back to phone_num with an encoded empty value. It then sets cookies only for app
     * hosts, flushes them and returns the URL with the common parameters added by
     * AppUtils.appendCommonParams.
     */
    public String addParamForUrl(String url) {
        String cookie;
        // 优先用手机号作为cookie，为空时依次使用其他账号id
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
            // 手机号登录
            cookie = "phone_num=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
            // Web登陆
            cookie = "web_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getWebid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
            // facebook登录
            cookie = "facebook_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getFacebookid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
            // steam登录
            cookie = "auth_steam_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getAuth_steam_id());
        } else {
            //游客登录
            cookie = "phone_num=" + AppUtils.encodeParam("");
        }
        // The CookieSyncManager instance has to exist before the sync call at the end of this
        // method uses getInstance.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Both the identity cookie and the pkey cookie are set only when isAppHost accepts the
        // URL, so other sites get no cookies but still get the parameters.
        if (isAppHost(url)) {
            cookieManager.setCookie(url, cookie);
        }

        // pkey is added as a second cookie beside the identity cookie, and only when it is not
        // empty.
        if (isAppHost(url) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPkey())) {
            String key = "pkey=" + AppPrefs.loadUser(mContext).getPkey();
            cookieManager.setCookie(url, key);
        }

        CookieSyncManager.getInstance().sync();
        return AppUtils.appendCommonParams(mContext, url);
    }

    /** 是否本应用自己的域名（都在.example下）：账号cookie只种给这些域名，网页要打开的其他网站不带 */
    static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.endsWith(".example");
    }

    /**
     * Sets the same cookies as addParamForUrl but returns the URL unchanged, so the parameters are
     * not added a second time.
     */
    public String addCookieForUrl(String url) {
        String cookie;
        // 优先用手机号作为cookie，为空时依次使用其他账号id
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
            // 手机号登录
            cookie = "phone_num=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
            // Web登陆
            cookie = "web_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getWebid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
            // facebook登录
            cookie = "facebook_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getFacebookid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
            // steam登录
            cookie = "auth_steam_id=" + AppUtils.encodeParam(AppPrefs.loadUser(mContext).getAuth_steam_id());
        } else {
            //游客登录
            cookie = "phone_num=" + AppUtils.encodeParam("");
        }
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (isAppHost(url)) {
            cookieManager.setCookie(url, cookie);
        }

        if (isAppHost(url) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPkey())) {
            String key = "pkey=" + AppPrefs.loadUser(mContext).getPkey();
            cookieManager.setCookie(url, key);
        }

        CookieSyncManager.getInstance().sync();
        return url;
    }

    /**
     * Used by the title-bar share button and the ShareUrl and ShareSinaUrl commands. It reads the
     * share fields as they are at call time.
     */
    public void setShareContent() {
        // Reports a share task to the server only for logged-in users; guests can still share
        // without it.
        if (MyApplication.getCurrentUser().isLoginFlag()) {
            //上报一次分享任务
            ApiRequestClient.get(mContext,
                    "http://api.app.example/api/activity/task/report_shared/?shared_type=normal",
                    null, btrh);
        }

        // A fixed image is used when no share image URL was given.
        String image = "http://cdn.app.example/image/ghost/app/sharing/pic.png";
        if (!ValidationUtil.isEmpty(shareImgUrl)) {
            image = shareImgUrl;
        }

        String errorShareText = shareTitle + " " + shareUrl;
        AppUtils.showShareDialog(mContext, shareDialog, shareTitle, shareDesc,
                shareUrl, image, errorShareText);
    }
    /*
     * 重写返回键事件，以Welcome方式进入此页面时跳到MainActivity或登录页
     * */

    @Override
    public void onBackPressed() {
        // From the welcome flow, back navigation leads to the main screen or the login screen
        // instead of just closing. Otherwise it only finishes this activity.
        if (!TextUtils.isEmpty(comeFromWelcome) && comeFromWelcome.equals("yes")) {
            Logger.warn("webA", "comefromwel");
            User user = MyApplication.getCurrentUser();
            // A logged-in user with no game type is given "dota2" before MainActivity starts, so
            // the main screen always has a game type.
            if (user.isLoginFlag()) {
                if (!ValidationUtil.isEmpty(user.getGametype())) {
                    startActivity(new Intent(this, MainActivity.class));finish();
                } else {
                    // 默认进入dota2模块
                    GameTypeUtils.setGameType(mContext, "dota2");
                    startActivity(new Intent(this, MainActivity.class));finish();
                }


            } else {
                startActivity(new Intent(this, RegisterOrLoginActivity.class));finish();
            }

        } else {
            finish();
        }

    }
}
