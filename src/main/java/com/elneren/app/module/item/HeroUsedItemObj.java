/*
 * Holds one hero's usage figures for an item as strings from JSON, with the hero's info nested.
 * HeroUsedItemAdapter formats count, count_percent and win_rate for display.
 */
package com.elneren.app.module.item;

import com.elneren.app.bean.HeroInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class HeroUsedItemObj extends BaseObj {

	private String count;
	private String count_percent;
	private String win_rate;
	private HeroInfoObj hero_info;
	/**
	 * Nothing here converts count into countInt, so countInt holds only what setCountInt was
	 * given.
	 */
	private int countInt;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCount_percent() {
		return count_percent;
	}

	public void setCount_percent(String count_percent) {
		this.count_percent = count_percent;
	}

	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}

	public HeroInfoObj getHero_info() {
		return hero_info;
	}

	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}
	
	public int getCountInt() {
		return countInt;
	}

	public void setCountInt(int countInt) {
		this.countInt = countInt;
	}
}
