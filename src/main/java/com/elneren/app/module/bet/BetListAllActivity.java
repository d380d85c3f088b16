/*
 * Shows a paged, pull-to-refresh list of all bets, with a header band and a shared TimeCounter
 * driving the adapter. Every load goes through getMatchList, which asks for mLimit items starting
 * at mOffset. A successful response is parsed on a background AsyncTask into mList, and the
 * adapter is refreshed from it afterwards. Pull-down, the first load and the refresh broadcast all
 * reset mOffset to 0 and clear mList before requesting. Pull-up keeps both, so the new page is
 * appended. The broadcast receiver and the TimeCounter are active only between onStart and onStop.
 */
package com.elneren.app.module.bet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.bet.adapter.BetListAdapter;
import com.elneren.app.module.bet.bean.MatchV2.MatchInfo_V2Entity;
import com.elneren.app.module.bet.utils.TimeCounter;
import com.elneren.app.module.view.holder.IncludeUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class BetListAllActivity extends BaseActivity {

    private PullToRefreshRecyclerView mPulllRwView;
    private BetListAdapter mRwAdapter;
    private TimeCounter timeCounter;
    /**
     * Always the empty string here, so getMatchList never appends a state parameter.
     */
    private String mState;
    /**
     * Read from the launching intent (default true) and handed to the adapter once at
     * construction.
     */
    private boolean isItemBet = true;
    /**
     * Holds every page loaded since the last reset; the adapter is refreshed from this same list.
     */
    private List<MatchInfo_V2Entity> mList = new ArrayList<>();

    private String                   mBroadcastReciverActions = "com.elneren.refresh.match.item.all";
    /**
     * Moves forward by mLimit only after a page has been parsed, so a failed request asks for the
     * same page again.
     */
    private int                      mOffset                  = 0;
    private int                      mLimit                   = 30;

    /**
     * Created with the activity but only registered while the activity is started.
     */
    private StreamRefreshBroadcastReciver mBroadcastReciver = new StreamRefreshBroadcastReciver();

    @Override
    public void installViews() {
        setContentView(R.layout.activity_betlist_histroy);
        mTitleBar.setTitle(R.string.all_bet_list);
        mState = "";
        isItemBet = getIntent().getBooleanExtra("isItemBet", true);
        mPulllRwView = (PullToRefreshRecyclerView) findViewById(R.id.prw);
        timeCounter = new TimeCounter();
        // The same TimeCounter instance is started and stopped by this activity's lifecycle and
        // read by the adapter.
        mRwAdapter = new BetListAdapter(mContext, isItemBet, timeCounter);
        LinearLayoutManager ly = new LinearLayoutManager(mContext);
        ly.setOrientation(LinearLayoutManager.VERTICAL);
        mPulllRwView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        mPulllRwView.getRefreshableView().setLayoutManager(ly);
        // Inflated against the RecyclerView for layout parameters but not attached (false),
        // because the adapter places the header itself.
        View mHeaderView =
                getLayoutInflater().inflate(R.layout.band, (ViewGroup) mPulllRwView.getRefreshableView(),
                        false);
        IncludeUtils.setBandTitle(mHeaderView, R.string.all_bet_list);
        mRwAdapter.setHeaderView(mHeaderView);
        mPulllRwView.getRefreshableView().setAdapter(mRwAdapter);
        // BOTH enables pull-down for reset and pull-up for the next page, both handled by the
        // listener below.
        mPulllRwView.setMode(PullToRefreshBase.Mode.BOTH);
        initMatchlist();
        mPulllRwView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mOffset = 0;
                mList.clear();
                getMatchList(mContext, btrh, mState);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // No reset here: the request uses the current mOffset, so the response is appended
                // to mList.
                getMatchList(mContext, btrh, mState);
            }
        });
    }

    @Override
    public void registerEvents() {

    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(mBroadcastReciverActions);
        // Paired with unregisterReceiver in onStop; registering anywhere else would break this
        // pairing.
        mContext.registerReceiver(mBroadcastReciver, mIntentFilter);
        timeCounter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(mBroadcastReciver);
        timeCounter.stop();
    }

    @Override
    public void onSuccess(String uri, int responseCode, String responseInfo) {
        if (!AppUtils.isResponseError(responseInfo, mContext)) {
            // Only list responses are parsed. The refresh indicator is completed right away,
            // before the background parse has finished.
            if (uri.contains("http://api.betapp.example/api/bets/get_all_category/3/?")) {
                new UpdateDataTask().execute(responseInfo);
            }
            mPulllRwView.onRefreshComplete();
        } else {
            showReloadView(getString(R.string.network_error));
            mPulllRwView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String uri, int errorCode, String desc) {
        showReloadView(getString(R.string.network_error));
        mPulllRwView.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        getMatchList(mContext, btrh, mState);
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateMatches(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] s) {
            // Runs on the main thread after updateMatches has appended the page to mList in the
            // background.
            mRwAdapter.refreshList(mList);
            mRwAdapter.notifyDataSetChanged();
            // Example: after the first and second pages, mOffset goes 0 → 30 → 60, so the next
            // pull-up asks for offset=60&limit=30.
            mOffset += mLimit;
            showNormalView();
            super.onPostExecute(s);
        }
    }

    public String getMatchList(Activity activity, TextResponserHandle responseHandle, String state) {
        // Builds the URL from the platform code plus the offset and limit, adding state only when
        // it is non-empty. It returns the URL it requested.
        String url = "http://api.betapp.example/api/bets/get_all_category/3/?" + GameTypeUtils.getPlatformCode(activity) + "/?";
        url += "&offset=" + mOffset + "&limit=" + mLimit;
        if (!TextUtils.isEmpty(state)) {
            url = url + "&state=" + state;
        }
        ApiRequestClient.get(activity, url, null, responseHandle);
        return url;
    }

    public void initMatchlist() {
        mOffset = 0;
        mList.clear();
        showLoadingView();
        getMatchList(mContext, btrh, mState);
    }

    /**
     * Appends only when the envelope parses and reports ok. Otherwise mList is left as it was, and
     * the adapter is refreshed with the old contents.
     */
    public synchronized void updateMatches(String result) {
        BaseObj baseObj = JSON.parseObject(result, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            List<MatchInfo_V2Entity> rtn = JSON.parseArray(baseObj.getResult(), MatchInfo_V2Entity.class);
            if (rtn != null) {
                for (int i = 0; i < rtn.size(); i++) {
                    // Each entity is prepared with parseAll before it becomes visible through
                    // mList.
                    rtn.get(i).parseAll();
                }
                mList.addAll(rtn);
            }
        }
    }

    private class StreamRefreshBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reset matches pull-down: offset 0, cleared list, then a fresh first page.
            if (intent.getAction().equals(mBroadcastReciverActions)) {
                mOffset = 0;
                mList.clear();
                getMatchList(mContext, btrh, mState);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
