/*
 * Profile screen for one player in four tabs: a summary, a style radar web page, a runes and
 * masteries web page, and teammates and opponents. installViews reads the area id and uid from the
 * arguments, or from the stored user when there are no arguments. It passes them to the child
 * fragments, then requests player info to fill the header icon and title. A broadcast receiver
 * that is active between onStart and onStop repeats that request. onFollow leads to a bind
 * request, and on success the ids are saved to the user before the app returns to a fresh
 * MainActivity.
 */
package com.elneren.app.module.melol;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.ActivityStack;
import com.elneren.app.bean.User;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.melol.Objs.PlayerInfoObjLOL;
import com.elneren.app.module.view.DialogManager;
import com.elneren.app.module.view.IDialogClickCallback;
import com.elneren.app.module.view.MaxFragment;
import com.elneren.app.module.webaction.WebViewFragment;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class MeFragmentLOL extends MaxFragment {

    private MeFragmentSummaryLOL mSummaryFragment;
    private MeFragmentTeammatesLOL mTeammateFragment;
    private WebViewFragment mMaxFragment;
    private WebViewFragment mRadarFragment;
    private RefreshBroadcastReciver mRefreshBroadReciver = new RefreshBroadcastReciver();

    /**
     * The player identity used in every URL built here. It is set in installViews and read again
     * by the refresh receiver and by bindSteamId.
     */
    private String areaID = "";
    private String UID = "";

    @Override
    public void installViews(View view) {
        String backFlag = "";
        String showSteamContentFlag = "";
        // When arguments exist, all four values come from them. Otherwise the fragment shows the
        // logged-in user's own ids with both flags left empty.
        if (getArguments() != null) {
            backFlag = getArguments().getString("back");
            showSteamContentFlag = getArguments().getString("showsteamcontent");
            areaID =  getArguments().getString("areaID");
            UID = getArguments().getString("UID");
        }else{
            areaID = MyApplication.getUser_2().getArea_id();
            UID = MyApplication.getUser_2().getUid();
        }

        mSummaryFragment = new MeFragmentSummaryLOL();
        mMaxFragment = new WebViewFragment();
        mTeammateFragment = new MeFragmentTeammatesLOL();
        mRadarFragment = new WebViewFragment();

        // The summary and teammate fragments share one bundle, since they need the same two ids.
        Bundle bundle = new Bundle();
        bundle.putString("areaID",areaID);
        bundle.putString("UID",UID);
        mSummaryFragment.setArguments(bundle);
        mTeammateFragment.setArguments(bundle);

        // The two web tabs get a URL built from the same ids instead of the raw values.
        Bundle radarBundle = new Bundle();
        radarBundle.putString("url",String.format("https://api2.gamestats.example/ajax/player/power_value_web/?area_id=%s&uid=%s",areaID,UID));
        mRadarFragment.setArguments(radarBundle);

        Bundle maxBundle = new Bundle();
        maxBundle.putString("url",String.format("https://api2.gamestats.example/ajax/player/runes_masteries/?area_id=%s&uid=%s",areaID,UID));
        mMaxFragment.setArguments(maxBundle);

        // The order of the fragments matches the radio indices 0 to 3 set below, so the tab labels
        // line up with their pages.
        setFragmentsValue(mSummaryFragment, mRadarFragment, mMaxFragment, mTeammateFragment);
        setRadioText(0, getString(R.string.summary));
        setRadioText(1, getString(R.string.style));
        setRadioText(2, getString(R.string.ru_ma));
        setRadioText(3, getString(R.string.team_mate_and_opponent));

        if (backFlag.equals("true")) {
            showBack();
        } else {
            showSetting();
        }
        showSearch();

        // The content area is shown when the flag is "true" and hidden only when either id is
        // missing. In every other case it is left in its default state.
        if (showSteamContentFlag.equals("true")) {
            showSteamidContent();
        } else if(ValidationUtil.isEmpty(areaID) || ValidationUtil.isEmpty(UID)){
            hideSteamidContent();
        }

        // Player info is requested only when both ids are present. The response is handled in
        // onSuccess, which matches it by the path it contains.
        if (!ValidationUtil.isEmpty(areaID) && !ValidationUtil.isEmpty(UID)) {
            httpRequestPlayerInfo = String.format("https://api2.gamestats.example/ajax/player/info/?area_id=%s&uid=%s",areaID,UID);
            Logger.warn("MeFragmentLOL102", httpRequestPlayerInfo);
            ApiRequestClient.get(mContext, httpRequestPlayerInfo, null, btrh);
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop keeps the pair balanced, so the
        // receiver only triggers requests while the fragment is started.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneren.refresh.melol");
        mContext.registerReceiver(mRefreshBroadReciver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        mContext.unregisterReceiver(mRefreshBroadReciver);
        super.onStop();
    }

    private class RefreshBroadcastReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh is ignored when either id is missing, matching the guard in
            // installViews.
            if (intent.getAction().equals("com.elneren.refresh.melol") && !ValidationUtil.isEmpty(areaID) && !ValidationUtil.isEmpty(UID)) {
                httpRequestPlayerInfo = String.format("https://api2.gamestats.example/ajax/player/info/?area_id=%s&uid=%s",areaID,UID);
                ApiRequestClient.get(mContext, httpRequestPlayerInfo, null, btrh);
            }
        }
    }

    /**
     * The info URL is rebuilt on each request. The bind URL stays empty until bindSteamId runs,
     * and onSuccess relies on that.
     */
    private String httpRequestPlayerInfo = "";
    private String httpRequestBind = "";

    @Override
    public void onSuccess(String url,int statusCode, String content) {
        super.onSuccess(url,statusCode, content);
        if (!AppUtils.isResponseError(content, mContext)) {
            // Responses are routed by URL. The info response only updates the header image and
            // title from the parsed result.
            if (url.contains("/player/info/")) {
                Logger.warn("MeFragmentLOL142", httpRequestPlayerInfo);
                BaseObj mBaseObj = JSON.parseObject(content, BaseObj.class);
                if (mBaseObj != null && mBaseObj.isOk()) {
                    PlayerInfoObjLOL mPlayerInfoObj = JSON.parseObject(mBaseObj.getResult(),
                            PlayerInfoObjLOL.class);
                    Logger.warn("maxfragment", mPlayerInfoObj.getImage_url() + "   " +
                            mPlayerInfoObj.getName());
                    setHeadIcon(mPlayerInfoObj.getImage_url());
                    setTitleText(mPlayerInfoObj.getName());
                }
            } else if (url.contains(httpRequestBind) && !TextUtils.isEmpty(httpRequestBind)) {
                BaseObj mBaseObj = JSON.parseObject(content, BaseObj.class);
                if (mBaseObj != null) {
                    // A successful bind broadcasts a home refresh, saves these ids into the stored
                    // user, closes every activity except MainActivity, starts a new MainActivity
                    // and finishes the host activity.
                    if (mBaseObj.isOk()) {
                        Logger.warn("MeFragmentLOL", "add success");
                        ToastUtil.showToast(getString(R.string.add_success));
                        Intent intent = new Intent();
                        intent.setAction("com.elneren.refresh.mehome");
                        // The broadcast goes through getActivity(), so it is sent only while the
                        // fragment is attached.
                        if (isAdded()) {
                            getActivity().sendBroadcast(intent);
                        }
                        User user = MyApplication.getUser_2();
                        user.setUid(UID);
                        user.setArea_id(areaID);
                        AppPrefs.saveUser(mContext,user);
                        ActivityStack mActivityStack = ActivityStack.getInstance();
                        if (mActivityStack != null) {
                            mActivityStack.finishAllExcept(MainActivity.class);
                        }
                        startActivity(new Intent(mContext, MainActivity.class));
                        mContext.finish();
                    } else {
                        ToastUtil.showToast(mBaseObj.getMsg());
                    }
                } else {
                    // A response body that could not be parsed is reported as a network error.
                    ToastUtil.showNetworkError();
                }
            }
        }
    }

    @Override
    public void onFailure(String url,int statusCode, String content) {
        super.onFailure(url,statusCode, content);
    }

    public void onFollowListen() {

    }

    public void onUnFollowListen() {

    }

    public void onBindListen() {
        Logger.warn("MeFragmentLOL", "onbind");
        bindSteamId(mContext, btrh);
    }

    /**
     * Logged-in users go straight to the bind request. Others get a dialog whose positive button
     * opens the login page, and both buttons dismiss it.
     */
    public void onFollow() {
        if (MyApplication.getUser_2().isLoginFlag()) {
            Logger.warn("MeFragmentLOL", "onFlow");
            onBindListen();
        } else {
            DialogManager.showCustomDialog(mContext, getString(R.string.to_connect),
                    getString(R.string.need_register_to_use), getString(R.string.register), getString(R.string.cancel),
                    new IDialogClickCallback() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            AppUtils.openLoginPage(mContext);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Stores the bind URL before sending, so that onSuccess can recognize the reply by it, and
     * returns that same URL to the caller.
     */
    public String bindSteamId(Context context, AsyncHttpResponseHandler responseHandle) {
        Logger.warn("MeFragmentLOL", "bindSteamId");
        httpRequestBind = String.format("https://api2.gamestats.example/api/account/bind_lol_id/foreign/?area_id=%s&uid=%s",areaID,UID);
        ApiRequestClient.get(context, httpRequestBind, null, responseHandle);
        return httpRequestBind;
    }

}
