/*
 * Holds one item's usage and win figures as Strings plus a nested ItemInfo.
 * HeroDetail.getHeroItemsList builds lists of it from a JSON array with fastjson.
 */
package com.elneren.app.bean.heroobjects;

import com.elneren.app.bean.base.BaseObj;

public class HeroItem extends BaseObj {
	private String used_count;
	/**
	 * used_count_percent and win_rate_percent are separate Strings and are not computed from
	 * used_count or win_rate here.
	 */
	private String used_count_percent;
	private String win_rate;
	private String win_rate_percent;
	private ItemInfo item_info;
	/**
	 * Kept apart from the used_count string because nothing here converts one into the other, so
	 * it stays 0 until setUsedCount is called.
	 */
	private int usedCount;
	
	public String getUsed_count() {
		return used_count;
	}
	public void setUsed_count(String used_count) {
		this.used_count = used_count;
	}
	public String getUsed_count_percent() {
		return used_count_percent;
	}
	public void setUsed_count_percent(String used_count_percent) {
		this.used_count_percent = used_count_percent;
	}
	public String getWin_rate() {
		return win_rate;
	}
	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}
	public String getWin_rate_percent() {
		return win_rate_percent;
	}
	public void setWin_rate_percent(String win_rate_percent) {
		this.win_rate_percent = win_rate_percent;
	}
	public ItemInfo getItem_info() {
		return item_info;
	}
	public void setItem_info(ItemInfo item_info) {
		this.item_info = item_info;
	}
	public int getUsedCount() {
		return usedCount;
	}
	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}
}
