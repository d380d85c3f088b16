/*
 * Holds one match from a coin history: creation time, match id, title, progress text and colour,
 * each team's tag, score, logo URL and background colour type, and the user's own bid. The bid
 * arrives as the JSON string my_bid and is turned into a McoinBidEntity only when getMyBidEntity
 * is first called, then cached. McoinHistory.parseAll calls parseAll on each match to do that
 * parse up front.
 */
package com.elneren.app.module.bet.bean;

import com.alibaba.fastjson.JSON;

public class McoinHistoryMatchEntity {
    private String create_time;//	string
    private String match_id;//	string
    /**
     * Cache for the parsed my_bid; stays null until getMyBidEntity runs with a non-null my_bid,
     * and has no setter of its own.
     */
    private McoinBidEntity myBidEntity;
    private String my_bid;
    private String process;//	string
    private String progress_color;//	string
    private String progress_desc;//	string
    private String team1_score;//	string
    private String team2_score;//	string
    private String team_1_tag;//	string
    private String team_1_url;//	string
    private String team_1_url_bg_color_type;//	string
    private String team_2_tag;//	string
    private String team_2_url;//	string
    private String team_2_url_bg_color_type;//	string
    private String title;//	string

    /**
     * Parses my_bid with fastjson only when it is non-null and nothing is cached yet, so repeated
     * calls return the same object and a null my_bid always yields null.
     */
    public McoinBidEntity getMyBidEntity() {
        if(my_bid != null && myBidEntity == null){
            myBidEntity = JSON.parseObject(my_bid,McoinBidEntity.class);
        }
        return myBidEntity;
    }


    public String getMy_bid() {
        return my_bid;
    }

    /**
     * Setting a new my_bid after getMyBidEntity has run does not clear myBidEntity, so the earlier
     * bid keeps being returned.
     */
    public void setMy_bid(String my_bid) {
        this.my_bid = my_bid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setProcess(String process) {
        this.process = process;
    }
    public void setProgress_color(String progress_color) {
        this.progress_color = progress_color;
    }
    public void setProgress_desc(String progress_desc) {
        this.progress_desc = progress_desc;
    }
    public void setTeam_1_url(String team_1_url) {
        this.team_1_url = team_1_url;
    }
    public void setTeam_1_url_bg_color_type(String team_1_url_bg_color_type) {
        this.team_1_url_bg_color_type = team_1_url_bg_color_type;
    }
    public void setTeam_2_url(String team_2_url) {
        this.team_2_url = team_2_url;
    }
    public void setTeam_2_url_bg_color_type(String team_2_url_bg_color_type) {
        this.team_2_url_bg_color_type = team_2_url_bg_color_type;
    }
    public String getCreate_time() {
        return create_time;
    }
    public String getProcess() {
        return process;
    }
    public String getProgress_color() {
        return progress_color;
    }
    public String getProgress_desc() {
        return progress_desc;
    }
    public String getTeam_1_url() {
        return team_1_url;
    }
    public String getTeam_1_url_bg_color_type() {
        return team_1_url_bg_color_type;
    }
    public String getTeam_2_url() {
        return team_2_url;
    }
    public String getTeam_2_url_bg_color_type() {
        return team_2_url_bg_color_type;
    }

    /**
     * Only the bid is nested JSON in this class, so parsing it is all that is needed to make later
     * getMyBidEntity calls free of parsing work.
     */
    public void parseAll() {
        getMyBidEntity();
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }


    public void setTeam1_score(String team1_score) {
        this.team1_score = team1_score;
    }

    public void setTeam2_score(String team2_score) {
        this.team2_score = team2_score;
    }

    public void setTeam_1_tag(String team_1_tag) {
        this.team_1_tag = team_1_tag;
    }

    public void setTeam_2_tag(String team_2_tag) {
        this.team_2_tag = team_2_tag;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getTeam1_score() {
        return team1_score;
    }

    public String getTeam2_score() {
        return team2_score;
    }

    public String getTeam_1_tag() {
        return team_1_tag;
    }

    public String getTeam_2_tag() {
        return team_2_tag;
    }
}
