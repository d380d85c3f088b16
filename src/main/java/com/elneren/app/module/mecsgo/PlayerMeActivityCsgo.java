/*
 * Hosts MeFragmentCsgo for the steam id passed in the intent and adds a follow button below it. A
 * tap on the button goes to the fragment's onFollow. The fragment reports back through the
 * ShareCallback methods, which relabel and recolour the button. The button is hidden when the page
 * shows the signed-in user's own steam id.
 */
package com.elneren.app.module.mecsgo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.access.ActivityStack;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class PlayerMeActivityCsgo extends FragmentActivity implements ShareCallback{
	private String   steamid;
	private MeFragmentCsgo mFragment;
	private RelativeLayout  rl_follow;
	private View     line;
	private TextView tv_follow, iv_follow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is restored or created before the click listener that calls mFragment.onFollow().
		mFragment = (MeFragmentCsgo) getSupportFragmentManager().findFragmentByTag("player");
		if(mFragment == null)
			mFragment = new MeFragmentCsgo();
		// The activity is registered on ActivityStack here and removed in onDestroy.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_playerme_csgo);
		rl_follow = (RelativeLayout)findViewById(R.id.rl_follow);
		tv_follow = (TextView)findViewById(R.id.tv_follow);
		iv_follow = (TextView)findViewById(R.id.iv_follow);
		rl_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.onFollow();
			}
		});
		showMeFragment();
		AppUtils.setupActivity(this);
	}

	private void showMeFragment() {
		FragmentTransaction ft;
		// The steamid extra is required; it is passed to the fragment as STEAMID and compared with
		// the signed-in user's steam id.
		steamid = getIntent().getExtras().getString("steamid");
		Bundle bundle = new Bundle();
		bundle.putString("STEAMID", steamid);
		// Arguments are only set on a new fragment; a fragment restored by tag keeps the arguments
		// it was saved with.
		if(!mFragment.isAdded())
			mFragment.setArguments(bundle);
		// The listener is set on both a new and a restored fragment, so the follow callbacks reach
		// this activity instance.
		mFragment.setOnShareListener(this);
		ft = getSupportFragmentManager().beginTransaction();
		if(!mFragment.isAdded()){
			// The tag player matches the lookup in onCreate, which lets a recreated activity find
			// the same fragment instead of adding a second one.
			ft.add(R.id.ll_content, mFragment,"player");
		}
		ft.show(mFragment);
		ft.commitAllowingStateLoss();
		// No follow button on the signed-in user's own page
		if(!ValidationUtil.isEmpty(AppPrefs.loadUser(PlayerMeActivityCsgo.this).getSteam_id()))
			if(steamid.equals(AppPrefs.loadUser(PlayerMeActivityCsgo.this).getSteam_id()))
				rl_follow.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.warn("tracer","playermeactivity on onStop.......");
		FragmentTransaction  ft = getSupportFragmentManager().beginTransaction();
		ft.detach(mFragment);
		ActivityStack.getInstance().removeActivity(this);
		System.gc();
	}

	@Override
	public void onShareListen() {
		
	}

	@Override
	public void onFollowListen() {
		// Follow state: the label becomes unfollow and the icon and text use the dire colour.
		// onUnFollowListen and onBindListen share an icon and the radiant colour and differ only
		// in their label.
		tv_follow.setText(getString(R.string.unfollow));
		iv_follow.setTypeface(ImageAssets.loadIconFont(PlayerMeActivityCsgo.this));
		iv_follow.setText("\uf146");
		iv_follow.setTextColor(getResources().getColor(R.color.direColor));
		tv_follow.setTextColor(getResources().getColor(R.color.direColor));
	}

	@Override
	public void onUnFollowListen() {
		tv_follow.setText(getString(R.string.follow));
		iv_follow.setTypeface(ImageAssets.loadIconFont(PlayerMeActivityCsgo.this));
		iv_follow.setText("\uf0fe");
		iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
		tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
	}

	@Override
	public void onBindListen() {
		tv_follow.setText(getString(R.string.add_as_default));
		iv_follow.setTypeface(ImageAssets.loadIconFont(PlayerMeActivityCsgo.this));
		iv_follow.setText("\uf0fe");
		iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
		tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
	}

	@Override
	public void onUnBindListen() {
		
	}
}
