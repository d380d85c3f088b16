/*
 * Summarises a team: name, tag, logo, rank, mmr, and match and win figures, all as strings, plus a
 * roster given as a raw JSON array in players. getPlayersList parses that string with fastjson
 * into PlayerInfoObj entries on its first call with a non-empty string and caches the list.
 * setPlayersList can supply a list directly instead.
 */
package com.elneren.app.bean.team;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.PlayerInfoObj;

import java.util.ArrayList;

public class TeamSummaryObj {

	private String logo_url;
	private String match_count;
	private String mmr;
	private String name;
	/**
	 * Changing players after the list has been parsed does not refresh playersList.
	 */
	private String players;
	private ArrayList<PlayerInfoObj> playersList;
	private String rank;
	private String tag;
	private String team_id;
	/**
	 * win_count, match_count and win_rate are stored separately as strings; nothing here derives
	 * win_rate from the counts.
	 */
	private String win_count;
	private String win_rate;

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getMatch_count() {
		return match_count;
	}

	public void setMatch_count(String match_count) {
		this.match_count = match_count;
	}

	public String getMmr() {
		return mmr;
	}

	public void setMmr(String mmr) {
		this.mmr = mmr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayers() {
		return players;
	}

	public void setPlayers(String players) {
		this.players = players;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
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

	/**
	 * Returns null while players is null or empty and repeats the check on each call until a
	 * non-empty string arrives.
	 */
	public ArrayList<PlayerInfoObj> getPlayersList() {

		if(!TextUtils.isEmpty(players) && playersList==null){
			playersList= (ArrayList<PlayerInfoObj>)JSON.parseArray(players,PlayerInfoObj.class);
		}
		return playersList;
	}

	public void setPlayersList(ArrayList<PlayerInfoObj> playersList) {
		this.playersList = playersList;
	}
}
