/*
 * Plain data holder for one league: a name, description, tier text, a URL string and two int
 * identifiers, each with a getter and setter and no validation.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * 类描述:(比赛信息)<br>
 */
public class LeagueInfoObj extends BaseObj {

    private static final long serialVersionUID = 1635127220335667381L;

    private String description;
    /**
     * itemdef and leagueid are primitive ints, so an unset value reads as 0 rather than null,
     * unlike the String fields, which read as null.
     */
    private int itemdef;
    private int leagueid;
    private String name;
    private String tier_desc;

    /**
     * tournament_url is stored as given; nothing here checks its format.
     */
    private String tournament_url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getItemdef() {
        return itemdef;
    }

    public void setItemdef(int itemdef) {
        this.itemdef = itemdef;
    }

    public int getLeagueid() {
        return leagueid;
    }

    public void setLeagueid(int leagueid) {
        this.leagueid = leagueid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTier_desc() {
        return tier_desc;
    }

    public void setTier_desc(String tier_desc) {
        this.tier_desc = tier_desc;
    }

    public String getTournament_url() {
        return tournament_url;
    }

    public void setTournament_url(String tournament_url) {
        this.tournament_url = tournament_url;
    }

}
