package com.elneren.app.module.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the caller's own fragment list. The list is kept, not copied, so a caller
 * adds pages to it and then calls notifyDataSetChanged.
 */
public class HeaderFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public HeaderFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
