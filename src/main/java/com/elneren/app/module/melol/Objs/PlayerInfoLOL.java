/*
 * Represents a lol player and is parsed both as the single player_info object and as each element
 * of the friends array of PlayerSummaryObjLOL. PlayerFriendsGridViewAdaper reads the name and
 * image_url of each friend, and passes area_id and uid when one is tapped.
 */
package com.elneren.app.module.melol.Objs;

import com.elneren.app.bean.base.BaseObj;

/**
 * A lol player: area, ids, name, avatar, level, mmr and tier.
 */
public class PlayerInfoLOL extends BaseObj {
    /**
     * area_id and uid together are what gets passed to PlayerMeActivityLOL as the "areaID" and
     * "UID" extras.
     */
    private String area_id;
    private String uid;
    private String qquin;
    private String name;
    private String image_url;
    /**
     * level, mmr and win_point are strings, so they are shown as received and must be parsed
     * before any comparison.
     */
    private String level;
    private String mmr;
    /**
     * tier_desc is a flat string, separate from the desc held inside tier_info; either may be set
     * without the other.
     */
    private String tier_desc;
    private String win_point;
    /**
     * Parsed as a nested JSON object into TierInfoObjLOL; it stays null when the key is absent.
     */
    private TierInfoObjLOL tier_info;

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

    public String getQquin() {
        return qquin;
    }

    public void setQquin(String qquin) {
        this.qquin = qquin;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getTier_desc() {
        return tier_desc;
    }

    public void setTier_desc(String tier_desc) {
        this.tier_desc = tier_desc;
    }

    public String getWin_point() {
        return win_point;
    }

    public void setWin_point(String win_point) {
        this.win_point = win_point;
    }

    public TierInfoObjLOL getTier_info() {
        return tier_info;
    }

    public void setTier_info(TierInfoObjLOL tier_info) {
        this.tier_info = tier_info;
    }
}
