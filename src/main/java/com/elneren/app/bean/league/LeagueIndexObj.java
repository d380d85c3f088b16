/*
 * Holds three raw JSON array strings, leagues, players and teams. Each is turned on first request
 * into its own cached list of LeagueObj, LeaguePlayerObj or LeagueTeamObj. The three caches are
 * independent. Each getter returns null when its string is null or empty, and a list supplied
 * through a setter is returned as is.
 */
package com.elneren.app.bean.league;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class LeagueIndexObj {
	private String leagues;
	private String players;
	private String teams;
	private ArrayList<LeagueObj> leaguesList;
	private ArrayList<LeaguePlayerObj> playersList;
	private ArrayList<LeagueTeamObj> teamsList;
	
	public String getLeagues() {
		return leagues;
	}
	public void setLeagues(String leagues) {
		this.leagues = leagues;
	}
	public String getPlayers() {
		return players;
	}
	public void setPlayers(String players) {
		this.players = players;
	}
	public String getTeams() {
		return teams;
	}
	public void setTeams(String teams) {
		this.teams = teams;
	}
	public ArrayList<LeagueObj> getLeaguesList() {
		// Parses only while the cache is null, so calling setLeagues after the first parse does
		// not change the list. Passing null to setLeaguesList makes the next call parse leagues
		// again, and the players and teams getters below follow the same rules.
		if(!TextUtils.isEmpty(leagues) && leaguesList==null){
			leaguesList = (ArrayList<LeagueObj>) JSON.parseArray(leagues, LeagueObj.class);
		}
		return leaguesList;
	}
	public void setLeaguesList(ArrayList<LeagueObj> leaguesList) {
		this.leaguesList = leaguesList;
	}
	public ArrayList<LeaguePlayerObj> getPlayersList() {
		if(!TextUtils.isEmpty(players) && playersList==null){
			playersList = (ArrayList<LeaguePlayerObj>) JSON.parseArray(players, LeaguePlayerObj.class);
		}
		return playersList;
	}
	public void setPlayersList(ArrayList<LeaguePlayerObj> playersList) {
		this.playersList = playersList;
	}
	public ArrayList<LeagueTeamObj> getTeamsList() {
		if(!TextUtils.isEmpty(teams) && teamsList==null){
			teamsList = (ArrayList<LeagueTeamObj>) JSON.parseArray(teams, LeagueTeamObj.class);
		}
		return teamsList;
	}
	public void setTeamsList(ArrayList<LeagueTeamObj> teamsList) {
		this.teamsList = teamsList;
	}
}
