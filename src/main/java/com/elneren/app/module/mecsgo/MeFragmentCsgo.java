/*
 * Shows a player profile: a header with avatar, name, id and level badge sits above a four-page
 * ViewPager, switched either by a RadioGroup or by swiping with an underline indicator.
 * onCreateView builds the views and child pages and works out is_bind from the saved user. When a
 * STEAMID argument is present, it fills the page arguments and loads player info, first from a
 * preference cache and then from the network. Every HTTP reply comes back through onSuccess or
 * onFailure, which branch on the request URL to update is_follow, is_bind, the cache and the share
 * callback. A broadcast receiver, registered only between onStart and onStop, reloads data or
 * shows a banner for the matching id. Sharing captures the current page as a bitmap, writes it as
 * a JPEG and opens a chooser.
 */
package com.elneren.app.module.mecsgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.me.ImageShower;
import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.GuideView;
import com.elneren.app.module.view.HeaderFragmentViewPagerAdapter;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.ShareCallback;
import com.elneren.app.module.view.util.GuideViewUtil;
import com.elneren.app.module.webaction.WebViewFragment;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageCompressor;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for pager changes, clicks, radio checks and text responses, so
 * all the UI events and network replies of this screen meet in these methods.
 */
public class MeFragmentCsgo extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnTextResponseListener {
    /**
     * The host activity, captured in onCreateView. It is used for requests, preferences, starting
     * activities and finishing the screen.
     */
    private Activity mContext;
    /**
     * The four pages in pager order 0 to 3. onClick and setShareContent map pager.getCurrentItem()
     * back to these fields by that index.
     */
    MeFragmentSummaryCsgo mFragment1;
    WebViewFragment mFragment2;
    MeFragmentAchievementsCsgo mFragment3;
    MeFragmentFriendsCsgo mFragment4;
    private View rootView;
    /**
     * Backs the pager adapter. It stays empty until setFragmentsValue fills it, and onDetach
     * clears it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private PagerAdapter mAdapter;  //容器
    private ViewPager pager;
    private RadioGroup rg_personal;
    private ImageButton ib_back, ib_more;
    private ImageView iv_icon, iv_is_vip, iv_no_data;
    private TextView tv_name, tv_content, tv_steamid;
    private UnderlinePageIndicator mIndicator;
    /**
     * Built with this fragment as listener, so every request that passes it reports to onSuccess
     * or onFailure below.
     */
    private TextResponserHandle textHandler;
    private RefreshBroadcastReciver mRefreshBroadReciver = new RefreshBroadcastReciver();
    /**
     * Follow state taken from the last parsed player info. onFollow uses it to choose between
     * follow and unfollow.
     */
    private Boolean is_follow = false;
    /**
     * True when the saved user has a bound or verified id. A successful bind reply also sets it;
     * it decides between follow and bind in onFollow and updatePlayerInfo.
     */
    private Boolean is_bind = false;
    /**
     * Radio buttons in the same index order as the pager pages, so a page position can be used
     * directly as an index here.
     */
    private ArrayList<RadioButton> radioTitle = new ArrayList<>();
    /**
     * imgUrl holds the avatar URL from the latest player info; while it is empty, header clicks do
     * nothing. steamIdnumber comes from the arguments and is used in every request and to filter
     * broadcasts.
     */
    private String imgUrl, steamIdnumber;
    /**
     * Told whether to offer follow, unfollow or bind after each successful player-info parse. When
     * it is null those reports are skipped.
     */
    private ShareCallback mShareCallback;

