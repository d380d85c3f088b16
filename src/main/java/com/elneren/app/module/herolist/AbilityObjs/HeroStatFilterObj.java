/*
 * Holds four sets of filter options, for ladder, server, skill and time. Each set arrives as a
 * JSON array string and is turned into a list of FilterObj on first access. Each list getter
 * parses its own string once and keeps the result. Unlike the other beans here, it does not extend
 * BaseObj.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class HeroStatFilterObj {

	private String ladder;
	private String server;
	private String skill;

	private String time;
	/**
	 * Parsed caches, one for each raw string above; each stays null until its getter sees
	 * non-empty text.
	 */
	private ArrayList<FilterObj> ladderList;
	private ArrayList<FilterObj> serverList;
	private ArrayList<FilterObj> skillList;
	private ArrayList<FilterObj> timeList;
	public String getLadder() {
		return ladder;
	}

	public void setLadder(String ladder) {
		this.ladder = ladder;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * All four getters follow the same pattern: an empty or null source returns null, and a cached
	 * list is never reparsed even if the source string changes.
	 */
	public ArrayList<FilterObj> getLadderList() {
		if (!TextUtils.isEmpty(ladder) && ladderList == null) {
			ladderList = (ArrayList<FilterObj>) JSON.parseArray(ladder, FilterObj.class);
		}
		return ladderList;
	}

	/**
	 * A list set directly is returned from then on and stops the ladder string from being parsed.
	 */
	public void setLadderList(ArrayList<FilterObj> ladderList) {
		this.ladderList = ladderList;
	}

	public ArrayList<FilterObj> getServerList() {
		if (!TextUtils.isEmpty(server) && serverList == null) {
			serverList =(ArrayList<FilterObj>) JSON.parseArray(server, FilterObj.class);
		}
		return serverList;
	}

	public void setServerList(ArrayList<FilterObj> serverList) {
		this.serverList = serverList;
	}

	public ArrayList<FilterObj> getSkillList() {
		if (!TextUtils.isEmpty(skill) && skillList == null) {
			skillList = (ArrayList<FilterObj>) JSON.parseArray(skill, FilterObj.class);
		}
		return skillList;
	}

	public void setSkillList(ArrayList<FilterObj> skillList) {
		this.skillList = skillList;
	}

	public ArrayList<FilterObj> getTimeList() {
		if (!TextUtils.isEmpty(time) && timeList == null) {
			timeList = (ArrayList<FilterObj>) JSON.parseArray(time, FilterObj.class);
		}
		return timeList;
	}

	public void setTimeList(ArrayList<FilterObj> timeList) {
		this.timeList = timeList;
	}

}
