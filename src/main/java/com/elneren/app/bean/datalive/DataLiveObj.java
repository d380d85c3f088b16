/*
 * Holds one live match record as a mutable bean: fourteen private fields, each with a public
 * getter and setter that read or write it directly, with no checks, conversion or defaults. Every
 * value is a String except the two side teams, which nest TeamInfoObj objects. Numeric-looking
 * fields such as match_id, spectators or stream_delay_s must therefore be parsed by whoever reads
 * them. It extends BaseObj and adds only these accessors.
 */
package com.elneren.app.bean.datalive;

import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.bean.team.TeamInfoObj;

public class DataLiveObj extends BaseObj{
    /**
     * Series wins are kept per side as text, paired by prefix with radiant_series_wins, so
     * comparing them needs both parsed as numbers first. Either may be null until its setter runs.
     */
    private String dire_series_wins;
    /**
     * Nested team object that stays null until setDire_team is called. The getter hands back the
     * same reference the setter stored, so changes made through it show up here.
     */
    private TeamInfoObj dire_team;
    private String enable;
    private String league_id;
    private String league_info;
    private String league_tier;
    private String lobby_id;
    private String match_id;
    private String radiant_series_wins;
    private TeamInfoObj radiant_team;
    /**
     * The scoreboard is held as a single String, so any structure inside it stays unparsed in this
     * class.
     */
    private String scoreboard;
    private String series_type;
    private String spectators;
    private String stream_delay_s;

    public TeamInfoObj getDire_team() {
        return dire_team;
    }

    public void setDire_team(TeamInfoObj dire_team) {
        this.dire_team = dire_team;
    }

    public String getDire_series_wins() {
        return dire_series_wins;
    }

    public void setDire_series_wins(String dire_series_wins) {
        this.dire_series_wins = dire_series_wins;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getLeague_id() {
        return league_id;
    }

    public void setLeague_id(String league_id) {
        this.league_id = league_id;
    }

    public String getLeague_info() {
        return league_info;
    }

    public void setLeague_info(String league_info) {
        this.league_info = league_info;
    }

    public String getLeague_tier() {
        return league_tier;
    }

    public void setLeague_tier(String league_tier) {
        this.league_tier = league_tier;
    }

    public String getLobby_id() {
        return lobby_id;
    }

    public void setLobby_id(String lobby_id) {
        this.lobby_id = lobby_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getRadiant_series_wins() {
        return radiant_series_wins;
    }

    public void setRadiant_series_wins(String radiant_series_wins) {
        this.radiant_series_wins = radiant_series_wins;
    }

    public TeamInfoObj getRadiant_team() {
        return radiant_team;
    }

    public void setRadiant_team(TeamInfoObj radiant_team) {
        this.radiant_team = radiant_team;
    }

    public String getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(String scoreboard) {
        this.scoreboard = scoreboard;
    }

    public String getSeries_type() {
        return series_type;
    }

    public void setSeries_type(String series_type) {
        this.series_type = series_type;
    }

    public String getSpectators() {
        return spectators;
    }

    public void setSpectators(String spectators) {
        this.spectators = spectators;
    }

    public String getStream_delay_s() {
        return stream_delay_s;
    }

    public void setStream_delay_s(String stream_delay_s) {
        this.stream_delay_s = stream_delay_s;
    }
}
