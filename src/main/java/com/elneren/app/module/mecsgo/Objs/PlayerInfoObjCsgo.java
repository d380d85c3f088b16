/*
 * Describes one player entry, the element type produced when a friends string is parsed, with
 * identity fields, flags and a nested FriendsStatsObjCsgo holding the numbers. It only stores and
 * returns values; nothing here reads or converts them.
 */
package com.elneren.app.module.mecsgo.Objs;

import com.elneren.app.bean.account.LevelInfoObj;

public class PlayerInfoObjCsgo {
    private String avatar;
    /**
     * is_followed, is_vip and is_svip are Strings rather than booleans, so how a true value is
     * spelled depends on whoever sets them, and callers must compare text.
     */
    private String is_followed;
    private LevelInfoObj level_info;
    private String name;
    private String steam_id;
    private FriendsStatsObjCsgo stats;
    private String is_vip;
    private String is_svip;

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public LevelInfoObj getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoObj level_info) {
        this.level_info = level_info;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSteam_id() {
        return steam_id;
    }

    public void setSteam_id(String steam_id) {
        this.steam_id = steam_id;
    }

    public FriendsStatsObjCsgo getStats() {
        return stats;
    }

    public void setStats(FriendsStatsObjCsgo stats) {
        this.stats = stats;
    }
}
