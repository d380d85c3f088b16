/*
 * Holds a performance summary whose nested stats bind directly, while three parts arrive as JSON
 * strings and are decoded with fastjson only when read. getPlayerMmrObj turns player_mmr into one
 * PlayerMmrObj, getChart_listList turns chart_list into a string list, and getMmr_listList turns
 * mmr_list into PlayerMmrObj entries. Each getter caches its result on first success and returns
 * the cache afterwards. The PlayerMmrObj values produced here do not have their own rank info
 * parsed until their getSoloMmrInfoObj or parseAll runs.
 */
package com.elneren.app.module.me.Objs;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.famousplayer.PlayerMmrObjV2;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;

public class PowerValueObj extends BaseObj {
    private String chart_list;
    private ArrayList<String> chart_listList;
    private String max_win_rate;
    private String min_win_rate;
    private PowerStatsObj power_stats;
    private String update_state;
    private String player_mmr;
    private String power_stats_warning;
    /**
     * Cache for player_mmr; it has no setter, so only getPlayerMmrObj sets it.
     */
    private PlayerMmrObj playerMmrObj;
    private String mmr_list;
    private ArrayList<PlayerMmrObj> mmr_listList;
    /**
     * Bound as a nested object, unlike player_mmr, which stays text until it is read.
     */
    private PlayerMmrObjV2 mmr_v2;

    public PlayerMmrObjV2 getMmr_v2() {
        return mmr_v2;
    }

    public void setMmr_v2(PlayerMmrObjV2 mmr_v2) {
        this.mmr_v2 = mmr_v2;
    }

    public PlayerMmrObj getPlayerMmrObj() {
        // Only null is screened out here, whereas the list getters also skip what ValidationUtil
        // counts as empty.
        if (player_mmr != null && playerMmrObj == null)
            playerMmrObj = JSON.parseObject(player_mmr, PlayerMmrObj.class);
        return playerMmrObj;
    }

    public String getChart_list() {
        return chart_list;
    }

    public void setChart_list(String chart_list) {
        this.chart_list = chart_list;
    }

    public ArrayList<String> getChart_listList() {
        if (!ValidationUtil.isEmpty(chart_list) && chart_listList == null)
            chart_listList = (ArrayList<String>) JSON.parseArray(chart_list, String.class);
        return chart_listList;
    }

    /**
     * Overrides the cache; passing null lets the next getter parse chart_list again.
     */
    public void setChart_listList(ArrayList<String> chart_listList) {
        this.chart_listList = chart_listList;
    }

    public String getMax_win_rate() {
        return max_win_rate;
    }

    public void setMax_win_rate(String max_win_rate) {
        this.max_win_rate = max_win_rate;
    }

    public String getMin_win_rate() {
        return min_win_rate;
    }

    public void setMin_win_rate(String min_win_rate) {
        this.min_win_rate = min_win_rate;
    }

    public PowerStatsObj getPower_stats() {
        return power_stats;
    }

    public void setPower_stats(PowerStatsObj power_stats) {
        this.power_stats = power_stats;
    }

    public String getUpdate_state() {
        return update_state;
    }

    public void setUpdate_state(String update_state) {
        this.update_state = update_state;
    }

    /**
     * Does not clear playerMmrObj, so a value set after the first getPlayerMmrObj call is not
     * reflected there.
     */
    public void setPlayer_mmr(String player_mmr) {
        this.player_mmr = player_mmr;
    }

    public void setPower_stats_warning(String power_stats_warning) {
        this.power_stats_warning = power_stats_warning;
    }

    public String getPlayer_mmr() {
        return player_mmr;
    }

    public String getPower_stats_warning() {
        return power_stats_warning;
    }

    public String getMmr_list() {
        return mmr_list;
    }

    public void setMmr_list(String mmr_list) {
        this.mmr_list = mmr_list;
    }

    public ArrayList<PlayerMmrObj> getMmr_listList() {
        // Returns null when ValidationUtil treats mmr_list as empty and no list was cached or set.
        if (!ValidationUtil.isEmpty(mmr_list) && mmr_listList == null)
            mmr_listList = (ArrayList<PlayerMmrObj>) JSON.parseArray(mmr_list, PlayerMmrObj.class);
        return mmr_listList;
    }

    public void setMmr_listList(ArrayList<PlayerMmrObj> mmr_listList) {
        this.mmr_listList = mmr_listList;
    }
}
