/*
 * Team bean extending BaseObj that stores a nested TeamInfoObj in team_info alongside flat fields
 * such as name, tag, logo_url, rank, mmr and mmr_percent. All scalar values are strings with no
 * parsing or validation, and each getter returns the last value set or null.
 */
package com.elneren.app.bean.team;

import com.elneren.app.bean.base.BaseObj;

public class TeamObj extends BaseObj {
	private String team_id;
    /**
     * Nothing here copies values between team_info and the flat fields; each is set on its own.
     */
    private TeamInfoObj team_info;
	private String bg;
    private String logo_url;
    private String mmr;
    private String mmr_percent;
    private String name;
    private String rank;
    private String state;
    private String tag;
	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
	public TeamInfoObj getTeam_info() {
		return team_info;
	}
	public void setTeam_info(TeamInfoObj team_info) {
		this.team_info = team_info;
	}
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public String getLogo_url() {
		return logo_url;
	}
	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
    
    
}
