/*
 * Shows a game player's profile header above three swipeable stat pages: summary, highest records
 * and achievements. onCreateView reads player and server from the arguments, builds the child
 * pages and starts loading the profile. initPlayerInfo draws any cached response at once and then
 * asks the network. Every request reports back through the shared responseHandler to onSuccess or
 * onFailure, which pick the handling by matching the request URL. From there the header, the
 * server switcher, the refresh button and the follow, bind or unfollow state are updated. The
 * follow state is also passed on to the ShareCallback. Broadcasts can trigger a reload, and the
 * header also handles server and game-mode changes and sharing a screenshot of the current page.
 */
package com.elneren.app.module.meow;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.me.ImageShower;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own pager listener, click listener, tab listener and network response listener, so
 * every callback lands in this one instance and works on its shared fields.
 */
public class MeFragmentOW extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnTextResponseListener {
    /**
     * Values passed in through onGameModeChanged are sent as the mode query parameter and become
     * part of the cache key.
     */
    public static final String GAME_MODE_QUICK = "quick";
    public static final String GAME_MODE_RANKED = "ranked";
    private Activity mContext;
    private TextView tv_content, tv_level, tv_name, tv_refresh_state, tv_ladder_level, tv_rank;
    private LinearLayout ll_refresh;
    private RelativeLayout rl_ladder_level;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    private View rootView;

    private ImageView iv_icon, iv_level_star, iv_level, iv_refresh, iv_ladder_icon;
    private ImageButton ib_back, ib_more;
    /**
     * imgUrl comes from the last parsed response and is empty until then. player and server
     * identify the shown profile and are read by every request builder. server is replaced
     * whenever a server tab is checked.
     */
    private String imgUrl, server, player;
    /**
     * is_bind is worked out once in onCreateView from the saved user. is_follow is refreshed from
     * each player-info response, and onFollow uses both to choose between follow, unfollow and
     * bind.
     */
    private Boolean is_follow = false, is_bind = false;

    private RadioGroup rg_personal, rg_server;
    /**
     * This list is handed to the pager adapter by reference, so items added by setFragmentsValue
     * show up after notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<RadioButton> radioTitle = new ArrayList<>();
    private PagerAdapter mAdapter;
    private ViewPager pager;
    private UnderlinePageIndicator mIndicator;
    private ShareCallback mShareCallback;
    MeFragmentSummaryOW mFragment1;
    MeFragmentMaxValueOW mFragment2;
    MeFragmentAchievementsOW mFragment3;

    /**
     * One handler serves every request, so each response is told apart only by its URL in
     * onSuccess.
     */
    private TextResponserHandle responseHandler;
    private RefreshBroadcastReciver mRefreshBroadReciver = new RefreshBroadcastReciver();
    /**
     * Runs the delayed polls while stats are updating, and onDetach clears it.
     */
    Handler mHandle;
    /**
     * Counts polls while the server reports "updating". The delay grows with it and polling stops
     * after five retries. It is reset to 0 by a successful update_stats call or a "finish" state.
     */
    private int mCount = 0;
    /**
     * Starts as null. Until a mode is set, string concatenation puts the text "null" into the
     * cache key and the mode parameter is left out.
     */
    private String mCurrentGameMode;
    /**
     * The four states drawn by updateRefreshBtn. updatePlayerInfo picks one from the update_state
     * string of each response.
     */
    private static final int REFRESH_STATS_UPDATING = 0;
    private static final int REFRESH_STATS_CAN_UPDATE = 1;
    private static final int REFRESH_STATS_FINISH = 2;
    private static final int REFRESH_STATS_NONE = 3;


    /**
     * The host registers here to be told whether to show follow, unfollow or bind.
     * updatePlayerInfo calls it after each successful parse, and checks it for null first.
     */
    public void setOnShareListener(ShareCallback mShareCallback) {
        this.mShareCallback = mShareCallback;
    }

