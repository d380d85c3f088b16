/*
 * Pairs an account profile with one recent match, extending BaseObj. Its profile fields repeat
 * those of SteamInfoObj one for one. recent_game adds a single RecentGameObj, not a list. All
 * values are kept as strings or references without checks, including the anonymous and
 * has_account_info flags, and getters return exactly what was set, null included.
 */
package com.elneren.app.bean.account;

import com.elneren.app.bean.base.BaseObj;

public class RecentGamesObj extends BaseObj {
	/**
	 * account_id and steam_id are separate fields that nothing here links. A caller that reads
	 * both must have set both.
	 */
	private String account_id;
	private String anonymous;
	private String avatar;
	/**
	 * avatar, avatar_url and avatar_url_full are independent, and setting one leaves the others
	 * untouched. Any fallback between image sizes when one is null happens in the caller.
	 */
	private String avatar_url;
	private String avatar_url_full;
	private String has_account_info;
	private LevelInfoObj level_info;
	private String loccountrycode;
	private String personaname;
	private String realname;
	/**
	 * This holds a single match, not a collection, and stays null until set. Code reading
	 * getRecent_game therefore has to handle null.
	 */
	private RecentGameObj recent_game;
	private String steam_id;
	/**
	 * The creation time is stored as raw text, so any conversion to a date happens outside this
	 * class.
	 */
	private String timecreated;
	/**
	 * verified_info and verified_name are set separately, and either may be null while the other
	 * is present.
	 */
	private String verified_info;
	private String verified_name;

	public LevelInfoObj getLevel_info() {
		return level_info;
	}

	public void setLevel_info(LevelInfoObj level_info) {
		this.level_info = level_info;
	}

	public String getAnonymous() { return anonymous; }

	public void setAnonymous(String anonymous) { this.anonymous = anonymous; }

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getAvatar_url_full() {
		return avatar_url_full;
	}

	public void setAvatar_url_full(String avatar_url_full) {
		this.avatar_url_full = avatar_url_full;
	}

	public String getHas_account_info() {
		return has_account_info;
	}

	public void setHas_account_info(String has_account_info) {
		this.has_account_info = has_account_info;
	}

	public String getLoccountrycode() {
		return loccountrycode;
	}

	public void setLoccountrycode(String loccountrycode) {
		this.loccountrycode = loccountrycode;
	}

	public String getPersonaname() {
		return personaname;
	}

	public void setPersonaname(String personaname) {
		this.personaname = personaname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSteam_id() {
		return steam_id;
	}

	public void setSteam_id(String steam_id) {
		this.steam_id = steam_id;
	}

	public String getTimecreated() {
		return timecreated;
	}

	public void setTimecreated(String timecreated) {
		this.timecreated = timecreated;
	}

	public String getVerified_info() {
		return verified_info;
	}

	public void setVerified_info(String verified_info) {
		this.verified_info = verified_info;
	}

	public String getVerified_name() {
		return verified_name;
	}

	public void setVerified_name(String verified_name) {
		this.verified_name = verified_name;
	}

	public RecentGameObj getRecent_game() {
		return recent_game;
	}

	public void setRecent_game(RecentGameObj recent_game) {
		this.recent_game = recent_game;
	}
}
