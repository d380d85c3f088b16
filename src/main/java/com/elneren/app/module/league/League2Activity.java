/*
 * Shows one league in two swipeable pages, schedule then data, each built from the league id
 * passed in the launch intent. A two-button radio group and an underline indicator stay in step
 * with the pager. installViews reads the extras, sets the title to the league name and wires the
 * adapter and listeners, then initPage fills the shared fragment list. Swiping to a page checks
 * the matching radio button, and checking a button moves the pager, so both controls stay on the
 * same index.
 */
package com.elneren.app.module.league;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class League2Activity extends BaseFragmentActivity
        implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String LEAGUE_ID = "LEAGUE_ID";
    private static final String LEAGUE_NAME = "LEAGUE_NAME";

    private RadioGroup rg_indicator;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private ViewPager vp_main;

    private UnderlinePageIndicator indicator;
    private PagerAdapter mPagerAdapter;

    private String leagueId;
    private String leagueName;

    private ArrayList<RadioButton> radioButtonList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private LeagueScheduleFragment mFragment1;
    private LeagueDataFragment mFragment2;

    /**
     * Starts the activity only when ValidationUtil finds both the id and the name non-empty;
     * otherwise the call does nothing.
     */
    public static void actionStart(Context context, String leagueId, String leagueName) {
        if (!ValidationUtil.isEmpty(leagueId) && !ValidationUtil.isEmpty(leagueName)) {
            Intent intent = new Intent(context, League2Activity.class);
            intent.putExtra(LEAGUE_ID, leagueId);
            intent.putExtra(LEAGUE_NAME, leagueName);
            context.startActivity(intent);
        }
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_league2);

        leagueId = getIntent().getStringExtra(LEAGUE_ID);
        leagueName = getIntent().getStringExtra(LEAGUE_NAME);

        mTitleBar.setTitle(leagueName);
        rg_indicator = (RadioGroup) findViewById(R.id.rg_indicator);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);

        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        vp_main = (ViewPager) findViewById(R.id.vp_main);

        // The adapter is built over fragmentList while it is still empty; initPage adds the two
        // fragments afterwards and notifies both the adapter and the indicator so the pages
        // appear.
        mPagerAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_main.setAdapter(mPagerAdapter);
        indicator.setViewPager(vp_main);
        indicator.setFades(false);
        rg_indicator.setOnCheckedChangeListener(this);
        // Page events are taken from the indicator, which receives them from the pager it was
        // given in setViewPager.
        indicator.setOnPageChangeListener(this);

        initPage();
    }

    @Override
    public void registerEvents() {
    }

    private void initPage() {
        // Order must match page order, because onPageSelected indexes this list by page position:
        // index 0 is rb_1 and index 1 is rb_2.
        radioButtonList.add(rb_1);
        radioButtonList.add(rb_2);

        mFragment1 = LeagueScheduleFragment.newInstance(leagueId);
        mFragment2 = LeagueDataFragment.newInstance(leagueId);

        fragmentList.add(mFragment1);
        fragmentList.add(mFragment2);
        mPagerAdapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        radioButtonList.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking rb_1 selects page 0 and rb_2 selects page 1. Re-checking a button that is
        // already checked changes nothing, so the pager and the group do not loop.
        switch (checkedId) {
            case R.id.rb_1:
                vp_main.setCurrentItem(0);
                radioButtonList.get(0).setChecked(true);
                break;
            case R.id.rb_2:
                vp_main.setCurrentItem(1);
                radioButtonList.get(1).setChecked(true);
                break;
        }
    }
}
