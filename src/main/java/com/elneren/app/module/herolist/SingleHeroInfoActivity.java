/*
 * Builds a hero's detail screen with four fragment tabs. installViews reads the hero name and
 * image name from the launching intent's extras and gives every fragment a Bundle holding the
 * image name. It then passes the fragments to HeaderActivity along with four tab labels, the title
 * and the header icon. onResume sets the title again from the stored name.
 */
package com.elneren.app.module.herolist;

import android.os.Bundle;

import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.view.HeaderActivity;
import com.maxplus.maxplus.R;

public class SingleHeroInfoActivity extends HeaderActivity {
	
	private String mHeroName;
	private String mHeroImgName;
	
	private SingleHeroDetailFragment mHeroDetail;
	private SingleHeroTrendFragment mHeroTrend;
	private SingleHeroItemFragment mHeroItem;
	private SingleHeroMatchUpFragment mHeroMatchUp;
	
	@Override
	public void installViews() {
		// getExtras returns null when the intent has no extras, so this screen needs an intent
		// carrying both keys.
		mHeroName = getIntent().getExtras().getString("hero_name");
		mHeroImgName = getIntent().getExtras().getString("img_name");
		mHeroDetail = new SingleHeroDetailFragment();
		mHeroTrend = new SingleHeroTrendFragment();
		mHeroItem = new SingleHeroItemFragment();
		mHeroMatchUp = new SingleHeroMatchUpFragment();
		
		// A single Bundle object is given to all four fragments as their arguments.
		Bundle b = new Bundle();
		b.putString("HeroImgName", mHeroImgName);
		mHeroTrend.setArguments(b);
		mHeroDetail.setArguments(b);
		mHeroItem.setArguments(b);
		mHeroMatchUp.setArguments(b);
		
		setFragmentsValue(mHeroDetail, mHeroTrend, mHeroItem, mHeroMatchUp);
		
		setRadioText(0, getString(R.string.hero_skill));
		setRadioText(1, getString(R.string.hero_summary));
		setRadioText(2, getString(R.string.hero_item));
		setRadioText(3, getString(R.string.hero_aimed));
		
		setTitleText(mHeroName);
		
		// The header icon is the hero's vertical image, looked up by the same image name the
		// fragments receive.
		setHeadIcon(ImageAssets.getHeroVertImageUrl(this, mHeroImgName));

	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitleText(mHeroName);
	}
}
