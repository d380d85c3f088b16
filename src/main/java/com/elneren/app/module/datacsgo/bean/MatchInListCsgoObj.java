/*
 * Holds one match in a list: league, the two teams with their ids, images, names, scores, alive
 * counts and sides, plus the match state. Team fields come in symmetric team1/team2 pairs, and
 * every value is kept as a string without conversion. score_round carries JSON array text that
 * getScore_roundList parses once with fastjson into ScoreRoundCsgoObj elements, then caches.
 * Calling setScore_round after parsing does not clear the cache, so the old list is returned until
 * setScore_roundList replaces it.
 */
package com.elneren.app.module.datacsgo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MatchInListCsgoObj {

    /**
     * Series length kept as text. Nothing here checks that it is numeric.
     */
    private String bo;
    /**
     * Time kept as the raw string. No parsing or time zone is applied in this class.
     */
    private String even_time;
    private String event_id;

    private String league_id;
    private String league_img;
    private String league_name;
    /**
     * Raw JSON array text, the source for score_roundList.
     */
    private String score_round;
    /**
     * Alive count as text, paired with team2_alive. The two are set independently.
     */
    private String team1_alive;
    private String team1_id;
    private String team1_img;
    private String team1_name;
    private String team2_alive;
    private String team2_id;
    private String team2_img;
    private String team2_name;

    private String state;
    private String team1_score;
    /**
     * Side marker as text for team1. Its values are not checked against team2_t_ct.
     */
    private String team1_t_ct;
    private String team2_score;
    private String team2_t_ct;
    /**
     * Parsed cache of score_round. It stays null until the first successful parse or
     * setScore_roundList.
     */
    private ArrayList<ScoreRoundCsgoObj> score_roundList;

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
    }

    public String getEven_time() {
        return even_time;
    }

    public void setEven_time(String even_time) {
        this.even_time = even_time;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getLeague_id() {
        return league_id;
    }

    public void setLeague_id(String league_id) {
        this.league_id = league_id;
    }

    public String getLeague_img() {
        return league_img;
    }

    public void setLeague_img(String league_img) {
        this.league_img = league_img;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getScore_round() {
        return score_round;
    }

    /**
     * Does not invalidate score_roundList, so the new text is ignored once a list is cached.
     */
    public void setScore_round(String score_round) {
        this.score_round = score_round;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTeam1_alive() {
        return team1_alive;
    }

    public void setTeam1_alive(String team1_alive) {
        this.team1_alive = team1_alive;
    }

    public String getTeam1_id() {
        return team1_id;
    }

    public void setTeam1_id(String team1_id) {
        this.team1_id = team1_id;
    }

    public String getTeam1_img() {
        return team1_img;
    }

    public void setTeam1_img(String team1_img) {
        this.team1_img = team1_img;
    }

    public String getTeam1_name() {
        return team1_name;
    }

    public void setTeam1_name(String team1_name) {
        this.team1_name = team1_name;
    }

    public String getTeam1_score() {
        return team1_score;
    }

    public void setTeam1_score(String team1_score) {
        this.team1_score = team1_score;
    }

    public String getTeam1_t_ct() {
        return team1_t_ct;
    }

    public void setTeam1_t_ct(String team1_t_ct) {
        this.team1_t_ct = team1_t_ct;
    }

    public String getTeam2_alive() {
        return team2_alive;
    }

    public void setTeam2_alive(String team2_alive) {
        this.team2_alive = team2_alive;
    }

    public String getTeam2_id() {
        return team2_id;
    }

    public void setTeam2_id(String team2_id) {
        this.team2_id = team2_id;
    }

    public String getTeam2_img() {
        return team2_img;
    }

    public void setTeam2_img(String team2_img) {
        this.team2_img = team2_img;
    }

    public String getTeam2_name() {
        return team2_name;
    }

    public void setTeam2_name(String team2_name) {
        this.team2_name = team2_name;
    }

    public String getTeam2_score() {
        return team2_score;
    }

    public void setTeam2_score(String team2_score) {
        this.team2_score = team2_score;
    }

    public String getTeam2_t_ct() {
        return team2_t_ct;
    }

    public void setTeam2_t_ct(String team2_t_ct) {
        this.team2_t_ct = team2_t_ct;
    }

    /**
     * Parses only when score_round is non-empty and no list is cached. Null or empty text returns
     * null unless a list was set. Malformed text makes parseArray throw on this first call.
     */
    public ArrayList<ScoreRoundCsgoObj> getScore_roundList() {
        if (!TextUtils.isEmpty(score_round) && score_roundList == null)
            score_roundList = (ArrayList<ScoreRoundCsgoObj>) JSON.parseArray(score_round, ScoreRoundCsgoObj.class);
        return score_roundList;
    }

    /**
     * Assigning a non-null list here makes later getters skip parsing entirely.
     */
    public void setScore_roundList(ArrayList<ScoreRoundCsgoObj> score_roundList) {
        this.score_roundList = score_roundList;
    }
}
