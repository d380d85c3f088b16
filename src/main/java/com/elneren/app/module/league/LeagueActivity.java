/*
 * Shows the all-leagues screen by setting its layout and a title from the all_leagues string, with
 * no events registered.
 */
package com.elneren.app.module.league;

import com.elneren.app.module.base.BaseFragmentActivity;
import com.maxplus.maxplus.R;

public class LeagueActivity extends BaseFragmentActivity {
    @Override
    public void installViews() {
        setContentView(R.layout.activity_league);
        mTitleBar.setTitle(getString(R.string.all_leagues));
    }

    @Override
    public void registerEvents() {
    }
}
