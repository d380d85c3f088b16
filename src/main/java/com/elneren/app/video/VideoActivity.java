package com.elneren.app.video;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.video.VideoObj;
import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.util.ValidationUtil;

/**
 * Plays one video: the "url" extra is a stream address or the local playlist of a finished
 * download, "title" its name. Without "url", the address is fetched from the video detail of
 * "link", or of the "url_info" page, as DownLoadVideoActivity does.
 */
public class VideoActivity extends Activity implements OnTextResponseListener {
    private VideoView mVideoView;
    private String mLink;
    private String mUrlInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        mVideoView = new VideoView(this);
        mVideoView.setMediaController(new MediaController(this));
        setContentView(mVideoView);
        String url = getIntent().getStringExtra("url");
        mLink = getIntent().getStringExtra("link");
        mUrlInfo = getIntent().getStringExtra("url_info");
        if (!ValidationUtil.isEmpty(url)) {
            mVideoView.setVideoPath(url);
            mVideoView.start();
        } else if (!ValidationUtil.isEmpty(mLink)) {
            ApiRequestClient.get(this, TextUtils.isEmpty(mUrlInfo) ? "http://api.example/api/video/detail/?link=" + mLink
                    + (GameTypeUtils.isLol(this) ? "&game_type=lol" : "") : mUrlInfo, null, new TextResponserHandle(this));
        }
    }

    @Override
    public void onSuccess(String apiUrl, int statusCode, String content) {
        // A reply from the url_info page is posted as "info" to the v2 detail, which answers here.
        if (!TextUtils.isEmpty(mUrlInfo) && apiUrl.contains(mUrlInfo)) {
            RequestParams params = new RequestParams();
            params.put("info", content);
            ApiRequestClient.post(this, "http://api.example/api/video/detail/v2/?link=" + mLink
                    + (GameTypeUtils.isLol(this) ? "&game_type=lol" : ""), params, new TextResponserHandle(this));
            return;
        }
        BaseObj obj = JSON.parseObject(content, BaseObj.class);
        if (obj != null && obj.isOk()) {
            mVideoView.setVideoPath(JSON.parseObject(obj.getResult(), VideoObj.class).getVideoUrlList().get(0).getUrl());
            mVideoView.start();
        }
    }

    @Override
    public void onFailure(String apiUrl, int statusCode, String content) {
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
