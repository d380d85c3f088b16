/*
 * Describes a quiz with a result, two team ids and three embedded JSON strings: team1_info,
 * team2_info and matches. Each typed getter parses its string with fastjson the first time and
 * caches the object. parseAll triggers all three parses and asks each parsed team to parse its
 * logo as well.
 */
package com.elneren.app.module.bet.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class Quiz_InfoEntity {
    private String matches;
    private List<HistoryMatchEntity> matchesEntity;
    private String result;
    private String team1_id;
    private String team1_info;
    private Team_infoEntity team1_infoEntity;
    private String team2_id;
    private String team2_info;
    private Team_infoEntity team2_infoEntity;

    public List<HistoryMatchEntity> getMatchesEntity() {
        // Uses a plain null check, so an empty matches string is still handed to the parser,
        // whereas the team getters below skip empty strings through TextUtils.isEmpty.
        if(matches != null && matchesEntity == null){
            matchesEntity = JSON.parseArray(matches,HistoryMatchEntity.class);
        }
        return matchesEntity;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getTeam1_id() {
        return team1_id;
    }
    public void setTeam1_id(String team1_id) {
        this.team1_id = team1_id;
    }
    public String getTeam1_info() {
        return team1_info;
    }
    public void setTeam1_info(String team1_info) {
        this.team1_info = team1_info;
    }
    public String getTeam2_id() {
        return team2_id;
    }
    public void setTeam2_id(String team2_id) {
        this.team2_id = team2_id;
    }
    public String getTeam2_info() {
        return team2_info;
    }
    public void setTeam2_info(String team2_info) {
        this.team2_info = team2_info;
    }



    public Team_infoEntity getTeam1_infoEntity() {
        // A null or empty team1_info leaves the result null. An object already stored through
        // setTeam1_infoEntity counts as cached and is returned without parsing.
        if(!TextUtils.isEmpty(team1_info) && team1_infoEntity == null){
            team1_infoEntity = JSON.parseObject(team1_info,Team_infoEntity.class);
        }
        return team1_infoEntity;
    }

    public void setTeam1_infoEntity(Team_infoEntity team1_infoEntity) {
        this.team1_infoEntity = team1_infoEntity;
    }

    public Team_infoEntity getTeam2_infoEntity() {
        if(!TextUtils.isEmpty(team2_info) && team2_infoEntity == null){
            team2_infoEntity = JSON.parseObject(team2_info,Team_infoEntity.class);
        }
        return team2_infoEntity;
    }

    public void setTeam2_infoEntity(Team_infoEntity team2_infoEntity) {
        this.team2_infoEntity = team2_infoEntity;
    }

    /**
     * The getters run first because they fill the fields that the following parseAll calls read
     * directly; a team with empty JSON is skipped, and the match list elements get no further
     * parse call here.
     */
    public void parseAll(){
        if(getTeam2_infoEntity() != null){
            team2_infoEntity.parseAll();
        }
        if(getTeam1_infoEntity() != null){
            team1_infoEntity.parseAll();
        }
        getMatchesEntity();
    }
}
