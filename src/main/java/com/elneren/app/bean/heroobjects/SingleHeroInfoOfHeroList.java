/*
 * Holds one row of a hero list: a nested HeroInfoObj, a name and image name, and the win rate and
 * match count. Each of those two figures is kept twice, once as the String received and once as a
 * number that is set separately.
 */
package com.elneren.app.bean.heroobjects;

import com.elneren.app.bean.HeroInfoObj;
import com.elneren.app.bean.base.BaseObj;

public class SingleHeroInfoOfHeroList extends BaseObj {
	private HeroInfoObj hero_info;
	private String hero_name;
	private String img_name;
	private String win_rate;
	/**
	 * winRate and matchCount start at 0 and are never derived from win_rate or match_count in this
	 * class. They stay 0 unless their own setters are called.
	 */
	private float winRate;
	private String match_count;
	private int matchCount;
	/**
	 * Has no numeric twin here; it is stored and returned as given.
	 */
	private String match_count_percent;
	
	public HeroInfoObj getHero_info() {
		return hero_info;
	}
	public void setHero_info(HeroInfoObj hero_info) {
		this.hero_info = hero_info;
	}

	public String getHero_name() {
		return hero_name;
	}
	

	public String getImg_name() {
		return img_name;
	}

	public void setHero_name(String hero_name) {
		this.hero_name = hero_name;
	}
	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}
	public String getWin_rate() {
		return win_rate;
	}

	public void setWin_rate(String win_rate) {
		this.win_rate = win_rate;
	}
	public float getWinRate() {
		return winRate;
	}
	public void setWinRate(float winRate) {
		this.winRate = winRate;
	}
	public String getMatch_count() {
		return match_count;
	}
	public void setMatch_count(String match_count) {
		this.match_count = match_count;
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
}
