/*
 * Holds one live detail parsed from the result JSON: the title, the nickname and the stream list,
 * which arrives as a raw JSON string and is parsed on demand.
 */
package com.elneren.app.module.live;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class LiveDetail extends BaseObj {
    
    private String stream_list;
    private ArrayList<LiveUrls> liveUrls;
    private String live_title;
    private String live_nickname;
    
    public String getStream_list() {
        return stream_list;
    }

    public void setStream_list(String stream_list) {
        this.stream_list = stream_list;
    }
    
    /**
     * Parses stream_list into LiveUrls on the first call with non-empty text, then keeps that list
     * for later calls; empty text returns null.
     */
    public ArrayList<LiveUrls> getLiveUrls() {
        if (!TextUtils.isEmpty(stream_list) && liveUrls == null) {
            liveUrls = (ArrayList<LiveUrls>)JSON.parseArray(stream_list, LiveUrls.class);
        }
        return liveUrls;
    }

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
}
