/*
 * Hosts a single TeamFragment inside the shared header screen, hiding the radio tabs and indicator
 * and showing the professional clan title.
 */
package com.elneren.app.module.team;

import com.elneren.app.module.view.HeaderActivity;
import com.maxplus.maxplus.R;

/**
 * 战队
 */
public class TeamActivity extends HeaderActivity {
	private TeamFragment mTeam;

	@Override
	public void installViews() {
		mTeam = new TeamFragment();
		setFragmentsValue(mTeam);
		setRadioHideAll();
		setIndicatorHide();
		setTitleText(getString(R.string.professional_clan));
	}

}
