/*
 * Holds one entry of the matches list that LeagueCategoryMatchObj.getMatchesList builds from a
 * JSON array with fastjson. Every field is a String with a plain getter and setter.
 */
package com.elneren.app.bean.league;

public class LeagueMatchObj {
	private String count_desc;
	private String data_live_url;
	private String duration;
	private String match_id;
	/**
	 * radiant_win, duration and start_time stay as the Strings received; none is turned into a
	 * boolean, number or time here.
	 */
	private String radiant_win;
	private String start_time;
	private String type;
	
	public String getCount_desc() {
		return count_desc;
	}
	public void setCount_desc(String count_desc) {
		this.count_desc = count_desc;
	}
	public String getData_live_url() {
		return data_live_url;
	}
	public void setData_live_url(String data_live_url) {
		this.data_live_url = data_live_url;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
