/*
 * Holds a single match's figures as String fields with plain getters and setters;
 * PlayerSummaryObjCsgo keeps one in its last_match field. Counts such as kills, deaths, rounds and
 * wins are stored as text and never parsed here. Any derived figure, for example kills over
 * deaths, is left to callers.
 */
package com.elneren.app.module.mecsgo.Objs;

public class MatchInfoObjCsgo {
    private String mvps;
    private String deaths;
    private String fav_accuracy;
    private String fav_weapon;
    private String fav_weapon_img_url;
    /**
     * kd is stored next to kills and deaths but is not computed from them, so setting kills or
     * deaths leaves kd unchanged.
     */
    private String kd;
    private String kills;
    private String rounds;
    private String wins;

    public String getMvps() {
        return mvps;
    }

    public void setMvps(String mvps) {
        this.mvps = mvps;
    }

    public String getDeaths() {
        return deaths;
    }

    public void setDeaths(String deaths) {
        this.deaths = deaths;
    }

    public String getFav_accuracy() {
        return fav_accuracy;
    }

    public void setFav_accuracy(String fav_accuracy) {
        this.fav_accuracy = fav_accuracy;
    }

    public String getFav_weapon() {
        return fav_weapon;
    }

    public void setFav_weapon(String fav_weapon) {
        this.fav_weapon = fav_weapon;
    }

    public String getFav_weapon_img_url() {
        return fav_weapon_img_url;
    }

    public void setFav_weapon_img_url(String fav_weapon_img_url) {
        this.fav_weapon_img_url = fav_weapon_img_url;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getKills() {
        return kills;
    }

    public void setKills(String kills) {
        this.kills = kills;
    }

    public String getRounds() {
        return rounds;
    }

    public void setRounds(String rounds) {
        this.rounds = rounds;
    }

    public String getWins() {
        return wins;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }
}
