/*
 * Holds one team's record in one league: counts, win rate, a sequence number and a JSON string
 * with the league's details, all as text. The details become a LeagueInfoObj on demand through
 * fastjson. When the string is empty, a filled placeholder is returned instead of parsing.
 */
package com.elneren.app.bean.league;

import com.alibaba.fastjson.JSON;
import com.elneren.app.util.ValidationUtil;

public class TeamLeagueStatsObj {

	private String last_match_time;
	/**
	 * Raw JSON object text for the league, read only by getLeagueInfoObj.
	 */
	private String league_info;
	private String leagueid;
	private String match_count;
	private String max_match_seq_num;
	/**
	 * win_count, match_count and win_rate are separately stored strings; nothing here derives one
	 * from the others.
	 */
	private String win_count;
	private String win_rate;
	private LeagueInfoObj leagueInfoObj;

	public String getLast_match_time() {
		return last_match_time;
	}

	public void setLast_match_time(String last_match_time) {
		this.last_match_time = last_match_time;
	}

	public String getLeague_info() {
		return league_info;
	}

	public void setLeague_info(String league_info) {
		this.league_info = league_info;
	}

	// Parsed fresh from league_info on each call; a placeholder league when it is empty.
	public LeagueInfoObj getLeagueInfoObj() {
	    LeagueInfoObj obj;
	    // Because nothing is cached, edits to a returned object are lost on the next call. When
	    // ValidationUtil.isEmpty reports league_info empty, the caller sees leagueid "" and name "
	    // ".
	    if (ValidationUtil.isEmpty(league_info)) {
	        obj = new LeagueInfoObj();
	        obj.setLeagueid("");
	        obj.setName(" ");
	    } else {
	        obj = JSON.parseObject(league_info, LeagueInfoObj.class);
        }
		return obj;
	}

	public void setLeagueInfoObj(LeagueInfoObj leagueInfoObj) {
		this.leagueInfoObj = leagueInfoObj;
	}

	public String getLeagueid() {
		return leagueid;
	}

	public void setLeagueid(String leagueid) {
		this.leagueid = leagueid;
	}

	public String getMatch_count() {
		return match_count;
	}

	public void setMatch_count(String match_count) {
		this.match_count = match_count;
	}

	public String getMax_match_seq_num() {
		return max_match_seq_num;
	}

	public void setMax_match_seq_num(String max_match_seq_num) {
		this.max_match_seq_num = max_match_seq_num;
	}

	public String getWin_count() {
		return win_count;
	}

	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

}
