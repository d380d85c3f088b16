/*
 * Runs the app's main screen: a five-button bottom tab bar whose tabs swap game-specific fragments
 * inside one container, plus a start-side drawer with the account header, settings rows and a game
 * switcher. onCreate labels, hides and wires tabs and drawer rows from the stored game type and
 * login state, then checks a starting tab, which flows through onCheckedChanged, switchFragment
 * and findFragmentByTag to create, tag, show and hide fragments. onResume redraws unread dots from
 * preferences and sends sign-in and version requests that are throttled by stored timestamps.
 * Every request shares responseHandle, so onSuccess and onFailure sort replies by request URL. A
 * receiver registered in onCreate and unregistered in onDestroy redraws the drawer header from the
 * account details that UpdateAccountDetail broadcasts.
 */
package com.elneren.app.module.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.activities.ActivitiesFragment;
import com.elneren.app.module.ads.AdsImgDownLoadOperator;
import com.elneren.app.module.bet.roll.RollItemFragment;
import com.elneren.app.module.data.Data2Fragment;
import com.elneren.app.module.datacsgo.MatchListCsgoFragment;
import com.elneren.app.module.datalol.DataFragmentLOL;
import com.elneren.app.module.dataow.DataFragmentOW;
import com.elneren.app.module.discovery.DiscoveryFragment;
import com.elneren.app.module.discovery.MyReplyActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.live.LiveListFragment;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.me.GetGiftsActivity;
import com.elneren.app.module.me.MeHomeFragment;
import com.elneren.app.module.me.MeHomeFragmentCsgo;
import com.elneren.app.module.me.Objs.AccountInfoLOLObj;
import com.elneren.app.module.melol.MeFragmentLOL;
import com.elneren.app.module.meow.MeHomeFragmentOW;
import com.elneren.app.module.password.UpdatePwdActivity;
import com.elneren.app.module.setting.DataInputActivity;
import com.elneren.app.module.setting.FeedBackActivity;
import com.elneren.app.module.setting.ManageAccountActivity;
import com.elneren.app.module.setting.MyWalletActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.setting.SetGameTypeActivity;
import com.elneren.app.module.setting.SettingAboutActivity;
import com.elneren.app.module.setting.SettingFragment;
import com.elneren.app.module.setting.UpdateAccountActivity;
import com.elneren.app.module.setting.UpdateService;
import com.elneren.app.module.setting.VipCenterActivity;
import com.elneren.app.module.setting.VipDetailsActivity;
import com.elneren.app.module.video.VideoFragment;
import com.elneren.app.module.view.CustomDialog;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.module.webaction.WebActionFragment;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.CacheCleaner;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.SlideFadeAnimation;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.util.imageloader.DiskCacheSizeTask;
import com.maxplus.maxplus.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own listener four times over: clicks on drawer rows, tab changes in rg_main,
 * button presses in the clear-cache and logout dialogs, and text responses to each request sent
 * with responseHandle.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IDialogClickCallback,
        OnTextResponseListener
{
    /**
     * onCreateDialog builds a dialog only for this id; for any other id it returns null.
     */
    private static final int DIALOG_GET_GIFTS_ID = 0;
    /**
     * Created in onCreate with this activity as listener and passed to every ApiRequestClient.get
     * call here, so replies to different endpoints all arrive in the same onSuccess and onFailure.
     */
    private TextResponserHandle responseHandle;

    /**
     * rb_1 to rb_5 map to tab indexes 0 to 4 in both setCurrentItem and onCheckedChanged; a change
     * to one mapping has to be mirrored in the other.
     */
    private RadioGroup  rg_main;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private RadioButton rb_5;

    /**
     * Unread dots on the tabs, shown or hidden in onResume through showUnreadDot from "notify"
     * preference flags.
     */
    private View iv_1_point;
    private View iv_2_point;
    private View iv_3_point;
    private View iv_4_point;
    private View iv_5_point;

    /**
     * Wrappers around the tab dots; onCreate hides a wrapper together with its radio button when a
     * game type drops that tab.
     */
    private LinearLayout ll_1_point;
    private LinearLayout ll_2_point;
    private LinearLayout ll_3_point;
    private LinearLayout ll_4_point;
    private LinearLayout ll_5_point;

    private DrawerLayout     mDrawerLayout;
    private RelativeLayout   mMenue;
    private LinearLayout     ll_layer, ll_questcenter, ll_msg_center;
    private ImageView        iv_personal_img, iv_quest_center_point, iv_msg_center_point, iv_level_point;
    private LinearLayout     ll_personal_name, ll_verify, ll_notification, ll_myWallet;
    private TextView         tv_arrow_right;
    private TextView         tv_max_name;
    private TextView         tv_maxid;
    private TextView         tv_max_coin;
    private TextView         tv_current_game;
    private ImageView        iv_gear, iv_switch_game_lol, iv_switch_game_dota2, iv_switch_game_csgo, iv_switch_game_ow;
    private RelativeLayout   ll_switch_game;
    private ImageView        iv_current_game_type;
    private Button           bt_check_gametype;
    private ImageView        iv_maxcoin;
    private LinearLayout     ll_vipcenter;
    /**
     * 经验栏
     */
    private LinearLayout     ll_exp_bar;
    /**
     * 经验值
     */
    private TextView         tv_exp, tv_max_exp, tv_level;
    /**
     * 经验条
     */
    private ProgressBar      pb_level;
    private ImageView        iv_vip_img, iv_vip_center_point;
    private LinearLayout     ll_change_pwd;
    private LinearLayout     ll_input_data;
    private LinearLayout     ll_about_us;
    private LinearLayout     ll_logout;
    private TextView         tv_clear_data;
    private LinearLayout     ll_remove_cache, ll_faq;

    private SlideFadeAnimation  mAnimation;
    private TextView            tv_login;
    /**
     * Built when the activity is constructed, so the same instance that onCreate registers is
     * available for onDestroy to unregister.
     */
    private RefreshBroadcastReciver  mRefreshBroadReciver = new RefreshBroadcastReciver();
    /**
     * Set in onCreate from the default display's width in pixels.
     */
    private int                mScreenWidth;
    /**
     * Set to about 85.7% of mScreenWidth in onCreate and written to the log there.
     */
    private int                mSettingMenueWidth;
    /**
     * Kept so that onPositiveClick can tell by object identity which confirmation dialog was
     * accepted.
     */
    private Dialog             mLogoutDialog, mClearCacheDialog;
    /**
     * The game picked in the drawer switcher, which is not yet applied; switchGame sets it in
     * onCreate and on each switcher tap, and the bt_check_gametype click saves it and sends it to
     * the server.
     */
    private String mCurrenGametype = "dota2";
    /**
     * The fragment now shown in the content area; switchFragment hides it when a different tab's
     * fragment is shown.
     */
    private Fragment lastFragment;
    /**
     * Points to this activity and serves as the Context for preferences, requests, dialogs and
     * broadcasts.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be created before the game-type reset below, which is the first request in onCreate
        // that uses it.
        responseHandle = new TextResponserHandle(this);
        // Turns off the analytics library's automatic per-activity duration tracking; onResume and
        // onPause still report to it.
        MobclickAgent.openActivityDurationTrack(false);
        // Registers this activity with ActivityStack so that clearStack and exitApp can reach it.
        ActivityStack.getInstance().track(this);
        mContext = this;
        setContentView(R.layout.activity_main);

        rg_main = (RadioGroup) findViewById(R.id.rg_main);

        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rb_5 = (RadioButton) findViewById(R.id.rb_5);

        ll_1_point = (LinearLayout) findViewById(R.id.ll_1_point);
        ll_2_point = (LinearLayout) findViewById(R.id.ll_2_point);
        ll_3_point = (LinearLayout) findViewById(R.id.ll_3_point);
        ll_4_point = (LinearLayout) findViewById(R.id.ll_4_point);
        ll_5_point = (LinearLayout) findViewById(R.id.ll_5_point);

        iv_1_point = findViewById(R.id.iv_1st_point);
        iv_2_point = findViewById(R.id.iv_2nd_point);
        iv_3_point = findViewById(R.id.iv_3rd_point);
        iv_4_point = findViewById(R.id.iv_4th_point);
        iv_5_point = findViewById(R.id.iv_5th_point);

        // A logged-in user whose type passes isOtherGame but is neither "ow" nor "csgo" is reset
        // to "dota2", both on the server and locally. This runs before the tab setup so that the
        // checks below read the reset type.
        if (MyApplication.getUser_2().isLoginFlag() && GameTypeUtils.isOtherGame(mContext) && !GameTypeUtils.isOw(mContext) && !GameTypeUtils.isCsgo(mContext))
        {
            ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/update_game_type/?game_type=dota2", null, responseHandle);
            GameTypeUtils.setGameType(mContext, "dota2");
        }

        // Each game type gets its own tab icons and labels. The "lol" branch leaves rb_3 as the
        // layout defines it, while "csgo" and "ow" hide some tabs together with their dot
        // wrappers.
        if (GameTypeUtils.isLol(this))
        {
            rb_1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_01_bg, 0, 0);
            rb_1.setText(getString(R.string.me));
            rb_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_02_bg, 0, 0);
            rb_2.setText(getString(R.string.data));
            rb_4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_03_bg, 0, 0);
            rb_4.setText(getString(R.string.discovery));
            rb_5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_04_bg, 0, 0);
            rb_5.setText(getString(R.string.live));
        }
        else if (GameTypeUtils.isCsgo(this))
        {
            rb_1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_01_bg, 0, 0);
            rb_1.setText(getString(R.string.me));
            rb_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_realtime_bg, 0, 0);
            rb_2.setText(getString(R.string.data));
            rb_3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_ti5_bg_csgo, 0, 0);
            rb_3.setText(getString(R.string.gambling));
            rb_4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_roll_bg, 0, 0);
            rb_4.setText(getString(R.string.roll_item));
            rb_5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_04_bg, 0, 0);
            rb_5.setText(getString(R.string.media));
            // For "csgo" the fourth tab is hidden, so its index 3 fragment is reached only through
            // setCurrentItem(3), for example from a "currentpage" extra.
            rb_4.setVisibility(View.GONE);
            ll_4_point.setVisibility(View.GONE);
        }
        else if (GameTypeUtils.isOw(this))
        {
            rb_1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_01_bg, 0, 0);
            rb_1.setText(getString(R.string.me));
            rb_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_02_bg, 0, 0);
            rb_2.setText(getString(R.string.data));
            // For "ow" only tabs 1, 2 and 4 stay visible, and rb_4 is labelled as media.
            rb_3.setVisibility(View.GONE);
            ll_3_point.setVisibility(View.GONE);
            rb_4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_04_bg, 0, 0);
            rb_4.setText(getString(R.string.media));
            rb_5.setVisibility(View.GONE);
            ll_5_point.setVisibility(View.GONE);
        }
        else
        {
            rb_1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_01_bg, 0, 0);
            rb_1.setText(getString(R.string.me));
            rb_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_02_bg, 0, 0);
            rb_2.setText(getString(R.string.data));
            rb_3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_ti5_bg, 0, 0);
            rb_3.setText(getString(R.string.gambling));
            rb_4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_03_bg, 0, 0);
            rb_4.setText(getString(R.string.discovery));
            rb_5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_04_bg, 0, 0);
            rb_5.setText(getString(R.string.media));
        }

        //menue
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenue = (RelativeLayout) findViewById(R.id.rl_menue);
        ll_layer = (LinearLayout) findViewById(R.id.ll_layer);
        iv_personal_img = (ImageView) findViewById(R.id.iv_personal_img);
        ll_personal_name = (LinearLayout) findViewById(R.id.ll_personal_name);
        tv_max_name = (TextView) findViewById(R.id.tv_max_name);
        tv_maxid = (TextView) findViewById(R.id.tv_maxid);
        tv_max_coin = (TextView) findViewById(R.id.tv_max_coin);
        tv_arrow_right = (TextView) findViewById(R.id.tv_arrow_right);
        // The arrow text draws with the icon font loaded from ImageAssets, so the character set on
        // the next line is a glyph in that font.
        tv_arrow_right.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_arrow_right.setText("\uf105");
        iv_gear = (ImageView) findViewById(R.id.iv_gear);
        iv_maxcoin = (ImageView) findViewById(R.id.iv_maxcoin);
        iv_personal_img.setOnClickListener(this);
        ll_personal_name.setOnClickListener(this);
        iv_gear.setOnClickListener(this);
        tv_login = (TextView) findViewById(R.id.tv_login);
        iv_current_game_type = (ImageView) findViewById(R.id.iv_current_game_type);

        ll_questcenter = (LinearLayout) findViewById(R.id.ll_questcenter);
        ll_questcenter.setOnClickListener(this);
        ll_msg_center = (LinearLayout) findViewById(R.id.ll_msg_center);
        ll_msg_center.setOnClickListener(this);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        ll_logout.setOnClickListener(this);
        ll_change_pwd = (LinearLayout) findViewById(R.id.ll_change_pwd);
        ll_change_pwd.setOnClickListener(this);
        ll_input_data = (LinearLayout) findViewById(R.id.ll_input_data);
        ll_input_data.setOnClickListener(this);
        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        iv_vip_center_point = (ImageView) findViewById(R.id.iv_vip_center_point);
        iv_quest_center_point = (ImageView) findViewById(R.id.iv_quest_center_point);
        iv_msg_center_point = (ImageView) findViewById(R.id.iv_msg_center_point);
        iv_level_point = (ImageView) findViewById(R.id.iv_level_point);
        tv_clear_data = (TextView) findViewById(R.id.tv_clear_data);
        ll_remove_cache = (LinearLayout) findViewById(R.id.ll_remove_cache);
        ll_remove_cache.setOnClickListener(this);
        ll_faq = (LinearLayout) findViewById(R.id.ll_faq);
        ll_faq.setOnClickListener(this);
        ll_verify = (LinearLayout) findViewById(R.id.ll_verify);
        ll_verify.setOnClickListener(this);
        ll_notification = (LinearLayout) findViewById(R.id.ll_notification);
        ll_notification.setOnClickListener(this);
        ll_vipcenter = (LinearLayout) findViewById(R.id.ll_vipcenter);
        ll_vipcenter.setOnClickListener(this);
        ll_myWallet = (LinearLayout) findViewById(R.id.ll_myWallet);
        ll_myWallet.setOnClickListener(this);

        ll_exp_bar = (LinearLayout) findViewById(R.id.ll_exp_bar);
        ll_exp_bar.setOnClickListener(this);
        iv_vip_img = (ImageView) findViewById(R.id.iv_vip_img);

        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_exp = (TextView) findViewById(R.id.tv_exp);
        tv_max_exp = (TextView) findViewById(R.id.tv_max_exp);
        pb_level = (ProgressBar) findViewById(R.id.pb_level);

        // Switcher icons only preview a game through switchGame, and bt_check_gametype applies the
        // preview.
        ll_switch_game = (RelativeLayout) findViewById(R.id.ll_switch_game_small);
        ll_switch_game.setOnClickListener(this);
        tv_current_game = (TextView) findViewById(R.id.tv_current_game_type);
        iv_switch_game_lol = (ImageView) findViewById(R.id.iv_switch_game_lol);
        iv_switch_game_lol.setOnClickListener(this);
        iv_switch_game_dota2 = (ImageView) findViewById(R.id.iv_switch_game_dota2);
        iv_switch_game_dota2.setOnClickListener(this);
        iv_switch_game_csgo = (ImageView) findViewById(R.id.iv_switch_game_csgo);
        iv_switch_game_csgo.setOnClickListener(this);
        iv_switch_game_ow = (ImageView) findViewById(R.id.iv_switch_game_ow);
        iv_switch_game_ow.setOnClickListener(this);
        bt_check_gametype = (Button) findViewById(R.id.bt_check_gametype);
        bt_check_gametype.setOnClickListener(this);

        // Shows the active game as selected in the switcher. Because the preview then equals the
        // active type, switchGame normally greys out and disables the enter button. Any type other
        // than "lol", "csgo" or "ow" falls through to "dota2".
        if (GameTypeUtils.isLol(this))
        {
            switchGame("lol");
        }
        else if (GameTypeUtils.isCsgo(this))
        {
            switchGame("csgo");
        }
        else if(GameTypeUtils.isOw(this)){
        	switchGame("ow");
        }
        else
        {
            switchGame("dota2");
        }
        // View.setAlpha arrived with Honeycomb (API 11), so older devices get a transparent
        // background instead of zero alpha for the overlay layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            ll_layer.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        else
        {
            ll_layer.setAlpha(0);
        }

        // When logged out, the header shows a login prompt, hides the coin count and every
        // account-only row, and shows tv_login as the way in.
        if (!MyApplication.getUser_2().isLoginFlag())
        {
            iv_personal_img.setImageDrawable(getResources().getDrawable(R.drawable.me_icon_setting));
            tv_max_name.setText(R.string.click_to_login);
            tv_maxid.setText("");
            tv_max_coin.setVisibility(View.INVISIBLE);
            iv_maxcoin.setVisibility(View.INVISIBLE);
            findViewById(R.id.line_2).setVisibility(View.GONE);
            ll_verify.setVisibility(View.GONE);
            ll_questcenter.setVisibility(View.GONE);
            ll_faq.setVisibility(View.GONE);
            ll_msg_center.setVisibility(View.GONE);
            ll_vipcenter.setVisibility(View.GONE);
            ll_myWallet.setVisibility(View.GONE);
            ll_exp_bar.setVisibility(View.GONE);
            ll_change_pwd.setVisibility(View.GONE);
            ll_input_data.setVisibility(View.GONE);
            ll_logout.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
            tv_login.setOnClickListener(this);
        }
        else
        {
            // CS:GO和英雄联盟展示头像、昵称、ID、币数和VIP标识
            if (GameTypeUtils.isCsgo(mContext) || GameTypeUtils.isLol(mContext))
            {
                // For the other game types the header fields keep their layout values until a
                // "com.elneren.refreshMenue" broadcast arrives.
                User user = MyApplication.getUser_2();
                ImageUtils.displayImage(mContext, user.getHead_pic(), iv_personal_img);
                tv_max_name.setText(user.getNickName());
                tv_max_coin.setText(user.getMaxcoin());
                tv_maxid.setText(user.getMaxid());

                // The VIP badge shows only for the exact string "1"; any other value, empty
                // included, hides it.
                if (!ValidationUtil.isEmpty(user.getIs_vip()) && user.getIs_vip().equals("1"))
                {
                    iv_vip_img.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv_vip_img.setVisibility(View.GONE);
                }
            }
        }

        // The verify row is hidden for "lol" whatever the login state, after the login branch has
        // run.
        if (GameTypeUtils.isLol(mContext))
        {
            ll_verify.setVisibility(View.GONE);
        }

        // Game types that do not pass isOtherGame lose the FAQ, VIP center, wallet and message
        // rows even when logged in.
        if (!GameTypeUtils.isOtherGame(mContext))
        {
            ll_faq.setVisibility(View.GONE);
            ll_vipcenter.setVisibility(View.GONE);
            ll_myWallet.setVisibility(View.GONE);
            ll_msg_center.setVisibility(View.GONE);
        }
        // The quest center row is hidden for every user, overriding the login branches above.
        ll_questcenter.setVisibility(View.GONE);
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener()
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                // Recomputes the cache size each time the drawer opens, so the label reflects
                // caches filled since the last opening.
                showCacheSize();
            }

        });
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
        // Worked example: a 1080-pixel-wide screen gives (int)(1080 × 0.85714287f) = 925.
        mSettingMenueWidth = (int) (mScreenWidth * 0.85714287f);
        Logger.warn("Main", mScreenWidth + "  width  " + mSettingMenueWidth);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneren.refreshMenue");
        // Only the refresh action is filtered, and RefreshBroadcastReciver checks the action again
        // before using the extras.
        mContext.registerReceiver(mRefreshBroadReciver, filter);

        AppUtils.setupPush(this);
        // The listener has to be attached before setCurrentItem, so that the first check reaches
        // onCheckedChanged and a fragment is actually loaded.
        rg_main.setOnCheckedChangeListener(this);
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            // A "currentpage" extra picks the starting tab. A missing key gives 0, and
            // setCurrentItem turns values outside 0 to 4 into 0.
            setCurrentItem(b.getInt("currentpage", 0));
        }
        else
        {
            setCurrentItem(0);
        }

    }

    public void openDrawer()
    {
        // Opens the drawer on the start edge, the same edge that onBackPressed checks and closes.
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer()
    {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // This dot uses the inverse sense of the notify flags: it shows until "vipcenter_entered"
        // is stored as "true", which the ll_vipcenter click does, so it appears from first install
        // until the row is first tapped.
        String vipCenterFlag = AppPrefs.getPrefValue(mContext, "enterflag", "vipcenter_entered");
        if (ValidationUtil.isEmpty(vipCenterFlag) || vipCenterFlag.equals("false"))
        {
            iv_vip_center_point.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_vip_center_point.setVisibility(View.GONE);
        }

        // The message dot shows only while "hasUnreadMsg" is exactly "true", and the ll_msg_center
        // click writes "false".
        String msgFlag = AppPrefs.getPrefValue(mContext, "notify", "hasUnreadMsg");
        if (!ValidationUtil.isEmpty(msgFlag) && msgFlag.equals("true"))
        {
            iv_msg_center_point.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_msg_center_point.setVisibility(View.GONE);
        }

        // Same first-visit rule as the VIP center dot, keyed on "questcenter_entered".
        String questCenterFlag = AppPrefs.getPrefValue(mContext, "enterflag", "questcenter_entered");
        if (ValidationUtil.isEmpty(questCenterFlag) || questCenterFlag.equals("false"))
        {
            iv_quest_center_point.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_quest_center_point.setVisibility(View.GONE);
        }

        // The level dot shows until the experience bar is tapped, which stores "vipdetail_entered"
        // as "true".
        String vipDetailFlag = AppPrefs.getPrefValue(mContext, "enterflag", "vipdetail_entered");
        if (ValidationUtil.isEmpty(vipDetailFlag) || vipDetailFlag.equals("false"))
        {
            iv_level_point.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_level_point.setVisibility(View.GONE);
        }

        // 资料直播
        String dataUnreadFlag = AppPrefs.getPrefValue(mContext, "notify", "hasDataUnreadMsg");
        // 讨论
        String discoveryUnreadFlag = AppPrefs.getPrefValue(mContext, "notify", "hasDiscoveryUnreadMsg");
        // 赛事
        String eventUnreadFlag = AppPrefs.getPrefValue(mContext, "notify", "hasEventUnreadMsg");
        // 视频
        String videoUnreadFlag = AppPrefs.getPrefValue(mContext, "notify", "hasVideoUnreadMsg");

        //未读标记
        if (GameTypeUtils.isLol(mContext))
        {
        	// Dot-to-tab mapping for "lol": data on tab 2, discussion on tab 4, video on tab 5.
        	// The event flag is not shown for this type.
        	showUnreadDot(dataUnreadFlag, iv_2_point);
            showUnreadDot(discoveryUnreadFlag, iv_4_point);
            showUnreadDot(videoUnreadFlag, iv_5_point);
        }
        else if (GameTypeUtils.isCsgo(mContext))
        {
        	// For "csgo" only the video dot on tab 5 is driven.
        	showUnreadDot(videoUnreadFlag, iv_5_point);
        }
        else if(GameTypeUtils.isOw(mContext)){
        	// For "ow", discussion, video and data map to tabs 3, 4 and 2, which differs from the
        	// "lol" layout.
        	showUnreadDot(discoveryUnreadFlag, iv_3_point);
        	showUnreadDot(videoUnreadFlag, iv_4_point);
        	showUnreadDot(dataUnreadFlag, iv_2_point);
        }
        else
        {
            // The remaining types use all four flags, with events on tab 3.
            showUnreadDot(discoveryUnreadFlag, iv_4_point);
            showUnreadDot(videoUnreadFlag, iv_5_point);
        	showUnreadDot(dataUnreadFlag, iv_2_point);
        	showUnreadDot(eventUnreadFlag, iv_3_point);
        }

        // A missing timestamp is read as 0, so the first resume always qualifies. The interval is
        // 7,200,000 ms; with last = 1,000,000 and now = 8,000,000 the difference of 7,000,000 is
        // too small and no request goes out. onSuccess saves the timestamp only on an OK reply, so
        // a failed request is retried on the next resume.
        String signinLastUpdate = AppPrefs.getPrefValue(this, "signin", "LastUpdateTime");
        long signinLastUpdateInt = 0;
        if (!TextUtils.isEmpty(signinLastUpdate))
        {
            signinLastUpdateInt = Long.parseLong(signinLastUpdate);
        }
        long time = System.currentTimeMillis();
        // 2小时才问一次服务器
        int updateIntervals = 1000 * 60 * 120;
        // Sign-in is also requested only for logged-in users, even when the interval has passed.
        if (time - signinLastUpdateInt >= updateIntervals && MyApplication.getUser_2().isLoginFlag())
        {
            ApiRequestClient.get(mContext, "http://api2.portal.example/api/activity/sign_in/?", null, responseHandle);
        }

        // Throttles the version check the same way, with its own stored timestamp.
        String versionLastUpdate = AppPrefs.getPrefValue(this, "version", "LastUpdateTime");
        long versionLastUpdateInt = 0;
        if (!TextUtils.isEmpty(versionLastUpdate))
        {
            versionLastUpdateInt = Long.parseLong(versionLastUpdate);
        }

        // 24小时才问一次服务器
        int updateVersionIntervals = 1000 * 60 * 60 * 24;
        // The version check runs whether or not the user is logged in, and it reports whether push
        // is enabled as "1" or "0".
        if (time - versionLastUpdateInt >= updateVersionIntervals)
        {
            String jPush = AppUtils.isPushEnabled(mContext) ? "1" : "0";
            ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/version_control_info/?&jpush=" + jPush, null, responseHandle);
        }
        // Pairs with MobclickAgent.onPause in onPause for session statistics.
        MobclickAgent.onResume(this);
    }
    
    /**
     * Shows the dot only for the exact string "true"; an empty flag or any other value hides it.
     */
    private void showUnreadDot(String flag,View mView){
    	if (!ValidationUtil.isEmpty(flag) && flag.equals("true"))
        {
    		mView.setVisibility(View.VISIBLE);
        }
        else
        {
        	mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Has to be the same receiver instance that onCreate registered, because the platform
        // matches registrations by instance.
        mContext.unregisterReceiver(mRefreshBroadReciver);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_exp_bar:
            {
                // Records the visit so that the level dot stays hidden on the next onResume, then
                // opens the VIP details screen.
                String flag = AppPrefs.getPrefValue(mContext, "enterflag", "vipdetail_entered");
                if (ValidationUtil.isEmpty(flag) || flag.equals("false"))
                {
                    AppPrefs.putPrefValue(mContext, "enterflag", "vipdetail_entered", "true");
                }
                Intent i = new Intent(this, VipDetailsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }
            // The four switcher icons only change the preview and the enter button's state;
            // nothing is saved until bt_check_gametype is pressed.
            case R.id.iv_switch_game_dota2:
            {
                switchGame("dota2");
                break;
            }
            case R.id.iv_switch_game_csgo:
            {
                switchGame("csgo");
                break;
            }
            case R.id.iv_switch_game_ow:
            {
                switchGame("ow");
                break;
            }
            case R.id.iv_switch_game_lol:
            {
                switchGame("lol");
                break;
            }
            case R.id.bt_check_gametype:
            {
                // Applies the previewed game: stores it in the shared User and in preferences,
                // tells the server, clears the tracked activities and starts a fresh MainActivity,
                // whose onCreate reads the new type and rebuilds the tabs.
                User mUser = MyApplication.getUser_2();
                mUser.setGametype(mCurrenGametype);
                AppPrefs.saveUser(this, mUser);
                ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/update_game_type/?game_type=" + mCurrenGametype, null, responseHandle);
                ActivityStack stack = ActivityStack.getInstance();
                if (stack != null)
                {
                    stack.clearStack();
                }
                startActivity(new Intent(this, MainActivity.class));
                break;
            }
            // A tap on the avatar, name or gear sends a logged-out user to login after clearing
            // the activity stack; a logged-in user goes to account editing instead.
            case R.id.iv_personal_img:
            case R.id.ll_personal_name:
            case R.id.iv_gear:
            {
                if (!MyApplication.getUser_2().isLoginFlag())
                {
                    ActivityStack stack = ActivityStack.getInstance();
                    if (stack != null)
                    {
                        stack.clearStack();
                    }
                    Intent i = new Intent(mContext, RegisterOrLoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
                else
                {
                    Intent i = new Intent(mContext, UpdateAccountActivity.class);
                    mContext.startActivity(i);
                }
                break;
            }
            case R.id.ll_vipcenter:
            {
                // Marks the VIP center as entered so that its dot hides on the next onResume.
                String flag = AppPrefs.getPrefValue(mContext, "enterflag", "vipcenter_entered");
                if (ValidationUtil.isEmpty(flag) || flag.equals("false"))
                {
                    AppPrefs.putPrefValue(mContext, "enterflag", "vipcenter_entered", "true");
                }
                Intent i = new Intent(this, VipCenterActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }
            case R.id.ll_myWallet:
            {
                startActivity(new Intent(mContext, MyWalletActivity.class));
                break;
            }
            case R.id.ll_msg_center:
            {
                // Clears the unread-message flag before opening the replies screen, so the message
                // dot is gone on return.
                String flag = AppPrefs.getPrefValue(mContext, "notify", "hasUnreadMsg");
                if (!ValidationUtil.isEmpty(flag) && flag.equals("true"))
                {
                    AppPrefs.putPrefValue(mContext, "notify", "hasUnreadMsg", "false");
                }
                Intent i = new Intent(this, MyReplyActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }

            case R.id.ll_questcenter:
            {
                // Marks the quest center as visited, using the same first-visit flag that onResume
                // reads.
                String questFlag = AppPrefs.getPrefValue(mContext, "enterflag", "questcenter_entered");
                if (ValidationUtil.isEmpty(questFlag) || questFlag.equals("false"))
                {
                    AppPrefs.putPrefValue(mContext, "enterflag", "questcenter_entered", "true");
                }
                startActivity(new Intent(this, QuestCenterActivity.class));
                break;
            }

            case R.id.ll_verify:
            {
                // Each game type checks its own binding: a steam-id flag equal to "true", an area
                // id plus uid, or a server plus player. These are separate if statements, so a
                // type matching more than one check can open the screen more than once.
                if (GameTypeUtils.isOtherGame(mContext) || GameTypeUtils.isCsgo(mContext))
                {
                    if (MyApplication.getUser_2().getIs_binded_steam_id().equals("true"))
                    {
                        startActivity(new Intent(this, ManageAccountActivity.class));
                    }
                    else
                    {
                        ToastUtil.showToast(getString(R.string.not_bind_character));
                    }
                }
                if (GameTypeUtils.isLol(mContext))
                {
                    if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getArea_id()) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getUid()))
                    {
                        startActivity(new Intent(this, ManageAccountActivity.class));
                    }
                    else
                    {
                        ToastUtil.showToast(getString(R.string.not_bind_character));
                    }
                }
                if (GameTypeUtils.isOw(mContext))
                {
                    if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getServer()) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPlayer()))
                    {
                        startActivity(new Intent(this, ManageAccountActivity.class));
                    }
                    else
                    {
                        ToastUtil.showToast(getString(R.string.not_bind_character));
                    }
                }
                break;
            }

            case R.id.ll_notification:
            {
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            }
            case R.id.ll_change_pwd:
            {
                Intent i = new Intent(this, UpdatePwdActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }
            case R.id.ll_input_data:
            {// 比赛资料录入
                if (GameTypeUtils.isLol(this))
                {// lol有单独的输入界面
                    startActivity(new Intent(this, DataInputActivity.class));
                }
                else if (GameTypeUtils.isCsgo(mContext))
                {// csgo没有单独的输入界面,打开网页
                    Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                    intent.putExtra("title", getString(R.string.input_data));
                    intent.putExtra("newsuri", "http://api2.portal.example/api/csgo/player/input_data/?steam_id=");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                else
                {// 其他游戏打开比赛分享页面
                    Intent i = new Intent(this, NewsShowActivityOld.class);
                    i.putExtra("title", getString(R.string.input_data));
                    i.putExtra("newsuri", "http://api2.portal.example/api/share_history/");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;
            }
            case R.id.ll_switch_game_small:
            {
                // Opens the separate game-type screen rather than the inline switcher.
                Intent i = new Intent(this, SetGameTypeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }
            case R.id.ll_remove_cache:
            {
                // Stored so that onPositiveClick can recognise a confirmation of this dialog by
                // identity.
                mClearCacheDialog = DialogManager.showCustomDialog(MainActivity.this, getString(R.string.warning), getString(R.string.clear_cache_confirm),
                        getString(R.string.go_on), getString(R.string.cancel), MainActivity.this);
                break;
            }
            case R.id.ll_faq:
            {
                Intent intent = new Intent(mContext, WebActionActivity.class);
                intent.putExtra("title", getString(R.string.setting_faq));
                intent.putExtra("pageurl", "http://api2.portal.example/api/dota2/faq/?");
                mContext.startActivity(intent);
                break;
            }

            case R.id.ll_about_us:
            {
                Intent intent = new Intent(this, SettingAboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.ll_logout:
            {
                // The logout confirmation has an empty message and is also stored for identity
                // matching.
                mLogoutDialog = DialogManager.showCustomDialog(MainActivity.this, getString(R.string.dialog_confirm), "", getString(R.string.confirm),
                        getString(R.string.cancel), MainActivity.this);
                break;
            }
            case R.id.tv_login:
            {
                // Same path as the header tap when logged out: clear the tracked activities, then
                // open login in a new task.
                ActivityStack stack = ActivityStack.getInstance();
                if (stack != null)
                {
                    stack.clearStack();
                }
                Intent i = new Intent(mContext, RegisterOrLoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
                break;
            }
        }
    }

    @Override
    public void onNegativeClick(Dialog dialog)
    {
        // Both stored dialogs share this handler, and cancelling either one only dismisses it.
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(Dialog dialog)
    {
        // Compares by reference against the stored dialogs. After clearing, showCacheSize
        // refreshes the drawer label so that it shows the reduced size at once.
        if (dialog == mClearCacheDialog)
        {
            CacheCleaner.clearAll(mContext);
            showCacheSize();
            ToastUtil.showToast(getString(R.string.clear_cache_success));
            dialog.dismiss();
        }
        else if (dialog == mLogoutDialog)
        {
            // Logout is handed to AppUtils.logout before the dialog is dismissed.
            AppUtils.logout(this);
            dialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Maps each radio button to its tab index for switchFragment; an unknown id does nothing.
        switch (checkedId)
        {
            case R.id.rb_1:
                switchFragment(0);
                break;
            case R.id.rb_2:
                switchFragment(1);
                break;
            case R.id.rb_3:
                switchFragment(2);
                break;
            case R.id.rb_4:
                switchFragment(3);
                break;
            case R.id.rb_5:
                switchFragment(4);
                break;
            default:
                break;
        }
    }
    
    /**
     * Writes "false" only when the flag is "true", then calls onResume directly so the cleared
     * tab's dot disappears at once. That call also repeats the rest of onResume, including the
     * timestamp-throttled request checks.
     */
    private void clearUnreadMsg(String key)
    {
        String unreadFlag = AppPrefs.getPrefValue(mContext, "notify", key);
        if (!ValidationUtil.isEmpty(unreadFlag) && unreadFlag.equals("true"))
        {
            AppPrefs.putPrefValue(mContext, "notify", key, "false");
            onResume();
        }
    }

    /**
     * 设置当前选中的页面
     * 
     * @param index
     */
    public void setCurrentItem(int index)
    {
        // Turns out-of-range indexes into the first tab; for example, setCurrentItem(7) and
        // setCurrentItem(-1) both check rb_1.
        if (index > 4 || index < 0)
        {
            index = 0;
        }

        switch (index)
        {
            case 0:
                rg_main.check(R.id.rb_1);
                break;
            case 1:
                rg_main.check(R.id.rb_2);
                break;
            case 2:
                rg_main.check(R.id.rb_3);
                break;
            case 3:
                rg_main.check(R.id.rb_4);
                break;
            case 4:
                rg_main.check(R.id.rb_5);
                break;
            default:
                break;
        }
    }

    private void switchFragment(int index)
    {
        // Only selecting the first tab can refresh ads. This uses a two-hour throttle like
        // sign-in, with a missing timestamp read as 0; the timestamp is saved only when onSuccess
        // gets an OK ads reply.
        if (index == 0)
        {
            String adsUpdateTime = AppPrefs.getPrefValue(this, "Ads", "LastUpdateTime");
            long ads_update_long = 0;
            if (!TextUtils.isEmpty(adsUpdateTime))
            {
                ads_update_long = Long.parseLong(adsUpdateTime);
            }
            long ads_now_time = System.currentTimeMillis();
            // 2小时才问一次服务器
            int ads_update_intervals = 1000 * 60 * 120;
            if (ads_now_time - ads_update_long >= ads_update_intervals)
            {
                Logger.warn("MainActivity", "UpdateAds");
                ApiRequestClient.get(this, "http://api2.portal.example/api/ads/get_ads_info/?", null, responseHandle);
            }
        }

        // Returns the tagged fragment that already exists for this tab and game type, or a newly
        // created one that is not yet added.
        Fragment fragment = findFragmentByTag(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (!fragment.isAdded())
        {// 这个fragment还没有被添加进来,打个标记添加进来
            // The tag scheme must match findFragmentByTag. Tab 0 is always tagged "0", while other
            // tabs append the user's game type, so index 1 under "lol" becomes "1lol" and
            // fragments from different game types are never reused for one another.
            if (index == 0)
            {
                ft.add(R.id.ll_content, fragment, "" + index);
            }
            else
            {
                ft.add(R.id.ll_content, fragment, index + MyApplication.getUser_2().getGametype());
            }
        }

        ft.show(fragment);
        // The CS:GO match list refreshes each time its tab is shown, not only when it is created.
        if (fragment instanceof MatchListCsgoFragment)
        {
            ((MatchListCsgoFragment) fragment).performRefresh();
        }

        // Reselecting the fragment that is already shown just commits the show. Nothing is hidden,
        // and lastFragment keeps its value.
        if (lastFragment == fragment)
        {
	        ft.commitAllowingStateLoss();
	        // 提交ft并等待其运行完成
	        getSupportFragmentManager().executePendingTransactions();
            return;
        }

        // Hides the previous tab's fragment instead of removing it, so its state survives until
        // the tab is shown again.
        if (lastFragment != null)
        {
            ft.hide(lastFragment);
        }

        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // executePendingTransactions applies it at once, so isAdded is already true on the next
        // switch and a quick reselection cannot add the same fragment twice.
        ft.commitAllowingStateLoss();
        // 提交ft并等待其运行完成
        getSupportFragmentManager().executePendingTransactions();
        lastFragment = fragment;
    }

    /**
     * Looks the fragment up by its tag first and builds a game-specific one only when none exists.
     * Side effects in the creation branches, such as refresh broadcasts, unread clearing and
     * notices, therefore happen only on a tab's first creation.
     */
    private Fragment findFragmentByTag(int index)
    {
        Fragment fragment;
        if (index == 0)
        {
            fragment = getSupportFragmentManager().findFragmentByTag("" + index);
        }
        else
        {
            fragment = getSupportFragmentManager().findFragmentByTag(index + MyApplication.getUser_2().getGametype());
        }

        if (fragment == null)
        {
            switch (index)
            {
                case 0:
                	if(GameTypeUtils.isLol(mContext)){
                		fragment = new MeFragmentLOL();
                	}
                	else if(GameTypeUtils.isOw(mContext)){
                		fragment = new MeHomeFragmentOW();
                	}
                    else if (GameTypeUtils.isCsgo(mContext))
                    {
                        fragment = new MeHomeFragmentCsgo();
                    }
                    else
                    {
                        fragment = new MeHomeFragment();
                    }
                    break;
                case 1:
                {
                    // Picks the data fragment for the game type: "lol", then "csgo", then "ow",
                    // with Data2Fragment otherwise. It also broadcasts a data refresh and clears
                    // the data unread flag.
                    fragment = GameTypeUtils.isLol(this) ? new DataFragmentLOL() : (GameTypeUtils.isCsgo(this) ? MatchListCsgoFragment.newInstance()
                            : (GameTypeUtils.isOw(this) ? new DataFragmentOW() : new Data2Fragment()));
                    sendRefreshBroadcast("com.elneren.refresh.datalive");
                    clearUnreadMsg("hasDataUnreadMsg");
                    break;
                }
                case 2:
                {
                	// The isOtherGame type gets the activities fragment. A logged-in user sees a
                	// one-time notice, and both of its buttons store "bet_notice_entered" as
                	// "true" so it never shows again.
                	if(GameTypeUtils.isOtherGame(this)){
	                	fragment = new ActivitiesFragment();
                        // 首次进入显示公告
                        if (!"true".equals(AppPrefs.getPrefValue(mContext, "enterflag", "bet_notice_entered")) && MyApplication.getUser_2().isLoginFlag())
                        {
                            String msg = getString(R.string.bet_notice_msg);
                            DialogManager.showCustomDialog(mContext,
                                                           getString(R.string.notice),
                                                           msg,
                                                           getString(R.string.betting_rules),
                                                           getString(R.string.go_on),
                                                           new IDialogClickCallback()
                            {
                                @Override
                                public void onNegativeClick(Dialog dialog)
                                {
                                    // Dismissing through the second button still counts as having
                                    // seen the notice.
                                    AppPrefs.putPrefValue(mContext, "enterflag", "bet_notice_entered", "true");
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog)
                                {
                                    // The first button stores the flag and then opens the rules
                                    // page in a web screen.
                                    AppPrefs.putPrefValue(mContext, "enterflag", "bet_notice_entered", "true");
                                    Intent intent = new Intent(mContext, WebActionActivity.class);
                                    intent.putExtra("title", getString(R.string.bet_faq));
                                    intent.putExtra("pageurl", "http://q.portal.example/api/bets/faq/?");
                                    mContext.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                	}
                	else if(GameTypeUtils.isOw(mContext)){
                		// For "ow", the third index holds discussion, so creating it broadcasts a
                		// news refresh and clears the discussion unread flag.
                		fragment = new DiscoveryFragment();
                        sendRefreshBroadcast("com.elneren.refresh.news");
                        clearUnreadMsg("hasDiscoveryUnreadMsg");
                	}
                    else if (GameTypeUtils.isCsgo(this))
                    {
                        // "csgo" uses ActivitiesFragment.newInstance(false) and the same one-time
                        // notice rule as the isOtherGame branch.
                        ActivitiesFragment activityFm = ActivitiesFragment.newInstance(false);
                        // 首次进入显示公告
                        if (!"true".equals(AppPrefs.getPrefValue(mContext, "enterflag", "bet_notice_entered")) && MyApplication.getUser_2().isLoginFlag())
                        {
                            String msg = getString(R.string.bet_notice_msg);
                            DialogManager.showCustomDialog(mContext, getString(R.string.notice), msg, getString(R.string.betting_rules), getString(R.string.go_on),
                                    new IDialogClickCallback()
                                    {
                                        @Override
                                        public void onNegativeClick(Dialog dialog)
                                        {
                                            AppPrefs.putPrefValue(mContext, "enterflag", "bet_notice_entered", "true");
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onPositiveClick(Dialog dialog)
                                        {
                                            AppPrefs.putPrefValue(mContext, "enterflag", "bet_notice_entered", "true");
                                            Intent intent = new Intent(mContext, WebActionActivity.class);
                                            intent.putExtra("title", getString(R.string.bet_faq));
                                            intent.putExtra("pageurl", "http://q.portal.example/api/bets/faq/?");
                                            mContext.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        fragment = activityFm;
                    }
                    else
                    {
                        // Any other type gets a WebActionFragment at index 2.
                        fragment = new WebActionFragment();
                    }
                    break;
                }
                case 3:
                {
                	// Index 3 is media for "ow" (with a live refresh broadcast and video unread
                	// clearing), the roll fragment for "csgo", and discussion otherwise.
                	if(GameTypeUtils.isOw(mContext)){
                		fragment = LiveListFragment.newInstance(getString(R.string.media));
                        sendRefreshBroadcast("com.elneren.refresh.live");
                        clearUnreadMsg("hasVideoUnreadMsg");
                	}
                    else if (GameTypeUtils.isCsgo(mContext))
                    {
                        fragment = new RollItemFragment();
                    }
                    else
                    {
                        fragment = new DiscoveryFragment();
                    }
                    break;
                }
                case 4:
                {
                	// Index 4 is a live list for "ow" and the video fragment for the other types.
                	if(GameTypeUtils.isOw(this))
                		fragment = LiveListFragment.newInstance(getString(R.string.media));
                	else{
	                	fragment = new VideoFragment();
                	}
                    break;
                }
            }
        }
        else
        {
            // When a fragment already exists, some types refresh themselves when reselected: a
            // WebActionFragment at index 4 reloads, and a SettingFragment at index 3 updates its
            // cache state.
            if (index == 4 && fragment instanceof WebActionFragment)
            {
                ((WebActionFragment) fragment).reload();
            }

            if (index == 3 && fragment instanceof SettingFragment)
            {
                ((SettingFragment) fragment).updateCacheState();
            }
        }

        return fragment;
    }

    private void sendRefreshBroadcast(String action)
    {
        // Sent without a package, unlike sendBrodcast, so the refresh actions are plain
        // broadcasts.
        Intent intent = new Intent();
        intent.setAction(action);
        this.sendBroadcast(intent);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes the drawer, then returns to the first tab, and only on the first tab
        // counts toward exiting.
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            mDrawerLayout.closeDrawers();
        }
        else
        {
            if (rg_main.getCheckedRadioButtonId() == R.id.rb_1)
                {
                // Two presses within 2,000 ms exit. For example, a press at 10,000 ms shows the
                // toast; a second press at 11,500 ms gives a difference of 1,500, which is 2,000
                // or less, and exits. lastSystemTime starts at 0, so the first press always shows
                // the toast.
                if (System.currentTimeMillis() - lastSystemTime > 2 * 1000)
                {
                    ToastUtil.showToast(getString(R.string.click_again_to_exit));
                    lastSystemTime = System.currentTimeMillis();
                }
                else{
                    ActivityStack.getInstance().exitApp(this);
                    // 友盟统计在进程退出前保存数据
                    MobclickAgent.onKillProcess(mContext);
                }
                
            }
            else
            {
                rg_main.check(R.id.rb_1);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; onBackPressed reads it and resets
     * it.
     */
    private long lastSystemTime = 0;

    @Override
    public void onSuccess(String requestUrl, int errorNo, String objectStr)
    {
        // Error replies are handed to AppUtils.isResponseError, which sees them first and stops
        // all handling below.
        if (AppUtils.isResponseError(objectStr, mContext))
        {
            return;
        }
        // Replies are matched by whether the request URL contains each endpoint's prefix. The
        // three checks are independent ifs, so a URL that contains more than one prefix would be
        // handled by each of them.
        if (requestUrl.contains("http://api2.portal.example/api/ads/get_ads_info/?"))
        {

            // On an OK reply the ads timestamp is saved, which starts the two-hour wait in
            // switchFragment, and the result JSON goes to the image downloader.
            BaseObj baseObj = JSON.parseObject(objectStr, BaseObj.class);
            if (baseObj != null && baseObj.isOk())
            {
                AppPrefs.putPrefValue(this, "Ads", "LastUpdateTime", "" + System.currentTimeMillis());
                AdsImgDownLoadOperator.getInstance().DownloadAdPic(baseObj.getResult(), this);
            }
        }
        if (requestUrl.contains("http://api2.portal.example/api/activity/sign_in/?"))
        {
            Logger.warn("SignIn", "每日登陆");
            BaseObj baseObj = JSON.parseObject(objectStr, BaseObj.class);
            // The sign-in timestamp is saved only for an OK reply. The server message dialog is
            // skipped while the activity is finishing, so no dialog is attached to a closing
            // window.
            if (baseObj != null && baseObj.isOk() && !isFinishing())
            {
                AppPrefs.putPrefValue(this, "signin", "LastUpdateTime", "" + System.currentTimeMillis());
                // The dialog has an empty second button label, and both buttons simply dismiss it.
                DialogManager.showCustomDialog(mContext, "", baseObj.getMsg(), getString(R.string.confirm), "", new IDialogClickCallback()
                {

                    @Override
                    public void onNegativeClick(Dialog dialog)
                    {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog)
                    {

                        dialog.dismiss();
                    }
                });
            }
        }
        if (requestUrl.contains("http://api2.portal.example/api/account/version_control_info/?"))
        {
            BaseObj baseObj = JSON.parseObject(objectStr, BaseObj.class);
            if (baseObj != null && baseObj.isOk())
            {
                // The timestamp is saved on any OK reply, so the next check waits 24 hours even
                // when no update is offered.
                AppPrefs.putPrefValue(this, "version", "LastUpdateTime", "" + System.currentTimeMillis());

                String nedUpdate = AppUtils.getJsonField(baseObj.getResult(), "need_update");
                String typeForcePush = AppUtils.getJsonField(baseObj.getResult(), "force_push");
                // A prompt appears only when both "need_update" and "force_push" are exactly "1";
                // any other combination shows nothing.
                if (!ValidationUtil.isEmpty(nedUpdate) && nedUpdate.equals("1"))
                {
                    if (!ValidationUtil.isEmpty(typeForcePush) && typeForcePush.equals("1"))
                    {
                        // The download address is final because the nested click callbacks below
                        // capture it.
                        final String url = AppUtils.getJsonField(baseObj.getResult(), "address");
                        String msg = AppUtils.getJsonField(baseObj.getResult(), "msg");
                        DialogManager.showCustomDialog(mContext, getString(R.string.new_version_ready), msg, getString(R.string.update), getString(R.string.cancel),
                                new IDialogClickCallback()
                                {
                                    @Override
                                    public void onNegativeClick(Dialog dialog)
                                    {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog)
                                    {
                                        dialog.dismiss();
                                        // On Wi-Fi the update service starts downloading at once;
                                        // otherwise a second dialog asks first.
                                        if (AppUtils.isWifiConnected(mContext))
                                        {
                                            Intent i = new Intent(mContext, UpdateService.class);
                                            i.putExtra("download_url", url);
                                            mContext.startService(i);
                                        }
                                        else
                                        {
                                            DialogManager.showCustomDialog(mContext, getString(R.string.prompt), getString(R.string.no_wifi_notify),
                                                    getString(R.string.go_on), getString(R.string.setting), new IDialogClickCallback()
                                                    {
                                                        @Override
                                                        public void onNegativeClick(Dialog dialog)
                                                        {

                                                            // The second button opens the system settings screen
                                                            // through the standard settings action instead of
                                                            // downloading.
                                                            Intent intent = new Intent("android.settings.SETTINGS");
                                                            mContext.startActivity(intent);
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onPositiveClick(Dialog dialog)
                                                        {
                                                            // Continuing without Wi-Fi starts the same download
                                                            // service with the same address.
                                                            dialog.dismiss();
                                                            Intent i = new Intent(mContext, UpdateService.class);
                                                            i.putExtra("download_url", url);
                                                            mContext.startService(i);
                                                        }
                                                    });
                                        }
                                    }
                                });
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(String requestUrl, int errorNo, String error)
    {

        Logger.warn("Main", "get ad info failed");
        // Only a failed LOL account-home request gets special handling; every other failure is
        // only logged.
        if (requestUrl.contains("http://api2.arena.example/api/lol/account/home/?"))
        {
            String jsonData = "";

            // Falls back to the cached account JSON, stored under "accountdetail" plus the game
            // type and keyed by telephone number, or by web id when the telephone number is empty.
            // With no cached copy, a network error toast is shown instead.
            if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum()))
            {
                jsonData = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getTelephoneNum());
            }
            else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid()))
            {
                jsonData = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getWebid());
            }

            if (!ValidationUtil.isEmpty(jsonData))
            {
                updateAccountInfoLOL(jsonData);
            }
            else
            {
                ToastUtil.showToast(R.string.network_error);
            }
        }
    }

    private void updateAccountInfoLOL(String objectStr)
    {
        // Parses the wrapper first, then its result string as AccountInfoLOLObj; a non-OK wrapper
        // or a null account object leaves everything unchanged.
        BaseObj baseObj = JSON.parseObject(objectStr, BaseObj.class);
        if (baseObj != null && baseObj.isOk())
        {
            AccountInfoLOLObj accountInfo = JSON.parseObject(baseObj.getResult(), AccountInfoLOLObj.class);
            if (accountInfo != null)
            {
                UpdateAccountDetail(accountInfo.getAccount_detail());
            }
        }
    }

    private void UpdateAccountDetail(AccountDetailObj obj)
    {
        // Copies the details into the shared User. Level fields are copied only when level info is
        // present, so otherwise the stored values remain.
        User mUser = MyApplication.getUser_2();
        mUser.setMaxid(obj.getMaxid());
        mUser.setNickName(obj.getNickname());
        mUser.setSex(obj.getSex());
        mUser.setHead_pic(obj.getAvartar());
        mUser.setMaxcoin(obj.getMax_coin());
        if (obj.getLevel_info() != null)
        {
            mUser.setExp(obj.getLevel_info().getExp());
            mUser.setIs_vip(obj.getLevel_info().getIs_vip());
            mUser.setLevel(obj.getLevel_info().getLevel());
            mUser.setMax_exp(obj.getLevel_info().getMax_exp());
            mUser.setVip_expire_time(obj.getLevel_info().getVip_expire_time());
            mUser.setM_diamond(obj.getLevel_info().getM_diamond());
        }

        // Saves before broadcasting, so anything reloading the saved user after the broadcast sees
        // the new values.
        AppPrefs.saveUser(mContext, mUser);
        sendBrodcast(mUser);

        // The push alias is set only for a non-empty id.
        if (!TextUtils.isEmpty(obj.getMaxid()))
        {
            // 设置推送别名
            JPushInterface.setAlias(mContext, obj.getMaxid(), null);
        }
    }

    private void sendBrodcast(User mUser)
    {
        Intent intent = new Intent();
        intent.setAction("com.elneren.refreshMenue");
        // Limited to this app's package. The extra keys, including "avartar" as spelled, must
        // match those RefreshBroadcastReciver reads.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("maxID", mUser.getMaxid());
        intent.putExtra("maxCoin", mUser.getMaxcoin());
        intent.putExtra("avartar", mUser.getHead_pic());
        intent.putExtra("nickName", mUser.getNickName());
        intent.putExtra("exp", mUser.getExp());
        intent.putExtra("is_vip", mUser.getIs_vip());
        intent.putExtra("level", mUser.getLevel());
        intent.putExtra("max_exp", mUser.getMax_exp());
        intent.putExtra("vip_expire_time", mUser.getVip_expire_time());
        mContext.sendBroadcast(intent);
    }

    /**
     * Redraws the drawer header and experience bar from the extras of a "com.elneren.refreshMenue"
     * broadcast; it runs on the main thread, so it can touch views directly.
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts without extras are ignored, so a bare refresh action changes nothing.
            if (intent.getAction().equals("com.elneren.refreshMenue") && intent.getExtras() != null)
            {
                String avatar = intent.getExtras().getString("avartar");
                String maxId = intent.getExtras().getString("maxID");
                String maxCoin = intent.getExtras().getString("maxCoin");
                String nickName = intent.getExtras().getString("nickName");
                String exp = intent.getExtras().getString("exp");
                String isVip = intent.getExtras().getString("is_vip");
                String level = intent.getExtras().getString("level");
                String maxExp = intent.getExtras().getString("max_exp");
                intent.getExtras().getString("vip_expire_time");
                Logger.warn("MainBroad", "here");
                tv_max_coin.setText(maxCoin);
                // The login state comes from the global user, not from the extras, so the avatar,
                // name and id still show the login prompt when logged out.
                if (!MyApplication.getUser_2().isLoginFlag())
                {
                    iv_personal_img.setImageDrawable(getResources().getDrawable(R.drawable.me_icon_setting));
                    tv_max_name.setText(R.string.click_to_login);
                    tv_maxid.setText("");
                }
                else
                {
                    ImageUtils.displayImage(mContext, avatar, iv_personal_img);
                    tv_max_name.setText(nickName);
                    tv_maxid.setText(getString(R.string.maxid) + " " + maxId);
                }

                if (!ValidationUtil.isEmpty(isVip) && isVip.equals("1"))
                {
                    iv_vip_img.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv_vip_img.setVisibility(View.GONE);
                }

                // Empty values fall back to defaults of "0" experience, "Lv 1" and "/100"; for
                // example, a level of "5" shows "Lv 5".
                if (!ValidationUtil.isEmpty(exp))
                {
                    tv_exp.setText(exp);
                }
                else
                {
                    tv_exp.setText("0");
                }
                if (!ValidationUtil.isEmpty(level))
                {
                    tv_level.setText("Lv " + level);
                }
                else
                {
                    tv_level.setText("Lv 1");
                }
                if (!ValidationUtil.isEmpty(maxExp))
                {
                    tv_max_exp.setText("/" + maxExp);
                }
                else
                {
                    tv_max_exp.setText("/100");
                }
                // Both values are parsed as ints to size the bar; for example, maxExp "200" and
                // exp "50" fill a quarter of it. If either is empty, the progress goes to 0 and
                // the old maximum stays.
                if (!ValidationUtil.isEmpty(maxExp) && !ValidationUtil.isEmpty(exp) && !maxExp.equals(0))
                {
                    pb_level.setMax(Integer.parseInt(maxExp));
                    pb_level.setProgress(Integer.parseInt(exp));
                }
                else
                {
                    pb_level.setProgress(0);
                }
            }
        }
    }

    /**
     * 切换选中的游戏类型，并更新进入按钮的状态。
     * 
     * @param gameType
     */
    private void switchGame(String gameType)
    {
        // Highlights the chosen icon, dims the other three and records the choice. The enter
        // button is enabled only when the choice differs from the active type, and "dota2" is
        // compared through isOtherGame.
        if (gameType.equals("dota2"))
        {
            iv_switch_game_dota2.setImageResource(R.drawable.gametype_dota2_click);
            iv_switch_game_lol.setImageResource(R.drawable.lol_off_setting);
            iv_switch_game_csgo.setImageResource(R.drawable.csgo_off_setting);
            iv_switch_game_ow.setImageResource(R.drawable.ow_off_setting);

            mCurrenGametype = "dota2";
            if (!GameTypeUtils.isOtherGame(mContext))
            {
                bt_check_gametype.setText(getString(R.string.enter));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_dota2);
                bt_check_gametype.setEnabled(true);
            }
            else
            {
                bt_check_gametype.setText(getString(R.string.game_dota2));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_black_tran);
                bt_check_gametype.setEnabled(false);
            }
        }
        else if (gameType.equals("lol"))
        {
            // Same pattern for "lol": the button turns active when "lol" is not already in use.
            iv_switch_game_dota2.setImageResource(R.drawable.dota2_off_setting);
            iv_switch_game_lol.setImageResource(R.drawable.gametype_lol_click);
            iv_switch_game_csgo.setImageResource(R.drawable.csgo_off_setting);
            iv_switch_game_ow.setImageResource(R.drawable.ow_off_setting);

            mCurrenGametype = "lol";
            if (!GameTypeUtils.isLol(mContext))
            {

                bt_check_gametype.setText(getString(R.string.enter));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_lol);
                bt_check_gametype.setEnabled(true);
            }
            else
            {
                bt_check_gametype.setText(getString(R.string.game_lol));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_black_tran);
                bt_check_gametype.setEnabled(false);
            }
        }
        else if (gameType.equals("csgo"))
        {
            // Same pattern for "csgo", using its own active-button background.
            iv_switch_game_dota2.setImageResource(R.drawable.dota2_off_setting);
            iv_switch_game_lol.setImageResource(R.drawable.lol_off_setting);
            iv_switch_game_csgo.setImageResource(R.drawable.gametype_csgo_click);
            iv_switch_game_ow.setImageResource(R.drawable.ow_off_setting);

            mCurrenGametype = "csgo";
            if (!GameTypeUtils.isCsgo(mContext))
            {
                bt_check_gametype.setText(getString(R.string.enter));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_csgo);
                bt_check_gametype.setEnabled(true);
            }
            else
            {
                bt_check_gametype.setText(getString(R.string.game_csgo));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_black_tran);
                bt_check_gametype.setEnabled(false);
            }
        }
        else if (gameType.equals("ow"))
        {
            // Same pattern for "ow"; an unknown gameType string matches no branch and changes
            // nothing.
            iv_switch_game_dota2.setImageResource(R.drawable.dota2_off_setting);
            iv_switch_game_lol.setImageResource(R.drawable.lol_off_setting);
            iv_switch_game_csgo.setImageResource(R.drawable.csgo_off_setting);
            iv_switch_game_ow.setImageResource(R.drawable.gametype_ow_click);

            mCurrenGametype = "ow";
            if (!GameTypeUtils.isOw(mContext))
            {
                bt_check_gametype.setText(getString(R.string.enter));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_ow);
                bt_check_gametype.setEnabled(true);
            }
            else
            {
                bt_check_gametype.setText(getString(R.string.game_ow));
                bt_check_gametype.setBackgroundResource(R.drawable.oval_button_black_tran);
                bt_check_gametype.setEnabled(false);
            }
        }
    }

    private void showCacheSize()
    {
        if (tv_clear_data != null)
        {
            // Shows the plain label right away, then appends the size when the background task
            // reports back.
            tv_clear_data.setText(getString(R.string.clear_cache));
            DiskCacheSizeTask task = new DiskCacheSizeTask(new DiskCacheSizeTask.Callback()
            {
                @Override
                public void onSuccess(long size, String dir)
                {
                    // The callback may arrive after the activity has started finishing, so it
                    // returns without touching the view.
                    if (isFinishing() || tv_clear_data == null)
                    {
                        return;
                    }
                    // The total is the task's disk size plus CacheCleaner's own count, formatted
                    // by the platform file-size formatter.
                    long logicSize = CacheCleaner.getCacheSize(mContext);
                    tv_clear_data.setText(getString(R.string.clear_cache) + "(" + Formatter.formatFileSize(mContext, size + logicSize) + ")");
                }

                @Override
                public void onFailure(Exception e, String msg)
                {
                    if (isFinishing() || tv_clear_data == null)
                    {
                        return;
                    }
                    // If measuring the disk fails, only CacheCleaner's size is shown.
                    tv_clear_data.setText(getString(R.string.clear_cache) + "(" + Formatter.formatFileSize(mContext, CacheCleaner.getCacheSize(mContext)) + ")");
                }
            }

            );
            task.execute();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Uses the legacy managed-dialog callback. Only the gifts id builds a dialog, and null is
        // returned otherwise.
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_GET_GIFTS_ID:
                CustomDialog.Builder builder = new CustomDialog.Builder(this, CustomDialog.Builder.STYLE_GRAY);
                // The positive button ("next time") only dismisses, while the negative button
                // opens the gifts screen and then dismisses.
                builder.setTitle(getString(R.string.get_gifts_welcome_to_maxplus)).setMessage(getString(R.string.get_gifts_welcome_desc))
                        .setPositiveButton(getString(R.string.get_gifts_next_time), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface di, int which)
                            {
                                di.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.get_gifts_to_get_gifts), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface di, int which)
                            {
                                MainActivity.this.mContext.startActivity(GetGiftsActivity.getIntent(MainActivity.this.mContext));
                                di.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            default:
                break;
        }
        return dialog;
    }
}
