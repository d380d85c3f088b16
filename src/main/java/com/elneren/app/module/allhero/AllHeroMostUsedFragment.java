/*
 * Shows the hero list ordered by match count, highest first, taken from a response cached in
 * preferences when that copy is under four hours old and fetched from the server otherwise.
 * installViews binds the adapter and starts loading. A server response handled in onSuccess is
 * cached with a timestamp, while onFailure falls back to any cached copy. Either path hands the
 * raw JSON to UpdateDataTask, which parses and sorts it into mHeros off the main thread and then
 * pushes mHeros to the adapter. The cache keys are the ones AllHeroWinRateFragment also reads and
 * writes, so a fetch by either fragment refreshes both.
 */
package com.elneren.app.module.allhero;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.heroobjects.SingleHeroInfoOfHeroList;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.herolist.SingleHeroInfoActivity;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllHeroMostUsedFragment extends BaseFragment {
    private ListView mListView;
    /**
     * Holds the last list that parsed with isOk, already sorted; a rejected response leaves the
     * earlier list, or null, in place.
     */
    private ArrayList<SingleHeroInfoOfHeroList> mHeros;
    private HeroListListViewAdaper mHeroListAdapter;

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_all_hero_info_most_used);
        mListView = (ListView) view.findViewById(R.id.lv_fragment_all_hero_info_most_used);
        // This fragment passes false here; AllHeroWinRateFragment builds the same adapter with
        // true.
        mHeroListAdapter = new HeroListListViewAdaper(mContext, false);
        mListView.setAdapter(mHeroListAdapter);

        // Runs after setAdapter, since UpdateDataTask's onPostExecute refreshes mHeroListAdapter.
        initHeroListMostUsed();
    }

    @Override
    public void registerEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 and 1 never open the detail screen; any later row starts
                // SingleHeroInfoActivity with that item's hero and image names.
                if (position > 1) {
                    Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
                    intent.putExtra("hero_name", ((SingleHeroInfoOfHeroList) adapterView.getItemAtPosition(position)).getHero_name());
                    intent.putExtra("img_name", ((SingleHeroInfoOfHeroList) adapterView.getItemAtPosition(position)).getImg_name());
                    mContext.startActivity(intent);
                }
            }
        });
    }


    private void initHeroListMostUsed() {
        long currentTime = System.currentTimeMillis();
        String resultStr = AppPrefs.getPrefValue(mContext, "AllHero", "AllHero");
        String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "AllHero", "LastUpdateTime");
        // With no saved time lastTime stays 0, so the age test below is true and a fetch is
        // forced.
        long lastTime = 0;
        if (!ValidationUtil.isEmpty(lastUpdateTimeStr)) {
            lastTime = Long.parseLong(lastUpdateTimeStr);
        }
        // cached data is refreshed from the server after four hours
        if (ValidationUtil.isEmpty(resultStr) || currentTime - lastTime > 4 * 60 * 60 * 1000) {
            showLoadingView();
            getHeroListInfo(mContext, btrh);
        } else {
            showLoadingView();
            new UpdateDataTask().execute(resultStr);
        }
    }

    /**
     * Parses the wrapper with fastjson and only when it is non-null and isOk replaces mHeros with
     * its result array. Each non-empty match_count string goes through Integer.parseInt, so it
     * must hold a decimal integer. Negating the ascending comparison sorts descending: counts 80,
     * 300, 120 become 300, 120, 80. Being synchronized on the fragment, two UpdateDataTask runs
     * cannot parse and sort at once.
     */
    private synchronized void updateHeroListInfo(final String resultStr) {
        BaseObj baseObj = JSON.parseObject(resultStr, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            mHeros = (ArrayList<SingleHeroInfoOfHeroList>) JSON.parseArray(baseObj.getResult(), SingleHeroInfoOfHeroList.class);
            if (mHeros != null) {
                for (int i = 0; i < mHeros.size(); i++) {
                    if (!ValidationUtil.isEmpty(mHeros.get(i).getMatch_count())) {
                        mHeros.get(i).setMatchCount(Integer.parseInt(mHeros.get(i).getMatch_count()));
                    }
                }
                Collections.sort(mHeros, new Comparator<SingleHeroInfoOfHeroList>() {
                    @Override
                    public int compare(SingleHeroInfoOfHeroList lhs, SingleHeroInfoOfHeroList rhs) {
                        return -Integer.valueOf(lhs.getMatchCount()).compareTo(rhs.getMatchCount());
                    }
                });
            }
        }
    }

    public static void getHeroListInfo(Context context, AsyncHttpResponseHandler response) {
        ApiRequestClient.get(context, "http://www.dota-stats.example/api/hero/stat/?", null, response);
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Responses that AppUtils.isInvalidResponse rejects are neither cached nor parsed.
        if (!AppUtils.isInvalidResponse(content, mContext)) {
            if (url.contains("http://www.dota-stats.example/api/hero/stat/?")) {
                // Body and current time are stored before parsing, so the next
                // initHeroListMostUsed call within four hours reuses this body instead of
                // requesting it.
                AppPrefs.putPrefValue(mContext, "AllHero", "AllHero", content);
                AppPrefs.putPrefValue(mContext, "AllHero", "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Cached data is used here regardless of its age; with no cached copy the reload view is
        // shown, and reload() below repeats the request.
        String resultStr = AppPrefs.getPrefValue(mContext, "AllHero", "AllHero");
        if (!ValidationUtil.isEmpty(resultStr)) {
            showLoadingView();
            new UpdateDataTask().execute(resultStr);
            ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
        } else {
            showReloadView(getString(R.string.network_error));
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        getHeroListInfo(mContext, btrh);
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... resultJson) {
            // Runs on a worker thread; the result is published through mHeros, and the return
            // value is always null.
            updateHeroListInfo(resultJson[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // Runs on the main thread after parsing and passes whatever mHeros holds, which is the
            // earlier list or null if this response was rejected.
            showNormalView();
            mHeroListAdapter.refreshList(mHeros);
        }
    }
}
