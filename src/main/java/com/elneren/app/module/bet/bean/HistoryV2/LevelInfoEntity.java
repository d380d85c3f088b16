/*
 * Plain holder for level and membership data, filled by fastjson from the level_info string in
 * HistoryResultEntity and McoinHistory. Each of its fourteen fields has a setter and a getter, so
 * every key the parser matches is stored as the text it received, with no conversion to numbers or
 * flags.
 */
package com.elneren.app.module.bet.bean.HistoryV2;

public class LevelInfoEntity {
	/**
	 * Every value, including the counts, percent and the is_ flags, is a String. Callers must
	 * parse numbers themselves and handle null when a key was missing from the JSON.
	 */
	private String current_exp;
	private String exp;
	private String is_vip;
	private String level;
	private String m_diamond;
	private String max_bets_count;
	private String max_exp;
	/**
	 * percent is stored as text and is not derived here from current_exp or max_exp. Nothing in
	 * the class keeps these values in step.
	 */
	private String percent;
	private String total_exp;
	private String vip_exp;
	private String vip_expire_time;
	private String vip_level;
	private String vip_level_max_exp;
	private String is_svip;

	public void setCurrent_exp(String current_exp) {
		this.current_exp = current_exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setM_diamond(String m_diamond) {
		this.m_diamond = m_diamond;
	}

	public void setMax_bets_count(String max_bets_count) {
		this.max_bets_count = max_bets_count;
	}

	public void setMax_exp(String max_exp) {
		this.max_exp = max_exp;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setTotal_exp(String total_exp) {
		this.total_exp = total_exp;
	}

	public void setVip_exp(String vip_exp) {
		this.vip_exp = vip_exp;
	}

	public void setVip_expire_time(String vip_expire_time) {
		this.vip_expire_time = vip_expire_time;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public void setVip_level_max_exp(String vip_level_max_exp) {
		this.vip_level_max_exp = vip_level_max_exp;
	}

	public String getCurrent_exp() {
		return current_exp;
	}

	public String getExp() {
		return exp;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public String getLevel() {
		return level;
	}

	public String getM_diamond() {
		return m_diamond;
	}

	public String getMax_bets_count() {
		return max_bets_count;
	}

	public String getMax_exp() {
		return max_exp;
	}

	public String getPercent() {
		return percent;
	}

	public String getTotal_exp() {
		return total_exp;
	}

	public String getVip_exp() {
		return vip_exp;
	}

	public String getVip_expire_time() {
		return vip_expire_time;
	}

	public String getVip_level() {
		return vip_level;
	}

	public String getVip_level_max_exp() {
		return vip_level_max_exp;
	}

	public String getIs_svip() {
		return is_svip;
	}

	public void setIs_svip(String is_svip) {
		this.is_svip = is_svip;
	}
}
