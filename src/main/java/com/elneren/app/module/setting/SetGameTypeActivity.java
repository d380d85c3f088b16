/*
 * Lets the user pick one of four game types, persists the choice, tells the server and restarts
 * the app at MainActivity. installViews binds an icon, a shadow and a label for each game, then
 * highlights the user's stored game type. Each icon tap calls a switch method, which repaints all
 * four entries and records the chosen key in mCurrenGametype. The confirm button sends that key
 * and rebuilds the activity stack. Server replies come back through onSuccess and onFailure; only
 * the error check in onSuccess does anything with them.
 */
package com.elneren.app.module.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.access.ActivityStack;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.User;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

public class SetGameTypeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Labels are painted white when their game is selected and text_color2 otherwise, so exactly
	 * one label is white after any switch call.
	 */
	private TextView tv_dota2_label, tv_lol_label, tv_csgo_label, tv_ow_label;
	/**
	 * Holds the key ("dota2", "lol", "csgo" or "ow") that the confirm button submits. installViews
	 * always runs a switch method, so the key matches what is shown before any tap.
	 */
	private String mCurrenGametype = "dota2";
	private Button bt_check_gametype;
	/**
	 * Each game has a shadow view that is VISIBLE only for the selected game and an icon that
	 * swaps between a "_click" drawable and a plain drawable.
	 */
	private ImageView iv_dota2_shadow, iv_dota2, iv_lol_shadow, iv_lol,
						iv_csgo_shadow, iv_csgo, iv_ow_shadow, iv_ow;

	@Override
	public void installViews() {
		mTitleBar.setTitle(getString(R.string.select_game));
		setContentView(R.layout.activity_set_gametype);
		bt_check_gametype = (Button) findViewById(R.id.bt_check_gametype);
		iv_dota2_shadow = (ImageView) findViewById(R.id.iv_dota2_shadow);
		iv_dota2 = (ImageView) findViewById(R.id.iv_dota2);
		tv_dota2_label = (TextView) findViewById(R.id.tv_dota2_label);
		tv_lol_label = (TextView) findViewById(R.id.tv_lol_label);
		iv_lol = (ImageView) findViewById(R.id.iv_lol);
		iv_lol_shadow = (ImageView) findViewById(R.id.iv_lol_shadow);
		iv_csgo_shadow = (ImageView) findViewById(R.id.iv_csgo_shadow);
		iv_csgo = (ImageView) findViewById(R.id.iv_csgo);
		tv_csgo_label = (TextView) findViewById(R.id.tv_csgo_label);
		iv_ow_shadow = (ImageView) findViewById(R.id.iv_ow_shadow);
		iv_ow = (ImageView) findViewById(R.id.iv_ow);
		tv_ow_label = (TextView) findViewById(R.id.tv_ow_label);
		// Listeners are attached before the initial switch; both only touch views that have
		// already been found above.
		setListener();
		// Picks the initial highlight from the cached user. Any value other than the four known
		// keys falls back to dota2, so mCurrenGametype is always one of the four.
		String mCurGameType = MyApplication.getCurrentUser().getGametype();
		if(mCurGameType.equals("dota2")){
			switchDota2();
		}else if(mCurGameType.equals("lol")){
			switchLol();
		}else if(mCurGameType.equals("csgo")){
			switchCsgo();
		}else if(mCurGameType.equals("ow")){
			switchOW();
		}else{
			switchDota2();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setListener() {
		iv_dota2.setOnClickListener(this);
		iv_lol.setOnClickListener(this);
		iv_csgo.setOnClickListener(this);
		iv_ow.setOnClickListener(this);
		bt_check_gametype.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Confirm: the choice is written to the in-memory user and to prefs before the request
			// is sent, so the local copy changes even if the server call later fails.
			case R.id.bt_check_gametype:
				User user_cg = MyApplication.getCurrentUser();
				user_cg.setGametype(mCurrenGametype);
				AppPrefs.saveUser(this, user_cg);
				// The selected key goes into the game_type query parameter; for example, after
				// switchCsgo the request ends in game_type=csgo.
				String url_add_follow = "http://api2.service.example/api/account/update_game_type/?game_type="
						+ mCurrenGametype;
				// Fire-and-forget GET: the code does not wait for the reply, and navigation
				// continues at once.
				ApiRequestClient.get(mContext, url_add_follow, null, btrh);
				// Every stacked activity is finished before MainActivity starts, so the user lands
				// on a fresh main screen built with the new game type.
				ActivityStack stack = ActivityStack.getInstance();
				if (stack != null) {
					stack.finishAll();
				}
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				break;
	
			case R.id.iv_dota2:
				switchDota2();
				break;
			case R.id.iv_csgo:
				switchCsgo();
				break;
			case R.id.iv_ow:
				switchOW();
				break;
			case R.id.iv_lol:
				switchLol();
				break;
				
		}
	}

	/**
	 * Each switch method follows the same steps: highlight its own icon and shadow, reset the
	 * other three, recolour the labels, store the key, then restyle and enable the confirm button
	 * with that game's oval background.
	 */
	private void switchDota2() {
		iv_dota2.setImageResource(R.drawable.gametype_dota2_click);// 微亮
		iv_dota2_shadow.setVisibility(View.VISIBLE);// 显示阴影
		iv_lol_shadow.setVisibility(View.INVISIBLE);
		iv_lol.setImageResource(R.drawable.gametype_lol);// 暗淡
		iv_csgo_shadow.setVisibility(View.INVISIBLE);
		iv_csgo.setImageResource(R.drawable.gametype_csgo);// 暗淡
		iv_ow_shadow.setVisibility(View.INVISIBLE);
		iv_ow.setImageResource(R.drawable.gametype_ow);// 暗淡
		
		tv_dota2_label.setTextColor(getResources().getColor(R.color.white));// 文字白色
		tv_lol_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_csgo_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_ow_label.setTextColor(getResources().getColor(R.color.text_color2));
		// 将值保存
		mCurrenGametype = "dota2";
		bt_check_gametype.setText(getString(R.string.enter));
		bt_check_gametype.setBackgroundResource(R.drawable.oval_button_dota2);
		bt_check_gametype.setEnabled(true);
	}
	private void switchLol() {
		iv_lol.setImageResource(R.drawable.gametype_lol_click);
		iv_lol_shadow.setVisibility(View.VISIBLE);
		iv_dota2_shadow.setVisibility(View.INVISIBLE);
		iv_dota2.setImageResource(R.drawable.gametype_dota2);
		iv_csgo_shadow.setVisibility(View.INVISIBLE);
		iv_csgo.setImageResource(R.drawable.gametype_csgo);
		iv_ow_shadow.setVisibility(View.INVISIBLE);
		iv_ow.setImageResource(R.drawable.gametype_ow);
		
		tv_dota2_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_lol_label.setTextColor(getResources().getColor(R.color.white));
		tv_csgo_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_ow_label.setTextColor(getResources().getColor(R.color.text_color2));
		
		mCurrenGametype = "lol";
		bt_check_gametype.setText(getString(R.string.enter));
		bt_check_gametype.setBackgroundResource(R.drawable.oval_button_lol);
		bt_check_gametype.setEnabled(true);
	}
	private void switchCsgo() {
		iv_csgo.setImageResource(R.drawable.gametype_csgo_click);
		iv_csgo_shadow.setVisibility(View.VISIBLE);
		iv_dota2_shadow.setVisibility(View.INVISIBLE);
		iv_dota2.setImageResource(R.drawable.gametype_dota2);
		iv_lol_shadow.setVisibility(View.INVISIBLE);
		iv_lol.setImageResource(R.drawable.gametype_lol);
		iv_ow_shadow.setVisibility(View.INVISIBLE);
		iv_ow.setImageResource(R.drawable.gametype_ow);
		
		tv_dota2_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_lol_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_csgo_label.setTextColor(getResources().getColor(R.color.white));
		tv_ow_label.setTextColor(getResources().getColor(R.color.text_color2));
		
		mCurrenGametype = "csgo";
		bt_check_gametype.setText(getString(R.string.enter));
		bt_check_gametype.setBackgroundResource(R.drawable.oval_button_csgo);
		bt_check_gametype.setEnabled(true);
	}
	private void switchOW() {
		iv_ow.setImageResource(R.drawable.gametype_ow_click);
		iv_ow_shadow.setVisibility(View.VISIBLE);
		iv_dota2_shadow.setVisibility(View.INVISIBLE);
		iv_dota2.setImageResource(R.drawable.gametype_dota2);
		iv_lol_shadow.setVisibility(View.INVISIBLE);
		iv_lol.setImageResource(R.drawable.gametype_lol);
		iv_csgo_shadow.setVisibility(View.INVISIBLE);
		iv_csgo.setImageResource(R.drawable.gametype_csgo);
		
		tv_dota2_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_lol_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_csgo_label.setTextColor(getResources().getColor(R.color.text_color2));
		tv_ow_label.setTextColor(getResources().getColor(R.color.white));
		
		mCurrenGametype = "ow";
		bt_check_gametype.setText(getString(R.string.enter));
		bt_check_gametype.setBackgroundResource(R.drawable.oval_button_ow);
		bt_check_gametype.setEnabled(true);
	}
	

	@Override
	public void onSuccess(String url, int statusCode, String content) {
		// Replies from the game-type update are only checked for an error response; success needs
		// no further work because the local state was already saved on confirm.
		if (AppUtils.isErrorResponse(content, this)) {
			return;
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String content) {

	}

}
