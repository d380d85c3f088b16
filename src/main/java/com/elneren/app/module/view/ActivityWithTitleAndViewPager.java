/*
 * Builds a screen with a header (back button, icon, name, subtitle, collect and share icons), a
 * row of four radio tabs and a ViewPager of fragments under an underline indicator. Subclasses
 * fill it in: onCreate binds the views, wires the tabs and pager, then calls the empty hooks
 * installViews and registerEvents, where subclasses can add pages with setFragmentsValue and
 * adjust the header. Tabs and pages stay in step both ways. Choosing a tab moves the pager, and a
 * page change checks the tab with the same index. The view-state and network-response callbacks
 * are empty defaults for subclasses to override.
 */
package com.elneren.app.module.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneren.app.access.ActivityStack;
import com.elneren.app.module.Observer.BaseActivityObserver;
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

public class ActivityWithTitleAndViewPager extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaseActivityObserver, OnTextResponseListener {
    /**
     * Built in onCreate with this activity as its OnTextResponseListener, so subclasses can use it
     * for text requests and get results through onSuccess and onFailure.
     */
    protected TextResponserHandle btrh;
    protected ImageButton ib_back;
    protected Activity mContext;
    private ViewPager pager;
    private PagerAdapter mAdapter;
    private UnderlinePageIndicator mIndicator;
    protected TextView tv_title;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_content;
    protected ImageView iv_collect;
    protected ImageView iv_share;
    private RadioGroup rg_personal;
    /**
     * Pages in display order; this list is given to the adapter in initViewPager and is only ever
     * appended to.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the four tab buttons rb_1 to rb_4, so index n maps to pager page n; only indices 0 to
     * 3 have a tab.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<>();

    /**
     * Hook called at the end of onCreate, after the pager and adapter exist; the default does
     * nothing.
     */
    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void installViews() {
    }

    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void registerEvents() {
    }

    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void reload() {
    }

    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void showEmptyView(String info) {
    }

    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void showReloadView(String msg) {
    }

    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void showNormalView() {
    }

    @Override // com.elneren.app.module.Observer.BaseActivityObserver
    public void showLoadingView() {
    }

    /**
     * Empty defaults for results of requests made through btrh; subclasses override them to handle
     * content.
     */
    @Override // com.elneren.app.network.Observer.OnTextResponseListener
    public void onSuccess(String url, int statusCode, String content) {
    }

