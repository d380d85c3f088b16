/*
 * Shows the betting settings screen: an only-Dota filter switch, a trade-password switch, and rows
 * that open web pages. Both switches are first restored from the SettingActivity preferences, and
 * then the server is asked for the trade-password state. Each switch click sends a request.
 * onSuccess and onFailure tell the responses apart by a substring of the request URL. They either
 * write the confirmed value to preferences and set the switch, or call
 * resetFilterStatus/resetStatus to put the switch back to its stored value.
 */
package com.elneren.app.module.bet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.SwitchButton.SwitchButton;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.CryptoUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class BetSettingActivity extends BaseActivity{

	private RelativeLayout rl_change_url;
	private RelativeLayout rl_faq;
	private RelativeLayout rl_notice;

	private RelativeLayout rl_only_dota;

	private RelativeLayout rl_trade_pwd;

	private SwitchButton sb_bet_only_dota;

	private SwitchButton sb_bet_trade_pwd;

	private ImageView iv_notice_point;
	
	/**
	 * Filter value sent by the last only-Dota switch click, "1" or "0". onSuccess reads it to
	 * decide what to store, so it must stay as sent until that response arrives.
	 */
	private String filter="";
	/**
	 * Read once in installViews; nothing in this class updates it afterwards.
	 */
	private Boolean isLogin=false;

	private RelativeLayout rl_privilege;
	@Override
	public void installViews() {
		setContentView(R.layout.activity_bet_setting);
		mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTitleBar.setTitleSmall(getString(R.string.bet_setting));

		isLogin = MyApplication.getUser_2().isLoginFlag();

		rl_change_url=(RelativeLayout) findViewById(R.id.rl_change_url);
		rl_faq=(RelativeLayout) findViewById(R.id.rl_faq);
		rl_notice=(RelativeLayout) findViewById(R.id.rl_notice);

		rl_privilege = (RelativeLayout) findViewById(R.id.rl_privilege);
		rl_only_dota=(RelativeLayout) findViewById(R.id.rl_only_dota);

		rl_trade_pwd=(RelativeLayout) findViewById(R.id.rl_trade_pwd);

		sb_bet_only_dota=(SwitchButton) findViewById(R.id.sb_bet_only_dota);

		sb_bet_trade_pwd=(SwitchButton) findViewById(R.id.sb_bet_trade_pwd);

		iv_notice_point=(ImageView)findViewById(R.id.iv_notice_point);
		
		// Only the exact string "true" turns a switch on. A missing or empty preference, or any
		// other value, leaves it off.
		String saved = AppPrefs.getPrefValue(mContext,"SettingActivity", "BetOnlyDota");
		String saved_2 = AppPrefs.getPrefValue(mContext,"SettingActivity", "BetUsePwd");

		AppPrefs.getPrefValue(mContext, "enterflag", "BetSetting_entered");
		if(!ValidationUtil.isEmpty(saved) && saved.equals("true")){
			sb_bet_only_dota.setChecked(true);
		}else{
			sb_bet_only_dota.setChecked(false);
		}

		if(!ValidationUtil.isEmpty(saved_2) && saved_2.equals("true")){
			sb_bet_trade_pwd.setChecked(true);
		}else{
			sb_bet_trade_pwd.setChecked(false);
		}
		// Asks whether the account has a trade password. When the answer is ok, onSuccess
		// overwrites the switch state restored from preferences above.
		ApiRequestClient.get(mContext, "http://api.wagerhub.example/api/bets/get_account_trade_passwd_setinfo/?", null, btrh);
	}
	
	
	/**
	 * Enabling needs no password input: the request carries no parameters, and the switch is set
	 * on only after the server confirms.
	 */
	private void setUseTradePwdOn() {
		ApiRequestClient.post(mContext, "http://api.wagerhub.example/api/bets/set_use_trade_passwd/?", null, btrh);
	}
	
	/**
	 * Turning the password off first asks for the current password in a dialog; cancelling puts
	 * the switch back to the stored state.
	 */
	private void setUseTradePwdOff() {

		View viewDialog = mInflater.inflate(R.layout.custom_pwd_input_dialog, null);
		final EditText et_pwd = (EditText) viewDialog.findViewById(R.id.et_pwd);
		DialogManager.showPwdInputDialog(mContext, getString(R.string.input_pwd), viewDialog, getString(R.string.confirm), getString(R.string.cancel),
				new IDialogClickCallback() {
					@Override
					public void onNegativeClick(Dialog dialog) {
						resetStatus();
						dialog.dismiss();
					}

					@Override
					public void onPositiveClick(Dialog dialog) {
						// Empty input, or a length outside 6 to 20 characters, keeps the dialog
						// open. For example, a 5-character password stops here and nothing is
						// sent.
						if (ValidationUtil.checkEmptyToast(mContext, et_pwd, getString(R.string.pwd_empty_msg)))
							return;
						if (ValidationUtil.checkLengthRange(mContext, et_pwd, 6, 20, getString(R.string.pwd_requirements), true))
							return;
						String pwd = et_pwd.getText().toString().trim();
						pwd = CryptoUtils.encrypt(pwd);
						// The account key is chosen in the order phone number, web id, Facebook
						// id, Steam id. Only the phone number goes into the parameters encrypted;
						// the other ids are sent as stored. With none of the four set, the
						// callback returns and the dialog stays open.
						String number = "";
						if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
							number = CryptoUtils.encrypt(AppPrefs.loadUser(mContext).getTelephoneNum());
						}else if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())){
							number = CryptoUtils.encrypt(AppPrefs.loadUser(mContext).getWebid());
						} else if (ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())
								&& ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
							return;
						}
						if (ValidationUtil.isEmpty(pwd))
							return;
						RequestParams params = new RequestParams();
						if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {
							params.put("phone_num", number);
						} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
							params.put("web_id", AppPrefs.loadUser(mContext).getWebid());
						} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {
							params.put("facebook_id", AppPrefs.loadUser(mContext).getFacebookid());
						} else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
							params.put("auth_steam_id", AppPrefs.loadUser(mContext).getAuth_steam_id());
						}

						params.put("trade_pwd", pwd);
						ApiRequestClient.post(mContext, "https://api.wagerhub.example/api/bets/set_notuse_trade_passwd/?", params, btrh);
						// The dialog closes as soon as the request is sent; the switch changes
						// only when onSuccess sees an ok response.
						dialog.dismiss();
					}
				});
	}

	@Override
	public void registerEvents() {
		rl_change_url.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When not logged in, the login prompt is shown instead of the page.
				if(!isLogin){
					DialogManager.showLoginTipDialog(mContext);
					return;
				}
				// A stored trade-offer link is opened if present; otherwise a fixed Steam
				// trade-offer privacy page is used.
				String result=AppPrefs.getPrefValue(mContext, "SettingActivity", "BetOfferLink");
				Intent intent = new Intent(mContext, GetURLWebActivity.class);
				intent.putExtra("title", getString(R.string.prepare_title_2));
				if(!ValidationUtil.isEmpty(result)){
					intent.putExtra("pageurl", result);
				}else{
					intent.putExtra("pageurl", "https://steamcommunity.com/id/exampleuser/tradeoffers/privacy");
				}
				mContext.startActivity(intent);
			}
		});
		rl_privilege.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActionActivity.class);
				intent.putExtra("title",  getString(R.string.user_privilege));
				intent.putExtra("pageurl", "http://api.wagerhub.example/api/bets/user_privilege/");
				mContext.startActivity(intent);
			}
		});
		rl_faq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActionActivity.class);
				intent.putExtra("title", getString(R.string.bet_faq));
				intent.putExtra("pageurl", "http://api.wagerhub.example/api/bets/faq/?");
				mContext.startActivity(intent);
			}
		});
		
		rl_notice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActionActivity.class);
				intent.putExtra("title", getString(R.string.bet_notice));
				intent.putExtra("pageurl", "http://api.wagerhub.example/api/bets/bets_announcement/?");
				mContext.startActivity(intent);
				// Opening the notice clears the unread flag, and updateUnreadStatus hides the red
				// dot when this activity resumes.
				String status = AppPrefs.getPrefValue(mContext, "notify", "hasFaqUnreadMsg");
				if(!ValidationUtil.isEmpty(status)&&status.equals("true"))
					AppPrefs.putPrefValue(mContext, "notify", "hasFaqUnreadMsg","false" );
			}
		});
		
		sb_bet_only_dota.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isChecked() reports false the request sends set=1, otherwise set=0.
				// onSuccess then stores BetOnlyDota as true exactly when filter is "1".
				if(!sb_bet_only_dota.isChecked()){
					filter="1";
				}else{
					filter="0";
				}
				ApiRequestClient.get(mContext, "http://api.wagerhub.example/api/bets/set_bets_filter/?set="+filter, null, btrh);
			}
		});
		
		sb_bet_trade_pwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-out click shows a toast and restores the stored state. resetStatus is
				// posted to the view's queue, so it runs only after this click handler has
				// returned.
				if(!isLogin){
					ToastUtil.showToast(R.string.not_login);
					sb_bet_trade_pwd.post(new Runnable() {
						@Override
						public void run() {
							resetStatus();
						}
					});
				}else if(!sb_bet_trade_pwd.isChecked()){
					// isChecked() false leads to enabling, true to the password dialog for
					// disabling. In both cases onSuccess sets the switch from the server's answer.
					setUseTradePwdOn();
				}else{
					setUseTradePwdOff();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-checks the unread flag each time the screen returns, for example after the notice
		// page has cleared it.
		updateUnreadStatus();
	}
	
	public void updateUnreadStatus(){
		String status = AppPrefs.getPrefValue(mContext, "notify", "hasFaqUnreadMsg");
		if(!ValidationUtil.isEmpty(status)&&status.equals("true")){
			iv_notice_point.setVisibility(View.VISIBLE);
		}else{
			iv_notice_point.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(String url,int statusCode, String content) {
		// Handling stops here whenever checkResponse returns true. The blocks below each match one
		// request URL, each with its own if.
		if (AppUtils.checkResponse(content,mContext)){
			return;
		}
		if(url.contains("http://api.wagerhub.example/api/bets/set_bets_filter/?set=")){
			BaseObj resultObj = JSON.parseObject(content,BaseObj.class);
			if (resultObj!=null && resultObj.isOk()){
				// filter is the value sent with this request: "1" is saved as true, anything else
				// as false.
				if(!ValidationUtil.isEmpty(filter)&&filter.equals("1")){
					AppPrefs.putPrefValue(mContext, "SettingActivity", "BetOnlyDota", "true");
				}else{
					AppPrefs.putPrefValue(mContext, "SettingActivity", "BetOnlyDota", "false");
				}
				ToastUtil.showToast(R.string.set_success);
			}else{
				ToastUtil.showToast(R.string.set_fail);
				// A rejected filter change puts the switch back to the last stored value.
				resetFilterStatus();
			}
		}
		if(url.contains("http://api.wagerhub.example/api/bets/get_account_trade_passwd_setinfo/?")){
			BaseObj resultObj = JSON.parseObject(content,BaseObj.class);
			if (resultObj!=null){
				// A non-ok answer leaves the switch as it was restored from preferences in
				// installViews.
				if(resultObj.isOk()){
					// Only the exact string "true" in has_trade_passwd counts as set; a missing
					// field stores false.
					String trade_passwd = AppUtils.getJsonString(resultObj.getResult(),"has_trade_passwd");
					if(!ValidationUtil.isEmpty(trade_passwd)&&trade_passwd.equals("true")){
						AppPrefs.putPrefValue(mContext, "SettingActivity", "BetUsePwd", "true");
						sb_bet_trade_pwd.setChecked(true);
					}else{
						AppPrefs.putPrefValue(mContext, "SettingActivity", "BetUsePwd", "false");
						sb_bet_trade_pwd.setChecked(false);
					}
				}
			}
		}
		if(url.contains("http://api.wagerhub.example/api/bets/set_use_trade_passwd/?")){
			BaseObj resultObj = JSON.parseObject(content,BaseObj.class);
			if (resultObj!=null && resultObj.isOk()){
				AppPrefs.putPrefValue(mContext, "SettingActivity", "BetUsePwd", "true");
				sb_bet_trade_pwd.setChecked(true);
				ToastUtil.showToast(R.string.set_success);
			}else{
				// A null parse result gives an empty message, so no toast is shown, but the switch
				// is still reset.
				String msg = resultObj != null ? AppUtils.getJsonString(resultObj.getResult(),"msg") : "";
				if(!ValidationUtil.isEmpty(msg)){
					ToastUtil.showToast(msg);
				}
				resetStatus();
			}
		}
		if(url.contains("https://api.wagerhub.example/api/bets/set_notuse_trade_passwd/?")){
			BaseObj resultObj = JSON.parseObject(content,BaseObj.class);
			if (resultObj!=null && resultObj.isOk()){
				AppPrefs.putPrefValue(mContext, "SettingActivity", "BetUsePwd", "false");
				sb_bet_trade_pwd.setChecked(false);
				ToastUtil.showToast(R.string.set_success);
			}else{
				String msg = resultObj != null ? AppUtils.getJsonString(resultObj.getResult(),"msg") : "";
				if(!ValidationUtil.isEmpty(msg)){
					ToastUtil.showToast(msg);
				}
				resetStatus();
			}
		}
	}


	/**
	 * Restores the only-Dota switch from BetOnlyDota, using the same "true" rule as installViews.
	 */
	private void resetFilterStatus(){
		String saved = AppPrefs.getPrefValue(mContext,"SettingActivity", "BetOnlyDota");
		sb_bet_only_dota.setChecked(!ValidationUtil.isEmpty(saved) && saved.equals("true"));
	}

	/**
	 * Restores the trade-password switch from BetUsePwd. It is called after a cancel, a logged-out
	 * click, a rejected request or a failed request.
	 */
	private void resetStatus(){
		String saved_2 = AppPrefs.getPrefValue(mContext,"SettingActivity", "BetUsePwd");
		if(!ValidationUtil.isEmpty(saved_2) && saved_2.equals("true")){
			sb_bet_trade_pwd.setChecked(true);
		}else{
			sb_bet_trade_pwd.setChecked(false);
		}
	}
	
	@Override
	public void onFailure(String url,int statusCode, String error) {
		
		// Every failure shows the set-failed toast, including a failed initial status query; only
		// the switch tied to the failed request is reset.
		ToastUtil.showToast(R.string.set_fail);
		if(url.contains("http://api.wagerhub.example/api/bets/set_use_trade_passwd/?")||
				url.contains("https://api.wagerhub.example/api/bets/set_notuse_trade_passwd/?")){
			resetStatus();
		}
		if(url.contains("http://api.wagerhub.example/api/bets/set_bets_filter/?set=")){
			resetFilterStatus();
		}
	}
}
