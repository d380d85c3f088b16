/*
 * Holds the result of a login-info request as a plain getter/setter bean extending BaseObj. It
 * groups three nested objects (an LolIDInfoObj, a PlayerInfoObj in steam_id_info, and an
 * AccountDetailObj) with a few string fields. Nothing here validates or derives values: each
 * getter returns exactly what was last set, and a nested object stays null until it is assigned.
 */
package com.elneren.app.bean.login;

import com.elneren.app.bean.LolIDInfoObj;
import com.elneren.app.bean.PlayerInfoObj;
import com.elneren.app.bean.account.AccountDetailObj;
import com.elneren.app.bean.base.BaseObj;

public class GetLoginInfoObj extends BaseObj {
    private LolIDInfoObj lol_id_info;
    private String game_type;
    /**
     * is_binded_steam_id and is_verified_steam_id are kept as strings rather than booleans, so
     * callers must compare their text themselves; an unset flag reads as null, not false.
     */
    private String is_binded_steam_id;
    private String pkey;
    private PlayerInfoObj steam_id_info;
    private String is_verified_steam_id;
    private AccountDetailObj account_detail;

    public LolIDInfoObj getLol_id_info() {
        return lol_id_info;
    }

    public void setLol_id_info(LolIDInfoObj lol_id_info) {
        this.lol_id_info = lol_id_info;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getIs_binded_steam_id() {
        return is_binded_steam_id;
    }

    public void setIs_binded_steam_id(String is_binded_steam_id) {
        this.is_binded_steam_id = is_binded_steam_id;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public PlayerInfoObj getSteam_id_info() {
        return steam_id_info;
    }

    public void setSteam_id_info(PlayerInfoObj steam_id_info) {
        this.steam_id_info = steam_id_info;
    }

    public String getIs_verified_steam_id() {
        return is_verified_steam_id;
    }

    public void setIs_verified_steam_id(String is_verified_steam_id) {
        this.is_verified_steam_id = is_verified_steam_id;
    }

    public AccountDetailObj getAccount_detail() {
        return account_detail;
    }

    public void setAccount_detail(AccountDetailObj account_detail) {
        this.account_detail = account_detail;
    }
}
