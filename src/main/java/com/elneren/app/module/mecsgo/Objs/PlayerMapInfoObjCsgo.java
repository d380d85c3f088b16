/*
 * Holds five strings for a player's record on one map, with a getter and a setter each and no
 * logic; map_id keys the record to a map, and values are stored exactly as set.
 */
package com.elneren.app.module.mecsgo.Objs;

/**
 * A csgo player's record on one map.
 */
public class PlayerMapInfoObjCsgo {
    private String map_id;
    private String name;
    private String img_url;
    /**
     * count and win_rate are text, so sorting or comparing maps by them needs parsing first, and a
     * null or unparseable value must be handled by the caller.
     */
    private String count;
    private String win_rate;

    public String getMap_id() {
        return map_id;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
