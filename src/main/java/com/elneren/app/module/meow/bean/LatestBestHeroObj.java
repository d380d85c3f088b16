/*
 * Holds one hero's results for a player's latest day as plain fields with matching getters and
 * setters: the hero's id and name, the game mode, games played and won, kda, and a nested mmr
 * object. Nothing is computed here; every field stays null until its setter runs.
 */
package com.elneren.app.module.meow.bean;

import com.elneren.app.module.meow.bean.meDailySummary.MmrEntity;

/**
 * The hero a player did best with on the latest day, with its games, kda and mmr.
 */
public class LatestBestHeroObj {
    private String hero;
    private String hero_name;
    private String game_mode;
    /**
     * Games_Played and Games_Won are counts kept as strings, so parse them before doing
     * arithmetic, and expect null when a value is absent.
     */
    private String Games_Played;
    private String Games_Won;
    private String kda;
    /**
     * Nested mmr details of the hero; a whole object rather than a string, and null unless set.
     */
    private MmrEntity mmr_info;

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getHero_name() {
        return hero_name;
    }

    public void setHero_name(String hero_name) {
        this.hero_name = hero_name;
    }

    public String getGame_mode() {
        return game_mode;
    }

    public void setGame_mode(String game_mode) {
        this.game_mode = game_mode;
    }

    public String getGames_Played() {
        return Games_Played;
    }

    public void setGames_Played(String Games_Played) {
        this.Games_Played = Games_Played;
    }

    public String getGames_Won() {
        return Games_Won;
    }

    public void setGames_Won(String Games_Won) {
        this.Games_Won = Games_Won;
    }

    public String getKda() {
        return kda;
    }

    public void setKda(String kda) {
        this.kda = kda;
    }

    public MmrEntity getMmr_info() {
        return mmr_info;
    }

    public void setMmr_info(MmrEntity mmr_info) {
        this.mmr_info = mmr_info;
    }
}
