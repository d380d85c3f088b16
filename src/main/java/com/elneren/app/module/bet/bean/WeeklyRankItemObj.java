/*
 * Holds a user's display data: nickname, two avatar values, gold, income, max_id, VIP and SVIP
 * flags, and a typed LevelInfoObj for the level. Every value except the level object is a string
 * with a plain getter and setter and no parsing or validation. Flag checks and number conversion
 * therefore happen in calling code.
 */
package com.elneren.app.module.bet.bean;

import com.elneren.app.bean.account.LevelInfoObj;

public class WeeklyRankItemObj {
    /**
     * avartar and avartar_url are separate fields with separate accessors; neither is derived from
     * the other here.
     */
    private String avartar;
    private String avartar_url;
    private String gold;
    private String income;
    private String is_svip;
    private String is_vip;
    private String max_id;
    private String nickname;
    /**
     * Held as a typed LevelInfoObj rather than a raw JSON string, so whatever builds this object
     * must supply the level object directly; there is no lazy parse step.
     */
    private LevelInfoObj user_level_info;
    public LevelInfoObj getUser_level_info() {
        return user_level_info;
    }
    public void setUser_level_info(LevelInfoObj user_level_info) {
        this.user_level_info = user_level_info;
    }
    public String getIs_vip() {
        return is_vip;
    }
    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }
    public String getAvartar_url() {
        return avartar_url;
    }
    public void setAvartar_url(String avartar_url) {
        this.avartar_url = avartar_url;
    }
    public String getAvartar() {
        return avartar;
    }
    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }
    public String getIncome() {
        return income;
    }
    public void setIncome(String income) {
        this.income = income;
    }
    public String getMax_id() {
        return max_id;
    }
    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getGold() {
        return gold;
    }
    public void setGold(String gold) {
        this.gold = gold;
    }
    public String getIs_svip() {
        return is_svip;
    }
    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }
}
