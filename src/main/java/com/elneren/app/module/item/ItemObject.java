/*
 * Holds one item entry with its image name, item name, match count, win rate and match-count
 * percent as strings, plus separate int and float fields for count and rate. No code here converts
 * between the string and numeric fields; each is set on its own through its setter.
 */
package com.elneren.app.module.item;

import com.elneren.app.bean.base.BaseObj;

public class ItemObject extends BaseObj {
	private String img_name, item_name;
	private String match_count;
	private String win_rate;
	/**
	 * Stays 0 until setMatchCount is called, whatever match_count holds.
	 */
	private int matchCount;
	private String match_count_percent;
	private float winRate;

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getMatch_count() {
		return match_count;
	}

	public void setMatch_count(String match_count) {
		this.match_count = match_count;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public int getMatchCount() {
		return matchCount;
	}

	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	public String getMatch_count_percent() {
		return match_count_percent;
	}

	public void setMatch_count_percent(String match_count_percent) {
		this.match_count_percent = match_count_percent;
	}

	public float getWinRate() {
		return winRate;
	}

	public void setWinRate(float winRate) {
		this.winRate = winRate;
	}
}
