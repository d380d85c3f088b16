/*
 * Plain holder for a bound profile: two status flags kept as strings and a nested
 * PlayerInfoObjCsgo, with no parsing or logic of its own. Unlike the account holders beside it, it
 * does not extend BaseObj.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.module.mecsgo.Objs.PlayerInfoObjCsgo;

public class BindInfoCsgoObj {
    /**
     * No boolean conversion happens here; both flags stay as the raw text received.
     */
    private String is_verified_steam_id;
    private String is_binded_steam_id;
    private PlayerInfoObjCsgo steam_info;

    public String getIs_verified_steam_id() {
        return is_verified_steam_id;
    }

    public void setIs_verified_steam_id(String is_verified_steam_id) {
        this.is_verified_steam_id = is_verified_steam_id;
    }

    public String getIs_binded_steam_id() {
        return is_binded_steam_id;
    }

    public void setIs_binded_steam_id(String is_binded_steam_id) {
        this.is_binded_steam_id = is_binded_steam_id;
    }

    public PlayerInfoObjCsgo getSteam_info() {
        return steam_info;
    }

    public void setSteam_info(PlayerInfoObjCsgo steam_info) {
        this.steam_info = steam_info;
    }
}