    @Override // com.elneren.app.network.Observer.OnTextResponseListener
    public void onFailure(String url, int statusCode, String content) {
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        // The later steps depend on one another in order. Views must be found before
        // initRadioTitle and initViewPager use them, and the subclass hooks run last so they can
        // rely on both being ready.
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // Turns off Umeng's automatic activity duration tracking; the onResume and onPause calls
        // below still report this activity's sessions.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_with_title_and_viewpager);
        this.mContext = this;
        this.btrh = new TextResponserHandle(this);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.iv_icon = (ImageView) findViewById(R.id.iv_icon);
        this.tv_name = (TextView) findViewById(R.id.tv_name);
        this.tv_content = (TextView) findViewById(R.id.tv_content);
        this.rg_personal = (RadioGroup) findViewById(R.id.rg_personal);
        // Registered before the tab list is filled. Any check change first has to pass through
        // onCheckedChanged, which indexes radioTitle.
        this.rg_personal.setOnCheckedChangeListener(this);
        this.iv_collect = (ImageView) findViewById(R.id.iv_collect);
        this.iv_share = (ImageView) findViewById(R.id.iv_share);
        this.pager = (ViewPager) findViewById(R.id.viewPagerContent);
        this.mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        Logger.warn("activitywith", "onCreate");
        this.ib_back = (ImageButton) findViewById(R.id.ib_back);
        this.ib_back.setOnClickListener(this);
        // radioTitle must be filled before the pager is wired, because onPageSelected indexes it.
        initRadioTitle();
        initViewPager();
        installViews();
        registerEvents();
        AppUtils.applyStatusBar(this);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity done in onCreate, then hands this activity to cancelRequest.
        ActivityStack.getInstance().removeActivity(this);
        ApiRequestClient.cancelRequest(this);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only hides the underline; tabs and paging keep working.
     */
    public void setIndicatorHide() {
        this.mIndicator.setVisibility(View.GONE);
    }

    public void setHeadIcon(String url) {
        this.iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(this.mContext, url, this.iv_icon);
    }

    public void setHeadIconOrigin(String url) {
        this.iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImageDefault(this.mContext, url, this.iv_icon);
    }

    public void setHeadIconHide() {
        this.iv_icon.setVisibility(View.GONE);
    }

    public void setTitleText(String name) {
        this.tv_name.setText(name);
    }

    public void setTitleContent(String content) {
        this.tv_content.setVisibility(View.VISIBLE);
        this.tv_content.setText(content);
    }

    /**
     * Unlike the one-argument overload, this also hides the content line, so it suits a one-line
     * title. setTitleContent makes the content line visible again.
     */
    public void setTitleText(String name, float textSize) {
        this.tv_name.setText(name);
        this.tv_name.setTextSize(textSize);
        this.tv_content.setVisibility(View.GONE);
    }

    /**
     * These overloads need mAdapter, which initViewPager creates in onCreate before installViews
     * runs. Each call appends to the pages already present. For example, one page and then two
     * more gives pages 0, 1 and 2. Both the adapter and the indicator are told to refresh.
     */
    public void setFragmentsValue(Fragment fragment) {
        this.fragments.add(fragment);
        this.mAdapter.notifyDataSetChanged();
        this.mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment2) {
        this.fragments.add(fragment);
        this.fragments.add(fragment2);
        this.mAdapter.notifyDataSetChanged();
        this.mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment2, Fragment fragment3) {
        this.fragments.add(fragment);
        this.fragments.add(fragment2);
        this.fragments.add(fragment3);
        this.mAdapter.notifyDataSetChanged();
        this.mIndicator.notifyDataSetChanged();
    }

    public void setFragmentsValue(Fragment fragment, Fragment fragment2, Fragment fragment3, Fragment fragment4) {
        this.fragments.add(fragment);
        this.fragments.add(fragment2);
        this.fragments.add(fragment3);
        this.fragments.add(fragment4);
        this.mAdapter.notifyDataSetChanged();
        this.mIndicator.notifyDataSetChanged();
    }

    /**
     * The activity is registered as the page-change listener on both the pager and the indicator.
     * This lets onPageSelected keep the tabs matched to the visible page.
     */
    public void initViewPager() {
        this.mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.pager.setAdapter(this.mAdapter);
        this.pager.setOnPageChangeListener(this);
        this.mIndicator.setViewPager(this.pager);
        this.mIndicator.setFades(false);
        this.mIndicator.setOnPageChangeListener(this);
    }

    /**
     * Hides only the tab button at index i (0 to 3); its page stays in the pager and can still be
     * reached by swiping.
     */
    public void setRadioHide(int i) {
        this.radioTitle.get(i).setVisibility(View.GONE);
    }

    public void setRadioHideAll() {
        this.rg_personal.setVisibility(View.GONE);
    }

    public void setRadioText(int position, String text) {
        this.radioTitle.get(position).setText(text);
    }

    /**
     * The order rb_1, rb_2, rb_3, rb_4 fixes the tab-to-page mapping that onCheckedChanged and
     * onPageSelected rely on.
     */
    private void initRadioTitle() {
        this.radioTitle.add((RadioButton) findViewById(R.id.rb_1));
        this.radioTitle.add((RadioButton) findViewById(R.id.rb_2));
        this.radioTitle.add((RadioButton) findViewById(R.id.rb_3));
        this.radioTitle.add((RadioButton) findViewById(R.id.rb_4));
        this.rg_personal.setVisibility(View.VISIBLE);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                Logger.warn("ActivityWith", "ib_back click");
                // mContext is this activity, so this closes the screen. setBackOnClickListener can
                // replace this handler.
                this.mContext.finish();
                return;
            default:
                return;
        }
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to its page index. For example, rb_3 selects page 2. setCurrentItem
        // then triggers onPageSelected, which checks the same button again. That button is already
        // checked, so no further change event fires and the calls don't loop.
        switch (checkedId) {
            case R.id.rb_1:
                this.pager.setCurrentItem(0);
                this.radioTitle.get(0).setChecked(true);
                return;
            case R.id.rb_2:
                this.pager.setCurrentItem(1);
                this.radioTitle.get(1).setChecked(true);
                return;
            case R.id.rb_3:
                this.pager.setCurrentItem(2);
                this.radioTitle.get(2).setChecked(true);
                return;
            case R.id.rb_4:
                this.pager.setCurrentItem(3);
                this.radioTitle.get(3).setChecked(true);
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Mirrors a swipe to the tab with the same index; only pages 0 to 3 have a tab to check.
        this.radioTitle.get(position).setChecked(true);
    }

    public void setCollectOnClickListener(View.OnClickListener collectOnClickListener) {
        this.iv_collect.setOnClickListener(collectOnClickListener);
    }

    public void setShareOnClickListener(View.OnClickListener collectOnClickListener) {
        this.iv_share.setOnClickListener(collectOnClickListener);
    }

    /**
     * Replaces the default handler set in onCreate, so the back button no longer calls finish
     * unless the new listener does.
     */
    public void setBackOnClickListener(View.OnClickListener clickListener) {
        this.ib_back.setOnClickListener(clickListener);
    }
}
