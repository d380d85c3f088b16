/*
 * Holds twelve statistics as strings, each with a getter and setter whose names repeat the field
 * name exactly, underscores and capitals included. fastjson binds keys through these names and
 * ignores keys it cannot match. Renaming a field or accessor can therefore stop a key from
 * binding, which leaves that value null without raising any error.
 */
package com.elneren.app.module.allheroow.bean;

/**
 * Average statistics of a hero over all players; the JSON keys are the field names.
 */
public class HeroStatsOWObj {
    /**
     * Count of games, kept as text. Nothing here checks its number format, so parse it defensively
     * before comparing or summing.
     */
    private String Games_Played;
    private String Appearance__rate;
    /**
     * Win_Percentage and Appearance__rate are stored exactly as received; nothing here adds or
     * strips a percent sign or rescales the number.
     */
    private String Win_Percentage;
    /**
     * From here on, each name ends in three underscores followed by Average. That exact spelling
     * is part of the name and must be kept when a similar statistic is added.
     */
    private String Eliminations___Average;
    private String Deaths___Average;
    private String Assists___Average;
    private String Solo_Kills___Average;
    private String Damage_Done___Average;
    private String Healing_Done___Average;
    private String Objective_Time___Average;
    private String Objective_Kills___Average;
    private String Time_Spent_on_Fire___Average;

    /**
     * Each accessor is get or set followed by the field name verbatim, leading capital included;
     * keep that form for any new statistic so binding still works.
     */
    public String getGames_Played() {
        return Games_Played;
    }

    public void setGames_Played(String Games_Played) {
        this.Games_Played = Games_Played;
    }

    /**
     * Appearance__rate has a double underscore and a lowercase r, unlike its neighbours. Both
     * belong to the name and must not be normalised, or the value stops binding.
     */
    public String getAppearance__rate() {
        return Appearance__rate;
    }

    public void setAppearance__rate(String Appearance__rate) {
        this.Appearance__rate = Appearance__rate;
    }

    public String getWin_Percentage() {
        return Win_Percentage;
    }

    public void setWin_Percentage(String Win_Percentage) {
        this.Win_Percentage = Win_Percentage;
    }

    public String getEliminations___Average() {
        return Eliminations___Average;
    }

    public void setEliminations___Average(String Eliminations___Average) {
        this.Eliminations___Average = Eliminations___Average;
    }

    public String getDeaths___Average() {
        return Deaths___Average;
    }

    public void setDeaths___Average(String Deaths___Average) {
        this.Deaths___Average = Deaths___Average;
    }

    public String getAssists___Average() {
        return Assists___Average;
    }

    public void setAssists___Average(String Assists___Average) {
        this.Assists___Average = Assists___Average;
    }

    public String getSolo_Kills___Average() {
        return Solo_Kills___Average;
    }

    public void setSolo_Kills___Average(String Solo_Kills___Average) {
        this.Solo_Kills___Average = Solo_Kills___Average;
    }

    public String getDamage_Done___Average() {
        return Damage_Done___Average;
    }

    public void setDamage_Done___Average(String Damage_Done___Average) {
        this.Damage_Done___Average = Damage_Done___Average;
    }

    public String getHealing_Done___Average() {
        return Healing_Done___Average;
    }

    public void setHealing_Done___Average(String Healing_Done___Average) {
        this.Healing_Done___Average = Healing_Done___Average;
    }

    public String getObjective_Time___Average() {
        return Objective_Time___Average;
    }

    public void setObjective_Time___Average(String Objective_Time___Average) {
        this.Objective_Time___Average = Objective_Time___Average;
    }

    public String getObjective_Kills___Average() {
        return Objective_Kills___Average;
    }

    public void setObjective_Kills___Average(String Objective_Kills___Average) {
        this.Objective_Kills___Average = Objective_Kills___Average;
    }

    public String getTime_Spent_on_Fire___Average() {
        return Time_Spent_on_Fire___Average;
    }

    public void setTime_Spent_on_Fire___Average(String Time_Spent_on_Fire___Average) {
        this.Time_Spent_on_Fire___Average = Time_Spent_on_Fire___Average;
    }
}
