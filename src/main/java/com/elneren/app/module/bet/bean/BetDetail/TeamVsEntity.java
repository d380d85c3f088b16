/*
 * Holds head-to-head data for two teams as raw JSON strings and parses each into objects on first
 * request, caching the result in a companion field. parseAll triggers the quiz and match-history
 * parsing and also calls the quiz object's own parseAll. The two MMR trend lists are not covered
 * by parseAll and are parsed only when their getters run.
 */
package com.elneren.app.module.bet.bean.BetDetail;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.module.bet.bean.HistoryMatchEntity;
import com.elneren.app.module.bet.bean.Quiz_InfoEntity;
import com.elneren.app.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamVsEntity {
    private String quiz_info;
    private Quiz_InfoEntity quiz_infoEntity;
    private String match_list;
    /**
     * Parsed from match_list by getMatch_listEntity and kept as the List that fastjson returns,
     * with no ArrayList cast.
     */
    private List<HistoryMatchEntity> match_listEntity;
    private String team1_mmr;
    private String team2_mmr;
    private ArrayList<TeamMMRTrendEntity> team1_mmrList;
    private ArrayList<TeamMMRTrendEntity> team2_mmrList;

    public String getQuiz_info() {
        return quiz_info;
    }

    public void setQuiz_info(String quiz_info) {
        this.quiz_info = quiz_info;
    }

    public String getMatch_list() {
        return match_list;
    }

    public void setMatch_list(String match_list) {
        this.match_list = match_list;
    }

    public Quiz_InfoEntity getQuiz_infoEntity() {
        // Emptiness here is judged by ValidationUtil, whereas the MMR list getters below use
        // TextUtils.isEmpty.
        if(!ValidationUtil.isEmpty(quiz_info)&&quiz_infoEntity==null){
            quiz_infoEntity = JSON.parseObject(quiz_info,Quiz_InfoEntity.class);
        }
        return quiz_infoEntity;
    }

    public List<HistoryMatchEntity> getMatch_listEntity() {
        if(!ValidationUtil.isEmpty(match_list)&&match_listEntity==null){
            match_listEntity = JSON.parseArray(match_list,HistoryMatchEntity.class);
        }
        return match_listEntity;
    }

    /**
     * Call before reading the quiz or match history when they should be parsed ahead of time; a
     * second call only reuses the caches.
     */
    public void parseAll(){
        if(getQuiz_infoEntity()!=null){
            getQuiz_infoEntity().parseAll();
        }
        getMatch_listEntity();
    }

    public String getTeam1_mmr() {
        return team1_mmr;
    }

    public void setTeam1_mmr(String team1_mmr) {
        this.team1_mmr = team1_mmr;
    }

    public String getTeam2_mmr() {
        return team2_mmr;
    }

    public void setTeam2_mmr(String team2_mmr) {
        this.team2_mmr = team2_mmr;
    }

    /**
     * Parses team1_mmr once, when it is neither null nor empty and nothing is cached; calling
     * setTeam1_mmrList with null allows changed text to be parsed afresh.
     */
    public ArrayList<TeamMMRTrendEntity> getTeam1_mmrList() {
        if(!TextUtils.isEmpty(team1_mmr)&&team1_mmrList==null){
            team1_mmrList = (ArrayList<TeamMMRTrendEntity>) JSON.parseArray(team1_mmr,TeamMMRTrendEntity.class);
        }
        return team1_mmrList;
    }

    public void setTeam1_mmrList(ArrayList<TeamMMRTrendEntity> team1_mmrList) {
        this.team1_mmrList = team1_mmrList;
    }

    /**
     * Same rule as getTeam1_mmrList, applied to team2_mmr.
     */
    public ArrayList<TeamMMRTrendEntity> getTeam2_mmrList() {
        if(!TextUtils.isEmpty(team2_mmr)&&team2_mmrList==null){
            team2_mmrList = (ArrayList<TeamMMRTrendEntity>) JSON.parseArray(team2_mmr,TeamMMRTrendEntity.class);
        }
        return team2_mmrList;
    }

    public void setTeam2_mmrList(ArrayList<TeamMMRTrendEntity> team2_mmrList) {
        this.team2_mmrList = team2_mmrList;
    }
}
