/*
 * Hosts four ladder lists, one LadderFragment per region. Each fragment gets its region as a
 * "location" argument, which it uses as the request division and the cache key. The fragments,
 * radio labels, page title and header icon are then handed to HeaderActivity.
 */
package com.elneren.app.module.ladder;

import android.os.Bundle;

import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.util.ImageUtils;
import com.maxplus.maxplus.R;

public class LadderActivity extends HeaderActivity {
	
	private LadderFragment mChina;
	private LadderFragment mSe_asia;
	private LadderFragment mAmericas;
	private LadderFragment mEurope;

	@Override
	public void installViews() {
		mChina = new LadderFragment();
		mSe_asia = new LadderFragment();
		mAmericas = new LadderFragment();
		mEurope = new LadderFragment();
		
		Bundle bundle_1 = new Bundle();
		bundle_1.putString("location", "china");
		mChina.setArguments(bundle_1);
		
		Bundle bundle_2 = new Bundle();
		bundle_2.putString("location", "se_asia");
		mSe_asia.setArguments(bundle_2);
		
		Bundle bundle_3 = new Bundle();
		bundle_3.putString("location", "americas");
		mAmericas.setArguments(bundle_3);
		
		Bundle bundle_4 = new Bundle();
		bundle_4.putString("location", "europe");
		mEurope.setArguments(bundle_4);
		
		// Fragments are passed as Americas, Europe, Southeast Asia, China, and the radio labels at
		// indices 0 to 3 below follow that same order, so keep both orders in step.
		setFragmentsValue(mAmericas, mEurope, mSe_asia, mChina);
		setRadioText(0, getString(R.string.service_america_ladder));
		setRadioText(1, getString(R.string.service_europe_ladder));
		setRadioText(2, getString(R.string.service_southeast_ladder));
		setRadioText(3, getString(R.string.service_china_ladder));
		setTitleText(getString(R.string.ladder_rank));
		setHeadIconOrigin(ImageUtils.getDrawableUri(mContext,
				R.drawable.ic_data_ladder_dota2));
	}
}
