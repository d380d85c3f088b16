/*
 * Holds one hero's statistics within a league: hero_id and a nested HeroInfoObj, values named
 * denies, gold_per_min, last_hits and xp_per_min, the fields a, d, k and kda, and match, win and
 * ban counts. Every value is a String stored without conversion, and every getter returns the
 * stored value unchanged.
 */
package com.elneren.app.bean.league;

import com.elneren.app.bean.HeroInfoObj;

public class LeagueHeroStatsObj {
	private String a;
	private String d;
	private String denies;
	private String gold_per_min;
	private String hero_id;
	private String k;
	private String last_hits;
	private String xp_per_min;
	private String kda;
	/**
	 * match_count, win_count and win_rate are stored independently, and win_rate is not computed
	 * from the two counts here.
	 */
	private String match_count;
	private String win_count;
	private String win_rate;
	
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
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
	public String getHero_id() {
		return hero_id;
	}
	public void setHero_id(String hero_id) {
		this.hero_id = hero_id;
	}
	public String getK() {
		return k;
	}
	public void setK(String k) {
		this.k = k;
	}
	public String getLast_hits() {
		return last_hits;
	}
	public void setLast_hits(String last_hits) {
		this.last_hits = last_hits;
	}
	public String getXp_per_min() {
		return xp_per_min;
	}
	public void setXp_per_min(String xp_per_min) {
		this.xp_per_min = xp_per_min;
	}
	/**
	 * The only field with a default. It is "0" rather than null, so an object whose ban_count was
	 * never set still yields a parseable number, while every other String getter returns null in
	 * that case.
	 */
	private String ban_count = "0";
	private HeroInfoObj hero_info;
	public String getBan_count() {
		return ban_count;
	}
	public void setBan_count(String ban_count) {
		this.ban_count = ban_count;
	}
	public HeroInfoObj getHero_info() {
		return hero_info;
	}
	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}
	public String getKda() {
		return kda;
	}
	public void setKda(String kda) {
		this.kda = kda;
	}
	public String getMatch_count() {
		return match_count;
	}
	public void setMatch_count(String match_count) {
		this.match_count = match_count;
	}
	public String getWin_count() {
		return win_count;
	}
	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}
	public String getWin_rate() {
		return win_rate;
	}
	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}
	
	
}
