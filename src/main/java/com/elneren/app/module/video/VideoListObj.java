/*
 * Holds a video list as a raw JSON string and parses it into VideoObj entries on the first
 * getVideoObjList call, then caches the result.
 */
package com.elneren.app.module.video;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class VideoListObj extends BaseObj{
    private String video_list_by_time;
    private ArrayList<VideoObj>mVideoObjList;

    public String getVideo_list_by_time() {
        return video_list_by_time;
    }

    public void setVideo_list_by_time(String video_list_by_time) {
        this.video_list_by_time = video_list_by_time;
    }

    public ArrayList<VideoObj> getVideoObjList() {
        // Parses once: later calls return the cached list even after the string changes. A null or
        // empty string returns null.
        if (!TextUtils.isEmpty(video_list_by_time)&&mVideoObjList==null) {
            mVideoObjList=(ArrayList<VideoObj>)JSON.parseArray(video_list_by_time,VideoObj.class);
        }
        return mVideoObjList;
    }
}
