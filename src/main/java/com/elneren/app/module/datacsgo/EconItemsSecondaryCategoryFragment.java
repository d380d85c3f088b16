/*
 * Loads and shows the items of one secondary category, chosen by a category id, in this fragment.
 * getSecondaryCategoryFromCache uses a saved response if it is under four hours old and otherwise
 * calls getSecondaryCategoryFromNet; onSuccess saves the body and onFailure falls back to any
 * saved body. Both paths hand the JSON to UpdateDataTask, which parses it off the main thread and
 * then calls onGetSecondaryCategoryCompleted. That method fills the one list shared by both
 * adapters and shows either the grid or, for the stickers id, the list. The host activity must
 * implement OnSecondaryCategoryCheckedListener, and tapping an item opens a detail screen and
 * notifies the host.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseFragment;
import com.elneren.app.module.datacsgo.bean.ItemInSecondaryCategoryCsgoObj;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.util.ViewUtils;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;
import java.util.List;

public class EconItemsSecondaryCategoryFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the category id for installViews to read back.
     */
    private static final String ARG_CATEGORY_ID = "category_id";

    private OnSecondaryCategoryCheckedListener mListener;

    /**
     * Compared case-insensitively with mCategoryId to pick the list layout instead of the grid.
     */
    public static final String STICKERS_ID = "Stickers";
    public static final String GRAFFITI_ID = "graffiti";
    public static final String MUSIC_ID = "music";

    /**
     * mSecondaryCategory backs both adapters; mSecondaryCategoryFromWeb is written on the
     * background thread and copied into it on the main thread.
     */
    private List<ItemInSecondaryCategoryCsgoObj> mSecondaryCategory, mSecondaryCategoryFromWeb;
    private CommonAdapter<ItemInSecondaryCategoryCsgoObj> mSecondaryCategoryAdapter;
    private CommonAdapter<ItemInSecondaryCategoryCsgoObj> mStickersAdapter;
    private PullToRefreshGridView gv_secondary_category;
    private PullToRefreshListView mPullListView;
    /**
     * Rebuilt on each request; onSuccess and onFailure only handle responses whose URL contains
     * this value.
     */
    private String getSecondaryCategoryURL;
    private String mCategoryId;

    public static EconItemsSecondaryCategoryFragment newInstance(String categoryId) {

        EconItemsSecondaryCategoryFragment fragment = new EconItemsSecondaryCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both lists are created here so the adapters built in installViews never receive null.
     */
    public EconItemsSecondaryCategoryFragment() {
        mSecondaryCategoryFromWeb = new ArrayList<>();
        mSecondaryCategory = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnSecondaryCategoryCheckedListener) {
            mListener = (OnSecondaryCategoryCheckedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSecondaryCategoryCheckedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * An empty id is ignored; otherwise the fragment switches category and reloads, from cache or
     * network.
     */
    public void onCategoryChecked(String categoryId) {
        if(!ValidationUtil.isEmpty(categoryId)) {
            mCategoryId = categoryId;
            getSecondaryCategoryFromCache();
        }
    }

    @Override
    public void installViews(View view) {

        setContentView(R.layout.fragment_econ_items_secondary_category);

        if (getArguments() != null) {
            mCategoryId = getArguments().getString(ARG_CATEGORY_ID);
        }

        gv_secondary_category = (PullToRefreshGridView) view.findViewById(R.id.gv_secondary_category);
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.listView);

        // Keeps a 512:384 width-to-height ratio, e.g. a 273 px wide image gets 273 * 0.75 = 204 px
        // of height.
        int imagHeight = (int)(getImageWidth() * 384f/512);

        mSecondaryCategoryAdapter = new CommonAdapter<ItemInSecondaryCategoryCsgoObj>(mContext, mSecondaryCategory,
                R.layout.item_econ_items_secondary_category) {

            @Override
            public void onBindViewHolder(CommonAdapter.CommonViewHolder holder, ItemInSecondaryCategoryCsgoObj item) {

                View rootView = holder.getItemView();

                holder.setText(R.id.tv_name, item.getName());

                ImageView iv_img = (ImageView)holder.getView(R.id.iv_img);
                iv_img.getLayoutParams().height = imagHeight;

                // In the grid adapter, the stickers id hides the image and uses a plain white
                // background; other categories load the image over a drawable background.
                if(STICKERS_ID.equalsIgnoreCase(mCategoryId)) {
                    iv_img.setVisibility(View.GONE);
                    rootView.setBackgroundDrawable(new ColorDrawable(EconItemsSecondaryCategoryFragment.this.mContext.getResources().getColor(R.color.white)));
                }
                else {
                    iv_img.setVisibility(View.VISIBLE);
                    ImageUtils.displayImageDefault(EconItemsSecondaryCategoryFragment.this.mContext, item.getImg_url(), iv_img);
                    rootView.setBackgroundDrawable(EconItemsSecondaryCategoryFragment.this.mContext.getResources().getDrawable(R.drawable.item_bg_csgo));
                }
            }
        };

        gv_secondary_category.getRefreshableView().setAdapter(mSecondaryCategoryAdapter);
        gv_secondary_category.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        gv_secondary_category.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                getSecondaryCategoryFromNet();
            }
        });

        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Shares mSecondaryCategory with the grid adapter, so filling that list once feeds
        // whichever view is visible.
        mStickersAdapter = new CommonAdapter<ItemInSecondaryCategoryCsgoObj>(mContext, mSecondaryCategory,
                R.layout.item_econ_items_secondary_category_stickers) {
            @Override
            public void onBindViewHolder(CommonAdapter.CommonViewHolder holder, ItemInSecondaryCategoryCsgoObj item) {

                holder.setText(R.id.tv_name, item.getName());

                ImageView iv_icon = (ImageView)holder.getView(R.id.iv_icon);
                ImageUtils.displayImageDefault(EconItemsSecondaryCategoryFragment.this.mContext, item.getImg_url(), iv_icon);

                View divider = holder.getView(R.id.divider);
                // Hides the divider under the last row only, e.g. position 4 when there are 5
                // items.
                if(holder.getPosition() == mStickersAdapter.getCount() -1) {
                    divider.setVisibility(View.GONE);
                }
                else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        };

        mPullListView.setAdapter(mStickersAdapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getSecondaryCategoryFromNet();
            }
        });

        // Runs after both adapters exist, because a fresh cache hit ends in notifyDataSetChanged
        // on one of them.
        getSecondaryCategoryFromCache();
    }

    /**
     * Screen width minus the category column and three 10 dp gaps, halved for two columns, minus
     * 12 dp padding on each side. At 1080 px wide, a 300 px column and 3 px per dp: (1080 - 300 -
     * 90) / 2 - 72 = 273 px.
     */
    private int getImageWidth() {
        return (int) ((AppUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.lv_category_width)
                - ViewUtils.dip2px(mContext, 10) * 3) / 2.0f - ViewUtils.dip2px(mContext, 12) * 2);
    }

    @Override
    public void registerEvents() {
        gv_secondary_category.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnItemClick(position);
            }
        });

        // A tap on the header gives -1 here, which the bounds check in OnItemClick rejects.
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //因为多加了一个Header,所以减1才是原来的position
                OnItemClick(position - 1);
            }
        });
    }

    private void OnItemClick(int position) {
        // Out-of-range positions do nothing; the listener is null after onDetach, so it is checked
        // before the host is notified.
        if(position >= 0 && position < mSecondaryCategory.size()) {
            ItemInSecondaryCategoryCsgoObj obj = mSecondaryCategory.get(position);
            mContext.startActivity(WeaponDetailCsgoActivity.getIntent(mContext, obj.getId(), obj.getName(), obj.getWeapon_name()));
            if(mListener != null) {
                mListener.onSecondaryCategoryChecked(obj.getId());
            }
        }
    }

    /*
    * get local data
    * */
    private void getSecondaryCategoryFromCache() {
        // With no category id, neither the cache nor the network is used.
        if(!ValidationUtil.isEmpty(mCategoryId)) {
            getSecondaryCategoryURL = "http://api.csgo-data.example/api/csgo/econitems/secondary_category/?&id=" + mCategoryId;
            long currentTime = System.currentTimeMillis();
            String cacheKey = "EconItemsSecondaryCategoryFragment" + mCategoryId;
            // Body and timestamp share one preference file, under keys made unique by the category
            // id.
            String dataString = AppPrefs.getPrefValue(mContext, "EconItemsSecondaryCategoryFragment", cacheKey);
            String lastUpdateTime = AppPrefs.getPrefValue(mContext, "EconItemsSecondaryCategoryFragment", cacheKey
                    + "LastUpdateTime");

            // A missing timestamp stays 0, so the age is huge and the network path is taken.
            long lastUpdateTimeLong = 0;
            if (!ValidationUtil.isEmpty(lastUpdateTime))
                lastUpdateTimeLong = Long.parseLong(lastUpdateTime);

            // 4 * 3600000 ms is four hours; a body saved 3 h 59 min ago is shown without a
            // request.
            if (!ValidationUtil.isEmpty(dataString) && (currentTime - lastUpdateTimeLong <= 4 * 3600000)) {
                new UpdateDataTask().execute(dataString);
            } else {
                // The loading view appears only when no fresh cache exists; pull-to-refresh calls
                // skip it.
                showLoadingView();
                getSecondaryCategoryFromNet();
            }
        }
    }

    private void getSecondaryCategoryFromNet() {
        if(!ValidationUtil.isEmpty(mCategoryId)) {
            getSecondaryCategoryURL = "http://api.csgo-data.example/api/csgo/econitems/secondary_category/?&id=" + mCategoryId;
            ApiRequestClient.get(mContext, getSecondaryCategoryURL, null, btrh);
        }
    }

    /**
     * Stops both refresh indicators, because either view may have started the request.
     */
    private void onGetSecondaryCategoryCompleted() {
        showNormalView();
        gv_secondary_category.onRefreshComplete();
        mPullListView.onRefreshComplete();

        // Cleared and refilled in place rather than replaced, so both adapters keep pointing at
        // the same list; if the last parse failed, the previous web list is shown again.
        mSecondaryCategory.clear();
        if(mSecondaryCategoryFromWeb != null) {
            mSecondaryCategory.addAll(mSecondaryCategoryFromWeb);
        }

        // Only the visible adapter is notified; the hidden one rebinds from the same list once its
        // view is shown.
        if(STICKERS_ID.equalsIgnoreCase(mCategoryId)) {
            mPullListView.setVisibility(View.VISIBLE);
            gv_secondary_category.setVisibility(View.GONE);
            mStickersAdapter.notifyDataSetChanged();
        } else {
            mPullListView.setVisibility(View.GONE);
            gv_secondary_category.setVisibility(View.VISIBLE);
            mSecondaryCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reload() {
        // Shows the loading view and then always goes to the network, never the cache.
        showLoadingView();
        getSecondaryCategoryFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {

        // An invalid body is neither cached nor parsed; only the indicators are reset.
        if (AppUtils.isInvalidResponse(content, mContext)) {
            showNormalView();
            gv_secondary_category.onRefreshComplete();
            mPullListView.onRefreshComplete();
            return;
        }

        if (url.contains(getSecondaryCategoryURL)) {

            // The raw body is saved before parsing, together with the current time that
            // getSecondaryCategoryFromCache compares against.
            AppPrefs.putPrefValue(mContext, "EconItemsSecondaryCategoryFragment"
                    , "EconItemsSecondaryCategoryFragment" + mCategoryId, content);
            AppPrefs.putPrefValue(mContext, "EconItemsSecondaryCategoryFragment"
                    , "EconItemsSecondaryCategoryFragment" + mCategoryId
                            + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
            new UpdateDataTask().execute(content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {

        if (url.contains(getSecondaryCategoryURL)) {

            gv_secondary_category.onRefreshComplete();
            mPullListView.onRefreshComplete();

            // On failure, any saved body is used whatever its age, with a toast about the network;
            // with none, the reload view is shown.
            String cacheKey = "EconItemsSecondaryCategoryFragment" + mCategoryId;
            String dataString = AppPrefs.getPrefValue(mContext, "EconItemsSecondaryCategoryFragment", cacheKey);
            if (!ValidationUtil.isEmpty(dataString)) {
                new UpdateDataTask().execute(dataString);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        }
    }

    /**
     * The parsed list comes back through mSecondaryCategoryFromWeb, not through the return value,
     * which is always null.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        protected synchronized String[] doInBackground(String... strings) {

            BaseObj baseObj = JSON.parseObject(strings[0], BaseObj.class);
            // Only a non-null, ok response replaces the list; otherwise the earlier contents stay
            // for onPostExecute to show.
            if (baseObj != null && baseObj.isOk()) {
                mSecondaryCategoryFromWeb = JSON.parseArray(baseObj.getResult(),
                        ItemInSecondaryCategoryCsgoObj.class);
            }
            return null;
        }

        /**
         * Runs on the main thread, so touching views and adapters in
         * onGetSecondaryCategoryCompleted is allowed here.
         */
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetSecondaryCategoryCompleted();
        }
    }

    /**
     * Implemented by the host activity; it is called with the id of each tapped item.
     */
    public interface OnSecondaryCategoryCheckedListener {

        public void onSecondaryCategoryChecked(String id);
    }

}
