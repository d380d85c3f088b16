/*
 * Describes one entry of a match list: two nested team info objects plus result, timing and league
 * identifiers, all as strings. An int type tag marks the entry as a league name row or a match
 * row. TeamMatchListObj builds lists of these from JSON, and nothing here checks type against the
 * two constants.
 */
package com.elneren.app.bean.league;

import com.elneren.app.bean.team.TeamInfoObj;

public class MatchInfoObj {

	/**
	 * Values for type. An int field starts at 0, so an instance whose type is never set reads as
	 * TYPE_LEAGUE_NAME.
	 */
	public static final int TYPE_LEAGUE_NAME = 0;
	public static final int TYPE_MATCH_INFO = 1;

	/**
	 * Text, not a boolean; whatever string is set is returned unchanged, so callers decide which
	 * values mean show.
	 */
	private String isShowTime;
	private int type;
	private String league_name;
	/**
	 * Nested objects; when fastjson builds this entry from JSON they are filled from matching keys
	 * and stay null when a key is absent.
	 */
	private TeamInfoObj radiant_team_info;
	private TeamInfoObj dire_team_info;
	private String duration;
	private String finish_time;
	private String has_bp_list;
	private String leagueid;
	private String match_id;
	/**
	 * Result and times are stored as text, so parse them before comparing or doing arithmetic.
	 */
	private String radiant_win;
	private String start_time;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getLeague_name() {
		return league_name;
	}
	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}
	public TeamInfoObj getDire_team_info() {
		return dire_team_info;
	}
	public void setDire_team_info(TeamInfoObj dire_team_info) {
		this.dire_team_info = dire_team_info;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public String getHas_bp_list() {
		return has_bp_list;
	}
	public void setHas_bp_list(String has_bp_list) {
		this.has_bp_list = has_bp_list;
	}
	public String getLeagueid() {
		return leagueid;
	}
	public void setLeagueid(String leagueid) {
		this.leagueid = leagueid;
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
	public String getIsShowTime() {
		return isShowTime;
	}
	public void setIsShowTime(String isShowTime) {
		this.isShowTime = isShowTime;
	}
}
