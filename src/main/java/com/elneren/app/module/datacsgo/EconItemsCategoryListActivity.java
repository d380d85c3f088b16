/*
 * Shows a list of item categories beside a secondary-category fragment, highlighting one checked
 * category at a time. On start it shows the loading view and uses a cached response if one is
 * under four hours old, otherwise it requests the list; a successful response is cached with its
 * time, and a failed one falls back to any cache. UpdateDataTask parses the JSON in the background
 * into mCategoryListFromNet, and onGetCategoryListCompleted copies it into mCategoryList, checks
 * the first entry and tells the fragment. Clicks move the check mark and pass the new category id
 * to the fragment when it is visible.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.base.BaseFragmentActivity;
import com.elneren.app.module.datacsgo.bean.ItemInCategoryListCsgoObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EconItemsCategoryListActivity extends BaseFragmentActivity implements EconItemsSecondaryCategoryFragment.OnSecondaryCategoryCheckedListener{

    private ListView lv_category_list;
    /**
     * Bound to mCategoryList, which is cleared and refilled rather than reassigned, so the list
     * object given to this adapter stays the same.
     */
    private CommonAdapter<ItemInCategoryListCsgoObj> mCategoryListAdapter;
    /**
     * Holds the last parsed response; it is replaced only when a response parses as ok, so a bad
     * one leaves the previous categories in place.
     */
    private List<ItemInCategoryListCsgoObj> mCategoryListFromNet = new ArrayList<ItemInCategoryListCsgoObj>();
    private List<ItemInCategoryListCsgoObj> mCategoryList = new ArrayList<ItemInCategoryListCsgoObj>();
    private EconItemsSecondaryCategoryFragment mSecondaryCategoryFragment;
    /**
     * Set before any request is sent; onSuccess and onFailure use it to recognise category-list
     * responses.
     */
    private String getCategoryListURL;

    public static Intent getIntent(Context context) {
        return new Intent(context, EconItemsCategoryListActivity.class);
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_econ_items_category_list);
        mTitleBar.setTitle(getString(R.string.bet_way_item));

        ViewGroup band = (ViewGroup)findViewById(R.id.band);
        ((TextView) band.findViewById(R.id.tv_band_title)).setText(getString(R.string.bet_way_item));

        lv_category_list = (ListView)findViewById(R.id.lv_category_list);

        // Looked up from the layout, so it may be null; each call to it below first checks for
        // null and visibility.
        mSecondaryCategoryFragment = (EconItemsSecondaryCategoryFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_secondary_category);

        mCategoryListAdapter = new CommonAdapter<ItemInCategoryListCsgoObj>(mContext, mCategoryList, R.layout.item_econ_items_category) {

            @Override
            public void onBindViewHolder(CommonViewHolder viewHolder, ItemInCategoryListCsgoObj item) {
                TextView tv_category_name = (TextView) viewHolder.getView(R.id.tv_name);
                View bar_checked = viewHolder.getView(R.id.bar_checked);
                tv_category_name.setText(item.getName());

                // Checked rows get 14sp bold black text on white with bar_checked shown; unchecked
                // rows get 13sp regular text on the tile background with the bar gone.
                if (item.isChecked()) {
                    tv_category_name.setTextSize(14);
                    tv_category_name.setBackgroundColor(EconItemsCategoryListActivity.this.mContext.getResources().getColor(R.color.white));
                    tv_category_name.setTextColor(EconItemsCategoryListActivity.this.mContext.getResources().getColor(R.color.black));
                    tv_category_name.setTypeface(Typeface.DEFAULT_BOLD);
                    bar_checked.setVisibility(View.VISIBLE);
                } else {
                    tv_category_name.setTextSize(13);
                    tv_category_name.setBackgroundColor(EconItemsCategoryListActivity.this.mContext.getResources().getColor(R.color.tile_bg_color));
                    tv_category_name.setTextColor(EconItemsCategoryListActivity.this.mContext.getResources().getColor(R.color.text_primary_color));
                    tv_category_name.setTypeface(Typeface.DEFAULT);
                    bar_checked.setVisibility(View.GONE);
                }
            }
        };
        lv_category_list.setAdapter(mCategoryListAdapter);

        showLoadingView();
        getCategoryListFromCache();
    }

    @Override
    public void registerEvents() {
        lv_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an already checked category does nothing; otherwise all categories are
                // unchecked, the tapped one is checked, and the redraw comes after the fragment is
                // told the new id.
                if(position>=0 && position<mCategoryList.size()){
                    ItemInCategoryListCsgoObj item = mCategoryList.get(position);
                    if(!item.isChecked()){
                        Iterator<ItemInCategoryListCsgoObj> iterator = mCategoryList.iterator();
                        ItemInCategoryListCsgoObj category;
                        while(iterator.hasNext()){
                            category = iterator.next();
                            category.setChecked(false);
                        }
                        item.setChecked(true);
                        if(mSecondaryCategoryFragment!=null && mSecondaryCategoryFragment.isVisible()){
                            mSecondaryCategoryFragment.onCategoryChecked(item.getId());
                        }
                        mCategoryListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                mCategoryListFromNet = JSON.parseArray(baseObj.getResult(), ItemInCategoryListCsgoObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            // onPostExecute runs on the main thread, where the view switch and adapter refresh in
            // onGetCategoryListCompleted have to happen.
            super.onPostExecute(result);
            onGetCategoryListCompleted();
        }
    }

    private void getCategoryListFromCache(){
        getCategoryListURL = "http://api.app.example/api/csgo/econitems/category_list/?";
        long lastupdatetime;
        long currenttime = System.currentTimeMillis();
        String cache = AppPrefs.getPrefValue(mContext, "EconItemsCategoryListActivity", "EconItemsCategoryListActivity");
        String lastUpdateTimeStr = AppPrefs.getPrefValue(mContext, "EconItemsCategoryListActivity", "EconItemsCategoryListActivityLastUpdateTime");
        // A missing timestamp counts as 0, which makes the age larger than four hours and forces a
        // network request.
        if (ValidationUtil.isEmpty(lastUpdateTimeStr)) {
            lastupdatetime = 0;
        }else{
            lastupdatetime = Long.parseLong(lastUpdateTimeStr);
        }

        // cached list is used for up to four hours
        long delt = currenttime - lastupdatetime;
        // Four hours is 14,400,000 ms; a cache written three hours ago, a delt of 10,800,000, is
        // parsed instead of fetched.
        if (ValidationUtil.isEmpty(cache) || delt > 4 * 60 * 60 * 1000) {
            getCategoryListFromNet();
        } else {
            new UpdateDataTask().execute(cache);
        }
    }

    private void getCategoryListFromNet(){
        getCategoryListURL = "http://api.app.example/api/csgo/econitems/category_list/?";
        ApiRequestClient.get(mContext, getCategoryListURL, null, btrh);
    }

    private void onGetCategoryListCompleted(){
        showNormalView();
        // The first category is checked and sent to the fragment and all others unchecked, so a
        // non-empty load leaves exactly one entry checked, while an empty or null result leaves
        // the list empty.
        mCategoryList.clear();
        if (mCategoryListFromNet != null) {
            for(int i=0;i<mCategoryListFromNet.size();i++){
                ItemInCategoryListCsgoObj item = mCategoryListFromNet.get(i);
                if(i==0){
                    item.setChecked(true);
                    if(mSecondaryCategoryFragment!=null&&mSecondaryCategoryFragment.isVisible()){
                        mSecondaryCategoryFragment.onCategoryChecked(item.getId());
                    }
                }else{
                    item.setChecked(false);
                }
                mCategoryList.add(item);
            }
        }
        mCategoryListAdapter.notifyDataSetChanged();
    }

    @Override
    public void reload() {
        showLoadingView();
        // Reload skips the cache age check and always asks the network.
        getCategoryListFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.hasResponseError(content, mContext)) {
            if(url.contains(getCategoryListURL)){
                // The body and the current time are stored together, so the four-hour age check in
                // getCategoryListFromCache restarts from this moment.
                AppPrefs.putPrefValue(mContext, "EconItemsCategoryListActivity", "EconItemsCategoryListActivity", content);
                AppPrefs.putPrefValue(mContext, "EconItemsCategoryListActivity", "EconItemsCategoryListActivityLastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String error) {
        // With a cache of any age the old list is shown along with a network error toast; with
        // none the reload view appears.
        if (url.contains(getCategoryListURL)) {
            String cache = AppPrefs.getPrefValue(mContext, "EconItemsCategoryListActivity", "EconItemsCategoryListActivity");
            if(!ValidationUtil.isEmpty(cache)) {
                new UpdateDataTask().execute(cache);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            }else{
                showReloadView(getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onSecondaryCategoryChecked(String categoryName) {

    }

}
