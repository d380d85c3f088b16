/*
 * Twelve string fields with one getter and one setter each and no logic, so every value enters and
 * leaves as text. One class serves both uses named above, and nothing in it marks which use an
 * instance has, so a reader must know from where the object came. Values are stored exactly as set
 * and any of them may be null.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;

/**
 * A recent LOL game of the bound player; the bound-card reply reuses it for the player itself
 * (name, image_url, area_id, qquin).
 */
public class RecentGamesLOLObj extends BaseObj {

    /**
     * game_id and area_id are kept side by side as strings; nothing here combines them into a
     * single key.
     */
    private String game_id;
    private String area_id;
    private String game_type;
    private String champion_img_url;
    /**
     * k, d and a are separate strings; nothing here combines them or parses them, and each may be
     * null.
     */
    private String k;
    private String d;
    private String a;
    /**
     * win is text, not a boolean, so readers compare its string value.
     */
    private String win;
    /**
     * start_time is stored unparsed; any date formatting or ordering of games is done by the
     * reader.
     */
    private String start_time;
    /**
     * name, image_url and qquin sit beside the game fields in the same object, so a game instance
     * may also carry them unset.
     */
    private String name;
    private String image_url;
    private String qquin;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getQquin() {
        return qquin;
    }

    public void setQquin(String qquin) {
        this.qquin = qquin;
    }
}
