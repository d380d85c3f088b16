package com.elneren.app.module.meow.bean;

/**
 * A player's report of one day: the day (local_day, as sent back to ask for it) and the games
 * played.
 */
public class OwDailyReport {
    private String local_day;
    private String Games_Played;

    public String getLocal_day() {
        return local_day;
    }

    public void setLocal_day(String local_day) {
        this.local_day = local_day;
    }

    public String getGames_Played() {
        return Games_Played;
    }

    public void setGames_Played(String Games_Played) {
        this.Games_Played = Games_Played;
    }
}