    /**
     * Set this before player info arrives, or the first follow, unfollow or bind report is lost,
     * because updatePlayerInfo only calls a non-null callback.
     */
    public void setOnShareListener(ShareCallback mShareCallback) {
        this.mShareCallback = mShareCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root gets no layout params from the container; the
        // fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.me_fragment_header_csgo, null);
        mContext = getActivity();
        // The handler must exist before any request below, because each request passes it in as
        // the response target.
        textHandler = new TextResponserHandle(MeFragmentCsgo.this);
        mFragment1 = new MeFragmentSummaryCsgo();
        mFragment2 = new WebViewFragment();
        mFragment3 = new MeFragmentAchievementsCsgo();
        mFragment4 = new MeFragmentFriendsCsgo();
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

        // initRadioTitle must run first, because onCheckedChanged and onPageSelected index
        // radioTitle. initViewPager attaches an adapter over the still-empty list, and
        // headfragmentInit adds the pages later.
        initRadioTitle();
        initViewPager();

        // && binds tighter than ||, so this reads as (bound is "true") or (verified is "true").
        // For example, a null bound flag with verified "true" gives is_bind true, and both flags
        // null gives false.
        if ((!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_binded_steam_id())) && (AppPrefs.loadUser(mContext).getIs_binded_steam_id().equals("true"))
                || (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getIs_verified_steam_id())) && (AppPrefs.loadUser(mContext).getIs_verified_steam_id().equals("true"))) {
            is_bind = true;
        } else {
            is_bind = false;
        }

        Logger.warn("MeF", is_bind + "   isbind");
        // getArguments() must not be null here. If STEAMID is missing or empty, the pages are
        // never added, no request is sent and ib_more keeps its layout visibility.
        steamIdnumber = getArguments().getString("STEAMID");
        if (!ValidationUtil.isEmpty(steamIdnumber)) {
            // Pages get their arguments and are added before player info loads, so the header and
            // the pages fill in together.
            headfragmentInit();
            initPlayerInfo(steamIdnumber);
            ib_more.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Thin wrappers: each one sends a request, and its reply is handled in onSuccess by matching
     * the URL.
     */
    public void onShareListen() {
        setShareContent();
    }

    public void onFollowListen() {
        followSteamId(mContext, textHandler, steamIdnumber);
    }

    public void onUnFollowListen() {
        unfollowSteamId(mContext, textHandler, steamIdnumber);
    }

    public void onBindListen() {
        bindSteamId(mContext, textHandler, steamIdnumber);
    }

    /**
     * Decision table: a logged-out user gets a dialog whose positive button opens login. A
     * logged-in but unbound user sends a bind request. A bound user who follows sends unfollow;
     * one who does not follow sends follow.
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
            DialogManager.showCustomDialog(mContext, getString(R.string.to_connect), getString(R.string.need_register_to_use), getString(R.string.register), getString(R.string.cancel), new IDialogClickCallback() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    AppUtils.navigateToLogin(mContext);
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
     * Runs only when the app user's own id equals the displayed id, so the guide appears on one's
     * own profile only. It puts two images over iv_no_data as guide overlays.
     */
    private void showDataAccessGuide() {
        if ((MyApplication.getUser_2() != null) && (MyApplication.getUser_2().getSteam_id() != null)
                && (steamIdnumber != null) && (MyApplication.getUser_2().getSteam_id().equals(steamIdnumber))) {
            final GuideViewUtil guideViewUtil = new GuideViewUtil(mContext);
            List<GuideView.GuideViewInfo> viewInfoList = new ArrayList<>();
            float scaleM = 0.92f;
            float lineM = 0.35f;

            ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.drawable.guide_data_access);
            iv.setScaleX(scaleM);
            iv.setScaleY(scaleM);
            GuideView.GuideViewInfo guideViewInfo = new GuideView.GuideViewInfo(iv, iv_no_data);
            // The offset is (width × 0.92, −height × 0.35). For example, a 400×200 image gives
            // (368, −70).
            guideViewInfo.setGuideViewOffset((int) (guideViewUtil.getViewWidth(iv) * scaleM), -(int) (guideViewUtil.getViewHeight(iv) * lineM));
            viewInfoList.add(guideViewInfo);

            ImageView iv2 = new ImageView(mContext);
            iv2.setImageResource(R.drawable.guide_data_access_desc);
            iv2.setScaleX(scaleM);
            iv2.setScaleY(scaleM);
            GuideView.GuideViewInfo guideViewInfo2 = new GuideView.GuideViewInfo(iv2, iv_no_data);
            // For the same 400×200 image this offset is (120, 150), which places the description
            // below and to the right of the anchor.
            guideViewInfo2.setGuideViewOffset((int) (guideViewUtil.getViewWidth(iv2) * 0.3f), (int) (guideViewUtil.getViewHeight(iv2) * 0.75f));
            viewInfoList.add(guideViewInfo2);

            // Touching the anchor forwards a click to iv_no_data, which runs its current listener
            // (a data refresh or the share page), and then removes the guide.
            guideViewUtil.setOnAnchorViewTouchListener(new GuideView.OnAnchorViewTouchListener() {
                @Override
                public void onAnchorViewTouched(View anchorView) {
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

            // The guides are shown only after both infos are in the list and both touch listeners
            // are set.
            guideViewUtil.bindGuideViews(viewInfoList);
        }
    }

    /**
     * 绑定广播
     */
    @Override
    public void onStart() {
        // Listens for reload, missing data, share-required and updated actions. Because onStop
        // unregisters, broadcasts sent while the fragment is stopped are not seen.
        IntentFilter intentFilter = new IntentFilter();
        //在此过滤那些广播需要接收
        intentFilter.addAction("com.elneren.refresh.me");
        intentFilter.addAction("com.elneren.lackdata");
        intentFilter.addAction("com.elneren.openshare");
        intentFilter.addAction("com.elneren.updated");
        mContext.registerReceiver(mRefreshBroadReciver, intentFilter);
        super.onStart();
    }

    /**
     * 解绑广播
     */
    @Override
    public void onStop() {
        mContext.unregisterReceiver(mRefreshBroadReciver);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Header views share one case that opens the full-size avatar. ib_more starts a share only
        // when the current page can be captured.
        switch (v.getId()) {
            case R.id.ib_back:  //返回
                mContext.finish();
                break;
            case R.id.iv_personal:
            case R.id.tv_name:
            case R.id.tv_content:
                if (!ValidationUtil.isEmpty(imgUrl)) {
                    Intent intent = new Intent(mContext, ImageShower.class);
                    intent.putExtra("iconuri", imgUrl);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ib_more:
                // The web page (index 1) can always be shared. Pages 0, 2 and 3 must first report
                // that their layout or load is done. For example, on page 2 with achievements
                // still loading, only a log line is written.
                if ((pager.getCurrentItem() == 0 && mFragment1.pageLayoutDone()) || (pager.getCurrentItem() == 2 && mFragment3.pageLoadDone())
                        || (pager.getCurrentItem() == 3 && mFragment4.pageLoadDone())) {
                    onShareListen();
                } else if (pager.getCurrentItem() == 1) {
                    onShareListen();
                } else {
                    Logger.warn("MeFragment", "not done");
                }
                break;
            default:
                break;
        }
    }

    public void setHeadIcon(String imgUrl) {
        iv_icon.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(mContext, imgUrl, iv_icon);
    }

    public void setTitleText(String title) {
        tv_name.setText(title);
    }

    public void setSteamId(String steamId) {
        tv_steamid.setText("ID:" + steamId);
    }

    /**
     * Shows an icon-font glyph as the verified mark. The colour is set only while the fragment is
     * attached, because getResources() needs a host.
     */
    public void setVerifyContent() {
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_content.setText("\uf058");
        if (isAdded())
            tv_content.setTextColor(getResources().getColor(R.color.Blue));
    }

    /**
     * 轮播容器
     */
    public void setFragmentsValue(Fragment mFragment1, Fragment mFragment2, Fragment mFragment3, Fragment mFragment4) {
        fragments.add(mFragment1);
        fragments.add(mFragment2);
        fragments.add(mFragment3);
        fragments.add(mFragment4);

        // The adapter and the indicator are both notified, so the pager and the underline see the
        // new page count together.
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * 初始化轮播
     */
    public void initViewPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new HeaderFragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        mIndicator.setViewPager(pager);
        mIndicator.setFades(false);
        // The listener is registered on the indicator, not the pager, because setViewPager makes
        // the indicator the pager's own listener, and it forwards page events to this one.
        mIndicator.setOnPageChangeListener(this);
    }

    /**
     * i must be between 0 and 3, the four buttons added in initRadioTitle.
     */
    public void setRadioText(int i, String s) {
        radioTitle.get(i).setText(s);
    }

    /**
     * 初始化radioButton标题
     */
    private void initRadioTitle() {
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_1));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_2));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_3));
        radioTitle.add((RadioButton) rootView.findViewById(R.id.rb_4));
        rg_personal.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking a button moves the pager, and the pager's onPageSelected then checks the same
        // button. So swipes and taps keep the radio group and the page index in step.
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
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes radioTitle directly, which relies on there being exactly four pages
        // matching four buttons.
        radioTitle.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 初始化各页面标题与参数
     */
    public void headfragmentInit() {
        setRadioText(0, getString(R.string.game_overview));
        setRadioText(1, getString(R.string.style));
        setRadioText(2, getString(R.string.my_achievements));
        setRadioText(3, getString(R.string.csgo_friends));

        // Pages 0, 2 and 3 share one bundle holding STEAMID. setArguments has to happen before the
        // pages are attached by the adapter.
        Bundle b = new Bundle();
        b.putString("STEAMID", steamIdnumber);
        mFragment1.setArguments(b);
        mFragment3.setArguments(b);
        mFragment4.setArguments(b);
        Bundle bu = new Bundle();
        // The web page gets a URL built from the id, plus an "iscsgo" flag set to "yes", instead
        // of the STEAMID bundle.
        bu.putString("url", "http://api2.host.example/api/csgo/player/power_value/?steam_id=" + steamIdnumber);
        bu.putString("iscsgo", "yes");
        mFragment2.setArguments(bu);
        setFragmentsValue(mFragment1, mFragment2, mFragment3, mFragment4);
    }


    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Error content stops handling here. Otherwise the reply is routed by checking which
        // request prefix the URL contains; the id appended after the prefix does not affect the
        // match.
        if (AppUtils.isResponseError(content, mContext)) {
            return;
        }
        // A refresh reply confirms that a sync was submitted and hides the missing-data banner
        // that started it.
        if (url.contains("http://api2.host.example/api/account/refresh_data/?steam_id=")) {
            ToastUtil.showSyncToast(getString(R.string.committed_sync));
            iv_no_data.setVisibility(View.GONE);
        } else {
            if (url.contains("http://api2.host.example/api/csgo/player/info/?steam_id=")) {
                // The cache is written under PLAYERINFO_CSGO, keyed by the shown id, before
                // rendering, so initPlayerInfo can show it at once next time.
                AppPrefs.putPrefValue(mContext, "PLAYERINFO_CSGO", steamIdnumber, content);
                updatePlayerInfo(content);
            }
            if (url.contains("http://api2.host.example/api/csgo/account/follow/?steam_id=")) {
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        ToastUtil.showToast(getString(R.string.follow_success));
                        Intent mIntent = new Intent();
                        mIntent.setAction("com.elneren.refresh.mehome");
                        // isAdded() guards getActivity(), which returns null once the fragment has
                        // been detached while the reply was in flight.
                        if (isAdded()) {
                            getActivity().sendBroadcast(mIntent);
                        }
                        // Player info is fetched again after a follow, so is_follow and the share
                        // callback match the server rather than being flipped locally.
                        updatePlayerInfoNetwork(steamIdnumber);
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showErrorToast();
                }
            }
            if (url.contains("http://api2.host.example/api/csgo/account/unfollow/?steam_id=")) {
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        ToastUtil.showToast(getString(R.string.unfollow_success));
                        Intent mIntent = new Intent();
                        mIntent.setAction("com.elneren.refresh.mehome");
                        Intent mIntentFollow = new Intent();
                        // Besides the home refresh, unfollow also broadcasts a follow-list
                        // refresh.
                        mIntentFollow.setAction("com.elneren.refresh.followlist");
                        if (isAdded()) {
                            getActivity().sendBroadcast(mIntent);
                            getActivity().sendBroadcast(mIntentFollow);
                        }
                        updatePlayerInfoNetwork(steamIdnumber);
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showErrorToast();
                }
            }
            if (url.contains("http://api2.host.example/api/account/bind_steam_id/?steam_id=")) {
                BaseObj obj = JSON.parseObject(content, BaseObj.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        Intent mIntent = new Intent();
                        mIntent.setAction("com.elneren.refresh.mehome");
                        if (isAdded())
                            getActivity().sendBroadcast(mIntent);
                        ToastUtil.showToast(getString(R.string.add_success));
                        // The bound flag is saved to the user in preferences, so a later
                        // onCreateView computes is_bind as true. The activity is then finished.
                        is_bind = true;
                        User mUser = MyApplication.getUser_2();
                        mUser.setIs_binded_steam_id("true");
                        AppPrefs.saveUser(mContext, mUser);
                        mContext.finish();
                    } else {
                        ToastUtil.showToast(obj.getMsg());
                    }
                } else {
                    ToastUtil.showErrorToast();
                }
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String errorString) {
        if (url.contains("http://api2.host.example/api/account/refresh_data/?steam_id=")) {
            ToastUtil.showToast(getString(R.string.data_sync_fail));
        }
    }

    /**
     * 初始化玩家基本信息,网络
     */
    public void initPlayerInfo(String uid) {
        // Cache first, then network: a cached reply is drawn at once, and the network reply later
        // overwrites both the cache and the view. A null or empty cache value skips the first
        // step.
        String msgJsonStr = AppPrefs.getPrefValue(mContext, "PLAYERINFO_CSGO", uid);
        if (msgJsonStr != null && !msgJsonStr.equals("")) {
            updatePlayerInfo(msgJsonStr);
        }
        updatePlayerInfoNetwork(uid);
    }

    /**
     * 获取网络玩家信息
     *
     * @param uid
     */
    public void updatePlayerInfoNetwork(String uid) {
        getPlayerInfo(mContext, textHandler, uid);
    }

    /**
     * 根据json更新玩家信息
     *
     * @param jsonStr
     */
    public void updatePlayerInfo(String jsonStr) {

        // Needs an ok BaseObj whose result parses as PlayerInfoObjCsgo. A failed or non-ok reply
        // leaves the header and flags unchanged.
        BaseObj obj = JSON.parseObject(jsonStr, BaseObj.class);
        if (obj != null && obj.isOk()) {
            PlayerInfoObjCsgo mCsgoObj = JSON.parseObject(obj.getResult(), PlayerInfoObjCsgo.class);
            imgUrl = mCsgoObj.getAvatar();
            setHeadIcon(imgUrl);
            setTitleText(mCsgoObj.getName());
            if (!ValidationUtil.isEmpty(mCsgoObj.getSteam_id())) {
                setSteamId(mCsgoObj.getSteam_id());
            }
            AppUtils.setVipLevel(iv_is_vip, mCsgoObj.getLevel_info(), 1);
            if (is_bind) {
                if (!ValidationUtil.isEmpty(mCsgoObj.getIs_followed())) {
                    // "0" means not followed, and any other non-empty value means followed. An
                    // empty value leaves is_follow and the callback untouched.
                    if (mCsgoObj.getIs_followed().equals("0")) {
                        is_follow = false;
                        if (mShareCallback != null)
                            mShareCallback.onUnFollowListen();
                    } else {
                        is_follow = true;
                        if (mShareCallback != null)
                            mShareCallback.onFollowListen();
                    }
                }
            } else {
                if (mShareCallback != null)
                    mShareCallback.onBindListen();
            }

        }
    }

    /*
         * 通过网络加载玩家信息
     */
    public String getPlayerInfo(Context context, AsyncHttpResponseHandler ahrh, String uid) {
        // Returns the full URL, whose prefix is what onSuccess matches. The id is appended as is.
        String requestUrl = "http://api2.host.example/api/csgo/player/info/?steam_id=" + uid;
        ApiRequestClient.get(context, requestUrl, null, ahrh);
        return requestUrl;
    }

    /*
         * 网络绑定steamID
     */
    public String bindSteamId(Context context, AsyncHttpResponseHandler ahrh, String uid) {
        // A successful bind reply ends up in the bind branch of onSuccess, which finishes the
        // activity.
        String requestUrl = "http://api2.host.example/api/account/bind_steam_id/?steam_id=" + uid;
        ApiRequestClient.get(context, requestUrl, null, ahrh);
        return requestUrl;
    }

    /*
       * 网络关注steamID
   */
    public String followSteamId(Context context, AsyncHttpResponseHandler ahrh, String uid) {
        // A successful reply triggers a player-info refetch that updates is_follow.
        String requestUrl = "http://api2.host.example/api/csgo/account/follow/?steam_id=" + uid;
        ApiRequestClient.get(context, requestUrl, null, ahrh);
        return requestUrl;
    }

    /*
       * 网络取消关注steamID
   */
    public String unfollowSteamId(Context context, AsyncHttpResponseHandler ahrh, String uid) {
        // Mirrors followSteamId. A successful reply also broadcasts a follow-list refresh.
        String requestUrl = "http://api2.host.example/api/csgo/account/unfollow/?steam_id=" + uid;
        ApiRequestClient.get(context, requestUrl, null, ahrh);
        return requestUrl;
    }

    /**
     * 更新分享的图片
     */
    public void setShareContent() {
        // The capture runs 500 ms later on a Handler tied to the calling thread's looper. The page
        // index chosen at that moment decides which fragment supplies the bitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap mBitmap = null;
                if (pager.getCurrentItem() == 0)
                    mBitmap = mFragment1.getListViewBitmap();
                else if (pager.getCurrentItem() == 1) {
                    mBitmap = mFragment2.getHeadBitMap();
                    mFragment2.getHeadBitMap().recycle();
                } else if (pager.getCurrentItem() == 2) {
                    mBitmap = mFragment3.getListViewBitmap();
                } else if (pager.getCurrentItem() == 3) {
                    mBitmap = mFragment4.getListViewBitmap();
                } else
                    mBitmap = mFragment1.getListViewBitmap();
                // Each share overwrites the same share.jpg under the external storage directory,
                // in its Max folder.
                File tmpFile = new File(Environment.getExternalStorageDirectory() + "/Max/share.jpg");
                try {
                    // If writing fails, an error toast is shown and no share intent is sent.
                    ImageCompressor.writeBitmapJpeg(mBitmap, tmpFile);
                } catch (Exception e) {
                    Logger.debug("zzzz", "ImageCompressor Exception" + e);
                    ToastUtil.showErrorToast();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The chooser opens only when the written file exists as a regular file.
                // FLAG_ACTIVITY_NEW_TASK is set on the send intent.
                if (tmpFile != null && tmpFile.exists() && tmpFile.isFile()) {
                    intent.setType("image/jpg");
                    Uri u = Uri.fromFile(tmpFile);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                }
            }
        }, 500);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Requests tied to the host context are cancelled, so pending replies no longer reach
        // onSuccess after detach. The pages are then detached by hand and the list is cleared.
        ApiRequestClient.cancelRequest(mContext);
        Logger.warn("devtag", "meFragment on Detach.......");
        mFragment1.onDetach();
        mFragment3.onDetach();
        mFragment4.onDetach();
        mFragment2.onDetach();
        fragments.clear();
    }

    /**
     * 广播接收器
     */
    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With no extras, steamId stays empty, so only the reload action can have any effect.
            String steamId = "";
            if(intent.getExtras()!=null)
                 steamId = intent.getExtras().getString("ID");
            Logger.warn("MeF",action+"   action");
            if (action.equals("com.elneren.refresh.me")) {
                // Redraws from the cache and then asks the network again for the shown id.
                initPlayerInfo(steamIdnumber);
            }

            if (!TextUtils.isEmpty(steamId) && steamId.equals(steamIdnumber)) {
                // Missing data shows the no-data banner. Tapping it sends a refresh request, whose
                // success reply hides the banner in onSuccess. The data-access guide is then
                // offered.
                if (action.equals("com.elneren.lackdata")) {
                    iv_no_data.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_data));
                    iv_no_data.setVisibility(View.VISIBLE);
                    iv_no_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String requestUrl = "http://api2.host.example/api/account/refresh_data/?steam_id=" + steamIdnumber;
                            ApiRequestClient.get(mContext, requestUrl, null, textHandler);
                        }
                    });
                    showDataAccessGuide();
                } else if (action.equals("com.elneren.openshare")) {
                    iv_no_data.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_share));
                    iv_no_data.setVisibility(View.VISIBLE);
                    iv_no_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                            intent.putExtra("title", getString(R.string.share_data));
                            intent.putExtra("newsuri", "http://api.host.example/api/not_shared/");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    showDataAccessGuide();
                } else if (action.equals("com.elneren.updated")) {
                    // An updated action for this id simply hides whichever banner is showing.
                    iv_no_data.setVisibility(View.GONE);
                }
            }
        }
    }
}
