/*
 * Holds one league's descriptive and timing fields as plain strings, with a getter and setter per
 * field and no logic between them. Instances can go through Java serialization, and every field
 * declared here is a String. Values are returned exactly as set, with no parsing or checks, so
 * callers convert counts, flags and times themselves.
 */
package com.elneren.app.bean.league;

import com.elneren.app.bean.base.BaseObj;

import java.io.Serializable;

public class LeagueObj extends BaseObj implements Serializable {
	/**
	 * Fixed stream version that Java serialization compares on read; changing it makes previously
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * league_id and leagueid are separate fields with no code linking them; setting one leaves the
	 * other unchanged, so a reader must use whichever one the source filled.
	 */
	private String league_id;
	private String last_match_time;
	/**
	 * name and league_name are likewise independent stored values.
	 */
	private String name;
	private String tier_desc;
	private String leagueid;
	/**
	 * Counts and flags such as match_count and is_live are kept as text, and null means never set,
	 * so a caller must parse them and handle null before doing arithmetic or a boolean test.
	 */
	private String match_count;
	private String has_data_live_match;
	private String is_live;
	private String last_time;
	private String tier_type;
	private String end_time;
	private String league_desc;
	private String league_img;
	private String league_name;
	private String start_time;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	/**
	 * Declared after its accessors; field order in Java has no effect on access.
	 */
	private String image_url;

	public String getLast_match_time() {
		return last_match_time;
	}

	public void setLast_match_time(String last_match_time) {
		this.last_match_time = last_match_time;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public String getMatch_count() {
		return match_count;
	}

	public void setMatch_count(String match_count) {
		this.match_count = match_count;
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

	public String getLeagueid() {
		return leagueid;
	}

	public void setLeagueid(String leagueid) {
		this.leagueid = leagueid;
	}

	public String getHas_data_live_match() {
		return has_data_live_match;
	}

	public void setHas_data_live_match(String has_data_live_match) {
		this.has_data_live_match = has_data_live_match;
	}

	public String getIs_live() {
		return is_live;
	}

	public void setIs_live(String is_live) {
		this.is_live = is_live;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getTier_type() {
		return tier_type;
	}

	public void setTier_type(String tier_type) {
		this.tier_type = tier_type;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getLeague_desc() {
		return league_desc;
	}

	public void setLeague_desc(String league_desc) {
		this.league_desc = league_desc;
	}

	public String getLeague_img() {
		return league_img;
	}

	public void setLeague_img(String league_img) {
		this.league_img = league_img;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

}
