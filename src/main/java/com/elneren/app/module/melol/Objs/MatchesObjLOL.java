/*
 * Describes one match row; PlayerSummaryObjLOL parses both its matches and max_values arrays into
 * this same class, so a given row may fill only some fields. fastjson sets each field through its
 * setter by name, and fields whose key is absent from the JSON stay null.
 */
package com.elneren.app.module.melol.Objs;

import com.elneren.app.bean.base.BaseObj;

/**
 * One lol match row of a player (recent matches and max values). Numbers and flags stay as text;
 * win is "0" for a loss.
 */
public class MatchesObjLOL extends BaseObj {
    /**
     * game_id and game_type are text, so comparisons must use equals rather than numeric checks.
     */
    private String game_id;
    private String game_type;
    private String champion_img_url;
    private String time;
    private String kda;
    private String k;
    private String d;
    private String a;
    /**
     * Because win is a String, a test for a loss must compare text such as "0".equals(win), which
     * also copes with a null win.
     */
    private String win;
    /**
     * flag, tag and value are plain strings with no logic tied to them here; their meaning depends
     * entirely on the array they came from.
     */
    private String flag;
    private String tag;
    /**
     * value keeps the server's formatting, so it can be shown as is or must be parsed before use
     * in calculations.
     */
    private String value;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getChampion_img_url() {
        return champion_img_url;
    }

    public void setChampion_img_url(String champion_img_url) {
        this.champion_img_url = champion_img_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
