/*
 * Shows one throwing tutorial, chosen by the id in the launch intent: a title, a description and
 * up to three images inside a pull-to-refresh scroll view. Loading goes from a cache to the
 * network, keyed by that id. Replies are stored with a timestamp and parsed off the main thread by
 * UpdateDataTask into mMapTeachDetailCsgoObj, after which onGetTeachDetailCompleted fills the
 * views. Each image shown opens DownloadWebViewImageActivity with the semicolon-joined list of all
 * shown images and its own position in that list.
 */
package com.elneren.app.module.datacsgo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.module.datacsgo.bean.MapTeachDetailCsgoObj;
import com.elneren.app.module.discovery.DownloadWebViewImageActivity;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.net.URLEncoder;

public class MapTeachDetailCsgoActivity extends BaseActivity {

    private static final String ARG_ID = "id";

    private PullToRefreshScrollView sv_main;
    private ImageView iv_preview, iv_position1, iv_view;
    private TextView tv_desc;
    private String mId;
    /**
     * Semicolon-terminated URLs of the images shown, in display order. The click handlers read it
     * when clicked, so each one sees the full list built by the latest load.
     */
    private String imgUrls = "";
    private MapTeachDetailCsgoObj mMapTeachDetailCsgoObj;

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, MapTeachDetailCsgoActivity.class);
        intent.putExtra(ARG_ID, id);
        return intent;
    }

    @Override
    public void installViews() {
        setContentView(R.layout.activity_map_teach_detail_csgo);
        // The id is both the request parameter and part of each cache key, so it must be read
        // before any load starts.
        mId = getIntent().getStringExtra(ARG_ID);

        sv_main = (PullToRefreshScrollView) findViewById(R.id.sv_main);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        iv_position1 = (ImageView) findViewById(R.id.iv_position1);
        iv_view = (ImageView) findViewById(R.id.iv_view);
        // The title stays blank until a parsed result supplies one.
        mTitleBar.setTitle("");
        ViewGroup band1 = (ViewGroup) findViewById(R.id.band1);
        TextView tv_band_title = (TextView) band1.findViewById(R.id.tv_band_title);
        tv_band_title.setText(getString(R.string.throw_teaching));

        sv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTeachDetailFromNet();
            }
        });

        showLoadingView();
        getTeachDetailFromCache();
    }

    private void getTeachDetailFromCache() {
        long curTime = System.currentTimeMillis();
        // Cache keys append the id, so each tutorial keeps its own reply and timestamp. A missing
        // timestamp reads as 0 and forces a network fetch.
        String cachedResult = AppPrefs.getPrefValue(mContext, "MapTeachDetailCsgoActivity", "MapTeachDetailCsgoActivity" + mId);
        String lastUpdateTime = AppPrefs.getPrefValue(mContext, "MapTeachDetailCsgoActivity", "MapTeachDetailCsgoActivity" + mId + "LastUpdateTime");
        long lastUpdateMillis = ValidationUtil.isEmpty(lastUpdateTime) ? 0 : Long.parseLong(lastUpdateTime);
        // cached data is reused for up to four hours
        if (!ValidationUtil.isEmpty(cachedResult) && curTime - lastUpdateMillis <= 14400000L) {
            new UpdateDataTask().execute(cachedResult);
        } else {
            getTeachDetailFromNet();
        }
    }

    private void getTeachDetailFromNet() {
        // The id is URL-encoded before being appended as a query parameter.
        String url = "http://api2.appserver.example/api/csgo/map/teach_detail/?&id=" + URLEncoder.encode(mId);
        ApiRequestClient.get(mContext, url, null, btrh);
    }

    private void onGetTeachDetailCompleted() {
        showNormalView();
        sv_main.onRefreshComplete();
        if (mMapTeachDetailCsgoObj != null) {
            mTitleBar.setTitle(mMapTeachDetailCsgoObj.getTitle());
            tv_desc.setText(mMapTeachDetailCsgoObj.getDesc());
            // Reset before rebuilding, so repeated loads don't append duplicate URLs.
            imgUrls = "";
            if(!ValidationUtil.isEmpty(mMapTeachDetailCsgoObj.getImg_preview())) {
                ImageUtils.displayImageDefault(mContext, mMapTeachDetailCsgoObj.getImg_preview(), iv_preview);
                imgUrls += mMapTeachDetailCsgoObj.getImg_preview() + ";";
                iv_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                        intent.putExtra("urls", imgUrls);
                        // When present, the preview is always added first, so its index is fixed
                        // at 0.
                        intent.putExtra("index", "0");
                        mContext.startActivity(intent);
                    }
                });
            }
            if(!ValidationUtil.isEmpty(mMapTeachDetailCsgoObj.getImg_position1())) {
                ImageUtils.displayImageDefault(mContext, mMapTeachDetailCsgoObj.getImg_position1(), iv_position1);
                // The position is the number of semicolons already in imgUrls, which is how many
                // images come before this one. Example: with a preview shown, imgUrls holds one
                // URL plus ';', giving index 1; without a preview it holds none, giving 0.
                final String positionIndex = String.valueOf(imgUrls.length() - imgUrls.replace(";", "").length());
                imgUrls += mMapTeachDetailCsgoObj.getImg_position1() + ";";
                iv_position1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                        intent.putExtra("urls", imgUrls);
                        intent.putExtra("index", positionIndex);
                        mContext.startActivity(intent);
                    }
                });
            }
            if(!ValidationUtil.isEmpty(mMapTeachDetailCsgoObj.getImg_view())) {
                ImageUtils.displayImageDefault(mContext, mMapTeachDetailCsgoObj.getImg_view(), iv_view);
                // The same count applies here: this image gets 2 after both earlier images, and 1
                // or 0 when either or both are missing.
                final String viewIndex = String.valueOf(imgUrls.length() - imgUrls.replace(";", "").length());
                imgUrls += mMapTeachDetailCsgoObj.getImg_view() + ";";
                iv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DownloadWebViewImageActivity.class);
                        intent.putExtra("urls", imgUrls);
                        intent.putExtra("index", viewIndex);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public void reload() {
        showLoadingView();
        getTeachDetailFromNet();
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        if (!AppUtils.isResponseInvalid(content, mContext)) {
            if (url.contains("http://api2.appserver.example/api/csgo/map/teach_detail/?")) {
                AppPrefs.putPrefValue(mContext, "MapTeachDetailCsgoActivity", "MapTeachDetailCsgoActivity" + mId, content);
                AppPrefs.putPrefValue(mContext, "MapTeachDetailCsgoActivity", "MapTeachDetailCsgoActivity" + mId + "LastUpdateTime", Long.toString(System.currentTimeMillis()));
                new UpdateDataTask().execute(content);
            }
        } else {
            // An invalid reply is not cached and is routed to onFailure, so it falls back to any
            // stored reply just like a network error.
            onFailure(url, statusCode, content);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String content) {
        // A stored reply of any age is reused, with a network toast. Without one, the reload view
        // replaces the loading view.
        if (url.contains("http://api2.appserver.example/api/csgo/map/teach_detail/?")) {
            sv_main.onRefreshComplete();
            String cachedResult = AppPrefs.getPrefValue(mContext, "MapTeachDetailCsgoActivity", "MapTeachDetailCsgoActivity" + mId);
            if (!ValidationUtil.isEmpty(cachedResult)) {
                new UpdateDataTask().execute(cachedResult);
                ToastUtil.showToast(getString(R.string.network_error_please_check_your_network));
            } else {
                showReloadView(getString(R.string.network_error));
            }
        }
    }

    /**
     * Parses off the main thread into mMapTeachDetailCsgoObj; a null or not-ok wrapper keeps the
     * previous result. onPostExecute then updates the views on the main thread.
     */
    private class UpdateDataTask extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            synchronized (this) {
                BaseObj baseObj = JSON.parseObject(params[0], BaseObj.class);
                if (baseObj != null && baseObj.isOk()) {
                    mMapTeachDetailCsgoObj = JSON.parseObject(baseObj.getResult(), MapTeachDetailCsgoObj.class);
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] updateType) {
            synchronized (this) {
                super.onPostExecute(updateType);
                onGetTeachDetailCompleted();
            }
        }

    }

}
