/*
 * Shows four guide images as swipeable pages, each a GuideFragment that GuideFragmentAdapter
 * builds from one drawable id, with a dot indicator bound to the same pager. The back key closes
 * the screen, and onRefresh moves the pager and the indicator to the last page.
 */
package com.elneren.app.module.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.elneren.app.module.base.BaseFragmentActivity;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 应用导航activity
 * 
 */
public class GuideActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_guide);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		adapter = new GuideFragmentAdapter(getSupportFragmentManager(),
				new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 });
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		indicator = (CirclePageIndicator)findViewById(R.id.v_dot_list);
		indicator.setViewPager(viewPager);
		
		// The indicator radius is in pixels, so 4 is scaled by screen density to keep the dots the
		// same physical size. At density 2 the radius is 8 px.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setBackgroundColor(0);
		indicator.setRadius(4*density);
		indicator.setPageColor(0xffcdcdcd);
		indicator.setFillColor(0xff999999);
		indicator.setStrokeWidth(0);
	}
	
	GuideFragmentAdapter adapter;
	CirclePageIndicator indicator;
	ViewPager viewPager;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false; 
	}
	
	public void onRefresh() {
		// Index 3 is the last of the four drawables passed to the adapter.
		indicator.setCurrentItem(3);
		viewPager.setCurrentItem(3);
	}
	
}
