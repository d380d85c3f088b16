/*
 * Keeps three JSON array strings for hero, league and player stats and turns each into a typed
 * list on first request. Each list getter parses its string once with fastjson and caches the
 * result in the matching list field. The string and the cache can then drift apart: replacing the
 * string after a read has no effect until the list field is reset to null.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class TeamBriefIntroObj {
	/**
	 * Raw JSON array text; when null or empty, the matching getter returns only what its list
	 * field holds, null by default.
	 */
	private String hero_list;
	private String league_list;
	private String player_list;

	private ArrayList<LeagueHeroStatsObj> hero_listList;
	private ArrayList<TeamLeagueStatsObj> league_listList;
	private ArrayList<TeamPlayerStatsObj> player_listList;
	
	public String getHero_list() {
		return hero_list;
	}
	public void setHero_list(String hero_list) {
		this.hero_list = hero_list;
	}
	public String getLeague_list() {
		return league_list;
	}
	public void setLeague_list(String league_list) {
		this.league_list = league_list;
	}
	public String getPlayer_list() {
		return player_list;
	}
	public void setPlayer_list(String player_list) {
		this.player_list = player_list;
	}
	/**
	 * Example: with hero_list "[]", which is non-empty, the first call parses it into an empty
	 * list and caches it; with hero_list null and nothing set, the call returns null.
	 */
	public ArrayList<LeagueHeroStatsObj> getHero_listList() {
		if (!TextUtils.isEmpty(hero_list) && hero_listList==null) {
			hero_listList = (ArrayList<LeagueHeroStatsObj>) JSON.parseArray(
					hero_list, LeagueHeroStatsObj.class);
		}
		return hero_listList;
	}
	/**
	 * A list passed here is returned as is by the getter, even if it disagrees with hero_list;
	 * passing null makes the next call parse hero_list again.
	 */
	public void setHero_listList(ArrayList<LeagueHeroStatsObj> hero_listList) {
		this.hero_listList = hero_listList;
	}
	public ArrayList<TeamLeagueStatsObj> getLeague_listList() {
		if (!TextUtils.isEmpty(league_list) && league_listList==null) {
			league_listList = (ArrayList<TeamLeagueStatsObj>) JSON.parseArray(
					league_list, TeamLeagueStatsObj.class);
		}
		return league_listList;
	}
	public void setLeague_listList(ArrayList<TeamLeagueStatsObj> league_listList) {
		this.league_listList = league_listList;
	}
	public ArrayList<TeamPlayerStatsObj> getPlayer_listList() {
		if (!TextUtils.isEmpty(player_list) && player_listList==null) {
			player_listList = (ArrayList<TeamPlayerStatsObj>) JSON.parseArray(
					player_list, TeamPlayerStatsObj.class);
		}
		return player_listList;
	}
	public void setPlayer_listList(ArrayList<TeamPlayerStatsObj> player_listList) {
		this.player_listList = player_listList;
	}
	
	
}
