/*
 * Shows one map's detail as a full-width header above a two-column grid of throwing-teaching
 * entries, and supports pull-to-refresh and paging. installViews builds the adapter and grid, then
 * loads the detail from a four-hour preference cache or the network, and requests the first
 * teaching page. Both requests report to onSuccess/onFailure, which route by URL prefix to two
 * AsyncTasks. The tasks parse JSON into the shared fields mMapInfoObjCsgo and
 * mMapTeachListFromWeb, then merge them into mMapTeachWrapperList on the main thread. mOffset is
 * the shared paging cursor that decides whether old entries are replaced or new ones appended.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.datacsgo.bean.MapTeachInListCsgoObj;
import com.elneren.app.module.datacsgo.bean.MapTeachWrapperCsgoObj;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.league.commonadapter.RVCommonAdapter;
import com.elneren.app.module.league.commonadapter.RVMultiTypeCommonAdapter;
import com.elneren.app.module.mecsgo.Objs.MapInfoObjCsgo;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * csgo的地图详情
 */

public class MapDetailCsgoActivity extends BaseActivity {

    private static final String ARG_MAP_NAME = "map_name";

    private MapInfoObjCsgo mMapInfoObjCsgo;

    private PullToRefreshRecyclerView rv_main;
    /**
     * Backing list shared by the adapter, the span lookup, the click handler and WhiteItemDecor.
     * Item type 0 is the header and item type 1 is a teaching entry.
     */
    private List<MapTeachWrapperCsgoObj> mMapTeachWrapperList = new ArrayList<>();
    private RVMultiTypeCommonAdapter<MapTeachWrapperCsgoObj> mMapTeachWrapperListAdapter;

    private String mMapName;

    /**
     * Last parsed teaching page, written by UpdateMapTeachListTask and read in
     * onGetMapTeachListCompleted.
     */
    private List<MapTeachInListCsgoObj> mMapTeachListFromWeb;

    // 分页参数
    private int mOffset = 0;
    private static final int LIMIT = 30;

    private int dp_10;

    /**
     * The map name passed here is URL-encoded into both request URLs and also forms the cache
     * keys.
     */
    public static Intent getIntent(Context context, String mapName) {
        Intent intent = new Intent(context, MapDetailCsgoActivity.class);
        intent.putExtra(ARG_MAP_NAME, mapName);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_map_detail_csgo);
        mMapName = getIntent().getStringExtra(ARG_MAP_NAME);
        rv_main = (PullToRefreshRecyclerView) findViewById(R.id.rv_main);
        mTitleBar.setTitle("");
        dp_10 = AppUtils.dip2px(mContext, 10.0F);

        // 初始化适配器
        mMapTeachWrapperListAdapter = new RVMultiTypeCommonAdapter<MapTeachWrapperCsgoObj>(
                mContext, mMapTeachWrapperList
        ) {
            @Override
            public int getLayoutId(int position, MapTeachWrapperCsgoObj item) {
                // Any type other than 0 or 1 falls through and returns -1.
                int layoutId = -1;
                switch (item.getItemType()) {
                    case 0:
                        layoutId = R.layout.map_detail_header_csgo;
                        break;
                    case 1:
                        layoutId = R.layout.item_map_list_csgo;
                        break;
                }
                return layoutId;
            }

            @Override
            public void onBindViewHolder(RVCommonAdapter.RVCommonViewHolder holder, final MapTeachWrapperCsgoObj item) {
                switch (holder.getLayoutId()) {
                    case R.layout.map_detail_header_csgo:
                        // 横幅1
                        ((TextView)holder.getView(R.id.band1).findViewById(R.id.tv_band_title)).setText(mContext.getResources().getString(R.string.map));
                        // 横幅2
                        ((TextView)holder.getView(R.id.band2).findViewById(R.id.tv_band_title)).setText(mContext.getResources().getString(R.string.throw_teaching));
                        // 地图图片
                        ImageView iv_map_img = (ImageView) holder.getView(R.id.iv_map_img);
                        // The header is only added when mMapInfoObjCsgo is non-null, so
                        // getMap_detail() is set for every type-0 item.
                        final String map_img_url = item.getMap_detail().getImg_url();
                        if (!ValidationUtil.isEmpty(map_img_url)) {
                            ImageUtils.displayImageDefault(mContext, map_img_url, iv_map_img);
                            iv_map_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                                    // The viewer takes a semicolon-separated URL list, so a single
                                    // image is sent as one URL plus ";" with index "0".
                                    intent.putExtra("urls", map_img_url + ";");
                                    intent.putExtra("index", "0");
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                        // The title starts empty in installViews and is filled in each time the
                        // header is bound.
                        mTitleBar.setTitle("" + item.getMap_detail().getName_cn());
                        break;
                    case R.layout.item_map_list_csgo:
                        ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                        ImageUtils.displayImageDefault(mContext, item.getMap_teach().getImg_preview(), iv_img);
                        holder.setText(R.id.tv_name, item.getMap_teach().getTitle());
                        break;
                }
            }
        };

        // 初始化列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MapDetailCsgoActivity.this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= mMapTeachWrapperList.size()) {
                    return 2; // 如果位置错误，则不进行判断
                }
                MapTeachWrapperCsgoObj mapTeachWrapperCsgoObj = mMapTeachWrapperList.get(position);
                if (mapTeachWrapperCsgoObj.getItemType() == 0) {
                    return 2;
                }
                if (1 == mapTeachWrapperCsgoObj.getItemType()) {
                    return 1;
                }

