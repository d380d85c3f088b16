package com.elneren.app.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elneren.app.util.ValidationUtil;

/**
 * Plays one video: the "url" extra is a stream address or the local playlist of a finished
 * download, "title" its name.
 */
public class VideoActivity extends Activity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        mVideoView = new VideoView(this);
        mVideoView.setMediaController(new MediaController(this));
        setContentView(mVideoView);
        String url = getIntent().getStringExtra("url");
        if (!ValidationUtil.isEmpty(url)) {
            mVideoView.setVideoPath(url);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
