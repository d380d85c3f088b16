package com.elneren.app.module.league;

import com.elneren.app.module.famousplayer.FamousPlayerFragment;
import com.elneren.app.module.view.HeaderActivity;
import com.maxplus.maxplus.R;

/**
 * Famous players: hosts one FamousPlayerFragment, with no tab radios or indicator shown.
 */
public class PlayerActivity extends HeaderActivity {
	private FamousPlayerFragment mPlayer;

	@Override
	public void installViews() {
		mPlayer = new FamousPlayerFragment();
		setFragmentsValue(mPlayer);
		setRadioHideAll();
		setIndicatorHide();
		setTitleText(getString(R.string.famous_player));
	}

}
