/*
 * Plain data holder for one player entry, keeping seven string values such as a time, a count,
 * game and show types, an avatar, a link and a user name, each with a matching getter and setter
 * and no checks or conversions.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

public class DotaPlayerObj extends BaseObj {

    /**
     * Every field is a String, including count and recent_time, so callers must parse them before
     * doing arithmetic or time comparisons.
     */
    private String recent_time;

    private String count;

    private String game_type;

    private String show_type;

    private String avatar;

    private String dm_link;

    private String username;

    public String getRecent_time() {
        return recent_time;
    }

    public void setRecent_time(String recent_time) {
        this.recent_time = recent_time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDm_link() {
        return dm_link;
    }

    public void setDm_link(String dm_link) {
        this.dm_link = dm_link;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
