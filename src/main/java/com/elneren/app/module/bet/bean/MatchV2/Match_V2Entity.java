/*
 * A single match within a category: team1_info and team2_info are JSON objects parsed lazily into
 * TeamInfo_V2Entity instances and cached on first getter call. The remaining fields are plain
 * strings. parseAll simply triggers both team parses so the objects are ready before use.
 */
package com.elneren.app.module.bet.bean.MatchV2;

import com.alibaba.fastjson.JSON;

public class Match_V2Entity {
    private String team1_info;
    private String team2_info;
    private String end_bid_time;
    private String match_id;
    private String progress;
    private String progress_desc;
    private String sub_title;
    private String result;
    private String sort_order;
    private String match_type;
    /**
     * Cache for the second team: getTeam2_Entity reads and fills this field, not a field named
     * after team 2.
     */
    private TeamInfo_V2Entity team_v2Entity;

    public TeamInfo_V2Entity getTeam1_Entity() {
        if (team1_info != null && team1_Entity == null) {
            team1_Entity = JSON.parseObject(team1_info, TeamInfo_V2Entity.class);
        }
        return team1_Entity;
    }

    /**
     * Cache for the first team, filled only by getTeam1_Entity.
     */
    private TeamInfo_V2Entity team1_Entity;


    /**
     * Parses team2_info once it is non-null and stores the result in team_v2Entity. A null string
     * keeps returning null.
     */
    public TeamInfo_V2Entity getTeam2_Entity() {
        if (team2_info != null && team_v2Entity == null) {
            team_v2Entity = JSON.parseObject(team2_info, TeamInfo_V2Entity.class);
        }
        return team_v2Entity;
    }

    public String getTeam1_info() {
        return team1_info;
    }

    public void setTeam1_info(String team1_info) {
        this.team1_info = team1_info;
    }

    public String getTeam2_info() {
        return team2_info;
    }

    public void setTeam2_info(String team2_info) {
        this.team2_info = team2_info;
    }

    public void setEnd_bid_time(String end_bid_time) {
        this.end_bid_time = end_bid_time;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setProgress_desc(String progress_desc) {
        this.progress_desc = progress_desc;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getEnd_bid_time() {
        return end_bid_time;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getProgress() {
        return progress;
    }

    public String getProgress_desc() {
        return progress_desc;
    }

    public String getSub_title() {
        return sub_title;
    }

    /**
     * Return values are dropped. Calling this only fills the two team caches, and a second call
     * reuses them.
     */
    public void parseAll() {
        getTeam1_Entity();
        getTeam2_Entity();
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getResult() {
        return result;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getMatch_type() {
        return match_type;
    }
}
