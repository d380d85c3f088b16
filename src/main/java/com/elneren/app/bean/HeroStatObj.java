/*
 * Plain data holder for per-hero statistics: totals such as kills, deaths, assists, denies, match
 * count and win count, per-minute rates for gold, experience, last hits and damage or healing, a
 * KDA value and the hero id. Every value is a String with its own getter and setter, so no
 * arithmetic happens here and derived figures such as a win rate must be computed by callers after
 * parsing.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * 类描述:(Hero Stat)<br>
 */
public class HeroStatObj extends BaseObj {

    /**
     * Fixed serialVersionUID; keep it unchanged when fields are added or removed so that instances
     * serialized under this value still match the class.
     */
    private static final long serialVersionUID = -2003608988178778037L;

    //assists
    private String assists;
    //deaths
    private String deaths;
    //denies
    private String denies;
    //gold_per_min
    private String gold_per_min;
    //hero_damage_per_min
    private String hero_damage_per_min;
    //hero_healing_per_min
    private String hero_healing_per_min;
    //hero_id
    private String hero_id;
    //KDA
    private String kda;
    //kills
    private String kills;
    //last_hits_per_min
    private String last_hits_per_min;
    //match_count
    private String match_count;
    //tower_damage_per_min
    private String tower_damage_per_min;
    //win_count
    private String win_count;
    //xp_per_min
    private String xp_per_min;

    public String getAssists() {
        return assists;
    }

    public void setAssists(String assists) {
        this.assists = assists;
    }

    public String getDeaths() {
        return deaths;
    }

    public void setDeaths(String deaths) {
        this.deaths = deaths;
    }

    public String getDenies() {
        return denies;
    }

    public void setDenies(String denies) {
        this.denies = denies;
    }

    public String getGold_per_min() {
        return gold_per_min;
    }

    public void setGold_per_min(String gold_per_min) {
        this.gold_per_min = gold_per_min;
    }

    public String getHero_damage_per_min() {
        return hero_damage_per_min;
    }

    public void setHero_damage_per_min(String hero_damage_per_min) {
        this.hero_damage_per_min = hero_damage_per_min;
    }

    public String getHero_healing_per_min() {
        return hero_healing_per_min;
    }

    public void setHero_healing_per_min(String hero_healing_per_min) {
        this.hero_healing_per_min = hero_healing_per_min;
    }

    /**
     * hero_id is the field name shared with HeroInfoObj and HeroUsedInfoObj, and it is the only
     * field here that those classes also have.
     */
    public String getHero_id() {
        return hero_id;
    }

    public void setHero_id(String hero_id) {
        this.hero_id = hero_id;
    }

    /**
     * kda arrives as its own String and is not recomputed from kills, deaths and assists, so the
     * three counts and this value can disagree if set independently.
     */
    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public String getKills() {
        return kills;
    }

    public void setKills(String kills) {
        this.kills = kills;
    }

    public String getLast_hits_per_min() {
        return last_hits_per_min;
    }

    public void setLast_hits_per_min(String last_hits_per_min) {
        this.last_hits_per_min = last_hits_per_min;
    }

    /**
     * match_count and win_count are both strings; a win rate needs both parsed, for example
     * win_count 6 over match_count 10 gives 0.6, and a match_count of 0 must be handled before
     * dividing.
     */
    public String getMatch_count() {
        return match_count;
    }

    public void setMatch_count(String match_count) {
        this.match_count = match_count;
    }

    public String getTower_damage_per_min() {
        return tower_damage_per_min;
    }

    public void setTower_damage_per_min(String tower_damage_per_min) {
        this.tower_damage_per_min = tower_damage_per_min;
    }

    public String getWin_count() {
        return win_count;
    }

    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    public String getXp_per_min() {
        return xp_per_min;
    }

    public void setXp_per_min(String xp_per_min) {
        this.xp_per_min = xp_per_min;
    }
}
