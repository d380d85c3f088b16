/*
 * Loads the item list ranked by win rate and shows it through AllItemListAdapterLOL in win-rate
 * mode. On install, a stored response younger than four hours is parsed; otherwise the list is
 * fetched, and each successful response is saved with its fetch time before parsing.
 * UpdateDataTask parses in the background into mItems and then passes mItems to the adapter on the
 * main thread. On request failure, a stored response of any age is shown, and with none a reload
 * view appears.
 */
package com.elneren.app.module.itemlol;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.webaction.ConfigedActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class AllItemWinRateFragmentLOL extends BaseFragment {
    private ListView mListView;
    private AllItemListAdapterLOL mItemAdapter;
    /**
     * Set by the background parse and read in onPostExecute; it is null until the first successful
     * parse.
     */
    private ArrayList<ItemObjectLOL> mItems;
    private TextView tv_column2, tv_column3;

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_single_hero_item);
        mListView = (ListView) view.findViewById(R.id.lv_item_list);
        // The padding and unclipped drawing apply only inside the item list screen.
        if (getActivity() instanceof AllItemListActivityLOL) {
            mListView.setClipChildren(false);
            mListView.setClipToPadding(false);
            mListView.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
        }
        mItemAdapter = new AllItemListAdapterLOL(mContext);
        mListView.setAdapter(mItemAdapter);
        // Win rate fills the progress bar; this is set before init so the first refresh already
        // uses it.
        mItemAdapter.setIsWinRate(true);
        init();
    }

    @Override
    public void registerEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header rows at positions 0 and 1 carry no item, so clicks there do nothing.
                if (position > 1) {
                    Intent intent = new Intent(mContext, ConfigedActivity.class);
                    // Item params are forwarded as they are under the json extra.
                    intent.putExtra("json", ((ItemObjectLOL) parent.getItemAtPosition(position)).getParams());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void init() {
        long curntime = System.currentTimeMillis();
        String cacheData = AppPrefs.getPrefValue(mContext,
                "AllItemWinRateFragmentLol", "AllItemWinRateFragmentLol");
        String updateTime = AppPrefs.getPrefValue(mContext,
                "AllItemWinRateFragmentLol", "LastUpdateTime");
        // An empty stored time counts as 0, which makes the age huge and forces a network fetch
        // even if cacheData is present.
        long lastUpdate = ValidationUtil.isEmpty(updateTime) ? 0 : Long.parseLong(updateTime);
        // cached data is used while it is at most four hours old
        if (!ValidationUtil.isEmpty(cacheData) && curntime - lastUpdate <= 14400000L) {
            showLoadingView();
            new UpdateDataTask().execute(cacheData);
        } else {
            showLoadingView();
            getItemList(mContext, btrh);
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isResponseError(content, mContext)) {
            // Only responses from the win-rate list URL are saved and parsed.
            if (url.contains("http://api2.itemstats.example/api/item/list/?")) {
                AppPrefs.putPrefValue(mContext,
                        "AllItemWinRateFragmentLol", "AllItemWinRateFragmentLol", content);
                AppPrefs.putPrefValue(mContext, "AllItemWinRateFragmentLol",
                        "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        }
    }

    private synchronized void updateItemList(String str) {
        BaseObj result = JSON.parseObject(str, BaseObj.class);
        // On a bad or not-ok response, mItems keeps its previous value; a null value then leaves
        // the adapter's rows unchanged.
        if (result != null && result.isOk()) {
            mItems = (ArrayList<ItemObjectLOL>) JSON.parseArray(result.getResult(), ItemObjectLOL.class);
        }
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            updateItemList(params[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            showNormalView();
            mItemAdapter.refreshList(mItems);
        }
    }

    private void getItemList(Context ctx, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String url = "http://api2.itemstats.example/api/item/list/?";
        ApiRequestClient.get(ctx, url, null, asyncHttpResponseHandler);
    }

    @Override
    public void onFailure(String url, int errorNo, String content) {
        String lasCache = AppPrefs.getPrefValue(mContext, "AllItemWinRateFragmentLol",
                "AllItemWinRateFragmentLol");
        // The stored response is used here without the four-hour check, and a toast reports the
        // network problem.
        if (!ValidationUtil.isEmpty(lasCache)) {
            showLoadingView();
            new UpdateDataTask().execute(lasCache);
            ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
        } else {
            showReloadView(getString(R.string.network_error));
        }
    }

    @Override
    public void reload() {
        // Fetches directly, bypassing the cache check in init.
        showLoadingView();
        getItemList(mContext, btrh);
    }
}
