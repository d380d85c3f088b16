/*
 * Shows one player's profile header (avatar, name, ID, VIP and verified marks) above a four-page
 * pager of child fragments, and drives the follow, unfollow, bind and share actions for that
 * player. onCreateView reads the ID from the "STEAMID" argument. It fills the header from cached
 * player info or a network call, and requests the player summary, which is then pushed to three of
 * the child pages. Every network reply arrives through the shared handler btrh and is routed in
 * onSuccess or onFailure by matching the request URL. A receiver registered between onStart and
 * onStop reacts to refresh and data-state broadcasts. An optional ShareCallback is told which
 * follow or bind action the host should offer.
 */
package com.elneren.app.module.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.GuideView;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.module.view.util.GuideViewUtil;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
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
import java.util.List;

/**
 * Acts as its own listener for header clicks, tab radio changes, pager page changes and text
 * responses, so all these callbacks read and write the same fields below.
 */
public class MeFragment extends Fragment implements ViewPager.OnPageChangeListener, OnClickListener, RadioGroup.OnCheckedChangeListener, OnTextResponseListener {

    /**
     * Set from getActivity in onCreateView and used afterward as the context for every request,
     * pref read, receiver registration and broadcast.
     */
    private Activity mContext;
    private ImageView iv_icon, iv_is_vip, iv_no_data;
    private TextView tv_name, tv_content, tv_steamid;;
    /**
     * steamIdnumber is the viewed player's ID from the arguments. getPlayerSummaryURL stays null
     * until getPlayerSummaryFromNetwork runs, which is why onSuccess and onFailure test it for
     * null before matching replies against it.
     */
    private String steamIdnumber, getPlayerSummaryURL;
    private RadioGroup rg_personal;
    private ImageButton ib_back, ib_more;
    private ViewPager pager;
    /**
     * Page list handed to the pager adapter; it stays empty until headfragmentInit fills it and is
     * cleared again in onDetach.
     */
    private ArrayList<Fragment> fragments;
    /**
     * The four tab buttons in pager order, filled by initRadioTitle, so index i here matches pager
     * item i in onCheckedChanged and onPageSelected.
     */
    private ArrayList<RadioButton> radioTitle;
    private PagerAdapter mAdapter;
    private View rootView;
    /**
     * One handler serves every request this fragment sends, which is why replies can only be told
     * apart by their URL.
     */
    private TextResponserHandle btrh;
    /**
     * callbackManager only learns share results if onActivityResult forwards them, so the share
     * dialog's callback depends on that override.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    private RefreshBroadcastReciver mRefreshBroadReciver;
    /**
     * is_bind decides whether onFollow follows or unfollows, or asks to bind instead. is_follow is
     * set from the is_followed field of player info and picks follow versus unfollow.
     */
    private Boolean is_follow, is_bind;
    /**
     * Full avatar URL from the last player info; the header views open it in ImageShower only when
     * it is non-empty.
     */
    private String imgUrl;
    private UnderlinePageIndicator mIndicator;
    /**
     * Optional host hook told whether to offer follow, unfollow or bind; every use is guarded by a
     * null check.
     */
    private ShareCallback mShareCallback;
    private Tracker mTracker;

    /**
     * Must be set before player info arrives if the host is to learn the follow or bind state from
     * that update.
     */
    public void setOnShareListener(ShareCallback shareCallback) {
        this.mShareCallback = shareCallback;
    }

    /**
     * Lists and receiver are created here, before onCreateView, so the pager adapter,
     * initRadioTitle and onStart can rely on them being non-null.
     */
    public MeFragment() {
        fragments = new ArrayList<Fragment>();
        radioTitle = new ArrayList<RadioButton>();
        mRefreshBroadReciver = new RefreshBroadcastReciver();
        is_follow = false;
        is_bind = false;
    }

