/*
 * Shows one category of items as a paged grid. The category id and name arrive as fragment
 * arguments: the name titles the band, and the id, mOffset and LIMIT build each request. The first
 * load tries an AppPrefs cache keyed by id, offset and limit and fetches when it is empty or
 * stale. Each good reply is cached and then parsed by UpdateDataTask, and onGetItemListCompleted
 * replaces the list at offset 0 or appends to it otherwise. Pull down resets the offset and pull
 * up advances it by LIMIT. On network failure, the cached page for the current offset is shown
 * with a toast, or the reload view if there is none.
 */
package com.elneren.app.module.datacsgo;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.datacsgo.bean.ItemInItemsListCsgoObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.ExpandableHeightGridView;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class EconItemsItemsListFragment extends BaseFragment {
    private final static String ARG_ITEM_ID = "id";
    private final static String ARG_ITEM_NAME = "name";
    /**
     * Page size: it sets the limit parameter, the step for mOffset and part of the cache key.
     */
    private final static int LIMIT = 30;

    private ViewGroup band;
    private ExpandableHeightGridView gv_items;
    private PullToRefreshScrollView sv_main;

    private CommonAdapter<ItemInItemsListCsgoObj> mItemListAdapter;
    /**
     * Holds the last parsed page. UpdateDataTask sets it to null before each parse, and
     * onGetItemListCompleted copies it into mItemList, which backs the adapter.
     */
    private List<ItemInItemsListCsgoObj> mItemListFromWeb = new ArrayList<ItemInItemsListCsgoObj>();
    private List<ItemInItemsListCsgoObj> mItemList = new ArrayList<ItemInItemsListCsgoObj>();

    private String mItemId;
    private String mItemName;
    /**
     * Index of the first item of the current page; it starts at 0.
     */
    private int mOffset;

    public static EconItemsItemsListFragment newInstance(String itemId, String itemName) {
        EconItemsItemsListFragment fragment = new EconItemsItemsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ITEM_ID, itemId);
        args.putString(ARG_ITEM_NAME, itemName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void installViews(View _rootView) {
        setContentView(R.layout.fragment_econ_items_items_list);
        if (getArguments() != null) {
            mItemId = getArguments().getString(ARG_ITEM_ID);
            mItemName = getArguments().getString(ARG_ITEM_NAME);
        }
        sv_main = (PullToRefreshScrollView) _rootView.findViewById(R.id.sv_main);
        band = (ViewGroup) _rootView.findViewById(R.id.band);
        gv_items = (ExpandableHeightGridView) _rootView.findViewById(R.id.gv_items);
        gv_items.setExpanded(true);

        // The band header shows only when a name was passed; otherwise it is hidden.
        if (!ValidationUtil.isEmpty(mItemName)) {
            ((TextView) band.findViewById(R.id.tv_band_title)).setText(mItemName);
            band.setVisibility(View.VISIBLE);
        } else {
            band.setVisibility(View.GONE);
        }

        mItemListAdapter = new CommonAdapter<ItemInItemsListCsgoObj>(mContext, mItemList, R.layout.item_econ_items_item) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, ItemInItemsListCsgoObj data) {
                TextView tv_quality = (TextView) holder.getView(R.id.tv_quality);
                // The badge needs both quality text and colour; otherwise its text and background
                // are cleared.
                if (!ValidationUtil.isEmpty(data.getQuality()) && !ValidationUtil.isEmpty(data.getQuality_color())) {
                    tv_quality.setText(data.getQuality());
                    tv_quality.setBackgroundDrawable(ViewUtils.getRoundedRectDrawable
                            (AppUtils.dpToPx(mContext, 2.0F), Color.parseColor("#" + data.getQuality_color()),
                                    Color.parseColor("#" + data.getQuality_color())));
                } else {
                    tv_quality.setText("");
                    tv_quality.setBackgroundDrawable(null);
                }
                holder.setText(R.id.tv_name, data.getName_cn());
                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                ImageUtils.displayImageDefault(mContext, data.getImage_url(), iv_img);
                holder.setText(R.id.tv_normal_price_desc, data.getNormal_price_desc());
                holder.setText(R.id.tv_stattrak_price_desc, data.getStattrak_price_desc());
            }
        };
        gv_items.setAdapter(mItemListAdapter);

        // BOTH lets a pull down reload the first page and a pull up load the next one.
        sv_main.setMode(PullToRefreshBase.Mode.BOTH);
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mOffset = 0;
                getItemListFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, an offset of 30 becomes 60, and the request asks for
                // offset=60&limit=30. Pulls always go to the network and skip the cache check.
                mOffset = mOffset + LIMIT;
                getItemListFromNet();
            }
        });

        showLoadingView();
        // Only this first load checks the cache; later loads come from pulls or reload.
        getItemListFromCache();
    }

    @Override
    public void registerEvents() {
        gv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips positions outside mItemList.
                if (position >= 0 && position < mItemList.size()) {
                    ItemInItemsListCsgoObj item = mItemList.get(position);
                    // The item's name_en is passed as the detail screen's id.
                    mContext.startActivity(EconItemsDetailCsgoActivity.getIntent(mContext, item.getName_en()));
                }
            }
        });
    }

    private void getItemListFromCache() {
        // With an empty id, no request is made and the loading view stays.
        if (!ValidationUtil.isEmpty(mItemId)) {
            long curTime = System.currentTimeMillis();
            // The key joins id and offset with "_", then LIMIT. For example, id "12", offset
            // 30 and limit 30 give "EconItemsItemsListFragment12_3030". The fetch time sits under
            // the same key plus "LastUpdateTime".
            String jsonData = AppPrefs.getPrefValue(mContext, "EconItemsItemsListFragment", "EconItemsItemsListFragment" + mItemId + "_" + mOffset + LIMIT);
            String preUpdateTimeStr = AppPrefs.getPrefValue(mContext, "EconItemsItemsListFragment", "EconItemsItemsListFragment" + mItemId + "_" + mOffset + LIMIT + "LastUpdateTime");
            // A missing timestamp counts as 0, so cached data with no time always counts as stale.
            long preUpdateTime = ValidationUtil.isEmpty(preUpdateTimeStr) ? 0 : Long.parseLong(preUpdateTimeStr);
            // cached data is used for up to four hours
            if (ValidationUtil.isEmpty(jsonData) || curTime - preUpdateTime > 14400000L) {
                getItemListFromNet();
            } else {
                UpdateDataTask task = new UpdateDataTask();
                task.execute(jsonData);
            }
        }
    }

    private void getItemListFromNet() {
        if (!ValidationUtil.isEmpty(mItemId)) {
            // Requests the page at the current mOffset; its reply is recognised in onSuccess and
            // onFailure by this URL prefix.
            String URL = "http://api.gamedata.example/api/csgo/econitems/items_list/?&id=" + mItemId + "&offset=" + mOffset + "&limit=" + LIMIT;
            ApiRequestClient.get(mContext, URL, null, btrh);
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. At offset 0 the list is replaced; otherwise pages
     * accumulate.
     */
    private void onGetItemListCompleted() {
        showNormalView();
        sv_main.onRefreshComplete();
        if (mOffset == 0)
            mItemList.clear();
        if (mItemListFromWeb != null)
            mItemList.addAll(mItemListFromWeb);
        mItemListAdapter.notifyDataSetChanged();
    }


    @Override
    public void reload() {
        showLoadingView();
        getItemListFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isErrorResponse(content, mContext)) {
            if (url.contains("http://api.gamedata.example/api/csgo/econitems/items_list/?")) {
                // The raw body and the current time are stored under this page's key before
                // parsing, so the cache read in getItemListFromCache sees this page fresh for four
                // hours.
                AppPrefs.putPrefValue(mContext, "EconItemsItemsListFragment", "EconItemsItemsListFragment" + mItemId + "_" + mOffset + LIMIT, content);
                AppPrefs.putPrefValue(mContext, "EconItemsItemsListFragment", "EconItemsItemsListFragment" + mItemId + "_" + mOffset + LIMIT + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                UpdateDataTask task = new UpdateDataTask();
                task.execute(content);
            }
        } else {
            // An error body ends the spinner and keeps the list already shown.
            showNormalView();
            sv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        if (url.contains("http://api.gamedata.example/api/csgo/econitems/items_list/?")) {
            sv_main.onRefreshComplete();
            // Falls back to the cached page at the same offset, even if it is older than four
            // hours.
            String jsonData = AppPrefs.getPrefValue(mContext, "EconItemsItemsListFragment", "EconItemsItemsListFragment" + mItemId + "_" + mOffset + LIMIT);
            if (!ValidationUtil.isEmpty(jsonData)) {
                new UpdateDataTask().execute(jsonData);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        }
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Cleared first so that a failed parse leaves no earlier page to append.
            mItemListFromWeb = null;
            BaseObj baseobj = JSON.parseObject(params[0], BaseObj.class);
            if (baseobj != null && baseobj.isOk()) {
                // A not-ok response leaves mItemListFromWeb null, so no page is added again.
                mItemListFromWeb = JSON.parseArray(baseobj.getResult(), ItemInItemsListCsgoObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] update) {
            super.onPostExecute(update);
            onGetItemListCompleted();
        }
    }
}
