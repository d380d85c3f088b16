/*
 * Flat BaseObj holder for a single game record. Every field is a string, and each accessor only
 * stores or returns it, with no parsing or validation. Values come in and go out as text, so any
 * numeric or boolean meaning has to be worked out by whoever reads them.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;

public class RecentGameLOLObj extends BaseObj {
    private String a;
    private String area_id;
    /**
     * Image location kept as plain text; the format is not checked here.
     */
    private String champion_img_url;
    private String champion_name;
    private String d;
    private String flag;
    private String game_id;
    /**
     * game_type and game_type_desc are independent fields; setting one does not update the other.
     */
    private String game_type;
    private String game_type_desc;
    private String k;
    /**
     * Stored as received; this class does not compute it from k, d and a.
     */
    private String kda;
    /**
     * Kept as raw text; no time parsing or formatting happens here.
     */
    private String start_time;
    /**
     * Left as a string; it is not converted to a boolean in this class.
     */
    private String win;

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getChampion_img_url() {
        return champion_img_url;
    }

    public void setChampion_img_url(String champion_img_url) {
        this.champion_img_url = champion_img_url;
    }

    public String getChampion_name() {
        return champion_name;
    }

    public void setChampion_name(String champion_name) {
        this.champion_name = champion_name;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_type_desc() {
        return game_type_desc;
    }

    public void setGame_type_desc(String game_type_desc) {
        this.game_type_desc = game_type_desc;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }
}
