/*
 * Holds one team in a ranking list: id, image, name, rank and two rating values. Every field is a
 * plain string with no derived values or parsing. Callers must convert the text themselves before
 * comparing or doing arithmetic.
 */
package com.elneren.app.module.datacsgo.bean;

public class TeamInListCsgoObj {

    private String mmr;
    /**
     * Stored as given. It is not computed from mmr here.
     */
    private String mmr_percent;
    private String team_id;
    private String team_img;
    private String team_name;
    /**
     * Rank held as text, so comparing two ranks as strings orders them lexically: "10" sorts
     * before "9" unless it is parsed to a number first.
     */
    private String team_rank;

    public String getMmr() {
        return mmr;
    }

    public void setMmr(String mmr) {
        this.mmr = mmr;
    }

    public String getMmr_percent() {
        return mmr_percent;
    }

    public void setMmr_percent(String mmr_percent) {
        this.mmr_percent = mmr_percent;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_img() {
        return team_img;
    }

    public void setTeam_img(String team_img) {
        this.team_img = team_img;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_rank() {
        return team_rank;
    }

    public void setTeam_rank(String team_rank) {
        this.team_rank = team_rank;
    }
}
