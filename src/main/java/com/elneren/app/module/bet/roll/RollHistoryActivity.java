/*
 * Shows roll history as two pages of one ViewPager, each a RollHistoryFragment whose "myRoll"
 * argument is false on the first page and true on the second. Two radio buttons and the pager stay
 * in step both ways: checking a button moves the pager, and selecting a page checks the matching
 * button. onCreate builds fragments, then titles, then the pager, since the adapter takes the
 * filled fragment list.
 */
package com.elneren.app.module.bet.roll;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.network.request.TextResponserHandle;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class RollHistoryActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	private ViewPager pager;
	private UnderlinePageIndicator mIndicator;
	private PagerAdapter mAdapter;
	/**
	 * Index 0 and 1 here match rb_1 and rb_2 and the page positions used in both listeners.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
	private TextResponserHandle btrh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roll_history);
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager)findViewById(R.id.viewPagerContent);
		new RollHistoryFragment();
		initFragment();
		initRadioTitle();
		initViewPager();
	}
	private void initFragment()
	{
		Fragment all_fragment = new RollHistoryFragment();
		Fragment my_fragment = new RollHistoryFragment();
		Bundle all_bundle = new Bundle();
		all_bundle.putBoolean("myRoll", false);
		all_fragment.setArguments(all_bundle);
		Bundle my_bundle = new Bundle();
		my_bundle.putBoolean("myRoll", true);
		my_fragment.setArguments(my_bundle);
		fragments.add(all_fragment);
		fragments.add(my_fragment);
	}
	private void initRadioTitle()
	{
		radioTitle.add((RadioButton) findViewById(R.id.rb_1));
		radioTitle.add((RadioButton) findViewById(R.id.rb_2));
		RadioButton rb_1 = radioTitle.get(0);
		rb_1.setText(getString(R.string.roll_activity_include_me));
		RadioButton rb_2 = radioTitle.get(1);
		rb_2.setText(getString(R.string.roll_activity_i_started));
		RadioGroup mRadiogroup = (RadioGroup) findViewById(R.id.rg_personal);
		mRadiogroup.setOnCheckedChangeListener(this);
		
	}
	private void initViewPager()
	{
		mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		mIndicator.setViewPager(pager);
		mIndicator.setFades(false);
		// The page listener goes on the indicator rather than the pager, because the indicator
		// takes over the pager's page callbacks and forwards them to this listener.
		mIndicator.setOnPageChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId)
		{
		case R.id.rb_1:
			pager.setCurrentItem(0);
			RadioButton rb1 = radioTitle.get(0);
			rb1.setChecked(true);
			break;
		case R.id.rb_2:
			pager.setCurrentItem(1);
			RadioButton rb2 = radioTitle.get(1);
			rb2.setChecked(true);
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		switch(position)
		{
			case 0:
				radioTitle.get(0).setChecked(true);
				break;
			case 1:
				radioTitle.get(1).setChecked(true);
				break;
		}
	}
}
