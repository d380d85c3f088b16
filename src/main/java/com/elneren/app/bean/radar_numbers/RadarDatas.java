/*
 * One set of radar figures, extending BaseObj: six pv_ values plus a match count, all held as
 * strings with no parsing or range checks. A RadarPowerStats holds three of these, one each under
 * all, r100 and r20.
 */
package com.elneren.app.bean.radar_numbers;

import com.elneren.app.bean.base.BaseObj;

public class RadarDatas extends BaseObj {
	/**
	 * Because every value is a string, callers converting to numbers must handle null and
	 * non-numeric text themselves.
	 */
	private String pv_all;

	private String pv_damage;

	private String pv_deatch;

	private String pv_growth;

	private String pv_kda;

	private String pv_tower;

	private String match_count;// 比赛场次

	public String getPv_all() {
		return pv_all;
	}

	public void setPv_all(String pv_all) {
		this.pv_all = pv_all;
	}

	public String getPv_damage() {
		return pv_damage;
	}

	public void setPv_damage(String pv_damage) {
		this.pv_damage = pv_damage;
	}

	public String getPv_deatch() {
		return pv_deatch;
	}

	public void setPv_deatch(String pv_deatch) {
		this.pv_deatch = pv_deatch;
	}

	public String getPv_growth() {
		return pv_growth;
	}

	public void setPv_growth(String pv_growth) {
		this.pv_growth = pv_growth;
	}

	public String getPv_kda() {
		return pv_kda;
	}

	public void setPv_kda(String pv_kda) {
		this.pv_kda = pv_kda;
	}

	public String getPv_tower() {
		return pv_tower;
	}

	public void setPv_tower(String pv_tower) {
		this.pv_tower = pv_tower;
	}

	public String getMatch_count() {
		return match_count;
	}

	public void setMatch_count(String match_count) {
		this.match_count = match_count;
	}

}
