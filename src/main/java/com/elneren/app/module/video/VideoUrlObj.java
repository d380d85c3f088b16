package com.elneren.app.module.video;

/**
 * One playable address of a video, e.g. an m3u8 playlist.
 */
public class VideoUrlObj {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
