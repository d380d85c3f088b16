/*
 * Shows a loading view, fetches one live detail, then starts the VideoView on its first stream.
 * installViews reads the live_type, live_id and url_info extras and calls reload, which starts a
 * request. Every reply comes back through the same btrh handler into onSuccess or onFailure. With
 * url_info set, two requests run in sequence: first the page at url_info, then a post of its body
 * to the v2 endpoint, whose reply is parsed like the direct one.
 */
package com.elneren.app.module.live;

import android.text.TextUtils;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ApiUrls;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

/**
 * Plays one live stream. The detail (LiveDetail) comes from the live detail endpoint, or, when a
 * "url_info" extra is given, from posting that page's reply as "info" to the v2 endpoint, as
 * DownLoadVideoActivity does for videos. The first stream of stream_list is played.
 */
public class LiveActivity extends BaseActivity {
    private VideoView mVideoView;
    private String mUrlInfo;
    private String mLiveType;
    private String mLiveId;

    @Override
    public void installViews() {
        setContentView(R.layout.activity_live);
        mVideoView = (VideoView) findViewById(R.id.vv_live);
        mLiveType = getIntent().getStringExtra("live_type");
        mLiveId = getIntent().getStringExtra("live_id");
        mUrlInfo = getIntent().getStringExtra("url_info");
        reload();
    }

    @Override
    public void reload() {
        showLoadingView();
        // Without url_info the type and id fill the live detail URL directly, and one request is
        // enough.
        if (TextUtils.isEmpty(mUrlInfo)) {
            ApiRequestClient.get(mContext, String.format(ApiUrls.liveDetailUrl, mLiveType, mLiveId), null, btrh);
        } else {
            // Referer and User-Agent are passed on only when their extras are non-empty; the extra
            // key User_Agent becomes the param name User-Agent.
            RequestParams params = new RequestParams();
            if (!TextUtils.isEmpty(getIntent().getStringExtra("Referer"))) {
                params.put("Referer", getIntent().getStringExtra("Referer"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("User_Agent"))) {
                params.put("User-Agent", getIntent().getStringExtra("User_Agent"));
            }
            ApiRequestClient.get(mContext, mUrlInfo, params, btrh);
        }
    }

    @Override
    public void onSuccess(String url, int statusCode, String content) {
        // A reply whose URL contains mUrlInfo is the page fetch; it is forwarded unparsed, and the
        // v2 reply comes back into this method.
        if (!TextUtils.isEmpty(mUrlInfo) && url.contains(mUrlInfo)) {
            RequestParams params = new RequestParams();
            params.put("info", content);
            ApiRequestClient.post(mContext, String.format(ApiUrls.liveDetailV2Url, mLiveType, mLiveId), params, btrh);
            return;
        }
        if (AppUtils.isErrorResponse(content, mContext)) {
            return;
        }
        BaseObj baseObj = JSON.parseObject(content, BaseObj.class);
        // A null BaseObj, a not-ok status, a missing detail or an empty stream list all end in the
        // load-fail empty view.
        LiveDetail detail = baseObj != null && baseObj.isOk() ? JSON.parseObject(baseObj.getResult(), LiveDetail.class) : null;
        ArrayList<LiveUrls> streams = detail == null ? null : detail.getLiveUrls();
        if (streams == null || streams.isEmpty()) {
            showEmptyView(getString(R.string.load_fail));
            return;
        }
        mTitleBar.setTitle(detail.getLive_title());
        showNormalView();
        mVideoView.setVideoPath(streams.get(0).getUrl());
        mVideoView.start();
    }

    /**
     * A failure at either step of the two-step path offers a reload, which restarts from the first
     * request.
     */
    @Override
    public void onFailure(String url, int statusCode, String content) {
        showReloadView(getString(R.string.network_error));
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
