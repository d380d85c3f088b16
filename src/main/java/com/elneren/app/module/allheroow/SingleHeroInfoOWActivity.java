/*
 * Shows one hero in two parts: a header with picture, name, difficulty marks, type badge and
 * health bars, and a three-page pager kept in step with a radio group. getIntent puts the hero id
 * into the launching Intent. installViews reads the id, binds the views, sizes the header and
 * wires the pager and indicator, then initPage fills the pages. The header is filled in only when
 * SingleHeroComprehensiveOWFragment reports its data through onHeroComprehensiveReady.
 * radioButtonList and fragmentList share the index order 0 to 2, which is how page changes and
 * button checks map onto each other.
 */
package com.elneren.app.module.allheroow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneren.app.module.allheroow.bean.HeroComprehensiveOWObj;
import com.elneren.app.module.allheroow.bean.HeroMinInfoOWObj;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.webaction.WebViewFragment;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * Acts as the pager's page listener, the radio group's check listener and the first page's data
 * callback, so all three paths meet in this class.
 */
public class SingleHeroInfoOWActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, SingleHeroComprehensiveOWFragment.OnHeroComprehensiveReadyListener {
	/**
	 * Compared case-insensitively with the hero's type string, so "Tank" and "TANK" both match
	 * HERO_TYPE_TANK.
	 */
	private static final String HERO_TYPE_OFFENSE = "offense";
	private static final String HERO_TYPE_DEFENSE = "defense";
	private static final String HERO_TYPE_TANK = "tank";
	private static final String HERO_TYPE_SUPPORT = "support";
	/**
	 * Extra key shared by the static getIntent, which writes it, and installViews, which reads it.
	 */
	private static final String ARG_HERO_ID = "hero_id";
	private String mHeroId;

	/**
	 * This two-argument static method does not replace Activity's no-argument getIntent, which
	 * installViews calls to read the extra back.
	 */
	public static Intent getIntent(Context context, String heroId) {
		Intent intent = new Intent(context, SingleHeroInfoOWActivity.class);
		intent.putExtra(ARG_HERO_ID, heroId);
		return intent;
	}

	private RelativeLayout vg_header;
	private ImageView iv_hero_bg;
	private ImageButton ib_title_back;
	private TextView tv_title_content;
	/**
	 * Rows filled from code; each callback clears them first and then rebuilds them.
	 */
	private LinearLayout ll_difficulty, ll_type, ll_life;

