/*
 * Shows the detail screen for one map, whose id arrives as an intent extra: a header with loading
 * image, name, type and description, a strip of map images, a short news list and a short
 * changelog list. installViews builds the views and adapters, then starts loading through the
 * cache path, which either parses a stored response younger than four hours or asks the network.
 * Replies arrive in onSuccess or onFailure, which tell the detail and news requests apart by their
 * URLs and pass the JSON to background tasks. Each task parses off the UI thread, stores the
 * result in a field, then calls its completion method on the UI thread. The news request is sent
 * only from the detail completion, so news always follows a parsed detail object.
 */
package com.elneren.app.module.dataow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.news.NewsObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.allheroow.AllChangelogOWActivity;
import com.elneren.app.module.allheroow.AllNewsOWActivity;
import com.elneren.app.module.allheroow.bean.ChangelogOWObj;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.dataow.bean.MapDetailOWObj;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.league.commonadapter.CommonAdapter;
import com.elneren.app.module.view.ExpandableHeightListView;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapDetailOWActivity extends BaseActivity {
    private ViewGroup band1, band2, band3;
    private PullToRefreshScrollView sv_main;
    private TextView tv_name, tv_map_type, tv_desc;
    private ImageView iv_loading_img;
    private ExpandableHeightListView lv_map_teaching, lv_map_changelog;

    /**
     * ll_map_list gets one ImageView per map image, rebuilt on each detail completion; the two
     * "more" views are shown only when the full list has at least three entries.
     */
    private ViewGroup ll_map_list, vg_more_map_teaching, vg_more_map_changelog;

    /**
     * Bound to mMapTeachingList, which is only cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private CommonAdapter<NewsObj> mMapTeachingAdapter;

    /**
     * Bound to mChangelogList, refilled in place the same way with at most two entries.
     */
    private CommonAdapter<ChangelogOWObj> mChangelogAdapter;

    private MapDetailOWObj mMapDetailOWObj;

    /**
     * Full news reply, replaced as a whole by UpdateMapNewsTask; only its first two entries are
     * copied into mMapTeachingList for display.
     */
    private List<NewsObj> mMapNews = new ArrayList<>();
    private List<NewsObj> mMapTeachingList = new ArrayList<>();
    private List<ChangelogOWObj> mChangelogList = new ArrayList<>();

    /**
     * The URLs of the latest requests; onSuccess and onFailure route a reply by checking whether
     * its URL contains one of them, detail first.
     */
    private String getMapDetailURL;
    private String getMapNewsURL;
    private String mMapId;

    /**
     * Semicolon-joined image URLs handed to the image viewer together with an index into them: the
     * loading image first when present, then the map images in order.
     */
    private String imgUrls = "";

    private static final String
            ARG_MAP_ID = "id";

    /**
     * Builds the launch intent; installViews reads the id back under the same key.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, MapDetailOWActivity.class);
        intent.putExtra(ARG_MAP_ID, id);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_map_detail_ow);
        mMapId = getIntent().getStringExtra(ARG_MAP_ID);
        mTitleBar.setTitle(getString(R.string.map));
        band1 = findViewById(R.id.band1);
        ((TextView) band1.findViewById(R.id.tv_band_title)).setText(getString(R.string.map_introduction));
        band2 = findViewById(R.id.band2);
        ((TextView) band2.findViewById(R.id.tv_band_title)).setText(getString(R.string.map_tips));
        band3 = findViewById(R.id.band3);
        ((TextView) band3.findViewById(R.id.tv_band_title)).setText(getString(R.string.changelog));
        ll_map_list = findViewById(R.id.ll_map_list);
        sv_main = findViewById(R.id.sv_main);
        iv_loading_img = findViewById(R.id.iv_loading_img);
        tv_name = findViewById(R.id.tv_name);
        tv_map_type = findViewById(R.id.tv_map_type);
        tv_desc = findViewById(R.id.tv_desc);

        lv_map_teaching = findViewById(R.id.lv_map_teaching);
        vg_more_map_teaching = findViewById(R.id.vg_more_map_teaching);

        lv_map_changelog = findViewById(R.id.lv_map_changelog);
        vg_more_map_changelog = findViewById(R.id.vg_more_map_changelog);

        // Each row shows the first image when the list is non-empty, the title, a date built from
        // a seconds timestamp, and the formatted up count, or "0" when that count is empty.
        mMapTeachingAdapter = new CommonAdapter<NewsObj>(mContext, mMapTeachingList, R.layout.item_hero_teaching_ow) {

            @Override
            public void onBindViewHolder(CommonViewHolder commonViewHolder, NewsObj o) {
                ImageView iv_img = ((ImageView) commonViewHolder.getView(R.id.iv_img));
                if (o.getImgsListData().size() > 0) {
                    ImageUtils.displayImageDefault(mContext, o.getImgsListData().get(0), iv_img);
                }
                commonViewHolder.setText(R.id.tv_title, o.getTitle());
                commonViewHolder.setText(R.id.tv_time, getyyyyMMdd(o.getTimestamp()));

                if (!ValidationUtil.isEmpty(o.getUp()))
                    commonViewHolder.setText(R.id.tv_favor_count, AppUtils.formatCount(o.getUp()));
                else
                    commonViewHolder.setText(R.id.tv_favor_count, "0");
            }
        };
        lv_map_teaching.setAdapter(mMapTeachingAdapter);


        mChangelogAdapter = new CommonAdapter<ChangelogOWObj>(mContext, mChangelogList, R.layout.item_changelog_ow) {

            @Override
            public void onBindViewHolder(CommonViewHolder commonViewHolder, ChangelogOWObj o) {
                commonViewHolder.setText(R.id.tv_date, o.getDate());
                commonViewHolder.setText(R.id.tv_desc, o.getDesc());
            }
        };
        // The header is added as not selectable, and before setAdapter, which older ListView
        // versions require.
        View headerView = mInflater.inflate(R.layout.item_changelog_ow_header, lv_map_changelog, false);
        lv_map_changelog.addHeaderView(headerView, null, false);//设置表头
        lv_map_changelog.setAdapter(mChangelogAdapter);

        // The news and changelog bands and both "more" links stay hidden until data arrives; the
        // completion methods decide their visibility.
        band2.setVisibility(View.GONE);
        vg_more_map_teaching.setVisibility(View.GONE);
        band3.setVisibility(View.GONE);
        vg_more_map_changelog.setVisibility(View.GONE);

        // The embedded lists are made non-focusable and band1 takes focus, so initial focus lands
        // on the first band rather than on either list.
        lv_map_teaching.setFocusable(false);
        lv_map_changelog.setFocusable(false);
        //获取焦点
        band1.setFocusable(true);
        band1.setFocusableInTouchMode(true);
        band1.requestFocus();

        // Pull-to-refresh always goes to the network and skips the four-hour cache check; the
        // completion and failure paths end the refresh indicator.
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMapDetailFromNet();
            }
        });

        // The loading view stays up until onGetMapDetailCompleted, an unusable response or a
        // failure replaces it.
        showLoadingView();
        getMapDetailFromCache();
    }

    @Override
    public void registerEvents() {
        vg_more_map_teaching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full news list for this map, passing the "map_news" type and the map
                // id.
                mContext.startActivity(AllNewsOWActivity.getIntent(mContext, "map_news", mMapId));
            }
        });
        lv_map_teaching.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The teaching list has no header view, so the position indexes mMapTeachingList
                // directly.
                NewsObj newsObj = mMapTeachingList.get(position);
                Intent newsIntent = new Intent(mContext, NewsAndCommentActivity.class);
                newsIntent.putExtra("newsuri", newsObj.getNewUrl());
                newsIntent.putExtra("newstitle", newsObj.getTitle());
                newsIntent.putExtra("newsid", newsObj.getNewsid());
                newsIntent.putExtra("favour", newsObj.getFavour());
                // "newsimg" is always put: the first image URL, or an empty string when the image
                // list is null or empty.
                if (newsObj.getImgsListData() != null) {
                    if (newsObj.getImgsListData().size() > 0) {
                        newsIntent.putExtra("newsimg", newsObj.getImgsListData().get(0));
                    } else {
                        newsIntent.putExtra("newsimg", "");
                    }
                } else {
                    newsIntent.putExtra("newsimg", "");
                }
                newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(newsIntent);
            }
        });
        vg_more_map_changelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full changelog only once a detail object has been parsed and its
                // changelog list is non-null.
                if (mMapDetailOWObj != null && mMapDetailOWObj.getChangelogList() != null)
                    mContext.startActivity(AllChangelogOWActivity.getIntent(mContext, "map_changelog", mMapDetailOWObj.getChangelog()));
            }
        });
    }

    private void getMapDetailFromCache() {
        getMapDetailURL = "http://api.app.example/api/ow/" + "map/detail/?&id=" + mMapId;
        long time = System.currentTimeMillis();
        String cache = AppPrefs.getPrefValue(mContext, "MapDetailOWActivity", mMapId);
        String updateTime_str = AppPrefs.getPrefValue(mContext, "MapDetailOWActivity", mMapId + "LastUpdateTime");
        // A missing save time counts as zero, so a cache with no stored time is always outside the
        // window and the network is asked.
        long updateTime = ValidationUtil.isEmpty(updateTime_str) ? 0 : (Long.parseLong(updateTime_str));
        // The window is 4*60*60*1000 = 14,400,000 ms: a reply saved three hours ago (10,800,000
        // ms) is parsed from cache, one saved five hours ago triggers a request, and an empty
        // cache always goes to the network.
        if (!ValidationUtil.isEmpty(cache) && time - updateTime <= 4 * 60 * 60 * 1000) {//4h内不更新网络数据
            new UpdateDataTask().execute(cache);
        } else {
            getMapDetailFromNet();
        }
    }

    private void getMapDetailFromNet() {
        getMapDetailURL = "http://api.app.example/api/ow/" + "map/detail/?&id=" + mMapId;
        ApiRequestClient.get(mContext, getMapDetailURL, null, btrh);
    }

    private void getMapNews() {
        // Asks for three items from offset 0, one more than the list shows, so a third item tells
        // whether the "more" link is needed.
        getMapNewsURL = "http://news.app.example/news/" + "app/ow/guide/" + "?&guide_type=map&map=" + mMapId + "&offset=0&limit=3";
        ApiRequestClient.get(mContext, getMapNewsURL, null, btrh);
    }

    private void onGetMapDetailCompleted() {
        // Runs even when parsing left mMapDetailOWObj null: the loading view and refresh indicator
        // end, and the rest of the screen keeps what it showed before.
        showNormalView();
        sv_main.onRefreshComplete();
        if (mMapDetailOWObj != null) {
            mTitleBar.setTitle(mMapDetailOWObj.getName());

            if (!ValidationUtil.isEmpty(mMapDetailOWObj.getLoading_img())) {
                iv_loading_img.setVisibility(View.VISIBLE);
                ImageUtils.displayImageDefault(mContext, mMapDetailOWObj.getLoading_img(), iv_loading_img);
                // imgUrls restarts here, with the loading image as entry 0.
                imgUrls = mMapDetailOWObj.getLoading_img() + ";";

                iv_loading_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                        intent.putExtra("urls", imgUrls);
                        intent.putExtra("index", "0");
                        mContext.startActivity(intent);
                    }
                });
            } else {
                iv_loading_img.setVisibility(View.GONE);
            }

            if (!ValidationUtil.isEmpty(mMapDetailOWObj.getName())) {
                String current_str = getString(R.string.map_name2) + ": " + mMapDetailOWObj.getName();
                tv_name.setText(current_str);
            }
            if (!ValidationUtil.isEmpty(mMapDetailOWObj.getMap_type())) {
                String current_str = getString(R.string.map_type) + ": " + mMapDetailOWObj.getMap_type();
                tv_map_type.setText(current_str);
            }
            if (!ValidationUtil.isEmpty(mMapDetailOWObj.getDesc())) {
                // The span is set before the description is appended and covers 0 to the current
                // length, so only the label and colon are black; EXCLUSIVE_EXCLUSIVE keeps it from
                // spreading over the appended text.
                SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.map_introduction));
                ssb.append(": ");
                ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append(mMapDetailOWObj.getDesc());
                tv_desc.setText(ssb);
            }

            if (mMapDetailOWObj.getMap_imgList() != null && !mMapDetailOWObj.getMap_imgList().isEmpty()) {
                // Old image views are removed so that a refresh does not stack a second set.
                ll_map_list.removeAllViews();

                // All URLs are appended before any listener is attached, so every click sends the
                // complete string.
                for (int i = 0; i < mMapDetailOWObj.getMap_imgList().size(); i++) {
                    imgUrls += mMapDetailOWObj.getMap_imgList().get(i) + ";";
                }
                for (int i = 0; i < mMapDetailOWObj.getMap_imgList().size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Width is the screen width minus 10dp on each side, and height keeps a
                    // 1920:1080 ratio: a 1080px screen at 30px per 10dp gives width 1020 and
                    // height 1020*1080/1920 = 573 after integer division.
                    int width = AppUtils.getScreenWidth(mContext) - AppUtils.dpToPx(mContext, 10) * 2;
                    int height = width * 1080 / 1920;
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
                    p.setMargins(0, AppUtils.dpToPx(mContext, 10), 0, 0);
                    imageView.setLayoutParams(p);
                    int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                            intent.putExtra("urls", imgUrls);
                            // When the loading image is shown it holds entry 0 of imgUrls, so map
                            // image i sits at i+1: with a loading image and three map images,
                            // tapping the second map image (i = 1) sends index "2".
                            if (iv_loading_img.getVisibility() == View.VISIBLE) {
                                intent.putExtra("index", String.valueOf(finalI + 1));
                            } else {
                                intent.putExtra("index", String.valueOf(finalI));
                            }
                            mContext.startActivity(intent);
                        }
                    });
                    ll_map_list.addView(imageView);
                    ImageUtils.displayImageDefault(mContext, mMapDetailOWObj.getMap_imgList().get(i), imageView);
                }
            }
            // The news request is only made here, after a non-null detail object has been shown.
            getMapNews();
            if (mMapDetailOWObj.getChangelogList() != null && !mMapDetailOWObj.getChangelogList().isEmpty()) {
                // At most two entries are shown and the "more" link appears for three or more:
                // five entries show two with the link, two entries show two without it.
                int oldSize = mMapDetailOWObj.getChangelogList().size();
                band3.setVisibility(View.VISIBLE);
                lv_map_changelog.setVisibility(View.VISIBLE);

                mChangelogList.clear();
                int size = Math.min(oldSize, 2);
                for (int i = 0; i < size; i++) {
                    mChangelogList.add(mMapDetailOWObj.getChangelogList().get(i));
                }
                mChangelogAdapter.notifyDataSetChanged();
                if (oldSize >= 3) {
                    vg_more_map_changelog.setVisibility(View.VISIBLE);
                } else {
                    vg_more_map_changelog.setVisibility(View.GONE);
                }

            } else {
                band3.setVisibility(View.GONE);
                lv_map_changelog.setVisibility(View.GONE);
                vg_more_map_changelog.setVisibility(View.GONE);
            }
        }
    }


    private void onGetHeroNewsCompleted() {
        // An empty reply hides the news band and its link; otherwise the same two-shown,
        // three-for-more rule as the changelog applies, which the request limit of three supports.
        if (mMapNews.isEmpty()) {
            band2.setVisibility(View.GONE);
            vg_more_map_teaching.setVisibility(View.GONE);
        } else {
            band2.setVisibility(View.VISIBLE);


            mMapTeachingList.clear();
            int size = Math.min(mMapNews.size(), 2);
            for (int i = 0; i < size; i++) {
                mMapTeachingList.add(mMapNews.get(i));
            }
            mMapTeachingAdapter.notifyDataSetChanged();
            if (mMapNews.size() >= 3) {
                vg_more_map_teaching.setVisibility(View.VISIBLE);
            } else {
                vg_more_map_teaching.setVisibility(View.GONE);
            }

        }
    }

    private class UpdateDataTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            // Runs on a worker thread; mMapDetailOWObj is replaced only when the reply parses and
            // reports ok, otherwise the previous object stays, and onPostExecute then calls the
            // completion on the UI thread.
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                mMapDetailOWObj = JSON.parseObject(baseObj.getResult(), MapDetailOWObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetMapDetailCompleted();
        }
    }

    private class UpdateMapNewsTask extends AsyncTask<String, String, String[]> {
        @Override
        protected synchronized String[] doInBackground(String... params) {
            BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
            if (baseObj != null && baseObj.isOk()) {
                // Replaces mMapNews only on an ok reply; otherwise the previous list is shown
                // again.
                mMapNews = JSON.parseArray(baseObj.getResult(), NewsObj.class);
            }
            return null;
        }

        @Override
        protected synchronized void onPostExecute(String[] result) {
            super.onPostExecute(result);
            onGetHeroNewsCompleted();
        }
    }

    @Override
    public void reload() {
        // Goes back through the cache path, so a cached reply younger than four hours is used
        // before the network is tried.
        showLoadingView();
        getMapDetailFromCache();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // Unusable content ends the loading and refresh states without touching the cache or the
        // shown data.
        if (!AppUtils.isUnusableResponse(content, mContext)) {
            if (url.contains(getMapDetailURL)) {
                // Only detail replies are cached, together with their save time in milliseconds
                // for the four-hour check; news replies are never stored.
                AppPrefs.putPrefValue(mContext, "MapDetailOWActivity", mMapId, content);
                AppPrefs.putPrefValue(mContext, "MapDetailOWActivity", mMapId + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            } else if (url.contains(getMapNewsURL)) {
                new UpdateMapNewsTask().execute(content);
            }
        } else {
            showNormalView();
            sv_main.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String response) {
        // A failed detail request falls back to any cached reply, whatever its age, and shows a
        // network toast; with no cache the reload view appears instead. A failed news request
        // changes nothing on screen.
        if (url.contains(getMapDetailURL)) {
            String content = AppPrefs.getPrefValue(mContext, "MapDetailOWActivity", mMapId);
            if (!ValidationUtil.isEmpty(content)) {
                new UpdateDataTask().execute(content);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        } else if (url.contains(getMapNewsURL)) {

        }
        // The refresh indicator is ended for a failure of either request.
        sv_main.onRefreshComplete();
    }
    /**
     * Turns a seconds timestamp into yyyy-MM-dd in the device's default time zone, returning ""
     * for empty input; a fractional part is cut first, so "1500000000.5" becomes "1500000000" and
     * then 1,500,000,000,000 ms.
     */
    private String getyyyyMMdd(String timeStamp) {
        String postTime_str = "";
        if (ValidationUtil.isEmpty(timeStamp)) {
            return postTime_str;
        }
        if (timeStamp.contains(".")) {//去掉小数点
            timeStamp = timeStamp.substring(0, timeStamp.indexOf("."));
        }

        long timeMillis = Long.parseLong(timeStamp) * 1000;
        postTime_str = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
        return postTime_str;
    }
}
