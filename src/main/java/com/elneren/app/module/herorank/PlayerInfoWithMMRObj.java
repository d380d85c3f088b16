/*
 * Data bean extending BaseObj that pairs an mmr value, kept as a string, with a PlayerInfoObj for
 * the player, both read and written through plain getters and setters.
 */
package com.elneren.app.module.herorank;

import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class PlayerInfoWithMMRObj extends BaseObj {

    /**
     * @Fields mmr : mmr分数
     */
    private String mmr;

    /**
     * @Fields steam_id_info : 玩家信息
     */
    private PlayerInfoObj steam_id_info;

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public PlayerInfoObj getSteam_id_info() {
        return steam_id_info;
    }

    public void setSteam_id_info(PlayerInfoObj steam_id_info) {
        this.steam_id_info = steam_id_info;
    }
}