    /**
     * Child pages. Pager order is mFragment1, mFragment4, mFragment2, mFragment3, so pager item 1
     * is mFragment4 and item 2 is mFragment2.
     */
    MeFragmentSummary mFragment1;
    MeFragmentMaxValue mFragment2;
    MeFragmentTeammates mFragment3;
    MeFragmentTrend mFragment4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_fragment_header, null);
        mContext = getActivity();
        mTracker = ((MyApplication) mContext.getApplication()).getDefaultTracker();
        // The share dialog is built on this fragment, so its results come back through
        // onActivityResult below and on to callbackManager.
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
        // Replies for every request made with btrh come back to this fragment's onSuccess and
        // onFailure.
        btrh = new TextResponserHandle(this);
        // Child pages are created anew on each onCreateView, so the summary callbacks, sharing and
        // onDetach act on the newest set.
        mFragment1 = new MeFragmentSummary();
        mFragment2 = new MeFragmentMaxValue();
        mFragment3 = new MeFragmentTeammates();
        mFragment4 = new MeFragmentTrend();
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_personal);
        iv_is_vip = (ImageView) rootView.findViewById(R.id.iv_is_vip);
        iv_icon.setOnClickListener(this);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(this);
        tv_steamid = (TextView) rootView.findViewById(R.id.tv_steamid);
        iv_no_data = (ImageView) rootView.findViewById(R.id.iv_no_data);
        iv_no_data.setVisibility(View.GONE);
        pager = (ViewPager) rootView.findViewById(R.id.viewPagerContent);
        rg_personal = (RadioGroup) rootView.findViewById(R.id.rg_personal);
        rg_personal.setOnCheckedChangeListener(this);
        mIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.indicator);
        ib_back = (ImageButton) rootView.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_more = (ImageButton) rootView.findViewById(R.id.ib_more);
        ib_more.setOnClickListener(this);
        // initRadioTitle must run before anything that calls setRadioText, and initViewPager
        // before setFragmentsValue, since those use the tab list and the adapter.
        initRadioTitle();
        initViewPager();
        //设置绑定状态
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_binded_steam_id()) && AppPrefs.loadUser(mContext).getIs_binded_steam_id().equals("true") || !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_verified_steam_id()) && AppPrefs.loadUser(mContext).getIs_verified_steam_id().equals("true")) {
            // Reached when the saved user's bound flag or verified flag is exactly "true". Because
            // && binds tighter than ||, each flag is tested for emptiness and value on its own;
            // any other value, including empty, leads to false.
            is_bind = true;
        } else {
            is_bind = false;
        }
        Logger.warn("MeF", is_bind + "   isbind");
        // getArguments must be non-null here. An empty ID skips all loading, leaving the pager
        // empty and the more button as the layout left it.
        steamIdnumber = getArguments().getString("STEAMID");
        if (!ValidationUtil.isEmpty(steamIdnumber)) {
            // headfragmentInit runs first so the pages exist before the summary request can
            // complete and be passed to them.
            headfragmentInit();
            initPlayerInfo(steamIdnumber);
            getPlayerSummaryFromNetwork(steamIdnumber);
            // The more button, which starts sharing, is shown only once a player ID is present.
            ib_more.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    public void onShareListen() {
        setShareContent();
    }

    public void onFollowListen() {
        followSteamId(mContext, btrh, steamIdnumber);
    }

    public void onUnFollowListen() {
        unfollowSteamId(mContext, btrh, steamIdnumber);
    }

    public void onBindListen() {
        bindSteamId(mContext, btrh, steamIdnumber);
    }

    /**
     * Logged-in users who are bound get unfollow when already following and follow otherwise;
     * unbound users get a bind request instead. Logged-out users see a dialog whose positive
     * button opens login with the viewed ID.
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
            DialogManager.showCustomDialog(mContext, getFragmentString(R.string.to_connect), getFragmentString(R.string.need_register_to_use), getFragmentString(R.string.register), getFragmentString(R.string.cancel),
                    new IDialogClickCallback() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            AppUtils.openLogin(mContext, steamIdnumber);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows the guide only when the logged-in user is viewing their own ID. Both overlay images
     * anchor to iv_no_data and are scaled to 92 percent. Their offsets come from each image's
     * measured size; for example, a 200 by 100 first image gets offset (184, -35), and a 200 by
     * 100 second image gets (60, 75).
     */
    private void showDataAccessGuide() {
        if (MyApplication.getUser_2() != null && MyApplication.getUser_2().getSteam_id() != null && steamIdnumber != null && MyApplication.getUser_2().getSteam_id().equals(steamIdnumber)) {
            final GuideViewUtil guideViewUtil = new GuideViewUtil(mContext);
            List<GuideView.GuideViewInfo> guideViewInfos = new ArrayList<>();

            ImageView iv1 = new ImageView(mContext);
            iv1.setImageResource(R.drawable.guide_data_access);
            iv1.setScaleX(0.92f);
            iv1.setScaleY(0.92f);
            GuideView.GuideViewInfo guideViewInfo1 = new GuideView.GuideViewInfo(iv1, iv_no_data);
            guideViewInfo1.setGuideViewOffset((int) (guideViewUtil.getViewWidth(iv1) * 0.92f), (int) -(guideViewUtil.getViewHeight(iv1) * 0.35f));
            guideViewInfos.add(guideViewInfo1);

            ImageView iv2 = new ImageView(mContext);
            iv2.setImageResource(R.drawable.guide_data_access_desc);
            iv2.setScaleX(0.92f);
            iv2.setScaleY(0.92f);
            GuideView.GuideViewInfo guideViewInfo2 = new GuideView.GuideViewInfo(iv2, iv_no_data);
            guideViewInfo2.setGuideViewOffset((int) (guideViewUtil.getViewWidth(iv2) * 0.3f), (int) (guideViewUtil.getViewHeight(iv2) * 0.75f));
            guideViewInfos.add(guideViewInfo2);

            guideViewUtil.setOnAnchorViewTouchListener(new GuideView.OnAnchorViewTouchListener() {
                @Override
                public void onAnchorViewTouched(View anchorView) {
                    // Touching the anchor through the overlay forwards the click to iv_no_data, so
                    // its sync or share action still runs, and then the guide closes.
                    anchorView.performClick();
                    guideViewUtil.hideGuideView();
                }
            });

            guideViewUtil.setOnOutsideTouchListener(new GuideView.OnOutsideTouchListener() {
                @Override
                public void onOutsideTouched() {
                    guideViewUtil.hideGuideView();
                }
            });

            guideViewUtil.bindGuideViews(guideViewInfos);
        }
    }

    @Override
    public void onStart() {
        // Registered in onStart and unregistered in onStop, so broadcasts only touch views while
        // the fragment is started. The two calls must stay paired, because unregisterReceiver
        // throws for a receiver that is not registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneren.refresh.me");
        intentFilter.addAction("com.elneren.lackdata");
        intentFilter.addAction("com.elneren.openshare");
        intentFilter.addAction("com.elneren.updated");
        mContext.registerReceiver(mRefreshBroadReciver, intentFilter);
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
        // Forwards results to the Facebook callback manager so that the share dialog's onSuccess
        // or onError runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_back:
                mContext.finish();
                break;
            case R.id.tv_name:
            case R.id.iv_personal:
            case R.id.tv_content:
                // Avatar, name and verified mark all open the full avatar; nothing happens before
                // player info has set imgUrl.
                if (!ValidationUtil.isEmpty(imgUrl)) {
                    intent = new Intent(mContext, ImageShower.class);
                    intent.putExtra("iconuri", imgUrl);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ib_more:
                // Shares only when the page on screen is ready. The checks follow pager order, so
                // item 1 tests the trend page and item 3 tests the teammates page with
                // pageLoadDone rather than pageLayoutDone.
                if ((pager.getCurrentItem() == 0 && mFragment1.pageLayoutDone()) || (pager.getCurrentItem() == 2 && mFragment2.pageLayoutDone())
                        || (pager.getCurrentItem() == 3 && mFragment3.pageLoadDone()) || (pager.getCurrentItem() == 1 && mFragment4.pageLayoutDone())) {
                    onShareListen();
                } else {
                    Logger.warn("MeFragment", "not done");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Makes the avatar visible and hands the URL to ImageUtils for loading.
     */
    public void setHeadIcon(final String iconUri) {
        iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(mContext, iconUri, iv_icon);
    }

    public void setTitleText(String s) {
        tv_name.setText(s);
    }

    public void setSteamId(String s) {
        // Shows the ID with an "ID:" prefix; for example, 123 becomes "ID:123".
        tv_steamid.setText("ID:" + s);
    }

    public void setVerifyContent() {
        tv_content.setVisibility(View.VISIBLE);
        // The text is a glyph from the app's icon font, so this typeface must be set for it to
        // render.
        tv_content.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_content.setText("\uf058");
        // getResources needs an attached fragment, so the color is applied only when isAdded.
        if (isAdded())
            tv_content.setTextColor(getResources().getColor(R.color.Blue));
    }

    /**
     * Pages are added in the order f1, f4, f2, f3. The tab labels, the more-button checks and
     * setShareContent all assume this order.
     */
    public void setFragmentsValue(Fragment f1, Fragment f2, Fragment f3, Fragment f4) {
        fragments.add(f1);
        fragments.add(f4);
        fragments.add(f2);
        fragments.add(f3);
        // Both the adapter and the indicator must be notified, or the pager and the underline keep
        // the old page count.
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void initViewPager() {
        // The adapter holds the same list object that setFragmentsValue fills later, which is why
        // a notify call is enough there.
        mAdapter = new HeaderFragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        // Page changes reach onPageSelected through the indicator, which takes over as the pager's
        // page listener.
        mIndicator.setOnPageChangeListener(this);
    }

    /**
     * i must be 0 to 3, the indices filled by initRadioTitle.
     */
    public void setRadioText(int i, String s) {
        radioTitle.get(i).setText(s);
    }

    private void initRadioTitle() {
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_2));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_3));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_4));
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
                mTracker.send(new HitBuilders.EventBuilder().setCategory("个人数据雷达图").setAction("进入雷达图").build());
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
        // Keeps the tab row in step with swipes. The resulting check change calls
        // onCheckedChanged, which sets the pager to the item already shown.
        radioTitle.get(position).setChecked(true);
    }

    /**
     * Handles four actions. The refresh action reloads player info whatever ID it carries, while
     * the other three act only when the intent's "ID" extra equals the viewed ID.
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stays empty when the intent has no extras, which makes the ID check below fail.
            String steamid = "";
            if (intent.getExtras() != null)
                steamid = intent.getExtras().getString("ID");
            Logger.warn("MeF", action + "   action");
            if (action.equals("com.elneren.refresh.me")) {
                // Goes through the cache first, so a refresh only hits the network when no player
                // info is saved for this ID.
                initPlayerInfo(steamIdnumber);
            }
            if (!TextUtils.isEmpty(steamid) && steamid.equals(steamIdnumber)) {
                // The lack-of-data state shows a tappable image that asks the server to refresh
                // this player's data. The reply is handled in onSuccess or onFailure, and the
                // guide is offered on top.
                if (action.equals("com.elneren.lackdata")) {
                    iv_no_data.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_data));
                    iv_no_data.setVisibility(View.VISIBLE);
                    iv_no_data.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String newsUrl = "http://api.service.example/api/account/refresh_data/?steam_id=" + steamIdnumber;
                            ApiRequestClient.get(mContext, newsUrl, null, btrh);
                        }
                    });
                    showDataAccessGuide();
                } else if (action.equals("com.elneren.openshare")) {
                    iv_no_data.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_share));
                    iv_no_data.setVisibility(View.VISIBLE);
                    iv_no_data.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                            intent.putExtra("title", getFragmentString(R.string.input_data));
                            intent.putExtra("newsuri", "http://api.service.example/api/share_history/");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    showDataAccessGuide();
                } else if (action.equals("com.elneren.updated")) {
                    // The updated notice hides whichever prompt image is currently shown.
                    iv_no_data.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Labels the tabs in pager order and gives every page the same Bundle holding the viewed ID,
     * then fills the pager. steamIdnumber must already be set.
     */
    public void headfragmentInit() {
        setRadioText(0, getFragmentString(R.string.game_overview));
        setRadioText(1, getFragmentString(R.string.style));
        setRadioText(2, getFragmentString(R.string.highest_record));
        setRadioText(3, getFragmentString(R.string.team_mate_and_opponent));
        Bundle bundle = new Bundle();
        bundle.putString("STEAMID", steamIdnumber);
        mFragment1.setArguments(bundle);
        mFragment2.setArguments(bundle);
        mFragment3.setArguments(bundle);
        mFragment4.setArguments(bundle);
        setFragmentsValue(mFragment1, mFragment2, mFragment3, mFragment4);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.hasResponseError(content, mContext)) {
            if (url.contains("http://api.service.example/api/account/refresh_data/?steam_id=")) {
                ToastUtil.showToastLong(R.string.committed_sync);
                iv_no_data.setVisibility(View.GONE);
            } else {
                if (url.contains("http://api.service.example/api/player/info/?steam_id=")) {
                    // Player info is cached per ID under PLAYERINFO, which initPlayerInfo reads on
                    // the next load.
                    AppPrefs.putPrefValue(mContext, "PLAYERINFO", steamIdnumber, content);
                    updatePlayerInfo(content);
                }
                if (url.contains("http://api.service.example/api/account/follow_steam_id/?steam_id=")) {
                    BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                    if (baseObj != null) {
                        if (baseObj.isOk()) {
                            ToastUtil.showToast(R.string.follow_success);
                            Intent intent = new Intent();
                            intent.setAction("com.elneren.refresh.mehome");
                            if (isAdded()) {
                                getActivity().sendBroadcast(intent);
                            }
                            // After a follow, player info is fetched again so that is_follow and
                            // the host callback reflect the new state.
                            updatePlayerInfoNetwork(steamIdnumber);
                        } else {
                            ToastUtil.showToast(baseObj.getMsg());
                        }
                    } else {
                        ToastUtil.showDefaultToast();
                    }

                }
                if (url.contains("http://api.service.example/api/account/unfollow_steam_id/?steam_id=")) {
                    BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                    if (baseObj != null) {
                        if (baseObj.isOk()) {
                            ToastUtil.showToast(R.string.unfollow_success);
                            // Unfollow also sends a follow-list refresh, while follow sends only
                            // the home refresh.
                            Intent intent = new Intent();
                            intent.setAction("com.elneren.refresh.mehome");
                            Intent intent2 = new Intent();
                            intent2.setAction("com.elneren.refresh.followlist");
                            if (isAdded()) {
                                getActivity().sendBroadcast(intent);
                                getActivity().sendBroadcast(intent2);
                            }
                            updatePlayerInfoNetwork(steamIdnumber);
                        } else {
                            ToastUtil.showToast(baseObj.getMsg());
                        }
                    } else {
                        ToastUtil.showDefaultToast();
                    }
                }
                if (url.contains("http://api.service.example/api/account/bind_steam_id/?steam_id=")) {
                    BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
                    if (baseObj != null) {
                        if (baseObj.isOk()) {
                            Intent intent = new Intent();
                            intent.setAction("com.elneren.refresh.mehome");
                            if (isAdded()) {
                                getActivity().sendBroadcast(intent);
                            }
                            ToastUtil.showToast(R.string.add_success);
                            // A successful bind updates the flag in memory and in the saved user,
                            // then finishes the host activity.
                            is_bind = true;
                            User user = MyApplication.getUser_2();
                            user.setIs_binded_steam_id("true");
                            AppPrefs.saveUser(mContext, user);
                            mContext.finish();
                        } else {
                            ToastUtil.showToast(baseObj.getMsg());
                        }
                    } else {
                        ToastUtil.showDefaultToast();
                    }
                }
                // The summary is cached under the PLAYERSUMMARY group with a timestamp key. For
                // example, ID 42 stores the content under "42" and the current time in
                // milliseconds under "42LastUpdateTime".
                if (getPlayerSummaryURL != null && url.contains(getPlayerSummaryURL)) {
                    AppPrefs.putPrefValue(mContext, "PLAYERSUMMARY", steamIdnumber + "", content);
                    AppPrefs.putPrefValue(mContext, "PLAYERSUMMARY", steamIdnumber + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                    onGetPlayerSummaryCompleted(content);
                }
            }
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String content) {
        if (url.contains("http://api.service.example/api/account/refresh_data/?steam_id=")) {
            ToastUtil.showToast(R.string.data_sync_fail);
        }
        if (getPlayerSummaryURL != null && url.contains(getPlayerSummaryURL)) {
            onGetPlayerSummaryCompleted(AppPrefs.getPrefValue(mContext, "PLAYERSUMMARY", steamIdnumber + ""));
            ToastUtil.showToast(getFragmentString(R.string.network_error_please_check_your_network));
        }
    }

    /**
     * Cached info wins; the network is asked only when the cache for this ID is empty.
     */
    public void initPlayerInfo(String steamid) {
        String playerInfo = AppPrefs.getPrefValue(mContext, "PLAYERINFO", steamid);
        if (!ValidationUtil.isEmpty(playerInfo)) {
            updatePlayerInfo(playerInfo);
        } else {
            updatePlayerInfoNetwork(steamid);
        }
    }

    public void updatePlayerInfoNetwork(String steamid) {
        getPlayerInfo(mContext, btrh, steamid);
    }

    public void getPlayerSummaryFromNetwork(String steamid) {
        // The URL is kept so its reply can be matched. A later call with another ID replaces it,
        // after which replies for the old ID no longer match.
        getPlayerSummaryURL = "http://api.service.example/api/player/summary/?" + "steam_id=" + steamid;
        ApiRequestClient.get(mContext, getPlayerSummaryURL, null, btrh);
    }


    public void updatePlayerInfo(String configStr) {
        // Does nothing unless the reply parses and reports ok; the result field is then parsed a
        // second time as player info.
        BaseObj baseObj = JSON.parseObject(configStr, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            PlayerInfoObj playerInfoObj = JSON.parseObject(baseObj.getResult(), PlayerInfoObj.class);
            imgUrl = playerInfoObj.getAvatar_url_full();
            setHeadIcon(imgUrl);
            setTitleText(playerInfoObj.getPersonaname());
            // A verified name, read from the JSON held in verified_info, replaces the persona name
            // and turns on the verified mark.
            if (!ValidationUtil.isEmpty(playerInfoObj.getSteam_id())) {
                setSteamId(playerInfoObj.getSteam_id());
            }
            if (!ValidationUtil.isEmpty(playerInfoObj.getVerified_info())) {
                String verifiedContent = AppUtils.getJsonField(playerInfoObj.getVerified_info(), "verified_name");
                if (!ValidationUtil.isEmpty(verifiedContent)) {
                    setTitleText(verifiedContent);
                    setVerifyContent();
                }
            }
            //添加是否加v状态
            if (playerInfoObj.getLevel_info() != null) {
                // The VIP mark shows only when is_vip equals "1"; without level info the mark
                // keeps its current visibility.
                if (playerInfoObj.getLevel_info().getIs_vip().equals("1")) {
                    iv_is_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_is_vip.setVisibility(View.GONE);
                }
            }

            // When bound, an is_followed of "0" means not following and any other non-empty value
            // means following. An empty value leaves is_follow unchanged and tells the host
            // nothing. When unbound, the host is asked to offer bind.
            if (is_bind) {
                if (!ValidationUtil.isEmpty(playerInfoObj.getIs_followed())) {
                    if (playerInfoObj.getIs_followed().equals("0")) {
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
     * Passes the same summary to the summary, max-value and trend pages; the teammates page is not
     * given it.
     */
    private void onGetPlayerSummaryCompleted(String playerSummary) {
        if (mFragment1 != null) {
            mFragment1.onPlayerSummaryReady(playerSummary);
        }
        if (mFragment2 != null) {
            mFragment2.onPlayerSummaryReady(playerSummary);
        }
        if (mFragment4 != null) {
            mFragment4.onPlayerSummaryReady(playerSummary);
        }
    }

    /**
     * Builds the player-info URL from the ID, sends a GET with no params and returns the URL;
     * onSuccess matches the reply by this same prefix.
     */
    public String getPlayerInfo(Context context, AsyncHttpResponseHandler textResponserHandler, String steamid) {
        String requestUri = "http://api.service.example/api/player/info/?steam_id=" + steamid;
        ApiRequestClient.get(context, requestUri, null, textResponserHandler);
        return requestUri;
    }

    /**
     * Same request pattern for binding; a successful reply finishes the host activity.
     */
    public String bindSteamId(Context context, AsyncHttpResponseHandler textResponserHandler, String steamid) {
        String requestUri = "http://api.service.example/api/account/bind_steam_id/?steam_id=" + steamid;
        ApiRequestClient.get(context, requestUri, null, textResponserHandler);
        return requestUri;
    }

    public String followSteamId(Context context, AsyncHttpResponseHandler textResponserHandler, String steamid) {
        String requestUri = "http://api.service.example/api/account/follow_steam_id/?steam_id=" + steamid;
        ApiRequestClient.get(context, requestUri, null, textResponserHandler);
        return requestUri;
    }

    public String unfollowSteamId(Context context, AsyncHttpResponseHandler textResponserHandler, String steamid) {
        String requestUri = "http://api.service.example/api/account/unfollow_steam_id/?steam_id=" + steamid;
        ApiRequestClient.get(context, requestUri, null, textResponserHandler);
        return requestUri;
    }

    /**
     * Waits 500 ms on a Handler tied to the calling thread before capturing the current page as a
     * bitmap. Pager items map to pages as in setFragmentsValue, and any other item falls back to
     * the first page.
     */
    public void setShareContent() {
        Handler mhandler = new Handler();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap mBitmap;
                if (pager.getCurrentItem() == 0) {
                    mBitmap = mFragment1.getListViewBitmap();
                } else if (pager.getCurrentItem() == 1) {
                    mBitmap = mFragment4.getListViewBitmap();
                } else if (pager.getCurrentItem() == 2) {
                    mBitmap = mFragment2.getListViewBitmap();
                } else if (pager.getCurrentItem() == 3) {
                    mBitmap = mFragment3.getListViewBitmap();

                } else {
                    mBitmap = mFragment1.getListViewBitmap();
                }
                AppUtils.shareBitmap(mContext, shareDialog, mBitmap);
            }
        }, 500);
    }

    /**
     * Cancels requests made with this context, then detaches the child pages and empties the page
     * list, so a later onCreateView fills a cleared list.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ApiRequestClient.cancelRequest(mContext);
        Logger.warn("dev", "meFragment on Detach.......");
        mFragment1.onDetach();
        mFragment3.onDetach();
        mFragment4.onDetach();
        mFragment2.onDetach();
        fragments.clear();
    }

    /**
     * Returns an empty string when the fragment is not attached, since getString needs a host;
     * dialogs and tab labels then show blank text.
     */
    public String getFragmentString(int txt) {
        if (isAdded()) {
            return getString(txt);
        } else {
            return "";
        }
    }
}
