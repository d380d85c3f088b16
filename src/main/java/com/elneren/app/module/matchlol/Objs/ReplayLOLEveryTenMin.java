/*
 * Holds one entry of a replay's periodic summary: a time string, team1 and team2 totals for gold,
 * kills and xp, and the players' figures as JSON text in players_info.
 * getPlayerInfoLOLEveryTenMinArrayList parses players_info into PlayerInfoLOLEveryTenMin objects
 * with fastjson the first time it is called and caches the list. The setter can replace that
 * cache.
 */
package com.elneren.app.module.matchlol.Objs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ReplayLOLEveryTenMin {
    private String players_info;
    private String time;
    /**
     * Team totals are stored as received; nothing here sums them from the per-player entries, so
     * they need not equal those sums.
     */
    private String total_gold_team1;
    private String total_gold_team2;
    private String total_kill_team1;
    private String total_kill_team2;
    private String total_xp_team1;
    private String total_xp_team2;
    private ArrayList<PlayerInfoLOLEveryTenMin> playerInfoLOLEveryTenMinArrayList;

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

    public String getTotal_gold_team1() {
        return total_gold_team1;
    }

    public void setTotal_gold_team1(String total_gold_team1) {
        this.total_gold_team1 = total_gold_team1;
    }

    public String getTotal_gold_team2() {
        return total_gold_team2;
    }

    public void setTotal_gold_team2(String total_gold_team2) {
        this.total_gold_team2 = total_gold_team2;
    }

    public String getTotal_kill_team1() {
        return total_kill_team1;
    }

    public void setTotal_kill_team1(String total_kill_team1) {
        this.total_kill_team1 = total_kill_team1;
    }

    public String getTotal_kill_team2() {
        return total_kill_team2;
    }

    public void setTotal_kill_team2(String total_kill_team2) {
        this.total_kill_team2 = total_kill_team2;
    }

    public String getTotal_xp_team1() {
        return total_xp_team1;
    }

    public void setTotal_xp_team1(String total_xp_team1) {
        this.total_xp_team1 = total_xp_team1;
    }

    public String getTotal_xp_team2() {
        return total_xp_team2;
    }

    public void setTotal_xp_team2(String total_xp_team2) {
        this.total_xp_team2 = total_xp_team2;
    }

    /**
     * Returns the cache if players_info is empty or a list is already held; otherwise it parses. A
     * parse exception leaves the cache null, so the next call retries. A successful parse is
     * reused even if setPlayers_info later changes the text.
     */
    public ArrayList<PlayerInfoLOLEveryTenMin> getPlayerInfoLOLEveryTenMinArrayList() {
        if (TextUtils.isEmpty(players_info) || playerInfoLOLEveryTenMinArrayList != null) {
            return playerInfoLOLEveryTenMinArrayList;
        }
        playerInfoLOLEveryTenMinArrayList = (ArrayList<PlayerInfoLOLEveryTenMin>) JSON.
                parseArray(players_info, PlayerInfoLOLEveryTenMin.class);
        return playerInfoLOLEveryTenMinArrayList;
    }

    public void setPlayerInfoLOLEveryTenMinArrayList(ArrayList<PlayerInfoLOLEveryTenMin> playerInfoLOLEveryTenMinArrayList) {
        this.playerInfoLOLEveryTenMinArrayList = playerInfoLOLEveryTenMinArrayList;
    }

}
