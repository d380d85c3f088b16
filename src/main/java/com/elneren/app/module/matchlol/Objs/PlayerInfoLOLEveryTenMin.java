/*
 * Holds one player's figures within one ReplayLOLEveryTenMin entry: kills, deaths, assists, gold,
 * experience, last hits, per-minute rates and high_light_* companions for several of them.
 * Instances come from ReplayLOLEveryTenMin.getPlayerInfoLOLEveryTenMinArrayList, which parses that
 * entry's players_info text into a list of this type. Every value except items is kept as a
 * String, and no member computes or validates anything.
 */
package com.elneren.app.module.matchlol.Objs;

import java.util.ArrayList;

public class PlayerInfoLOLEveryTenMin {
    private String assist;
    private String death;
    private String game_team;
    private String gold_per_min;
    /**
     * The high_light_* strings pair with assist, death, gold, kill and xp; they are stored as
     * received and are not derived from those values here.
     */
    private String high_light_assist;
    private String high_light_death;
    private String high_light_gold;
    private String high_light_kill;
    private String high_light_xp;
    /**
     * Unlike MatchesPlayerObj.items, which is JSON text parsed on demand, this is already a list
     * of strings, so parsing fills it directly and no lazy getter is needed.
     */
    private ArrayList<String> items;
    private String kill;
    private String last_hits;
    private String total_earned_gold;
    private String total_earned_xp;
    private String xp_per_min;

    public String getAssist() {
        return assist;
    }

    public void setAssist(String assist) {
        this.assist = assist;
    }

    public String getDeath() {
        return death;
    }

    public void setDeath(String death) {
        this.death = death;
    }

    public String getGame_team() {
        return game_team;
    }

    public void setGame_team(String game_team) {
        this.game_team = game_team;
    }

    public String getGold_per_min() {
        return gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public String getHigh_light_assist() {
        return high_light_assist;
    }

    public void setHigh_light_assist(String high_light_assist) {
        this.high_light_assist = high_light_assist;
    }

    public String getHigh_light_death() {
        return high_light_death;
    }

    public void setHigh_light_death(String high_light_death) {
        this.high_light_death = high_light_death;
    }

    public String getHigh_light_gold() {
        return high_light_gold;
    }

    public void setHigh_light_gold(String high_light_gold) {
        this.high_light_gold = high_light_gold;
    }

    public String getHigh_light_kill() {
        return high_light_kill;
    }

    public void setHigh_light_kill(String high_light_kill) {
        this.high_light_kill = high_light_kill;
    }

    public String getHigh_light_xp() {
        return high_light_xp;
    }

    public void setHigh_light_xp(String high_light_xp) {
        this.high_light_xp = high_light_xp;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here too.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getKill() {
        return kill;
    }

    public void setKill(String kill) {
        this.kill = kill;
    }

    public String getLast_hits() {
        return last_hits;
    }

    public void setLast_hits(String last_hits) {
        this.last_hits = last_hits;
    }

    public String getTotal_earned_gold() {
        return total_earned_gold;
    }

    public void setTotal_earned_gold(String total_earned_gold) {
        this.total_earned_gold = total_earned_gold;
    }

    public String getTotal_earned_xp() {
        return total_earned_xp;
    }

    public void setTotal_earned_xp(String total_earned_xp) {
        this.total_earned_xp = total_earned_xp;
    }

    public String getXp_per_min() {
        return xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }

}
