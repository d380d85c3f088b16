/*
 * Holds one summary sample of a match as strings: a time value, gold, experience and kill totals
 * for the dire and radiant sides, and players_info as raw JSON. ReplayInfoObj.getSummaryList
 * builds lists of these. getPlayersinfoList parses players_info into ReplaySummaryPlayerInfoObj
 * entries with fastjson on first call and caches them; it returns null while players_info is null
 * or empty.
 */
package com.elneren.app.module.match;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ReplaySummaryObj {

    private String total_gold_dire;
    private String total_xp_radiant;
    private String time;
    private String total_kill_dire;
    private String total_xp_dire;
    private String players_info;
    private String total_kill_radiant;
    private String total_gold_radiant;

    /**
     * Cache for getPlayersinfoList. setPlayers_info does not clear it, so players_info has to be
     * set before the first read.
     */
    ArrayList<ReplaySummaryPlayerInfoObj> playersinfoList;

    public String getPlayers_info() {
        return players_info;
    }

    public void setPlayers_info(String players_info) {
        this.players_info = players_info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public String getTotal_gold_dire() {
        return total_gold_dire;
    }

    public void setTotal_gold_dire(String total_gold_dire) {
        this.total_gold_dire = total_gold_dire;
    }

    public String getTotal_gold_radiant() {
        return total_gold_radiant;
    }

    public void setTotal_gold_radiant(String total_gold_radiant) {
        this.total_gold_radiant = total_gold_radiant;
    }

    public String getTotal_kill_dire() {
        return total_kill_dire;
    }

    public void setTotal_kill_dire(String total_kill_dire) {
        this.total_kill_dire = total_kill_dire;
    }

    public String getTotal_kill_radiant() {
        return total_kill_radiant;
    }

    public void setTotal_kill_radiant(String total_kill_radiant) {
        this.total_kill_radiant = total_kill_radiant;
    }

    public String getTotal_xp_dire() {
        return total_xp_dire;
    }

    public void setTotal_xp_dire(String total_xp_dire) {
        this.total_xp_dire = total_xp_dire;
    }

    public String getTotal_xp_radiant() {
        return total_xp_radiant;
    }

    public void setTotal_xp_radiant(String total_xp_radiant) {
        this.total_xp_radiant = total_xp_radiant;
    }

    public ArrayList<ReplaySummaryPlayerInfoObj> getPlayersinfoList(){
        if(!TextUtils.isEmpty(players_info) && playersinfoList == null){
            playersinfoList = (ArrayList)JSON.parseArray(players_info, ReplaySummaryPlayerInfoObj.class);
        }
        return playersinfoList;
    }
}
