/*
 * Holds a video's display fields as strings and turns video_url into a list of VideoUrlObj on
 * demand. getVideoUrlList parses once and keeps the list, while getVideo_url still returns the raw
 * text.
 */
package com.elneren.app.module.video;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * One video. video_url holds its addresses as a JSON array string, parsed on the first call to
 * getVideoUrlList.
 */
public class VideoObj {
    private String title;
    private String avatar;
    private String channel_avatar;
    private String create_time;
    private String detail_url;
    private String show_type;
    private String thumb_img;
    private String video_url;
    /**
     * Cache of the parsed addresses; null until the first parse and whenever video_url is empty.
     */
    private ArrayList<VideoUrlObj> mVideoUrlList;

    public ArrayList<VideoUrlObj> getVideoUrlList() {
        // Parses only when video_url has text and no list is cached yet. An empty or null
        // video_url makes this return null, not an empty list, so callers must check for null.
        if (!TextUtils.isEmpty(video_url) && mVideoUrlList == null) {
            mVideoUrlList = (ArrayList<VideoUrlObj>) JSON.parseArray(video_url, VideoUrlObj.class);
        }
        return mVideoUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChannel_avatar() {
        return channel_avatar;
    }

    public void setChannel_avatar(String channel_avatar) {
        this.channel_avatar = channel_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Setting new text after getVideoUrlList has run leaves the old cached list in place; the new
     * addresses are not parsed.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
