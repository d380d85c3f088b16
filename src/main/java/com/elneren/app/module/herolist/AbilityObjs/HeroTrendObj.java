/*
 * Plain bean for a hero's trend data: per-day series as lists of strings plus a few summary
 * figures, all kept as text with no parsing or checks of its own.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import java.util.ArrayList;

public class HeroTrendObj {

	/**
	 * SingleHeroTrendFragment reads the first entry of day_range as a day count to date its
	 * charts, and it needs at least two entries before it draws.
	 */
	private ArrayList<String> day_range;
	private ArrayList<String> dt_range;
	private String hero_id;
	/**
	 * The usage and win rate lists become the y-values of the fragment's two trend charts, with
	 * one point per element.
	 */
	private ArrayList<String> usage_rate_list;
	private ArrayList<String> win_rate_list;
	/**
	 * Summary figures that the trend fragment shows as formatted text above the charts.
	 */
	private String win_rate;
	private String kda;
	private String gold_per_min;
	private String damage_per_min;
	public ArrayList<String> getDay_range() {
		return day_range;
	}

	public void setDay_range(ArrayList<String> day_range) {
		this.day_range = day_range;
	}

	public ArrayList<String> getDt_range() {
		return dt_range;
	}

	public void setDt_range(ArrayList<String> dt_range) {
		this.dt_range = dt_range;
	}

	public String getHero_id() {
		return hero_id;
	}

	public void setHero_id(String hero_id) {
		this.hero_id = hero_id;
	}

	public ArrayList<String> getUsage_rate_list() {
		return usage_rate_list;
	}

	public void setUsage_rate_list(ArrayList<String> usage_rate_list) {
		this.usage_rate_list = usage_rate_list;
	}

	public ArrayList<String> getWin_rate_list() {
		return win_rate_list;
	}

	public void setWin_rate_list(ArrayList<String> win_rate_list) {
		this.win_rate_list = win_rate_list;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public String getKda() {
		return kda;
	}

	public void setKda(String kda) {
		this.kda = kda;
	}

	public String getGold_per_min() {
		return gold_per_min;
	}

	public void setGold_per_min(String gold_per_min) {
		this.gold_per_min = gold_per_min;
	}

	public String getDamage_per_min() {
		return damage_per_min;
	}

	public void setDamage_per_min(String damage_per_min) {
		this.damage_per_min = damage_per_min;
	}

}