                return 2;
            }
        });
        rv_main.getRefreshableView().setItemAnimator(null); // 禁用默认动画效果
        rv_main.getRefreshableView().setLayoutManager(gridLayoutManager);
        rv_main.getRefreshableView().addItemDecoration(new WhiteItemDecor());
        rv_main.getRefreshableView().setAdapter(mMapTeachWrapperListAdapter);
        // BOTH enables pull-down (refresh) and pull-up (next page).
        rv_main.setMode(PullToRefreshBase.Mode.BOTH);
        rv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down resets paging so that both completion handlers replace their old
                // entries instead of appending.
                mOffset = 0;
                getMapDetailFromNet();
                getMapTeachListFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Each pull-up advances by one page, for example from 0 to 30 to 60, and fetches
                // only teaching entries; the header is left as it is.
                mOffset += LIMIT;
                getMapTeachListFromNet();
            }
        });

        showLoadingView();
        // The detail may come from cache without a request, but the teaching list is always
        // fetched from the network.
        getMapDetailFromCache(); // 先读缓存
        getMapTeachListFromNet(); // 再读地图教学
    }

    @Override
    public void registerEvents() {

        mMapTeachWrapperListAdapter.setOnItemClickListener(new RVCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                if (position < 0 || position >= mMapTeachWrapperList.size()) {
                    return;
                }
                MapTeachWrapperCsgoObj mapTeachWrapperCsgoObj = mMapTeachWrapperList.get(position);
                // Only teaching entries open a detail screen; a tap on the header does nothing.
                if (1 == mapTeachWrapperCsgoObj.getItemType()) {
                    mContext.startActivity(MapTeachDetailCsgoActivity.getIntent(mContext, mapTeachWrapperCsgoObj.getMap_teach().getId()));
                }
            }
        });
    }

    private void getMapDetailFromCache() {
        long now = System.currentTimeMillis();
        // The cached JSON and its save time live under per-map keys, and onSuccess writes both
        // together.
        String cache = AppPrefs.getPrefValue(mContext, "MapDetailCsgoActivity", "MapDetailCsgoActivity" + mMapName);
        // 获取上一次更新时间
        String strLastUpdateTime = AppPrefs.getPrefValue(mContext, "MapDetailCsgoActivity", "MapDetailCsgoActivity" + mMapName + "LastUpdateTime");
        // 是否需要强制更新（数据超过4h）
        long lastUpdateTime = ValidationUtil.isEmpty(strLastUpdateTime) ? 0 : Long.parseLong(strLastUpdateTime);
        // The window is 4 h, which is 14,400,000 ms.
        boolean forceUpdate = now - lastUpdateTime > 1 * 4 * 60 * 60 * 1000;

        if (ValidationUtil.isEmpty(cache) || forceUpdate) { // 如果没有缓存，或者缓存过期,则
            getMapDetailFromNet();
        } else {
            new UpdateDataTask().execute(cache);
        }
    }

    private void getMapDetailFromNet() {
        String url = "http://api.gamedata.example/api/csgo/map/detail/?id=" + URLEncoder.encode(mMapName);
        // Both requests share the same callback, so onSuccess and onFailure tell them apart by
        // URL.
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    private void getMapTeachListFromNet() {
        // For example, the second page requests offset=30&limit=30.
        String url = "http://api.gamedata.example/api/csgo/map/map_teach/?&id=" + URLEncoder.encode(mMapName) + "&offset=" + mOffset + "&limit=" + LIMIT;
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    private void onGetMapDetailCompleted() {
        // This runs after either a cache or a network parse, and it ends the loading view and any
        // pull gesture.
        showNormalView();
        rv_main.onRefreshComplete();

        if (mMapInfoObjCsgo != null) {
            // 移除原来的头部
            if (mOffset == 0) {
                // At offset 0 any earlier header is dropped before the new one is inserted, so a
                // refresh leaves one header.
                Iterator<MapTeachWrapperCsgoObj> it = mMapTeachWrapperList.iterator();
                while (it.hasNext()) {
                    MapTeachWrapperCsgoObj next = it.next();
                    if (next.getItemType() == 0) {
                        it.remove();
                    }
                }
            }

            MapTeachWrapperCsgoObj mapTeachWrapperObj = new MapTeachWrapperCsgoObj();
            mapTeachWrapperObj.setItemType(0);
            mapTeachWrapperObj.setMap_detail(mMapInfoObjCsgo);
            // The header is inserted at the front, so it stays above the teaching items whichever
            // response completes first.
            mMapTeachWrapperList.add(0, mapTeachWrapperObj);

            // A full refresh is used rather than ranged notifications because items are both
            // removed and inserted.
            mMapTeachWrapperListAdapter.notifyDataSetChanged();
        }
    }

    private void onGetMapTeachListCompleted() {
        showNormalView();
        rv_main.onRefreshComplete();

        if (mMapTeachListFromWeb != null) {
            // 如果是刷新（第一页），则需要把以前的清除
            if (mOffset == 0) {
                // 移除之前的地图教学
                Iterator<MapTeachWrapperCsgoObj> it = mMapTeachWrapperList.iterator();
                while (it.hasNext()) {
                    MapTeachWrapperCsgoObj mapTeachWrapperObj = it.next();
                    if (1 == mapTeachWrapperObj.getItemType()) {
                        it.remove();
                    }
                }
            }

            for (int i = 0; i < mMapTeachListFromWeb.size(); i++) {
                MapTeachInListCsgoObj mapTeach = mMapTeachListFromWeb.get(i);
                MapTeachWrapperCsgoObj mapTeachWrapperCsgoObj = new MapTeachWrapperCsgoObj();
                mapTeachWrapperCsgoObj.setItemType(1);
                mapTeachWrapperCsgoObj.setMap_teach(mapTeach);
                // The index restarts at 0 on every page and WhiteItemDecor uses its parity to pick
                // the column. Because LIMIT is even, the parity stays continuous across pages:
                // item 30 of the whole list gets index 0 of page two and is still placed on the
                // left.
                mapTeachWrapperCsgoObj.setIndex(i);
                mMapTeachWrapperList.add(mapTeachWrapperCsgoObj);
            }

            mMapTeachWrapperListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        getMapDetailFromNet();
        getMapTeachListFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An error response ends the spinner and the pull, but leaves the list and the cache
        // untouched.
        if (AppUtils.isResponseError(content, mContext)) {
            showNormalView();
            rv_main.onRefreshComplete();
            return;
        }
        if (url.contains("http://api.gamedata.example/api/csgo/map/detail/?id=")) {
            // The raw response is cached before parsing, together with the current time, which
            // restarts the four-hour window.
            AppPrefs.putPrefValue(mContext, "MapDetailCsgoActivity", "MapDetailCsgoActivity" + mMapName, content);
            AppPrefs.putPrefValue(mContext, "MapDetailCsgoActivity", "MapDetailCsgoActivity" + mMapName + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
            new UpdateDataTask().execute(content);
        } else if (url.contains("http://api.gamedata.example/api/csgo/map/map_teach/?")) {
            new UpdateMapTeachListTask().execute(content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // For detail failures, cached detail is shown with a network toast, and without a cache
        // the reload view appears. A failed teaching-list page ends the refresh and is retried.
        if (url.contains("http://api.gamedata.example/api/csgo/map/detail/?id=")) {
            rv_main.onRefreshComplete();
            // 如果有缓存，则使用缓存
            String cache = AppPrefs.getPrefValue(mContext, "MapDetailCsgoActivity", "MapDetailCsgoActivity" + mMapName);
            if (!ValidationUtil.isEmpty(cache)) {
                new UpdateDataTask().execute(cache);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        } else if (url.contains("http://api.gamedata.example/api/csgo/map/map_teach/?")) {
            rv_main.onRefreshComplete();
            // Rolling back undoes the pull-up advance, so the same page is asked for next time,
            // for example 60 back to 30. The guard keeps the offset from going below 0 when the
            // first page fails.
            if (mOffset >= LIMIT) {
                mOffset -= LIMIT;
            }
        }
    }

    /**
     * 更新数据的异步任务
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... args) {
            // Parsing runs off the main thread, and the UI list is only touched later in
            // onPostExecute.
            BaseObj baseObj = JSON.parseObject(args[0], BaseObj.class);
            if ((baseObj != null) && (baseObj.isOk())) {
                // If the response is not ok, mMapInfoObjCsgo keeps whatever it held before, and
                // onGetMapDetailCompleted still runs and shows that value.
                mMapInfoObjCsgo = JSON.parseObject(baseObj.getResult(), MapInfoObjCsgo.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetMapDetailCompleted();
        }
    }

    private class UpdateMapTeachListTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... args) {
            // The field is cleared first so that a rejected response cannot re-append the previous
            // page.
            mMapTeachListFromWeb = null;
            BaseObj baseObj = JSON.parseObject(args[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                // If the response is not ok, the list stays null and nothing is added again.
                mMapTeachListFromWeb = JSON.parseArray(baseObj.getResult(), MapTeachInListCsgoObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetMapTeachListCompleted();
        }
    }

    /**
     * Paints the grid background white and sets the gutters: 10 dp on the left edge, between the
     * columns and on the right edge, with a 10 dp top gap on every entry and a 10 dp bottom gap
     * only on the last row.
     */
    private class WhiteItemDecor extends RecyclerView.ItemDecoration {
        Paint mPaint;

        public WhiteItemDecor() {
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // An ItemDecoration's onDraw runs before the children are drawn, so this white
            // rectangle lies beneath the items and shows through the offset gaps.
            c.drawRect(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom(), mPaint);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view that is being removed can report RecyclerView.NO_POSITION (-1), and the range
            // check rejects it.
            int position = parent.getChildAdapterPosition(view);
            if (position < 0 || position >= mMapTeachWrapperList.size()) {
                return; // 如果位置错误，则不进行判断
            }
            int itemCount = parent.getAdapter().getItemCount();
            // 设置一个标识，告知是否需要设置底部空白为10dp
            boolean needBottomSpace = false;
            if (1 == mMapTeachWrapperList.get(position).getItemType()) { // 该数据为攻略
                // 如果是最后一个攻略
                if (position + 1 >= itemCount) {
                    needBottomSpace = true;
                } else if (position + 1 < itemCount && 1 == mMapTeachWrapperList.get(position + 1).getItemType()) {
                    // 如果最后一个攻略在左边，则进行底部空白填充10dp
                    if (position + 2 >= itemCount && mMapTeachWrapperList.get(position).getIndex() % 2 == 0) {
                        needBottomSpace = true;
                    }
                }
            }

            if (position < 0 || position >= mMapTeachWrapperList.size()) {
                return; // 如果位置错误，则不进行判断
            }
            MapTeachWrapperCsgoObj mapTeachWrapperCsgoObj = mMapTeachWrapperList.get(position);
            // 如果是头部，则重置间距
            if (mapTeachWrapperCsgoObj.getItemType() == 0) {
                // The header spans the full width and is given no gap on any side.
                outRect.set(0, 0, 0, 0);
            } else if (mapTeachWrapperCsgoObj.getIndex() % 2 == 0) {
                // A left-column entry has no right inset, because its right neighbour's left inset
                // already forms the 10 dp middle gutter.
                outRect.set(dp_10, dp_10, 0, needBottomSpace ? dp_10 : 0);
            } else {
                // A right-column entry adds a right inset so that the outer right edge matches the
                // 10 dp left edge.
                outRect.set(dp_10, dp_10, dp_10, needBottomSpace ? dp_10 : 0);
            }
        }
    }
}
