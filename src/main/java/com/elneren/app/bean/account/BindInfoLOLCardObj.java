/*
 * Pairs a text bind state, is_binded_lol_id, with a RecentGamesLOLObj player_info; both accessors
 * store and return the values unchanged, with no check that the two agree.
 */
package com.elneren.app.bean.account;

import com.elneren.app.module.me.Objs.RecentGamesLOLObj;

public class BindInfoLOLCardObj {
    private String is_binded_lol_id;
    private RecentGamesLOLObj player_info;

    public String getIs_binded_lol_id() {
        return is_binded_lol_id;
    }

    public void setIs_binded_lol_id(String is_binded_lol_id) {
        this.is_binded_lol_id = is_binded_lol_id;
    }

    public RecentGamesLOLObj getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(RecentGamesLOLObj player_info) {
        this.player_info = player_info;
    }
}
