/*
 * Holds one player's totals for a team: an account number and match and win counts as ints, other
 * figures as strings, and a nested PlayerInfoObj. It has no logic, and values come back as set. It
 * is the element type that TeamBriefIntroObj parses its player list into.
 */
package com.elneren.app.bean.league;

import com.elneren.app.bean.PlayerInfoObj;

public class TeamPlayerStatsObj {

	private String a;
	/**
	 * Int fields start at 0, so an unset account_id, match_count or win_count reads as 0 rather
	 * than null; a caller cannot tell a missing value from zero.
	 */
	private int account_id;
	private String d;
	private String denies;
	private String gold_per_min;
	private String k;
	private String kda;
	private String last_hits;
	private int match_count;
	/**
	 * Nested object that stays null unless it is set or filled from JSON.
	 */
	private PlayerInfoObj player_info;
	private int win_count;
	/**
	 * Stored text, not computed from win_count and match_count: with 3 wins in 5 matches this
	 * field still holds only what the source sent.
	 */
	private String win_rate;
	private String xp_per_min;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public int getAccount_id() {
		return account_id;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getDenies() {
		return denies;
	}

	public void setDenies(String denies) {
		this.denies = denies;
	}

	public String getGold_per_min() {
		return gold_per_min;
	}

	public void setGold_per_min(String gold_per_min) {
		this.gold_per_min = gold_per_min;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getKda() {
		return kda;
	}

	public void setKda(String kda) {
		this.kda = kda;
	}

	public String getLast_hits() {
		return last_hits;
	}

	public void setLast_hits(String last_hits) {
		this.last_hits = last_hits;
	}

	public int getMatch_count() {
		return match_count;
	}

	public void setMatch_count(int match_count) {
		this.match_count = match_count;
	}

	public PlayerInfoObj getPlayer_info() {
		return player_info;
	}

	public void setPlayer_info(PlayerInfoObj player_info) {
		this.player_info = player_info;
	}

	public int getWin_count() {
		return win_count;
	}

	public void setWin_count(int win_count) {
		this.win_count = win_count;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public String getXp_per_min() {
		return xp_per_min;
	}

	public void setXp_per_min(String xp_per_min) {
		this.xp_per_min = xp_per_min;
	}

}
