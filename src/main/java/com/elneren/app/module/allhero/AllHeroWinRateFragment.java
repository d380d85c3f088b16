/*
 * Shows the hero list ordered by win rate, highest first, using the preference cache shared with
 * AllHeroMostUsedFragment when it is under four hours old and a server request otherwise.
 * installViews binds the adapter and calls initHeroListWinRate, which picks between the cache and
 * the network. A response handled in onSuccess is cached with a timestamp, onFailure falls back to
 * a cached copy, and both hand raw JSON to UpdateDataTask. That task parses, converts and sorts
 * into mHeros on a worker thread and then refreshes the adapter on the main thread.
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

public class AllHeroWinRateFragment extends BaseFragment {
    ListView mListView;
    /**
     * Replaced only when a response parses with isOk, so after a rejected response it still holds
     * the earlier sorted list, or null.
     */
    ArrayList<SingleHeroInfoOfHeroList> mHeros;
    HeroListListViewAdaper mHeroListAdapter;

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_all_hero_info_win_rage);
        mListView = (ListView) view.findViewById(R.id.lv_fragment_all_hero_info_win_rate);
        // This fragment passes true here; AllHeroMostUsedFragment builds the same adapter with
        // false.
        mHeroListAdapter = new HeroListListViewAdaper(mContext, true);
        mListView.setAdapter(mHeroListAdapter);

        initHeroListWinRate();
    }

    @Override
    public void registerEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions 0 and 1 are ignored; any later row opens
                // SingleHeroInfoActivity with that item's hero and image names.
                if (position > 1) {
                    Intent intent = new Intent(mContext, SingleHeroInfoActivity.class);
                    intent.putExtra("hero_name", ((SingleHeroInfoOfHeroList) parent.getItemAtPosition(position)).getHero_name());
                    intent.putExtra("img_name", ((SingleHeroInfoOfHeroList) parent.getItemAtPosition(position)).getImg_name());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void initHeroListWinRate() {
        long currentTime = System.currentTimeMillis();
        String resultStr = AppPrefs.getPrefValue(mContext, "AllHero", "AllHero");
        String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "AllHero", "LastUpdateTime");
        // A missing timestamp leaves lastTime at 0, which makes the cache look older than four
        // hours and forces a fetch.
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
     * Only a non-null, isOk wrapper replaces mHeros. Each non-empty win_rate string is converted
     * with Float.parseFloat, so it must hold a decimal number. The negated comparison sorts
     * descending: rates 0.48, 0.55, 0.51 become 0.55, 0.51, 0.48. The synchronized modifier locks
     * the fragment, so two UpdateDataTask runs cannot write mHeros at the same time.
     */
    private synchronized void updateHeroListInfo(final String resultStr) {
        BaseObj baseObj = JSON.parseObject(resultStr, BaseObj.class);
        if (baseObj != null && baseObj.isOk()) {
            mHeros = (ArrayList<SingleHeroInfoOfHeroList>) JSON.parseArray(baseObj.getResult(), SingleHeroInfoOfHeroList.class);
            if (mHeros != null) {
                for (int i = 0; i < mHeros.size(); i++) {
                    if (!ValidationUtil.isEmpty(mHeros.get(i).getWin_rate())) {
                        mHeros.get(i).setWinRate(Float.parseFloat(mHeros.get(i).getWin_rate()));
                    }
                }
                Collections.sort(mHeros, new Comparator<SingleHeroInfoOfHeroList>() {
                    @Override
                    public int compare(SingleHeroInfoOfHeroList lhs, SingleHeroInfoOfHeroList rhs) {
                        return -Float.valueOf(lhs.getWinRate()).compareTo(rhs.getWinRate());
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
        // Invalid responses per AppUtils.isInvalidResponse skip caching and parsing.
        if (!AppUtils.isInvalidResponse(content, mContext)) {
            if (url.contains("http://www.dota-stats.example/api/hero/stat/?")) {
                // Saving the body with the current time lets either fragment reuse it for the next
                // four hours.
                AppPrefs.putPrefValue(mContext, "AllHero", "AllHero", content);
                AppPrefs.putPrefValue(mContext, "AllHero", "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // Any cached copy, however old, is shown with a network-error toast; without one the
        // reload view appears and reload() retries the request.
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
            // Parses on a worker thread and reports through mHeros; the returned array is always
            // null.
            updateHeroListInfo(resultJson[0]);
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // On the main thread, the adapter gets the current mHeros, which stays the earlier
            // list or null when this response was rejected.
            showNormalView();
            mHeroListAdapter.refreshList(mHeros);
        }
    }
}
