/*
 * Shows the game account bound for the current game type, fetches its details from that game's
 * bind-list endpoint, and lets the user verify or unbind it. installViews sets up the views and
 * starts the first fetch. onSuccess routes each response by checking which stored URL it contains.
 * A bind-list response goes to setview. An unbind response clears the cached binding and restarts
 * MainActivity. getListURL and unBindUrl are the shared routing state, and unBindUrl is replaced
 * by the URL of the unbind request that onPositiveClick sends.
 */
package com.elneren.app.module.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.access.UserApiClient;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.SteamInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.me.SynchronousActivityWeb;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;

public class ManageAccountActivity extends BaseActivity implements IDialogClickCallback {
	private TextView tv_name;
	private TextView tv_unbind;
	private TextView tv_change_verify;
	private ImageView iv_add;
	private ImageView iv_icon;
	private ImageView iv_game_type;
	private String mSteam_info;
	/**
	 * Set by getAccountInfo from the game type; if no branch matches it stays null and no request
	 * is sent.
	 */
	private String getListURL;
	private String mIs_verified;
	private String mIs_bind;
	/**
	 * Before any unbind is requested this prefix is what onSuccess matches against;
	 * onPositiveClick overwrites it with the URL actually requested.
	 */
	private String unBindUrl="http://api2.gamestats.example/api/account/unbind_steam_id/?";
	private Dialog mDialog;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_manage_account);
		mTitleBar.setTitle(getString(R.string.manage_acount));
		((TextView)findViewById(R.id.band).findViewById(R.id.tv_band_title)).setText(getString(R.string.character_manage));
		iv_add = (ImageView) findViewById(R.id.band).findViewById(R.id.iv_add);
		// The add button is made visible for every game type except OW; for OW its layout
		// visibility is left as is.
		if (!GameTypeUtils.isOw(this)) {
			iv_add.setVisibility(View.VISIBLE);

		}
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_change_verify = (TextView) findViewById(R.id.tv_change_verify);
		tv_change_verify.setOnClickListener(this);
		tv_unbind = (TextView) findViewById(R.id.tv_unbind);
		tv_unbind.setOnClickListener(this);

		iv_icon = (ImageView) findViewById(R.id.iv_icon);

		iv_game_type = (ImageView) findViewById(R.id.iv_game_type);
		// Branch order decides the badge: LoL, then CS:GO, then OW, and any other type falls back
		// to the Dota 2 drawable.
		if (GameTypeUtils.isLol(this)) {
			iv_game_type.setImageResource(R.drawable.lol_small);
		} else if (GameTypeUtils.isCsgo(this)) {
			iv_game_type.setImageResource(R.drawable.gametype_csgo_click);
		}else	if (GameTypeUtils.isOw(this)) {
			iv_game_type.setImageResource(R.drawable.gametype_ow_click);
	} else {
			iv_game_type.setImageResource(R.drawable.dota2_small);
		}
		iv_add.setImageResource(R.drawable.data_input);
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// LoL and OW open the native DataInputActivity; CS:GO and all other types open a
				// web page in NewsShowActivityOld with a fixed input-data URL per type.
				if (GameTypeUtils.isLol(mContext) || GameTypeUtils.isOw(mContext)) {

					Intent intent = new Intent(mContext, DataInputActivity.class);
					mContext.startActivity(intent);
				} else {
					if (GameTypeUtils.isCsgo(mContext)) {
						Intent intent = new Intent(mContext,NewsShowActivityOld.class);
						intent.putExtra("title",getString(R.string.input_data));
						intent.putExtra("newsuri","http://api2.gamestats.example/api/csgo/player/input_data/?steam_id=");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,NewsShowActivityOld.class);
						intent.putExtra("title",getString(R.string.input_data));
						intent.putExtra("newsuri","http://api2.gamestats.example/api/share_history/");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
					
				}
				
			}
		});
		// The loading view stays until setview calls showNormalView or onFailure swaps in the
		// reload view.
		showLoadingView();
		getAccountInfo();

	}

	/**
	 * Picks the bind-list endpoint for the game type and sends a GET through the shared callback
	 * btrh, so the answer comes back in onSuccess or onFailure.
	 */
	private void getAccountInfo() {
		if (GameTypeUtils.isOtherGame(this)||GameTypeUtils.isCsgo(this)) {
			getListURL="http://api2.gamestats.example/api/account/bind_list/?";
		} else if (GameTypeUtils.isLol(this)){
			getListURL="http://api2.leaguestats.example/api/lol/account/bind_list/?";
		}

		else if (GameTypeUtils.isOw(this)) {
			getListURL="http://api2.gamestats.example/api/ow/account/bind_list/?";
		}
		// Without a matching game type there is nothing to request, so the screen keeps its
		// loading view.
		if (getListURL!=null){
			ApiRequestClient.get(mContext,getListURL,null,btrh);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_verify:

			// Accounts that already carry a web id cannot change verification here; they get a
			// toast and the dialog is skipped.
			if(!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())){
				ToastUtil.show(getString(R.string.web_account_change_verify_msg));
				break;
			}
			// Offers two verification routes: the positive button signs in with a web account, and
			// the negative button opens the Steam login page.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(getString(R.string.verify_effect))
					.setPositiveButton(getString(R.string.input_web_account_and_pwd), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(mContext, SynchronousActivityWeb.class);
							mContext.startActivity(intent);
						}
					})
					.setNegativeButton(getString(R.string.login_steam_to_verify), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							ToastUtil.show(getString(R.string.plz_wait_steam_msg));
							Intent intent = new Intent(mContext,NewsShowActivityOld.class);
							// The session key is URL-encoded into the sid parameter so reserved
							// characters in it cannot break the query string.
							intent.putExtra("newsuri","https://login.gamestats.example/openid/login/?sid=" + URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
							// The session key is left out of the log
							Logger.debug("jdoe","new url=******"+"https://login.gamestats.example/openid/login/?sid=");
							intent.putExtra("title",getString(R.string.steam_verify));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
			builder.create().show();
			break;
		case R.id.tv_unbind:
			// The dialog is kept so onPositiveClick can tell it apart from other dialogs and
			// onSuccess can dismiss it.
			mDialog = DialogManager.showCustomDialog(mContext,getString(R.string.unbind_character),getString(R.string.confirm_unbind_character),getString(R.string.confirm),getString(R.string.cancel),this);
			break;

		default:
			break;
		}
		// The base class still receives every click after the cases above.
		super.onClick(v);
	}

	@Override
	public void registerEvents() {
		super.registerEvents();

	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Any successful response closes the unbind dialog if one was shown.
		if(mDialog != null){
			mDialog.dismiss();
		}
		// Matching is by substring, and the two checks are independent, so a URL containing both
		// stored strings would run both branches.
		if(url.contains(getListURL)){
			setview(content);
		}
		if (url.contains(unBindUrl)) {
			BaseObj mBaseObj=JSON.parseObject(content, BaseObj.class);
			if (mBaseObj!=null){
				if (mBaseObj.isOk()){
					ToastUtil.show(getString(R.string.unbind_success));
					// Only the binding fields of the current game are cleared: area and uid for
					// LoL, player and server for OW, and otherwise the Steam flag becomes "false"
					// and the Steam id is emptied; the user is then saved to prefs.
					if(GameTypeUtils.isLol(mContext)){
						User user= MyApplication.getUser_2();
						user.setArea_id("");
						user.setUid("");
						AppPrefs.saveUser(mContext,user);
					}else if(GameTypeUtils.isOw(mContext)){
						User user= MyApplication.getUser_2();
						user.setPlayer("");
						user.setServer("");
						AppPrefs.saveUser(mContext,user);
					}else{
						User user = MyApplication.getUser_2();
						user.setIs_binded_steam_id("false");
						user.setSteam_id("");
						AppPrefs.saveUser(mContext, user);
					}
					// All activities in the stack are finished and MainActivity is started fresh,
					// so no open screen keeps showing the old binding.
					ActivityStack	stack=	ActivityStack.getInstance();
					if(stack !=null){
						stack.finishAll();
					}
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else{
					ToastUtil.show(mBaseObj.getMsg());
				}
			}else{
				// A body that does not parse into a BaseObj gets the default toast.
				ToastUtil.showDefault();
			}
			

		}

	}

	private void setview(String content) {
		
		// Error responses leave the loading view in place; a parsed object shows the normal view
		// even when isOk is false.
		if (!AppUtils.isErrorResponse(content, mContext)) {
			BaseObj mBaseObj=JSON.parseObject(content, BaseObj.class);
			if(mBaseObj != null){
				if (mBaseObj.isOk()){
					if (GameTypeUtils.isOtherGame(this) || GameTypeUtils.isCsgo(this)){
						String result=mBaseObj.getResult();
						// steam_info is a nested JSON string; when it is empty no account is bound
						// and the views keep their layout defaults.
						mSteam_info = AppUtils.getJsonValue(result, "steam_info");
						Logger.warn("zzzz", "msteam_info=="+mSteam_info);
						if (!ValidationUtil.isEmpty(mSteam_info)) {
							SteamInfoObj mSteamInfoObj=JSON.parseObject(mSteam_info, SteamInfoObj.class);
							tv_name.setText(mSteamInfoObj.getPersonaname());
							Logger.warn("zzzz", "getAvatar_url=="+mSteamInfoObj.getAvatar_url());
							mIs_bind = AppUtils.getJsonValue(result, "is_binded_steam_id");
							mIs_verified = AppUtils.getJsonValue(result, "is_verified_steam_id");
							ImageUtils.displayImage(mContext, mSteamInfoObj.getAvatar_url(), iv_icon);
							// A verified account ("1") shows only the change-verify button; an
							// unverified one also shows unbind, and the button is relabelled to go
							// verify.
							if (mIs_verified.equals("1")) {
								tv_change_verify.setVisibility(View.VISIBLE);

							} else {
								tv_unbind.setVisibility(View.VISIBLE);
								tv_change_verify.setVisibility(View.VISIBLE);
								tv_change_verify.setText(getString(R.string.go_verify));
							}
						}
					} else	if (GameTypeUtils.isLol(this)){
						String result=mBaseObj.getResult();
						String imgUrlLol=AppUtils.getJsonValue(result,"image_url");
						String name=AppUtils.getJsonValue(result,"name");
						tv_name.setText(name);
						ImageUtils.displayImage(mContext, imgUrlLol, iv_icon);
						tv_unbind.setVisibility(View.VISIBLE);
					}else if (GameTypeUtils.isOw(this)){
						String result=mBaseObj.getResult();
						String imgUrlLol=AppUtils.getJsonValue(result,"avatar");
						String name=AppUtils.getJsonValue(result,"player");
						tv_name.setText(name);
						ImageUtils.displayImage(mContext, imgUrlLol, iv_icon);
						tv_unbind.setVisibility(View.VISIBLE);
					}
				}
				showNormalView();
			}
		}
	}

	@Override
	public void reload() {
		showLoadingView();
		getAccountInfo();
	}

	@Override
	public void onFailure(String url, int statusCode, String content) {
		// Only a bind-list failure switches to the reload view; a failed unbind request shows
		// nothing.
		if(url.contains(getListURL)){
			showReloadView(getString(R.string.network_error));
		}
	}

	@Override
	public void onNegativeClick(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onPositiveClick(Dialog dialog) {
		// Only the unbind confirmation dialog sends a request; a positive click on any other
		// dialog is ignored.
		if(dialog == mDialog){
			// The unbind request URL is kept to recognise its response in onSuccess
			if(GameTypeUtils.isLol(mContext)){
				unBindUrl=UserApiClient.unbindLolId(mContext, btrh);
			}else if(GameTypeUtils.isOw(mContext)){
				unBindUrl=UserApiClient.unbindOw(mContext, btrh);
			}else{
				unBindUrl=UserApiClient.unbindSteamId(mContext, btrh);
			}
		}
	}
}
