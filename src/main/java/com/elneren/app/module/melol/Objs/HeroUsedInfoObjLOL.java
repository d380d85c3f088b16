/*
 * Carries one hero entry that fastjson fills through the setters when PlayerSummaryObjLOL parses
 * its hero_used_info array.
 */
package com.elneren.app.module.melol.Objs;

import com.elneren.app.bean.base.BaseObj;

/**
 * One hero in a lol player's hero pool. Numbers stay as the text the JSON gives.
 */
public class HeroUsedInfoObjLOL extends BaseObj {
    /**
     * Field names match the JSON keys, because fastjson maps values to properties by name; a key
     * missing from the JSON leaves its field null.
     */
    private String id;
    private String image_url;
    /**
     * match_count and win_rate_desc stay as the text received, with no numeric conversion here.
     */
    private String match_count;
    private String win_rate_desc;
    /**
     * kda is stored on its own; nothing in this class computes it from k, d and a.
     */
    private String kda;
    private String k;
    private String d;
    private String a;
    /**
     * Like the rest, cs is a raw string, so readers need to null-check it and parse it themselves.
     */
    private String cs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getWin_rate_desc() {
        return win_rate_desc;
    }

    public void setWin_rate_desc(String win_rate_desc) {
        this.win_rate_desc = win_rate_desc;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }
}
