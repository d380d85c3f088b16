/*
 * Holds a team's hero list as a raw JSON string and parses it with fastjson into
 * LeagueHeroStatsObj entries on first access, caching the list.
 */
package com.elneren.app.bean.team;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneren.app.bean.league.LeagueHeroStatsObj;

import java.util.ArrayList;

public class TeamHeroInfoObj {
	private String hero_list;
	private ArrayList<LeagueHeroStatsObj> hero_listList;
	public String getHero_list() {
		return hero_list;
	}
	public void setHero_list(String hero_list) {
		this.hero_list = hero_list;
	}
	public ArrayList<LeagueHeroStatsObj> getHero_listList() {
		if(!TextUtils.isEmpty(hero_list) && hero_listList==null){
			hero_listList= (ArrayList<LeagueHeroStatsObj>)JSON.parseArray(hero_list,LeagueHeroStatsObj.class);
		}
		return hero_listList;
	}
	/**
	 * Once a non-null list is set here the getter returns it as is, and hero_list is then never
	 * parsed.
	 */
	public void setHero_listList(ArrayList<LeagueHeroStatsObj> hero_listList) {
		this.hero_listList = hero_listList;
	} 
	
	
}
