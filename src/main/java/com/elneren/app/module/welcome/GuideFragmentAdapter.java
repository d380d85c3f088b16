/*
 * Supplies one GuideFragment per drawable id to a ViewPager. The page count is the array length,
 * or zero when the array is null. Every fragment it creates is also kept in a list, so
 * removeFragments can take all of them out of the fragment manager in one transaction.
 */
package com.elneren.app.module.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class GuideFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private ArrayList<Fragment> fragments;
	private int[] resIds;
	private FragmentManager fm;

	public GuideFragmentAdapter(FragmentManager fm, int[] resIds) {
		super(fm);
		
		fragments = new ArrayList<Fragment>();
		this.resIds = resIds;
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = GuideFragment.newInstance(resIds[position]);
		// Every fragment made here goes into the list, including one made again for the same
		// position, so removeFragments can reach all of them.
		fragments.add(fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return null == resIds ? 0 : resIds.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Pages are identified only by dots: every title is empty and every icon id is 0.
		return "";
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	public void removeFragments() {
		if (fragments != null) {
			FragmentTransaction trans = fm.beginTransaction();
			for (Fragment fragment : fragments) {
				trans.remove(fragment); // remove fragment
			}
			// The removal is allowed even after state has been saved. executePendingTransactions
			// applies it at once, before notifyDataSetChanged asks the pager to rebuild.
			trans.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		
		notifyDataSetChanged();
	}
}
