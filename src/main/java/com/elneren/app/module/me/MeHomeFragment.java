package com.elneren.app.module.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.analytics.HitBuilders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.SteamFriendStatuObj;
import com.elneren.app.bean.User;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.account.AccountInfoObj;
import com.elneren.app.bean.account.HeroCardObj;
import com.elneren.app.bean.account.RecentGamesObj;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.activities.MyActivityActivity;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.bet.BetStoreActivity;
import com.elneren.app.module.discovery.NewsShowActivityOld;
import com.elneren.app.module.login.LoginSteamWebActivity;
import com.elneren.app.module.match.MatchVIPActivity;
import com.elneren.app.module.match.match.MatchActivity;
import com.elneren.app.module.matchlol.MatchActivityLOL;
import com.elneren.app.module.me.Objs.AccountInfoCsgoObj;
import com.elneren.app.module.me.Objs.AccountInfoLOLObj;
import com.elneren.app.module.me.Objs.RecentGamesLOLObj;
import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;
import com.elneren.app.module.mecsgo.PlayerMeActivityCsgo;
import com.elneren.app.module.melol.PlayerMeActivityLOL;
import com.elneren.app.module.search.SearchActivity;
import com.elneren.app.module.searchlol.SearchLOLActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.module.view.holder.dota.DotaHeroCardHolder;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeHomeFragment extends BaseFragment {
    private LinearLayout ll_home;
    private LinearLayout ll_nosteamid_content;
    private RelativeLayout rl_nosteamid_touch;
    private LinearLayout ll_or;
    private TextView tv_steam_icon;
    private TextView tv_verify_desc;
    private RelativeLayout rl_signin_steam;
    private TextView tv_signin_steam;
    private PullToRefreshScrollView mScrollView;
    protected View loadingView_1;
    protected View failView_1;
    protected View emptyView_1;
    private  String notifyTime;
    private String data_notify_time;
    private String discovery_notify_time;
    private String event_center_notify_time;
    private String video_notify_time;
    private  String wait_to_finish_task_count;
    private  String my_event_notify_time;
    private boolean isBind = false;
    private boolean isVerify = false;
    private boolean shouldConnect = false;
    private PlayerInfoObj mPlayerInfo;
    private AccountInfoObj mAccountInfoObj;
    private AccountInfoLOLObj mAccountInfoLOLObj;
    private AccountInfoCsgoObj mAccountCsgoInfoObj;
    private View v;
    private String imgUrl = "";
    private String nickname = "";
    private String summary_url = "";
    private int Count = 5;
    private String mToken = "";
    private Map<String, TextView> mMap = new HashMap<String, TextView>();
    private ArrayList<PlayerInfoObj> mSuggestList = new ArrayList<PlayerInfoObj>();
    private LayoutInflater mInflater;
    private View mNotificationview;
    private RefreshBroadcastReciver mRefreshBroadReciverMehome = new RefreshBroadcastReciver();
    final Long steamId64Base = 76561197960265728L;
    private boolean canSwitch = false;
    private RefreshMenuBroadcastReceiver mRefreshMenuBroadcastReceiver = new RefreshMenuBroadcastReceiver();

    private RecommendFollowAdapter mSuggestAdapter;
    private View mSuggestview;
    private RecyclerView mSuggestGridView;

    @Override
    public void installViews(View view) {

        setContentView(R.layout.fragment_home);
        mTitleBar.showMaxIcon();
        mTitleBar.showUsericon();
        mTitleBar.showRightFrameLayout();
        mTitleBar.setRightDrawable(R.drawable.head_search);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameTypeUtils.isOtherGame(mContext)) {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        showLoadingView();
        loadingView_1 = view.findViewById(R.id.loadingView_1);
        failView_1 = view.findViewById(R.id.failView_1);
        rl_nosteamid_touch = (RelativeLayout) view.findViewById(R.id.rl_nosteamid_touch);
        ll_or = (LinearLayout) view.findViewById(R.id.ll_or);
        tv_steam_icon = (TextView) view.findViewById(R.id.tv_steam_icon);
        tv_steam_icon.setTypeface(ImageAssets.loadIconFont(mContext));
        tv_steam_icon.setText("\uf1b7");
        tv_verify_desc = (TextView) view.findViewById(R.id.tv_verify_desc);

        rl_signin_steam = (RelativeLayout) view.findViewById(R.id.rl_signin_steam);
        tv_signin_steam = (TextView) view.findViewById(R.id.tv_signin_steam);
        if (MyApplication.getUser_2().isLoginFlag()) {   //已登录
            tv_signin_steam.setText(getFragmentString(R.string.connect_in_steam));
        } else {
            tv_signin_steam.setText(getFragmentString(R.string.sign_in_steam));
        }
        if (!GameTypeUtils.isOtherGame(mContext)) {
            ll_or.setVisibility(View.GONE);
            rl_signin_steam.setVisibility(View.GONE);
        } else {
            ll_or.setVisibility(View.VISIBLE);
            rl_signin_steam.setVisibility(View.VISIBLE);
        }
        rl_signin_steam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("绑定游戏帐号")
                        .setAction("点击STEAM认证")
                        .setLabel("主页steam按钮")
                        .setValue(MyApplication.getUser_2().isLoginFlag() ? 1l : 0l)
                        .build());
                if (!MyApplication.getUser_2().isLoginFlag()) {
                    DialogManager.showCustomDialog(mContext, getString(R.string.not_login), getString(R.string.need_register_to_use), getString(R.string.register), getString(R.string.cancel), new IDialogClickCallback() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            Intent intent = new Intent(mContext, LoginSteamWebActivity.class);
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                    intent.putExtra("newsuri", "https://login.portal.example/openid/login/?sid=" + URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
                    Logger.debug("devtag", "new url=******" + "https://login.portal.example/openid/login/?sid=");
                    intent.putExtra("title", getString(R.string.steam_verify));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

        rl_nosteamid_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameTypeUtils.isOtherGame(mContext)) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("绑定游戏帐号")
                            .setAction("搜索帐号")
                            .setLabel("click to search")
                            .setValue(MyApplication.getUser_2().isLoginFlag() ? 1l : 0l)
                            .build());

                    Intent intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("only_show_player", "true");
                    mContext.startActivity(intent);
                } else if (GameTypeUtils.isCsgo(mContext)) {
                    Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                    intent.putExtra("newsuri", "https://login.portal.example/openid/login/?sid=" + URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
                    Logger.debug("devtag", "new url=******" + "https://login.portal.example/openid/login/?sid=");
                    intent.putExtra("title", getString(R.string.steam_verify));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (GameTypeUtils.isLol(mContext)) {
                    Intent intent = new Intent(mContext, SearchLOLActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_nosteamid_content = (LinearLayout) view.findViewById(R.id.ll_nosteamid_content);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.ptsv_home);
        ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
        if (MyApplication.getUser_2().isLoginFlag()) {
            if (GameTypeUtils.isLol(mContext)) {
                ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/lol/account/home/?", null, this.btrh);
            } else if (GameTypeUtils.isCsgo(mContext)) {
                ApiRequestClient.get(mContext, "http://api2.portal.example/api/csgo/account/home/?", null, this.btrh);
            } else {
                ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/home/?", null, this.btrh);
            }
            mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    canSwitch = false;
                    if (GameTypeUtils.isLol(mContext)) {
                        ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/lol/account/home/?", null, btrh);
                    } else if (GameTypeUtils.isCsgo(mContext)) {
                        ApiRequestClient.get(mContext, "http://api2.portal.example/api/csgo/account/home/?", null, btrh);
                    } else {
                        ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/home/?", null, btrh);
                    }
                }
            });
        } else {
            mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void reloadPage() {
        Logger.warn("home", "reloadPage");
        canSwitch = false;
        showLoadingView();
        isBind = false;
        isVerify = false;
        shouldConnect = false;
        imgUrl = "";
        nickname = "";
        summary_url = "";
        if (GameTypeUtils.isLol(mContext)) {
            ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/lol/account/home/?", null, this.btrh);
        } else if (GameTypeUtils.isCsgo(mContext)) {
            ApiRequestClient.get(mContext, "http://api2.portal.example/api/csgo/account/home/?", null, this.btrh);
        } else {
            ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/home/?", null, this.btrh);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRefreshBroadReciverMehome != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.elneren.refresh.mehome");
            mContext.registerReceiver(mRefreshBroadReciverMehome, filter);
        }
        if (mRefreshMenuBroadcastReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.elneren.refreshMenue");
            mContext.registerReceiver(mRefreshMenuBroadcastReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRefreshBroadReciverMehome != null)
            mContext.unregisterReceiver(mRefreshBroadReciverMehome);
        if (mRefreshMenuBroadcastReceiver != null)
            mContext.unregisterReceiver(mRefreshMenuBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.warn("MeHomeF", "onResume");
        if (GameTypeUtils.isOtherGame(mContext) || GameTypeUtils.isCsgo(mContext)) {
            Logger.warn("MeHomeF", "onResume dota2");
            if (!AppPrefs.loadUser(mContext).getIs_binded_steam_id().equals("true") && !AppPrefs.loadUser(mContext).getIs_verified_steam_id().equals("true") && !isBind) {
                ll_nosteamid_content.setVisibility(View.VISIBLE);
                if (GameTypeUtils.isLol(mContext)) {
                    ApiRequestClient.get(mContext, "http://api2.gamestats.example/api/lol/account/home/?", null, this.btrh);
                } else if (GameTypeUtils.isCsgo(mContext)) {
                    ApiRequestClient.get(mContext, "http://api2.portal.example/api/csgo/account/home/?", null, this.btrh);
                } else {
                    ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/home/?", null, this.btrh);
                }
            } else {
                ll_nosteamid_content.setVisibility(View.GONE);
            }
        } else if (GameTypeUtils.isLol(mContext)) {
            Logger.warn("MeHomeF", "onResume lol");
            if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getArea_id()) && !ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getUid())) {
                ll_nosteamid_content.setVisibility(View.GONE);
            } else {
                ll_nosteamid_content.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        mScrollView.onRefreshComplete();
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains("http://api2.portal.example/api/account/home/?") || url.contains("http://api2.gamestats.example/api/lol/account/home/?") || url.contains("http://api2.portal.example/api/csgo/account/home/?")) {
                ll_home.removeAllViews();
                if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {//手机登录
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getTelephoneNum(), content);
                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getWebid(), content);

                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {//facebook登录
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getFacebookid(), content);

                } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
                    AppPrefs.putPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getAuth_steam_id(), content);
                }
                if (GameTypeUtils.isLol(mContext)) {
                    updateAccountInfoLOL(content);
                } else if (GameTypeUtils.isCsgo(mContext)) {
                    updateAccountInfoCsgo(content);
                } else {
                    updateAccountInfoDota2(content);
                }
            }
            if (!ValidationUtil.isEmpty(summary_url) && url.contains(summary_url)) {
                String responsecontent = AppUtils.getJsonValue(content, "response");
                String playerstring = AppUtils.getJsonValue(responsecontent, "players");
                if (!ValidationUtil.isEmpty(playerstring)) {
                    ArrayList<SteamFriendStatuObj> list = (ArrayList<SteamFriendStatuObj>) JSON.parseArray(playerstring, SteamFriendStatuObj.class);
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Long steamIdshort = Long.parseLong(list.get(i).getSteamid()) - steamId64Base;
                            if (mMap.containsKey(steamIdshort.toString())) {
                                TextView tv_status = mMap.get(steamIdshort.toString());
                                if (list.get(i).getPersonastate().equals("1")) {
                                    tv_status.setVisibility(View.VISIBLE);
                                    tv_status.setText(getFragmentString(R.string.playing));
                                    if (GameTypeUtils.isCsgo(mContext)) {
                                        tv_status.setTextColor(getResources().getColor(R.color.csgo_blueword));
                                    }
                                } else {
                                    if (!GameTypeUtils.isCsgo(mContext)) {
                                        tv_status.setVisibility(View.GONE);
                                    } else {
                                        tv_status.setVisibility(View.VISIBLE);
                                        tv_status.setText(getFragmentString(R.string.offline));
                                    }

                                }
                            }
                        }
                    }

                }
            }

            if (url.contains("http://api2.portal.example/api/account/suggested_follows/?")) {
                BaseObj bt = JSON.parseObject(content, BaseObj.class);
                if (bt != null) {
                    if (bt.isOk()) {
                        mSuggestList = (ArrayList<PlayerInfoObj>) JSON.parseArray(bt.getResult(), PlayerInfoObj.class);
                        if (mSuggestList != null && mSuggestList.size() > 0) {
                            if (mSuggestAdapter != null) {
                                mSuggestAdapter.refreshList(mSuggestList);
                            }
                            if (mSuggestview != null) {
                                mSuggestview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            if (url.contains("http://api2.portal.example/api/account/follow_steam_id_list/?steam_id_list=")) {
                BaseObj bt = JSON.parseObject(content, BaseObj.class);
                if (bt != null) {
                    if (bt.isOk()) {
                        AppPrefs.putPrefValue(mContext, "enterflag", "suggest_follow_canceled", "true");
                        reloadPage();
                    }
                }
            }
        }

    }


    @Override
    public void onFailure(String url, int statusCode, String content) {
        mScrollView.onRefreshComplete();
        String result = "";
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getTelephoneNum())) {//手机登录
            result = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
            result = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getWebid());

        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getFacebookid())) {//facebook登录
            result = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getFacebookid());

        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getAuth_steam_id())) {
            result = AppPrefs.getPrefValue(mContext, "accountdetail" + MyApplication.getUser_2().getGametype(), AppPrefs.loadUser(mContext).getAuth_steam_id());
        }
        if (ValidationUtil.isEmpty(summary_url) || !url.contains(summary_url)) {
            if (url.contains("http://api2.portal.example/api/account/suggested_follows/?")) {

            } else {
                if ((!AppUtils.isErrorResponse(result, mContext))) {
                    ll_home.removeAllViews();
                    if (!ValidationUtil.isEmpty(result)) {
                        if (GameTypeUtils.isLol(mContext)) {
                            updateAccountInfoLOL(result);
                        } else if (GameTypeUtils.isCsgo(mContext)) {
                            updateAccountInfoCsgo(result);
                        } else {
                            updateAccountInfoDota2(result);
                        }
                    } else {
                        showReloadView(getFragmentString(R.string.network_error));
                        canSwitch = true;
                    }

                }
            }
        }

    }

    public void drawViewsDota2() {
        if (mAccountInfoObj != null) {
            if (mAccountInfoObj.getBind_info() != null) {
                if (mAccountInfoObj.getBind_info().getSteam_info() != null) {
                    isBind = true;
                } else {
                    isBind = false;
                }
                if (mAccountInfoObj.getBind_info().getIs_verified_steam_id().equals("1")) {
                    isVerify = true;
                } else {
                    isVerify = false;
                }
                if (isBind) {
                    mPlayerInfo = mAccountInfoObj.getBind_info().getSteam_info();
                    User user = MyApplication.getUser_2();
                    user.setIs_binded_steam_id("true");
                    if (!ValidationUtil.isEmpty(mPlayerInfo.getSteam_id()))
                        user.setSteam_id(mPlayerInfo.getSteam_id());
                    if (isVerify) {
                        user.setIs_verified_steam_id("true");
                    } else {
                        user.setIs_verified_steam_id("false");
                    }
                    AppPrefs.saveUser(mContext, user);
                } else {
                    User user = MyApplication.getUser_2();
                    user.setIs_binded_steam_id("false");
                    user.setIs_verified_steam_id("false");
                    AppPrefs.saveUser(mContext, user);
                }
            }
            if (isBind || isVerify) {
                /**
                 * 通知信息
                 */
                String notify_Time = AppPrefs.getPrefValue(mContext, "notify", "message_time");
                long message_time = 0;
                if (!ValidationUtil.isEmpty(mAccountInfoObj.getMessage_time())) {
                    message_time = (long) Double.parseDouble(mAccountInfoObj.getMessage_time());
                }
                long nowNotifyTime = 0;
                if (!ValidationUtil.isEmpty(notify_Time)) {
                    nowNotifyTime = Long.parseLong(notify_Time);
                }
                if (!ValidationUtil.isEmpty(mAccountInfoObj.getMessage()) && nowNotifyTime < message_time) {
                    mNotificationview = mInflater.inflate(R.layout.layout_home_notification, ll_home, false);
                    ((TextView) mNotificationview.findViewById(R.id.tv_content)).setText(mAccountInfoObj.getMessage());
                    ((TextView) mNotificationview.findViewById(R.id.tv_content)).setSelected(true);
                    ImageView iv_cancel = (ImageView) mNotificationview.findViewById(R.id.iv_cancel);
                    iv_cancel.setImageResource(R.drawable.home_message_cancel);
                    iv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppPrefs.putPrefValue(mContext, "notify", "message_time", mAccountInfoObj.getMessage_time());
                            ll_home.removeView(mNotificationview);
                        }
                    });
                    ll_home.addView(mNotificationview);

                }
                /**
                 * 账号认证
                 */
                v = mInflater.inflate(R.layout.band, ll_home, false);
                ((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.profile));
                ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);
                iv_add.setImageResource(R.drawable.steam_verify);
                if (isVerify) {
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setVisibility(View.VISIBLE);
                    iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("绑定游戏帐号")
                                    .setAction("点击STEAM认证")
                                    .setLabel("绑定帐号后steam按钮")
                                    .setValue(MyApplication.getUser_2().isLoginFlag() ? 1l : 0l)
                                    .build());
                            ToastUtil.show(getFragmentString(R.string.plz_wait_steam_msg));
                            Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                            intent.putExtra("newsuri", "https://login.portal.example/openid/login/?sid=" + URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
                            Logger.debug("devtag", "new url=******" + "https://login.portal.example/openid/login/?sid=");
                            intent.putExtra("title", getFragmentString(R.string.steam_verify));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });

                }
                ll_home.addView(v);
                v = mInflater.inflate(R.layout.personal_bind_info, ll_home, false);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(mContext, PlayerMeActivity.class);
                        int score_count = mContext.getSharedPreferences("enterflag", Context.MODE_PRIVATE).getInt("score_count", 0);
                        score_count++;
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("enterflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("score_count", score_count);
                        editor.commit();
                        Logger.debug("zzzz", "score_count= " + score_count);
                        if (score_count == 20 || score_count == 200) {
                            it.putExtra("showrate", "true");
                        }
                        it.putExtra("steamid", mPlayerInfo.getSteam_id());
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                    }
                });

                if (isBind) {
                    ImageView player_img = (ImageView) v.findViewById(R.id.iv_player_img);
                    ImageUtils.displayImage(mContext, mPlayerInfo.getAvatar_url(), player_img);
                    if (mPlayerInfo != null) {
                        Logger.warn("zzzz", "name=" + mPlayerInfo.getPersonaname());
                        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                        tv_name.setText(mPlayerInfo.getPersonaname());
                        if (!ValidationUtil.isEmpty(mPlayerInfo.getVerified_info())) {
                            String verified_name = AppUtils.getJsonValue(mPlayerInfo.getVerified_info(), "verified_name");
                            if (!ValidationUtil.isEmpty(verified_name)) {
                                tv_name.setText(verified_name);
                            }
                        }
                    }

                    if (isVerify) {
                        ((ImageView) v.findViewById(R.id.iv_status)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.verified));
                    }
                    if (mPlayerInfo.getLevel_info() != null) {
                        Logger.warn("devtag", "mPlayerInfo.getLevel_info() vip=" + mPlayerInfo.getLevel_info().getIs_vip());
                        ImageView iv_vip = (ImageView) v.findViewById(R.id.iv_is_vip);
                        if (mPlayerInfo.getLevel_info().getIs_vip().equals("1")) {
                            iv_vip.setVisibility(View.VISIBLE);
                        } else {
                            iv_vip.setVisibility(View.GONE);
                        }
                    }
                }
                ll_home.addView(v);
            }

            /**
             * 个人中心——常用英雄
             */
            if (mAccountInfoObj.getHero_card() != null) {
                HeroCardObj heroCard = mAccountInfoObj.getHero_card();
                v = mInflater.inflate(R.layout.layout_dota2_fav_hero, ll_home, false);
                DotaHeroCardHolder dotaHeroCardHolder = IncludeUtils.getDotaHeroCardHolder(mContext, v);
                dotaHeroCardHolder.setMidData(heroCard.getMatch_count(), heroCard.getWin_rate(), heroCard.getKda(), heroCard.getMmr(), heroCard.getMmr_rank(), heroCard.getHero_info().getHero_name());
                dotaHeroCardHolder.setBackGround(heroCard.getHero_img());
                heroCard.getHero_info();
                heroCard.getKda();
                heroCard.getWin_rate();
                heroCard.getMmr_rank();
                heroCard.getMatch_count();
                heroCard.getHero_info().getHero_name();
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(mContext, PlayerMeActivity.class);
                        it.putExtra("steamid", mPlayerInfo.getSteam_id());
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                    }
                });
                ll_home.addView(v);
            }
            /**
             * 活动
             */
            if (mAccountInfoObj.getActivity() != null) {
                if (!ValidationUtil.isEmpty(mAccountInfoObj.getActivity().getType()) && mAccountInfoObj.getActivity().getType().equals("0")) {
                    v = mInflater.inflate(R.layout.table_row_activity, ll_home, false);
                    ImageView imageView = (ImageView) v.findViewById(R.id.iv_icon);
                    int padding = AppUtils.dip2px(mContext, 10);
                    v.setPadding(padding, padding, padding, padding);
                    ImageUtils.displayCroppedImage(mContext, imageView, mAccountInfoObj.getActivity().getIcon_url(), AppUtils.dip2px(mContext, 8));
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = mAccountInfoObj.getActivity().getMaxjia();
                            doWebAction(url);
                        }
                    });
                    ll_home.addView(v);
                }
            }
            /**
             * 任务中心等入口
             */
            v = mInflater.inflate(R.layout.home_entrance_dota2, ll_home, false);
            final TextView tv_entrance_desc_0 = ((TextView) v.findViewById(R.id.tv_entrance_desc_0));
            final ImageView iv_unread_flag_0 = (ImageView) v.findViewById(R.id.iv_unread_flag_0);
            final ImageView iv_unread_flag_1 = (ImageView) v.findViewById(R.id.iv_unread_flag_1);
            final ImageView iv_unread_flag_2 = (ImageView) v.findViewById(R.id.iv_unread_flag_2);
            final ImageView iv_unread_flag_3 = (ImageView) v.findViewById(R.id.iv_unread_flag_3);
            if (!ValidationUtil.isEmpty(wait_to_finish_task_count) && !wait_to_finish_task_count.equals("0")) {
                tv_entrance_desc_0.setText(String.format(getFragmentString(R.string.wait_to_finish_task_count), wait_to_finish_task_count));
                tv_entrance_desc_0.setVisibility(View.VISIBLE);
            } else {
                tv_entrance_desc_0.setVisibility(View.GONE);
            }
            v.findViewById(R.id.vg_entrance_0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.putPrefValue(mContext, "enterflag", "questcenter_entered", "true");
                    if (iv_unread_flag_0 != null) {
                        iv_unread_flag_0.setVisibility(View.GONE);
                    }
                    mTitleBar.showUsericon();
                    Intent intent = new Intent(mContext, QuestCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            v.findViewById(R.id.vg_entrance_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyActivityActivity.class);
                    mContext.startActivity(intent);
                    iv_unread_flag_1.setVisibility(View.GONE);
                }
            });
            v.findViewById(R.id.vg_entrance_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActionActivity.class);
                    intent.putExtra("pageurl", "http://api2.portal.example/api/league/summary/?");
                    intent.putExtra("title", getFragmentString(R.string.stream_stats));
                    mContext.startActivity(intent);
                }
            });
            v.findViewById(R.id.vg_entrance_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BetStoreActivity.class);
                    mContext.startActivity(intent);
                }
            });

            String questCenterEntered = AppPrefs.getPrefValue(mContext, "enterflag", "questcenter_entered");
            if (ValidationUtil.isEmpty(questCenterEntered) || questCenterEntered.equals("false")) {

                iv_unread_flag_0.setVisibility(View.VISIBLE);
            } else {
                iv_unread_flag_0.setVisibility(View.GONE);
            }
            String cache_my_event_time = AppPrefs.getPrefValue(mContext, "notify", "my_event_notify_time");
            long my_event_time = 0;
            if (!ValidationUtil.isEmpty(my_event_notify_time)) {
                my_event_time = (long) Double.parseDouble(my_event_notify_time);
            }
            long now_my_event_time = 0;
            if (!ValidationUtil.isEmpty(cache_my_event_time)) {
                now_my_event_time = Long.parseLong(cache_my_event_time);
            }
            if (now_my_event_time < my_event_time) {
                AppPrefs.putPrefValue(mContext, "notify", "my_event_notify_time", my_event_notify_time);
                iv_unread_flag_1.setVisibility(View.VISIBLE);
            } else {
                iv_unread_flag_1.setVisibility(View.GONE);
            }


            UpdateMyMessageUnreadStatus();

            mTitleBar.showUsericon();
            ll_home.addView(v);
            /**
             * 我的关注
             */
            v = mInflater.inflate(R.layout.band, ll_home, false);
            ((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_follow));

            v.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.iv_add)).setImageResource(R.drawable.follow_list);
            v.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, MeHomeFollowList.class);
                    mContext.startActivity(it);
                }
            });
            ll_home.addView(v);
            /**
             * 推荐关注
             */

            String suggest_follow_canceled = AppPrefs.getPrefValue(mContext, "enterflag", "suggest_follow_canceled");
            if (ValidationUtil.isEmpty(suggest_follow_canceled) || !suggest_follow_canceled.equals("true")) {
                mSuggestview = mInflater.inflate(R.layout.layout_suggest_follow, ll_home, false);
                mSuggestview.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("推荐好友")
                                .setAction("不再显示")
                                .build());
                        AppPrefs.putPrefValue(mContext, "enterflag", "suggest_follow_canceled", "true");
                        ll_home.removeView(mSuggestview);

                    }
                });
                mSuggestview.findViewById(R.id.bt_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSuggestAdapter != null && mSuggestAdapter.getmSelected() != null && mSuggestAdapter.getmSelected().size() > 0) {
                            String steamid = "";
                            for (int i = 0; i < mSuggestAdapter.getmSelected().size(); i++) {
                                if (i == 0) {
                                    steamid = steamid + mSuggestAdapter.getmSelected().get(i);
                                } else {
                                    steamid = steamid + "," + mSuggestAdapter.getmSelected().get(i);
                                }
                            }
                            if (!ValidationUtil.isEmpty(steamid)) {
                                ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/follow_steam_id_list/?steam_id_list=" + steamid, null, btrh);
                            }
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("推荐好友")
                                    .setAction("关注")
                                    .setValue(mSuggestAdapter.getmSelected().size())
                                    .build());
                        }
                    }
                });
                mSuggestGridView = (RecyclerView) mSuggestview.findViewById(R.id.gv_users);
                mSuggestGridView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mSuggestGridView.setLayoutManager(layoutManager);
                mSuggestAdapter = new RecommendFollowAdapter(mContext, (Button) mSuggestview.findViewById(R.id.bt_follow));
                mSuggestGridView.setAdapter(mSuggestAdapter);
                if (mSuggestList != null && mSuggestList.size() > 0) {
                    mSuggestAdapter.refreshList(mSuggestList);
                    mSuggestview.setVisibility(View.VISIBLE);
                } else {
                    mSuggestview.setVisibility(View.GONE);
                }

                ll_home.addView(mSuggestview);
            }
            /**
             * 最近比赛
             */
            ArrayList<RecentGamesObj> gamesList = mAccountInfoObj.getRecentGamesData();
            mMap.clear();
            if (gamesList != null && gamesList.size() > 0) {
                for (int i = 0;
                     i < gamesList.size(); i++) {
                    v = mInflater.inflate(R.layout.table_row_recent_game, ll_home, false);
                    final ImageView iv_is_vip = (ImageView) v.findViewById(R.id.iv_is_vip);
                    final ImageView iv_player_img = (ImageView) v.findViewById(R.id.iv_player_img);
                    final TextView text1 = (TextView) v.findViewById(R.id.tv_player_name);
                    final TextView text3 = (TextView) v.findViewById(R.id.tv_win_result);
                    final TextView skillLevel = (TextView) v.findViewById(R.id.tv_match_level);

                    final TextView text5 = (TextView) v.findViewById(R.id.tv_kda);
                    final TextView text6 = (TextView) v.findViewById(R.id.tv_match_time);

                    final ImageView imv_hero = (ImageView) v.findViewById(R.id.iv_hero_img);


                    TextView tv_status = (TextView) v.findViewById(R.id.id_player_content);
                    final TextView tv_last_status = (TextView) v.findViewById(R.id.id_player_status);
                    View rep_parsed = v.findViewById(R.id.rep_parsed);
                    if (!mMap.containsKey(gamesList.get(i).getSteam_id())) {
                        mMap.put(gamesList.get(i).getSteam_id(), tv_last_status);
                    }

                    text1.setText(gamesList.get(i).getPersonaname());
                    if (!ValidationUtil.isEmpty(gamesList.get(i).getVerified_info())) {
                        String verified_name = AppUtils.getJsonValue(gamesList.get(i).getVerified_info(), "verified_name");
                        if (!ValidationUtil.isEmpty(verified_name)) {
                            text1.setText(verified_name);
                            tv_status.setVisibility(View.VISIBLE);
                            tv_status.setTypeface(ImageAssets.loadIconFont(mContext));
                            tv_status.setText("\uf058");
                            tv_status.setTextColor(mContext.getResources().getColor(R.color.Blue));
                        } else {
                            tv_status.setVisibility(View.VISIBLE);
                            tv_status.setText("");
                        }
                    } else {
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("");
                    }
                    if (gamesList.get(i).getLevel_info() != null) {
                        if (gamesList.get(i).getLevel_info().getIs_vip().equals("1")) {
                            iv_is_vip.setVisibility(View.VISIBLE);
                        } else {
                            iv_is_vip.setVisibility(View.GONE);
                        }
                    }
                    ImageUtils.displayImage(mContext, gamesList.get(i).getAvatar_url(), iv_player_img);
                    if (gamesList.get(i).getRecent_game().getWin().equals("0")) {
                        text3.setText(getFragmentString(R.string.lose));
                        text3.setTextColor(mContext.getResources().getColor(R.color.direColor));
                    } else {
                        text3.setText(getFragmentString(R.string.win));
                        text3.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                    }
                    String skill_desc = gamesList.get(i).getRecent_game().getSkill_desc();
                    skillLevel.setText(skill_desc);
                    if (skill_desc.equals("Normal")) {
                        skillLevel.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                    } else if (skill_desc.equals("High")) {
                        skillLevel.setTextColor(mContext.getResources().getColor(R.color.text_color1));
                    } else if (skill_desc.equals("Very High")) {
                        skillLevel.setTextColor(mContext.getResources().getColor(R.color.texthl1Color));
                    } else {
                        skillLevel.setTextColor(mContext.getResources().getColor(R.color.text_color2));
                    }
                    text5.setText(gamesList.get(i).getRecent_game().getKills() + "/" + gamesList.get(i).getRecent_game().getDeaths() + "/" + gamesList.get(i).getRecent_game().getAssists());
                    text6.setText(AppUtils.formatFinishTime(gamesList.get(i).getRecent_game().getFinish_time()));
                    ImageUtils.displayImageDefault(mContext, ImageAssets.getHeroImageUrl(mContext, gamesList.get(i).getRecent_game().getHero_info().getImg_name()), imv_hero);
                    if ("1".equals(gamesList.get(i).getRecent_game().getRep_state())) {
                        //已经可以解析
                        rep_parsed.setVisibility(View.VISIBLE);
                    } else {
                        rep_parsed.setVisibility(View.GONE);
                    }
                    final int finalI = i;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if ("1".equals(gamesList.get(finalI).getRecent_game().getRep_state()) || "2".equals(gamesList.get(finalI).getRecent_game().getRep_state())) {
                                Intent intent = new Intent(mContext, MatchVIPActivity.class);
                                intent.putExtra("matchid", gamesList.get(finalI).getRecent_game().getMatch_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, MatchActivity.class);
                                intent.putExtra("matchid", gamesList.get(finalI).getRecent_game().getMatch_id());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                        }
                    });
                    iv_player_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(mContext, PlayerMeActivity.class);
                            it.putExtra("steamid", gamesList.get(finalI).getSteam_id());
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(it);
                        }
                    });
                    ll_home.addView(v);
                }
            }
        }
        showNormalView();
        canSwitch = true;
    }

    private void drawViewsLOL() {
        if (isBind) {
            /**
             * 资料
             */
            v = mInflater.inflate(R.layout.band, ll_home, false);
            ((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.profile));
            ll_home.addView(v);
            v = mInflater.inflate(R.layout.personal_bind_info, ll_home, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, PlayerMeActivityLOL.class);
                    it.putExtra("areaID", mAccountInfoLOLObj.getBind_info().getPlayer_info().getArea_id());
                    it.putExtra("UID", mAccountInfoLOLObj.getBind_info().getPlayer_info().getUid());
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(it);
                }
            });

            if (mAccountInfoLOLObj != null && mAccountInfoLOLObj.getBind_info() != null && mAccountInfoLOLObj.getBind_info().getPlayer_info() != null) {
                ImageView player_img = (ImageView) v.findViewById(R.id.iv_player_img);
                ImageUtils.displayImage(mContext, mAccountInfoLOLObj.getBind_info().getPlayer_info().getImage_url(), player_img);

                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_name.setText(mAccountInfoLOLObj.getBind_info().getPlayer_info().getName());
                ((ImageView) v.findViewById(R.id.iv_status)).setVisibility(View.GONE);
            }
            ll_home.addView(v);
        }
        /**
         * 任务中心
         */
        v = mInflater.inflate(R.layout.my_message, ll_home, false);
        final ImageView iv_unread_flag = (ImageView) v.findViewById(R.id.iv_unread_flag);
        String questCenterEntered = AppPrefs.getPrefValue(mContext, "enterflag", "questcenter_entered");
        if (ValidationUtil.isEmpty(questCenterEntered) || questCenterEntered.equals("false")) {

            iv_unread_flag.setVisibility(View.VISIBLE);
        } else {
            iv_unread_flag.setVisibility(View.GONE);
        }
        UpdateMyMessageUnreadStatus();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iv_unread_flag != null) {
                    iv_unread_flag.setVisibility(View.GONE);
                }
                AppPrefs.putPrefValue(mContext, "enterflag", "questcenter_entered", "true");
                Intent it = new Intent(mContext, QuestCenterActivity.class);
                mContext.startActivity(it);
            }
        });
        ll_home.addView(v);
        /**
         * 比赛记录
         */
        v = mInflater.inflate(R.layout.band, ll_home, false);
        ((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_game));
        ll_home.addView(v);
        Logger.warn("MehomeFLOLRG", mAccountInfoLOLObj.getRecent_games());
        if (mAccountInfoLOLObj.getGamesData() != null) {
            ArrayList<RecentGamesLOLObj> gamesList = mAccountInfoLOLObj.getGamesData();
            for (int i = 0;
                 i < gamesList.size(); i++) {
                v = mInflater.inflate(R.layout.table_row_recent_game_lol, ll_home, false);
                final ImageView iv_player = (ImageView) v.findViewById(R.id.iv_player_img);
                final TextView text1 = (TextView) v.findViewById(R.id.tv_player_name);
                final TextView text3 = (TextView) v.findViewById(R.id.tv_win_result);
                final TextView skillLevel = (TextView) v.findViewById(R.id.tv_match_level);
                final TextView text5 = (TextView) v.findViewById(R.id.tv_kda);
                final TextView text6 = (TextView) v.findViewById(R.id.tv_match_time);
                final ImageView imv_hero = (ImageView) v.findViewById(R.id.iv_hero_img);

                ImageUtils.displayImage(mContext, gamesList.get(i).getImage_url(), iv_player);
                text1.setText(gamesList.get(i).getName());

                if (!gamesList.get(i).getWin().equals("1")) {
                    text3.setText(getFragmentString(R.string.lose));
                    text3.setTextColor(mContext.getResources().getColor(R.color.direColor));
                } else {
                    text3.setText(getFragmentString(R.string.win));
                    text3.setTextColor(mContext.getResources().getColor(R.color.radiantColor));
                }
                skillLevel.setText(gamesList.get(i).getGame_type());
                if (!TextUtils.isEmpty(gamesList.get(i).getK()) && !TextUtils.isEmpty(gamesList.get(i).getD()) && !TextUtils.isEmpty(gamesList.get(i).getA())) {
                    text5.setText(gamesList.get(i).getK() + "/" + gamesList.get(i).getD() + "/" + gamesList.get(i).getA());
                } else {
                    text5.setText("-/-/-");
                }
                text6.setText(AppUtils.formatStartTime(gamesList.get(i).getStart_time()));

                ImageUtils.displayImageDefault(mContext, gamesList.get(i).getChampion_img_url(), imv_hero);

                final int pos = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MatchActivityLOL.class);
                        intent.putExtra("gameid", gamesList.get(pos).getGame_id());
                        intent.putExtra("areaID", gamesList.get(pos).getArea_id());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                iv_player.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayerMeActivityLOL.class);
                        intent.putExtra("areaID", gamesList.get(pos).getArea_id());
                        intent.putExtra("UID", gamesList.get(pos).getQquin());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                ll_home.addView(v);
            }
        }
        showNormalView();
        Logger.warn("drawlol", "done");
        canSwitch = true;
    }

    public void drawViewsCsgo() {
        if (mAccountCsgoInfoObj != null) {
            if (mAccountCsgoInfoObj.getBind_info() != null) {
                if (mAccountCsgoInfoObj.getBind_info().getSteam_info() != null) {
                    isBind = true;
                } else {
                    isBind = false;
                }
                if (mAccountCsgoInfoObj.getBind_info().getIs_verified_steam_id().equals("1")) {
                    isVerify = true;
                } else {
                    isVerify = false;
                }
                if (isBind) {
                    User user = MyApplication.getUser_2();
                    user.setIs_binded_steam_id("true");
                    if (!ValidationUtil.isEmpty(mAccountCsgoInfoObj.getBind_info().getSteam_info().getSteam_id())) {
                        user.setSteam_id(mAccountCsgoInfoObj.getBind_info().getSteam_info().getSteam_id());
                    }
                    if (isVerify) {
                        user.setIs_verified_steam_id("true");
                    } else {
                        user.setIs_verified_steam_id("false");
                    }
                    AppPrefs.saveUser(mContext, user);
                } else {
                    User user = MyApplication.getUser_2();
                    user.setIs_binded_steam_id("false");
                    user.setIs_verified_steam_id("false");
                    AppPrefs.saveUser(mContext, user);
                }
            }

            if (isBind || isVerify) {
                /**
                 * 账号认证
                 */
                v = mInflater.inflate(R.layout.band_black, ll_home, false);
                ((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.profile));
                ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);
                iv_add.setImageResource(R.drawable.steam_verify_black);
                if (isVerify) {
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setVisibility(View.VISIBLE);
                    iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getWebid())) {
                                ToastUtil.show(getFragmentString(R.string.web_account_change_verify_msg));

                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle(getFragmentString(R.string.verify_effect))
                                        .setPositiveButton(getFragmentString(R.string.input_web_account_and_pwd), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(mContext, SynchronousActivityWeb.class);
                                                mContext.startActivity(intent);

                                            }
                                        })
                                        .setNegativeButton(getFragmentString(R.string.login_steam_to_verify), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ToastUtil.show(getFragmentString(R.string.plz_wait_steam_msg));
                                                Intent intent = new Intent(mContext, NewsShowActivityOld.class);
                                                intent.putExtra("newsuri", "https://login.portal.example/openid/login/?sid=" + URLEncoder.encode(AppPrefs.loadUser(mContext).getPkey()));
                                                Logger.debug("devtag", "new url=******" + "https://login.portal.example/openid/login/?sid=");
                                                intent.putExtra("title", getFragmentString(R.string.steam_verify));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                builder.create().show();
                            }
                        }
                    });
                }
                ll_home.addView(v);
                v = mInflater.inflate(R.layout.personal_bind_info_black, ll_home, false);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(mContext, PlayerMeActivityCsgo.class);
                        it.putExtra("steamid", mAccountCsgoInfoObj.getBind_info().getSteam_info().getSteam_id());
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                    }
                });
                if (isBind) {
                    ImageView player_img = (ImageView) v.findViewById(R.id.iv_player_img);
                    ImageUtils.displayImage(mContext, mAccountCsgoInfoObj.getBind_info().getSteam_info().getAvatar(), player_img);

                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    tv_name.setText(mAccountCsgoInfoObj.getBind_info().getSteam_info().getName());
                    if (isVerify) {
                        ((ImageView) v.findViewById(R.id.iv_status)).setImageResource(R.drawable.verify_home_black);
                    }
                    if (mAccountCsgoInfoObj.getBind_info().getSteam_info().getIs_vip() != null) {
                        ImageView iv_vip = (ImageView) v.findViewById(R.id.iv_is_vip);
                        if (mAccountCsgoInfoObj.getBind_info().getSteam_info().getIs_vip().equals("1")) {
                            iv_vip.setVisibility(View.VISIBLE);
                        } else {
                            iv_vip.setVisibility(View.GONE);
                        }
                    }
                }
                ll_home.addView(v);
            }

            /**
             * 任务中心
             */
            v = mInflater.inflate(R.layout.my_message_black, ll_home, false);
            final ImageView iv_unread_flag = (ImageView) v.findViewById(R.id.iv_unread_flag);
            String questCenterEntered = AppPrefs.getPrefValue(mContext, "enterflag", "questcenter_entered");
            if (ValidationUtil.isEmpty(questCenterEntered) || questCenterEntered.equals("false")) {

                iv_unread_flag.setVisibility(View.VISIBLE);
            } else {
                iv_unread_flag.setVisibility(View.GONE);
            }
            UpdateMyMessageUnreadStatus();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iv_unread_flag != null) {
                        iv_unread_flag.setVisibility(View.GONE);
                    }
                    AppPrefs.putPrefValue(mContext, "enterflag", "questcenter_entered", "true");
                    Intent it = new Intent(mContext, QuestCenterActivity.class);
                    mContext.startActivity(it);
                }
            });
            ll_home.addView(v);
            /**
             * 我的关注
             */
            v = mInflater.inflate(R.layout.band_black, ll_home, false);
            ((TextView) v.findViewById(R.id.tv_band_title)).setText(getFragmentString(R.string.my_follow));

            v.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.iv_add)).setImageResource(R.drawable.follow_list);
            v.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, MeHomeFollowList.class);
                    mContext.startActivity(it);
                }
            });
            ((ImageView) v.findViewById(R.id.iv_add)).setImageResource(R.drawable.follow_list_black);
            ll_home.addView(v);

            ArrayList<PlayerInfoObjCsgo> playerInfoObjs = mAccountCsgoInfoObj.getFollowPlayerData();
            mMap.clear();
            if (playerInfoObjs != null && playerInfoObjs.size() > 0) {
                for (int i = 0; i < playerInfoObjs.size(); i++) {
                    v = mInflater.inflate(R.layout.table_row_recent_game_csgo, ll_home, false);
                    final String steam_id = playerInfoObjs.get(i).getSteam_id();
                    final ImageView iv_is_vip = (ImageView) v.findViewById(R.id.iv_is_vip);
                    final ImageView iv_player_img = (ImageView) v.findViewById(R.id.iv_player_img);
                    final TextView text1 = (TextView) v.findViewById(R.id.tv_player_name);
                    final TextView text_kd = (TextView) v.findViewById(R.id.tv_kd);
                    final TextView text_mvp = (TextView) v.findViewById(R.id.tv_mvp);
                    final TextView text_best_weapon = (TextView) v.findViewById(R.id.tv_fav_weapon);
                    final TextView text_accuracy = (TextView) v.findViewById(R.id.tv_accuracy);
                    final TextView text3 = (TextView) v.findViewById(R.id.tv_win_result);

                    if (!mMap.containsKey(playerInfoObjs.get(i).getSteam_id())) {
                        mMap.put(playerInfoObjs.get(i).getSteam_id(), text3);
                    }

                    text1.setText(playerInfoObjs.get(i).getName());
                    if (playerInfoObjs.get(i).getIs_vip() != null) {
                        if (playerInfoObjs.get(i).getIs_vip().equals("1")) {
                            iv_is_vip.setVisibility(View.VISIBLE);
                        } else {
                            iv_is_vip.setVisibility(View.GONE);
                        }
                    }
                    ImageUtils.displayImage(mContext, playerInfoObjs.get(i).getAvatar(), iv_player_img);
                    text3.setText(getFragmentString(R.string.offline));
                    text_kd.setText("KD " + "--");
                    text_mvp.setText("MVP " + "--");
                    text_best_weapon.setText(getFragmentString(R.string.best_weapon) + " " + "--");
                    text_accuracy.setText(getFragmentString(R.string.hit_rate) + " " + "--");
                    if (playerInfoObjs.get(i).getStats() != null) {
                        text_kd.setText("KD " + AppUtils.formatKd(playerInfoObjs.get(i).getStats().getKd()));
                        text_mvp.setText("MVP " + playerInfoObjs.get(i).getStats().getTotal_mvps());
                        text_best_weapon.setText(getFragmentString(R.string.best_weapon) + " " + playerInfoObjs.get(i).getStats().getFav_weapon_name());
                        text_accuracy.setText(getFragmentString(R.string.hit_rate) + " " + AppUtils.formatAccuracy(playerInfoObjs.get(i).getStats().getShots_accuracy()));
                    }

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(mContext, PlayerMeActivityCsgo.class);
                            it.putExtra("steamid", steam_id);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(it);
                        }
                    });
                    ll_home.addView(v);
                }
            }
        }
        showNormalView();
        canSwitch = true;
    }

    private void UpdateMyMessageUnreadStatus() {
        UpdateDataUnreadStatus();
        UpdateDiscoveryUnreadStatus();
        UpdateEventUnreadStatus();
        UpdateVideoUnreadStatus();
    }

    private void UpdateDataUnreadStatus() {
        String cache_data_time = AppPrefs.getPrefValue(mContext, "notify", "data_notify_time");
        long data_time = 0;
        if (!ValidationUtil.isEmpty(data_notify_time)) {
            data_time = (long) Double.parseDouble(data_notify_time);
        }
        long now_data_time = 0;
        if (!ValidationUtil.isEmpty(cache_data_time)) {
            now_data_time = Long.parseLong(cache_data_time);
        }
        if (now_data_time < data_time) {
            AppPrefs.putPrefValue(mContext, "notify", "data_notify_time", data_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasDataUnreadMsg", "true");
        }
    }

    private void UpdateDiscoveryUnreadStatus() {
        String cache_discovery_time = AppPrefs.getPrefValue(mContext, "notify", "discovery_notify_time");
        long discovery_time = 0;
        if (!ValidationUtil.isEmpty(discovery_notify_time)) {
            discovery_time = (long) Double.parseDouble(discovery_notify_time);
        }
        long now_discovery_time = 0;
        if (!ValidationUtil.isEmpty(cache_discovery_time)) {
            now_discovery_time = Long.parseLong(cache_discovery_time);
        }
        if (now_discovery_time < discovery_time) {
            AppPrefs.putPrefValue(mContext, "notify", "discovery_notify_time", discovery_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasDiscoveryUnreadMsg", "true");
        }
    }

    private void UpdateEventUnreadStatus() {
        String cache_event_time = AppPrefs.getPrefValue(mContext, "notify", "event_center_notify_time");
        long event_time = 0;
        if (!ValidationUtil.isEmpty(event_center_notify_time)) {
            event_time = (long) Double.parseDouble(event_center_notify_time);
        }
        long now_event_time = 0;
        if (!ValidationUtil.isEmpty(cache_event_time)) {
            now_event_time = Long.parseLong(cache_event_time);
        }
        if (now_event_time < event_time) {
            AppPrefs.putPrefValue(mContext, "notify", "event_center_notify_time", event_center_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasEventUnreadMsg", "true");
        }
    }

    private void UpdateVideoUnreadStatus() {
        String cache_video_time = AppPrefs.getPrefValue(mContext, "notify", "video_notify_time");
        long video_time = 0;
        if (!ValidationUtil.isEmpty(video_notify_time)) {
            video_time = (long) Double.parseDouble(video_notify_time);
        }
        long now_video_time = 0;
        if (!ValidationUtil.isEmpty(cache_video_time)) {
            now_video_time = Long.parseLong(cache_video_time);
        }
        if (now_video_time < video_time) {
            AppPrefs.putPrefValue(mContext, "notify", "video_notify_time", video_notify_time);
            AppPrefs.putPrefValue(mContext, "notify", "hasVideoUnreadMsg", "true");
        }
    }

    /**
     * dota2账号数据接口解析
     */
    private void updateAccountInfoDota2(String content) {
        BaseObj bt = JSON.parseObject(content, BaseObj.class);
        if (bt != null) {
            if (bt.isOk()) {
                try {
                    mAccountInfoObj = JSON.parseObject(bt.getResult(), AccountInfoObj.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyTime = AppUtils.getJsonValue(bt.getResult(), "notify_time");
                data_notify_time = AppUtils.getJsonValue(bt.getResult(), "data_notify_time");
                discovery_notify_time = AppUtils.getJsonValue(bt.getResult(), "discovery_notify_time");
                event_center_notify_time = AppUtils.getJsonValue(bt.getResult(), "event_center_notify_time");
                video_notify_time = AppUtils.getJsonValue(bt.getResult(), "video_notify_time");
                wait_to_finish_task_count = AppUtils.getJsonValue(bt.getResult(), "wait_to_finish_task_count");
                my_event_notify_time = AppUtils.getJsonValue(bt.getResult(), "my_event_notify_time");
                if (mAccountInfoObj != null) {
                    summary_url = mAccountInfoObj.getSummary_url();
                    if (!ValidationUtil.isEmpty(summary_url)) {
                        ApiRequestClient.get(mContext, summary_url, null, this.btrh);
                    }
                    /**
                     * 推荐关注
                     */

                    String suggest_follow_canceled = AppPrefs.getPrefValue(mContext, "enterflag", "suggest_follow_canceled");
                    if (ValidationUtil.isEmpty(suggest_follow_canceled) || !suggest_follow_canceled.equals("true")) {
                        ApiRequestClient.get(mContext, "http://api2.portal.example/api/account/suggested_follows/?", null, this.btrh);
                    }

                    UpdateAccountDetail(mAccountInfoObj.getAccount_detail());

                    if (mAccountInfoObj.getBind_info() != null) {
                        if (mAccountInfoObj.getBind_info().getSteam_info() != null) {
                            isBind = true;
                        }
                        if (isBind) {
                            ll_nosteamid_content.setVisibility(View.GONE);
                        } else {
                            ll_nosteamid_content.setVisibility(View.VISIBLE);
                        }
                    }
                    drawViewsDota2();
                }
            }
        }
    }

    /**
     * LOL账号数据接口
     */
    private void updateAccountInfoLOL(String content) {
        BaseObj bt = JSON.parseObject(content, BaseObj.class);
        if (bt != null) {
            if (bt.isOk()) {
                mAccountInfoLOLObj = JSON.parseObject(bt.getResult(), com.elneren.app.module.me.Objs.AccountInfoLOLObj.class);
                notifyTime = AppUtils.getJsonValue(bt.getResult(), "notify_time");
                data_notify_time = AppUtils.getJsonValue(bt.getResult(), "data_notify_time");
                discovery_notify_time = AppUtils.getJsonValue(bt.getResult(), "discovery_notify_time");
                event_center_notify_time = AppUtils.getJsonValue(bt.getResult(), "event_center_notify_time");
                video_notify_time = AppUtils.getJsonValue(bt.getResult(), "video_notify_time");
                wait_to_finish_task_count = AppUtils.getJsonValue(bt.getResult(), "wait_to_finish_task_count");
                if (mAccountInfoLOLObj != null) {

                    UpdateAccountDetail(mAccountInfoLOLObj.getAccount_detail());

                    if (mAccountInfoLOLObj.getBind_info() != null) {
                        if (mAccountInfoLOLObj.getBind_info().getIs_binded_lol_id() != null) {
                            if (!mAccountInfoLOLObj.getBind_info().getIs_binded_lol_id().equals("0")) {
                                isBind = true;
                            }
                        }
                    }
                    if (isBind) {
                        ll_nosteamid_content.setVisibility(View.GONE);
                    } else {
                        ll_nosteamid_content.setVisibility(View.VISIBLE);
                    }

                    Logger.warn("mehomef", "drawViewsLOL");
                    drawViewsLOL();
                }

            }
        }
    }

    /**
     * Csgo账号数据接口解析
     */
    private void updateAccountInfoCsgo(String content) {
        BaseObj bt = JSON.parseObject(content, BaseObj.class);
        if (bt != null) {
            if (bt.isOk()) {
                mAccountCsgoInfoObj = JSON.parseObject(bt.getResult(), AccountInfoCsgoObj.class);
                notifyTime = AppUtils.getJsonValue(bt.getResult(), "notify_time");
                data_notify_time = AppUtils.getJsonValue(bt.getResult(), "data_notify_time");
                discovery_notify_time = AppUtils.getJsonValue(bt.getResult(), "discovery_notify_time");
                event_center_notify_time = AppUtils.getJsonValue(bt.getResult(), "event_center_notify_time");
                video_notify_time = AppUtils.getJsonValue(bt.getResult(), "video_notify_time");
                wait_to_finish_task_count = AppUtils.getJsonValue(bt.getResult(), "wait_to_finish_task_count");
                if (mAccountCsgoInfoObj != null) {
                    summary_url = mAccountCsgoInfoObj.getSummary_url();
                    if (!ValidationUtil.isEmpty(summary_url)) {
                        ApiRequestClient.get(mContext, summary_url, null, this.btrh);
                    }
                    UpdateAccountDetail(mAccountCsgoInfoObj.getAccount_detail());

                    if (mAccountCsgoInfoObj.getBind_info() != null) {
                        if (mAccountCsgoInfoObj.getBind_info().getSteam_info() != null) {
                            isBind = true;
                        }
                        if (isBind) {
                            ll_nosteamid_content.setVisibility(View.GONE);
                        } else {
                            ll_nosteamid_content.setVisibility(View.VISIBLE);
                        }
                    }
                    drawViewsCsgo();
                }
            }
        }
    }

    private void UpdateAccountDetail(AccountDetailObj accountDetail) {
        imgUrl = accountDetail.getAvartar();
        nickname = accountDetail.getNickname();
        User user = MyApplication.getUser_2();
        user.setMaxid(accountDetail.getMaxid());
        user.setNickName(nickname);
        user.setSex(accountDetail.getSex());
        user.setHead_pic(imgUrl);
        user.setMaxcoin(accountDetail.getMax_coin());
        if (accountDetail.getLevel_info() != null) {
            user.setExp(accountDetail.getLevel_info().getExp());
            user.setIs_vip(accountDetail.getLevel_info().getIs_vip());
            user.setLevel(accountDetail.getLevel_info().getLevel());
            user.setMax_exp(accountDetail.getLevel_info().getMax_exp());
            user.setVip_expire_time(accountDetail.getLevel_info().getVip_expire_time());
        }
        AppPrefs.saveUser(mContext, user);
        sendBrodcast(user);
        if (!TextUtils.isEmpty(accountDetail.getMaxid())) {
            JPushInterface.setAlias(mContext, accountDetail.getMaxid(), null);
        }
    }

    private void sendBrodcast(User user) {
        Intent intent = new Intent();
        intent.setAction("com.elneren.refreshMenue");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("maxID", user.getMaxid());
        intent.putExtra("maxCoin", user.getMaxcoin());
        intent.putExtra("avartar", user.getHead_pic());
        intent.putExtra("nickName", user.getNickName());
        intent.putExtra("exp", user.getExp());
        intent.putExtra("is_vip", user.getIs_vip());
        intent.putExtra("level", user.getLevel());
        intent.putExtra("max_exp", user.getMax_exp());
        intent.putExtra("vip_expire_time", user.getVip_expire_time());
        //发送广播通知更新侧滑栏个人信息
        if (isAdded()) {
            mContext.sendBroadcast(intent);
        }
    }


    private class RefreshMenuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elneren.refreshMenue")) {
                mTitleBar.showUserIcon(intent.getExtras());
            }
        }
    }

    private class RefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.warn("RefreshBroadcastReciver", action);
            if (action.equals("com.elneren.refresh.mehome")) {
                reloadPage();
            }
        }
    }

    /**
     * 判断是否可以切换
     */

    public boolean isCanSwitch() {
        return canSwitch;
    }

    @Override
    public void showLoadingView() {
        if (loadingView_1 != null) {
            failView_1.setVisibility(View.GONE);
            ll_nosteamid_content.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            final ProgressBar pb_loading = (ProgressBar) loadingView_1.findViewById(R.id.pb_loading);
            pb_loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (failView_1.getVisibility() != View.VISIBLE && ll_nosteamid_content.getVisibility() != View.VISIBLE && mScrollView.getVisibility() != View.VISIBLE) {
                        loadingView_1.setVisibility(View.VISIBLE);
                        pb_loading.setVisibility(View.VISIBLE);
                        pb_loading.requestFocus();
                    }
                }
            }, 350);
        }
    }

    @Override
    public void showReloadView(String msg) {
        if (failView_1 != null) {
            loadingView_1.setVisibility(View.GONE);
            failView_1.setVisibility(View.VISIBLE);
            ll_nosteamid_content.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            TextView tv_fail = (TextView) failView_1.findViewById(R.id.tv_fail);
            tv_fail.setText(getFragmentString(R.string.network_error_click_to_reload));
            failView_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadPage();
                }
            });
        }
    }

    @Override
    public void showNormalView() {
        loadingView_1.setVisibility(View.GONE);
        failView_1.setVisibility(View.GONE);
        if (isBind) {
            ll_nosteamid_content.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            ll_nosteamid_content.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理web的scheme
     */
    private void doWebAction(String url) {
        if (!ValidationUtil.isEmpty(url)) {
            if (url.startsWith("maxjia")) {
                String action = AppUtils.getWebActionName(url);
                String title_bgColor = "";
                String title_textColor = "";
                String title = "";
                String pageurl = "";
                String isPullRefresh = "";
                String shareTitle = "";
                String shareUrl = "";
                String shareDesc = "";
                String shareImgUrl = "";
                ArrayList<String> list = AppUtils.getWebActionParams(url + "#/");
                if (action.equals("OpenWindow")) {
                    if (list.size() > 4) {
                        title_bgColor = list.get(0);
                        title_textColor = list.get(1);
                        title = list.get(2);
                        pageurl = list.get(3);
                        isPullRefresh = list.get(4);
                    }
                    Intent intent = new Intent(mContext, WebActionActivity.class);
                    intent.putExtra("title_bgColor", title_bgColor);
                    intent.putExtra("title_textColor", title_textColor);
                    intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
                    intent.putExtra("pageurl", pageurl);
                    intent.putExtra("isPullRefresh", isPullRefresh);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (action.equals("OpenShareWindow")) {
                    if (list.size() > 8) {
                        title_bgColor = list.get(0);
                        title_textColor = list.get(1);
                        title = list.get(2);
                        pageurl = list.get(3);
                        isPullRefresh = list.get(4);
                        shareTitle = list.get(5);
                        shareUrl = list.get(6);
                        shareDesc = list.get(7);
                        shareImgUrl = list.get(8);
                    }
                    Intent intent = new Intent(mContext, WebActionActivity.class);
                    intent.putExtra("title_bgColor", title_bgColor);
                    intent.putExtra("title_textColor", title_textColor);
                    intent.putExtra("title", AppUtils.urlDecode(title, "utf-8"));
                    intent.putExtra("pageurl", pageurl);
                    intent.putExtra("isPullRefresh", isPullRefresh);
                    intent.putExtra("shareTitle", AppUtils.decodeText(shareTitle));
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("shareDesc", AppUtils.urlDecode(shareDesc, "utf-8"));
                    intent.putExtra("shareImgUrl", shareImgUrl);
                    mContext.startActivity(intent);
                }
            }

        } else {
            ToastUtil.show(getString(R.string.not_login));
        }
    }
}
