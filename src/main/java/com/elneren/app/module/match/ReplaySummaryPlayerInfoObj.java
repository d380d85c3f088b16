/*
 * Holds one player's replay stats at one point in time, such as kills, deaths, gold, experience,
 * position and highlight values, all kept as String fields with plain getters and setters. The
 * only logic is in the item list: setItems stores the raw JSON array text, and the first
 * getItemslist call parses it into a list of strings and caches that list. Because the cache is
 * filled once, a later setItems does not change a list that has already been built. An empty or
 * null items string leaves the list null.
 */
package com.elneren.app.module.match;

import android.text.TextUtils;

import com.elneren.app.util.AppUtils;

import java.util.ArrayList;

public class ReplaySummaryPlayerInfoObj {
    /**
     * Every stat is stored as a String, so callers must parse any value they use as a number, and
     * a missing value stays null rather than zero.
     */
    private String assist; //助攻
    private String cell_x; //X坐标
    private String cell_y; //Y坐标
    private String death; //死亡
    private String deny; //反补
    private String game_team; //阵营ID
    private String gold_per_min; //分均发展
    private String hero_name; //英雄名称
    private String high_light_assist; //助攻集锦
    private String high_light_death; //死亡集锦
    private String high_light_gold; //金钱集锦
    private String high_light_kill; //击杀集锦
    private String high_light_xp; //经验集锦
    /**
     * Raw JSON array text of item entries, parsed on demand by getItemslist into itemslist.
     */
    private String items; //装备        JSONARRAY类型
    /**
     * Cache filled by getItemslist on its first call with non-empty items; no setter writes it
     * directly.
     */
    private ArrayList<String> itemslist;
    private String kill; //击杀
    private String last_hits; //正补
    private String life_state; //生命状态
    private String player_slot; //玩家索引
    private String time; //数据所在时间
    private String total_earned_gold; //当前经济
    private String total_earned_xp; //当前经验
    private String x; //x坐标
    private String xp_per_min; //分均经验

    private String y; //y坐标

    public String getAssist() {
        return this.assist;
    }

    public void setAssist(String assist) {
        this.assist = assist;
    }

    public String getCell_x() {
        return this.cell_x;
    }

    public void setCell_x(String cell_x) {
        this.cell_x = cell_x;
    }

    public String getCell_y() {
        return this.cell_y;
    }

    public void setCell_y(String cell_y) {
        this.cell_y = cell_y;
    }

    public String getDeath() {
        return this.death;
    }

    public void setDeath(String death) {
        this.death = death;
    }

    public String getDeny() {
        return this.deny;
    }

    public void setDeny(String deny) {
        this.deny = deny;
    }

    public String getGame_team() {
        return this.game_team;
    }

    public void setGame_team(String game_team) {
        this.game_team = game_team;
    }

    public String getGold_per_min() {
        return this.gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public String getHero_name() {
        return this.hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getHigh_light_assist() {
        return this.high_light_assist;
    }

    public void setHigh_light_assist(String high_light_assist) {
        this.high_light_assist = high_light_assist;
    }

    public String getHigh_light_death() {
        return this.high_light_death;
    }

    public void setHigh_light_death(String high_light_death) {
        this.high_light_death = high_light_death;
    }

    public String getHigh_light_gold() {
        return this.high_light_gold;
    }

    public void setHigh_light_gold(String high_light_gold) {
        this.high_light_gold = high_light_gold;
    }

    public String getHigh_light_kill() {
        return this.high_light_kill;
    }

    public void setHigh_light_kill(String high_light_kill) {
        this.high_light_kill = high_light_kill;
    }

    public String getHigh_light_xp() {
        return this.high_light_xp;
    }

    public void setHigh_light_xp(String high_light_xp) {
        this.high_light_xp = high_light_xp;
    }

    public String getKill() {
        return this.kill;
    }

    public void setKill(String kill) {
        this.kill = kill;
    }

    public String getLast_hits() {
        return this.last_hits;
    }

    public void setLast_hits(String last_hits) {
        this.last_hits = last_hits;
    }

    public String getLife_state() {
        return this.life_state;
    }

    public void setLife_state(String life_state) {
        this.life_state = life_state;
    }

    public String getPlayer_slot() {
        return this.player_slot;
    }

    public void setPlayer_slot(String player_slot) {
        this.player_slot = player_slot;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotal_earned_gold() {
        return this.total_earned_gold;
    }

    public void setTotal_earned_gold(String total_earned_gold) {
        this.total_earned_gold = total_earned_gold;
    }

    public String getTotal_earned_xp() {
        return this.total_earned_xp;
    }

    public void setTotal_earned_xp(String total_earned_xp) {
        this.total_earned_xp = total_earned_xp;
    }

    public String getX() {
        return this.x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getXp_per_min() {
        return this.xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }

    public String getY() {
        return this.y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getItems() {
        return this.items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    /**
     * Returns null when items is null or empty and nothing has been cached yet, so callers need a
     * null check before iterating.
     */
    public ArrayList<String> getItemslist() {
        // The null check on itemslist makes parsing happen only once, for example two calls with
        // items set to a three-element array parse once and both return the same three-entry list.
        if (!TextUtils.isEmpty(this.items) && this.itemslist == null) {
            // The raw cast needs parseJsonArray to return an ArrayList; any other List type would
            // throw a ClassCastException here.
            this.itemslist = (ArrayList) AppUtils.parseJsonArray(this.items, String.class);
        }
        return this.itemslist;
    }
}
