package com.elneren.app.module.live;

/**
 * One entry of LiveDetail's stream_list: a playable stream address.
 */
public class LiveUrls {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
