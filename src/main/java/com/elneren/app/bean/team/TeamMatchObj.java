/*
 * Describes one team match as a bean extending BaseObj, with a TeamInfoObj for each side
 * (dire_team_info and radiant_team_info) plus match fields. Every scalar, including match_id,
 * duration, radiant_win and the start and finish times, is stored as a string. Callers must parse
 * these values and handle null themselves.
 */
package com.elneren.app.bean.team;

import com.elneren.app.bean.base.BaseObj;

public class TeamMatchObj extends BaseObj {
	private TeamInfoObj dire_team_info;
	/**
	 * bp holds the raw value as delivered, and has_bp_list is a separate string; neither is parsed
	 * or checked against the other here.
	 */
	private String bp;
    private String duration;
    private String has_bp_list;
    private String match_id;
    private TeamInfoObj radiant_team_info;
    private String radiant_win;
    private String start_time;
    private String finish_time;
	public TeamInfoObj getDire_team_info() {
		return dire_team_info;
	}
	public void setDire_team_info(TeamInfoObj dire_team_info) {
		this.dire_team_info = dire_team_info;
	}
	public String getBp() {
		return bp;
	}
	public void setBp(String bp) {
		this.bp = bp;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getHas_bp_list() {
		return has_bp_list;
	}
	public void setHas_bp_list(String has_bp_list) {
		this.has_bp_list = has_bp_list;
	}
	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public TeamInfoObj getRadiant_team_info() {
		return radiant_team_info;
	}
	public void setRadiant_team_info(TeamInfoObj radiant_team_info) {
		this.radiant_team_info = radiant_team_info;
	}
	public String getRadiant_win() {
		return radiant_win;
	}
	public void setRadiant_win(String radiant_win) {
		this.radiant_win = radiant_win;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	
	
}
