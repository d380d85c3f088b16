/*
 * Shows the three preparation steps for betting, each as a check icon paired with a clickable
 * guide text, driven by one status request to the server. The status response is parsed on a
 * background AsyncTask into five string fields. Three of them are flags, where "1" means done. The
 * other two are web page links, which replace the built-in defaults. After parsing, each step is
 * shown as done (icon visible, guide hidden) or pending (the reverse). Guides 1 and 2 open
 * GetURLWebActivity and ask for the status again when it returns. Guide 3 sends a confirm request
 * and marks that step done on a "1" result.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class BetPrepareActivity extends BaseActivity {

    private PullToRefreshScrollView ptr_sv;
    private ImageView iv_ok_1, iv_ok_2, iv_ok_3;
    private TextView tv_guide_1, tv_guide_2, tv_guide_3;
            
    /**
     * The three flags below are compared against "1": bind_phone_state drives step 3, state drives
     * step 2, steam_store_state drives step 1.
     */
    private String bind_phone_state;
    private String state;
    private String steam_store_state;
    /**
     * Default page links, overwritten by the values from each successful status response and then
     * opened by guides 2 and 1 respectively.
     */
    private String get_safe_trade_offer_link = "https://steamcommunity.com/id/exampleuser/tradeoffers/privacy";
    private String set_inventory_property = "https://steamcommunity.com/id/exampleuser/edit/settings";
    
    /**
     * Distinguishes the two GetURLWebActivity launches in onActivityResult, which re-fetches the
     * status differently for each.
     */
    private static final int REQUESTCODE_SET_URL = 0;
    private static final int REQUESTCODE_STEAM_SETTING = 1;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_bet_prepare);
        mTitleBar.setTitleSmall(getString(R.string.bet_prepare));

        ptr_sv = (PullToRefreshScrollView) findViewById(R.id.ptr_sv);
        TextView tv_band_title = (TextView) findViewById(R.id.band1).findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.bet_prepare));
        iv_ok_1 = (ImageView) findViewById(R.id.iv_ok_1);
        iv_ok_2 = (ImageView) findViewById(R.id.iv_ok_2);
        iv_ok_3 = (ImageView) findViewById(R.id.iv_ok_3);
        tv_guide_1 = (TextView) findViewById(R.id.tv_guide_1);
        tv_guide_2 = (TextView) findViewById(R.id.tv_guide_2);
        tv_guide_3 = (TextView) findViewById(R.id.tv_guide_3);
        // Only pull-down is enabled. Each pull re-sends the same status request that the screen
        // makes on entry.
        ptr_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptr_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                showLoadingView();
                ApiRequestClient.get(mContext, "http://api.betapp.example/api/bets/get_offer_url_state/?", null, btrh);
            }
        });
        showLoadingView();

        ApiRequestClient.get(mContext, "http://api.betapp.example/api/bets/get_offer_url_state/?", null, btrh);
    }

    @Override
    public void registerEvents() {
        // Step 3 is confirmed on the server instead of through a web page; the result arrives in
        // onSuccess.
        tv_guide_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定手机？
                ApiRequestClient.get(mContext, "http://api.betapp.example/api/bets/confirm_bind_phone/?", null, btrh);
            }
        });
        tv_guide_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guide 2 opens the safe-trade-offer page with REQUESTCODE_STEAM_SETTING, so the
                // status is refreshed only if that screen returns RESULT_OK.
                Intent intent = new Intent(mContext, GetURLWebActivity.class);
                intent.putExtra("title", getString(R.string.prepare_title_2));
                intent.putExtra("pageurl", get_safe_trade_offer_link);
                mContext.startActivityForResult(intent, REQUESTCODE_STEAM_SETTING);
            }
        });
        tv_guide_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guide 1 opens the inventory-settings page with REQUESTCODE_SET_URL, so the
                // status is refreshed whatever result comes back.
                Intent intent = new Intent(mContext, GetURLWebActivity.class);
                intent.putExtra("title", getString(R.string.prepare_title_1));
                intent.putExtra("pageurl", set_inventory_property);
                mContext.startActivityForResult(intent, REQUESTCODE_SET_URL);
            }
        });
    }


    @Override
    public void onSuccess(String url, int responseCode, String responseInfo) {
        if (!AppUtils.isResponseError(responseInfo, mContext)) {
            if (url.contains("http://api.betapp.example/api/bets/get_offer_url_state/?")) {
                // The refresh indicator and the normal view are restored later, in
                // UpdateDataTask.onPostExecute.
                new UpdateDataTask().execute(responseInfo);
            }
            if (url.contains("http://api.betapp.example/api/bets/confirm_bind_phone/?")) {
                BaseObj baseObj = JSON.parseObject(responseInfo, BaseObj.class);
                if (baseObj != null) {
                    // Only an ok response whose result is exactly "1" marks step 3 done; an ok
                    // response with any other result changes nothing.
                    if (baseObj.isOk() && baseObj.getResult().equals("1")) {
                        ToastUtil.showToast(R.string.success);
                        iv_ok_3.setVisibility(View.VISIBLE);
                        tv_guide_3.setVisibility(View.GONE);
                    }
                } else {
                   ToastUtil.showToast(R.string.collect_fail);
                }
            }
        } else if (url.contains("http://api.betapp.example/api/bets/get_offer_url_state/?")) {
            ptr_sv.onRefreshComplete();
            showNormalView();
        }
    }

    @Override
    public void onFailure(String url, int errorCode, String desc) {
        // The two endpoints fail differently: a failed status request replaces the page with a
        // reload view, while a failed confirm only shows a toast.
        if (url.contains("http://api.betapp.example/api/bets/get_offer_url_state/?")) {
            showReloadView(getString(R.string.network_error));
        }
        if (url.contains("http://api.betapp.example/api/bets/confirm_bind_phone/?")) {
            ToastUtil.showToast(R.string.network_error_please_check_your_network);
        }
        // Called for every failure, so the pull-to-refresh indicator never stays spinning.
        ptr_sv.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        ApiRequestClient.get(mContext, "http://api.betapp.example/api/bets/get_offer_url_state/?", null, btrh);
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateData(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] s) {
            //赋值
            if (!ValidationUtil.isEmpty(steam_store_state) && steam_store_state.equals("1")) {
                iv_ok_1.setVisibility(View.VISIBLE);
                tv_guide_1.setVisibility(View.GONE);
            } else {
                iv_ok_1.setVisibility(View.GONE);
                tv_guide_1.setVisibility(View.VISIBLE);
            }
            if (!ValidationUtil.isEmpty(state) && state.equals("1")) {
                iv_ok_2.setVisibility(View.VISIBLE);
                tv_guide_2.setVisibility(View.GONE);
            } else {
                iv_ok_2.setVisibility(View.GONE);
                tv_guide_2.setVisibility(View.VISIBLE);
            }
            if (!ValidationUtil.isEmpty(bind_phone_state) && bind_phone_state.equals("1")) {
                iv_ok_3.setVisibility(View.VISIBLE);
                tv_guide_3.setVisibility(View.GONE);
            } else {
                iv_ok_3.setVisibility(View.GONE);
                tv_guide_3.setVisibility(View.VISIBLE);
            }
            ptr_sv.onRefreshComplete();
            showNormalView();
            super.onPostExecute(s);
        }
    }

    /**
     * Runs on the background thread. If the response is not ok, all five fields keep their earlier
     * values, so onPostExecute re-renders the previous state.
     */
    public synchronized void updateData(String response) {
        BaseObj baseObj = JSON.parseObject(response, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            bind_phone_state = AppUtils.getJsonValue(baseObj.getResult(), "bind_phone_state");
            state = AppUtils.getJsonValue(baseObj.getResult(), "state");
            steam_store_state = AppUtils.getJsonValue(baseObj.getResult(), "steam_store_state");
            // After this, guides 1 and 2 open whatever links the server returned, not the
            // defaults.
            get_safe_trade_offer_link = AppUtils.getJsonValue(baseObj.getResult(), "get_safe_trade_offer_link");
            set_inventory_property = AppUtils.getJsonValue(baseObj.getResult(), "set_inventory_property");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the inventory-settings page always re-checks the status, whatever the
        // result code.
        if (requestCode == REQUESTCODE_SET_URL) {
            showLoadingView();
            ApiRequestClient.get(mContext, "http://api.betapp.example/api/bets/get_offer_url_state/?", null, btrh);
        }
        // Returning from the trade-offer page re-checks only on RESULT_OK, so backing out leaves
        // the steps unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_STEAM_SETTING) {
            showLoadingView();
            ApiRequestClient.get(mContext, "http://api.betapp.example/api/bets/get_offer_url_state/?", null, btrh);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
