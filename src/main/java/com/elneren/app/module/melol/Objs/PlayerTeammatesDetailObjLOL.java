/*
 * One element of the arrays that PlayerTeammatesObjLOL parses; MeFragmentTeammatesLOL shows it as
 * a row, and a tap passes its area_id and uid to the player page.
 */
package com.elneren.app.module.melol.Objs;

import com.elneren.app.bean.base.BaseObj;

/**
 * One teammate or opponent of a lol player, with the games played together and the win rate.
 */
public class PlayerTeammatesDetailObjLOL extends BaseObj {
    /**
     * area_id and uid together identify the player to open; the "areaID" and "UID" extras are
     * taken from these two fields.
     */
    private String area_id;
    private String uid;
    private String name;
    private String image_url;
    /**
     * match_count and win_rate are text from the JSON and are not parsed here.
     */
    private String match_count;
    private String win_rate;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
