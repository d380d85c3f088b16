/*
 * Search-result bean extending BaseObj that receives each result category (heroes, items, matches,
 * players, teams, verified players) as a raw JSON array string and turns it into a typed list on
 * demand. Each list getter parses its string with fastjson the first time it finds the string
 * non-empty and caches the result in the paired list field, so later calls return that same list.
 * Setting a raw string after its list was parsed leaves the old list in place.
 */
package com.elneren.app.bean.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.base.BaseObj;

import java.util.ArrayList;

public class SearchObj extends BaseObj {
	private String heroes;
	private ArrayList<SearchHeroObj> searchherolist;
	private String items;
	private ArrayList<SearchItemObj> searchitemlist;
	private String matches;
	private ArrayList<SearchMatchObj> searchmatchlist;
	private String players;
	private ArrayList<SearchPlayerObj> searchplayerlist;
	private String teams;
	private ArrayList<SearchTeamObj> searchteamlist;
	private String verified_players;
	private ArrayList<SearchPlayerObj> searchverified_playerlist;

	/**
	 * Returns null when verified_players is null or empty. Verified entries parse to the same
	 * SearchPlayerObj type as ordinary players but go into their own cache.
	 */
	public ArrayList<SearchPlayerObj> getSearchverified_playerlist() {
		if(!TextUtils.isEmpty(verified_players) && searchverified_playerlist==null){
			searchverified_playerlist= (ArrayList<SearchPlayerObj>)JSON.parseArray(verified_players,SearchPlayerObj.class);
		}
		return searchverified_playerlist;
	}

	public String getVerified_players() {
		return verified_players;
	}

	public void setVerified_players(String verified_players) {
		this.verified_players = verified_players;
	}

	/**
	 * While heroes is empty the cache stays null and the check runs again on every call. A
	 * malformed string makes parseArray throw; nothing is cached in that case either, so the next
	 * call retries.
	 */
	public ArrayList<SearchHeroObj> getSearchHeroList(){
		if(!TextUtils.isEmpty(heroes) && searchherolist==null){
			searchherolist= (ArrayList<SearchHeroObj>)JSON.parseArray(heroes,SearchHeroObj.class);
		}
		return searchherolist;
	}

	public ArrayList<SearchItemObj> getSearchItemList(){
		if(!TextUtils.isEmpty(items) && searchitemlist==null){
			searchitemlist= (ArrayList<SearchItemObj>)JSON.parseArray(items,SearchItemObj.class);
		}
		return searchitemlist;
	}

	public ArrayList<SearchMatchObj> getSearchMatchList(){
		if(!TextUtils.isEmpty(matches) && searchmatchlist==null){
			searchmatchlist= (ArrayList<SearchMatchObj>)JSON.parseArray(matches,SearchMatchObj.class);
		}
		return searchmatchlist;
	}

	public ArrayList<SearchPlayerObj> getSearchPlayerList(){
		if(!TextUtils.isEmpty(players) && searchplayerlist==null){
			searchplayerlist= (ArrayList<SearchPlayerObj>)JSON.parseArray(players,SearchPlayerObj.class);
		}
		return searchplayerlist;
	}

	public ArrayList<SearchTeamObj> getSearchTeamList(){
		if(!TextUtils.isEmpty(teams) && searchteamlist==null){
			searchteamlist= (ArrayList<SearchTeamObj>)JSON.parseArray(teams,SearchTeamObj.class);
		}
		return searchteamlist;
	}
	
	public String getHeroes() {
		return heroes;
	}
	public void setHeroes(String heroes) {
		this.heroes = heroes;
	}
	public String getItems() {
		return items;
	}
	public void setItems(String items) {
		this.items = items;
	}
	public String getMatches() {
		return matches;
	}
	public void setMatches(String matches) {
		this.matches = matches;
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
}
