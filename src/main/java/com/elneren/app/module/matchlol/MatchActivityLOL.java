/*
 * Hosts a three-page match screen for one game: a ViewPager of summary, timeline and web
 * statistics pages, kept in step with a RadioGroup tab bar and an underline indicator. onCreate
 * wires the views and builds an empty pager. It fills the pager with the three fragments only when
 * the launching intent carries a non-empty game id, passing the game and area ids to them as
 * arguments. Once the current page reports it has loaded, the share button captures an image of it
 * and hands it to the Facebook share dialog, whose result comes back through the callback manager.
 * A one-time guide popup points at the share button.
 */
package com.elneren.app.module.matchlol;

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
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.webaction.WebViewFragment;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class MatchActivityLOL extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener,OnTextResponseListener {

    private TextResponserHandle btrh;
    /**
     * Backing list handed to the pager adapter. It stays empty until setFragmentsValue adds the
     * three pages, so the pager shows nothing when no game id arrives.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab buttons in page order; index i here must match pager page i for the two-way sync in
     * onPageSelected and onCheckedChanged.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<RadioButton>();

    private ViewPager pager;
    private PagerAdapter mAdapter;
    private Activity mContext;
    private RadioGroup rg_match;
    private UnderlinePageIndicator mIndicator;
    private TextView tv_matchid;
    MatchFragmentSummaryLOL mFragment1;
    MatchReplayLOLFragment mFragment2;
    WebViewFragment mFragment3;
    private String matchid,areaID;
    private ImageButton ib_back,ib_share,ib_help;
    CallbackManager callbackManager ;
    ShareDialog shareDialog;
    PopupWindow guidePopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.match_fragment_header_lol);
        // The callback manager must exist before the dialog registers against it, and
        // onActivityResult forwards every result to it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug("zzzz", "facebook onSuccess");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                Logger.debug("zzzz", "facebook onError" + e.toString());
            }
        });
        mContext = this;
        btrh = new TextResponserHandle(this);
        mFragment1 = new MatchFragmentSummaryLOL();
        mFragment2 = new MatchReplayLOLFragment();
        mFragment3 = new WebViewFragment();

        tv_matchid = (TextView)findViewById(R.id.tv_matchid);

        pager = (ViewPager) findViewById(R.id.viewPagerContent);

        rg_match = (RadioGroup) findViewById(R.id.rg_match);
        rg_match.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);

        ib_back = (ImageButton)findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_share = (ImageButton)findViewById(R.id.ib_share);
        ib_share.setOnClickListener(this);
        ib_help = (ImageButton)findViewById(R.id.ib_help);
        ib_help.setOnClickListener(this);

        initRadioTitle();
        // The adapter must exist before headfragmentInit runs, because setFragmentsValue notifies
        // it of the added pages.
        initViewPager();
        // Requires the starting intent to have an extras bundle; a missing key just yields a null
        // id.
        matchid = getIntent().getExtras().getString("gameid");
        areaID = getIntent().getExtras().getString("areaID");
        tv_matchid.setText(getString(R.string.match)+matchid);
        // With an empty game id the tabs keep their layout text and no pages are added.
        if(!ValidationUtil.isEmpty(matchid))headfragmentInit();
        AppUtils.initStatusBar(this);
    }
    private void initRadioTitle(){
        radioTitle.add((RadioButton)findViewById(R.id.rb_1));
        radioTitle.add((RadioButton)findViewById(R.id.rb_2));
        radioTitle.add((RadioButton)findViewById(R.id.rb_3));

        rg_match.setVisibility(View.VISIBLE);
    }
    public void initViewPager() {
        mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(this);
    }
    /**
     * Position indexes radioTitle, so only 0 to 2 are valid.
     */
    public void setRadioText(int position,String content){
        radioTitle.get(position).setText(content);
    }
    public void headfragmentInit(){
        setRadioText(0,getString(R.string.game_overview));
        setRadioText(1,getString(R.string.timeline));
        setRadioText(2,getString(R.string.data_detail));
        // The first two fragments share one bundle carrying the game and area ids; the third page
        // gets only a statistics address.
        Bundle mBundle = new Bundle();
        mBundle.putString("gameid",matchid);
        mBundle.putString("areaID",areaID);
        mFragment1.setArguments(mBundle);
        mFragment2.setArguments(mBundle);
        Bundle mBundle2 = new Bundle();
        // The ids are appended without encoding, e.g. area 1 and game 42 give the query
        // area_id=1&game_id=42.
        String url = "http://api2.matchdata.example/ajax/match/detail/statistics/?area_id="+areaID+"&game_id="+matchid;
        mBundle2.putString("url",url);
        mFragment3.setArguments(mBundle2);
        setFragmentsValue(mFragment1,mFragment2,mFragment3);
    }

    /**
     * Must run only once, because each call appends three more pages to the shared list.
     */
    public void setFragmentsValue(Fragment mFragment1, Fragment mFragment2, Fragment mFragment3) {
        fragments.add(mFragment1);
        fragments.add(mFragment2);
        fragments.add(mFragment3);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }
    public void showGuideWindow(){
        // The first-share preference limits this to one showing. The flag is cleared before the
        // anchor check, so a share button that is hidden at this moment still uses up that single
        // showing.
        if(!AppPrefs.isFirstShare(this))return;
        if(guidePopupWindow != null && guidePopupWindow.isShowing())return;
        AppPrefs.setFirstShare(this,false);
        final View anchor = ib_share;
        if (anchor == null || anchor.getVisibility() != View.VISIBLE) return;
        // The popup is built 1500 ms later. The isFinishing check inside the runnable covers the
        // activity closing during that wait.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup mPopView = (ViewGroup) LayoutInflater.from(MatchActivityLOL.this).inflate(R.layout.popup_guide, null);
                ViewGroup mContentView = (ViewGroup) mPopView.findViewById(R.id.ll_content_container);
                guidePopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                guidePopupWindow.setTouchable(true);
                guidePopupWindow.setAnimationStyle(R.style.popup_guide);
                if(!isFinishing()&&guidePopupWindow!=null){
                    // A negative y offset of 10 dp lifts the popup so it overlaps the bottom of
                    // the share button.
                    guidePopupWindow.showAsDropDown(anchor, 0, -AppUtils.dp2px(MatchActivityLOL.this, 10.0F));
                }
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hiddenGuideWindow();
                    }
                });
            }
        }, 1500);
    }
    public void hiddenGuideWindow(){
        // Returns when no popup was ever built. Dismissing a popup that is not showing does
        // nothing.
        if(isFinishing()||guidePopupWindow==null) return;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                guidePopupWindow.dismiss();
            }
        });
    }
    public void setShareContent()
    {
        // The share report is sent only for a logged-in user, and its response is ignored because
        // onSuccess and onFailure are empty.
        if (MyApplication.getUser_2().isLoginFlag()) {
            ApiRequestClient.get(mContext, "http://api2.community.example/api/activity/task/report_shared/?shared_type=normal", null, btrh);
        }
        // The capture runs 200 ms later and picks the bitmap by the current page index. The bitmap
        // stays null for any index outside 0 to 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if(pager.getCurrentItem()==0){
                    bitmap = mFragment1.createBitmap();
                    mFragment1.createBitmap().recycle();
                }else if(pager.getCurrentItem()==1){
                    bitmap = mFragment2.getHeadBitMap();
                    mFragment2.getHeadBitMap().recycle();
                }else if(pager.getCurrentItem()==2){
                    bitmap = mFragment3.getHeadBitMap();
                    mFragment3.getHeadBitMap().recycle();
                }
                AppUtils.shareImage(mContext,shareDialog,bitmap);
            }
        }, 200);
    }
    @Override
    public void onDestroy(){
        // Dismisses a guide that is still showing, so it is not left attached to the window of a
        // destroyed activity.
        if(guidePopupWindow != null && guidePopupWindow.isShowing()){
            guidePopupWindow.dismiss();
        }
        super.onDestroy();
        // Removes this activity from the shared stack it was pushed onto in onCreate.
        ActivityStack.getInstance().pop(this);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        Logger.warn("onPageScrolled","position="+position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the user swipes between pages.
        radioTitle.get(position).setChecked(true);
    }
    @Override
    public void onSuccess(String url, int statusCode, String content) {

    }

    @Override
    public void onFailure(String url, int statusCode, String error_msg) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab taps drive the pager; the ids map to pages 0, 1 and 2 in the same order as
        // radioTitle.
        switch (checkedId){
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
            default:
                break;
        }
    }

    public void onShareListen() {
        setShareContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.ib_help:
                Intent intent = new Intent(mContext, MatchLOLHelpActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ib_share:
                // Sharing goes ahead only when the visible page has finished loading. The
                // statistics page at index 2 is shared without a check; otherwise the tap is only
                // logged.
                if((pager.getCurrentItem()==0&&mFragment1.pageLayoutDone())||(pager.getCurrentItem()==1&&mFragment2.pageLoadDone())||pager.getCurrentItem()==2){
                    onShareListen();
                    hiddenGuideWindow();
                }else{
                    Logger.warn("MeFragment", "not done");
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share dialog's result reach the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
