/*
 * Signs a user in through the Steam web login page shown in a WebView, then exchanges the
 * identifiers that page leaves in cookies for an app session. installViews clears session cookies,
 * loads the fixed login page and wires two clients. The first keeps navigation inside the WebView
 * and, after each finished page, looks for a steam id and key in the cookies. The second drives
 * the progress bar and swaps between a loading view and the page. When both cookie values appear,
 * a login request is sent with a progress dialog. onSuccess passes the matching reply to
 * getRequestLogin, which fills the shared User, saves it, records an analytics event and opens the
 * next screen.
 */
package com.elneren.app.module.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.analytics.HitBuilders;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.login.GetLoginInfoObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.WebViewProgressBar;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

/**
 * Steam登录
 *
 */
public class LoginSteamWebActivity extends BaseActivity {
	WebView webView;
	/**
	 * Fixed login page address, also used as the cookie URL that is blanked before loading.
	 */
	private String newsurl;
	/**
	 * Dialog of the pending cookie-based login. While it is showing, onPageFinished does not send
	 * a second request.
	 */
	private ProgressDialog mDialog_login;
    private LinearLayout ll_loading ; // 正在下载数据
    private WebViewProgressBar mProgressBar;

	@Override
	public void installViews() {
		
	    setContentView(R.layout.activity_login_steam);
        
        newsurl = "https://login.playerhub.example/openid/steam/login/?os_type=Android";
        
        // Removes session cookies and blanks the cookie for the login page, then syncs, so earlier
        // session cookies are gone before the page loads.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();//移除  
        cookieManager.setCookie(newsurl, "");//清空
        CookieSyncManager.getInstance().sync();
        
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		webView = (WebView) findViewById(R.id.webView_news);
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持JavaScript脚本
		webView.loadUrl(newsurl);
        
        mProgressBar = (WebViewProgressBar) findViewById(R.id.webView_progress);
        // Starts in the loading state; the chrome client switches to the page once progress
        // reaches 100.
        showLoading();
		webView.setWebViewClient(new WebViewClient() {
			// Every link is loaded in this same WebView, and returning true skips the default
			// handling, so the whole login flow stays where its cookies can be read.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler,
					SslError error) {
				// Both buttons cancel the handler, so a page with a certificate error is not
				// loaded whichever button is chosen; the dialog only informs the user.
				DialogManager.showCustomDialog(mContext, getString(R.string.prompt), getString(R.string.ssl_error_hint), getString(R.string.confirm), getString(R.string.cancel), new IDialogClickCallback() {
                    
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        handler.cancel();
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
				CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				
				// Cookies are read for whichever page just finished, on every page finish, because
				// the login cookies may appear on any page of the flow.
				String CookieStr = cookieManager.getCookie(url);
				if (!ValidationUtil.isEmpty(CookieStr)&&newsurl.contains("https://login.playerhub.example/openid/steam/login/?os_type=Android")) {
					String steamId = "";
					String pkey = "";
					
					// The cookie string is split on semicolons, and a matching entry has its name
					// prefix and spaces removed; matching is by substring. For "a=1;
					// logonsteamid=123; logonpkey=k9", the entry " logonsteamid=123" becomes "123"
					// and the last entry gives "k9".
					String[] cookies = CookieStr.split(";");
					for (int i = 0; i < cookies.length; i++) {
						if (cookies[i].contains("logonsteamid")) {
							steamId = cookies[i].replace("logonsteamid=", "").trim();
						}
						if (cookies[i].contains("logonpkey")) {
							pkey = cookies[i].replace("logonpkey=", "").trim();
						}
					}
					
					// A request is sent only when both values were found and no login dialog is
					// showing. This keeps repeated page finishes from sending duplicate requests
					// while one is pending.
					if (!ValidationUtil.isEmpty(steamId) && !ValidationUtil.isEmpty(pkey)
							&& (mDialog_login == null || !mDialog_login.isShowing())) {
						// The dialog is created only while the activity is not finishing, since
						// showing a dialog on a finishing activity can fail.
						if (!isFinishing()) {
							mDialog_login = DialogManager.showLoadingDialog(mContext, "", getString(R.string.logining), false);
						}
						UserApiClient.loginWithSteam(mContext,btrh,steamId,pkey,null,mDialog_login);
					}
				}
				super.onPageFinished(view, url);
			}

		});
		mTitleBar.setTitle(getString(R.string.login));

		webView.setWebChromeClient(new WebChromeClient() {
            // Values between 0 and 100 only move the bar. A value of 0 shows the loading view and
            // the bar, and 100 shows the page and hides the bar.
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    showWeb();
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失  
                }else if(progress == 0){
                    showLoading();
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条  
                }
                Logger.debug("zzzz", "progress"+progress);
            };
        
        });

	}

	/**
	 * Swaps to the loading view. Both helpers test only one view, so they assume the web view and
	 * the loading view are always in opposite states.
	 */
	private void showLoading(){
        if (ll_loading.getVisibility() == View.GONE) {
            webView.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }
    }

    public void showWeb(){
        if (webView.getVisibility() == View.GONE) {
            webView.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
        }
    }

	@Override
	public void registerEvents() {
		
	}

    @Override
    public void onSuccess(String url, int statusCode, String responseString) {
        // The dialog closes on every success callback, before the response is checked.
        if (mDialog_login != null) {
            mDialog_login.dismiss();
        }
        if (!AppUtils.isResponseError(responseString, mContext)) {
            // Only the steam login reply is handled, and it is recognised by a substring of its
            // request URL.
            if (url.contains("http://api2.portal.example/api/account/steam/login/?")) {
                getRequestLogin(responseString);
            }
        }
    }

	@Override
	public void onFailure(String url, int statusCode, String responseString) {
	    // Failure only closes the dialog, with no toast. Because the dialog is no longer showing,
	    // the next page finish may send a new request.
	    if (mDialog_login != null) {
            mDialog_login.dismiss();
        }
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the WebView only when the SDK version is strictly greater than
        // Honeycomb. onResume uses the same test, so the two calls stay paired.
        if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }
    
    /**
     * 解析登录结果，保存用户信息并跳转
     */
    private void getRequestLogin(String responseString) {
        BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
        if (baseObj != null) {
            if (baseObj.isOk()) {
                ToastUtil.showToast(getString(R.string.login_success));
                
                // The result string is parsed into login details only after the envelope reports
                // success.
                GetLoginInfoObj getLoginInfoObj = JSON.parseObject(baseObj.getResult(),
                        GetLoginInfoObj.class);
                
                // Fields are merged into the application-wide User. Guarded strings are copied
                // only when non-empty, so blank reply values keep the earlier ones.
                User user = MyApplication.getUser_2();
                if(!ValidationUtil.isEmpty(getLoginInfoObj.getPkey())){
                    user.setPkey(getLoginInfoObj.getPkey());
                }
                if(!ValidationUtil.isEmpty(getLoginInfoObj.getIs_binded_steam_id())){
                    user.setIs_binded_steam_id(getLoginInfoObj.getIs_binded_steam_id());
                }
                if(!ValidationUtil.isEmpty(getLoginInfoObj.getIs_verified_steam_id())){
                    user.setIs_verified_steam_id(getLoginInfoObj.getIs_verified_steam_id());
                }
                if(getLoginInfoObj.getSteam_id_info()!=null && !ValidationUtil.isEmpty(getLoginInfoObj.getSteam_id_info().getSteam_id())){
                    user.setSteam_id(getLoginInfoObj.getSteam_id_info().getSteam_id());
                }
                if(!ValidationUtil.isEmpty(getLoginInfoObj.getGame_type())){
                    user.setGametype(getLoginInfoObj.getGame_type());
                }
                if(getLoginInfoObj.getLol_id_info()!=null ){
                    if(!ValidationUtil.isEmpty(getLoginInfoObj.getLol_id_info().getArea_id())){
                        user.setArea_id(getLoginInfoObj.getLol_id_info().getArea_id());
                    }
                    if(!ValidationUtil.isEmpty(getLoginInfoObj.getLol_id_info().getUid())){
                        user.setUid(getLoginInfoObj.getLol_id_info().getUid());
                    }
                }
                
                
                if(getLoginInfoObj.getAccount_detail() != null){
                    user.setMaxid(getLoginInfoObj.getAccount_detail().getMaxid());
                    user.setNickName(getLoginInfoObj.getAccount_detail().getNickname());
                    user.setSex(getLoginInfoObj.getAccount_detail().getSex());
                    user.setHead_pic(getLoginInfoObj.getAccount_detail().getAvartar());
                    user.setMaxcoin(getLoginInfoObj.getAccount_detail().getMax_coin());
                    // Unlike the password login, this path also stores the account detail id as
                    // the auth steam id.
                    user.setAuth_steam_id(getLoginInfoObj.getAccount_detail().getId());
                    
                    if(getLoginInfoObj.getAccount_detail().getLevel_info() != null){
                        user.setExp(getLoginInfoObj.getAccount_detail().getLevel_info().getExp());
                        user.setIs_vip(getLoginInfoObj.getAccount_detail().getLevel_info().getIs_vip());
                        user.setLevel(getLoginInfoObj.getAccount_detail().getLevel_info().getLevel());
                        user.setMax_exp(getLoginInfoObj.getAccount_detail().getLevel_info().getMax_exp());
                        user.setVip_expire_time(getLoginInfoObj.getAccount_detail().getLevel_info().getVip_expire_time());
                    }
                }
                // No web id or default game type is set on this path, so the game type may still
                // be empty at the check below.
                user.setLoginFlag(true);
                
                // 保存用户信息
                AppPrefs.saveUser(mContext, user);
                // The analytics event is sent after the user has been saved.
                mTracker.send((new HitBuilders.EventBuilder()).setCategory("注册登录").setAction("steam登录/注册成功").build());
                ActivityStack activityStack = ActivityStack.getInstance();
                
                // An empty game type or the literal "unknown" sends the user to choose one, and
                // otherwise the main screen opens. In both branches this screen is finished
                // through the activity stack after the next screen is started.
                if (ValidationUtil.isEmpty(user.getGametype())||user.getGametype().equals("unknown")) {
                	
                    startActivity(new Intent(mContext, SetGameTypeActivity.class));
                    if (activityStack != null) {
                        activityStack.finishActivity(LoginSteamWebActivity.class);
                    }
				} else {
					startActivity(new Intent(mContext, MainActivity.class));
					
					if (activityStack != null) {
						activityStack.finishActivity(LoginSteamWebActivity.class);
					}
				}
                

            } else {
                // A reply that is not ok shows the server's message as a toast.
                ToastUtil.showToast(baseObj.getMsg());
            }
        } else {
            // A reply that cannot be parsed into an envelope is reported as a network error.
            ToastUtil.showNetworkError();
        }

    }

}