    /**
     * All four actions from onStart reach this receiver, but only "com.elneren.refresh.me" triggers a
     * reload, using the current player and server.
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction = intent.getAction();
            Logger.warn("MeF", mAction + "   action");
            if (mAction.equals("com.elneren.refresh.me")) {
                // Reuses the current fields, so after a server switch the reload is for the newly
                // selected server.
                initPlayerInfo(player, server);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment's own fields must be ready before any load starts. The views are looked up
        // first, then initViewPager, because headfragmentInit notifies mAdapter and needs it to
        // exist.
        rootView = inflater.inflate(R.layout.me_fragment_ow_header, null);
        mContext = getActivity();
        // Passing this fragment routes every response to onSuccess or onFailure below.
        responseHandler = new TextResponserHandle(this);
        mHandle = new Handler();
        Logger.debug("zzzz", "MeFragmentOW");
        // The three child pages are created up front, even when no player is given, because
        // onClick, onServerChanged and onDetach reach them without null checks.
        mFragment1 = new MeFragmentSummaryOW();
        mFragment2 = new MeFragmentMaxValueOW();
        mFragment3 = new MeFragmentAchievementsOW();

        iv_icon = (ImageView) rootView.findViewById(R.id.iv_personal);
        iv_icon.setOnClickListener(this);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
        ll_refresh = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        ll_refresh.setOnClickListener(this);
        iv_refresh = (ImageView) rootView.findViewById(R.id.iv_refresh);
        tv_refresh_state = (TextView) rootView.findViewById(R.id.tv_refresh_state);

        pager = (ViewPager) rootView.findViewById(R.id.viewPagerContent);
        rg_personal = (RadioGroup) rootView.findViewById(R.id.rg_personal);
        rg_personal.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.indicator);
        ib_back = (ImageButton) rootView.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_more = (ImageButton) rootView.findViewById(R.id.ib_more);
        ib_more.setOnClickListener(this);
        iv_level = (ImageView) rootView.findViewById(R.id.iv_level);
        iv_level_star = (ImageView) rootView.findViewById(R.id.iv_level_star);
        tv_level = (TextView) rootView.findViewById(R.id.tv_level);
        rl_ladder_level = (RelativeLayout) rootView.findViewById(R.id.rl_ladder_level);
        iv_ladder_icon = (ImageView) rootView.findViewById(R.id.iv_ladder_icon);
        tv_ladder_level = (TextView) rootView.findViewById(R.id.tv_ladder_level);
        tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        rg_server = (RadioGroup) rootView.findViewById(R.id.rg_server);
        initRadioTitle();
        initViewPager();

        // Bound means the saved user has both a player and a server. The flag is set before
        // initPlayerInfo because a cached response is parsed straight away and reads it.
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPlayer()) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getServer())) {
            is_bind = true;
        } else {
            is_bind = false;
        }
        // getArguments() must not be null here. Without both player and server, the pages stay
        // empty, nothing is loaded and the share button stays in its layout default.
        player = getArguments().getString("player");
        server = getArguments().getString("server");
        if (!ValidationUtil.isEmpty(player) && !ValidationUtil.isEmpty(server)) {
            headfragmentInit();
            initPlayerInfo(player, server);
            ib_more.setVisibility(View.VISIBLE);
        }
        // The share dialog is bound to this fragment, so its result comes back through
        // onActivityResult, which hands it to callbackManager. All three outcomes free the page
        // screenshots.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(MeFragmentOW.this);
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
            public void onError(FacebookException e) {
                Logger.debug("zzzz", "facebook onError" + e.toString());
                recycleScreeShot();
            }
        });

        return rootView;
    }

    /**
     * Sends a follow request for the shown profile. The answer is handled in the follow branch of
     * onSuccess.
     */
    public void onFollowListen() {
        RequestParams mReq = new RequestParams();
        mReq.put("player", player);
        mReq.put("server", server);
        ApiRequestClient.post(mContext, "https://api2.gamestats.example/api/ow/account/follow/?", mReq, responseHandler);
    }

