/*
 * Shows one screen with two tabs of item statistics, one ranked by win rate and one by match
 * count, and feeds both tabs from a single JSON payload. During installViews it creates both
 * fragments and then checks the payload and save time cached in preferences. A fresh cache is
 * passed straight to the fragments. Otherwise the stats endpoint is requested, and onSuccess
 * caches the reply before handing it on; onFailure falls back to any cached copy.
 */
package com.elneren.app.module.item;

import android.net.Uri;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.view.HeaderActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

public class AllItemListActivity extends HeaderActivity {

    private AllItemListFragment mWinRateItemListFragment;
    private AllItemListFragment mMatchCountItemListFragment;

    @Override
    public void installViews() {
        mWinRateItemListFragment = AllItemListFragment.newInstance(AllItemListFragment.SORT_WIN_RATE);
        mMatchCountItemListFragment = AllItemListFragment.newInstance(AllItemListFragment.SORT_MATCH_COUNT);
        // Both fragments must exist before getItemListFromCache runs, because
        // onGetItemListCompleted skips any fragment field that is still null.
        setFragmentsValue(mWinRateItemListFragment, mMatchCountItemListFragment);
        setRadioText(0, getString(R.string.winrate));
        setRadioText(1, getString(R.string.use_times));
        // Only the first two radio tabs are used, so tabs 2 and 3 are hidden.
        setRadioHide(2);
        setRadioHide(3);
        setTitleText(getString(R.string.item));
        setHeadIconOrigin(ImageUtils.getDrawableUri(mContext, R.drawable.ic_data_item_dota2));
        getItemListFromCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(getString(R.string.item));
        setHeadIconOrigin(ImageUtils.getDrawableUri(mContext, R.drawable.ic_data_item_dota2));
    }

    private void getItemListFromCache() {
        long currentTime = System.currentTimeMillis();
        String itemListCache = AppPrefs.getPrefValue(mContext, "AllItemListFragment", "AllItemListFragment");
        String lastUpdateTimeStamp = AppPrefs.getPrefValue(mContext, "AllItemListFragment", "AllItemListFragmentLastUpdateTime");
        // A missing timestamp counts as 0, so the computed age is huge and the check below always
        // refetches.
        long lastUpdateTime = ValidationUtil.isEmpty(lastUpdateTimeStamp) ? 0 :  Long.parseLong(lastUpdateTimeStamp);
        // the cached list is used for up to four hours
        if (ValidationUtil.isEmpty(itemListCache) ||  currentTime - lastUpdateTime > 4 * 60 * 60 * 1000) {
            // The limit is 14,400,000 ms, so a list saved 4 h 1 min ago (14,460,000 ms) triggers a
            // new request.
            getItemListFromNet();
        } else {
            onGetItemListCompleted(itemListCache);
        }
    }

    private void getItemListFromNet() {
        // Both callbacks below act only on replies whose URL contains this same address.
        ApiRequestClient.get(mContext, "http://www.stats.example/api/item/stat/?", null, btrh);
    }

    /**
     * The fragments may not be attached yet; each fragment's onItemListReady holds the string
     * until its views exist.
     */
    private void onGetItemListCompleted(String itemListString) {
        if (mWinRateItemListFragment != null) {
            mWinRateItemListFragment.onItemListReady(itemListString);
        }
        if (mMatchCountItemListFragment != null) {
            mMatchCountItemListFragment.onItemListReady(itemListString);
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Replies rejected by AppUtils.hasError are neither cached nor forwarded.
        if (!AppUtils.hasError(content, mContext)) {
            if (Uri.decode(url).contains("http://www.stats.example/api/item/stat/?")) {
                // The payload and its save time are stored together, so a later
                // getItemListFromCache within four hours skips the network.
                AppPrefs.putPrefValue(mContext, "AllItemListFragment", "AllItemListFragment", content);
                AppPrefs.putPrefValue(mContext, "AllItemListFragment", "AllItemListFragmentLastUpdateTime", Long.toString(System.currentTimeMillis()));
                onGetItemListCompleted(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // On failure any cached copy is used regardless of age. With no cache, nothing is
        // forwarded.
        if (Uri.decode(url).contains("http://www.stats.example/api/item/stat/?")) {
            String itemListCache = AppPrefs.getPrefValue(mContext, "AllItemListFragment", "AllItemListFragment");
            if (!ValidationUtil.isEmpty(itemListCache)) {
                onGetItemListCompleted(itemListCache);
                // The toast shows only when stale data is displayed in place of a fresh reply.
                ToastUtil.show(getString(R.string.network_error_please_check_your_network));
            }
        }
    }
}
