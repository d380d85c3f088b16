/*
 * onCreate reads the match id, builds both tab fragments and links the ViewPager, its
 * UnderlinePageIndicator and a RadioGroup so that each follows the other: a checked radio moves
 * the pager, and a selected page checks its radio. Pages exist only when the id is non-empty, and
 * both fragments receive the same argument Bundle. The share button builds an image from the
 * visible tab only after that fragment reports it is ready. The activity enters ActivityStack in
 * onCreate and leaves it in onDestroy, and onActivityResult hands results on to the medal fragment
 * and the Facebook CallbackManager.
 */
package com.elneren.app.module.match.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.module.match.MatchFragmentAchieve;
import com.elneren.app.module.match.MatchFragmentSummary;
import com.elneren.app.module.match.MatchShareCallback;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.league.HeaderHolder;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * Match detail screen for a match without a parsed replay ("matchid" extra): an overview tab
 * (MatchFragmentSummary) and a personal medal tab (MatchFragmentAchieve), kept in step with a
 * RadioGroup. The share button shares the current tab as an image.
 */
public class MatchActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, MatchShareCallback {

    private ViewPager pager;
    private PagerAdapter mAdapter;
    private UnderlinePageIndicator mIndicator;
    private MatchFragmentSummary mFragment1;
    private MatchFragmentAchieve mFragment2;
    private Activity mContext;
    /**
     * The same list object is given to the pager adapter, so pages added to it later appear once
     * the adapter is notified.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Indexed by page number: rb_1 is page 0 and rb_2 is page 1, which onPageSelected relies on.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
    private String matchid;
    /**
     * Receives activity results in onActivityResult so that ShareDialog can complete its share
     * flow.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the stack holds this screen only while it
        // exists.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.match_fragment_header);
        mContext = this;
        matchid = getIntent().getExtras().getString("matchid");
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        mFragment1 = new MatchFragmentSummary();
        mFragment2 = new MatchFragmentAchieve();
        pager = (ViewPager) findViewById(R.id.viewPagerContent);
        RadioGroup rg_match = (RadioGroup) findViewById(R.id.rg_match);
        rg_match.setOnCheckedChangeListener(this);
        rg_match.setVisibility(View.VISIBLE);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // The title is the match string with the id appended directly, with no separator added
        // here.
        HeaderHolder headerHolder = IncludeUtils.getHeaderBarHolder(findViewById(R.id.include_titleView), this, getString(R.string.match) + matchid);
        headerHolder.setRightShare(this);
        radioTitle.add((RadioButton) findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) findViewById(R.id.rb_2));
        // Only two pages exist, so the third and fourth radio buttons are hidden.
        findViewById(R.id.rb_3).setVisibility(View.GONE);
        findViewById(R.id.rb_4).setVisibility(View.GONE);
        // The adapter starts with an empty list; pages are added below only when a match id is
        // present.
        mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        // The page listener is set on the indicator rather than on the pager, because the
        // indicator becomes the pager's listener in setViewPager and passes page events on.
        mIndicator.setOnPageChangeListener(this);
        // With an empty id no pages are added, the pager stays empty and the radio buttons keep
        // their default text.
        if (!ValidationUtil.isEmpty(matchid)) {
            radioTitle.get(0).setText(getString(R.string.game_overview));
            radioTitle.get(1).setText(getString(R.string.personal_medal));
            // One Bundle serves both fragments; each reads the same "matchid" key.
            Bundle bundle = new Bundle();
            bundle.putString("matchid", matchid);
            mFragment1.setArguments(bundle);
            mFragment2.setArguments(bundle);
            fragments.add(mFragment1);
            fragments.add(mFragment2);
            // Both the adapter and the indicator are notified after the list changes, so the pages
            // and the underline pick up the two new pages.
            mAdapter.notifyDataSetChanged();
            mIndicator.notifyDataSetChanged();
        }
        AppUtils.initActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to a fixed page index; any other id leaves the pager where it is.
        if (checkedId == R.id.rb_1) {
            pager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_2) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.ib_share:
                // Each tab can be shared once its data has arrived.
                if (pager.getCurrentItem() == 0 && mFragment1.pageLayoutDone()) {
                    // The summary image is drawn only after pageLayoutDone, so the bitmap contains
                    // laid-out content.
                    Bitmap bitmap = mFragment1.createBitmap();
                    AppUtils.shareImage(mContext, shareDialog, bitmap);
                } else if (pager.getCurrentItem() == 1 && mFragment2.pageLoadDone()) {
                    // The medal tab shares its header bitmap instead of drawing a whole page.
                    AppUtils.shareImage(mContext, shareDialog, mFragment2.getHeadBitMap());
                } else {
                    // When the visible tab is not ready, nothing is shared and only a warning is
                    // logged.
                    Logger.warn("MatchActivity", "not done");
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checking the radio calls onCheckedChanged, which calls setCurrentItem with the page
        // already shown; ViewPager fires no new selection for the current page, so the two
        // listeners do not loop.
        radioTitle.get(position).setChecked(true);
    }

    @Override
    public void onQQClick() {
    }

    @Override
    public void onQZoneClick() {
    }

    @Override
    public void onCircleClick() {
    }

    @Override
    public void onWeiboClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the fragment and the Facebook callback manager each see every
        // result and decide themselves whether the request code is theirs.
        super.onActivityResult(requestCode, resultCode, data);
        // The medal tab starts ScoreDetailActivity from this activity, so its result is handed on.
        mFragment2.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
