/*
 * Hosts a two-page swipe view, with videos on page 0 and live streams on page 1. A two-button
 * RadioGroup works as the tab bar, and an underline indicator follows the pager. Checking a radio
 * button moves the pager, and selecting a page checks the matching button. So the button order in
 * radioTitle must match the fragment order in fragments. Between onStart and onStop it also
 * listens for the refresh-menu broadcast and updates the title bar's user icon from its extras.
 */
package com.elneren.app.module.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.live.LiveListFragment;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment  implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private UnderlinePageIndicator mIndicator;
    private ViewPager pager;
    private PagerAdapter mAdapter;
    private RadioGroup rg_personal;
    /**
     * Index 0 is the video tab (rb_1) and index 1 is the live tab (rb_2). onPageSelected relies on
     * these indices matching the pager positions.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
    /**
     * This list is shared by reference with the pager adapter. Fragments added here later become
     * pages after the adapter is notified.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private VideoListFragment mVideoListFragment;
    private LiveListFragment mLiveListFragment;

    private RefreshMenuBroadcastReceiver mRefreshMenuBroadcastReceiver = new RefreshMenuBroadcastReceiver();

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_video);
        mTitleBar.showMaxIcon();
        mTitleBar.showUsericon();

        pager = (ViewPager) view.findViewById(R.id.viewPagerContent);
        rg_personal = (RadioGroup) view.findViewById(R.id.rg_personal);
        rg_personal.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) view.findViewById(R.id.indicator);
        // The order matters. The adapter and indicator have to exist before initFragment fills the
        // list and notifies them, and initRadioTitle must run first so page callbacks can index
        // radioTitle.
        initRadioTitle();
        initViewPager();
        initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("videolive", "destroy");
    }

    @Override
    public void registerEvents() {

    }

    private void initRadioTitle(){
        radioTitle.add((RadioButton)rootView.findViewById(R.id.rb_1));
        radioTitle.add((RadioButton)rootView.findViewById(R.id.rb_2));
        radioTitle.get(0).setText(getString(R.string.video));
        radioTitle.get(1).setText(getString(R.string.live));
    }

    public void initViewPager() {
        // The adapter is created while fragments is still empty. Pages appear only after
        // initFragment adds to the list and calls notifyDataSetChanged.
        mAdapter = new HeaderFragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        // The page listener is set on the indicator, not on the pager, because the indicator is
        // the pager's listener and passes the callbacks on.
        mIndicator.setOnPageChangeListener(this);
    }

    public void initFragment() {
        mLiveListFragment = new LiveListFragment();
        mVideoListFragment =new VideoListFragment();
        // The add order fixes the page positions: the video list is page 0 and the live list is
        // page 1.
        fragments.add(mVideoListFragment);
        fragments.add(mLiveListFragment);
        mAdapter.notifyDataSetChanged();
        // The indicator keeps its own page count, so it has to be notified as well as the adapter,
        // or the underline will not match the new pages.
        mIndicator.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String url,int statusCode, String content){
        super.onSuccess(url,statusCode,content);


    }

    @Override
    public void onFailure(String url,
                          int statusCode, String error_msg){
        super.onFailure(url,statusCode,error_msg);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known button ids are handled, and any other id is ignored. Page 0 goes with
        // rb_1 and page 1 with rb_2.
        switch (checkedId) {
            case R.id.rb_1:
                pager.setCurrentItem(0);
                radioTitle.get(0).setChecked(true);
                break;
            case R.id.rb_2:
                pager.setCurrentItem(1);
                radioTitle.get(1).setChecked(true);
                break;
        }
    }


    /**
     * indicator
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to page 1 checks radioTitle.get(1), which keeps the tabs in step with the pager.
        // A page at a position with no button would throw.
        radioTitle.get(position).setChecked(true);
    }

    /**
     * Updates the title bar user icon from the extras of the "com.elneren.refreshMenue" broadcast.
     */
    private class RefreshMenuBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elneren.refreshMenue")) {
                mTitleBar.showUserIcon(intent.getExtras());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRefreshMenuBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.elneren.refreshMenue");
            // Registration here is matched by unregistration in onStop, so the receiver is active
            // only while the fragment is started.
            mContext.registerReceiver(mRefreshMenuBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRefreshMenuBroadcastReceiver != null) {
            mContext.unregisterReceiver(mRefreshMenuBroadcastReceiver);
        }
    }
}
