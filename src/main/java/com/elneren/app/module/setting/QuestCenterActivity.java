/*
 * Shows the user's level, experience, coin count and VIP badge on a quest screen with a task list.
 * The first drawing uses the user held in MyApplication. The screen then requests the task list,
 * and UpdateTaskListTask parses it in the background into shared fields. The UI-thread half of
 * that task copies the level data into the user, saves it, redraws, broadcasts it and refills the
 * adapter. The sign-in and invitation-code requests use the same btrh callback, so onSuccess tells
 * replies apart by URL. Their success paths request the task list again. Facebook share results
 * reach the registered callback only through onActivityResult.
 */
package com.elneren.app.module.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.LevelInfoObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.popwindow.popwindow.BasePopupwindow;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class QuestCenterActivity extends BaseActivity implements ShareActionOnClickListener {
	private ImageButton ib_toolbar_back,ib_toolbar_help;
	private ImageView iv_personal,iv_is_vip;
	private TextView tv_level,tv_name,tv_max_exp,tv_exp,tv_max_coin;
	private ProgressBar pb_level;
	private ExpandableHeightListView listview_task;
	private TaskListAdapter mTaskListAdapter;
	private TaskAndLevelInfoObj mTaskAndLevelInfoObj;
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Written on UpdateTaskListTask's background thread and handed to the adapter on the UI
	 * thread.
	 */
	private ArrayList<TaskListObj> TaskList = new ArrayList<>();
	private User mUser;
	/**
	 * Strings copied from mUser by RefreshLevelView. A sign-in reply can also update maxCoin.
	 */
	private String avartar,maxCoin,is_vip,exp,level,max_exp;
	private LevelInfoObj mlevelinfo;

	@Override
	public void installViews() {
		setContentView(R.layout.activity_quest_center);
		ib_toolbar_back = (ImageButton)findViewById(R.id.ib_toolbar_back);
		ib_toolbar_help = (ImageButton)findViewById(R.id.ib_toolbar_help);
		ib_toolbar_help.setVisibility(View.VISIBLE);
		//init the facebook share method
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		// Share outcomes are only logged. They arrive here because onActivityResult forwards
		// results to callbackManager.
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
		iv_personal = (ImageView)findViewById(R.id.iv_toolbar_personal);
		iv_is_vip = (ImageView)findViewById(R.id.iv_toolbar_is_vip);
		tv_exp=(TextView)findViewById(R.id.tv_exp);
		tv_max_exp=(TextView)findViewById(R.id.tv_max_exp);
		tv_name = (TextView)findViewById(R.id.tv_toolbar_name);
		tv_level = (TextView)findViewById(R.id.tv_level);
		tv_max_coin = (TextView)findViewById(R.id.tv_max_coin);
		pb_level = (ProgressBar)findViewById(R.id.pb_level);
		listview_task=(ExpandableHeightListView)findViewById(R.id.listview_task);
		listview_task.setExpanded(true);
		mTaskListAdapter = new TaskListAdapter(mContext);
		listview_task.setAdapter(mTaskListAdapter);
		//init the local user info
		mUser = MyApplication.getUser_2();
		// These values come from the locally held user. They are replaced once the task-list reply
		// brings level data.
		avartar = mUser.getHead_pic();
		maxCoin = mUser.getMaxcoin();
		tv_name.setText(mUser.getNickName());
		ImageUtils.displayImage(mContext,avartar,iv_personal);
		RefreshLevelView();
		ApiRequestClient.get(this, "http://api.service.example/api/activity/task_list/v2/?", null, btrh);
	}

	@Override
	public void registerEvents() {
		ib_toolbar_help.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VipDetailsActivity.class);
				startActivity(intent);
			}
		});
		ib_toolbar_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	@Override
	public void onSuccess(String url, int socode, String response) {
		if(!AppUtils.isErrorResponse(response, mContext)){
			if(url.contains("http://api.service.example/api/activity/task_list/v2/?")){
				new UpdateTaskListTask().execute(response);
			}
			if(url.contains("http://api.service.example/api/activity/sign_in/?")){
				BaseObj mBaseObj = JSON.parseObject(response, BaseObj.class);
				if (mBaseObj != null && mBaseObj.isOk()) {
					// A missing or empty max_coin keeps the old coin value. A new value shows only
					// on the next RefreshLevelView call, not right away.
					String max_coin_str = AppUtils.getJsonField(mBaseObj.getResult(),"max_coin");
					if(!ValidationUtil.isEmpty(max_coin_str)){
						mUser.setMaxcoin(max_coin_str);
						maxCoin = max_coin_str;
					}
					DialogManager.showCustomDialog(mContext, mContext.getString(R.string.daily_login), mBaseObj.getMsg(), mContext.getString(R.string.confirm), "",new IDialogClickCallback() {
						@Override
						public void onNegativeClick(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onPositiveClick(Dialog dialog) {
							dialog.dismiss();
							// Confirming the sign-in dialog requests the task list again.
							// Dismissing it any other way does not.
							ApiRequestClient.get(mContext, "http://api.service.example/api/activity/task_list/v2/?", null, btrh);
						}
					});
				}
			}
			if(url.contains("http://api.service.example/api/account/update_invited/?")){
				BaseObj mBaseObj = JSON.parseObject(response, BaseObj.class);
				// On success the task list is requested again and a toast shown. Otherwise the
				// server message appears in a dialog whose buttons only close it.
				if(mBaseObj.isOk()){
					ApiRequestClient.get(this, "http://api.service.example/api/activity/task_list/v2/?", null, btrh);
					ToastUtil.showSuccessToast(R.string.set_success);
				}else{
					DialogManager.showCustomDialog(mContext, "", mBaseObj.msg, getString(R.string.confirm), "",new IDialogClickCallback() {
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
	public void onFailure(String url, int socode, String response) {
	}
	@Override
	public void setShareContent(String platform, String id, String userID) {
		// The id and userID arguments are unused. The text fills the invite template with the
		// nickname and max id, and the url passed on is that text, a space and the platform name.
		String title = getString(R.string.invite_share_title);
		String content = String.format(getString(R.string.invite_share_content),mUser.getNickName(),mUser.getMaxid());
		String image = "http://cdn.service.example/image/ghost/app/sharing/pic.png";
		String url = content+" "+platform;
		AppUtils.shareInvitation(mContext,shareDialog,content, title,platform,image,url);
	}

	private void sendBrodcast(User u){
		// setPackage limits delivery to receivers in this app's package. The extras carry the
		// whole user snapshot under fixed keys that receivers must match.
		Intent refreshMenue = new Intent();
		refreshMenue.setAction("com.elneren.refreshMenue");
		refreshMenue.setPackage(mContext.getPackageName());
		refreshMenue.putExtra("maxID",u.getMaxid());
		refreshMenue.putExtra("maxCoin",u.getMaxcoin());
		refreshMenue.putExtra("avartar",u.getHead_pic());
		refreshMenue.putExtra("nickName",u.getNickName());
		refreshMenue.putExtra("exp",u.getExp());
		refreshMenue.putExtra("is_vip",u.getIs_vip());
		refreshMenue.putExtra("level",u.getLevel());
		refreshMenue.putExtra("max_exp",u.getMax_exp());
		refreshMenue.putExtra("vip_expire_time",u.getVip_expire_time());
		mContext.sendBroadcast(refreshMenue);
	}
	@Override
	public void onInvitationClick(View v) {
		final InvationCodePopWindow popWindow = new InvationCodePopWindow(mContext);
		popWindow.setOnConfrimListener(new BasePopupwindow.OnConfirmListener() {
			@Override
			public void onConfirm(View v) {
				// The typed code is URI-encoded so that characters such as & or spaces cannot
				// break the query. The popup closes as soon as the request is sent, before any
				// reply.
				String url = "http://api.service.example/api/account/update_invited/?"+"&referrer="+Uri.encode(popWindow.getInputCode());
				ApiRequestClient.get(QuestCenterActivity.this, url, null, btrh);
				popWindow.dismissWindow();
			}
		});
		popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void signin() {
		ApiRequestClient.get(mContext, "http://api.service.example/api/activity/sign_in/?", null, btrh);
	}

	private class UpdateTaskListTask extends AsyncTask<String, String, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
			// Runs off the UI thread. On a null or non-ok reply, TaskList and mTaskAndLevelInfoObj
			// keep their previous contents.
			BaseObj mBaseObj = JSON.parseObject(params[0], BaseObj.class);
			if (mBaseObj != null && mBaseObj.isOk()) {
				mTaskAndLevelInfoObj=JSON.parseObject(mBaseObj.getResult(), TaskAndLevelInfoObj.class);
				// Cleared before copying so that each load replaces the list instead of appending
				// to it.
				TaskList.clear();
				if(mTaskAndLevelInfoObj.getTasksList()!=null){
					for(int i=0;i<mTaskAndLevelInfoObj.getTasksList().size();i++){
						TaskList.add(mTaskAndLevelInfoObj.getTasksList().get(i));
					}
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(String[] result) {
			if (mTaskAndLevelInfoObj!=null && mTaskAndLevelInfoObj.getLevel_info()!=null) {
				// The server's level data overwrites the user's fields and is saved to prefs. The
				// view is then redrawn and the user broadcast.
				mUser.setLevel(mTaskAndLevelInfoObj.getLevel_info().getLevel());
				mUser.setIs_vip(mTaskAndLevelInfoObj.getLevel_info().getIs_vip());
				mUser.setExp(mTaskAndLevelInfoObj.getLevel_info().getExp());
				mUser.setMax_exp(mTaskAndLevelInfoObj.getLevel_info().getMax_exp());
				AppPrefs.saveUser(mContext, mUser);
				RefreshLevelView();
				sendBrodcast(mUser);
			}
			// If no data has been parsed yet, "0" is passed as the invitation flag.
			mTaskListAdapter.refreshList(TaskList, (ShareActionOnClickListener) mContext, mTaskAndLevelInfoObj != null ? mTaskAndLevelInfoObj.getFill_invitation() : "0");
			super.onPostExecute(result);
		}
	}
	private void RefreshLevelView(){
		// Reads the display fields from mUser. maxCoin is the exception: it comes from the field
		// set at startup or by sign-in.
		is_vip = mUser.getIs_vip();
		exp = mUser.getExp();
		level = mUser.getLevel();
		max_exp = mUser.getMax_exp();
		tv_max_coin.setText(maxCoin);
		if(!ValidationUtil.isEmpty(is_vip)&&is_vip.equals("1")){
			iv_is_vip.setVisibility(View.VISIBLE);
		}else{
			iv_is_vip.setVisibility(View.GONE);
		}
		if(!ValidationUtil.isEmpty(level)){
			tv_level.setText("Lv "+level);
		}else{
			tv_level.setText("Lv 1");
		}
		// Both strings are parsed as ints here. For example, exp "40" with max_exp "100" shows
		// "40" and " / 100" and fills the bar 40 of 100. If either is empty, dashes are shown and
		// progress drops to 0, while the bar's max stays unchanged.
		if(!ValidationUtil.isEmpty(max_exp)&&!ValidationUtil.isEmpty(exp)){
			tv_exp.setText(exp);
			tv_max_exp.setText(" / "+max_exp);
			pb_level.setMax(Integer.parseInt(max_exp));
			pb_level.setProgress(Integer.parseInt(exp));
		}else{
			tv_exp.setText("-");
			tv_max_exp.setText(" / -");
			pb_level.setProgress(0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands Facebook activity results to the SDK so the share callback registered in
		// installViews fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
