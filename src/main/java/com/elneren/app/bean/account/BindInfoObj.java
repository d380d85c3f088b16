/*
 * Groups Steam bind details: a PlayerInfoObj steam_info, a summary string and two text states,
 * is_binded_steam_id and is_verified_steam_id.
 */
package com.elneren.app.bean.account;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class BindInfoObj extends BaseObj {

    private PlayerInfoObj steam_info;
    private String summary;
    /**
     * Both states are Strings, not booleans, so callers compare their text and handle null;
     * nothing here ties them to whether steam_info is set.
     */
    private String is_binded_steam_id;
    private String is_verified_steam_id;

    public PlayerInfoObj getSteam_info() {
        return steam_info;
    }

    public void setSteam_info(PlayerInfoObj steam_info) {
        this.steam_info = steam_info;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIs_binded_steam_id() {
        return is_binded_steam_id;
    }

    public void setIs_binded_steam_id(String is_binded_steam_id) {
        this.is_binded_steam_id = is_binded_steam_id;
    }

    public String getIs_verified_steam_id() {
        return is_verified_steam_id;
    }

    public void setIs_verified_steam_id(String is_verified_steam_id) {
        this.is_verified_steam_id = is_verified_steam_id;
    }

}
