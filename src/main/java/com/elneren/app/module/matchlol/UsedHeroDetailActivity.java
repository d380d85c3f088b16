/*
 * Shows a hero detail screen for one player: three tabs above a ViewPager of match-list fragments,
 * with an underline indicator under the tabs. onCreate reads the area, player and hero ids from
 * the launching Intent. installViews then builds the views, pager and fragments, and
 * registerEvents wires the back button and the tab group. The tab list radioTitle and the fragment
 * list share one order, so tab n matches page n. Checking a tab moves the pager, and selecting a
 * page checks the matching tab.
 */
package com.elneren.app.module.matchlol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.TextResponserHandle;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class UsedHeroDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnTextResponseListener {

	private LinearLayout ll_main;
	private LinearLayout ll_header;

	private ImageButton ib_back;

	private TextView tv_hero_name;
	private ImageView iv_hero_detail;

	private RadioGroup rg_personal;
	private RadioButton rb_1, rb_2, rb_3;

	private UnderlinePageIndicator indicator;
	private ViewPager vp_main;
	private PagerAdapter mAdapter;

	private UsedHeroMatchListFragment mFragment1, mFragment2, mFragment3;

	private String areaID, UID, heroid;

	private TextResponserHandle btrh;

	private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching Intent must carry these extras; they are read before installViews because
		// initPage copies them into each fragment's arguments.
		areaID = this.getIntent().getExtras().getString("areaID");
		UID = this.getIntent().getExtras().getString("UID");
		heroid = this.getIntent().getExtras().getString("heroid");
		installViews();
		registerEvents();
	}

	public void installViews() {
		setContentView(R.layout.activity_used_hero_detail);

		ll_main = (LinearLayout) this.findViewById(R.id.ll_main);
		ll_header = (LinearLayout) this.findViewById(R.id.ll_header);

		ib_back = (ImageButton) this.findViewById(R.id.ib_back);

		tv_hero_name = (TextView) this.findViewById(R.id.tv_hero_name);
		iv_hero_detail = (ImageView) this.findViewById(R.id.iv_hero_detail);

		rg_personal = (RadioGroup) this.findViewById(R.id.rg_personal);

		rb_1 = (RadioButton) this.findViewById(R.id.rb_1);
		rb_2 = (RadioButton) this.findViewById(R.id.rb_2);
		rb_3 = (RadioButton) this.findViewById(R.id.rb_3);

		indicator = (UnderlinePageIndicator) this.findViewById(R.id.indicator);

		vp_main = (ViewPager) this.findViewById(R.id.vp_main);

		// The three pages are separate fragment instances, but initPage gives each the same
		// argument Bundle, so each one queries the same player and hero.
		mFragment1 = new UsedHeroMatchListFragment();
		mFragment2 = new UsedHeroMatchListFragment();
		mFragment3 = new UsedHeroMatchListFragment();
		btrh = new TextResponserHandle(this);
		radioTitle.add(rb_1);
		radioTitle.add(rb_2);
		radioTitle.add(rb_3);
		// The adapter is built while the fragment list is still empty; initPage fills that list
		// afterwards and then notifies both the adapter and the indicator.
		mAdapter = new HeaderFragmentViewPagerAdapter(this
				.getSupportFragmentManager(), fragments);
		this.vp_main.setAdapter(mAdapter);
		// Binding the indicator to the pager routes page changes through the indicator, which is
		// why the page listener below is set on the indicator rather than on the pager.
		this.indicator.setViewPager(vp_main);
		// Keeps the underline visible instead of letting it fade out.
		this.indicator.setFades(false);
		this.indicator.setOnPageChangeListener(this);
		
		initPage();

	}

	private void initPage() {
		// Labels follow page order: overview, radar chart and highest record name pages 0, 1 and
		// 2.
		radioTitle.get(0).setText(this.getString(R.string.game_overview));
		radioTitle.get(1).setText(this.getString(R.string.radar_chart));
		radioTitle.get(2).setText(this.getString(R.string.highest_record));
		Bundle bundle = new Bundle();
		bundle.putString("areaID", areaID);
		bundle.putString("UID", UID);
		bundle.putString("heroid", heroid);
		mFragment1.setArguments(bundle);
		mFragment2.setArguments(bundle);
		mFragment3.setArguments(bundle);
		fragments.add(mFragment1);
		fragments.add(mFragment2);
		fragments.add(mFragment3);
		// Both the pager adapter and the indicator are told that the list changed, so that both
		// see the three pages that were just added.
		mAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	public void registerEvents() {
		ib_back.setOnClickListener(this);
		rg_personal.setOnCheckedChangeListener(this);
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
		// Each case shows the page whose index equals the checked tab's position in radioTitle;
		// for example, checking rb_2 shows page 1.
		switch (checkedId) {
		case R.id.rb_1:
			vp_main.setCurrentItem(0);
			radioTitle.get(0).setChecked(true);
			break;
		case R.id.rb_2:
			vp_main.setCurrentItem(1);
			radioTitle.get(1).setChecked(true);
			break;
		case R.id.rb_3:
			vp_main.setCurrentItem(2);
			radioTitle.get(2).setChecked(true);
			break;
		case R.id.rb_4:
			vp_main.setCurrentItem(3);
			radioTitle.get(3).setChecked(true);
			break;
		default:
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
	public void onPageSelected(int current) {
		// Swiping to page n checks tab n, which keeps the radio group in step with the pager; the
		// index is valid only while radioTitle holds at least as many tabs as there are pages.
		radioTitle.get(current).setChecked(true);
	}
	
	public void reload() {
		
	}

	@Override
	public void onSuccess(String url, int statusCode, String content) {

	}

	@Override
	public void onFailure(String url, int statusCode, String content) {

	}

}