    public void onUnFollowListen() {
        RequestParams mReq = new RequestParams();
        mReq.put("player", player);
        mReq.put("server", server);
        ApiRequestClient.post(mContext, "https://api2.gamestats.example/api/ow/account/unfollow/?", mReq, responseHandler);
    }

    /**
     * Binding goes through a GET, unlike follow and unfollow, which are POSTs. Its answer is
     * handled in the bind branch of onSuccess.
     */
    public void onBindListen() {
        bindSteamId(mContext, responseHandler, player, server);
    }

    /**
     * A logged-out user only gets a dialog that can open login. A logged-in user who is not bound
     * is sent to bind. Otherwise the call toggles follow according to is_follow as set by the last
     * info response.
     */
    public void onFollow() {
        if (MyApplication.getUser_2().isLoginFlag()) {
            if (is_bind) {
                if (is_follow) {
                    onUnFollowListen();
                } else {
                    onFollowListen();
                }
            } else {
                onBindListen();
            }
        } else {
            DialogManager.showCustomDialog(mContext, getFragmentString(R.string.not_register),
                    getFragmentString(R.string.need_register_to_use),
                    getFragmentString(R.string.register), getFragmentString(R.string.cancel),
                    new IDialogClickCallback() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            AppUtils.openLogin(mContext);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        // Registered on the activity in onStart and removed in onStop, so broadcasts only reach
        // the receiver while the fragment is started. The two calls must stay paired, or
        // unregister will fail.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.elneren.refresh.me");
        mFilter.addAction("com.elneren.lackdata");
        mFilter.addAction("com.elneren.openshare");
        mFilter.addAction("com.elneren.updated");
        mContext.registerReceiver(mRefreshBroadReciver, mFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        mContext.unregisterReceiver(mRefreshBroadReciver);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog depends on this forwarding. Without it, none of its callbacks would run
        // and the screenshots would never be freed.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.tv_name:
            // The name, avatar and verify mark all open the full-size avatar, but only once a
            // response has given an avatar URL.
            case R.id.iv_personal:
            case R.id.tv_content:
                if (!ValidationUtil.isEmpty(imgUrl)) {
                    Intent mIntentOne = new Intent(mContext, ImageShower.class);
                    mIntentOne.putExtra("iconuri", imgUrl);
                    mContext.startActivity(mIntentOne);
                }
                break;
            case R.id.ib_more:
                // Sharing waits until the shown page reports that it is ready, so its bitmap can
                // be captured. The third page is asked through pageLoadDone rather than
                // pageLayoutDone.
                if ((pager.getCurrentItem() == 0 && mFragment1.pageLayoutDone())
                        || (pager.getCurrentItem() == 1 && mFragment2.pageLayoutDone())
                        || (pager.getCurrentItem() == 2 && mFragment3.pageLoadDone())) {
                    onShareListen();
                } else {
                    Logger.warn("MeFragment", "not done");
                }
                break;
            case R.id.ll_refresh:
                // The first tap shows an explanation. The flag is saved as "false" before the
                // dialog opens, so any later tap updates right away, even if the dialog was closed
                // without confirming.
                String isfirstTime = AppPrefs.getPrefValue(mContext, "enterflag", "refresh_desc");
                if (ValidationUtil.isEmpty(isfirstTime) || !isfirstTime.equals("false")) {
                    AppPrefs.putPrefValue(mContext, "enterflag", "refresh_desc", "false");
                    DialogManager.showCustomDialog(mContext, "", getFragmentString(R.string.refresh_desc),
                            getFragmentString(R.string.i_know),
                            "", new IDialogClickCallback() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    updateStats();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    updateStats();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server to refresh the player's stats. A successful reply in onSuccess resets the
     * poll count and fetches player info, which starts the polling.
     */
    private void updateStats() {
        RequestParams param = new RequestParams();
        param.put("player", player);
        param.put("server", server);
        ApiRequestClient.post(mContext, "https://api2.gamestats.example/api/ow/player/update_stats/?", param, responseHandler);
    }


    public void setHeadIcon(String iconurl) {//资料头像
        iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(mContext, iconurl, iv_icon);
    }

    public void setTitleText(String title) {//资料名字，顶部名字
        tv_name.setText(title);
    }

    public void setSteamId(String steamid) {//steamid

    }

    /**
     * Sets a glyph from the loaded icon font. The blue colour is applied only while the fragment
     * is attached, because getResources needs an attached fragment.
     */
    public void setVerifyContent() {
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_content.setText("\uF058");
        if (isAdded()) {
            tv_content.setTextColor(getResources().getColor(R.color.Blue));
        }
    }

    /**
     * Adds the three pages to the list the adapter holds. Both the adapter and the indicator must
     * be notified, or the pager and its underline would not show the new pages.
     */
    public void setFragmentsValue(Fragment f1, Fragment f2, Fragment f3) {
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * Three pages with an offscreen limit of 2 keep every page alive whichever one is shown. The
     * share and refresh code needs that, because it reaches all three.
     */
    public void initViewPager() {
        mAdapter = new HeaderFragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(this);
        pager.setOffscreenPageLimit(2);
    }

    /**
     * position indexes radioTitle, which initRadioTitle fills with exactly three buttons, so only
     * 0 to 2 are valid.
     */
    public void setRadioText(int position, String title) {
        radioTitle.get(position).setText(title);
    }

    private void initRadioTitle() {
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_2));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_3));
        rg_personal.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position comes from the adapter and stays within 0 to 2, which matches the three tab
        // buttons.
        radioTitle.get(position).setChecked(true);
    }

    /**
     * All three pages share one Bundle with the player and server. The arguments must be set
     * before the pages are added to the pager.
     */
    public void headfragmentInit() {
        setRadioText(0, getFragmentString(R.string.summary));
        setRadioText(1, getFragmentString(R.string.highest_record));
        setRadioText(2, getFragmentString(R.string.my_achievement));
        Bundle mBundleOne = new Bundle();
        mBundleOne.putString("player", player);
        mBundleOne.putString("server", server);
        mFragment1.setArguments(mBundleOne);
        mFragment2.setArguments(mBundleOne);
        mFragment3.setArguments(mBundleOne);
        setFragmentsValue(mFragment1, mFragment2, mFragment3);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // If the shared error check flags the content, nothing below runs. The URL checks are
        // separate ifs rather than else-ifs, and each one handles the response to a single request
        // kind.
        if (!AppUtils.isResponseError(content,mContext)) {
            if (url.contains("https://api2.gamestats.example/api/ow/player/info/?player=")) {
                // The raw response is cached under player + server + mode before it is drawn, so
                // initPlayerInfo can draw it at once next time. For example, player "a-1", server
                // "us" and no mode give the key "a-1usnull".
                AppPrefs.putPrefValue(mContext,"PLAYERINFO",player+server+mCurrentGameMode,content);
                updatePlayerInfo(content);
            }
            if (url.contains("https://api2.gamestats.example/api/ow/player/update_stats/?")) {
                BaseObj needRefresh = JSON.parseObject(content, BaseObj.class);
                if (needRefresh != null && needRefresh.isOk()) {
                    mCount = 0;
                    Logger.debug("zzzzrefresh", "UPDATE_STATS  count==" + mCount);
                    // Starts a fresh poll. That response normally reports "updating", which
                    // schedules the delayed retries in updatePlayerInfo.
                    getPlayerInfo(mContext, responseHandler, player, server, mCurrentGameMode);
                }
            }
            if (url.contains("https://api2.gamestats.example/api/ow/account/bind/?player=")) {
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        // When binding succeeds, other screens are told to reload, the player and
                        // server are saved to the user, and this activity is closed.
                        Intent bindIntent = new Intent();
                        bindIntent.setAction("com.elneren.refresh.mehome");
                        if (isAdded()) {
                            getActivity().sendBroadcast(bindIntent);
                        }
                        ToastUtil.showToast(R.string.add_success);
                        User mUser = MyApplication.getUser_2();
                        mUser.setPlayer(player);
                        mUser.setServer(server);
                        AppPrefs.saveUser(mContext, mUser);
                        mContext.finish();
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showToast();
                }
            }
            if (url.contains("https://api2.gamestats.example/api/ow/account/follow/?")) {
                BaseObj mFollowObj = JSON.parseObject(content, BaseObj.class);
                if (mFollowObj != null) {
                    if (mFollowObj.isOk()) {
                        ToastUtil.showToast(R.string.follow_success);
                        Intent followIntent = new Intent();
                        followIntent.setAction("com.elneren.refresh.mehome");
                        if (isAdded()) {
                            getActivity().sendBroadcast(followIntent);
                        }
                        // Fetched again so the followed flag, and with it the host's follow
                        // button, reflects the change.
                        updatePlayerInfoNetwork(player, server, mCurrentGameMode);
                    } else {
                        ToastUtil.showToast(mFollowObj.getMsg());
                    }
                } else {
                    ToastUtil.showToast();
                }
            }
            if (url.contains("https://api2.gamestats.example/api/ow/account/unfollow/?")) {
                BaseObj unfollowObj = JSON.parseObject(content, BaseObj.class);
                if (unfollowObj != null) {
                    if (unfollowObj.isOk()) {
                        ToastUtil.showToast(R.string.unfollow_success);
                        Intent unfollowIntent = new Intent();
                        unfollowIntent.setAction("com.elneren.refresh.mehome");
                        // Unfollowing also tells the follow list to reload, on top of the
                        // broadcast that follow sends.
                        Intent unfollowlIntent = new Intent();
                        unfollowlIntent.setAction("com.elneren.refresh.followlist");
                        if (isAdded()) {
                            getActivity().sendBroadcast(unfollowIntent);
                            getActivity().sendBroadcast(unfollowlIntent);
                        }
                        updatePlayerInfoNetwork(player, server, mCurrentGameMode);
                    } else {
                        ToastUtil.showToast(unfollowObj.getMsg());
                    }
                } else {
                    ToastUtil.showToast();
                }
            }

        }
    }

    @Override
    public void onFailure(String url, int statusCode, String error) {
        // Only failed player-info loads are reported to the user. Failures of the other requests
        // pass without a message.
        if (url.contains("https://api2.gamestats.example/api/ow/player/info/?player=")) {
            ToastUtil.showToast(R.string.network_error);
        }
    }

    /**
     * Draws the cached response first, if there is one, and then always asks the network. The mode
     * is read from the field, so the cache key matches the one written in onSuccess.
     */
    public void initPlayerInfo(final String player, final String server) {
        String data = AppPrefs.getPrefValue(mContext,"PLAYERINFO",player+server+mCurrentGameMode);
        if (data != null && !data.equals("")) {
            updatePlayerInfo(data);
        }
        updatePlayerInfoNetwork(player, server, mCurrentGameMode);
    }

    public void updatePlayerInfoNetwork(final String player, final String server, final String mCurrentGameMode) {
        getPlayerInfo(mContext, responseHandler, player, server, mCurrentGameMode);
    }

    /**
     * UPDATING starts the spin only when no animation is running, so repeated polls don't restart
     * it. The other states stop the spin before changing the icon. NONE hides the button.
     */
    private void updateRefreshBtn(int refreshStatus) {
        switch (refreshStatus) {
            case REFRESH_STATS_UPDATING:
                ll_refresh.setEnabled(false);
                tv_refresh_state.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                ll_refresh.setVisibility(View.VISIBLE);
                ll_refresh.setBackgroundResource(R.drawable.left_round_bg_off);
                iv_refresh.setImageResource(R.drawable.refreshing);
                Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                rotateAnim.setInterpolator(new LinearInterpolator());
                if (iv_refresh.getAnimation() == null) {
                    iv_refresh.startAnimation(rotateAnim);
                }
                break;
            case REFRESH_STATS_CAN_UPDATE:
                ll_refresh.setEnabled(true);
                tv_refresh_state.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                ll_refresh.setVisibility(View.VISIBLE);
                ll_refresh.setBackgroundResource(R.drawable.left_round_bg);
                if (iv_refresh.getAnimation() != null) {
                    iv_refresh.clearAnimation();
                }
                iv_refresh.setImageResource(R.drawable.refreshing);
                break;
            case REFRESH_STATS_FINISH:
                ll_refresh.setEnabled(false);
                tv_refresh_state.setTextColor(mContext.getResources().getColor(R.color.alpha40_text_color2));
                ll_refresh.setVisibility(View.VISIBLE);
                ll_refresh.setBackgroundResource(R.drawable.left_round_bg_off);
                if (iv_refresh.getAnimation() != null) {
                    iv_refresh.clearAnimation();
                }
                iv_refresh.setImageResource(R.drawable.refresh_finish);
                break;
            case REFRESH_STATS_NONE:
                ll_refresh.setEnabled(false);
                ll_refresh.setVisibility(View.GONE);
                if (iv_refresh.getAnimation() != null) {
                    iv_refresh.clearAnimation();
                }
                break;
        }

    }

    public void updatePlayerInfo(String mInfo) {
        // The response is parsed twice: first as the BaseObj envelope, then its result as the
        // player details. Nothing changes unless the envelope reports ok.
        BaseObj mPlayerObj = JSON.parseObject(mInfo, BaseObj.class);
        if (mPlayerObj != null && mPlayerObj.isOk()) {
            OWPlayerInfoObj mInfoObj = JSON.parseObject(mPlayerObj.getResult(), OWPlayerInfoObj.class);
            imgUrl = mInfoObj.getAvatar();
            setHeadIcon(imgUrl);
            if (mInfoObj.getPlayer() != null) {
                // Dashes in the player name are shown as '#', so "name-1234" shows as "name#1234".
                setTitleText(mInfoObj.getPlayer().replaceAll("-", "#"));
            }
            ImageUtils.displayImageFade(mContext, mInfoObj.getLevel_bg(), iv_level, R.color.transparent);
            if (!ValidationUtil.isEmpty(mInfoObj.getLevel_bg_rank())) {
                ImageUtils.displayImageFade(mContext, mInfoObj.getLevel_bg_rank(), iv_level_star, R.color.transparent);
            }
            if (mInfoObj.getOther_server_listList() != null) {
                int count = mInfoObj.getOther_server_listList().size();
                // The server switcher is built only once, when the list of other servers is
                // non-empty and the group is still empty. Later responses, even after a switch,
                // keep the first set of buttons.
                if (count > 0 && rg_server.getChildCount() == 0) {
                    rg_server.setVisibility(View.VISIBLE);
                    RadioButton firstButton = new RadioButton(mContext);
                    // Each button's tag holds its server, and checking it passes that tag to
                    // onServerChanged.
                    firstButton.setTag(server);
                    firstButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                onServerChanged((String) buttonView.getTag());
                            }
                        }
                    });
                    RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
                            AppUtils.dpToPx(mContext, 48), ViewGroup.LayoutParams.MATCH_PARENT);
                    firstButton.setLayoutParams(mParams);
                    firstButton.setGravity(Gravity.CENTER);
                    firstButton.setButtonDrawable(android.R.color.transparent);
                    firstButton.setBackgroundResource(R.drawable.rb_gray_left);
                    firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                            R.dimen.text_size_10));
                    firstButton.setTextColor(getResources().getColorStateList(R.color.rb_gray));
                    firstButton.setText(server.toUpperCase(Locale.US));
                    rg_server.addView(firstButton);
                    for (int i = 0; i < count; i++) {
                        final String otherServer = mInfoObj.getOther_server_listList().get(i);
                        RadioButton tempRb = new RadioButton(mContext);
                        tempRb.setTag(otherServer);
                        tempRb.setLayoutParams(mParams);
                        tempRb.setGravity(Gravity.CENTER);
                        tempRb.setButtonDrawable(android.R.color.transparent);
                        tempRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    onServerChanged((String) buttonView.getTag());
                                }
                            }
                        });
                        // The outer buttons get rounded backgrounds. With two other servers, the
                        // current one gets the left shape, the first other server the center shape
                        // and the last one the right shape.
                        if (i == (count - 1)) {
                            tempRb.setBackgroundResource(R.drawable.rb_gray_right);
                        } else {
                            tempRb.setBackgroundResource(R.drawable.rb_gray_center);
                        }
                        tempRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                                R.dimen.text_size_10));
                        tempRb.setTextColor(getResources().getColorStateList(R.color.rb_gray));
                        tempRb.setText(otherServer.toUpperCase(Locale.US));
                        rg_server.addView(tempRb);
                    }
                    // The current server is checked last, after its listener is set. That fires
                    // onServerChanged with the same server, so the profile loads once more.
                    firstButton.setChecked(true);
                }
            }
            Typeface mFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/impact.ttf");
            tv_level.setTypeface(mFace);
            tv_level.setText(mInfoObj.getLevel());
            String refresh_state = mInfoObj.getUpdate_state();
            if (!ValidationUtil.isEmpty(mInfoObj.getUpdate_desc())) {
                tv_refresh_state.setText(mInfoObj.getUpdate_desc());
            }
            // An empty update state hides the refresh button. Any unknown value is treated the
            // same way.
            if (ValidationUtil.isEmpty(refresh_state)) {
                updateRefreshBtn(REFRESH_STATS_NONE);
            } else {
                ll_refresh.setVisibility(View.VISIBLE);
                if (refresh_state.equals("updating")) {
                    Logger.debug("zzzzrefresh", "updating  count==" + mCount);
                    updateRefreshBtn(REFRESH_STATS_UPDATING);
                    // Polls again while under five retries, and each wait is (mCount + 1) × 2 s.
                    // Starting from 0, the waits are 2, 4, 6, 8 and 10 s. After that, mCount is 5
                    // and the button is hidden. removeCallbacksAndMessages keeps only one poll
                    // pending.
                    if (mCount < 5) {
                        mHandle.removeCallbacksAndMessages(null);
                        mHandle.postDelayed(new Runnable() {
                            public void run() {
                                mCount++;
                                getPlayerInfo(mContext, responseHandler, player, server, mCurrentGameMode);
                            }
                        }, (mCount + 1) * 2000);
                    } else {
                        updateRefreshBtn(REFRESH_STATS_NONE);
                    }
                } else if (refresh_state.equals("finish")) {
                    Logger.debug("zzzzrefresh", "finish  count==" + mCount);
                    updateRefreshBtn(REFRESH_STATS_FINISH);
                    // The count is reset so a later update can poll again. The summary page is
                    // reloaded only if it is attached.
                    mCount = 0;
                    if (mFragment1.isAdded()) {
                        mFragment1.refresh();//成功刷新赛ow评
                    }
                } else if (refresh_state.equals("can_update")) {
                    Logger.debug("zzzzrefresh", "can_update  count==" + mCount);
                    updateRefreshBtn(REFRESH_STATS_CAN_UPDATE);
                } else {
                    Logger.debug("zzzzrefresh", "else  count==" + mCount);
                    updateRefreshBtn(REFRESH_STATS_NONE);
                }
            }
            if (!ValidationUtil.isEmpty(mInfoObj.getServer())) {
                setSteamId(mInfoObj.getServer());
            }
            // Follow state is only read for a bound user. The string "false" means not followed,
            // and any other non-empty value counts as followed. An unbound user always gets the
            // bind action.
            if (is_bind) {
                if (!ValidationUtil.isEmpty(mInfoObj.getFollowed())) {
                    if (mInfoObj.getFollowed().equals("false")) {
                        is_follow = false;
                        if (mShareCallback != null) {
                            mShareCallback.onUnFollowListen();
                        }
                    } else {
                        is_follow = true;
                        if (mShareCallback != null) {
                            mShareCallback.onFollowListen();
                        }
                    }
                }
            } else {
                if (mShareCallback != null) {
                    mShareCallback.onBindListen();
                }
            }
        }
    }

    /**
     * Builds the info URL, with the player encoded and the mode appended only when set. It sends a
     * GET whose reply reaches onSuccess. The returned URL starts with the prefix that onSuccess
     * matches on.
     */
    public String getPlayerInfo(Context context, AsyncHttpResponseHandler responseHandler, String player,
                                String server, String mGameMode) {
        String url = "https://api2.gamestats.example/api/ow/player/info/?player=" + Uri.encode(player) + "&server=" + server;
        if (!ValidationUtil.isEmpty(mGameMode)) {
            url += ("&mode=" + mGameMode);
        }
        ApiRequestClient.get(context, url, null, responseHandler);
        return url;
    }

    public String bindSteamId(Context context, AsyncHttpResponseHandler responseHandler, String player, String server) {
        String url = "https://api2.gamestats.example/api/ow/account/bind/?player=" + Uri.encode(player) + "&server=" + server;
        ApiRequestClient.get(context, url, null, responseHandler);
        return url;
    }

    /**
     * Sets the field before reloading, so the receiver's reloads and later requests use the new
     * server. All three pages are told about the change.
     */
    public void onServerChanged(String mServer) {
        server = mServer;
        mFragment1.onServerChanged(mServer);
        mFragment2.onServerChanged(mServer);
        mFragment3.onServerChanged(mServer);
        initPlayerInfo(player, mServer);
    }

    /**
     * The mode becomes part of the cache key and the request, so each mode is cached apart. Only
     * the first two pages receive it.
     */
    public void onGameModeChanged(String mGameMode) {
        mCurrentGameMode = mGameMode;
        mFragment1.onGameModeChanged(mGameMode);
        mFragment2.onGameModeChanged(mGameMode);
        initPlayerInfo(player, server);
    }

    public void onShareListen() {
        setShareContent();
    }

    public void setShareContent() {
        // Waits 500 ms and then captures the bitmap of the shown page. Any index other than 1 or 2
        // falls back to the summary page.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Bitmap mBitmap = pager.getCurrentItem() == 0 ? mFragment1.getListViewBitmap() : pager
                        .getCurrentItem() == 1 ? mFragment2.getListViewBitmap() : pager.getCurrentItem() == 2 ? mFragment3
                        .getListViewBitmap() : mFragment1.getListViewBitmap();
                AppUtils.shareBitmap(mContext, shareDialog, mBitmap);
            }
        }, 500);
    }

    private void recycleScreeShot() {
        // Frees each page's screenshot 3 s after the share finishes, fails or is cancelled.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mFragment1 != null) {
                    mFragment1.recycleScreenShot();
                }
                if (mFragment2 != null) {
                    mFragment2.recycleScreenShot();
                }
                if (mFragment3 != null) {
                    mFragment3.recycleScreenShot();
                }
            }
        }, 3000);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending poll and cancels the requests started with this activity, so no
        // callback runs after detach. The child pages are then detached and the page list is
        // emptied.
        mHandle.removeCallbacksAndMessages(null);
        ApiRequestClient.cancelRequest(mContext);
        Logger.warn("devtag", "meFragment on Detach.......");
        mFragment1.onDetach();
        mFragment2.onDetach();
        mFragment3.onDetach();
        fragments.clear();
    }

    /**
     * Returns "" when the fragment is not attached, because getString would throw without a host.
     */
    public String getFragmentString(int id) {
        if (isAdded()) {
            return getString(id);
        }
        return "";
    }
}
