/*
 * Shows one hero's details for a player in two swipeable pages. It reads the steam id, hero id and
 * hero name from the launching intent and uses the name as the title when it is present. Both
 * fragments get the same argument Bundle. The radio buttons and the ViewPager stay in sync both
 * ways: checking a button moves the pager, and selecting a page checks the matching button.
 */
package com.elneren.app.module.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class PlayerMatchesActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private RadioButton rb_1,rb_2;
	private ArrayList<RadioButton> radioButtonList = new ArrayList<RadioButton>();
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager vp_main;
	private PagerAdapter mPagerAdapter;
	private TheHeroDetailUsedFragment mFragment1;
	private MeFragmentMaxValue mFragment2;
	private UnderlinePageIndicator indicator;
	private RadioGroup rg_indicator;
	private String mSteamIdnumber;
	private String mHeroId;
	private String mHeroName;
	
	@Override
	public void installViews() {
		setContentView(R.layout.activity_player_matches);
		mSteamIdnumber = getIntent().getExtras().getString("steamid");
		mHeroId = getIntent().getExtras().getString("heroid");
		mHeroName = getIntent().getExtras().getString("heroname");
		// An empty or missing name leaves the title bar's existing title in place.
		if(!ValidationUtil.isEmpty(mHeroName)){
			mTitleBar.setTitle(mHeroName);
		}
		rg_indicator = (RadioGroup)findViewById(R.id.rg_indicator);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		// The adapter starts with an empty fragment list; initPage fills it later and calls
		// notify.
		mPagerAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(),fragmentList);
		vp_main.setAdapter(mPagerAdapter);
		indicator.setViewPager(vp_main);
		indicator.setFades(false);
		rg_indicator.setOnCheckedChangeListener(this);
		// The listener goes on the indicator, which setViewPager attached to the pager, so page
		// events reach onPageSelected through it.
		indicator.setOnPageChangeListener(this);
		initPage();
	}

	@Override
	public void registerEvents() {
	}
	
	private void initPage(){
		// List order ties index 0 to rb_1 and page 0, and index 1 to rb_2 and page 1.
		radioButtonList.add(rb_1);
		radioButtonList.add(rb_2);
		radioButtonList.get(0).setText(getString(R.string.game_overview));
		radioButtonList.get(1).setText(getString(R.string.highest_record));
		mFragment1 = new TheHeroDetailUsedFragment();
		mFragment2 = new MeFragmentMaxValue();
		Bundle bundle = new Bundle();
		bundle.putString("steamid", mSteamIdnumber);
		// Stores the steam id under two key spellings so either fragment can find it; both
		// fragments share this one Bundle.
		bundle.putString("STEAMID", mSteamIdnumber);
		bundle.putString("heroid", mHeroId);
		mFragment1.setArguments(bundle);
		mFragment2.setArguments(bundle);
		fragmentList.add(mFragment1);
		fragmentList.add(mFragment2);
		// Both the pager adapter and the indicator must be notified, because the fragments were
		// added after they were attached.
		mPagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
			break;

			default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	       switch(checkedId){
               case R.id.rb_1:
                 	vp_main.setCurrentItem(0);
					// setCurrentItem triggers onPageSelected, which checks the same button again;
					// a button that is already checked fires no new change, so the loop ends.
					radioButtonList.get(0).setChecked(true);
               break;
               case R.id.rb_2:
                  	vp_main.setCurrentItem(1);
                  	radioButtonList.get(1).setChecked(true);
               break;
               default:
               break;
       	}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
			// Page position is used directly as a button index, so the pages must match
			// radioButtonList one to one; for example, page 1 checks rb_2.
			radioButtonList.get(position).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
