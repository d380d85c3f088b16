/*
 * Builds a header screen that holds the win-rate and usage-rate hero list fragments. It keeps only
 * two radio slots, labels them, and sets the header icon and title.
 */
package com.elneren.app.module.allherolol;

import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class AllHeroActivityLOL extends HeaderActivity {

	private AllHeroMostUsedFragmentLOL mostUsedFragmentLOL;
	private AllHeroWinRateFragmentLOL winRateFragmentLOL;
	
	@Override
	public void installViews() {
		
		mostUsedFragmentLOL = new AllHeroMostUsedFragmentLOL();
		winRateFragmentLOL = new AllHeroWinRateFragmentLOL();
		
		// The win-rate fragment is passed first and radio 0 is labelled win rate, so keep these
		// two orders matched.
		setFragmentsValue(winRateFragmentLOL, mostUsedFragmentLOL);
		
		setRadioHide(2);
		setRadioHide(3);
		setRadioText(0, getString(R.string.winrate));
		setRadioText(1, getString(R.string.usage_rate));
		
		setHeadIcon(ImageUtils.getDrawableUri(mContext, R.drawable.herolol));
		setTitleText(getString(R.string.hero));
	}
}
