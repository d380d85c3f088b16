/*
 * Hosts MeFragmentLOL to show the profile of the player named by the "areaID" and "UID" extras,
 * with a follow/bind bar below it. onCreate passes those ids to the fragment, along with "back"
 * and "showsteamcontent" flags, adds it to ll_content, and sends bar clicks to the fragment's
 * onFollow. The fragment reports follow state back through the ShareCallback methods, which change
 * the bar's label, icon glyph and colour. The activity registers with ActivityStack when created
 * and removes itself when destroyed.
 */
package com.elneren.app.module.melol;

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

public class PlayerMeActivityLOL extends FragmentActivity implements ShareCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created on every onCreate, so isAdded below is false for this new
        // instance, and it is added under the tag "playerlol".
        mFragment = new MeFragmentLOL();
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_playerme_lol);
        areaID = getIntent().getExtras().getString("areaID");
        UID = getIntent().getExtras().getString("UID");
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("areaID", areaID);
        fragmentArgs.putString("UID", UID);
        fragmentArgs.putString("back", "true");
        fragmentArgs.putString("showsteamcontent","true");
        mFragment.setArguments(fragmentArgs);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!mFragment.isAdded()) {
            ft.add(R.id.ll_content, mFragment, "playerlol");
        }
        ft.show(mFragment);
        // commitAllowingStateLoss commits even if the activity state has already been saved, where
        // commit would throw.
        ft.commitAllowingStateLoss();
        rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        iv_follow = (TextView) findViewById(R.id.iv_follow);
        line = findViewById(R.id.line);
        // The bar starts in the bind state. It uses the same text, glyph and radiantColor that
        // onBindListen sets later.
        tv_follow.setText(getString(R.string.bind_character));
        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf0fe");
        iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment handles the click; it is expected to answer through onFollowListen,
                // onUnFollowListen or onBindListen.
                mFragment.onFollow();
            }
        });
        AppUtils.applyWindowStyle(this);
        // The bar and its divider are hidden when the stored user already has an area id. It stays
        // visible only when that id is empty.
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(this).getArea_id())) {
            rl_follow.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }
    private MeFragmentLOL mFragment;
    private RelativeLayout rl_follow;
    private TextView tv_follow;
    private TextView iv_follow;
    private String areaID = "";
    private String UID = "";
    private View line;

    @Override
    public void onShareListen() {
    }

    @Override
    public void onFollowListen() {
        tv_follow.setText(getString(R.string.unfollow));
        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf147");
        iv_follow.setTextColor(getResources().getColor(R.color.direColor));
        tv_follow.setTextColor(getResources().getColor(R.color.direColor));
    }

    @Override
    public void onUnFollowListen() {
        tv_follow.setText(getString(R.string.follow));
        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf0fe");
        iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
    }

    @Override
    public void onBindListen() {
        tv_follow.setText(getString(R.string.bind_character));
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
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.detach(mFragment);
        // Matches the addActivity call in onCreate so that ActivityStack does not keep a destroyed
        // activity.
        ActivityStack.getInstance().removeActivity(this);
        System.gc();
    }
}
