/*
 * Loads the item list ranked by usage rate and shows it through AllItemListAdapterLOL in
 * usage-rate mode. On install it parses the stored response if it is fresh enough; otherwise it
 * requests the list from the server. A successful response is stored with a timestamp before it is
 * parsed. Parsing runs in UpdateDataTask off the main thread and fills mItems, and when it
 * finishes it hands mItems to the adapter. When the request fails, any stored response is shown
 * whatever its age.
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

public class AllItemMostUsedFragmentLOL extends BaseFragment {
    private ListView mListView;
    private AllItemListAdapterLOL mItemAdapter;
    /**
     * Written by the background parse and read on the main thread in onPostExecute; it stays null
     * until a parse succeeds.
     */
    private ArrayList<ItemObjectLOL> mItems;
    private TextView tv_column2, tv_column3;

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_single_hero_item);
        mListView = (ListView) view.findViewById(R.id.lv_item_list);
        // The extra top padding and unclipped children apply only when the fragment is hosted by
        // the item list screen.
        if (getActivity() instanceof AllItemListActivityLOL) {
            mListView.setClipChildren(false);
            mListView.setClipToPadding(false);
            mListView.setPadding(0, AppUtils.dpToPx(mContext, 10.0F), 0, 0);
        }
        mItemAdapter = new AllItemListAdapterLOL(mContext);
        mListView.setAdapter(mItemAdapter);
        // Usage rate goes in the progress bar; this is set before init so the first rows already
        // use this mode.
        mItemAdapter.setIsWinRate(false);
        init();
    }

    @Override
    public void registerEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are the adapter's header rows and have no item behind them.
                if (position > 1) {
                    Intent intent = new Intent(mContext, ConfigedActivity.class);
                    // The item's params string is passed on unchanged under the json extra.
                    intent.putExtra("json", ((ItemObjectLOL) parent.getItemAtPosition(position)).getParams());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void init() {
        long curntime = System.currentTimeMillis();
        String cacheData = AppPrefs.getPrefValue(mContext, "AllItemMostUsedFragmentLol",
                "AllItemMostUsedFragmentLol");
        String updateTime = AppPrefs.getPrefValue(mContext, "AllItemMostUsedFragmentLol",
                "LastUpdateTime");
        // With no stored time, lastUpdate is 0, so the age check below fails and the network is
        // used even when cached data exists.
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
            // Only the usage-rate list response is cached and shown; responses for other URLs are
            // ignored.
            if (url.contains("http://api2.itemstats.example/api/item/list/use_rate/?")) {
                AppPrefs.putPrefValue(mContext, "AllItemMostUsedFragmentLol",
                        "AllItemMostUsedFragmentLol", content);
                AppPrefs.putPrefValue(mContext, "AllItemMostUsedFragmentLol",
                        "LastUpdateTime",
                        Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        }
    }

    private synchronized void updateItemList(String str) {
        BaseObj result = JSON.parseObject(str, BaseObj.class);
        // If the envelope is missing or not ok, mItems keeps its previous value, and a null value
        // leaves the adapter's rows unchanged.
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
        String url = "http://api2.itemstats.example/api/item/list/use_rate/?";
        ApiRequestClient.get(ctx, url, null, asyncHttpResponseHandler);
    }

    @Override
    public void onFailure(String url, int errorNo, String content) {
        String lasCache = AppPrefs.getPrefValue(mContext, "AllItemMostUsedFragmentLol",
                "AllItemMostUsedFragmentLol");
        // This fallback uses the cache regardless of the four-hour limit, with a toast noting the
        // network error.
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
        // Goes straight to the server, skipping the cache check in init.
        showLoadingView();
        getItemList(mContext, btrh);
    }
}
