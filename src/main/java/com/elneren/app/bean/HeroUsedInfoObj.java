/*
 * Plain data holder for a hero's recent-use figures, combining flat string statistics with two
 * nested objects: a HeroInfoObj for the hero's identity and a HeroMmrObj for its rating. The
 * nested objects are held by reference and returned as stored, so a caller changing one through
 * its getter changes what this object holds.
 */
package com.elneren.app.bean;

import com.elneren.app.bean.base.BaseObj;

/**
 * 类描述:(hero used recently)<br>
 */
public class HeroUsedInfoObj extends BaseObj {

	private static final long serialVersionUID = 377434641140031502L;

	// assists
	private String a;
	private String count;
	// deaths
	private String d;
	private String denies;
	private String gold_per_min;
	private String hero_damage;
	private String hero_healing;
	/**
	 * hero_id is kept here as a plain string alongside hero_info, and nothing ties it to
	 * hero_info's own hero_id, so the two can differ if set separately.
	 */
	private String hero_id;
	private HeroInfoObj hero_info;
	private HeroMmrObj hero_mmr_info;
	// kills
	private String k;
	private String kda;
	/**
	 * Unlike HeroStatObj, last_hits, hero_damage, hero_healing and tower_damage carry no
	 * per-minute suffix, while gold_per_min and xp_per_min do.
	 */
	private String last_hits;
	private String tower_damage;
	private String win;
	private String xp_per_min;

	/**
	 * Returns null until setHero_mmr_info is called; callers reading rating fields must check for
	 * that.
	 */
	public HeroMmrObj getHero_mmr_info() {
		return hero_mmr_info;
	}

	public void setHero_mmr_info(HeroMmrObj hero_mmr_info) {
		this.hero_mmr_info = hero_mmr_info;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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

	public String getHero_damage() {
		return hero_damage;
	}

	public void setHero_damage(String hero_damage) {
		this.hero_damage = hero_damage;
	}

	public String getHero_healing() {
		return hero_healing;
	}

	public void setHero_healing(String hero_healing) {
		this.hero_healing = hero_healing;
	}

	public String getHero_id() {
		return hero_id;
	}

	public void setHero_id(String hero_id) {
		this.hero_id = hero_id;
	}

	public HeroInfoObj getHero_info() {
		return hero_info;
	}

	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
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

	public String getTower_damage() {
		return tower_damage;
	}

	public void setTower_damage(String tower_damage) {
		this.tower_damage = tower_damage;
	}

	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public String getXp_per_min() {
		return xp_per_min;
	}

	public void setXp_per_min(String xp_per_min) {
		this.xp_per_min = xp_per_min;
	}

}
