/*
 * Leaderboard payload kept as raw JSON strings with lazily parsed views: filters becomes a
 * LeaderboardFilterOWObj, players a list of PlayerInLeaderboardOWObj, and
 * skill_rating_distribution a list of SkillRatingDistributionOWObj. Parsing of filters happens at
 * two levels, because the resulting object parses its own option lists on demand. Each getter
 * caches its result, so setting the string after the first read leaves the parsed view unchanged.
 */
package com.elneren.app.module.dataow.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class LeaderboardOWObj {
	private String desc;
	private String filters;
	private LeaderboardFilterOWObj filtersObj;
	private String players;
	private ArrayList<PlayerInLeaderboardOWObj> playersList;
	private String skill_rating_distribution;
	private ArrayList<SkillRatingDistributionOWObj> skill_rating_distributionList;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}

	/**
	 * A null or empty filters string returns null, or whatever setFiltersObj stored.
	 */
	public LeaderboardFilterOWObj getFiltersObj() {
		if (!TextUtils.isEmpty(filters) && filtersObj == null) {
			filtersObj = JSON.parseObject(filters, LeaderboardFilterOWObj.class);
		}
		return filtersObj;
	}

	public void setFiltersObj(LeaderboardFilterOWObj filtersObj) {
		this.filtersObj = filtersObj;
	}

	public String getPlayers() {
		return players;
	}

	public void setPlayers(String players) {
		this.players = players;
	}

	/**
	 * setPlayersList replaces the cache, and passing null lets the next call parse players again.
	 */
	public ArrayList<PlayerInLeaderboardOWObj> getPlayersList() {
		if (!TextUtils.isEmpty(players) && playersList == null) {
			playersList = (ArrayList<PlayerInLeaderboardOWObj>) JSON.parseArray(players, PlayerInLeaderboardOWObj.class);
		}
		return playersList;
	}

	public void setPlayersList(ArrayList<PlayerInLeaderboardOWObj> playersList) {
		this.playersList = playersList;
	}

	public String getSkill_rating_distribution() {
		return skill_rating_distribution;
	}

	public void setSkill_rating_distribution(String skill_rating_distribution) {
		this.skill_rating_distribution = skill_rating_distribution;
	}

	/**
	 * Returns null when the distribution string is null or empty, so callers need a null check
	 * before iterating.
	 */
	public ArrayList<SkillRatingDistributionOWObj> getSkill_rating_distributionList() {
		if (!TextUtils.isEmpty(skill_rating_distribution) && skill_rating_distributionList == null) {
			skill_rating_distributionList = (ArrayList<SkillRatingDistributionOWObj>) JSON.parseArray(skill_rating_distribution, SkillRatingDistributionOWObj.class);
		}
		return skill_rating_distributionList;
	}

	public void setSkill_rating_distributionList(ArrayList<SkillRatingDistributionOWObj> skill_rating_distributionList) {
		this.skill_rating_distributionList = skill_rating_distributionList;
	}
}
