/*
 * Simple BaseObj holder that pairs a bind-status flag string with a nested PlayerInfoLOL and only
 * stores and returns the two values.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.module.melol.Objs.PlayerInfoLOL;

public class BindInfoLOLObj extends BaseObj {
    /**
     * Kept as raw text; it is not converted to a boolean here.
     */
    private String is_binded_lol_id;
    private PlayerInfoLOL player_info;

    public String getIs_binded_lol_id() {
        return is_binded_lol_id;
    }

    public void setIs_binded_lol_id(String is_binded_lol_id) {
        this.is_binded_lol_id = is_binded_lol_id;
    }

    public PlayerInfoLOL getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(PlayerInfoLOL player_info) {
        this.player_info = player_info;
    }
}
