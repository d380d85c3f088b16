/*
 * Team detail bean bound by fastjson. country and record arrive as nested objects, and team_member
 * arrives as a JSON array string that is parsed lazily into TeamMemberOWObj entries. The remaining
 * figures, such as mmr, rank and win_rate, are kept as strings, so any arithmetic on them needs
 * parsing by the caller.
 */
package com.elneren.app.module.dataow.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class TeamDetailsOWObj {
	private String team_id;
	private String name;
	private String avatar;
	private KeyDescOWObj country;
	/**
	 * Kept as text; numeric use needs parsing and a check for null or non-numeric values.
	 */
	private String mmr;
	private String games_all;
	private String win_win_ratecnt;
	private String rank;
	private String country_rank;
	private String win_rate;
	/**
	 * Raw JSON array of members, returned unchanged by getTeam_member and read by
	 * getTeam_memberList.
	 */
	private String team_member;
	private ArrayList<TeamMemberOWObj> team_memberList;
	private TeamRecordOWObj record;
	private String country_flag;

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public KeyDescOWObj getCountry() {
		return country;
	}

	public void setCountry(KeyDescOWObj country) {
		this.country = country;
	}

	public String getMmr() {
		return mmr;
	}

	public void setMmr(String mmr) {
		this.mmr = mmr;
	}

	public String getGames_all() {
		return games_all;
	}

	public void setGames_all(String games_all) {
		this.games_all = games_all;
	}

	public String getWin_win_ratecnt() {
		return win_win_ratecnt;
	}

	public void setWin_win_ratecnt(String win_win_ratecnt) {
		this.win_win_ratecnt = win_win_ratecnt;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getCountry_rank() {
		return country_rank;
	}

	public void setCountry_rank(String country_rank) {
		this.country_rank = country_rank;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public String getTeam_member() {
		return team_member;
	}

	public void setTeam_member(String team_member) {
		this.team_member = team_member;
	}

	public TeamRecordOWObj getRecord() {
		return record;
	}

	public void setRecord(TeamRecordOWObj record) {
		this.record = record;
	}

	public String getCountry_flag() {
		return country_flag;
	}

	public void setCountry_flag(String country_flag) {
		this.country_flag = country_flag;
	}

	/**
	 * Parses team_member once when it is non-empty and caches the result; a null or empty
	 * team_member gives null, and a team_member changed after the first call is not read again.
	 */
	public ArrayList<TeamMemberOWObj> getTeam_memberList() {
		if (!TextUtils.isEmpty(team_member) && team_memberList == null) {
			team_memberList = (ArrayList<TeamMemberOWObj>) JSON.parseArray(team_member, TeamMemberOWObj.class);
		}
		return team_memberList;
	}

	/**
	 * Overrides the cache directly; null makes the next getTeam_memberList call parse team_member
	 * again.
	 */
	public void setTeam_memberList(ArrayList<TeamMemberOWObj> team_memberList) {
		this.team_memberList = team_memberList;
	}
}
