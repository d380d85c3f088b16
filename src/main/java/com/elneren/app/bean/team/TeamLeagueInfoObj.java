/*
 * Uses the same lazy pattern for a team's league list: league_list holds a JSON array string that
 * getLeague_listList parses once into TeamLeagueStatsObj entries and caches.
 */
package com.elneren.app.bean.team;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.league.TeamLeagueStatsObj;

import java.util.ArrayList;

public class TeamLeagueInfoObj {
	private String league_list;
	private ArrayList<TeamLeagueStatsObj> league_listList;
	public String getLeague_list() {
		return league_list;
	}
	public void setLeague_list(String league_list) {
		this.league_list = league_list;
	}
	/**
	 * Returns null while league_list is null or empty; once the list is non-null, changing
	 * league_list has no effect on it.
	 */
	public ArrayList<TeamLeagueStatsObj> getLeague_listList() {
		if(!TextUtils.isEmpty(league_list) && league_listList==null){
			league_listList= (ArrayList<TeamLeagueStatsObj>)JSON.parseArray(league_list,TeamLeagueStatsObj.class);
		}
		return league_listList;
	}
	public void setLeague_listList(ArrayList<TeamLeagueStatsObj> league_listList) {
		this.league_listList = league_listList;
	} 
	
	
}
