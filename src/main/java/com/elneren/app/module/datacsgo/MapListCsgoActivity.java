/*
 * Shows a pull-to-refresh, two-column grid of maps grouped under section headers. On start the
 * grid is filled from a preferences cache when that cache is fresh, and otherwise from a network
 * request. The response callbacks store the raw reply with a timestamp. Cached or fresh JSON goes
 * to UpdateDataTask, which parses it off the main thread into mMapTypeListObj and then calls
 * onGetMapListCompleted to flatten the groups into mMapList. The adapter, span lookup, click
 * listener and spacing decoration all read mMapList and rely on the itemType and index values set
 * during that flattening.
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

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.datacsgo.bean.MapTypeListCsgoObj;
import com.elneren.app.module.league.commonadapter.RVCommonAdapter;
import com.elneren.app.module.league.commonadapter.RVMultiTypeCommonAdapter;
import com.elneren.app.module.mecsgo.Objs.MapInfoObjCsgo;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class MapListCsgoActivity extends BaseActivity {
    private PullToRefreshRecyclerView rv_main;
    private RVMultiTypeCommonAdapter<MapInfoObjCsgo> mMapListAdapter;
    /**
     * Flat list of header rows (itemType 1) and map tiles (itemType 0). It is handed to the
     * adapter at construction, so it is cleared and refilled in place rather than reassigned, and
     * the adapter is notified afterwards.
     */
    private List<MapInfoObjCsgo> mMapList = new ArrayList<>();
    /**
     * Holds the last parsed response. It keeps its previous value when a reply's status isn't ok,
     * so a bad reply redraws the old groups.
     */
    private MapTypeListCsgoObj mMapTypeListObj;
    /**
     * Ten dp converted to pixels once here, and used for every gap the grid decoration adds.
     */
    private int dp_10;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MapListCsgoActivity.class);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_map_list_csgo);
        mTitleBar.setTitle(getString(R.string.map));
        dp_10 = AppUtils.dpToPx(mContext, 10.0F);

        rv_main = (PullToRefreshRecyclerView) findViewById(R.id.rv_main);

        mMapListAdapter = new RVMultiTypeCommonAdapter<MapInfoObjCsgo>(mContext, mMapList) {

            @Override
            public int getLayoutId(int position, MapInfoObjCsgo realItem) {
                // Item type 0 picks the map tile layout and 1 the full-width band header; any
                // other type leaves -1.
                int id = -1;
                switch (realItem.getItemType()) {
                    case 0:
                        id = R.layout.item_map_list_csgo;
                        break;
                    case 1:
                        id = R.layout.band;
                        break;
                }
                return id;
            }

            @Override
            public void onBindViewHolder(RVCommonViewHolder holder, MapInfoObjCsgo realItem) {
                // Dispatches on the layout chosen in getLayoutId. A header item carries no map
                // data, only its group tag, which getMapDescription turns into the band title.
                switch (holder.getLayoutId()) {
                    case R.layout.item_map_list_csgo:
                        ImageUtils.displayImageDefault(MapListCsgoActivity.this.mContext, realItem.getImg_url(), (ImageView) holder.getView(R.id.iv_img));
                        holder.setText(R.id.tv_name, realItem.getName_cn());
                        break;
                    case R.layout.band:
                        holder.setText(R.id.tv_band_title, getMapDescription(realItem.getType()));
                        break;
                }
            }
        };
        // Two columns: a header fills a whole row and each map tile takes one column, so tiles
        // pair up beneath their header.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= 0 && position < mMapList.size()) {
                    MapInfoObjCsgo item = mMapList.get(position);
                    if(1 == item.getItemType()) {
                        return 2;
                    } else if(item.getItemType() == 0) {
                        return 1;
                    }
                }
                // Positions outside the list, or items of any other type, fall back to a full row.
                return 2;
            }
        });
        // With no item animator, the notifyDataSetChanged after each load redraws rows without
        // change animations.
        rv_main.getRefreshableView().setItemAnimator(null);
        rv_main.getRefreshableView().setLayoutManager(layoutManager);
        rv_main.getRefreshableView().addItemDecoration(new WhiteItemDecor());
        rv_main.getRefreshableView().setAdapter(mMapListAdapter);
        // Only pulling down from the top is enabled, and it always fetches from the network,
        // bypassing the cache age check.
        rv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getMapListFromNet();
            }
        });

        // The loading view stays until onGetMapListCompleted or showReloadView replaces it.
        showLoadingView();
        getMapListFromCache();
    }

    @Override
    public void registerEvents() {
        mMapListAdapter.setOnItemClickListener(new RVCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                if(position >= 0 && position < mMapList.size()) {
                    MapInfoObjCsgo item = mMapList.get(position);
                    // Header rows ignore clicks; a tile opens the detail screen keyed by its name
                    // field.
                    if (item.getItemType() == 0) {
                        mContext.startActivity(MapDetailCsgoActivity.getIntent(mContext, item.getName()));
                    }
                }
            }
        });
    }

    private void getMapListFromCache() {
        long curTime = System.currentTimeMillis();
        // The raw reply and its save time sit in the same preferences group under two keys, and
        // onSuccess writes both together.
        String cachedResult = AppPrefs.getPrefValue(mContext, "MapListCsgoActivity", "MapListCsgoActivity");
        String lastUpdateTime = AppPrefs.getPrefValue(mContext, "MapListCsgoActivity", "MapListCsgoActivityLastUpdateTime");
        // A missing timestamp counts as 0, which makes the cache look decades old and forces a
        // network fetch even when a cached reply exists.
        long lastUpdateMillis = ValidationUtil.isEmpty(lastUpdateTime) ? 0 : Long.parseLong(lastUpdateTime);
        // cached data is reused for up to four hours
        if (!ValidationUtil.isEmpty(cachedResult) && curTime - lastUpdateMillis <= 14400000L) {
            new UpdateDataTask().execute(cachedResult);
        } else {
            getMapListFromNet();
        }
    }

    private void getMapListFromNet() {
        String url = "http://api2.appserver.example/api/csgo/map/list_v2/?";
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    /**
     * Runs on the main thread after parsing, or straight from onSuccess for an invalid reply. It
     * ends the loading and refresh states first, so even without parsed data the spinner goes away
     * and the previous list, if any, stays visible.
     */
    private void onGetMapListCompleted() {
        showNormalView();
        rv_main.onRefreshComplete();
        if (mMapTypeListObj != null) {
            // Each non-null group adds one header tagged type_N, then its maps in order with
            // itemType 0 and index set to their position within that group. The decoration uses
            // the parity of that index to place columns. Example: groups of 3 and 2 maps give
            // header, 0, 1, 2, header, 0, 1.
            mMapList.clear();
            if(mMapTypeListObj.getType_1List() != null) {
                MapInfoObjCsgo mapInfoObjCsgo = new MapInfoObjCsgo();
                mapInfoObjCsgo.setItemType(1);
                mapInfoObjCsgo.setType("type_1");
                mMapList.add(mapInfoObjCsgo);
                for(int i = 0; i < mMapTypeListObj.getType_1List().size(); i ++) {
                    MapInfoObjCsgo temp = mMapTypeListObj.getType_1List().get(i);
                    temp.setItemType(0);
                    temp.setIndex(i);
                    mMapList.add(temp);
                }
            }
            if(mMapTypeListObj.getType_2List() != null) {
                MapInfoObjCsgo mapInfoObjCsgo = new MapInfoObjCsgo();
                mapInfoObjCsgo.setItemType(1);
                mapInfoObjCsgo.setType("type_2");
                mMapList.add(mapInfoObjCsgo);
                for(int i = 0; i < mMapTypeListObj.getType_2List().size(); i ++) {
                    MapInfoObjCsgo temp = mMapTypeListObj.getType_2List().get(i);
                    temp.setItemType(0);
                    temp.setIndex(i);
                    mMapList.add(temp);
                }
            }
            if(mMapTypeListObj.getType_3List() != null) {
                MapInfoObjCsgo mapInfoObjCsgo = new MapInfoObjCsgo();
                mapInfoObjCsgo.setItemType(1);
                mapInfoObjCsgo.setType("type_3");
                mMapList.add(mapInfoObjCsgo);
                for(int i = 0; i < mMapTypeListObj.getType_3List().size(); i ++) {
                    MapInfoObjCsgo temp = mMapTypeListObj.getType_3List().get(i);
                    temp.setItemType(0);
                    temp.setIndex(i);
                    mMapList.add(temp);
                }
            }
            if(mMapTypeListObj.getType_4List() != null) {
                MapInfoObjCsgo mapInfoObjCsgo = new MapInfoObjCsgo();
                mapInfoObjCsgo.setItemType(1);
                mapInfoObjCsgo.setType("type_4");
                mMapList.add(mapInfoObjCsgo);
                for(int i = 0; i < mMapTypeListObj.getType_4List().size(); i ++) {
                    MapInfoObjCsgo temp = mMapTypeListObj.getType_4List().get(i);
                    temp.setItemType(0);
                    temp.setIndex(i);
                    mMapList.add(temp);
                }
            }
            // Notifies only when a parsed result exists; with none, the list and grid stay as they
            // were.
            mMapListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the group tag stored on a header to its localized title, ignoring case; an unknown tag
     * gets the generic map title.
     */
    private String getMapDescription(String type) {
        String result = getString(R.string.map);
        if("type_1".equalsIgnoreCase(type)) {
            result = getString(R.string.map_type_service);
        } else if("type_2".equalsIgnoreCase(type)) {
            result = getString(R.string.map_type_reserve);
        } else if("type_3".equalsIgnoreCase(type)) {
            result = getString(R.string.map_type_arms_race);
        } else if("type_4".equalsIgnoreCase(type)) {
            result = getString(R.string.map_type_blasting);
        }
        return result;
    }

    @Override
    public void reload() {
        showLoadingView();
        getMapListFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // An invalid reply is not cached; onGetMapListCompleted then only closes the loading and
        // refresh states and shows the previously loaded list, if any.
        if (!AppUtils.isResponseInvalid(content, mContext)) {
            if (url.contains("http://api2.appserver.example/api/csgo/map/list_v2/?")) {
                // The reply is stored before parsing, together with the current time that
                // getMapListFromCache later measures its age against.
                AppPrefs.putPrefValue(mContext, "MapListCsgoActivity", "MapListCsgoActivity", content);
                AppPrefs.putPrefValue(mContext, "MapListCsgoActivity", "MapListCsgoActivityLastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        } else {
            onGetMapListCompleted();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // On failure a cached reply of any age is reused, with a toast about the network. Only
        // when nothing is cached does the reload view appear.
        if (url.contains("http://api2.appserver.example/api/csgo/map/list_v2/?")) {
            rv_main.onRefreshComplete();
            String cachedResult = AppPrefs.getPrefValue(mContext, "MapListCsgoActivity", "MapListCsgoActivity");
            if (!ValidationUtil.isEmpty(cachedResult)) {
                new UpdateDataTask().execute(cachedResult);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        }
    }

    /**
     * Parses the reply off the main thread, then rebuilds the list on the main thread in
     * onPostExecute. The task always returns null, so its result slot carries nothing.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            synchronized (this) {
                BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
                // A null or not-ok wrapper leaves the previously parsed groups in place.
                if (baseObj != null && baseObj.isOk()) {
                    mMapTypeListObj = JSON.parseObject(baseObj.getResult(), MapTypeListCsgoObj.class);
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] updateType) {
            synchronized (this) {
                super.onPostExecute(updateType);
                onGetMapListCompleted();
            }
        }

    }

    /**
     * Paints a white background behind the grid and adds spacing around map tiles, using each
     * tile's group index to tell the left column from the right.
     */
    private class WhiteItemDecor extends RecyclerView.ItemDecoration {

        Paint mPaint = new Paint();

        public WhiteItemDecor() {
            mPaint.setColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // onDraw runs before the children are drawn, so this fill lies beneath the items and
            // shows through the gaps.
            c.drawRect(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom(), mPaint);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int bottom = 0;
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            // Views without an adapter position, such as NO_POSITION (-1), get no offsets.
            if (position < 0 || position >= mMapList.size()) {
                return;
            }
            MapInfoObjCsgo item = mMapList.get(position);
            if(item.getItemType() == 0) {
                // A tile gets bottom spacing when it is the last item, when a header follows it,
                // or when it is the left tile (even index) of its group's final full row, so both
                // tiles of that row line up. Example: in a group of 4 tiles, indices 2 and 3 get
                // the gap; in a group of 3, only index 2 gets it, since its row is single.
                if (position + 1 >= itemCount) {//last item
                    bottom = dp_10;
                } else if (position + 1 < itemCount && 1 == mMapList.get(position + 1).getItemType()) {//next item is a band header
                    bottom = dp_10;
                } else if (position + 1 < itemCount && mMapList.get(position + 1).getItemType() == 0 && mMapList.get(position).getIndex() % 2 == 0
                        && (position + 2 >= itemCount || 1 == mMapList.get(position + 2).getItemType())) {//left item of the last row in its group
                    bottom = dp_10;
                }
            }

            if(position >= 0 && position < mMapList.size()) {
                item = mMapList.get(position);
                if(1 == item.getItemType()) {
                    // Headers span the row and get no inset.
                    outRect.set(0, 0, 0, 0);
                } else {
                    // An even index is the left column and gets left and top insets only. An odd
                    // index is the right column and also gets the right inset, so the two columns
                    // share a single dp_10 gap between them.
                    if(item.getIndex() % 2 == 0) {
                        outRect.set(dp_10, dp_10, 0, bottom);
                    } else {
                        outRect.set(dp_10, dp_10, dp_10, bottom);
                    }
                }
            }
        }
    }

}
