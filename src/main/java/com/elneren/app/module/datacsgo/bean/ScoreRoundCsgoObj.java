package com.elneren.app.module.datacsgo.bean;

/**
 * The two teams' scores of one map (round) of a csgo match.
 */
public class ScoreRoundCsgoObj {
    private String team1_score;
    private String team2_score;

    public String getTeam1_score() {
        return team1_score;
    }

    public void setTeam1_score(String team1_score) {
        this.team1_score = team1_score;
    }

    public String getTeam2_score() {
        return team2_score;
    }

    public void setTeam2_score(String team2_score) {
        this.team2_score = team2_score;
    }
}
