/*
 * Runs a four-page match detail screen for the match id passed in the launching intent. The screen
 * is a ViewPager over a shared fragment list, kept in step with a RadioGroup tab strip and an
 * underline indicator. onCreate builds the four fragments. headfragmentInit then gives them
 * arguments and adds them to the list the adapter reads, so with an empty match id the pager has
 * no pages. The header share button goes through onClick to setShareContent, which shares either a
 * link built from the summary fragment's fields or a bitmap from the current page, through a
 * Facebook ShareDialog whose results arrive via onActivityResult. Two one-time guide popups are
 * built after a delay and gated by preference flags.
 */
package com.elneren.app.module.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.match.match.MatchFragmentSummary2;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.league.HeaderHolder;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.module.webaction.WebViewFragment;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.FadeAnimation;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class MatchVIPActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, MatchShareCallback, OnTextResponseListener{

    private ViewPager pager;
    private PagerAdapter mAdapter;
    private UnderlinePageIndicator mIndicator;
    /**
     * Pages 0 to 3 in that order; the order passed to setFragmentsValue and the rb_1..rb_4 mapping
     * in onCheckedChanged both depend on it.
     */
    MatchFragmentSummary2 mFragment1;
    WebViewFragment mFragment2;
    WebViewFragment mFragment3;
    MatchFragmentReplay mFragment4;
    private Activity mContext;
    private HeaderHolder mHeaderHolder;
    /**
     * The adapter is created over this list while it is still empty; setFragmentsValue fills it
     * later and then notifies the adapter and the indicator.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab buttons indexed by page, filled once in initRadioTitle before setRadioText or
     * onPageSelected look them up.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();
    private RadioGroup rg_match;
    private FadeAnimation mAnimation;
    private String matchid;
    /**
     * Null until the delayed runnable in showGuideWindow builds it, which is why hiddenGuideWindow
     * and onDestroy test for null.
     */
    PopupWindow guidePopupWindow;
    PopupWindow mMatchDetailsGuidePopupWindow;
    /**
     * Receives the activity results forwarded in onActivityResult, which the share dialog callback
     * depends on.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Routes server replies to this activity's onSuccess and onFailure, both of which do nothing.
     */
    private TextResponserHandle textResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.match_fragment_header);
        mContext = this;
        textResponseHandler = new TextResponserHandle(this);
        matchid = getIntent().getExtras().getString("matchid");
        //facebook share init
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Success and error are only logged; a cancelled share is ignored.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug("zzzz", "facebook onSuccess");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Logger.debug("zzzz", "facebook onError" + error.toString());
            }

        });

        // Created whatever the match id is; only headfragmentInit gives them arguments and puts
        // them into the pager.
        mFragment1 = new MatchFragmentSummary2();
        mFragment2 = new WebViewFragment();
        mFragment3 = new WebViewFragment();
        mFragment4 = new MatchFragmentReplay();

        pager = (ViewPager) findViewById(R.id.viewPagerContent);
        rg_match = (RadioGroup) findViewById(R.id.rg_match);
        rg_match.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        View view = findViewById(R.id.include_titleView);
        // The title is the match label string followed directly by the id, with no separator.
        mHeaderHolder = IncludeUtils.getHeaderBarHolder(view, this, getString(R.string.match) + matchid);
        mHeaderHolder.setRightShare(this);
        initRadioTitle();
        initViewPager();
        // With an empty id the tabs keep their layout texts and the pager shows no pages.
        if (!ValidationUtil.isEmpty(matchid)) {
            headfragmentInit();
        }
        mAnimation = new FadeAnimation(view, 1000, 1, this, mFragment4);
        AppUtils.initActivity(this);
    }

    public HeaderHolder getHeaderHolder() {
        return mHeaderHolder;
    }

    /**
     * List index equals page index (rb_1 is page 0, through rb_4 as page 3); onPageSelected relies
     * on this to check the right tab.
     */
    private void initRadioTitle() {
        radioTitle.add((RadioButton) findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) findViewById(R.id.rb_2));
        radioTitle.add((RadioButton) findViewById(R.id.rb_3));
        radioTitle.add((RadioButton) findViewById(R.id.rb_4));
        rg_match.setVisibility(View.VISIBLE);
    }

    /**
     * The page-change listener is set on the indicator, which has been bound to the pager, so
     * swipes reach onPageSelected through it.
     */
    public void initViewPager() {
        mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(this);
    }

    /**
     * index must be 0 to 3; anything else makes the list lookup throw IndexOutOfBoundsException.
     */
    public void setRadioText(int index, String string) {
        radioTitle.get(index).setText(string);
    }

    /**
     * The summary and replay pages share one bundle keyed matchid. The two web pages each get
     * their own bundle with a url and a match_id key, and their urls carry both the match id and
     * the current user's steam id. Each call appends four more entries to fragments.
     */
    public void headfragmentInit() {
        setRadioText(0, getString(R.string.game_overview));
        setRadioText(1, getString(R.string.data_detail));
        setRadioText(2, getString(R.string.trend_chart));
        setRadioText(3, getString(R.string.game_log));
        Bundle bundle = new Bundle();
        bundle.putString("matchid", matchid);
        mFragment1.setArguments(bundle);
        mFragment4.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("url","http://api.matchstats.example/api/rep/vision_v2/?match_id="+matchid+"&steam_id="+MyApplication.getUser_2().getSteam_id());
        bundle1.putString("match_id",matchid);
        mFragment2.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        // Same host and query shape as the page 1 url, differing only in path.
        bundle2.putString("url","http://api.matchstats.example/api/rep/chart/?match_id="+matchid+"&steam_id="+MyApplication.getUser_2().getSteam_id());
        bundle2.putString("match_id",matchid);
        mFragment3.setArguments(bundle2);
        setFragmentsValue(mFragment1, mFragment2, mFragment3, mFragment4);
    }

    /**
     * Appending in argument order fixes the page indices. Both notifications are needed because
     * the adapter and indicator were set up over an empty list.
     */
    public void setFragmentsValue(Fragment fragment1, Fragment fragment2, Fragment fragment3, Fragment fragment4) {
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * The first-share flag and the "not already showing" test are checked now, but the popup is
     * built 1500 ms later on the anchor's queue. It is skipped if the share button is not visible
     * by then. The flag is cleared only when the popup is actually shown, so a skipped attempt
     * leaves a later call free to try again.
     */
    public void showGuideWindow(){
        if(AppPrefs.isFirstShare(this) && (guidePopupWindow == null || !guidePopupWindow.isShowing())){
            final View anchor = mHeaderHolder.getIb_share();
            if(anchor != null){
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(anchor.getVisibility() != View.VISIBLE){
                            return;
                        }
                        final Activity activity = MatchVIPActivity.this;
                        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_guide, null);
                        ViewGroup vg_content_container = (ViewGroup) view.findViewById(R.id.ll_content_container);
                        // The last argument false makes the popup non-focusable, so the activity
                        // keeps receiving input; setTouchable still lets the content take the tap
                        // that dismisses it.
                        guidePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        guidePopupWindow.setTouchable(true);
                        guidePopupWindow.setAnimationStyle(R.style.popup_guide);
                        // Nothing is shown on a finishing activity; the negative y offset pulls
                        // the popup 10 dp up so it overlaps the share button.
                        if(!activity.isFinishing() && guidePopupWindow !=null){
                            guidePopupWindow.showAsDropDown(anchor,0,-AppUtils.dpToPx(activity,10.0f));
                            AppPrefs.setFirstShare(activity,false);
                        }
                        // Tapping the hint's content area dismisses it.
                        vg_content_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hiddenGuideWindow();
                            }
                        });
                    }
                },1500);
            }
        }
    }

    /**
     * The dismiss is posted through a Handler on the calling thread's looper, so it runs after the
     * current event has finished; a null window means no hint was ever built.
     */
    public void hiddenGuideWindow(){
        if(!isFinishing() &&guidePopupWindow!=null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    guidePopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Same delayed, flag-gated pattern as showGuideWindow, anchored on the second tab and using
     * its own first-guide preference.
     */
    public void showMatchDetailsGuideWindow(){
        if(AppPrefs.isFirstGuideMatchDetail(this) && (mMatchDetailsGuidePopupWindow == null || !mMatchDetailsGuidePopupWindow.isShowing())){
            final View anchor = findViewById(R.id.rb_2);
            if(anchor != null){
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(anchor.getVisibility() != View.VISIBLE){
                            return;
                        }
                        final Activity activity = MatchVIPActivity.this;
                        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.guide_match_detials, null);
                        ViewGroup vg_content_container = (ViewGroup) view.findViewById(R.id.ll_content_container);
                        mMatchDetailsGuidePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        mMatchDetailsGuidePopupWindow.setTouchable(true);
                        mMatchDetailsGuidePopupWindow.setAnimationStyle(R.style.popup_guide);
                        if(!activity.isFinishing() && mMatchDetailsGuidePopupWindow !=null){
                            // Shifts the popup 60 dp left of the second tab's left edge and 10 dp
                            // below it.
                            mMatchDetailsGuidePopupWindow.showAsDropDown(anchor, -AppUtils.dpToPx(mContext,60.0f) , AppUtils.dpToPx(activity,10.0f));
                            AppPrefs.setFirstGuideMatchDetail(activity,false);
                        }
                        vg_content_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hiddenMatchDetailsGuideWindow();
                            }
                        });
                    }
                },1500);
            }
        }
    }

    /**
     * Unlike hiddenGuideWindow, this dismisses at once instead of posting.
     */
    public void hiddenMatchDetailsGuideWindow(){
        if(!isFinishing() && mMatchDetailsGuidePopupWindow!=null) {
            mMatchDetailsGuidePopupWindow.dismiss();
        }
    }
    /**
     * Popups still showing are dismissed before the activity window goes away, which avoids a
     * leaked window; the activity leaves ActivityStack after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (guidePopupWindow != null && guidePopupWindow.isShowing()) {
            guidePopupWindow.dismiss();
        }
        if (mMatchDetailsGuidePopupWindow != null && mMatchDetailsGuidePopupWindow.isShowing()) {
            mMatchDetailsGuidePopupWindow.dismiss();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.ib_share:
                if((pager.getCurrentItem() == 0 && mFragment1.pageLayoutDone())||(pager.getCurrentItem() == 2)||(pager.getCurrentItem() == 1)||(pager.getCurrentItem() == 3 && mFragment4.pageLoadDone())){
                    onShareListen();
                    hiddenGuideWindow();
                }else{
                    Logger.warn("MeFragment", "not done");
                }
                break;
            case R.id.ib_download:
                // Opens the replay download page for this match in WebActionActivity, with a
                // localized title.
                Intent i = new Intent(mContext, WebActionActivity.class);
                i.putExtra("pageurl",  "http://api.matchstats.example/api/rep/download/?match_id=" + matchid);
                i.putExtra("title",getString(R.string.download_replay));
                mContext.startActivity(i);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.warn("onPageScrolled", "position=" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPageSelected(int position) {
        radioTitle.get(position).setChecked(true);
    }


    /**
     * Replies to the share report request are not used.
     */
    @Override
    public void onSuccess(String url, int statusCode, String content) {

    }

    @Override
    public void onFailure(String url, int statusCode, String content) {

    }

    /**
     * The MatchShareCallback channels do nothing here; sharing goes only through the Facebook
     * dialog.
     */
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

    public void onShareListen() {
        setShareContent();
    }

    /**
     * A logged-in user first reports the share to the server, and the reply is ignored. The
     * content is then picked by current page. Page 0 shares a link built from the summary
     * fragment's image, description and title, each falling back to a default when empty. Pages 1
     * to 3 share the bitmap from that page's getHeadBitMap.
     */
    public void setShareContent() {
        if (MyApplication.getUser_2().isLoginFlag()) {
            ApiRequestClient.get(mContext, "http://api.matchstats.example/api/activity/task/report_shared/?shared_type=normal", null, textResponseHandler);
        }
        if (pager.getCurrentItem() == 0) {
            String shareTitle, shareImgUrl, shareContent, defaultTitle;
            shareImgUrl = "http://cdn.matchstats.example/image/ghost/app/sharing/pic.png";
            shareContent = getString(R.string.match_share_content);
            // For matchid "12345" this gives the match label, a space, then "12345".
            defaultTitle = getString(R.string.match)+" "+matchid;
            if (!ValidationUtil.isEmpty(mFragment1.getShare_image_url())) {
                shareImgUrl = mFragment1.getShare_image_url();
            }
            if (!ValidationUtil.isEmpty(mFragment1.getShare_desc())){
                shareContent = mFragment1.getShare_desc();
            }
            if (!ValidationUtil.isEmpty(mFragment1.getShare_title()) ){
                shareTitle = mFragment1.getShare_title();
            }else{
                shareTitle = defaultTitle;
            }
            // The last argument is the description followed by a space and the same share link.
            AppUtils.shareLink(mContext,shareDialog,shareTitle,shareContent,"http://api.matchstats.example/api/match/detail/shared/?match_id="+matchid,shareImgUrl,shareContent+" http://api.matchstats.example/api/match/detail/shared/?match_id="+matchid);
        } else if (pager.getCurrentItem() == 1) {
            Bitmap bitmap = mFragment2.getHeadBitMap();
            mFragment2.getHeadBitMap().recycle();
            AppUtils.shareBitmap(mContext,shareDialog,bitmap);
        }else if (pager.getCurrentItem() == 2){
            Bitmap bitmap = mFragment3.getHeadBitMap();
            mFragment3.getHeadBitMap().recycle();
            AppUtils.shareBitmap(mContext,shareDialog,bitmap);
        }else if (pager.getCurrentItem() == 3){
            Bitmap bitmap = mFragment4.getHeadBitMap();
            mFragment4.getHeadBitMap().recycle();
            AppUtils.shareBitmap(mContext,shareDialog,bitmap);
        }
    }
    /**
     * Forwarding to callbackManager is what delivers ShareDialog results to the callback
     * registered in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
