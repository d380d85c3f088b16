/*
 * Holds one category match entry: league and series identifiers, a start time, two mirrored groups
 * of team fields, a live-data URL and a nested TeamSummaryObj. It also holds the individual
 * matches as a raw JSON array string in matches. getMatchesList turns that string into
 * LeagueMatchObj objects on first use and caches them, and unlike the lazy getters in the other
 * beans shown it never returns null. Every scalar value stays a String exactly as set, with
 * nothing parsed or checked.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.team.TeamSummaryObj;

import java.util.ArrayList;

public class LeagueCategoryMatchObj {
	private String bo;
	private String category_id;
	private String league_id;
	private String league_name;
	private String match_id;

	/**
	 * Raw JSON array text. matchesList below is built from it and cached, and the two are not kept
	 * in step after that.
	 */
	private String matches;
	private String series_id;
	private String series_id_type;
	private String series_type;
	private String start_time;

	/**
	 * The team1_ group and the team2_ group have the same six fields, each a String set
	 * independently. team1_win_count and team2_win_count are not converted, summed or compared
	 * here.
	 */
	private String team1_bg;
	private String team1_country_img;
	private String team1_id;
	private String team1_image_url;
	private String team1_name;
	private String team1_win_count;

	private String team2_bg;
	private String team2_country_img;
	private String team2_id;
	private String team2_image_url;
	private String team2_name;
	private String team2_win_count;
	private String type;

	/**
	 * Separate from the data_live_url inside each LeagueMatchObj, and nothing copies one to the
	 * other.
	 */
	private String data_live_url;
	private ArrayList<LeagueMatchObj> matchesList;
	private TeamSummaryObj team_summary;

	public String getBo() {
		return bo;
	}

	public void setBo(String bo) {
		this.bo = bo;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getMatches() {
		return matches;
	}

	public void setMatches(String matches) {
		this.matches = matches;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getSeries_id_type() {
		return series_id_type;
	}

	public void setSeries_id_type(String series_id_type) {
		this.series_id_type = series_id_type;
	}

	public String getSeries_type() {
		return series_type;
	}

	public void setSeries_type(String series_type) {
		this.series_type = series_type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getTeam1_bg() {
		return team1_bg;
	}

	public void setTeam1_bg(String team1_bg) {
		this.team1_bg = team1_bg;
	}

	public String getTeam1_country_img() {
		return team1_country_img;
	}

	public void setTeam1_country_img(String team1_country_img) {
		this.team1_country_img = team1_country_img;
	}

	public String getTeam1_id() {
		return team1_id;
	}

	public void setTeam1_id(String team1_id) {
		this.team1_id = team1_id;
	}

	public String getTeam1_image_url() {
		return team1_image_url;
	}

	public void setTeam1_image_url(String team1_image_url) {
		this.team1_image_url = team1_image_url;
	}

	public String getTeam1_name() {
		return team1_name;
	}

	public void setTeam1_name(String team1_name) {
		this.team1_name = team1_name;
	}

	public String getTeam1_win_count() {
		return team1_win_count;
	}

	public void setTeam1_win_count(String team1_win_count) {
		this.team1_win_count = team1_win_count;
	}

	public String getTeam2_bg() {
		return team2_bg;
	}

	public void setTeam2_bg(String team2_bg) {
		this.team2_bg = team2_bg;
	}

	public String getTeam2_country_img() {
		return team2_country_img;
	}

	public void setTeam2_country_img(String team2_country_img) {
		this.team2_country_img = team2_country_img;
	}

	public String getTeam2_id() {
		return team2_id;
	}

	public void setTeam2_id(String team2_id) {
		this.team2_id = team2_id;
	}

	public String getTeam2_image_url() {
		return team2_image_url;
	}

	public void setTeam2_image_url(String team2_image_url) {
		this.team2_image_url = team2_image_url;
	}

	public String getTeam2_name() {
		return team2_name;
	}

	public void setTeam2_name(String team2_name) {
		this.team2_name = team2_name;
	}

	public String getTeam2_win_count() {
		return team2_win_count;
	}

	public void setTeam2_win_count(String team2_win_count) {
		this.team2_win_count = team2_win_count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData_live_url() {
		return data_live_url;
	}

	public void setData_live_url(String data_live_url) {
		this.data_live_url = data_live_url;
	}

	public ArrayList<LeagueMatchObj> getMatchesList() {
		// Parses only when matches has text and no list is cached yet. A list already set through
		// setMatchesList, even an empty one, is returned without reparsing, and any exception from
		// parseArray passes out of this getter uncaught.
		if(!TextUtils.isEmpty(matches) && matchesList==null){
			matchesList=(ArrayList<LeagueMatchObj>) JSON.parseArray(matches, LeagueMatchObj.class);
		}
		// Replaces a null result with a new empty list and caches it, so callers can loop without
		// null checks. With matches null or "", the first call returns an empty list and later
		// calls return that same instance. With a two-element JSON array, the list holds two
		// LeagueMatchObj.
		if(matchesList==null){
			matchesList = new ArrayList<>();
		}
		return matchesList;
	}

	/**
	 * Passing null clears the cache. The next getMatchesList call then parses matches again or, if
	 * matches is empty, returns a fresh empty list.
	 */
	public void setMatchesList(ArrayList<LeagueMatchObj> matchesList) {
		this.matchesList = matchesList;
	}

	public TeamSummaryObj getTeam_summary() {
		return team_summary;
	}

	public void setTeam_summary(TeamSummaryObj team_summary) {
		this.team_summary = team_summary;
	}
}
