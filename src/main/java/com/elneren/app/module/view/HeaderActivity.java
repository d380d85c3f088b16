/*
 * Hosts a header screen: back and search buttons, an avatar, a title with an optional subtitle,
 * and up to four radio tabs kept in step with a ViewPager and its underline indicator. onCreate
 * wires the views and builds the adapter on the shared fragments list, then calls the installViews
 * and registerEvents hooks. After that, callers fill the pages with setFragmentsValue or
 * setViewPagerAndRadioButton. A broadcast receiver, registered only between onStart and onStop,
 * updates the title from a refresh intent, and loading feedback is delayed so quick work never
 * shows the spinner.
 */
package com.elneren.app.module.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.module.Observer.BaseActivityObserver;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HeaderActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaseActivityObserver, OnTextResponseListener {

    protected View loadingView;
    protected TextResponserHandle btrh;
    protected Activity mContext;
    protected View emptyView, failView;
    /**
     * Number of radio tabs in the layout (rb_1 to rb_4); any tab index must stay below it.
     */
    private final int Count = 4;
    private ImageButton ib_back, ib_more;
    /**
     * Backing list for the pager adapter. The setters only append to it, so pages accumulate
     * across calls.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private RadioGroup rg_personal;
    private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
    private PagerAdapter mAdapter;
    private UnderlinePageIndicator mIndicator;
    private ImageView iv_icon;
    private TextView tv_name, tv_content;
    private ViewPager pager;
    /**
     * One receiver instance, reused for every register and unregister pair in onStart and onStop.
     */
    private RefreshBroadcastReciver mRefreshBroadReciver = new RefreshBroadcastReciver();
    /**
     * Pending task that reveals the loading view, kept so it can be cancelled before it runs.
     */
    private Runnable mShowLoadingRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the stack holds the activity for its whole life.
        ActivityStack.getInstance().addActivity(this);
        // Turns off the analytics library's automatic activity duration tracking; onResume and
        // onPause below still report to it.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.fragment_header);
        loadingView = findViewById(R.id.loadingView);
        mContext = this;
        btrh = new TextResponserHandle(this);
        iv_icon = (ImageView) findViewById(R.id.iv_personal);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        pager = (ViewPager) findViewById(R.id.viewPagerContent);
        rg_personal = (RadioGroup) findViewById(R.id.rg_personal);
        rg_personal.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        ib_more.setOnClickListener(this);
        initRadioTitle();
        initViewPager();
        // installViews and registerEvents run after all header views and the pager are set up, so
        // overrides can use them.
        installViews();
        registerEvents();
        AppUtils.setTranslucentStatus(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        ApiRequestClient.cancelRequest(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        // Registered on every start and undone in onStop. Unregistering a receiver that is not
        // registered throws, so the two must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneren.refresh.header.name");
        mContext.registerReceiver(mRefreshBroadReciver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        mContext.unregisterReceiver(mRefreshBroadReciver);
        super.onStop();
    }

    /**
     * 隐藏指示器
     */
    public void setIndicatorHide() {
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * 显示返回按键
     */
    public void setBackShow() {
        ib_back.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏返回按键
     */
    public void setBackHide() {
        ib_back.setVisibility(View.GONE);
    }

    public void setSearchShow() {
        ib_more.setVisibility(View.VISIBLE);
    }

    public void setSearchShowHide() {
        ib_more.setVisibility(View.GONE);
    }

    /**
     * 设置头像
     *
     * @param url 头像地址
     */
    public void setHeadIcon(String url) {
        iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(mContext, url, iv_icon);
    }

    public void setHeadIconOrigin(String url) {
        iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImageDefault(mContext, url, iv_icon);
    }

    /**
     * 设置对应个数的ViewPager 与 radioButton
     *
     * @param fragmentsList 对应fragment集合
     * @param radioName     对应标题名字集合
     */
    public void setViewPagerAndRadioButton(List<Fragment> fragmentsList, List<String> radioName) {
        // 隐藏多余的标题
        for (int i = radioName.size(); i < Count; i++) {
            // The loop runs from the name count up to Count; e.g. two names hide tabs 2 and 3.
            // More than four names make radioTitle.get fail in the text loop below.
            Logger.warn("header", i + "   i");
            radioTitle.get(i).setVisibility(View.GONE);
        }
        // Fragments are appended after any pages that already exist. The adapter and indicator are
        // notified only after the loop, so the pager and underline update once with the new count.
        for (int i = 0; i < fragmentsList.size(); i++) {
            fragments.add(fragmentsList.get(i));
        }
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        for (int i = 0; i < radioName.size(); i++) {
            radioTitle.get(i).setText(radioName.get(i));
        }
    }

    public void setHeadIconHide() {
        iv_icon.setVisibility(View.GONE);
    }

    public void setTitleText(String name) {
        tv_name.setText(name);
    }

    public void setTitleContent(String content) {
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);

    }

    /**
     * Unlike the single-argument overload, this one also hides the subtitle.
     */
    public void setTitleText(String name, float textSize) {
        tv_name.setText(name);
        tv_name.setTextSize(textSize);
        tv_content.setVisibility(View.GONE);
    }

    /**
     * 放置fragment
     *
     * @param fragment
     */
    public void setFragmentsValue(Fragment fragment) {
        // Each overload appends its fragments in argument order and then notifies the adapter and
        // indicator once.
        fragments.add(fragment);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment2) {
        fragments.add(fragment);
        fragments.add(fragment2);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment2, Fragment fragment3) {
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment2, Fragment fragment3, Fragment fragment4) {
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * 初始化 viewPager
     */
    public void initViewPager() {
        // The adapter is built on the same fragments list that the setters append to, and they
        // notify it after each change.
        mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        // setViewPager makes the indicator the pager's own listener, so page events reach this
        // activity through the indicator listener set below.
        pager.setOnPageChangeListener(this);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(this);
    }

    /**
     * 隐藏某一个radio按钮
     *
     * @param position
     */
    public void setRadioHide(int position) {
        // position indexes the four tabs, 0 to 3; a larger value throws.
        radioTitle.get(position).setVisibility(View.GONE);
    }

    public void setRadioHideAll() {
        rg_personal.setVisibility(View.GONE);
    }

    public void setRadioInvisible() {
        rg_personal.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置某一个radio按钮的内容
     *
     * @param position
     * @param name
     */
    public void setRadioText(int position, String name) {
        radioTitle.get(position).setText(name);
    }

    /**
     * 获取RadioTitle
     */
    private void initRadioTitle() {
        radioTitle.add((RadioButton) findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) findViewById(R.id.rb_2));
        radioTitle.add((RadioButton) findViewById(R.id.rb_3));
        radioTitle.add((RadioButton) findViewById(R.id.rb_4));
        rg_personal.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.ib_more:
                if (GameTypeUtils.isLol(mContext)) {
                    Intent intent = new Intent(mContext, SearchLOLActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void installViews() {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void reload() {

    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {

    }

    @Override
    public void onFailure(String url, int statusCode, String content) {

    }

    @Override
    public void showEmptyView(String tipText) {

    }

    @Override
    public void showNormalView() {
        // The task is cancelled on the same progress bar it was posted to, so a pending reveal
        // cannot show the loading view after it has been hidden.
        loadingView.findViewById(R.id.pb_loading).removeCallbacks(mShowLoadingRunnable);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showReloadView(String reloadText) {

    }

    @Override
    public void showLoadingView() {
        // Only a hidden loading view schedules a reveal, and any earlier pending reveal is
        // cancelled first so only one can run. The view appears after 350 ms, so work that calls
        // showNormalView sooner, e.g. at 200 ms, never shows the spinner.
        if (loadingView.getVisibility() == View.GONE) {
            final ProgressBar pb_loading = (ProgressBar) loadingView.findViewById(R.id.pb_loading);
            pb_loading.removeCallbacks(mShowLoadingRunnable);
            mShowLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.VISIBLE);
                    pb_loading.setVisibility(View.VISIBLE);
                }
            };
            pb_loading.postDelayed(mShowLoadingRunnable, 350);
        }
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int pixelsOffset) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the tab fires onCheckedChanged, which sets the pager to the page already shown.
        // That, and re-checking an already checked button, change nothing further, so the two
        // listeners do not loop. Pages beyond index 3 have no tab.
        radioTitle.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to page 0 to 3; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_1:
                pager.setCurrentItem(0);
                radioTitle.get(0).setChecked(true);
                break;
            case R.id.rb_2:
                pager.setCurrentItem(1);
                radioTitle.get(1).setChecked(true);
                break;
            case R.id.rb_3:
                pager.setCurrentItem(2);
                radioTitle.get(2).setChecked(true);
                break;
            case R.id.rb_4:
                pager.setCurrentItem(3);
                radioTitle.get(3).setChecked(true);
                break;
        }
    }

    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The title comes from the "headername" extra; a missing extra gives null, which the
            // TextView shows as empty text.
            if (intent.getAction().equals("com.elneren.refresh.header.name")) {
                String headerName = intent.getStringExtra("headername");
                setTitleText(headerName);
            }
        }
    }
}