	private RadioGroup rg_indicator;
	private RadioButton rb_1, rb_2, rb_3;
	private UnderlinePageIndicator indicator;
	private ViewPager vp_main;
	/**
	 * Position in this list equals the pager page index, as filled by initPage.
	 */
	private ArrayList<RadioButton> radioButtonList = new ArrayList<RadioButton>();
	private PagerAdapter mPagerAdapter;
	/**
	 * Stays 0 until installViews runs, so any layout built from it before then gets zero sizes and
	 * margins.
	 */
	private int dp_10 = 0;
	/**
	 * Handed to the adapter in installViews and filled later by initPage, which then notifies the
	 * adapter.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<>();

	private SingleHeroComprehensiveOWFragment mFragment1;
	private WebViewFragment mFragment2, mFragment3;

	@Override
	public void onHeroComprehensiveReady(HeroComprehensiveOWObj obj) {
		// A null result leaves the header as it is.
		if (obj != null) {
			String heroImage = AppUtils.getHeroImageUrl(obj.getHero_info().getHero());
			ImageUtils.displayImageDefault(mContext, heroImage, iv_hero_bg);
			tv_title_content.setText(obj.getHero_info().getName());
			// Clearing the rows first keeps repeated callbacks from stacking duplicate views.
			ll_difficulty.removeAllViews();
			ll_type.removeAllViews();
			ll_life.removeAllViews();
			if (obj.getHero_min_info() != null) {
				HeroMinInfoOWObj heroMinInfoOWObj = obj.getHero_min_info();

				// Caps the parsed difficulty at 3: "1" gives one full mark and two half marks, "5"
				// gives three full marks, and 0 or less gives three half marks.
				int difficulty = Math.min(Integer.valueOf(heroMinInfoOWObj.getDifficulty()), 3);
				for (int i = 0; i < 3; i++) {
					ImageView iv_difficulty = new ImageView(mContext);
					iv_difficulty.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// Recomputed on each pass and equal in value to dp_10.
					int dp_10r = AppUtils.dpToPx(mContext, 10f);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp_10r, dp_10r);
					layoutParams.setMargins(dp_10r / 3, 0, dp_10r / 3, 0);
					iv_difficulty.setLayoutParams(layoutParams);
					if (i < difficulty) {
						iv_difficulty.setImageResource(R.drawable.ic_difficulty_full);
					} else {
						iv_difficulty.setImageResource(R.drawable.ic_difficulty_half);
					}
					ll_difficulty.addView(iv_difficulty);
				}
				if (heroMinInfoOWObj.getType() != null) {
					ImageView iv = new ImageView(mContext);
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp_10, dp_10);
					layoutParams.setMargins(dp_10 / 3, 0, dp_10 / 3, 0);
					iv.setLayoutParams(layoutParams);
					TextView textView = new TextView(mContext);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12));
					textView.setTextColor(mContext.getResources().getColor(R.color.white));
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams2.setMargins(dp_10 / 3, 0, dp_10 / 3, 0);
					textView.setLayoutParams(layoutParams2);
					// An unknown type matches none of the branches, so the icon and label are
					// still added but show nothing.
					if (HERO_TYPE_OFFENSE.equalsIgnoreCase(heroMinInfoOWObj.getType().getType())) {
						iv.setImageResource(R.drawable.ic_hero_type_offense);
						textView.setText(R.string.offense);
					} else if (HERO_TYPE_DEFENSE.equalsIgnoreCase(heroMinInfoOWObj.getType().getType())) {
						iv.setImageResource(R.drawable.ic_hero_type_defense);
						textView.setText(R.string.defense);
					} else if (HERO_TYPE_TANK.equalsIgnoreCase(heroMinInfoOWObj.getType().getType())) {
						iv.setImageResource(R.drawable.ic_hero_type_tank);
						textView.setText(R.string.tank);
					} else if (HERO_TYPE_SUPPORT.equalsIgnoreCase(heroMinInfoOWObj.getType().getType())) {
						iv.setImageResource(R.drawable.ic_hero_type_support);
						textView.setText(R.string.support);
					}
					ll_type.addView(iv);
					ll_type.addView(textView);
					// The description goes in parentheses after the label, for example "(text)".
					if (!ValidationUtil.isEmpty(heroMinInfoOWObj.getType().getDesc())) {
						TextView textView1 = new TextView(mContext);
						textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_10));
						textView1.setTextColor(mContext.getResources().getColor(R.color.textColor_2));
						LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams1.setMargins(dp_10 / 3, 0, dp_10 / 3, 0);
						textView1.setLayoutParams(layoutParams1);
						textView1.setText("(" + heroMinInfoOWObj.getType().getDesc() + ")");
						ll_type.addView(textView1);
					}
				}
				int dp_14 = AppUtils.dpToPx(mContext, 14f);
				// -1 means no scale chosen yet; the first bar drawn among HP, armor and shield
				// sets it, and later bars reuse it so their widths stay in proportion.
				float scale = -1;
				if (heroMinInfoOWObj.getLife() != null) {
					if (!ValidationUtil.isEmpty(heroMinInfoOWObj.getLife().getHp())) {
						TextView textView = new TextView(mContext);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_10));
						textView.setTextColor(mContext.getResources().getColor(R.color.white));
						textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.parallelogram_red));
						// HP up to 400 uses 30dp per 50 points (0.6dp each), so 200 HP gives
						// 120dp; above 400 the bar is fitted to 180dp, so 600 HP gives 0.3dp per
						// point and 180dp.
						if (Integer.parseInt(heroMinInfoOWObj.getLife().getHp()) <= 400) {
							scale = AppUtils.dpToPx(mContext, 30F) / 50f;
						} else {
							scale = AppUtils.dpToPx(mContext, 180) / Float.parseFloat(heroMinInfoOWObj.getLife().getHp());
						}
						Logger.debug("zzzz", "scale=" + scale);
						// The string must parse as an integer here, and the product is cut down to
						// whole pixels.
						int width = (int) (Integer.parseInt(heroMinInfoOWObj.getLife().getHp()) * scale);
						// Bars never go below 60dp so the text fits; 80 HP at 0.6dp per point
						// would be 48dp and is raised to 60dp.
						if (width < AppUtils.dpToPx(mContext, 60f)) {
							width = AppUtils.dpToPx(mContext, 60f);
						}
						Logger.debug("zzzz", "width1=" + width);
						LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
								width,
								dp_14);
						// The HP bar gets a wider left margin than the bars after it, which use
						// dp_10 / 10 on both sides.
						layoutParams1.setMargins(dp_10 / 3, 0, dp_10 / 10, 0);
						textView.setLayoutParams(layoutParams1);
						textView.setGravity(Gravity.CENTER);
						textView.setText(heroMinInfoOWObj.getLife().getHp() + "HP");
						ll_life.addView(textView);
					}
					if (!ValidationUtil.isEmpty(heroMinInfoOWObj.getLife().getGuard())) {
						// Armor of "0" draws no bar, while the HP bar has no such check.
						if (!heroMinInfoOWObj.getLife().getGuard().equals("0")) {
							TextView textView = new TextView(mContext);
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_10));
							textView.setTextColor(mContext.getResources().getColor(R.color.white));
							textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.parallelogram_yellow));
							// With HP at 200 (0.6dp per point) and armor at 100, the armor bar is
							// 60dp; without an HP bar, the armor value picks the scale by the same
							// 400 rule.
							if (scale == -1) {
								if (Integer.parseInt(heroMinInfoOWObj.getLife().getGuard()) <= 400) {
									scale = AppUtils.dpToPx(mContext, 30F) / 50f;
								} else {
									scale = AppUtils.dpToPx(mContext, 180) / Float.parseFloat(heroMinInfoOWObj.getLife().getGuard());
								}
							}
							int width = (int) (Integer.parseInt(heroMinInfoOWObj.getLife().getGuard()) * scale);
							if (width < AppUtils.dpToPx(mContext, 60f)) {
								width = AppUtils.dpToPx(mContext, 60f);
							}
							Logger.debug("zzzz", "width2=" + width);
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
									width,
									dp_14);
							layoutParams1.setMargins(dp_10 / 10, 0, dp_10 / 10, 0);
							textView.setLayoutParams(layoutParams1);
							textView.setGravity(Gravity.CENTER);
							textView.setText(heroMinInfoOWObj.getLife().getGuard() + getString(R.string.amaor));
							ll_life.addView(textView);
						}
					}
					if (!ValidationUtil.isEmpty(heroMinInfoOWObj.getLife().getShield())) {
						if (!heroMinInfoOWObj.getLife().getShield().equals("0")) {
							TextView textView = new TextView(mContext);
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_10));
							textView.setTextColor(mContext.getResources().getColor(R.color.white));
							textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.parallelogram_blue));
							// Same rule as for armor: the shield sets the scale only when neither
							// HP nor armor drew a bar.
							if (scale == -1) {
								if (Integer.parseInt(heroMinInfoOWObj.getLife().getShield()) <= 400) {
									scale = AppUtils.dpToPx(mContext, 30F) / 50f;
								} else {
									scale = AppUtils.dpToPx(mContext, 180) / Float.parseFloat(heroMinInfoOWObj.getLife().getShield());
								}
							}
							int width = (int) (scale * Integer.parseInt(heroMinInfoOWObj.getLife().getShield()));
							if (width < AppUtils.dpToPx(mContext, 60f)) {
								width = AppUtils.dpToPx(mContext, 60f);
							}
							Logger.debug("zzzz", "width3=" + width);
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
									width,
									dp_14);
							layoutParams1.setMargins(dp_10 / 10, 0, dp_10 / 10, 0);
							textView.setLayoutParams(layoutParams1);
							textView.setGravity(Gravity.CENTER);
							textView.setText(heroMinInfoOWObj.getLife().getShield() + getString(R.string.shield));
							ll_life.addView(textView);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the button fires onCheckedChanged, which sets the pager to the page it is
		// already on.
		radioButtonList.get(position).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Moves the pager to the page for the checked button; the ids map to indices 0, 1 and 2 in
		// radioButtonList.
		switch (checkedId) {
			case R.id.rb_1:
				vp_main.setCurrentItem(0);
				radioButtonList.get(0).setChecked(true);
				break;
			case R.id.rb_2:
				vp_main.setCurrentItem(1);
				radioButtonList.get(1).setChecked(true);
				break;
			case R.id.rb_3:
				vp_main.setCurrentItem(2);
				radioButtonList.get(2).setChecked(true);

				break;
		}
	}

	@Override
	public void installViews() {
		// The layout has to be set before any findViewById call below can find its views.
		setContentView(R.layout.activity_single_hero_info_ow);
		// Reads back the id written by the static getIntent; it is null if the extra is absent.
		mHeroId = getIntent().getStringExtra(ARG_HERO_ID);
		vg_header = (RelativeLayout) findViewById(R.id.vg_header);
		iv_hero_bg = (ImageView) findViewById(R.id.iv_hero_bg);
		ib_title_back = (ImageButton) findViewById(R.id.ib_back);
		tv_title_content = (TextView) findViewById(R.id.tv_title);
		ll_difficulty = (LinearLayout) findViewById(R.id.ll_difficulty);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		ll_life = (LinearLayout) findViewById(R.id.ll_life);
		rg_indicator = (RadioGroup) findViewById(R.id.rg_indicator);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
		indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		// Set here, before any callback, so the type row and life bars get real margins and sizes.
		dp_10 = AppUtils.dpToPx(mContext, 10f);

		//determine the header height
		int headerHeight = AppUtils.getScreenWidth(mContext) * 570 / 1125;
		// Height is screen width times 570 / 1125 in integer math, so a 1080px-wide screen gives a
		// 547px header.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				headerHeight);
		vg_header.setLayoutParams(layoutParams);

		//init viewpager and indicator
		mPagerAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		vp_main.setAdapter(mPagerAdapter);
		// The indicator follows the same pager and draws the underline for the current page.
		indicator.setViewPager(vp_main);
		indicator.setFades(false);

		rg_indicator.setOnCheckedChangeListener(this);
		// Page changes reach onPageSelected through the indicator, and button checks reach
		// onCheckedChanged through the group.
		indicator.setOnPageChangeListener(this);

		// Runs last because it notifies the adapter and indicator created above.
		initPage();

	}

	@Override
	public void registerEvents() {
		ib_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen when the back button in the title bar is pressed.
				mContext.finish();
			}
		});
	}

	/**
	 * Adds buttons and fragments in matching order so index n means the same page in both lists.
	 */
	private void initPage() {
		radioButtonList.add(rb_1);
		radioButtonList.add(rb_2);
		radioButtonList.add(rb_3);
		// First page loads the hero data and, once ready, calls onHeroComprehensiveReady to fill
		// the header.
		mFragment1 = SingleHeroComprehensiveOWFragment.newInstance(mHeroId);
		mFragment2 = new WebViewFragment();
		mFragment3 = new WebViewFragment();
		Bundle b2 = new Bundle();
		// Second and third pages are web views whose "url" argument ends with the hero id; the
		// third uses the skins path.
		b2.putString("url", "http://api.heroapp.example/api/ow/hero/story/?id="+mHeroId);
		mFragment2.setArguments(b2);

		Bundle b3 = new Bundle();
		b3.putString("url", "http://api.heroapp.example/api/ow/hero/skins/?id="+mHeroId);
		mFragment3.setArguments(b3);

		fragmentList.add(mFragment1);
		fragmentList.add(mFragment2);
		fragmentList.add(mFragment3);
		// The adapter was created with the list while it was empty, so both it and the indicator
		// have to be told that three pages now exist.
		mPagerAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}
}
