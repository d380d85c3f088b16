/*
 * Carries the six text fields of one live stream entry, with one getter and one setter each and no
 * logic; values are stored exactly as set and may be null.
 */
package com.elneren.app.module.live;

/**
 * One live stream of the live list; detail_url is the page that plays it.
 */
public class LiveListObj {
    private String live_title;
    private String live_nickname;
    private String live_img;
    private String live_userimg;
    /**
     * live_online is held as a string, so any numeric use, such as sorting streams, has to parse
     * it and handle a null or empty value.
     */
    private String live_online;
    /**
     * Stored as given; nothing here checks that it forms a usable address.
     */
    private String detail_url;

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getLive_nickname() {
        return live_nickname;
    }

    public void setLive_nickname(String live_nickname) {
        this.live_nickname = live_nickname;
    }

    public String getLive_img() {
        return live_img;
    }

    public void setLive_img(String live_img) {
        this.live_img = live_img;
    }

    public String getLive_userimg() {
        return live_userimg;
    }

    public void setLive_userimg(String live_userimg) {
        this.live_userimg = live_userimg;
    }

    public String getLive_online() {
        return live_online;
    }

    public void setLive_online(String live_online) {
        this.live_online = live_online;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
