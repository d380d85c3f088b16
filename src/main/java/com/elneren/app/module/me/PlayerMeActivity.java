/*
 * Hosts MeFragment for the player whose steam id arrives in the intent, plus a follow bar beneath
 * it. Taps on the bar are passed to the fragment's onFollow, and the ShareCallback methods restyle
 * the bar's label and icon to match the follow state. A "showrate" extra equal to "true" opens a
 * rating dialog on start. The activity registers itself with ActivityStack in onCreate and removes
 * itself in onDestroy.
 */
package com.elneren.app.module.me;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.access.ActivityStack;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.CustomDialog;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;

public class PlayerMeActivity extends FragmentActivity implements ShareCallback {

	private Dialog betPrepareDialog;
	private String steamid;
	private MeFragment mFragment;
	private RelativeLayout rl_follow;
	/**
	 * iv_follow is a TextView that shows a glyph from the icon font, not an image.
	 */
	private TextView tv_follow,iv_follow;
	private View line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = new MeFragment();
		// Each creation adds this activity to the stack; onDestroy removes it.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_playerme);
		rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		iv_follow = (TextView) findViewById(R.id.iv_follow);
		line =  findViewById(R.id.line);
		rl_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.onFollow();
			}
		});
		// The fragment is added before the rating dialog is shown.
		showMeFragment();
		AppUtils.initStatusBar(this);
		// getExtras() is read without a null check, so the launching intent must carry extras.
		String show = getIntent().getExtras().getString("showrate");
		Logger.debug("zzzz","showrate= " + show);
		if(!ValidationUtil.isEmpty(show) && show.equals("true")){
			showScoreDialog();
		}
	}


	private void showMeFragment() {
		steamid = getIntent().getExtras().getString("steamid");
		Bundle bundle = new Bundle();
		// The steam id is passed to the fragment under the key "STEAMID".
		bundle.putString("STEAMID", steamid);
		mFragment.setArguments(bundle);
		mFragment.setOnShareListener(this);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		// Adds the fragment to ll_content only once; commitAllowingStateLoss lets the commit go
		// through even after state has been saved.
		if (!mFragment.isAdded()) {
			trans.add(R.id.ll_content, mFragment, "player");
		}
		trans.show(mFragment);
		trans.commitAllowingStateLoss();
			// The follow bar and its divider are hidden when the shown player is the logged-in
			// user; steamid must be non-null here.
			if(!ValidationUtil.isEmpty(AppPrefs.loadUser(this).getSteam_id()) && steamid.equals(AppPrefs.loadUser(this).getSteam_id()) ){
				rl_follow.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}

	}

	private void showScoreDialog(){
		CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
		betPrepareDialog = mBuilder.create();

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_score, null);

		// Dialog width is 80% of the screen, e.g. 864 px on a 1080 px-wide screen, with height
		// wrapping the content.
		int screenWidth = (int) (AppUtils.getScreenWidth(this) * 0.8);
		betPrepareDialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView positiveButton = (TextView) betPrepareDialog.findViewById(R.id.positiveButton);

		TextView neutralButton = (TextView) betPrepareDialog.findViewById(R.id.neutralButton);

		TextView negativeButton = (TextView) betPrepareDialog.findViewById(R.id.negativeButton);

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appPackageName = getPackageName();
				// Opens the store app's page for this package; if no app handles the market URI,
				// falls back to the store's web page.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				betPrepareDialog.dismiss();
			}
		});
		neutralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the community group page in a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse("https://www.facebook.com/groups/example-community/"));
				startActivity(browserIntent);
				betPrepareDialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				betPrepareDialog.dismiss();
			}
		});
		// Not cancelable, so only the three buttons close the dialog.
		betPrepareDialog.setCancelable(false);
		betPrepareDialog.show();
	}

	@Override
	public void onShareListen() {

	}

	/**
	 * Invoked through ShareCallback for the followed state: the label switches to unfollow, and
	 * label and icon take direColor.
	 */
	@Override
	public void onFollowListen() {
		tv_follow.setText(getString(R.string.unfollow));
		iv_follow.setTypeface(ImageAssets.loadIconFont(this));
		iv_follow.setText("\uf147");
		iv_follow.setTextColor(getResources().getColor(R.color.direColor));
		tv_follow.setTextColor(getResources().getColor(R.color.direColor));
	}

	/**
	 * Reverse of onFollowListen: follow label, another glyph, and radiantColor.
	 */
	@Override
	public void onUnFollowListen() {
		tv_follow.setText(getString(R.string.follow));
		iv_follow.setTypeface(ImageAssets.loadIconFont(this));
		iv_follow.setText("\uf0fe");
		iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
		tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
	}

	/**
	 * Same glyph and colour as the unfollowed state, with the add-as-default label.
	 */
	@Override
	public void onBindListen() {
		tv_follow.setText(getString(R.string.add_as_default));
		iv_follow.setTypeface(ImageAssets.loadIconFont(this));
		iv_follow.setText("\uf0fe");
		iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
		tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
	}

	@Override
	public void onUnBindListen() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.warn("devuser", "playermeactivity on onStop.......");
		// Detaches the fragment after super.onDestroy, then takes this activity off the stack.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.detach(mFragment);
		ActivityStack.getInstance().removeActivity(this);
		System.gc();
	}
}
