/*
 * Holds a rating record whose rank details arrive as a JSON object string and become a
 * SoloMmrInfoObj on demand. getSoloMmrInfoObj parses solo_mmr_rank_info with fastjson the first
 * time it is non-null and caches the result. parseAll simply triggers that parse, so the nested
 * object is ready before later reads.
 */
package com.elneren.app.module.me.Objs;

import com.alibaba.fastjson.JSON;

public class PlayerMmrObj {
    private String solo_mmr;
    private String solo_mmr_rank_info;
    private String update_time;
    /**
     * Cache for the parsed rank info; it has no setter, so only getSoloMmrInfoObj fills it.
     */
    private SoloMmrInfoObj soloMmrInfoObj;
    private String time;
    private String desc;
    private String is_estimate;//是否事估值

    public SoloMmrInfoObj getSoloMmrInfoObj() {
        // The guard checks only for null, so an empty string is still handed to the parser.
        if (solo_mmr_rank_info != null && soloMmrInfoObj == null)
            soloMmrInfoObj = JSON.parseObject(solo_mmr_rank_info, SoloMmrInfoObj.class);
        return soloMmrInfoObj;
    }


    public String getSolo_mmr() {
        return solo_mmr;
    }

    public void setSolo_mmr(String solo_mmr) {
        this.solo_mmr = solo_mmr;
    }

    public String getSolo_mmr_rank_info() {
        return solo_mmr_rank_info;
    }

    public void setSolo_mmr_rank_info(String solo_mmr_rank_info) {
        this.solo_mmr_rank_info = solo_mmr_rank_info;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Calling this once after the object is filled makes later getSoloMmrInfoObj calls return the
     * cache without parsing.
     */
    public void parseAll() {
        getSoloMmrInfoObj();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_estimate(String is_estimate) {
        this.is_estimate = is_estimate;
    }

    public String getDesc() {
        return desc;
    }

    public String getIs_estimate() {
        return is_estimate;
    }
}
