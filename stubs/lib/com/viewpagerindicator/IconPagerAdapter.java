package com.viewpagerindicator;

/**
 * Replacement for ViewPagerIndicator's IconPagerAdapter, written for this project: a pager
 * adapter that names an icon for each page.
 */
public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
