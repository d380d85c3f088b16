/*
 * Shows a pull-to-refresh list of item statistics, ordered by the field given to newInstance. A
 * raw JSON payload can arrive from the host activity through onItemListReady, from this fragment's
 * own request after a pull or reload, or from the cache in preferences after a failed request.
 * Each path runs UpdateDataTask, which parses off the main thread into mItemListFromWeb.
 * onGetItemListCompleted then copies that into mItemList, the list backing the adapter, and sorts
 * it. A payload that arrives before the fragment is added waits in mItemListString until
 * installViews. The cache keys are the same ones the activity uses.
 */
package com.elneren.app.module.item;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.NumberProgressBar;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllItemListFragment extends BaseFragment {

    private PullToRefreshListView lv_main;
    private CommonAdapter<ItemObject> mItemListAdapter;

    /**
     * The adapter was built around this instance, so it is only changed in place by clear, addAll
     * and sort, never replaced.
     */
    private List<ItemObject> mItemList;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the main thread.
     */
    private List<ItemObject> mItemListFromWeb;

    /**
     * Holds a payload delivered before the fragment was added.
     */
    private String mItemListString;
    private static final String ARG_SORT_FIELD = "sort_field";
    private String mSortField;
    /**
     * Used as a multiplier on the comparator result, so -1 reverses the order. For win rates 0.45
     * and 0.55, compareTo gives -1, times -1 gives 1, so 0.55 is listed first.
     */
    private int mSortType = -1;
    public static final String SORT_WIN_RATE = "win_rate";
    public static final String SORT_MATCH_COUNT = "match_count";

    private ViewGroup header3;
    private RelativeLayout header3_container;
    private RelativeLayout sticky_layout_header;

    public AllItemListFragment() {
        super();
        // Created in the constructor so the adapter built in installViews gets a non-null list.
        mItemList = new ArrayList<ItemObject>();
    }

    public static AllItemListFragment newInstance(String sortField) {
        AllItemListFragment fragment = new AllItemListFragment();
        Bundle args = new Bundle();
        // The sort field travels in the arguments bundle and is read back in installViews.
        args.putString(ARG_SORT_FIELD, sortField);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void installViews(View view) {
        setContentView(R.layout.fragment_all_item_list);
        if (getArguments() != null) {
            // Without arguments mSortField stays null. The headers then use the match-count
            // layout, and onGetItemListCompleted later sets the field to match count.
            mSortField = getArguments().getString(ARG_SORT_FIELD);
        }

        lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);

        // The 10 dp top padding applies only under AllItemListActivity. Clipping is turned off so
        // rows can draw into that padding.
        if (getActivity() instanceof AllItemListActivity) {
            lv_main.getRefreshableView().setClipChildren(false);
            lv_main.getRefreshableView().setClipToPadding(false);
            lv_main.getRefreshableView().setPadding(0, AppUtils.dip2px(mContext, 10.0F), 0, 0);
        }
        sticky_layout_header = (RelativeLayout) view.findViewById(R.id.sticky_layout_header);
        ViewGroup band = (ViewGroup) mInflater.inflate(R.layout.band, lv_main.getRefreshableView(), false);
        TextView tv_band_title = (TextView) band.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.data_this_month));

        header3 = (ViewGroup) mInflater.inflate(R.layout.table_row_list_view_header_1, lv_main.getRefreshableView(), false);

        TextView sticky_header_tv_col1 = (TextView) header3.findViewById(R.id.tv_column1);
        TextView sticky_header_tv_col2 = (TextView) header3.findViewById(R.id.tv_column2);
        TextView sticky_header_tv_col3 = (TextView) header3.findViewById(R.id.tv_column3);
        // The heading order matches the row binding below, which puts the sorted value in the bar
        // column.
        if(SORT_WIN_RATE.equals(mSortField)) {
            sticky_header_tv_col1.setText(mContext.getString(R.string.item));
            sticky_header_tv_col2.setText(mContext.getString(R.string.winrate));
            sticky_header_tv_col3.setText(mContext.getString(R.string.times));
        } else {
            sticky_header_tv_col1.setText(mContext.getString(R.string.item));
            sticky_header_tv_col2.setText(mContext.getString(R.string.times));
            sticky_header_tv_col3.setText(mContext.getString(R.string.winrate));
        }

        header3_container = new RelativeLayout(mContext);
        // The wrapper is given the measured height of header3 so that it keeps the header's size
        // inside the list.
        header3_container.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ViewUtils.getViewHeight(header3)));

        // Each row reads mSortField when bound to choose the bar colours and decide which value
        // goes in the bar and which in the last column.
        mItemListAdapter = new CommonAdapter<ItemObject>(mContext, mItemList, R.layout.table_four_column) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, ItemObject object) {
                ImageView iv_column1 = (ImageView) holder.getView(R.id.iv_column1);
                iv_column1.setImageBitmap(ImageAssets.loadItemImage(AllItemListFragment.this.mContext, object.getImg_name()));
                holder.setText(R.id.tv_column2, object.getItem_name());
                NumberProgressBar numberProgressBar = (NumberProgressBar) holder.getView(R.id.pb_column3);
                numberProgressBar.setProgressTextColor(Color.BLACK);
                TextView tv_column4 = (TextView)holder.getView(R.id.tv_column4);
                if(SORT_WIN_RATE.equals(mSortField)) {
                    numberProgressBar.setReachedBarColor(AllItemListFragment.this.mContext.getResources().getColor(R.color.bar1Color));
                    numberProgressBar.setUnReachedBarColor(AllItemListFragment.this.mContext.getResources().getColor(R.color.bar2Color));
                    numberProgressBar.setProgress(AppUtils.toFloat(object.getWin_rate()));
                    numberProgressBar.setProgessText(AppUtils.formatPercent(object.getWin_rate()));
                    tv_column4.setText(AppUtils.formatCount(object.getMatch_count()));
                } else {
                    numberProgressBar.setReachedBarColor(AllItemListFragment.this.mContext.getResources().getColor(R.color.bar5Color));
                    numberProgressBar.setUnReachedBarColor(AllItemListFragment.this.mContext.getResources().getColor(R.color.bar6Color));
                    numberProgressBar.setProgress(AppUtils.toFloat(object.getMatch_count_percent()));
                    numberProgressBar.setProgessText(AppUtils.formatCount(object.getMatch_count()));
                    tv_column4.setText(AppUtils.formatPercent(object.getWin_rate()));
                }
            }
        };

        // Both headers are added as unselectable and before setAdapter, and they push item
        // positions down in the click handler.
        lv_main.getRefreshableView().addHeaderView(band, null, false);
        header3_container.addView(header3);
        lv_main.getRefreshableView().addHeaderView(header3_container, null, false);

        lv_main.getRefreshableView().setAdapter(mItemListAdapter);

        // A pull always goes to the network, whatever the cache's age.
        lv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getItemListFromNet();
            }
        });
        showLoadingView();
        // Parses a payload that came in through onItemListReady before the views existed.
        if (mItemListString != null) {
            UpdateDataTask itemListTask = new UpdateDataTask();
            itemListTask.execute(mItemListString);
        }
    }

    @Override
    public void registerEvents() {
        lv_main.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the pull-to-refresh header and the two list headers
                int positionInt = position - 3;
                // For example, position 3 maps to index 0. Positions outside the item range, such
                // as the headers, are ignored.
                if (positionInt >= 0 && positionInt < mItemList.size()) {
                    ItemObject itemObject = mItemList.get(positionInt);
                    Intent intent = new Intent(mContext, SingleItemActivity.class);
                    // SingleItemActivity receives the item's image name and display name as
                    // extras.
                    intent.putExtra("ItemImgName", itemObject.getImg_name());
                    intent.putExtra("ItemName", itemObject.getItem_name());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public void onItemListReady(String itemListString) {
        if (!ValidationUtil.isEmpty(itemListString)) {
            // Parsing must wait until the fragment is added, because onGetItemListCompleted
            // touches lv_main. Until then the string is stored for installViews.
            if (isAdded()) {
                UpdateDataTask itemListTask = new UpdateDataTask();
                itemListTask.execute(itemListString);
            } else {
                this.mItemListString = itemListString;
            }
        } else {
            // An empty payload shows the reload view, but only when the fragment is attached.
            if (isAdded()) {
                showReloadView(getFragmentString(R.string.network_error));
            }
        }
    }


    /**
     * Applies the same keys and four-hour limit as the activity's cache check.
     */
    private void getItemListFromCache() {
        long currentTime = System.currentTimeMillis();
        String itemListCache = AppPrefs.getPrefValue(mContext, "AllItemListFragment", "AllItemListFragment");
        String lastUpdateTimeStamp = AppPrefs.getPrefValue(mContext, "AllItemListFragment", "AllItemListFragmentLastUpdateTime");
        long lastUpdateTime = ValidationUtil.isEmpty(lastUpdateTimeStamp) ? 0 :  Long.parseLong(lastUpdateTimeStamp);
        // the cached list is used for up to four hours
        if (ValidationUtil.isEmpty(itemListCache) ||  currentTime - lastUpdateTime > 4 * 60 * 60 * 1000) {
            getItemListFromNet();
        } else {
            UpdateDataTask itemListTask = new UpdateDataTask();
            itemListTask.execute(itemListCache);
        }
    }

    private void getItemListFromNet() {
        ApiRequestClient.get(mContext, "http://www.stats.example/api/item/stat/?", null, btrh);
    }

    private void onGetItemListCompleted() {
        // The normal view and the end of the refresh happen even when no parse succeeded.
        // mItemListFromWeb is not reset, so the last parsed list is applied again.
        showNormalView();
        lv_main.onRefreshComplete();
        if (mItemListFromWeb != null) {
            mItemList.clear();
            mItemList.addAll(mItemListFromWeb);
            // Any value other than win rate becomes match count, so a null field ends up sorted by
            // match count.
            if(SORT_WIN_RATE.equals(mSortField)) {
                mSortField = SORT_WIN_RATE;
            } else {
                mSortField = SORT_MATCH_COUNT;
            }
            // The order is reset to descending on every load.
            mSortType = -1;
            sort();
        }
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            // The payload must parse as BaseObj and report isOk. Only then is its result parsed as
            // an ItemObject array.
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                mItemListFromWeb =  JSON.parseArray(baseObj.getResult(), ItemObject.class);
            }

            // The result goes through mItemListFromWeb rather than this return value.
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetItemListCompleted();
        }
    }

    private void sort() {
        // With no sort field the list keeps its current order and is only redrawn.
        if(mSortField == null) {
            mItemListAdapter.notifyDataSetChanged();
        } else {
            Collections.sort(mItemList, new ItemComparator(mSortField, mSortType));
            mItemListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both values are converted with AppUtils.toFloat, compared, and multiplied by the direction.
     * An unknown field returns 0 for every pair, and Collections.sort is stable, so the order is
     * unchanged. The one-argument constructor uses 1, which sorts ascending.
     */
    class ItemComparator implements Comparator<ItemObject> {
        String mSortField;
        int mSortType;

        public ItemComparator(String sortField) {
            this(sortField, 1);
        }

        public ItemComparator(String sortField, int sortType) {
            mSortField = sortField;
            mSortType = sortType;
        }

        @Override
        public int compare(ItemObject lhs, ItemObject rhs) {
            if(SORT_WIN_RATE.equals(mSortField)) {
                return AppUtils.toFloat(lhs.getWin_rate()).compareTo(AppUtils.toFloat(rhs.getWin_rate())) * mSortType;
            } else if(SORT_MATCH_COUNT.equals(mSortField)) {
                return AppUtils.toFloat(lhs.getMatch_count()).compareTo(AppUtils.toFloat(rhs.getMatch_count())) * mSortType;
            }
            return 0;
        }
    }


    @Override
    public void reload() {
        // A retry from the reload view goes straight to the network.
        showLoadingView();
        getItemListFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.hasError(content, mContext)) {
            if (Uri.decode(url).contains("http://www.stats.example/api/item/stat/?")) {
                // Saves the payload and its time under the keys the activity reads, so the two
                // share one cache.
                AppPrefs.putPrefValue(mContext, "AllItemListFragment", "AllItemListFragment", content);
                AppPrefs.putPrefValue(mContext, "AllItemListFragment", "AllItemListFragmentLastUpdateTime", Long.toString(System.currentTimeMillis()));
                UpdateDataTask itemListTask = new UpdateDataTask();
                itemListTask.execute(content);
            }
        } else {
            // A reply flagged by hasError is not parsed. The refresh still ends and the existing
            // list is shown again.
            onGetItemListCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        if (url.contains("http://www.stats.example/api/item/stat/?")) {
            String itemListCache = AppPrefs.getPrefValue(mContext, "AllItemListFragment", "AllItemListFragment");
            // With no cache the reload view is shown. Otherwise the stale copy is parsed and a
            // toast reports the network problem.
            if (ValidationUtil.isEmpty(itemListCache)) {
                showReloadView(getString(R.string.network_error));
            } else {
                UpdateDataTask itemListTask = new UpdateDataTask();
                itemListTask.execute(itemListCache);
                ToastUtil.show(getString(R.string.network_error_please_check_your_network));
            }
        }
        // Ends the pull-to-refresh indicator for every failed request, whatever its URL.
        lv_main.onRefreshComplete();
    }
}
