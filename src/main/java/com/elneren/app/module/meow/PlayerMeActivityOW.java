/*
 * Shows a player's profile screen: it reads the "player" and "server" extras, passes them to a
 * MeFragmentOW placed in R.id.ll_content, and drives a follow bar above it. Taps on the bar go to
 * the fragment's onFollow. The fragment gets this activity as its share listener, so follow and
 * bind state can come back through the ShareCallback methods, which repaint the bar's label, icon
 * glyph and color. The activity is pushed onto ActivityStack in onCreate and popped in onDestroy.
 */
package com.elneren.app.module.meow;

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

public class PlayerMeActivityOW extends FragmentActivity implements ShareCallback {
    private MeFragmentOW mFragment;
    private String player;
    private String server;
    private RelativeLayout rl_follow;
    private TextView tv_follow;
    private TextView iv_follow;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("zzzz", " PlayerMeActivityOW");
        // The fragment is created before the click listener and showMeFragment use it, so both can
        // rely on mFragment being set.
        mFragment = new MeFragmentOW();
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_playerme_ow);

        rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        iv_follow = (TextView) findViewById(R.id.iv_follow);
        line = findViewById(R.id.line);
        // The bar starts in the bind-character state, with the same glyph and radiantColor that
        // onUnFollowListen and onBindListen use.
        tv_follow.setText(this.getString(R.string.bind_character));

        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf0fe");
        iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onFollow();
            }
        });

        showMeFragment();
        AppUtils.setupWindow(this);
    }

    private void showMeFragment() {
        // getExtras() must be non-null, so callers have to start this activity with extras; a
        // missing key gives a null string here.
        player = getIntent().getExtras().getString("player");
        server = getIntent().getExtras().getString("server");

        Bundle bundle = new Bundle();
        bundle.putString("player", player);
        bundle.putString("server", server);
        mFragment.setArguments(bundle);
        mFragment.setOnShareListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Skipping add when the fragment is already attached keeps a repeated call from adding it
        // twice; show() then makes it visible either way.
        if (!mFragment.isAdded()) {
            ft.add(R.id.ll_content, mFragment, "playerow");
        }
        ft.show(mFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();

        // Hide the follow bar when viewing the logged-in user's own profile
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(PlayerMeActivityOW.this).getPlayer())) {
            // The outer check requires a stored player, so an empty stored value never hides the
            // bar; the comparison is exact and case-sensitive.
            if (player.equals(AppPrefs.loadUser(PlayerMeActivityOW.this).getPlayer())) {
                rl_follow.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShareListen() {

    }

    /**
     * Swaps the bar to its unfollow label with a different glyph in direColor; the icon font is
     * set again before the glyph so the glyph renders in that font.
     */
    @Override public void onFollowListen() {
        tv_follow.setText(this.getString(R.string.unfollow));
        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf147");
        iv_follow.setTextColor(getResources().getColor(R.color.direColor));
        tv_follow.setTextColor(getResources().getColor(R.color.direColor));
    }

    @Override public void onUnFollowListen() {
        tv_follow.setText(this.getString(R.string.follow));
        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf0fe");
        iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
    }

    /**
     * Uses the same glyph and color as the unfollowed state, but labels the bar add_as_default.
     */
    @Override public void onBindListen() {
        tv_follow.setText(this.getString(R.string.add_as_default));
        iv_follow.setTypeface(ImageAssets.loadIconFont(this));
        iv_follow.setText("\uf0fe");
        iv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
        tv_follow.setTextColor(getResources().getColor(R.color.radiantColor));
    }

    @Override public void onUnBindListen() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.warn("devuser", "playermeactivity on onStop.......");
        getSupportFragmentManager().beginTransaction().detach(mFragment);

        // Pops this activity from ActivityStack, pairing with the push in onCreate.
        ActivityStack.getInstance().pop(this);
        System.gc();
    }
}
