/*
 * Shows one hero's stats for one player on two pages, a summary fragment and a max-value fragment,
 * inside a ViewPager kept in step with a two-button RadioGroup and an underline indicator.
 * onCreate reads the hero, player, server and game mode extras, gives both fragments the same
 * Bundle, sizes the background image from the screen width, and registers a share dialog callback.
 * The more button shares a bitmap of the current page only after that page reports it has
 * finished. When a share succeeds, is cancelled or fails, both fragments release their screenshots
 * after a delay, and onActivityResult forwards results to the callback manager so the dialog
 * learns the outcome.
 */
package com.elneren.app.module.meow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.allheroow.SingleHeroInfoOWActivity;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class PlayerHeroActivityOW extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /* Fragment */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Filled with rg's children in layout order, so index 0 and 1 match pager positions 0 and 1.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<>();
    /* bottom indicator */
    private HeaderFragmentViewPagerAdapter mAdapter;
    private UnderlinePageIndicator mIndicator;
    private ViewPager pager;
    private ShareCallback mShareCallback;
    private PlayerHeroFragmentSummaryOW mFragment1;
    private MeFragmentMaxValueOW mFragment2;
    /* View */
    private ImageView iv_background;
    private int imageHeight;
    private String heroName;
    /**
     * heroNameCN is only shown as the title; heroName is used to look up the background, the icon
     * key and the fragments' data.
     */
    private String heroNameCN;
    private String player;
    private String server;
    ShareDialog shareDialog; // facebook 分享接口
    /**
     * Receives results from onActivityResult and passes them on to the share dialog callback
     * registered in onCreate.
     */
    CallbackManager callbackManager;
    private TextView tv_name;
    private TextView tv_heroDetail;
    private String mCurrentGameMode;
    private Context mContext;

    public void setOnShareListener(ShareCallback callback) {
        this.mShareCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_heroused_ow);
        AppUtils.initStatusBar(this);
        mContext = PlayerHeroActivityOW.this;
        heroName = getIntent().getStringExtra("heroName");
        player = getIntent().getStringExtra("player");
        server = getIntent().getStringExtra("server");
        heroNameCN = getIntent().getStringExtra("heroNameCN");
        mCurrentGameMode = getIntent().getStringExtra("gameMode");
        // Integer arithmetic keeps the 1125:570 background ratio; for example, a 1080 px width
        // gives 1080 * 570 / 1125 = 547 px.
        imageHeight = AppUtils.getScreenWidth(this) * 570 / 1125; // 背景图宽高比 1125:570
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_background.getLayoutParams().height = imageHeight;
        Logger.debug("imageheight", "--" + imageHeight);
        tv_heroDetail = (TextView) findViewById(R.id.tv_heroDetail);
        tv_heroDetail.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_more).setOnClickListener(this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_tab);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.viewPagerContent);
        for (int i = 0; i < rg.getChildCount(); i++) {
            radioTitle.add((RadioButton) rg.getChildAt(i));
        }
        rg.setOnCheckedChangeListener(this);
        // Fragments must exist before initViewPager builds the adapter from the fragments list.
        initFragments();
        initViewPager();
        initHeader();
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug("zzzz", "facebook onSuccess");
                recycleScreeShot();
            }

            @Override
            public void onCancel() {
                recycleScreeShot();
            }

            @Override
            public void onError(FacebookException error) {
                Logger.debug("zzzz", "facebook onError" + error.toString());
                recycleScreeShot();
            }

        });
    }

    private void initHeader() {
        tv_name.setText(heroNameCN);
        String heroBackgroundName = AppUtils.getHeroBackgroundName(heroName);
        ImageUtils.displayImageDefault(mContext, heroBackgroundName, iv_background);
        String heroKey = AppUtils.getHeroEnglishName(heroName);
        Bitmap bitmap = ImageAssets.loadOwHeroIcon(mContext, heroKey);
        // setCompoundDrawables uses the bounds already set on the drawable, so the icon is sized
        // to a 15 dp square first.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, AppUtils.dpToPx(mContext, 15.0F), AppUtils.dpToPx(mContext, 15.0F));
        tv_heroDetail.setCompoundDrawables(drawable, null, null, null);
    }

    private void initFragments() {
        // Fragment
        mFragment1 = new PlayerHeroFragmentSummaryOW();
        mFragment2 = new MeFragmentMaxValueOW();
        // One Bundle is shared by both fragments, so they start with the same hero, player, server
        // and mode.
        Bundle bundle = new Bundle();
        bundle.putString("heroName", heroName);
        bundle.putString("player", player);
        bundle.putString("server", server);
        bundle.putString("gameMode", mCurrentGameMode);
        mFragment1.setArguments(bundle);
        mFragment2.setArguments(bundle);

        fragments.add(mFragment1);
        fragments.add(mFragment2);
    }

    private void initViewPager() {
        // initViewPager
        mAdapter = new HeaderFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        // The listener is registered on the indicator instead of the pager, because the indicator
        // is attached to the pager and passes its page events on.
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checking the button fires onCheckedChanged, which sets the same page again, so swipes
        // and tab taps stay in step.
        radioTitle.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_heroDetail:
                mContext.startActivity(SingleHeroInfoOWActivity.getIntent(mContext, AppUtils.getHeroEnglishName(heroName)));
                break;
            case R.id.ib_more:
                // The check applies only to the visible page; if that page is not ready, a warning
                // is logged and nothing is shared.
                if ((pager.getCurrentItem() == 0 && mFragment1.pageLoadDone())
                        || (pager.getCurrentItem() == 1 && mFragment2.pageLayoutDone())) {
                    onShareListen();
                } else {
                    Logger.warn("MeFragment", "not done");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tapping a tab moves the pager to that page; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_1:
                pager.setCurrentItem(0);
                radioTitle.get(0).setChecked(true);
                break;
            case R.id.rb_2:
                pager.setCurrentItem(1);
                radioTitle.get(1).setChecked(true);
                break;
            default:
                break;
        }
    }


    /**
     * 模式切换回调
     *
     * @param currentGameMode
     */
    public void onGameModeChanged(String currentGameMode) {
        // Both fragments are told of the change, not just the visible one.
        mCurrentGameMode = currentGameMode;
        mFragment1.onGameModeChanged(currentGameMode);
        mFragment2.onGameModeChanged(currentGameMode);
    }

    public void onShareListen() {
        setShareContent();
    }

    public void setShareContent() {
        // The bitmap is captured 500 ms after the tap; a page index other than 0 or 1 falls back
        // to the summary fragment's bitmap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                if (pager.getCurrentItem() == 0) {
                    bitmap = mFragment1.getListViewBitmap();
                } else if (pager.getCurrentItem() == 1) {
                    bitmap = mFragment2.getListViewBitmap();
                } else {
                    bitmap = mFragment1.getListViewBitmap();
                }
                AppUtils.shareBitmap(mContext, shareDialog, bitmap);
            }

        }, 500);
    }

    private void recycleScreeShot() {
        // Releases both fragments' screenshots 3 seconds after the share ends, whatever its
        // result; each fragment is checked for null first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mFragment1 != null)
                    mFragment1.recycleScreenShot();
                if (mFragment2 != null)
                    mFragment2.recycleScreenShot();
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
