/*
 * Builds a three-tab header screen for professional data: clans, famous players and leagues, each
 * held by its own fragment. It fills in the tab labels, the title and the header icon, and hides
 * the fourth radio slot.
 */
package com.elneren.app.module.famousplayer;

import com.elneren.app.module.league.LeagueFragment;
import com.elneren.app.module.team.TeamFragment;
import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class FamousPlayerActivity extends HeaderActivity {
	private TeamFragment mTeam;
	private LeagueFragment mLeague;
	private FamousPlayerFragment mPlayer;
	@Override
	public void installViews() {
		mTeam = new TeamFragment();
		mLeague = new LeagueFragment();
		mPlayer = new FamousPlayerFragment();
		// The order passed here has to match the radio indexes set below: 0 is team, 1 is player
		// and 2 is league.
		setFragmentsValue(mTeam,mPlayer,mLeague);
		setRadioText(0, getString(R.string.professional_clan));
		setRadioText(1, getString(R.string.famous_player));
		setRadioText(2, getString(R.string.professional_league));
		setRadioHide(3);
		setTitleText(getString(R.string.professional_data));
		setHeadIconOrigin(ImageUtils.getDrawableUri(mContext, R.drawable.ic_data_professional_team_dota2));
	}
	
	
	
}
