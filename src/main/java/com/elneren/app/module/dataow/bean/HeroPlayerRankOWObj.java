/*
 * Bean for a hero's player ranking. player_rank holds a JSON array string that getPlayer_rankList
 * turns into HeroAndTopPlayerOWObj entries, while filters is bound directly as an object.
 */
package com.elneren.app.module.dataow.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class HeroPlayerRankOWObj {
	private String hero;
	private String hero_name;
	private String player_rank;// 玩家排行
	private ArrayList<HeroAndTopPlayerOWObj> player_rankList;
	private LeaderboardFilterOWObj filters;
	private String server;



	public LeaderboardFilterOWObj getFilters() {
		return filters;
	}

	public void setFilters(LeaderboardFilterOWObj filters) {
		this.filters = filters;
	}

	public String getHero() {
		return hero;
	}

	public void setHero(String hero) {
		this.hero = hero;
	}

	public String getHero_name() {
		return hero_name;
	}

	public void setHero_name(String hero_name) {
		this.hero_name = hero_name;
	}

	public String getPlayer_rank() {
		return player_rank;
	}

	public void setPlayer_rank(String player_rank) {
		this.player_rank = player_rank;
	}

	/**
	 * Parsed once when player_rank is non-empty (TextUtils treats null as empty) and then cached;
	 * a later change to player_rank has no effect unless setPlayer_rankList(null) clears the
	 * cache.
	 */
	public ArrayList<HeroAndTopPlayerOWObj> getPlayer_rankList() {
		if (!TextUtils.isEmpty(player_rank) && player_rankList == null) {
			player_rankList = (ArrayList<HeroAndTopPlayerOWObj>) JSON.parseArray(player_rank, HeroAndTopPlayerOWObj.class);
		}
		return player_rankList;
	}

	public void setPlayer_rankList(ArrayList<HeroAndTopPlayerOWObj> player_rankList) {
		this.player_rankList = player_rankList;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
}
