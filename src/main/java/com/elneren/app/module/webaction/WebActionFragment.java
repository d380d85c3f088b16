/*
 * Hosts a pull-to-refresh WebView that loads a game-specific activity page and turns the page's
 * own link navigations into native actions. installViews wires everything up: it builds the page
 * address with addParamForUrl (which also plants identity cookies), loads it, and installs two
 * clients. The chrome client drives the progress bar and the error view; the view client
 * intercepts navigations. An intercepted URL is split into a command name by getFuncNameFromMaxURL
 * and into "#/"-separated arguments by getParamsFromMaxURL, and the command picks which screen to
 * start, dialog to show or share to prepare. Facebook share results reach the dialog's callback
 * only because onActivityResult forwards them to callbackManager.
 */
package com.elneren.app.module.webaction;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.maxaccount.PlayerCardActivity;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.team.TeamInfoActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WebActionFragment extends BaseFragment {
    private PullToRefreshWebView mWebView;
    private WebViewProgressBar mProgressBar;
    /**
     * Set by the view client's onReceivedError and read and cleared by the chrome client once
     * progress reaches 100, so an error seen anywhere during a load decides which view is shown at
     * its end.
     */
    private boolean insideError = false;
    private String title_bgColor = "";
    private String title_textColor = "";
    private String title = "";
    /**
     * Home page address built once in installViews, cookies already planted; reload() reuses it
     * rather than rebuilding it.
     */
    private String pageurl = "";
    private String isPullRefresh = "";
    /**
     * The share dialog and its callback manager are created together in installViews; results only
     * arrive through onActivityResult forwarding to callbackManager.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Share fields are written by the ShareUrl command and read by setShareContent immediately
     * afterwards.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareDesc = "";
    private String shareImgUrl = "";
    @Override
    public void installViews(View view) {
        setContentView(R.layout.activity_news_pull);
        ((RelativeLayout) view.findViewById(R.id.rl_all)).setBackgroundColor(getResources().getColor(R.color.black));

        // The callback manager must exist before registerCallback below, which binds the share
        // result callback to it.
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
            public void onError(FacebookException e) {
                Logger.debug("zzzz", "facebook onError" + e.toString());

            }
        });
        mTitleBar.setTitleOnly(getFragmentString(R.string.activity_center));
        mWebView = (PullToRefreshWebView) view.findViewById(R.id.webView_news);
        // The activity pages rely on script to run, and the custom command links they trigger pass
        // through shouldOverrideUrlLoading below.
        mWebView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version guard; compatibility
            // mode lets an https page load some http subresources.
            mWebView.getRefreshableView().getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exactly one of three home endpoints is chosen by game type. addParamForUrl must run
        // before loadUrl at the end of this block because it sets the cookies that the first
        // request carries.
        if (GameTypeUtils.isLol(mContext)) {
            pageurl = addParamForUrl("https://api2.game-portal.example/api/lol/activity/home/?");
        } else if (GameTypeUtils.isCsgo(mContext)) {
            pageurl = addParamForUrl("https://api2.app-portal.example/api/activity/csgo/home/?");
        } else {
            pageurl = addParamForUrl("https://api2.app-portal.example/api/quiz/home/v2/?");
        }
        mWebView.getRefreshableView().loadUrl(pageurl);
        mProgressBar = (WebViewProgressBar) view.findViewById(R.id.webView_progress);
        mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // WebView.reload() repeats the current page, which after in-page navigation may
                // differ from pageurl; the fragment's own reload() below always returns to
                // pageurl.
                mWebView.getRefreshableView().reload();
            }
        });
        mWebView.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                    // Only the final progress value settles the view, so intermediate values just
                    // move the bar.
                    if (newProgress == 100) {
                        if (!insideError) {
                            // This callback runs on the UI thread, so the new Handler posts back
                            // to it; the normal view appears one second after loading completes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showNormalView();
                                }
                            }, 1000);
                        } else {
                            showReloadViewAlways(getFragmentString(R.string.network_error));
                        }
                        // Cleared here so an error from this load does not mark the next one as
                        // failed.
                        insideError = false;
                        mProgressBar.setVisibility(View.GONE);
                        // Ends the pull-to-refresh indicator for both a pull and the initial load.
                        mWebView.onRefreshComplete();
                    }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Defers to the default handling, so alerts raised by page script behave as if no
                // override existed.
                return super.onJsAlert(view, url, message, result);

            }
        });
        mWebView.getRefreshableView().setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only records the failure; the reload view is shown later, when onProgressChanged
                // reaches 100.
                insideError = true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                // The SSL handler stays pending until the user chooses: confirm continues loading
                // despite the error, cancel aborts it.
                DialogManager.showCustomDialog(mContext, getString(R.string.prompt), getString(R.string.ssl_error_hint), getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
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
                // Returning true at the end tells the WebView the app handled the URL, so it loads
                // nothing itself unless view.loadUrl is called explicitly.
                Logger.warn("MyDota2", url);
                if (!url.startsWith("")) {
                    view.loadUrl(url);
                } else {
                    // These locals shadow the fragment fields of the same names, which is why the
                    // ShareUrl branch writes through WebActionFragment.this.
                    String funtionName = getFuncNameFromMaxURL(url);
                    String bgColor = "";
                    String textColor = "";
                    String title = "";
                    String pageurl = "";
                    String pullRefresh = "";
                    String shareTitle = "";
                    String shareUrl = "";
                    String shareDesc = "";
                    String shareImgUrl = "";
                    ArrayList<String> params = getParamsFromMaxURL(url + "#/");
                    Logger.warn("MyDota2", funtionName);
                    Logger.warn("MyDota2 params=", params.toString());
                    // OpenWindow expects five arguments: background colour, text colour, title,
                    // page URL and refresh flag. With fewer, every extra is sent as an empty
                    // string.
                    if (funtionName.equals("OpenWindow")) {
                        if (params.size() > 4) {
                            bgColor = params.get(0);
                            textColor = params.get(1);
                            title = params.get(2);
                            pageurl = params.get(3);
                            pullRefresh = params.get(4);
                        }
                        Intent webIntent = new Intent(mContext, WebActionActivity.class);
                        webIntent.putExtra("title_bgColor", bgColor);
                        webIntent.putExtra("title_textColor", textColor);
                        String title_decode = "";
                        try {
                            // Only the title is URL-decoded; the colours, page URL and refresh
                            // flag are passed exactly as they appeared in the link.
                            title_decode = URLDecoder.decode(title, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        webIntent.putExtra("title", title_decode);
                        webIntent.putExtra("pageurl", pageurl);
                        webIntent.putExtra("isPullRefresh", pullRefresh);
                        // Needed because mContext may not be an activity context when starting an
                        // activity from here.
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(webIntent);
                    } else if (funtionName.equals("ShareUrl")) {
                        // ShareUrl needs four arguments: title, URL, description and image. Title
                        // and description are decoded before being stored in the fields that
                        // setShareContent reads.
                        if (params.size() > 3) {
                            shareTitle = params.get(0);
                            shareUrl = params.get(1);
                            shareDesc = params.get(2);
                            shareImgUrl = params.get(3);
                        }
                        String shareTitle_decode = "";
                        try {
                            shareTitle_decode = URLDecoder.decode(shareTitle, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        WebActionFragment.this.shareTitle = shareTitle_decode;
                        WebActionFragment.this.shareUrl = shareUrl;
                        String shareDesc_decode = "";
                        try {
                           shareDesc_decode = URLDecoder.decode(shareDesc, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        WebActionFragment.this.shareDesc = shareDesc_decode;
                        WebActionFragment.this.shareImgUrl = shareImgUrl;
                        setShareContent();
                    } else if (funtionName.equals("OpenShareWindow")) {
                        // OpenShareWindow takes the five OpenWindow arguments followed by the four
                        // share arguments, so it needs at least nine. Title, share title and share
                        // description are decoded; the rest pass through unchanged.
                        if (params.size() > 8) {
                            bgColor = params.get(0);
                            textColor = params.get(1);
                            title = params.get(2);
                            pageurl = params.get(3);
                            pullRefresh = params.get(4);
                            shareTitle = params.get(5);
                            shareUrl = params.get(6);
                            shareDesc = params.get(7);
                            shareImgUrl = params.get(8);
                        }
                        Intent webIntent = new Intent(mContext, WebActionActivity.class);
                        webIntent.putExtra("title_bgColor", bgColor);
                        webIntent.putExtra("title_textColor", textColor);
                        String title_decode = "";
                        try {
                            title_decode = URLDecoder.decode(title, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        webIntent.putExtra("title", title_decode);
                        webIntent.putExtra("pageurl", pageurl);
                        webIntent.putExtra("isPullRefresh", pullRefresh);
                        String shareTitle_decode = "";
                        try {
                            shareTitle_decode = URLDecoder.decode(shareTitle, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        webIntent.putExtra("shareTitle", shareTitle_decode);
                        webIntent.putExtra("shareUrl", shareUrl);
                        String shareDesc_decode = "";
                        try {
                            shareDesc_decode = URLDecoder.decode(shareDesc, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        webIntent.putExtra("shareDesc", shareDesc_decode);
                        webIntent.putExtra("shareImgUrl", shareImgUrl);
                        mContext.startActivity(webIntent);
                    } else if (funtionName.equals("Alert")) {
                        String message = "";
                        try {
                            message = URLDecoder.decode(params.get(0), "utf-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException e) {
                            message = getFragmentString(R.string.error);
                        }
                        // The empty negative label passed here gives the dialog only a confirm
                        // choice; both callbacks just dismiss it.
                        DialogManager.showCustomDialog(mContext, "", message, getFragmentString(R.string.confirm), "", new IDialogClickCallback() {

                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else if (funtionName.equals("OpenMaxId")) {
                        // The first argument is parsed as JSON into a BaseObj, and the player card
                        // opens only when parsing yields an object whose isOk() is true. The id is
                        // read from the "maxid" key of its result.
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, PlayerCardActivity.class);
                            String max_id = AppUtils.getJsonString(baseObj.getResult(), "maxid");
                            intent.putExtra("max_ids", max_id);
                            mContext.startActivity(intent);
                        }
                    } else if (funtionName.equals("OpenPlayerInfo")) {
                        // Same JSON pattern as OpenMaxId; the "area_id" and "user_id" keys of the
                        // result are passed on as areaID and UID.
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, PlayerMeActivityLOL.class);
                            String areaID = AppUtils.getJsonString(baseObj.getResult(), "area_id");
                            String uid = AppUtils.getJsonString(baseObj.getResult(), "user_id");
                            intent.putExtra("areaID", areaID);
                            intent.putExtra("UID", uid);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } else if (funtionName.equals("OpenMatchDetail")) {
                        // Same JSON pattern; "game_id" and "area_id" from the result identify the
                        // match to open.
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, MatchActivityLOL.class);
                            String gameid = AppUtils.getJsonString(baseObj.getResult(), "game_id");
                            String areaID = AppUtils.getJsonString(baseObj.getResult(), "area_id");
                            intent.putExtra("gameid", gameid);
                            intent.putExtra("areaID",areaID);
                            mContext.startActivity(intent);
                        }
                    } else if(funtionName.equals("OpenDotaMatchDetail")){
                        // Same JSON pattern; only "match_id" is read from the result.
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, MatchVIPActivity.class);
                            String matchid = AppUtils.getJsonString(baseObj.getResult(), "match_id");
                            intent.putExtra("matchid", matchid);
                            mContext.startActivity(intent);
                        }
                    }else if(funtionName.equals("OpenDotaProfessionTeam")){
                        // Same JSON pattern; team id, logo URL and name are read from the result
                        // and passed under the extra names that TeamInfoActivity is given.
                        BaseObj baseObj = JSON.parseObject(params.get(0), BaseObj.class);
                        if (baseObj != null && baseObj.isOk()) {
                            Intent intent = new Intent(mContext, TeamInfoActivity.class);
                            String teamId = AppUtils.getJsonString(baseObj.getResult(), "team_id");
                            String teamLogo = AppUtils.getJsonString(baseObj.getResult(), "team_logo_url");
                            String teamName = AppUtils.getJsonString(baseObj.getResult(), "team_name");
                            intent.putExtra("team_id", teamId);
                            intent.putExtra("team_icon", teamLogo);
                            intent.putExtra("team_name", teamName);
                            mContext.startActivity(intent);

                        }
                    }else if(funtionName.equals("PageConfigJson")){
                        // The raw JSON argument is handed on unparsed; ConfigedActivity receives
                        // it under the "json" extra.
                        Intent intent = new Intent(mContext, ConfigedActivity.class);
                        intent.putExtra("json",params.get(0));
                        mContext.startActivity(intent);
                    }else if(funtionName.equals("OpenConfigWindow")){
                        // The argument here is a JSON object rather than positional values. Its
                        // "title" and "pageUrl" keys are URL-decoded, while "isRefresh" is passed
                        // through as read.
                        String json = params.get(0);
                        Intent webIntent = new Intent(mContext, WebActionActivity.class);
                        String title_decode = "";
                        try {
                            title_decode = URLDecoder.decode(AppUtils.getJsonString(json,"title"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        webIntent.putExtra("title", title_decode);
                        String pageUrl_decode = "";
                        try {
                            pageUrl_decode = URLDecoder.decode(AppUtils.getJsonString(json,"pageUrl"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.warn("MyDota2", "UnsupportedEncodingException");
                        }
                        webIntent.putExtra("pageurl", pageUrl_decode);
                        webIntent.putExtra("isPullRefresh", AppUtils.getJsonString(json,"isRefresh"));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(webIntent);
                    }else if(funtionName.equals("OpenTaskWindow")){
                        // Takes no arguments; it only opens the quest screen.
                        Intent intent = new Intent(mContext, QuestCenterActivity.class);
                        mContext.startActivity(intent);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onSuccess(String url, int taskId, String content) {
    }

    @Override
    public void onFailure(String url, int taskId, String err) {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void reload() {
        // Always returns to the home address built in installViews, unlike the pull-to-refresh
        // path, which repeats the current page.
        mWebView.getRefreshableView().loadUrl(pageurl);
    }

    /**
     * 是否显示登陆弹窗
     */
    private boolean needShowLoginDialog() {
        // Returns true, after showing a register-or-cancel dialog, only when the current user is
        // not logged in. Callers would check this before acting on behalf of the user.
        if (!MyApplication.getUser_2().isLoginFlag()) {
            DialogManager.showCustomDialog(mContext, getFragmentString(R.string.not_login), getFragmentString(R.string.need_register_to_use), getFragmentString(R.string.register), getFragmentString(R.string.cancel), new IDialogClickCallback() {

                @Override
                public void onPositiveClick(Dialog dialog) {
                    AppUtils.startRegister(mContext);
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    private String getFuncNameFromMaxURL(String url) {
        int startPoint = url.indexOf("://", 0);
        int endPoint = url.indexOf("#/", startPoint + 3);
        String funcName = "";
        if (endPoint != -1) {
            funcName = url.substring(startPoint + 3, endPoint);
        } else {
            funcName = url.substring(startPoint + 3);
        }
        return funcName;
    }

    private ArrayList<String> getParamsFromMaxURL(String url) {
        ArrayList<String> paramList = new ArrayList<String>();
        int startPoint = url.indexOf("#/");
        if (startPoint != -1) {
            int endPoint = url.indexOf("#/", startPoint + 2);
            while (endPoint != -1) {
                String param = url.substring(startPoint + 2, endPoint);
                paramList.add(param);
                startPoint = endPoint;
                endPoint = url.indexOf("#/", startPoint + 2);
            }
        }
        return paramList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK delivers share results through this call; without it, the callbacks
        // registered in installViews never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String addParamForUrl(String url) {
        String params = "";
        // Only the first non-empty identifier is used, checked in this order: phone number, web
        // id, Facebook id, Steam id. With none, an empty encoded phone_num is sent.
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum()))//手机号
        {
            params = "phone_num=" + AppUtils.encodeValue(AppPrefs.loadUser(mContext).getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid()))
        {
            params = "web_id=" + AppUtils.encodeValue(AppPrefs.loadUser(mContext).getWebid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid()))//facebook_id
        {
            params = "facebook_id=" + AppUtils.encodeValue(AppPrefs.loadUser(mContext).getFacebookid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
            params = "auth_steam_id=" + AppUtils.encodeValue(AppPrefs.loadUser(mContext).getAuth_steam_id());
        } else {
            params = "phone_num=" + AppUtils.encodeValue("");
        }
        // CookieSyncManager.getInstance fails unless createInstance has run first, so this call
        // has to come before the sync below.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, params);
        // Each setCookie call sets one name=value pair, so the identifier and pkey are stored as
        // two separate cookies for the same URL. Unlike the identifiers, pkey is sent as stored,
        // without encodeValue.
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPkey())) {
            params = "pkey=" + AppPrefs.loadUser(mContext).getPkey();
            cookieManager.setCookie(url, params);
        }
        CookieSyncManager.getInstance().sync();
        // The cookies go through setCookie, while the address itself is extended by
        // appendCommonParams; the returned string is what the WebView loads.
        String newUrl = AppUtils.appendCommonParams(mContext, url);
        Logger.warn("devtag",newUrl.toString());
        return newUrl;
    }

    public void setShareContent() {
        String imgUrl = "";
        // Falls back to a fixed default picture when the page supplied no image URL.
        if (!ValidationUtil.isEmpty(shareImgUrl)) {
            imgUrl = shareImgUrl;
        } else {
            imgUrl = "http://cdn.app-portal.example/image/ghost/app/sharing/pic.png";
        }
        // Plain-text version of the share, the title and URL joined by a space. A title "Win" and
        // URL "u" give "Win u".
        String cpShareText = shareTitle + " " + shareUrl;

        AppUtils.showShareDialog(mContext, shareDialog, shareTitle, shareDesc, shareUrl, imgUrl, cpShareText);
    }
}
